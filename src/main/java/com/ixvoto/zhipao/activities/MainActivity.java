/*
 * Drives the app's home screen. It builds the views and a side drawer, then fires several Volley
 * string requests whose callbacks fill the training-plan card, the completion progress bar, two
 * home grids and a news ticker, and may show an update prompt or a face-enrolment prompt. The plan
 * value kk, the user name and the request queue are shared by toPlan, ChangePlan and
 * confirmDialog. A plan change is posted to the server and, on status "1", toPlan runs again so
 * the buttons and texts are redrawn from the server's answer. initviews must run before selectTab
 * and before the requests, because the click handlers and callbacks use the views and preferences
 * it binds. isStart keeps onResume from repeating the plan load that onCreate already started,
 * while onStop and onDestroy cancel and stop the shared queue.
 */
package com.ixvoto.zhipao.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belrovio.net.http.BizListener;
import com.belrovio.ui.dialog.DialogUtils;
import com.ixvoto.manage.all.biz.URLDATA;
import com.ixvoto.manage.all.biz.ZhiDaoBiz;
import com.ixvoto.manage.all.model.CheckUserHasFaceResp;
import com.ixvoto.manage.all.utils.ZhiDaoSpUtils;
import com.ixvoto.qmzd.func.face.FaceScanActivity;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.activities.huodong.HuodongActivity;
import com.ixvoto.zhipao.adapters.GridAdapter;
import com.ixvoto.zhipao.adapters.GridAdapter_two;
import com.ixvoto.zhipao.adapters.NewsListAdapter;
import com.ixvoto.zhipao.data.JSONDATA;
import com.ixvoto.zhipao.modes.Ad;
import com.ixvoto.zhipao.modes.MainBean;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.FinishEvent;
import com.ixvoto.zhipao.views.NoScrollGridView;
import com.ixvoto.zhipao.views.ScrollTopView;
import com.google.gson.Gson;
import com.ixvoto.zhipao.tools.FadeInRoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yeyclude.tools.DensityUtil;
import com.yeyclude.views.MyListView;
import com.yeyclude.views.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own OnClickListener, so every view given this in initviews goes through the
 * single onClick switch, keyed by view id.
 */
public class MainActivity extends Activity implements OnClickListener {
    /**
     * Values used with the "to" extra. NEARBY is the default that selectTab falls back to, EXIT
     * makes selectTab run the logout path, and RANK, PROFILE and MINE are sent to TrackActivity
     * from the drawer.
     */
    private final int NEARBY = 4;
    private final int EXIT = 14;
    /**
     * Request code for the Bluetooth enable prompt; onActivityResult matches it to decide whether
     * to open TrackActivity.
     */
    private final int REQUEST_ENABLE_BT = 16;
    private final int RANK = 5;
    private final int PROFILE = 6;
    private final int MINE = 7;
    /**
     * Base address put in front of url2, url3 and url4. When it is empty, toPlan shows fixed
     * sample values and ChangePlan sends nothing.
     */
    private final String APP = URLDATA.APP;
    private final String APP2 = "http://portal.example/index.php";
    /**
     * Prefix joined directly to UserInfor.avatar to build the image address; the avatar value is
     * appended with no separator.
     */
    private final String AVATAR = "http://images.example/trail/images/logo_personal/";
    private final String Coding = "utf-8";
    private final String USERID = "&userid=";
    private final String urls = "?action=app&do=index";
    /**
     * Version-check endpoint read by getdata. The handler looks for versionText, url and version
     * in its JSON.
     */
    private final String url1 = "http://admin.example/collect/updateInfoZhiDao.jhtml";
    /**
     * Query fragments that end in username=, so the caller appends the raw user name; ChangePlan
     * also adds &energy= after it. url2 feeds the completion card, url3 the plan card and url4 the
     * plan change.
     */
    private final String url2 = "tapi/direct/qry27002.action?username=";
    private final String url3 = "tapi/direct/qry27001.action?username=";
    private final String url4 = "tapi/direct/del27001.action?username=";

    private final String[] itemname1 = JSONDATA.NewsList1;
    private final String[] itemname2 = JSONDATA.NewsList2;

    /**
     * Preferences file and keys for the logged-in id and name. toPlan and ChangePlan read the name
     * from here when UserInfor has none, and logout writes null to both keys.
     */
    private final String SP_NAME = "zhipao";
    private final String USERid = "userid";
    private final String USERNAME = "username";

    private String userid = "";
    private String username = "";

    private DrawerLayout mDrawerLayout = null;
    private ScrollView menu_layout = null;
    private LinearLayout menu_rank, menu_mine, menu_present, menu_assess, menu_track, menu_profile;
    private ImageButton ibtn_menu, ibtn_track, ibtn_gps;
    private Button btn_exit;
    private ScrollView sv;
    private ScrollTopView myzixun;
    private ImageView bg_the_tourist_right;
    private NoScrollGridView gridview_life;
    private ImageView iv_avatar;
    private TextView tv_nickname, tv_id, tv_more;
    private Button btn1, btn2, btn3, btn4;
    private ToastUtils tu;
    private TextView tv_history, tv_step_recommend, tv_time_recommend, tv_speed_recommend, tv_step_actual,
            tv_time_actual, tv_speed_actual, tv_finish, tv_per;
    private TextView view;
    private LinearLayout ll_news;
    private MyListView list;

    /**
     * Rows behind the news list; the item click handler reads their "id" and "isover" entries by
     * position.
     */
    private List<Map<String, Object>> listItems;

    private DisplayImageOptions options;

    private SharedPreferences shared;

    /**
     * Holds the most recent dialog built by upDateDialog, showZC or confirmDialog; each new dialog
     * replaces the reference.
     */
    private Dialog dialog = null;
    private String appversion = "";// 版本号
    private int appversioncode;
    /**
     * Back-press window flag. The first back press sets it and the handler clears it 3000 ms
     * later.
     */
    private boolean isExit = false;
    /**
     * The only Volley queue in this class; every request here is added to it.
     */
    private RequestQueue mQueue;
    /**
     * True from onCreate until the first toPlan has queued its requests. onResume checks it so the
     * first resume does not queue a second copy.
     */
    private boolean isStart = true;
    private Toast mToast;

    /**
     * Stays true until a non-blank version-check response has been handled, and gates whether
     * getdata sends the version request.
     */
    private boolean isFirst = true;

    /**
     * Current energy target, held as a string. "150", "300" and "450" map to btn1 to btn3, and any
     * other value, including "0", counts as custom. Because the default is a preset, the custom
     * dialog shows an empty field until the server sends another value.
     */
    private String kk = "150";

    /**
     * Last parsed home response. It is null until getMainData receives a non-blank body.
     */
    private MainBean mainBean;

    private NoScrollGridView event_grid;

    /**
     * Backing lists for the two grids. getMainData fills them with entries 0 to 3 and 5 to 7 of
     * the home response; addAll appends, and getMainData is called only from onCreate.
     */
    private List<Ad> appindexinfun = new ArrayList<Ad>();
    private List<Ad> lifeappindexin = new ArrayList<Ad>();
    private GridAdapter gridAdapter;
    private GridAdapter_two lifegridAdapter;
    private NewsListAdapter myAdapter;

    // 定义全局变量
    private MyApp app;
    /**
     * Static flag set to true once onCreate gets past the finishing check; nothing in this class
     * sets it back.
     */
    public static boolean isMain = false;

/**
 * Launches this screen from another activity with a plain explicit intent and no extras, so
 * selectTab sees the NEARBY default.
 */
public static void start(Activity context){
    context.startActivity(new Intent(context,MainActivity.class));

}

    /**
     * The order matters here. Views are bound first, then selectTab may trigger the logout click,
     * which calls finish(). The isFinishing check then skips the app reference, the network loads
     * and the face prompt for an activity that is already closing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar actionBar = getActionBar();
        isStart = true;
        actionBar.hide();
        initviews();
        selectTab();
        if (isFinishing())
            return;
        isMain = true;
        app = (MyApp) getApplication();
        // getdata starts the version check and, through toPlan, the two plan requests. getMainData
        // loads the grids and ticker separately, so their callbacks can arrive in any order.
        getdata();
        getMainData();
        checkFaceRegister();
    }

    //先进行人脸注册
    private void checkFaceRegister() {

        // Asks the business layer whether the stored ZhiDao user name has a face record. Only
        // onBusinessSuccess is handled here, and only a status of "0" can lead to a prompt.
        ZhiDaoBiz.checkUserHasFace(this, false, ZhiDaoSpUtils.getZhiDaoUsername(), new BizListener<CheckUserHasFaceResp>() {
            @Override
            public void onBusinessSuccess(CheckUserHasFaceResp resp) {
                if ("0".equals(resp.status)) {
                    // The remind flag is cleared before the dialog appears. Later calls therefore
                    // return here without prompting until the flag is stored as true again.
                    if (!ZhiDaoSpUtils.getToddayFaceRegisterRemind()) {
                        return;
                    }
                    ZhiDaoSpUtils.putToddayFaceRegisterRemind(false);
                    DialogUtils.showDialogConfirmCancel(MainActivity.this, "您可以录入人脸，来使用人脸登录", new DialogUtils.DialogListener() {
                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            // Starts FaceScanActivity from this activity, with 0 as its second
                            // argument.
                            FaceScanActivity.start(MainActivity.this, 0);
                        }

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * The stored intent is replaced first because selectTab reads getIntent(). Without setIntent,
     * a reused instance would still see the extras it was created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab();
    }

    /**
     * Reads the "to" extra, defaulting to NEARBY. Only EXIT has an effect: it reuses the exit
     * button's click, so logout follows exactly the same steps as a tap. btn_exit must already be
     * bound by initviews.
     */
    private void selectTab() {
        Intent i = getIntent();
        int tab = i.getIntExtra("to", NEARBY);
        if (tab == EXIT) {
            btn_exit.performClick();
        }
    }


    // 初始化
    private void initviews() {
        myzixun = (ScrollTopView) findViewById(R.id.zixun);
        bg_the_tourist_right = (ImageView) findViewById(R.id.bg_the_tourist_right);
        // The banner image and the news ticker, handled under R.id.zixun in onClick, open the same
        // CommonListActivity list with category 85 and articlePage as extras.
        bg_the_tourist_right.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, CommonListActivity.class);
                intent.putExtra("fromty", "jskb");
                intent.putExtra("categoryId", "85");
                intent.putExtra("catrgoryUrl", "articlePage");
                startActivity(intent);
            }
        });
        myzixun.setOnClickListener(this);
        event_grid = (NoScrollGridView) findViewById(R.id.gridview_event);
        gridview_life = (NoScrollGridView) findViewById(R.id.gridview_life);
        // The destination is chosen by grid position alone, not by the data of the tapped item.
        // Positions 0 to 3 each open a different screen and any other position does nothing.
        event_grid.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(MainActivity.this, JianSActivity.class);
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(MainActivity.this, JiaoLianListActivity.class);
                        intent2.putExtra("fromty", "qjj");
                        startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(MainActivity.this, CommonListActivity.class);
                        intent3.putExtra("fromty", "yy");
                        intent3.putExtra("categoryId", "42");
                        intent3.putExtra("catrgoryUrl", "articlePage");
                        startActivity(intent3);
                        break;
                    case 3:
                        Intent intent4 = new Intent(MainActivity.this, SaiShiListActivity.class);
                        intent4.putExtra("fromty", "ss");
                        startActivity(intent4);
                        break;
                }
            }
        });
        // Same scheme for the life grid. Positions 0 to 2 open CommonListActivity with categories
        // 88, 89 and 90, and any other position is ignored.
        gridview_life.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        Intent intent1 = new Intent(MainActivity.this, CommonListActivity.class);
                        intent1.putExtra("fromty", "mkt");
                        intent1.putExtra("categoryId", "88");
                        intent1.putExtra("catrgoryUrl", "articlePage");
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(MainActivity.this, CommonListActivity.class);
                        intent2.putExtra("fromty", "gzz");
                        intent2.putExtra("categoryId", "89");
                        intent2.putExtra("catrgoryUrl", "articlePage");
                        startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(MainActivity.this, CommonListActivity.class);
                        intent3.putExtra("fromty", "kxx");
                        intent3.putExtra("categoryId", "90");
                        intent3.putExtra("catrgoryUrl", "articlePage");
                        startActivity(intent3);
                        break;
                }
            }
        });
        ibtn_menu = (ImageButton) findViewById(R.id.ibtn_menu);
        ibtn_menu.setOnClickListener(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menu_layout = (ScrollView) findViewById(R.id.menu_layout);
        // The drawer's own container is also routed to onClick. It has no case in the switch, so
        // taps on it are taken without any action.
        menu_layout.setOnClickListener(this);
        menu_track = (LinearLayout) findViewById(R.id.menu_track);
        menu_track.setOnClickListener(this);
        menu_rank = (LinearLayout) findViewById(R.id.menu_rank);
        menu_rank.setOnClickListener(this);
        menu_profile = (LinearLayout) findViewById(R.id.menu_profile);
        menu_profile.setOnClickListener(this);
        menu_mine = (LinearLayout) findViewById(R.id.menu_mine);
        menu_mine.setOnClickListener(this);
        menu_present = (LinearLayout) findViewById(R.id.menu_present);
        menu_present.setOnClickListener(this);
        menu_assess = (LinearLayout) findViewById(R.id.menu_assess);
        menu_assess.setOnClickListener(this);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_id = (TextView) findViewById(R.id.tv_id);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
        sv = (ScrollView) findViewById(R.id.sv);
        btn1 = (Button) findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        btn2 = (Button) findViewById(R.id.btn2);
        btn2.setOnClickListener(this);
        btn3 = (Button) findViewById(R.id.btn3);
        btn3.setOnClickListener(this);
        btn4 = (Button) findViewById(R.id.btn4);
        btn4.setOnClickListener(this);
        ibtn_track = (ImageButton) findViewById(R.id.ibtn_track);
        ibtn_track.setOnClickListener(this);
        ibtn_gps = (ImageButton) findViewById(R.id.ibtn_gps);
        ibtn_gps.setOnClickListener(this);
        // Sizes the track button to the screen width minus 16dp, with the height from the 555:148
        // ratio using integer division. For example, a 1080 px screen where 16dp is 48 px gives
        // 1032 by 275 (152736 / 555 truncated).
        int screenwidth = getResources().getDisplayMetrics().widthPixels;
        int viewwidth = screenwidth - DensityUtil.dip2px(this, 16);// 宽度
        // 宽度：长度==555：148
        int viewheight = viewwidth * 148 / 555;
        ViewGroup.LayoutParams params = ibtn_track.getLayoutParams();
        params.width = viewwidth;
        params.height = viewheight;
        ibtn_track.setLayoutParams(params);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_history.setOnClickListener(this);
        tv_step_recommend = (TextView) findViewById(R.id.tv_step_recommend);
        tv_time_recommend = (TextView) findViewById(R.id.tv_time_recommend);
        tv_speed_recommend = (TextView) findViewById(R.id.tv_speed_recommend);
        tv_step_actual = (TextView) findViewById(R.id.tv_step_actual);
        tv_time_actual = (TextView) findViewById(R.id.tv_time_actual);
        tv_speed_actual = (TextView) findViewById(R.id.tv_speed_actual);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        view = (TextView) findViewById(R.id.view);
        tv_per = (TextView) findViewById(R.id.tv_per);
        ll_news = (LinearLayout) findViewById(R.id.ll_news);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        list = (MyListView) findViewById(R.id.list);
        // The list is made non-focusable so it does not take focus from the surrounding scroll
        // content.
        list.setFocusable(false);
        list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows whose id is empty or the literal text "null" are ignored. Otherwise the id
                // and the row's "isover" value are passed to DetailActivity.
                String id1 = listItems.get(position).get("id").toString();// 文章id
                if (TextUtils.isEmpty(id1) || id1.equals("null")) {
                    return;
                }
                String isover = listItems.get(position).get("isover").toString();
                Intent intent = new Intent(MainActivity.this, DetailActivity.class);
                intent.putExtra("id", id1);
                intent.putExtra("isover", isover);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // 初始化数据
        shared = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Created before any request method runs; onStop cancels requests on it and onDestroy
        // stops it.
        mQueue = Volley.newRequestQueue(this);
        // Display options shared by avatar loads. The placeholder drawable is used for an empty or
        // failed address, images are cached on disk and decoded as RGB_565, and
        // FadeInRoundedBitmapDisplayer is built with 48dp converted to pixels and 300.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.bg_null_avatar)
                .showImageOnFail(R.drawable.bg_null_avatar).resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true).displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(this, 48), 300)).build();
        // 添加个人资料
        String avatar = UserInfor.avatar;
        // The literal text "null" is treated like an empty value; in either case the view keeps
        // the image the layout gives it.
        if (!TextUtils.isEmpty(avatar) && !avatar.equals("null")) {
            ImageLoader.getInstance().displayImage(AVATAR + avatar, iv_avatar, options);
        }
        username = UserInfor.username;
        // Names longer than 10 characters are masked as the first three characters, four stars,
        // then characters 7 to 10. An 11-character name 12345678901 shows 123****8901, while
        // shorter or empty names leave tv_id unchanged.
        if (!TextUtils.isEmpty(username) && username.length() > 10) {
            StringBuffer sb = new StringBuffer();
            sb.append(username.substring(0, 3));
            sb.append("****");
            sb.append(username.substring(7, 11));
            tv_id.setText(sb.toString());
        }
        String nickname = UserInfor.nickname;
        if (!TextUtils.isEmpty(nickname) && !nickname.equals("null")) {
            tv_nickname.setText(nickname); // 昵称
        }

        // The activity-ranking entry is wired last. Unlike most drawer items it does not close the
        // drawer when tapped.
        findViewById(R.id.menu_huodong_rank).setOnClickListener(this);
    }

    /**
     * 检测版本更新，并获取训练计划
     */
    private void getdata() {
        // When url1 is empty, this returns before both the version check and toPlan.
        if (TextUtils.isEmpty(url1)) {
            return;// URL地址缺失
        }
        if (isFirst) { // 检测版本
            try {
                // If the version code cannot be read, appversioncode keeps its previous value (0
                // on first run). Any positive server version then triggers the prompt.
                appversioncode = getVersionCode();
            } catch (Exception e) {
                Log.e("getversion", "==>" + e.toString());
            }
            StringRequest request = new StringRequest(url1,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // A blank body leaves isFirst true, so a later getdata call would send
                            // the check again.
                            if (null == response || TextUtils.isEmpty(response) || response.trim().equals("")) {
                                return; // 还未获取数据
                            }
                            String versionText = "", url = "";
                            int version = 0;
                            // getString and getInt throw on the first missing key, which leaves
                            // that field and the ones after it at their defaults. An empty url
                            // then suppresses the prompt.
                            try {
                                JSONObject jo = new JSONObject(response);
                                versionText = jo.getString("versionText");
                                url = jo.getString("url");
                                version = jo.getInt("version");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The prompt shows only when the server version is greater. With a
                            // local 12 and a server 13 the dialog shows; with 13 and 13 it does
                            // not.
                            if (!TextUtils.isEmpty(url) && appversioncode < version) {
                                upDateDialog(url, versionText);
                            }
                            // Cleared once a non-blank body has been handled, even if its JSON
                            // failed to parse.
                            isFirst = false;
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error", "==>" + error.toString());
                        }
                    });
            mQueue.add(request);// 将请求添加到队列中
        }
        // The plan load runs on every getdata call that gets past the url1 check, whether or not
        // the version request was sent.
        toPlan(); /* 获取训练计划 */
    }

    /**
     * 获取计划方案、实际完成情况
     */
    private void toPlan() {
        /** 计划 **/
        if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url3)) {
            // Uses the in-memory user name first and falls back to the stored one. With neither,
            // the request goes out with an empty name.
            username = UserInfor.username;
            if (TextUtils.isEmpty(username)) {
                username = shared.getString(USERNAME, "");
            }
            // Plan request. Its callback fills the three recommended values and sets kk, then
            // colours btn1 to btn4 to show which target is active.
            String urlstr = APP + url3 + username;
            StringRequest requestAction = new StringRequest(urlstr,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            // Empty bodies, the literal text null and an empty object count as no
                            // data. A toast is shown and no view changes.
                            if (null == response || TextUtils.isEmpty(response) || response.equals("null")
                                    || response.equals("{}")) {
                                showToast("返回值为空");
                                return; // 还未获取数据
                            }
                            try {
                                JSONObject jo = new JSONObject(response);
                                // A missing status key throws and ends in the parse-error toast.
                                // Status "1" means success; any other non-empty status shows the
                                // server's message field.
                                String status = jo.getString("status");
                                if (status.equals("1")) {
                                    String stepCountSuggest = jo.getString("stepCountSuggest");
                                    // Each missing or "null" field shows 0 instead of the word
                                    // null.
                                    if (TextUtils.isEmpty(stepCountSuggest) || stepCountSuggest.equals("null")) {
                                        tv_step_recommend.setText("0");
                                    } else {
                                        tv_step_recommend.setText(stepCountSuggest + ""); // 步数
                                    }
                                    String time = jo.getString("time");
                                    if (TextUtils.isEmpty(time) || time.equals("null")) {
                                        tv_time_recommend.setText("0");
                                    } else {
                                        tv_time_recommend.setText(time + ""); // 时间
                                    }
                                    String speed = jo.getString("speed");
                                    if (TextUtils.isEmpty(speed) || speed.equals("null")) {
                                        tv_speed_recommend.setText("0");
                                    } else {
                                        tv_speed_recommend.setText(speed + ""); // 速度
                                    }
                                    // A missing or "null" target becomes "0". Only 150, 300 and
                                    // 450 are matched below, so "0" highlights btn4 and labels the
                                    // plan as custom.
                                    kk = jo.getString("energy_target");
                                    if (TextUtils.isEmpty(kk) || kk.equals("null")) {
                                        kk = "0";
                                    }
                                    UserInfor.energy_target = kk;
                                    // 同步高亮
                                    if (kk.equals("150")) {
                                        tv_history.setText("轻度运动");
                                        btn1.setTextColor(getResources().getColor(R.color.word_blue_light));
                                        btn2.setTextColor(getResources().getColor(R.color.word_black));
                                        btn3.setTextColor(getResources().getColor(R.color.word_black));
                                        btn4.setTextColor(getResources().getColor(R.color.word_black));
                                    } else if (kk.equals("300")) {
                                        tv_history.setText("中度运动");
                                        btn2.setTextColor(getResources().getColor(R.color.word_blue_light));
                                        btn1.setTextColor(getResources().getColor(R.color.word_black));
                                        btn3.setTextColor(getResources().getColor(R.color.word_black));
                                        btn4.setTextColor(getResources().getColor(R.color.word_black));
                                    } else if (kk.equals("450")) {
                                        tv_history.setText("强化运动");
                                        btn3.setTextColor(getResources().getColor(R.color.word_blue_light));
                                        btn1.setTextColor(getResources().getColor(R.color.word_black));
                                        btn2.setTextColor(getResources().getColor(R.color.word_black));
                                        btn4.setTextColor(getResources().getColor(R.color.word_black));
                                    } else {
                                        tv_history.setText("自定义");
                                        btn4.setTextColor(getResources().getColor(R.color.word_blue_light));
                                        btn1.setTextColor(getResources().getColor(R.color.word_black));
                                        btn2.setTextColor(getResources().getColor(R.color.word_black));
                                        btn3.setTextColor(getResources().getColor(R.color.word_black));
                                    }

                                } else {
                                    if (!TextUtils.isEmpty(status)) {
                                        showToast(jo.getString("message"));
                                    } else {
                                        showToast("返回状态错误");
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("json", "==>" + e.getMessage());
                                showToast("数据解析错误");
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error", "==>" + error.toString());
                        }
                    });
            mQueue.add(requestAction);// 将请求添加到队列中
        }
        /** 完成 **/
        if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url2)) {
            // Same name lookup as the plan request.
            username = UserInfor.username;
            if (TextUtils.isEmpty(username)) {
                username = shared.getString(USERNAME, "");
            }
            String urlstr = APP + url2 + username;
            Log.e("actual", "==>" + urlstr);
            StringRequest requestAction = new StringRequest(urlstr,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String responses) {
                            if (null == responses || TextUtils.isEmpty(responses) || responses.equals("null")
                                    || responses.equals("{}")) {
                                showToast("返回值为空");
                                return; // 还未获取数据
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(responses);
                                String status = jsonObject.getString("status");
                                if (status.equals("1")) {
                                    String stepCountComplete = jsonObject.getString("stepCountComplete");
                                    if (TextUtils.isEmpty(stepCountComplete) || stepCountComplete.equals("null")) {
                                        tv_step_actual.setText("0");
                                    } else {
                                        tv_step_actual.setText(stepCountComplete + ""); // 步数
                                    }
                                    String time = jsonObject.getString("time");
                                    if (TextUtils.isEmpty(time) || time.equals("null")) {
                                        tv_time_actual.setText("0");
                                    } else {
                                        tv_time_actual.setText(time + ""); // 时间
                                    }
                                    // 缺少时间时按0计算
                                    String timeValue = (TextUtils.isEmpty(time) || time.equals("null")) ? "0" : time;
                                    // Multiplies the time value by 60 and truncates toward zero:
                                    // "1.5" gives 90 and "0.26" gives 15.
                                    int totalm = (int) (Double.parseDouble(timeValue) * Double.parseDouble("60"));
                                    UserInfor.energy_time = totalm + "";

                                    String speed = jsonObject.getString("speed");
                                    if (TextUtils.isEmpty(speed) || speed.equals("null")) {
                                        tv_speed_actual.setText("0");
                                    } else {
                                        tv_speed_actual.setText(speed + ""); // 速度
                                    }
                                    // 进度条
                                    String percentComplete = jsonObject.getString("percentComplete");
                                    // The value is read as an integer followed by one trailing
                                    // character, which is cut off before parsing, so "75%" parses
                                    // to 75.
                                    if (TextUtils.isEmpty(percentComplete) || percentComplete.equals("null")) {
                                        percentComplete = "0%";
                                    }
                                    tv_per.setText(percentComplete);
                                    int i = Integer.parseInt(percentComplete.substring(0, percentComplete.length() - 1));
                                    // Values above 99 use the full-bar background. For whole
                                    // numbers this test matches the check for 100 or more below.
                                    if (i > 99) {
                                        tv_finish.setBackgroundResource(R.drawable.bg_full_finish2);
                                    } else {
                                        tv_finish.setBackgroundResource(R.drawable.bg_full_finish1);
                                    }
                                    if (i >= 100) {// 100%
                                        // At 100 or more the remainder view is hidden and the
                                        // filled view keeps its current layout parameters.
                                        view.setVisibility(View.GONE);
                                    } else {
                                        // Splits the bar row by layout weight: both parts have
                                        // zero width and are 24dp tall, with weight i for the
                                        // filled part and 100 - i for the rest. At 75, the filled
                                        // part takes three quarters of the row.
                                        tv_finish.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil.dip2px(
                                                MainActivity.this, 24), i));
                                        view.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil.dip2px(
                                                MainActivity.this, 24), 100 - i));
                                        view.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(status)) {
                                        showToast(jsonObject.getString("message"));
                                    } else {
                                        showToast("返回状态错误");
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("json", "==>" + e.getMessage());
                                showToast("数据解析错误");
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error", "==>" + error.toString());
                        }
                    });
            mQueue.add(requestAction);// 将请求添加到队列中
        } else {
            // Sample values used only when APP is empty, because url2 is a non-empty constant; in
            // that case the plan request above is skipped too.
            tv_step_recommend.setText("10000");
            tv_time_recommend.setText("200");
            tv_speed_recommend.setText("5");
            tv_step_actual.setText("0");
            tv_time_actual.setText("0");
            tv_speed_actual.setText("0");
            String percentage = "50%";
            // 进度条
            String percentComplete = percentage;
            // The fallback repeats the bar logic with 50, giving the two parts equal weights of
            // 50. This path does not change the remainder view's visibility.
            if (TextUtils.isEmpty(percentComplete) || percentComplete.equals("null")) {
                percentComplete = "0%";
            }
            tv_per.setText(percentComplete);
            int i = Integer.parseInt(percentComplete.substring(0, percentComplete.length() - 1));
            if (i > 99) {
                tv_finish.setBackgroundResource(R.drawable.bg_full_finish2);
            } else {
                tv_finish.setBackgroundResource(R.drawable.bg_full_finish1);
            }
            if (i >= 100) {// 100%
                view.setVisibility(View.GONE);
            } else {
                tv_finish.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil.dip2px(MainActivity.this, 24),
                        i));
                view.setLayoutParams(new LinearLayout.LayoutParams(0, DensityUtil.dip2px(MainActivity.this, 24),
                        100 - i));
            }
        }
        // Cleared once both requests are queued, not when they answer, so every later onResume
        // reloads.
        isStart = false;
    }

    /**
     * 更改方案
     */
    private void ChangePlan(String energy, final int k) {
        // Sends the chosen energy value as a query parameter. kk and the button colours change
        // only after success, when toPlan reloads them from the server.
        if (!TextUtils.isEmpty(APP) && !TextUtils.isEmpty(url4)) {
            username = UserInfor.username;
            if (TextUtils.isEmpty(username)) {
                username = shared.getString(USERNAME, "");
            }
            // The energy text is appended exactly as given; for btn2 the address ends in
            // username=<name>&energy=300.
            String urlstr = APP + url4 + username + "&energy=" + energy;
            StringRequest requestAction = new StringRequest(urlstr,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            if (null == response || TextUtils.isEmpty(response) || response.equals("null")
                                    || response.equals("{}")) {
                                showToast("返回值为空");
                                return; // 还未获取数据
                            }
                            try {
                                JSONObject jo = new JSONObject(response);
                                String status = jo.getString("status");
                                if (status.equals("1")) {
                                    // The switch has only a default branch, so every k from 0 to 3
                                    // leads to the same refresh.
                                    switch (k) {
                                        default:
                                            toPlan();
                                            break;
                                    }

                                } else {
                                    if (!TextUtils.isEmpty(status)) {
                                        showToast(jo.getString("message"));
                                    } else {
                                        showToast("返回状态错误");
                                    }
                                }
                            } catch (JSONException e) {
                                Log.e("json", "==>" + e.getMessage());
                                showToast("数据解析错误");
                            }
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error", "==>" + error.toString());
                        }
                    });
            mQueue.add(requestAction);// 将请求添加到队列中
        }

    }

    @Override
    public void onClick(View v) {
        // One switch over the ids of the views this class registered. Ids without a case, such as
        // the drawer container, do nothing.
        switch (v.getId()) {
            case R.id.ibtn_menu:// 打开或关闭抽屉
                if (mDrawerLayout.isDrawerOpen(menu_layout)) {
                    mDrawerLayout.closeDrawer(menu_layout);
                } else {
                    mDrawerLayout.openDrawer(menu_layout);
                }
                break;

            case R.id.menu_track:
                // Three checks come before tracking: the device must report Bluetooth LE, expose
                // an adapter, and have that adapter switched on. If it is off, the system enable
                // prompt is shown, and onActivityResult opens TrackActivity once the user agrees.
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    showToast("设备不支持BLE");
                    return;
                }
                final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter mBluetoothAdapter = bluetoothManager.getAdapter();
                if (mBluetoothAdapter == null) {
                    showToast("设备不支持蓝牙");
                    return;
                }
                if (!mBluetoothAdapter.isEnabled()) {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                    mDrawerLayout.closeDrawer(menu_layout);
                    return;
                }
                // 开启Activity
                Intent intent1 = new Intent(MainActivity.this, TrackActivity.class);
                // NEARBY is passed as the "to" extra; the rank, profile and mine cases below pass
                // RANK, PROFILE and MINE in the same way.
                intent1.putExtra("to", NEARBY);
                startActivity(intent1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                mDrawerLayout.closeDrawer(menu_layout);
                break;

            case R.id.menu_rank:// 排行榜
                // These three entries are blocked while app.youke is set. showZC offers
                // RegisterActivity instead, and the drawer stays open.
                if (app.youke) {
                    showZC();
                    return;
                }
                Intent intent = new Intent(MainActivity.this, TrackActivity.class);
                intent.putExtra("to", RANK);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                mDrawerLayout.closeDrawer(menu_layout);
                break;

            case R.id.menu_profile:// 个人资料
                if (app.youke) {
                    showZC();
                    return;
                }
                Intent intent_p = new Intent(MainActivity.this, TrackActivity.class);
                intent_p.putExtra("to", PROFILE);
                startActivity(intent_p);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                mDrawerLayout.closeDrawer(menu_layout);
                break;

            case R.id.menu_mine:
                if (app.youke) {
                    showZC();
                    return;
                }
                Intent intent_m = new Intent(MainActivity.this, TrackActivity.class);
                intent_m.putExtra("to", MINE);
                startActivity(intent_m);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                mDrawerLayout.closeDrawer(menu_layout);
                break;

            case R.id.menu_present:
                startActivity(new Intent(MainActivity.this, PresentActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                mDrawerLayout.closeDrawer(menu_layout);
                break;

            case R.id.menu_assess:// 体质测试
                startActivity(new Intent(MainActivity.this, AssessActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                mDrawerLayout.closeDrawer(menu_layout);
                break;
            case R.id.menu_huodong_rank:// 活动
                HuodongActivity.start(this);
                break;

            // Same Bluetooth checks as the drawer's track entry, but no drawer is closed here,
            // even when the enable prompt is shown.
            case R.id.ibtn_track:
                if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                    showToast("设备不支持BLE");
                    return;
                }
                final BluetoothManager bluetoothManager1 = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                BluetoothAdapter mBluetoothAdapter1 = bluetoothManager1.getAdapter();
                if (mBluetoothAdapter1 == null) {
                    showToast("设备不支持蓝牙");
                    return;
                }
                if (!mBluetoothAdapter1.isEnabled()) {
                    Intent enableBtIntent1 = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent1, REQUEST_ENABLE_BT);
                    return;
                }
                // 开启Activity
                Intent intent2 = new Intent(MainActivity.this, TrackActivity.class);
                intent2.putExtra("to", NEARBY);
                startActivity(intent2);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            /* 切换计划 */
            case R.id.btn1:
                // Preset targets of 150, 300 and 450. The second argument does not change what
                // ChangePlan does.
                ChangePlan("150", 0);
                break;

            case R.id.btn2:
                ChangePlan("300", 1);
                break;

            case R.id.btn3:
                ChangePlan("450", 2);
                break;

            case R.id.btn4:
                // The custom target goes through a dialog, and that dialog calls ChangePlan with
                // the typed value.
                confirmDialog();
                break;

	/* 更多 */
            case R.id.tv_more:
                // More news opens only when UserInfor has a user name; otherwise the tap is
                // ignored.
                if (!TextUtils.isEmpty(UserInfor.username)) {
                    startActivity(new Intent(MainActivity.this, MoreNewsActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;
            case R.id.btn_exit:
                // Logout resets the target and writes null to both stored keys, so toPlan and
                // ChangePlan find no saved name. It then clears the ZhiDao login state, opens
                // LoginActivity, posts a FinishEvent on the default EventBus for any subscribers,
                // and finishes this activity.
                UserInfor.energy_target = "0";
                Intent j = new Intent(MainActivity.this, LoginActivity.class);
                SharedPreferences mSp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
                Editor editor = mSp.edit();
                editor.putString(USERid, null);
                editor.putString(USERNAME, null);
                // commit() writes synchronously, so the cleared keys are saved before
                // LoginActivity starts.
                editor.commit();
                ZhiDaoSpUtils.putIsLogin(false);
                ZhiDaoSpUtils.putLoginUsername(null);
                ZhiDaoSpUtils.putLoginPassword(null);
                startActivity(j);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                mDrawerLayout.closeDrawer(menu_layout);
                FinishEvent finishEvent = new FinishEvent();
                EventBus.getDefault().post(finishEvent);
                finish();
                break;
            case R.id.zixun:
                Intent intentzx = new Intent(MainActivity.this, CommonListActivity.class);
                intentzx.putExtra("fromty", "jskb");
                intentzx.putExtra("categoryId", "85");
                intentzx.putExtra("catrgoryUrl", "articlePage");
                startActivity(intentzx);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // User chose not to enable Bluetooth.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_CANCELED) {
            // A cancelled enable prompt only shows a toast. Other request codes and results fall
            // through with no action.
            showToast("未打开蓝牙");
            return;
        } else if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK) {
            // Once Bluetooth has been switched on, this goes straight to TrackActivity with
            // NEARBY, the same as the track entries.
            Intent intent = new Intent(MainActivity.this, TrackActivity.class);
            intent.putExtra("to", NEARBY);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
    }

    /* 软件更新提示 */
    protected void upDateDialog(final String vurl, String vtext) {
        // Both branches build the same two-button dialog and differ only in the message: a fixed
        // question when there is no release text, otherwise that text after a heading line. The
        // confirm button hands vurl to whichever app handles ACTION_VIEW.
        if (TextUtils.isEmpty(vtext)) {
            dialog = new AlertDialog.Builder(this).setTitle("更新提示").setMessage("是否立刻更新？").setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 跳转网页
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(vurl));    // 地址
                    startActivity(intent);
                }
            }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();// 创建
            dialog.show();
        } else {
            dialog = new AlertDialog.Builder(this).setTitle("更新提示").setMessage("更新内容：\n" + vtext).setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 跳转网页
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(vurl));    // 地址
                    startActivity(intent);
                }
            }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();// 创建
            dialog.show();
        }
    }

    /* 完善资料 */
    private void showZC() {
        // Stores this dialog in the shared field, replacing the earlier reference. The positive
        // button opens RegisterActivity and the negative one only closes the dialog.
        dialog = new AlertDialog.Builder(this).setTitle("温馨提示")
                .setMessage("请完善相关个人资料!谢谢!")
                .setPositiveButton("完善", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity.this, RegisterActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();// 创建
        dialog.show();
    }

    /**
     * confirm dialog
     */
    @SuppressLint("InflateParams")
    protected void confirmDialog() {
        // Builds the custom-target dialog from its own layout. A watcher limits input as it is
        // typed, the field is prefilled with kk only when kk is already a custom value, and OK
        // sends the text through ChangePlan.
        View child = LayoutInflater.from(this).inflate(R.layout.dialog_plan_diy, null);
        final EditText et_diy = (EditText) child.findViewById(R.id.et_diy);
        et_diy.addTextChangedListener(new TextWatcher() {
            private int selectionStart = 0;
            private int selectionEnd = 0;

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor range is saved before any edit. A lone "0" is cleared, so a value
                // typed left to right cannot begin with zero.
                selectionStart = et_diy.getSelectionStart();
                selectionEnd = et_diy.getSelectionEnd();
                if (s.length() == 1) {
                    if (Integer.parseInt(s.toString()) == 0) {
                        et_diy.setText("");
                    }
                } else if (s.length() == 4) {
                    // At four digits, a value above 3000 loses the character just typed. Typing
                    // 3001 with the cursor at the end deletes from position 3 to 4 and leaves 300.
                    int pp = Integer.parseInt(s.toString());
                    if (pp > 3000) {
                        // delete() runs this watcher again, which sets selectionStart to the
                        // cursor after the deletion.
                        s.delete(selectionStart - 1, selectionEnd);
                        // setText moves the cursor, so the offset is copied first and restored
                        // afterwards.
                        int tempSelection = selectionStart;
                        et_diy.setText(s);
                        et_diy.setSelection(tempSelection);
                    }
                }
            }
        });
        // The field is prefilled only for custom values; "0" and the three presets leave it empty.
        if (!kk.equals("0") && !kk.equals("150") && !kk.equals("300") && !kk.equals("450")) {
            et_diy.setText(kk);
        }
        // The cancel button id comes from the com.ixvoto.manage R class, while the OK button uses
        // this app's R.
        Button btn_cancel = (Button) child.findViewById(com.ixvoto.manage.R.id.btn_cancel);
        Button btn_ok = (Button) child.findViewById(R.id.btn_ok);
        // The dialog is assigned to the field before the listeners are set, because both buttons
        // close it through that field.
        dialog = new AlertDialog.Builder(this).setView(child).setCancelable(true).create();
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty field keeps the dialog open and shows a toast. Any other text closes
                // the dialog and is sent as the new energy value.
                String s = et_diy.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    showToast("请输入自定义能量值");
                } else {
                    dialog.dismiss();
                    ChangePlan(s, 3);
                }
            }
        });
        dialog.show();
    }

    // 版本名
    private String getVersionName() throws Exception {
        // Reads versionName from this package's info and throws if that info cannot be found.
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
    }

    // 版本号
    private int getVersionCode() throws Exception {
        // getdata catches any exception from this call and keeps the previous code.
        return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
    }


    /**
     * Skips the reload on the first resume after onCreate, which already queued the plan requests.
     * Every later resume, such as returning from another screen, refreshes the plan and progress.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isStart) {
            toPlan();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Cancels requests on the queue that are tagged with this activity, before the activity
        // stops.
        if (mQueue != null) {
            mQueue.cancelAll(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers. The queue is not created again, so nothing added after
        // this is sent.
        if (mQueue != null) {
            mQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Reuses one centred Toast. A later message replaces the text of the current toast instead of
     * queuing a new one.
     */
    private void showToast(String str) {
        if (null == mToast) {
            mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(str);
        }
        mToast.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press sets isExit, shows a hint and schedules the handler to clear the
        // flag after 3000 ms. A second press inside that window sends the user to the home screen
        // without finishing this activity. Returning true consumes the key, so the default back
        // handling never runs; other keys are consumed as well.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 返回键
                if (!isExit) {
                    isExit = true;// 为真
                    // 提示再按一次退出
                    showToast(getBaseContext().getResources().getString(R.string.again_exit));
                    // 三秒后发送消息至Handler
                    handler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    // 回到桌面
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Created on the main thread as a field, so the delayed message is handled there. Any message
     * resets isExit.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Loads the home entries and parses them with Gson into mainBean. A blank body keeps mainBean
     * as it was, and a failed request is ignored, leaving the grids and ticker without data.
     */
    private void getMainData() {

        StringRequest request = new StringRequest("http://index.example/app_mobile/appIndexInfun.jhtml",
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        if (response != null && !response.equals("")) {
                            mainBean = gson.fromJson(response, MainBean.class);
                        }

                        if (mainBean != null) {
                            // Entry 4's intro is split on '#', giving one ticker item per piece:
                            // "A#B#C" gives three Ad objects named A, B and C. An empty intro
                            // leaves the ticker unset.
                            if (mainBean.getAppindexinfun().size() > 4 && !mainBean.getAppindexinfun().get(4).getIntro().equals("")) {
                                List<String> namelist = Arrays.asList(mainBean.getAppindexinfun().get(4).getIntro()
                                        .split("#"));
                                Log.d("namelist", namelist.size() + "");
                                List<Ad> newslist = new ArrayList<Ad>();
                                Ad[] a = new Ad[namelist.size()];
                                for (int i = 0; i < namelist.size(); i++) {
                                    a[i] = new Ad();
                                    a[i].setArticleName(namelist.get(i));
                                }
                                newslist.addAll(Arrays.asList(a));
                                myzixun.setData(newslist);

                            }

                            // Entries 5 to 7 feed the three-position life grid, but only when at
                            // least eight entries arrived.
                            if (mainBean.getAppindexinfun().size() >= 8) {
                                lifeappindexin.addAll(mainBean.getAppindexinfun().subList(5, 8));
                                lifegridAdapter = new GridAdapter_two(MainActivity.this, lifeappindexin);
                                gridview_life.setAdapter(lifegridAdapter);
                                lifegridAdapter.notifyDataSetChanged();
                            }
                            // Entries 0 to 3 feed the four-position event grid. With fewer than
                            // four entries, neither grid gets an adapter.
                            if (mainBean.getAppindexinfun().size() >= 4) {
                                appindexinfun.addAll(mainBean.getAppindexinfun().subList(0, 4));
                                gridAdapter = new GridAdapter(MainActivity.this, appindexinfun);
                                event_grid.setAdapter(gridAdapter);
                                gridAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(request);
    }

}
