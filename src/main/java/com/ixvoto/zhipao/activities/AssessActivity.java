/*
 * Collects up to five fitness readings (grip, push-ups or sit-ups depending on gender, lung
 * capacity, sit-and-reach, standing jump), filtering what is typed into each field with its own
 * TextWatcher. On confirm it sends them as query parameters in one Volley GET. A reply whose
 * status is "1" is stored in rr, and SpPop then parses rr into a bottom popup that shows a score
 * and advice per item; any other reply shows a toast. gender is normalized in initviews and read
 * again by toResult and SpPop, so initviews must run before either. onDestroy cancels requests
 * tagged with this activity.
 */
package com.ixvoto.zhipao.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.modes.UserInfor;
import com.yeyclude.tools.GetTopMargin;
import com.yeyclude.views.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
*在线评估界面
 */
public class AssessActivity extends Activity implements View.OnClickListener {


    //初始化控件
    private ImageButton ibtn_back;
    /**
     * Label of the push-up/sit-up row; its text is chosen by gender in initviews.
     */
    private TextView tv_title2;
    /**
     * Raw input fields; their text is copied into the String fields only when the confirm button
     * is pressed.
     */
    private EditText et_grip,et_pushup,et_fvc,et_sitreach,et_stand;
    private Button btn_ok;
    private LinearLayout parentView;

    /**
     * One toast reused by showToast, so a new message replaces the text of the visible one instead
     * of queuing another toast.
     */
    private Toast mToast;
    /**
     * Progress toast created per request in toResult and cancelled by both the success and error
     * listeners.
     */
    private ToastUtils tu;
    //用户的性别
    private String gender ="";
    //应用标示，用于获取服务接口
    private final String APP= URLDATA.APP;
    //服务器端返回结果
    private String rr = "";

    //服务地址
    private final String urls="tapi/direct/qry29001.action?username=";

    /**
     * Created in initviews and owned by this activity; stopped in onDestroy.
     */
    private RequestQueue mQueue;
    /**
     * Snapshot of the inputs taken at click time; toResult builds its URL from these, not from the
     * EditTexts.
     */
    private String username = "",grip="",pushup="",fvc="",sitreach="",stand="";
    /**
     * Name of the preferences file and key that supply the username when UserInfor.username is
     * empty.
     */
    private final String SP_NAME = "zhipao";
    private final String USERNAME = "username";
    private SharedPreferences shared ;

    /**
     * setContentView must run before initviews, because every findViewById there depends on the
     * inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess);
        this.getActionBar().hide();
        //初始化控件
        initviews();
    }

    /**
     * Binds views, creates the request queue and preferences, picks the push-up or sit-up labels
     * by gender, and installs an input filter on each field.
     */
    private void initviews() {

        parentView = (LinearLayout)findViewById(R.id.parentView);

        ibtn_back=(ImageButton)findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);

        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        et_grip=(EditText)findViewById(R.id.et_grip);
        tv_title2=(TextView)findViewById(R.id.tv_title2);
        et_pushup=(EditText)findViewById(R.id.et_pushup);
        et_fvc=(EditText)findViewById(R.id.et_fvc);
        et_sitreach=(EditText)findViewById(R.id.et_sitreach);
        et_stand=(EditText)findViewById(R.id.et_stand);
        mQueue = Volley.newRequestQueue(this);
        shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE) ;

        //获取用户的性别
        gender = UserInfor.sex;
        // Only "1" counts as male; any other value, including an empty one, is rewritten to "0".
        // Later code therefore sees only "1" or "0".
        if (gender.equals("1")){
           //性别为男
            tv_title2.setText(getResources().getString(R.string.push_ups));
            et_pushup.setHint(getResources().getString(R.string.et_pushup1));
        }else {
            //女或其他
            gender = "0";
            tv_title2.setText(getResources().getString(R.string.sit_ups));
            et_pushup.setHint(getResources().getString(R.string.et_pushup2));
        }

        //握力栏：
        //需要对握力做限制，筛选出包含.的小数为有效小数
        et_grip.addTextChangedListener(new TextWatcher() {

            // Cursor range read at the start of each afterTextChanged; the character just before
            // selectionStart is taken to be the one just typed.
            private int selectionStart = 0;
            private int selectionEnd = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Rejects a dot in first position and any second dot by deleting the character
                // before the cursor. For example, "1.2." gives indexOf 1 and lastIndexOf 3; they
                // differ, so the trailing dot is removed.
                selectionStart = et_grip.getSelectionStart();
                selectionEnd = et_grip.getSelectionEnd();
                String source = s.toString();
                int start =source.indexOf(".");
                int end = source.lastIndexOf(".");
                // A dot at index 0 means the text starts with ".", e.g. typing "." into an empty
                // field.
                if (start==0){
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText runs this watcher again. That pass sees at most one dot, not in
                    // first place, so nothing more is deleted.
                    et_grip.setText(s);
                    et_grip.setSelection(tempSelection);
                }else if (start!=end){
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_grip.setText(s);
                    et_grip.setSelection(tempSelection);
                }

            }
        });
        //俯卧撑/仰卧起坐栏
        //若输入两位且值为0，则重置为0
        et_pushup.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Collapses only a two-character value that parses to zero, such as "00", into "0".
            // "05" parses to 5 and is kept. The check runs only at length 2.
            @Override
            public void afterTextChanged(Editable s) {

                int len = s.length();
                if (len==2) {
                    int i = Integer.parseInt(s.toString());
                    if (i == 0){
                        // setText calls this watcher again with length 1, so it does not loop.
                        et_pushup.setText("0");
                    }
                }
            }
        });
        //肺活量栏
        //需要限制起始位置
        et_fvc.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same rule as the push-up field: "00" becomes "0", and any other two-character value
            // is left as typed.
            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                if (len==2) {
                    int i = Integer.parseInt(s.toString());
                    if (i == 0) {
                        et_fvc.setText("0");
                    }
                }
            }
        });
        //坐位体前屈栏:-号只能出现在开头
        et_sitreach.addTextChangedListener(new TextWatcher() {

            private int selectionStart = 0;
            private int selectionEnd = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Allows a minus only at index 0, no leading dot, no "-." start and at most one dot.
            // Each violation deletes the character just typed.
            @Override
            public void afterTextChanged(Editable s) {

                selectionStart = et_sitreach.getSelectionStart();
                selectionEnd = et_sitreach.getSelectionEnd();
                String source = s.toString();
                int start =source.indexOf(".");
                // end is the last minus; end > 0 means a minus somewhere after the start, e.g.
                // "12-" gives end 2 and that minus is removed.
                int end = source.lastIndexOf("-");
                if (end > 0){
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_sitreach.setText(s);
                    et_sitreach.setSelection(tempSelection);
                }
                // The dot checks below use source and start as computed before the minus check
                // above.
                if (start==0){
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_sitreach.setText(s);
                    et_sitreach.setSelection(tempSelection);
                }else if ((start==1&&end==0)){
                    //判断-与.的位置，若起始位置为-.则删除刚输入的字符
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_sitreach.setText(s);
                    et_sitreach.setSelection(tempSelection);
                }else if (start!=source.lastIndexOf(".")){
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    et_sitreach.setText(s);
                    et_sitreach.setSelection(tempSelection);
                }

            }
        });
        //立定跳远栏
        et_stand.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Same zero rule as the push-up and lung-capacity fields.
            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                if (len==2) {
                    int i = Integer.parseInt(s.toString());
                    if (i == 0) {
                        et_stand.setText("0");
                    }
                }
            }
        });


    }


    /**
     * 结果的获取
     * 服务接口：tapi/direct/qry29001.action?:
     * username(用户名)=&wl=&fhl=&zwtqq=&bydjzl=&fwc=&ywqz=
     */
    private void toResult() {

        // Returns without any toast when the base address or path is empty.
        if (TextUtils.isEmpty(APP)||TextUtils.isEmpty(urls))
            return;
        //拼接字符串
        String url = APP+urls+username+"&wl="+grip+"&fhl="+fvc+"&zwtqq="+sitreach+"&bydjzl="+stand;
        //根据用户的性别填入俯卧撑 /仰卧起坐的次数
        if (gender.equals("1")){
            // For men the count goes in fwc and ywqz is sent empty; for everyone else it is the
            // reverse.
            url += "&fwc="+pushup+"&ywqz=";
        }else {
            url += "&fwc=&ywqz="+pushup;
        }

        Log.e("url","==>"+url);

        // A new progress toast is made for each request; the listeners cancel the one held in tu.
        tu = new ToastUtils(this);
        tu.showToastAlong();
        StringRequest request=new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String arg0) {

                Log.e("result","==>"+arg0);

                // An empty body, the literal text "null" or "{}" all count as no data.
                if (!TextUtils.isEmpty(arg0)&&!arg0.equals("null")&&!arg0.equals("{}")){

                    try {
                        JSONObject obj = new JSONObject(arg0);

                        // getString throws JSONException when the status key is missing; the catch
                        // below turns that into a parse-error toast.
                        String status = obj.getString("status");
                        //根据状态的不同显示不同的信息
                        if (status.equals("1")){
                            // rr must be set before SpPop is built, since its constructor parses
                            // rr.
                            rr = arg0;
                            new SpPop(AssessActivity.this).showAsDropDown(parentView);
                        }else {

                            // A non-empty status other than "1" shows the server's message. A
                            // missing message key also ends in the parse-error toast.
                            if (!TextUtils.isEmpty(status))
                                showToast(obj.getString("message"));
                            else
                                showToast("返回状态错误");
                        }

                    } catch (JSONException e) {
                        Log.e("json", "==>"+e.getMessage());
                        showToast("数据解析错误");
                    }

                }else {
                    showToast("返回值为空");
                }
                // Reached after every branch of the success path, including a parse failure, so
                // the progress toast is always closed.
                tu.cancel();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError arg0) {

                // Network or HTTP failure: the progress toast is closed before the error text
                // appears.
                Log.e("error","==>"+arg0.toString());
                //关闭对话框
                tu.cancel();
                showToast(getResources().getString(R.string.http_client_false));

            }
        });
        // The tag lets onDestroy cancel this request by activity.
        request.setTag(this);
        mQueue.add(request);
    }

    /**
     * 定义监听器
     */
    @Override
    public void onClick(View v) {


        // Routes the confirm and back buttons; other ids are ignored.
        switch (v.getId()){

            //开始评估确认按钮事件处理
            case R.id.btn_ok:
                //首先判断是否已经登陆
                username = UserInfor.username;
                //如果当前的值为空，则尝试在本地缓存获取
                if (TextUtils.isEmpty(username))
                    username = shared.getString(USERNAME, "");

                // No username from memory or from preferences: the click ends silently, with no
                // request and no toast.
                if (TextUtils.isEmpty(username))
                    return;

                //获取各项的评估值
                grip = et_grip.getText().toString();
                pushup = et_pushup.getText().toString();
                fvc = et_fvc.getText().toString();
                sitreach = et_sitreach.getText().toString();
                stand = et_stand.getText().toString();

                //查询判断是否所有的都为空
                if ((TextUtils.isEmpty(grip)&&TextUtils.isEmpty(pushup)&&
                        TextUtils.isEmpty(fvc)&&(TextUtils.isEmpty(sitreach)||sitreach.equals("-"))&&
                        TextUtils.isEmpty(stand)))
                    showToast("各项评估值至少填写一个");
                else{
                    //联网查询
                    toResult();
                }

                break;
            //返回键的处理
            case R.id.ibtn_back:
                // Same close and animation as the hardware back key in onKeyDown.
                this.finish();
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;

            default:
                break;

        }
    }

    /**
     * 在当前的界面，取消其相关的所有请求
     */
    @Override
    protected void onDestroy() {

        // cancelAll drops pending requests tagged with this activity, so their listeners do not
        // run after it is gone; stop then halts the queue's dispatchers.
        if (mQueue!=null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * 数据提示框
     */
    private void showToast(String str){

        // Gravity is set only when the toast is first created; later calls reuse it and change
        // only the text.
        if (mToast==null){
            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        }else {
            mToast.setText(str);
        }
        mToast.show();
    }

    /**
     * 监听返回键，关闭界面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity with the slide-out animation. Every other key is passed on
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            AssessActivity.this.finish();
            this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            // Returns false without calling super; the activity has already been finished.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //隐藏软键盘
    public void toClose() {

        // peekDecorView returns null when the window has no decor view yet; in that case no
        // keyboard is hidden.
        View localView = this.getWindow().peekDecorView();
        if (localView != null)
        {
            ((InputMethodManager) this.getSystemService("input_method"))
                    .hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }
    }



    //--------------------------------------------------生成数据显示界面
    @SuppressLint("InflateParams")
    public class SpPop{

        /**
         * Used only to inflate the popup layout.
         */
        private Context context;
        /**
         * Created at the end of the constructor. The click and key listeners read it only when
         * they fire, which is after it is set.
         */
        private PopupWindow popupWindow;

        //初始化控件
        private TextView tv_result_grip1,tv_result_grip2,tv_result_push1,tv_result_push2;
        private TextView tv_result_fvc1,tv_result_fvc2,tv_result_sit1,tv_result_sit2;
        private TextView tv_result_stand1,tv_result_stand2,tv_name2;
        private Button btn2,btn1,btn_ok;


        /**
         * Builds the result popup. It inflates the layout, sizes two buttons, writes "无"
         * placeholders into every row, then overwrites them from the JSON in rr.
         */
        @SuppressWarnings("deprecation")
        public SpPop(Context context) {
            this.context=context;
            //设置contentView
            View contentView=LayoutInflater.from(this.context).inflate(
                    R.layout.pop_result_assess, null);
            //初始化控件
            btn2=(Button)contentView.findViewById(R.id.btn2);
            btn1=(Button)contentView.findViewById(R.id.btn1);
            btn_ok=(Button)contentView.findViewById(R.id.btn_ok);

            tv_result_grip1=(TextView)contentView.findViewById(R.id.tv_result_grip1);
            tv_result_grip2=(TextView)contentView.findViewById(R.id.tv_result_grip2);
            tv_name2=(TextView)contentView.findViewById(R.id.tv_name2);
            tv_result_push1=(TextView)contentView.findViewById(R.id.tv_result_push1);
            tv_result_push2=(TextView)contentView.findViewById(R.id.tv_result_push2);
            tv_result_fvc1=(TextView)contentView.findViewById(R.id.tv_result_fvc1);
            tv_result_fvc2=(TextView)contentView.findViewById(R.id.tv_result_fvc2);
            tv_result_sit1=(TextView)contentView.findViewById(R.id.tv_result_sit1);
            tv_result_sit2=(TextView)contentView.findViewById(R.id.tv_result_sit2);
            tv_result_stand1=(TextView)contentView.findViewById(R.id.tv_result_stand1);
            tv_result_stand2=(TextView)contentView.findViewById(R.id.tv_result_stand2);

            //设置宽、高
            int w = getResources().getDisplayMetrics().widthPixels;
            int h = (getResources().getDisplayMetrics().heightPixels-GetTopMargin.getStatusBarHeight())/6;

            ViewGroup.LayoutParams lp1 = btn1.getLayoutParams();
            lp1.width = w;
            lp1.height = h;
            btn1.setLayoutParams(lp1);

            ViewGroup.LayoutParams lp2 = btn2.getLayoutParams();
            lp2.width = w;
            lp2.height = h;
            btn2.setLayoutParams(lp2);

            //如果用户是男性
            if (gender.equals("1")){
                //性别为男
                tv_name2.setText(getResources().getString(R.string.push_ups2));
            }else {
                //女或其他
                tv_name2.setText(getResources().getString(R.string.sit_ups2));
            }

            //首次进入设置默认值
            tv_result_grip1.setText("\t\t评分：无");
            tv_result_grip2.setText("\t\t建议：无");
            tv_result_push1.setText("\t\t评分：无");
            tv_result_push2.setText("\t\t建议：无");
            tv_result_fvc1.setText("\t\t评分：无");
            tv_result_fvc2.setText("\t\t建议：无");
            tv_result_sit1.setText("\t\t评分：无");
            tv_result_sit2.setText("\t\t建议：无");
            tv_result_stand1.setText("\t\t评分：无");
            tv_result_stand2.setText("\t\t建议：无");


            try {

                // rr is the body stored when status was "1".
                JSONObject obj = new JSONObject(rr);

                // Key mapping: score1 is grip, score2 lung capacity, score3 or score4 the push-up
                // or sit-up count by gender, score5 sit-and-reach and score6 standing jump. A JSON
                // null read through getString comes back as the text "null", so that text and an
                // empty value both show as "无".
                String score1 = obj.getString("score1");
                tv_result_grip1.setText("\t\t评分："
                        +(score1.equals("null")||TextUtils.isEmpty(score1)?"无":score1));

                String score2 = obj.getString("score2");
                tv_result_fvc1.setText("\t\t评分："
                        +(score2.equals("null")||TextUtils.isEmpty(score2)?"无":score2));

                String score3 = null;
                // Uses the same gender rule as the input screen: "1" reads score3, anything else
                // reads score4.
                if (gender.equals("1")){
                    //性别为男
                    score3 = obj.getString("score3");
                }else {
                    //女或其他
                    score3 = obj.getString("score4");
                }
                tv_result_push1.setText("\t\t评分："
                        +(score3.equals("null")||TextUtils.isEmpty(score3)?"无":score3));

                String score4 = obj.getString("score5");
                tv_result_sit1.setText("\t\t评分："
                        +(score4.equals("null")||TextUtils.isEmpty(score4)?"无":score4));

                String score5 = obj.getString("score6");
                tv_result_stand1.setText("\t\t评分："
                        +(score5.equals("null")||TextUtils.isEmpty(score5)?"无":score5));

                //获取建议
                String ext1 = obj.getString("ext1");
                tv_result_grip2.setText("\t\t建议："
                        +(ext1.equals("null")||TextUtils.isEmpty(ext1)?"无":ext1));

                String ext2 = obj.getString("ext2");
                tv_result_fvc2.setText("\t\t建议："
                        +(ext2.equals("null")||TextUtils.isEmpty(ext2)?"无":ext2));

                String ext3 = null;
                if (gender.equals("1")){
                    //性别为男
                    ext3 = obj.getString("ext3");
                }else {
                    //女或其他
                    ext3 = obj.getString("ext4");
                }
                tv_result_push2.setText("\t\t建议："
                        +(ext3.equals("null")||TextUtils.isEmpty(ext3)?"无":ext3));

                String ext4 = obj.getString("ext5");
                tv_result_sit2.setText("\t\t建议："
                        +(ext4.equals("null")||TextUtils.isEmpty(ext4)?"无":ext4));

                String ext5 = obj.getString("ext6");
                tv_result_stand2.setText("\t\t建议："
                        +(ext5.equals("null")||TextUtils.isEmpty(ext5)?"无":ext5));

            } catch (JSONException e) {
                Log.e("json", "==>"+e.getMessage());
            }


            // btn1, btn2 and btn_ok all do the same thing: they close the popup.
            btn1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    //关闭评估结果界面
                    popupWindow.dismiss();
                }
            });

            // The popup spans the full width and is as tall as its content.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that outside touches and the back key can dismiss
            // the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Consumes back in the content view to close the popup only, leaving the activity
            // open.
            contentView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                }
            });
        }

        /**
         * 显示popupWindow，位置在屏幕的底部
         *
         * @param parent
         */
        public void showAsDropDown(View parent) {

            // Shown at the bottom of the given parent's window. Focusable and outside-touch are
            // set after showing, so update() is needed to apply them to the window already on
            // screen.
            popupWindow.showAtLocation(parent,Gravity.BOTTOM, 0,0);
            popupWindow.setFocusable(true);
            // 设置允许在外点击消失
            popupWindow.setOutsideTouchable(true);

            // 刷新状态
            popupWindow.update();

        }
        //关闭popupWindow
        public void dismiss() {
            // Closes the popup.
            popupWindow.dismiss();
        }
    }

}
