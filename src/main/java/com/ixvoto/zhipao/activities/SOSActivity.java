/*
 * Lets the user set an emergency-contact phone number and save it to the server. Two rows open
 * EditActivity, with flag "4" for the number and "5" for the repeat, and onActivityResult copies
 * the edited text back into the matching view. The OK button checks both entries and then getdata
 * sends the number with the username as a Volley GET. On status "1" the number is cached in the
 * shared UserInfor.contact, result code 19 is returned and the screen closes; other replies only
 * show a toast. Requests are tagged with the activity so onDestroy can cancel them before stopping
 * the queue.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.yeyclude.views.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类的功能描述: 设置紧急联系人
 */
public class SOSActivity extends Activity implements View.OnClickListener {
    private ImageButton ibtn_back;
    private Button btn_ok;
    private RequestQueue mQueue;
    private LinearLayout ll_mobile;
    private TextView tv_mobile;
    private LinearLayout ll_again;
    private TextView tv_again;
    /**
     * Result code handed back to the caller after a successful save, so the caller has to check
     * for 19.
     */
    private final int SOS = 19;//当前类跳转回来的ActivityResult
    /**
     * Used both as the request code for EditActivity and as the result code it must return;
     * onActivityResult ignores any other pair, so a cancelled edit leaves both fields unchanged.
     */
    private final int EDIT = 17;//打开编辑页面时的startActivityForResult
    private final String APP = URLDATA.APP;
    /**
     * Appended to APP; getdata then adds the username and "&sos=" plus the number, so this path
     * must end with the username key.
     */
    private final String urls = "tapi/info/del06003.action?username=";
    private final String SP_NAME = "zhipao";
    private final String USERNAME = "username";
    private SharedPreferences shared;
    /**
     * mobile and again hold the text read from the two views at the last click; getdata sends
     * mobile as it stood when OK was pressed.
     */
    private String username = "", mobile = "", again = "";
    /**
     * Progress toast for the running save; a new one is made per request and cancelled by both
     * listeners.
     */
    private ToastUtils tu;
    /**
     * One reused toast, so quick messages replace each other instead of queueing.
     */
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        getActionBar().hide();// 隐藏系统actionbar
        initviews();
    }

    /**
     * 用于初始化页面控件
     */
    private void initviews() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);// 返回按钮
        ibtn_back.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        ll_mobile = (LinearLayout) findViewById(R.id.ll_mobile);
        ll_mobile.setOnClickListener(this);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        ll_again = (LinearLayout) findViewById(R.id.ll_again);
        ll_again.setOnClickListener(this);
        tv_again = (TextView) findViewById(R.id.tv_again);
        // One queue per activity; onDestroy cancels the requests tagged with this activity and
        // then stops it.
        mQueue = Volley.newRequestQueue(this);
        shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
        // Only the number field is prefilled from a contact cached earlier, so the user still has
        // to confirm it in the repeat field.
        if (!TextUtils.isEmpty(UserInfor.contact))
            tv_mobile.setText(UserInfor.contact);
    }

    /**
     * 网络请求数据
     */
    private void getdata() {
        // Prefers the in-memory username and falls back to the one stored under "username" in the
        // "zhipao" preferences; with neither, no request is sent and no message is shown.
        username = UserInfor.username;
        if (TextUtils.isEmpty(username)) {
            username = shared.getString(USERNAME, "");
        }
        if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(urls)
                && !TextUtils.isEmpty(username)) {
            // Values are joined as they are, e.g. APP + urls + "u1" + "&sos=" + "13800000000".
            String url = APP + urls + username + "&sos=" + mobile;
            tu = new ToastUtils(this, "正在保存");
            tu.showToastAlong();
            StringRequest sr = new StringRequest(url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body, the literal "null" and an empty JSON object all count
                            // as no data.
                            if (!TextUtils.isEmpty(response)
                                    && !response.equals("null")
                                    && !response.equals("{}")) {
                                try {
                                    JSONObject obj = new JSONObject(response);
                                    // getString throws JSONException when "status" or "message" is
                                    // missing, which ends in the parse-error toast below.
                                    String status = obj.getString("status");
                                    // Only status "1" is success: the contact is cached, result 19
                                    // is set on the launching intent, and the screen slides out.
                                    if (status.equals("1")) {
                                        showToast(obj.getString("message"));
                                        if (!TextUtils.isEmpty(mobile))
                                            UserInfor.contact = mobile;
                                        Intent intent = getIntent();
                                        setResult(SOS, intent);
                                        finish();
                                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                                    } else if (!TextUtils.isEmpty(status)) {
                                        showToast(obj.getString("message"));
                                    } else {
                                         showToast("返回状态错误");
                                    }
                                } catch (JSONException e) {
                                    Log.e("json" , "==>"+e.getMessage());
                                    showToast("数据解析错误");
                                }
                            } else {
                                showToast("返回值为空");

                            }
                            // Runs after every branch above, including the parse-error catch, so
                            // any reply dismisses the progress toast.
                            tu.cancel();
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures are only logged; apart from dismissing the
                    // progress toast the user sees nothing.
                    Log.e("error" , "==>" + error.toString());
                    tu.cancel();
                }
            });
            // The activity tag is what lets onDestroy drop this request with cancelAll(this).
            sr.setTag(this);
            mQueue.add(sr);

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:// 返回按钮
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_ok://保存按钮
                // Checks run in order: empty number, length other than 11, empty repeat, mismatch;
                // e.g. "1380000000" (10 characters) stops at the length check. Only the length is
                // checked, not whether the characters are digits.
                mobile = tv_mobile.getText().toString();
                again = tv_again.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    showToast("请输入紧急联系人手机");
                } else if(mobile.length()!=11){
                    showToast("手机号码格式错误");
                }else if (TextUtils.isEmpty(again)) {
                    showToast("请再次输入紧急联系人手机");
                } else if (!mobile.equals(again)) {
                    showToast("手机号码不一致");
                } else {
                    getdata();
                }
                break;
            case R.id.ll_mobile://紧急联系人手机
                // The current text is passed as "name" so the editor opens with it, and flag "4"
                // tells onActivityResult which view to fill.
                mobile = tv_mobile.getText().toString();
                Intent intent = new Intent(this, EditActivity.class);
                intent.putExtra("name", mobile);
                intent.putExtra("flag", "4");
                startActivityForResult(intent, EDIT);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.ll_again://紧急联系人手机重复
                again = tv_again.getText().toString();
                Intent intent2 = new Intent(this, EditActivity.class);
                intent2.putExtra("name", again);
                intent2.putExtra("flag", "5");
                startActivityForResult(intent2, EDIT);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies only results where EditActivity set code 17; the returned flag routes "name" to
        // the number or the repeat field.
        if (requestCode == EDIT && resultCode == EDIT) {
            if (data != null) {
                String flag = data.getStringExtra("flag");
                if (flag.equals("4")) {
                    tv_mobile.setText(data.getStringExtra("name"));
                } else if (flag.equals("5")) {
                    tv_again.setText(data.getStringExtra("name"));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending save requests before the activity goes away, so their listeners do not run
        // against a finished screen.
        if (mQueue != null) {
            mQueue.cancelAll(this);
            mQueue.stop();
        }
        super.onDestroy();
    }


    // 非阻塞式浮动提示框
    private void showToast(String msg) {
        // Created and centred on first use; later calls only swap the text and show it again.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);// 弹出提示
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(msg);// 更新文字
        }
        mToast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same slide-out animation as the back button; every other key goes
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
