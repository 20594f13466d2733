/*
 * Shows a points shop: a grid of goods with the user's available points, current and next level,
 * points still needed, a level badge and a completion bar, plus the user's nickname and avatar.
 * onCreate sets up the Volley queue and preferences, then wires the views, which also starts the
 * goods request (getData). It then builds the image options, loads the personal info (getPerson)
 * and prepares the popup. Tapping a goods item in state "1" runs a check call, a confirm dialog
 * and then the exchange call, and a successful exchange reloads everything through getData. Every
 * request takes the username from UserInfor.username and falls back to the value saved in the
 * "zhipao" preferences.
 */
package com.ixvoto.zhipao.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixvoto.business.JfBusiness;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.adapters.ShopListAdapter;
import com.ixvoto.zhipao.modes.CheckJfExchangeResp;
import com.ixvoto.zhipao.modes.JfExchangeResp;
import com.ixvoto.zhipao.modes.ResultJfShopBean;
import com.ixvoto.zhipao.modes.ShopBean;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.DialogHelper;
import com.ixvoto.zhipao.tools.UiUtils;
import com.ixvoto.zhipao.views.NoScrollGridView;
import com.google.gson.Gson;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yeyclude.tools.DensityUtil;
import com.yeyclude.views.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分商城
 */
public class JFShopActivity extends Activity implements View.OnClickListener {

    /**
     * Root of the inflated popup layout; initPopuWindow builds it and looks up its close image.
     */
    ViewGroup menuView;
    NoScrollGridView sp_grid;
    TextView txt_kdhjf;
    TextView txt_mqdj;
    TextView txt_needpoints;
    ImageView iv_avatar;
    ImageView icon_level;
    TextView txt_ksdj;
    Button btn_jfxz;
    TextView tv_nickname;
    TextView tv_per;
    TextView tv_finish;
    /**
     * Grey filler beside tv_finish in the progress row; getData gives it the weight the bar does
     * not take.
     */
    TextView view;// 灰色框
    /**
     * Progress toast shown while getPerson's request runs and cancelled in both of its listeners.
     */
    private ToastUtils tu;
    private SharedPreferences shared;
    private ImageButton ibtn_back;
    private ShopListAdapter adapter;
    /**
     * Set only in getData's response handler; the grid click handler indexes it by the same
     * position as the adapter built from it.
     */
    private List<ShopBean> listItems;
    /**
     * One queue carries both the goods and the personal-info requests, and onDestroy stops it.
     */
    private RequestQueue mQueue;

    /**
     * Created in initPopuWindow and shown by btn_jfxz; dismissing it restores the window alpha.
     */
    private PopupWindow popupWindow;
    /**
     * Used only by getPerson's avatar loads, which run after this is built in onCreate.
     */
    private DisplayImageOptions options;
    /**
     * Prefix joined with the avatar image name from UserInfor or from the personal-info response.
     */
    private final String AVATAR = "http://www.app-host.example/trail/images/logo_personal/";// 头像地址

    /**
     * Preferences file and key holding the fallback username when UserInfor.username is empty.
     */
    private final String SP_NAME = "zhipao";
    private final String USERNAME = "username";

    /**
     * APP + urls + username forms the personal-info request; if either part is empty, getPerson
     * uses the cached UserInfor fields instead.
     */
    private final String APP = URLDATA.APP;
    private final String urls = "tapi/info/qry06001.action?username=";
    /**
     * Progress toast for getData; a new one is created on every call and cancelled in both
     * listeners.
     */
    private ToastUtils jfjl;

    /**
     * Order matters: mQueue and shared must exist before initviews, because initviews calls
     * getData, which reads both. options must be built before getPerson loads an avatar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jfsc);
        getActionBar().hide();
        mQueue = Volley.newRequestQueue(this);
        shared = getSharedPreferences(SP_NAME, MODE_PRIVATE);
        initviews();
        // Avatars are drawn rounded with a 48dp radius and fade in over 300 ms. RGB_565 stores two
        // bytes per pixel instead of four, and disk caching avoids refetching on reopen.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_null_avatar) // resource
                .showImageOnFail(R.drawable.bg_null_avatar) // resource
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(this, 48), 300)).build();// 淡入效果，显示时间0.3s
        getPerson();
        // Must run before btn_jfxz can be tapped, since its click shows popupWindow.
        initPopuWindow();
    }

    /**
     * Looks up every view and attaches the click listeners. It also starts the first getData, so
     * the grid and header fill in as soon as the response arrives.
     */
    private void initviews() {
        ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        txt_kdhjf = (TextView) findViewById(R.id.txt_kdhjf);
        txt_mqdj = (TextView) findViewById(R.id.txt_mqdj);
        txt_ksdj = (TextView) findViewById(R.id.txt_ksdj);
        tv_per = (TextView) findViewById(R.id.tv_per);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        view = (TextView) findViewById(R.id.view);
        txt_needpoints = (TextView) findViewById(R.id.txt_needpoints);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        icon_level = (ImageView) findViewById(R.id.icon_level);
        btn_jfxz = (Button) findViewById(R.id.btn_jfxz);
        sp_grid = (NoScrollGridView) findViewById(R.id.sp_grid);
        // Exchange flow for one tapped goods item. Items in any state other than exactly "1"
        // ignore the tap.
        sp_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                //兑换
                if (listItems.get(position).getGoodsState().equals("1")) {
                    // Prefer the in-memory username and fall back to the saved one when it is
                    // empty.
                    String tempUserName = UserInfor.username;
                    if(TextUtils.isEmpty(tempUserName)){
                        tempUserName = shared.getString(USERNAME, "");
                    }
                    // Copied into final locals so the nested dialog and exchange listeners can use
                    // them.
                    final String username = tempUserName;
                    final String goodsId = listItems.get(position).goodsId;
                    // The exchange takes two steps: the server check must succeed before the
                    // confirm dialog appears. A failed check only toasts its message.
                    JfBusiness.checkJfExchange(tempUserName, goodsId, new JfBusiness.CheckJfExchangeListener() {
                        @Override
                        public void onSuccess(CheckJfExchangeResp checkJfExchangeResp) {
                            new AlertDialog.Builder(JFShopActivity.this)
                                    .setTitle(null)
                                    .setMessage("确认兑换吗？")
                                    .setPositiveButton("确认",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                    // Runs only after the user confirms; cancelling just
                                                    // closes the dialog without calling the server.
                                                    JfBusiness.jfExchange(username, goodsId, new JfBusiness.JfExchangeListener() {
                                                        @Override
                                                        public void onSuccess(JfExchangeResp jfExchangeResp) {
                                                            UiUtils.showToastShort(JFShopActivity.this, "兑换成功");
                                                            // Reloads the goods, points and progress, so the
                                                            // header reflects the points spent.
                                                            getData();
                                                        }

                                                        @Override
                                                        public void onFail(String s) {
                                                            // Prefixing with "" turns a null message into the
                                                            // text "null" instead of passing null to the toast.
                                                            UiUtils.showToastShort(JFShopActivity.this, "" + s);
                                                        }
                                                    });
                                                }
                                            })
                                    .setNegativeButton("取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    dialog.dismiss();
                                                }
                                            }).setCancelable(true).show();
                        }

                        @Override
                        public void onFail(String s) {
                            UiUtils.showToastShort(JFShopActivity.this, s);
                        }
                    });
                }
            }
        });
        // The rules button goes through the activity's onClick switch.
        findViewById(R.id.btn_fragment_dhgz).setOnClickListener(this);
        getData();
        btn_jfxz.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Dims the activity window to half opacity while the popup shows; the popup's
                // dismiss listener sets it back to 1.
                backgroundAlpha(0.5f);//0.0-1.0
                // ibtn_back only supplies the window to attach to; Gravity.CENTER with zero
                // offsets centres the popup on screen.
                popupWindow.showAtLocation(ibtn_back, Gravity.CENTER, 0, 0);
                popupWindow.update();
            }
        });
    }

    /**
     * The back button closes the activity with a slide-out animation. The rules button opens a
     * custom dialog whose close image dismisses it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                finish();
                // Called right after finish so the exit uses the slide animations instead of the
                // default transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.btn_fragment_dhgz:
                final Dialog dialog = DialogHelper.showCustomDialog(this, R.layout.zhidao_dialog_jfshop_dhgz);
                View v1 = dialog.findViewById(R.id.img_close);
                v1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the goods list and the user's points data for the current username, then fills the
     * grid, header labels, level badge and progress bar. The progress toast shows until either
     * listener cancels it.
     */
    private void getData() {
        jfjl = new ToastUtils(JFShopActivity.this);
        jfjl.showToastAlong();

        String tempUserName = UserInfor.username;
        if(TextUtils.isEmpty(tempUserName)){
            tempUserName = shared.getString(USERNAME, "");
        }

        String requestString = "http://203.0.113.10:5004/tapi/jifen/qryp100004.action?username="
                + tempUserName;
        Log.e("url", "==>" + requestString);
        StringRequest sr = new StringRequest(requestString,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String arg0) {
                        Gson gson = new Gson();
                        // An empty body skips all view updates, but the toast is still cancelled
                        // below.
                        if (!TextUtils.isEmpty(arg0)
                                && !arg0.equals("")) {
                            ResultJfShopBean obj = gson.fromJson(
                                    arg0,
                                    ResultJfShopBean.class);
                            // A null parse result leaves every view as it was.
                            if (obj != null) {
                                listItems = obj.getGoods();
                                // An empty goods list clears the adapter so the grid shows nothing
                                // rather than old items.
                                if (listItems.size() > 0) {
                                    adapter = new ShopListAdapter(
                                            JFShopActivity.this,
                                            listItems);
                                    sp_grid.setAdapter(adapter);
                                } else {
                                    sp_grid.setAdapter(null);
                                }

                                // Header labels: available points, current and next level with a
                                // "lv" prefix, and the points still needed.
                                txt_kdhjf.setText("可兑换积分:"
                                        + obj.getData().getAvai_point());
                                txt_mqdj.setText("lv" + obj.getData().getCurr_lev());
                                txt_ksdj.setText("lv" + obj.getData().getNext_lev());
                                txt_needpoints.setText(obj.getData().getNeed_point());

                                // level
                                if (!TextUtils.isEmpty(obj.getData().getUserType())
                                        && !obj.getData().getUserType()
                                        .equals("null")) {
                                    if (obj.getData().getUserType()
                                            .equals("1")) {
                                        icon_level
                                                .setBackgroundResource(R.drawable.icon_ydxr);
                                    } else if (obj.getData().getUserType().equals("2")) {
                                        icon_level
                                                .setBackgroundResource(R.drawable.icon_yddr);
                                    } else if (obj.getData().getUserType().equals("3")) {
                                        icon_level
                                                .setBackgroundResource(R.drawable.icon_ydjj);
                                    } else if (obj.getData().getUserType().equals("4")) {
                                        icon_level
                                                .setBackgroundResource(R.drawable.icon_ydds);
                                    }
                                }

                                // 进度
                                String percent = String.valueOf(obj.getData().getComplete_rate());
                                if (TextUtils.isEmpty(percent)
                                        || percent.equals("null")) {
                                    percent = "0";
                                }
                                percent = percent + "%";
                                tv_per.setText(percent);
                                // Strips the "%" and parses the rest, so the rate must be
                                // whole-number text; "45.5" would make Integer.parseInt throw
                                // NumberFormatException.
                                int _per = Integer.parseInt(percent.substring(0,
                                        percent.length() - 1));
                                // Any rate of 100 or above gets the full-bar background.
                                if (_per > 99) {
                                    tv_finish
                                            .setBackgroundResource(R.drawable.bg_full_finish2);
                                } else {
                                    tv_finish
                                            .setBackgroundResource(R.drawable.bg_full_finish1);
                                }
                                // At 100 or more the grey filler is hidden, and tv_finish keeps
                                // whatever layout params it already had.
                                if (_per >= 100) {
                                    view.setVisibility(View.GONE);
                                } else {
                                    // Both views get zero width and weights that sum to 100. At
                                    // 45%, tv_finish has weight 45 and the grey box 55, so they
                                    // split the 24dp-high row 45:55.
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                            0,
                                            DensityUtil
                                                    .dip2px(
                                                            JFShopActivity.this,
                                                            24), _per);
                                    tv_finish.setLayoutParams(lp);
                                    LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                            0,
                                            DensityUtil
                                                    .dip2px(
                                                            JFShopActivity.this,
                                                            24), 100 - _per);
                                    view.setLayoutParams(lp1);
                                    view.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // Cancelled after every successful-response path, whether or not the body
                        // was usable.
                        jfjl.cancel();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network or server error only removes the toast; the views keep their previous
                // values.
                jfjl.cancel();
            }
        });
        mQueue.add(sr);
    }

    /**
     * Shows the user's nickname and avatar. With no personal-info URL it uses the cached UserInfor
     * values; otherwise it requests the server and caches what comes back.
     */
    private void getPerson() {
        String tempUserName = UserInfor.username;
        if(TextUtils.isEmpty(tempUserName)){
            tempUserName = shared.getString(USERNAME, "");
        }
        String username = tempUserName;
        // Fallback branch: no request is made and the method returns after filling the two views
        // from UserInfor.
        if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)) {
            String nickname = UserInfor.nickname;
            tv_nickname.setText(nickname);
            String avatar = UserInfor.avatar;
            // An empty or literal "null" avatar name shows the placeholder drawable.
            if (avatar.equals("null") || TextUtils.isEmpty(avatar)) {
                iv_avatar.setImageResource(R.drawable.bg_null_avatar);
            } else {
                ImageLoader.getInstance().displayImage(
                        AVATAR + avatar,
                        iv_avatar, options);
            }
            return;
        }
        // 加载个人中心数据
        String path = APP + urls + username;
        tu = new ToastUtils(JFShopActivity.this);
        tu.showToastAlong();
        StringRequest sr = new StringRequest(path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Bodies that are empty, "null" or "{}" skip parsing, and the toast is
                        // still cancelled.
                        if (!TextUtils.isEmpty(response)
                                && !response.equals("null")
                                && !response.equals("{}")) {

                            try {
                                JSONObject obj = new JSONObject(response);

                                // Only a response whose state is "1" updates the views; any other
                                // state leaves them as they were.
                                if (obj.getString("state").equals("1")) {// 1
                                    // 为接口成功返回
                                    JSONObject pObj = obj
                                            .getJSONObject("personalInfo");
                                    String imageurl = pObj
                                            .getString("image_url");
                                    if (TextUtils.isEmpty(imageurl)
                                            || imageurl.equals("null")) {
                                        iv_avatar
                                                .setImageResource(R.drawable.bg_null_avatar);
                                    } else {
                                        ImageLoader.getInstance()
                                                .displayImage(
                                                        AVATAR + imageurl,
                                                        iv_avatar,
                                                        options);
                                        // Cached so the fallback branch in a later call can show
                                        // the same avatar without a request.
                                        UserInfor.avatar = imageurl;
                                    }
                                    String nickname = pObj
                                            .getString("nick_name");

                                    // A literal "null" nickname is shown as blank and is not
                                    // written to UserInfor, so an earlier non-empty nickname stays
                                    // cached.
                                    if (nickname.equals("null")) {
                                        nickname = "";
                                    }
                                    if (!TextUtils.isEmpty(nickname)) {
                                        UserInfor.nickname = nickname;
                                    }
                                    tv_nickname.setText(nickname);

                                }
                            } catch (JSONException e) {

                            }
                        }
                        tu.cancel();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "==>" + error.toString());
                tu.cancel();
            }
        });
        mQueue.add(sr);
    }

    /**
     * Builds the popup once. Its size comes from the display: on a 1080×1920 screen the width is
     * 720 + 154 = 874 px and the height is 1440 px. The constructor's true argument makes it
     * focusable.
     */
    private void initPopuWindow() {
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = (ViewGroup) inflater.inflate(R.layout.jfxz_popuwindow,
                null, true);
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        popupWindow = new PopupWindow(menuView, width * 2 / 3 + width / 7,
                height * 3 / 4, true);
        // Touches outside do not close it; it closes through the close image.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ImageView img_close = (ImageView) menuView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Stops the queue's dispatchers so queued requests are not processed after the activity is
     * gone.
     */
    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Sets the whole activity window's alpha: 0.5 dims it behind the popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }
}
