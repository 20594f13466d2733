/*
 * Runs the app's main tabbed screen, swapping five fragments in one container as the bottom-bar
 * tabs are tapped and recoloring the tab icons and labels to match. onCreate wires the views, then
 * starts three background checks: a server version check that can offer an update, a
 * face-registration query that can prompt the user, and, for a user whose sign flag is "0", a
 * sign-in statistics request that opens a popup window. Tab state lives in num (the selected tab
 * code) and current (the visible fragment), and every tab switch updates both together. Volley
 * requests run on mQueue, and their listeners update the UI.
 */
package com.ixvoto.zhipao.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belrovio.net.http.BizListener;
import com.belrovio.ui.UiUtils;
import com.belrovio.utils.DateUtils;
import com.ixvoto.manage.all.biz.ZhiDaoBiz;
import com.ixvoto.manage.all.model.CheckUserHasFaceResp;
import com.ixvoto.manage.all.model.TygyLoginResp;
import com.ixvoto.manage.all.utils.ZhiDaoSpUtils;
import com.ixvoto.qmzd.func.face.FaceScanActivity;
import com.ixvoto.qmzd.func.version.UpdateVersionActivity;
import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.fragments.JFShopFragment;
import com.ixvoto.zhipao.fragments.MainFragment;
import com.ixvoto.zhipao.fragments.MineFragment;
import com.ixvoto.zhipao.fragments.NearbyFragmentNew;
import com.ixvoto.zhipao.fragments.RankFragment;
import com.ixvoto.zhipao.modes.ResultQDBean;
import com.ixvoto.zhipao.modes.UserInfor;
import com.ixvoto.zhipao.tools.FinishEvent;
import com.belrovio.utils.gps.GpsUtils;
import com.google.gson.Gson;
import com.yeyclude.views.ToastUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跑的UI界面
 */
public class TrackActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set by the first back press and cleared by handler 3000 ms later. A second back press inside
     * that window sends the user to the home screen.
     */
    private boolean isExit = false;// 是否退出
    private LinearLayout ll_home, ll_nearby, ll_rank, ll_profile, ll_mine;

    private ImageView iv_home, iv_nearby, iv_rank, iv_profile, iv_mine;

    private TextView tv_home, tv_nearby, tv_rank, tv_profile, tv_mine;

    /**
     * Static, so any code holding the class can set it. While it is true, onClick ignores every
     * tab tap and onKeyDown swallows the back key.
     */
    public static boolean isLock = false; // 锁屏状态
    /**
     * Tab codes. Callers pass them as the "to" intent extra, and num stores them. The values only
     * need to be distinct from each other, from -1, and within this switch; HOME being 20 has no
     * effect beyond that.
     */
    private final int NEARBY = 4; // fragment
    private final int RANK = 5;
    private final int PROFILE = 6;
    private final int MINE = 7;

    private final int HOME = 20;

    public static boolean isShowSign = false;

    /**
     * Holds the most recently built update or showZC dialog. Each new one overwrites the
     * reference.
     */
    private Dialog dialog = null;

    private NearbyFragmentNew nearby;
    private RankFragment rank;
    private JFShopFragment profile;
    private MineFragment mine;
    private MainFragment main;
    /**
     * The fragment now shown, or null before the first tab switch. OnTabSelected checks it to
     * decide between a plain add and hiding the previous fragment first.
     */
    private Fragment current = null;

    /**
     * Anchor view passed to showAtLocation when popupHandler shows the sign-in popup.
     */
    View main_layout;// 加在popuwindow上面的布局

    /**
     * The inflated sign-in popup layout, kept so TOQdData's response can run initImage again on
     * the same views.
     */
    ViewGroup menuView;

    private PopupWindow popupWindow;

    /**
     * Local versionCode, compared with the server's version. It stays 0 if the lookup fails, so
     * any positive server version would then count as newer.
     */
    private int appversioncode;

    /**
     * Starts the screen without a "to" extra, so selectTab falls back to NEARBY.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TrackActivity.class);
        activity.startActivity(intent);
    }

    /**
     * One queue for every request in this class. It is created in onCreate before initviews queues
     * anything and is stopped in onDestroy.
     */
    private RequestQueue mQueue;

    /**
     * Source of the youke and isMine flags that gate or alter tab switching.
     */
    private MyApp app;

    /**
     * Code of the selected tab. onClick compares taps against it to skip reselecting the same tab.
     * The NEARBY branch sets it to -1 when the GPS check fails, so the next tap on that tab is not
     * skipped.
     */
    private int num = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        // Must be assigned before initviews, because selectTab reads app.youke.
        app = (MyApp) getApplication();
        getActionBar().hide();
        // Created before initviews, because getUpDate and possibly getQdData add requests to it
        // there.
        mQueue = Volley.newRequestQueue(TrackActivity.this);
        // Copied before initviews because getQdData builds its URL from this field. Later changes
        // to UserInfor.username are not picked up.
        username = UserInfor.username;
        initviews();
        checkFaceRegister();
    }

    /**
     * Asks the backend whether the current user has a face registered. The prompt appears only
     * when the answer's status is "0" and the stored reminder flag is still true. Confirming opens
     * FaceScanActivity with 0. Business failures and network errors are not overridden here, so
     * they add nothing beyond the listener's defaults.
     */
    private void checkFaceRegister() {
        ZhiDaoBiz.checkUserHasFace(this, false, UserInfor.username, new BizListener<CheckUserHasFaceResp>() {
            @Override
            public void onBusinessSuccess(CheckUserHasFaceResp resp) {
                // Only the literal status "0" leads to the prompt. Any other status, or a null
                // status, does nothing.
                if("0".equals(resp.status)){//未注册
                    if(!ZhiDaoSpUtils.getToddayFaceRegisterRemind()){
                        return;
                    }
                    // The flag is cleared before the dialog shows, so it stays off whether the
                    // user confirms or cancels. It stays off until other code sets it again.
                    ZhiDaoSpUtils.putToddayFaceRegisterRemind(false);
                    AlertDialog dialog=new AlertDialog.Builder(TrackActivity.this).setMessage("您可以录入人脸，来使用人脸登录").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FaceScanActivity.start(TrackActivity.this,0);
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化
     */
    private void initviews() {
        // Finds the tab views. Each tab's LinearLayout sends clicks to this activity's onClick;
        // the icon and text views are only recolored by OnTabSelected.
        tv_home = (TextView) this.findViewById(R.id.tv_home);
        iv_home = (ImageView) this.findViewById(R.id.iv_home);
        main_layout = this.findViewById(R.id.main_layout);
        ll_nearby = (LinearLayout) this.findViewById(R.id.ll_nearby);
        ll_nearby.setOnClickListener(this);
        tv_nearby = (TextView) this.findViewById(R.id.tv_nearby);
        iv_nearby = (ImageView) this.findViewById(R.id.iv_nearby);
        ll_rank = (LinearLayout) this.findViewById(R.id.ll_rank);
        ll_rank.setOnClickListener(this);
        tv_rank = (TextView) this.findViewById(R.id.tv_rank);
        iv_rank = (ImageView) this.findViewById(R.id.iv_rank);
        ll_profile = (LinearLayout) this.findViewById(R.id.ll_profile);
        ll_profile.setOnClickListener(this);
        tv_profile = (TextView) this.findViewById(R.id.tv_profile);
        iv_profile = (ImageView) this.findViewById(R.id.iv_profile);
        ll_mine = (LinearLayout) this.findViewById(R.id.ll_mine);
        ll_mine.setOnClickListener(this);
        tv_mine = (TextView) this.findViewById(R.id.tv_mine);
        iv_mine = (ImageView) this.findViewById(R.id.iv_mine);
        ll_home = (LinearLayout) this.findViewById(R.id.ll_home);
        ll_home.setOnClickListener(this);

        // Registered before selectTab so FinishEvent reaches onEventMainThread for the whole life
        // of the screen. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // 初始化Tab状态
        selectTab();

        // 检查app版本更新
        getUpDate();

        // The sign-in popup is requested only when user_sign is exactly "0". An empty value or the
        // literal text "null" skips the check. The date is stored as soon as the request is
        // queued, not when it succeeds, so on a given day only the first creation of this screen
        // asks. For example, if getCheckSignDate already equals todayYyyyMmDd, nothing is
        // requested.
        String user_sign = UserInfor.user_sign;
        if (!TextUtils.isEmpty(user_sign) && !user_sign.equals("null")) {
            if (user_sign.equals("0")) {
                if (!DateUtils.todayYyyyMmDd().equals(ZhiDaoSpUtils.getCheckSignDate())) {
                    getQdData();
                    ZhiDaoSpUtils.putCheckSignDate(DateUtils.todayYyyyMmDd());
                }
            }
        }
    }

    /**
     * Reads the installed versionCode, then fetches a JSON object with "versionText", "url" and
     * "version". The update dialog opens only when the url is non-empty and the local code is
     * lower. Example: local 12 and server 13 shows the dialog; server 12 shows nothing.
     */
    private void getUpDate() {
        try {
            appversioncode = getLocalVersion(this);
        } catch (Exception e) {
            Log.e("getversion", "==>" + e.toString());
        }
        String urlUpdate = "http://admin.example/collect/updateInfo.jhtml";
        StringRequest request = new StringRequest(urlUpdate,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("result", "==>" + response);
                        if (response != null && !TextUtils.isEmpty(response) && !response.trim().equals("")) {
                            String serverMsg = "";
                            String vurl = "";
                            int serverVersion = 0;
                            // Fields are read in order, and a JSONException keeps whatever was
                            // read before it. For example, if "version" is missing, serverVersion
                            // stays 0, 12 < 0 is false, and no dialog opens. If "versionText" is
                            // missing, vurl stays empty and the check is skipped.
                            try {
                                JSONObject obj = new JSONObject(response);
                                serverMsg = obj.getString("versionText");
                                vurl = obj.getString("url");
                                serverVersion = obj.getInt("version");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(vurl)) {
                                if (appversioncode < serverVersion) {
                                    upDateDialog(vurl, serverMsg);
                                }
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors are only logged. The user sees nothing, and no retry is
                // scheduled.
                Log.e("error", "==>" + error.toString());
            }
        });
        mQueue.add(request);
    }

    /**
     * Static helper that returns this package's versionCode from PackageManager. It returns 0 when
     * NameNotFoundException is thrown.
     */
    public static int getLocalVersion(Context ctx) {
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = ctx.getApplicationContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
            Log.e("version", "本软件的版本号：" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Builds one of two update prompts. With no server message, confirming opens
     * UpdateVersionActivity with vurl. With a message, the text is shown under a heading, and
     * confirming hands vurl to an ACTION_VIEW intent so another app opens the link. Both paths
     * store the dialog in the dialog field.
     */
    protected void upDateDialog(final String vurl, String serverMsg) {
        if (TextUtils.isEmpty(serverMsg)) {
            dialog = new AlertDialog.Builder(this).setTitle("更新提示")
                    .setMessage("是否立刻更新？")
                    .setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            UpdateVersionActivity.start(TrackActivity.this,vurl);
                        }
                    }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        } else {
            dialog = new AlertDialog.Builder(this).setTitle("更新提示")
                    .setMessage("更新内容：\n" + serverMsg)
                    .setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Unlike the branch above, this path leaves the download to whatever
                            // activity handles the URL, not to UpdateVersionActivity.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(vurl));
                            startActivity(intent);
                        }
                    }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            dialog.show();
        }

    }

    /**
     * 初始化Tab状态
     */
    private void selectTab() {
        // 获取传递进来的fragment的标示
        int to = this.getIntent().getIntExtra("to", NEARBY);
        // num takes the requested code before any switch, so the NEARBY branch of OnTabSelected
        // can see a failed first open (num already NEARBY while nearby is not shown) and reset it
        // to -1.
        num = to;
        // RANK, PROFILE and MINE are blocked for youke users, who get showZC instead and no tab
        // change. Unknown codes fall back to HOME. For example, "to" = 99 selects HOME and sets
        // num to HOME.
        switch (to) {
            case NEARBY:
                OnTabSelected(NEARBY);
                break;
            case RANK:
                if (app.youke) {
                    showZC();
                    break;
                }
                OnTabSelected(RANK);
                break;
            case PROFILE:
                if (app.youke) {
                    showZC();
                    break;
                }
                OnTabSelected(PROFILE);
                break;
            case MINE:
                if (app.youke) {
                    showZC();
                    break;
                }
                OnTabSelected(MINE);
                break;
            case HOME:
                OnTabSelected(HOME);
                break;
            default:
                OnTabSelected(HOME);
                num = HOME;
                break;
        }
    }

    /**
     * Prompts the user to complete their profile. The confirm button opens RegisterActivity with a
     * slide-left transition; the other button only closes the dialog.
     */
    private void showZC() {
        dialog = new AlertDialog.Builder(this).setTitle("温馨提示")
                .setMessage("请完善相关个人资料!谢谢!")
                .setPositiveButton("完善", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(TrackActivity.this,
                                RegisterActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Must come before selectTab, because selectTab reads the "to" extra from getIntent().
        // Without it the extra from the first launch would be used again.
        this.setIntent(intent);
        // 更新Tab状态
        selectTab();
    }

    /**
     * Switches the container to the tab for seledId. The target fragment is created on first use.
     * If nothing is shown yet it is just added; if it was added before, the current fragment is
     * hidden and the target shown; otherwise the current one is hidden and the target added.
     * Hidden fragments stay attached and keep their state. Then num and current are updated and
     * the tab bar is restyled: the chosen tab turns blue with its highlighted icon, and every
     * other tab turns black.
     */
    private void OnTabSelected(int seledId) {
        switch (seledId) {
            case HOME: {
                if (main == null) {
                    main = new MainFragment();
                }

                // The first switch has no fragment to hide, so the transaction only adds.
                if (current == null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.fragments_track, main);
                    ft.commit();
                } else {
                    if (main.isAdded()) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(current).show(main);
                        ft.commit();
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(current).add(R.id.fragments_track, main);
                        ft.commit();
                    }
                }
                // num and current are set right after commit. Later calls rely on them even though
                // the transaction runs asynchronously.
                num = HOME;
                current = main;

                // The HOME tab's selected icon is icon_home, and icon_home_off is its unselected
                // form. The other tabs use their plain icon when unselected.
                iv_home.setImageResource(R.drawable.icon_home);
                tv_home.setTextColor(getResources().getColor(R.color.word_blue));

                iv_nearby.setImageResource(R.drawable.icon_nearby);
                tv_nearby.setTextColor(getResources().getColor(R.color.word_black));

                iv_rank.setImageResource(R.drawable.icon_rank);
                tv_rank.setTextColor(getResources().getColor(R.color.word_black));

                tv_profile.setTextColor(getResources().getColor(R.color.word_black));
                iv_profile.setImageResource(R.drawable.icon_jfsc);

                iv_mine.setImageResource(R.drawable.icon_mine);
                tv_mine.setTextColor(getResources().getColor(R.color.word_black));

            }
            break;
            // The switch is abandoned when GpsUtils.initGPS returns false, leaving the previous
            // fragment and tab styling untouched.
            case NEARBY:
                // 检测系统gps是否已打开
                if (!GpsUtils.initGPS(TrackActivity.this)) {
                    // Example: start() launches with no extra, selectTab sets num to 4, and GPS is
                    // off while current is null. num becomes -1, so a later tap on ll_nearby
                    // passes onClick's num != NEARBY check and tries again.
                    if (num == NEARBY && (current == null || current != nearby)) {
                        num = -1;
                    }
                    return;
                }
                if (nearby == null)
                    nearby = new NearbyFragmentNew();
                if (current == null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.fragments_track, nearby);
                    ft.commit();
                } else {
                    if (nearby.isAdded()) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(current).show(nearby);
                        ft.commit();
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(current).add(R.id.fragments_track, nearby);
                        ft.commit();
                    }
                }

                num = NEARBY;
                current = nearby;

                iv_home.setImageResource(R.drawable.icon_home_off);
                tv_home.setTextColor(getResources().getColor(R.color.word_black));

                iv_nearby.setImageResource(R.drawable.icon_nearby_on);
                tv_nearby.setTextColor(getResources().getColor(R.color.word_blue));

                iv_rank.setImageResource(R.drawable.icon_rank);
                tv_rank.setTextColor(getResources().getColor(R.color.word_black));

                tv_profile.setTextColor(getResources().getColor(R.color.word_black));
                iv_profile.setImageResource(R.drawable.icon_jfsc);

                iv_mine.setImageResource(R.drawable.icon_mine);
                tv_mine.setTextColor(getResources().getColor(R.color.word_black));

                break;
            // Same show-or-add sequence as the other tabs, for RankFragment.
            case RANK:
                if (rank == null)
                    rank = new RankFragment();
                if (current == null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.fragments_track, rank);
                    ft.commit();
                } else {
                    if (rank.isAdded()) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(current).show(rank);
                        ft.commit();
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(current).add(R.id.fragments_track, rank);
                        ft.commit();
                    }
                }
                num = RANK;
                current = rank;

                iv_home.setImageResource(R.drawable.icon_home_off);
                tv_home.setTextColor(getResources().getColor(R.color.word_black));

                iv_nearby.setImageResource(R.drawable.icon_nearby);
                tv_nearby.setTextColor(getResources().getColor(R.color.word_black));

                iv_rank.setImageResource(R.drawable.icon_rank_on);
                tv_rank.setTextColor(getResources().getColor(R.color.word_blue));

                tv_profile.setTextColor(getResources().getColor(R.color.word_black));
                iv_profile.setImageResource(R.drawable.icon_jfsc);

                iv_mine.setImageResource(R.drawable.icon_mine);
                tv_mine.setTextColor(getResources().getColor(R.color.word_black));

                break;
            // The PROFILE code shows JFShopFragment, and its tab uses the icon_jfsc drawables.
            case PROFILE:
                if (profile == null)
                    profile = new JFShopFragment();
                if (current == null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.fragments_track, profile);
                    ft.commit();
                } else {
                    if (profile.isAdded()) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(current).show(profile);
                        ft.commit();
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(current).add(R.id.fragments_track, profile);
                        ft.commit();
                    }
                }
                num = PROFILE;
                current = profile;

                iv_home.setImageResource(R.drawable.icon_home_off);
                tv_home.setTextColor(getResources().getColor(R.color.word_black));

                iv_nearby.setImageResource(R.drawable.icon_nearby);
                tv_nearby.setTextColor(getResources().getColor(R.color.word_black));

                iv_rank.setImageResource(R.drawable.icon_rank);
                tv_rank.setTextColor(getResources().getColor(R.color.word_black));

                tv_profile.setTextColor(getResources().getColor(R.color.word_blue));
                iv_profile.setImageResource(R.drawable.icon_jfsc_on);

                iv_mine.setImageResource(R.drawable.icon_mine);
                tv_mine.setTextColor(getResources().getColor(R.color.word_black));

                break;
            // Same as the other tabs, except that an already-added MineFragment may be replaced.
            case MINE:
                if (mine == null)
                    mine = new MineFragment();
                if (current == null) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.add(R.id.fragments_track, mine);
                    ft.commit();
                } else {
                    if (mine.isAdded()) {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        // When app.isMine is true, the attached MineFragment is removed and a new
                        // instance is added in the same transaction, so the tab is rebuilt, not
                        // just shown. The flag is not cleared here, so this repeats on every entry
                        // while it stays true.
                        if (app.isMine) {
                            ft.remove(mine);
                            mine = new MineFragment();
                            ft.hide(current).add(R.id.fragments_track, mine);
                        } else {
                            ft.hide(current).show(mine);
                        }
                        ft.commit();
                    } else {
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.hide(current).add(R.id.fragments_track, mine);
                        ft.commit();
                    }
                }
                num = MINE;
                current = mine;

                iv_home.setImageResource(R.drawable.icon_home_off);
                tv_home.setTextColor(getResources().getColor(R.color.word_black));

                iv_nearby.setImageResource(R.drawable.icon_nearby);
                tv_nearby.setTextColor(getResources().getColor(R.color.word_black));

                iv_rank.setImageResource(R.drawable.icon_rank);
                tv_rank.setTextColor(getResources().getColor(R.color.word_black));

                tv_profile.setTextColor(getResources().getColor(R.color.word_black));
                iv_profile.setImageResource(R.drawable.icon_jfsc);

                iv_mine.setImageResource(R.drawable.icon_mine_on);
                tv_mine.setTextColor(getResources().getColor(R.color.word_blue));

                break;
        }
    }

    /**
     * Tab bar click handler. Taps are ignored while isLock is set. RANK, PROFILE and MINE show
     * showZC for youke users. Every tab is switched only when num differs from its code, which
     * avoids an empty hide-and-show of the same fragment.
     */
    @Override
    public void onClick(View v) {
        if (isLock)
            return;
        switch (v.getId()) {
            case R.id.ll_home:
                if (num != HOME)
                    OnTabSelected(HOME);
                break;
            case R.id.ll_nearby:
                if (num != NEARBY)
                    OnTabSelected(NEARBY);
                break;
            case R.id.ll_rank:
                if (app.youke) {
                    showZC();
                    break;
                }
                if (num != RANK)
                    OnTabSelected(RANK);
                break;
            case R.id.ll_profile:
                if (app.youke) {
                    showZC();
                    break;
                }
                if (num != PROFILE)
                    OnTabSelected(PROFILE);
                break;
            case R.id.ll_mine:
                if (app.youke) {
                    showZC();
                    break;
                }
                if (num != MINE)
                    OnTabSelected(MINE);
                break;
        }
    }

    /**
     * greenrobot EventBus calls this by its onEventMainThread name on the main thread whenever a
     * FinishEvent is posted, and this screen closes.
     */
    public void onEventMainThread(FinishEvent event) {
        finish();
    }

    /**
     * Teardown undoes what onCreate and initviews set up: the EventBus registration, the pending
     * popup message and the request queue.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Clears the delayed message from initPopuWindow, so popupHandler does not try to show the
        // popup after the activity is gone.
        popupHandler.removeCallbacksAndMessages(null);
        // Stopping the queue keeps pending responses from reaching listeners that update this
        // activity's views.
        mQueue.stop();
        super.onDestroy();
    }

    /**
     * One reused Toast, so repeated calls replace the text and do not queue new toasts.
     */
    private Toast mToast;

    /**
     * 显示toast
     */
    private void showToast(String content) {
        if (mToast == null) {
            mToast = Toast.makeText(this, content, Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            mToast.setText(content);
        }
        mToast.show();
    }

    /**
     * Back-key handling. While isLock is set, the key is swallowed. The first press shows a hint
     * and opens a 3000 ms window. A second press inside it launches the home screen, which moves
     * the app to the background without finishing this activity. Example: presses at 0 s and 2 s
     * go home; presses at 0 s and 4 s count as two first presses.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLock) {
                return false;
            }
            if (!isExit) {
                isExit = true;
                showToast(this.getBaseContext().getResources().getString(R.string.again_exit));

                handler.sendEmptyMessageDelayed(0, 3000);
                return true;
            } else {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any message it receives clears isExit. onKeyDown sends it with a 3000 ms delay.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Appended to both sign-in URLs. It is set once in onCreate and is not updated by
     * refreshUserInfo.
     */
    private String username = "";

    /**
     * Popup views found in initPopuWindow. TOQdData's response writes to them again, so they must
     * stay non-null after the popup is built.
     */
    TextView has_qd_day, licheng, leiji_lc, jc_day, txt_zjc, txt_vs;
    private ImageView img_close;
    TextView btn_qiandao;
    private ToastUtils qd;
    /**
     * Builds the sign-in popup from one statistics response. It inflates the layout, sizes a
     * focusable window, fills in the counters and day slots, and asks popupHandler to show it one
     * second later. Only the close image dismisses it, since outside touches don't.
     */
    @SuppressLint("InflateParams")
    private void initPopuWindow(ResultQDBean data) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = (ViewGroup) inflater.inflate(R.layout.qiandao_popuwindow, null, true);

        int mScreenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int mScreenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The width is two-thirds plus one-seventh of the screen width, and the height is
        // three-quarters of the screen height, all with integer division. Example: 1080×1920 gives
        // 720 + 154 = 874 wide and 1440 high.
        popupWindow = new PopupWindow(menuView, mScreenWidth * 2 / 3 + mScreenWidth / 7, mScreenHeight * 3 / 4, true);
        // 设置来击屏幕外 是否取消PopupWindow
        popupWindow.setOutsideTouchable(false);
        // 设置PopupWindow可以获得焦点
        popupWindow.setFocusable(true);
        // Undoes the 0.5 dimming that popupHandler applies, however the popup is dismissed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 设置背景颜色变亮
                backgroundAlpha(1f);
            }
        });
        has_qd_day = (TextView) menuView.findViewById(R.id.has_qd_day);
        licheng = (TextView) menuView.findViewById(R.id.licheng);
        leiji_lc = (TextView) menuView.findViewById(R.id.leiji_lc);
        jc_day = (TextView) menuView.findViewById(R.id.jc_day);
        txt_zjc = (TextView) menuView.findViewById(R.id.txt_zjc);
        txt_vs = (TextView) menuView.findViewById(R.id.txt_vs);

        img_close = (ImageView) menuView.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        btn_qiandao = (TextView) menuView.findViewById(R.id.btn_qiandao);
        // Sign-in button. TOQdData sends the request and disables this button on success.
        btn_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TOQdData();
            }
        });
        // Must run after the findViewById calls above, because initImage may hide jc_day and
        // txt_vs and set txt_zjc.
        initImage(menuView, data);


        has_qd_day.setText(data.getData().getTotalSignDayNum());
        leiji_lc.setText(data.getData().getTotalConsum());
        // TotalMiles must be a plain integer string for Integer.parseInt. It is rounded to
        // hundreds and then divided by 10, which is the value divided by 1000 with one decimal.
        // Example: "12345" gives 123.45, which rounds to 123, shown as 12.3.
        if (data.getData().getTotalMiles() != null && !data.getData().getTotalMiles().equals("")) {
            licheng.setText(""
                    + Math.round(Integer.parseInt(data.getData().getTotalMiles()) / 100.0) / 10.0);
        }
        jc_day.setText(data.getData().getTotalDay());

        // Showing is deferred through popupHandler. onDestroy removes this pending message.
        popupHandler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * One slot image per day, up to 31. initImage marks the first TotalSignDayNum of them.
     */
    private ImageView person1, person2, person3, person4, person5, person6, person7, person8, person9, person10,
            person11, person12, person13, person14, person15, person16, person17, person18, person19, person20,
            person21, person22, person23, person24, person25, person26, person27, person28, person29, person30,
            person31;

    private ImageView img1, img2, img3, img4, img5, img6, img7, img8, img9, img10, img11, img12, img13, img14, img15,
            img16, img17, img18, img19, img20, img21, img22, img23, img24, img25, img26, img27, img28, img29, img30,
            img31;

    /**
     * Parses TotalSignDayNum as n (it must be an integer string). It marks slots person1..personN
     * as pressed, using the gift drawable for slots 7, 14, 21 and 28, and makes img1..imgN
     * visible. It only turns slots on and never resets them, so running it again with a higher
     * count just adds slots. Example: n = 15 marks slots 1–15, with gifts on 7 and 14, and shows
     * img1–img15.
     */
    private void initImage(View view, ResultQDBean data) {
        person1 = (ImageView) view.findViewById(R.id.person1);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 1)
            person1.setBackgroundResource(R.drawable.icon_man_press);
        person2 = (ImageView) view.findViewById(R.id.person2);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 2)
            person2.setBackgroundResource(R.drawable.icon_man_press);
        person3 = (ImageView) view.findViewById(R.id.person3);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 3)
            person3.setBackgroundResource(R.drawable.icon_man_press);
        person4 = (ImageView) view.findViewById(R.id.person4);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 4)
            person4.setBackgroundResource(R.drawable.icon_man_press);
        person5 = (ImageView) view.findViewById(R.id.person5);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 5)
            person5.setBackgroundResource(R.drawable.icon_man_press);
        person6 = (ImageView) view.findViewById(R.id.person6);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 6)
            person6.setBackgroundResource(R.drawable.icon_man_press);
        person7 = (ImageView) view.findViewById(R.id.person7);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 7)
            person7.setBackgroundResource(R.drawable.icon_gift_press);
        person8 = (ImageView) view.findViewById(R.id.person8);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 8)
            person8.setBackgroundResource(R.drawable.icon_man_press);
        person9 = (ImageView) view.findViewById(R.id.person9);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 9)
            person9.setBackgroundResource(R.drawable.icon_man_press);
        person10 = (ImageView) view.findViewById(R.id.person10);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 10)
            person10.setBackgroundResource(R.drawable.icon_man_press);
        person11 = (ImageView) view.findViewById(R.id.person11);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 11)
            person11.setBackgroundResource(R.drawable.icon_man_press);
        person12 = (ImageView) view.findViewById(R.id.person12);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 12)
            person12.setBackgroundResource(R.drawable.icon_man_press);
        person13 = (ImageView) view.findViewById(R.id.person13);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 13)
            person13.setBackgroundResource(R.drawable.icon_man_press);
        person14 = (ImageView) view.findViewById(R.id.person14);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 14)
            person14.setBackgroundResource(R.drawable.icon_gift_press);
        person15 = (ImageView) view.findViewById(R.id.person15);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 15)
            person15.setBackgroundResource(R.drawable.icon_man_press);
        person16 = (ImageView) view.findViewById(R.id.person16);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 16)
            person16.setBackgroundResource(R.drawable.icon_man_press);
        person17 = (ImageView) view.findViewById(R.id.person17);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 17)
            person17.setBackgroundResource(R.drawable.icon_man_press);
        person18 = (ImageView) view.findViewById(R.id.person18);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 18)
            person18.setBackgroundResource(R.drawable.icon_man_press);
        person19 = (ImageView) view.findViewById(R.id.person19);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 19)
            person19.setBackgroundResource(R.drawable.icon_man_press);
        person20 = (ImageView) view.findViewById(R.id.person20);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 20)
            person20.setBackgroundResource(R.drawable.icon_man_press);
        person21 = (ImageView) view.findViewById(R.id.person21);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 21)
            person21.setBackgroundResource(R.drawable.icon_gift_press);
        person22 = (ImageView) view.findViewById(R.id.person22);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 22)
            person22.setBackgroundResource(R.drawable.icon_man_press);
        person23 = (ImageView) view.findViewById(R.id.person23);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 23)
            person23.setBackgroundResource(R.drawable.icon_man_press);
        person24 = (ImageView) view.findViewById(R.id.person24);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 24)
            person24.setBackgroundResource(R.drawable.icon_man_press);
        person25 = (ImageView) view.findViewById(R.id.person25);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 25)
            person25.setBackgroundResource(R.drawable.icon_man_press);
        person26 = (ImageView) view.findViewById(R.id.person26);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 26)
            person26.setBackgroundResource(R.drawable.icon_man_press);
        person27 = (ImageView) view.findViewById(R.id.person27);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 27)
            person27.setBackgroundResource(R.drawable.icon_man_press);
        person28 = (ImageView) view.findViewById(R.id.person28);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 28)
            person28.setBackgroundResource(R.drawable.icon_gift_press);
        person29 = (ImageView) view.findViewById(R.id.person29);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 29)
            person29.setBackgroundResource(R.drawable.icon_man_press);
        person30 = (ImageView) view.findViewById(R.id.person30);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 30)
            person30.setBackgroundResource(R.drawable.icon_man_press);
        person31 = (ImageView) view.findViewById(R.id.person31);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 31)
            person31.setBackgroundResource(R.drawable.icon_man_press);

        img1 = (ImageView) view.findViewById(R.id.img1);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 1)
            img1.setVisibility(View.VISIBLE);
        img2 = (ImageView) view.findViewById(R.id.img2);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 2)
            img2.setVisibility(View.VISIBLE);
        img3 = (ImageView) view.findViewById(R.id.img3);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 3)
            img3.setVisibility(View.VISIBLE);
        img4 = (ImageView) view.findViewById(R.id.img4);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 4)
            img4.setVisibility(View.VISIBLE);
        img5 = (ImageView) view.findViewById(R.id.img5);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 5)
            img5.setVisibility(View.VISIBLE);
        img6 = (ImageView) view.findViewById(R.id.img6);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 6)
            img6.setVisibility(View.VISIBLE);
        img7 = (ImageView) view.findViewById(R.id.img7);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 7)
            img7.setVisibility(View.VISIBLE);
        img8 = (ImageView) view.findViewById(R.id.img8);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 8)
            img8.setVisibility(View.VISIBLE);
        img9 = (ImageView) view.findViewById(R.id.img9);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 9)
            img9.setVisibility(View.VISIBLE);
        img10 = (ImageView) view.findViewById(R.id.img10);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 10)
            img10.setVisibility(View.VISIBLE);
        img11 = (ImageView) view.findViewById(R.id.img11);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 11)
            img11.setVisibility(View.VISIBLE);
        img12 = (ImageView) view.findViewById(R.id.img12);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 12)
            img12.setVisibility(View.VISIBLE);
        img13 = (ImageView) view.findViewById(R.id.img13);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 13)
            img13.setVisibility(View.VISIBLE);
        img14 = (ImageView) view.findViewById(R.id.img14);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 14)
            img14.setVisibility(View.VISIBLE);
        img15 = (ImageView) view.findViewById(R.id.img15);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 15)
            img15.setVisibility(View.VISIBLE);
        img16 = (ImageView) view.findViewById(R.id.img16);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 16)
            img16.setVisibility(View.VISIBLE);
        img17 = (ImageView) view.findViewById(R.id.img17);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 17)
            img17.setVisibility(View.VISIBLE);
        img18 = (ImageView) view.findViewById(R.id.img18);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 18)
            img18.setVisibility(View.VISIBLE);
        img19 = (ImageView) view.findViewById(R.id.img19);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 19)
            img19.setVisibility(View.VISIBLE);
        img20 = (ImageView) view.findViewById(R.id.img20);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 20)
            img20.setVisibility(View.VISIBLE);
        img21 = (ImageView) view.findViewById(R.id.img21);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 21)
            img21.setVisibility(View.VISIBLE);
        img22 = (ImageView) view.findViewById(R.id.img22);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 22)
            img22.setVisibility(View.VISIBLE);
        img23 = (ImageView) view.findViewById(R.id.img23);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 23)
            img23.setVisibility(View.VISIBLE);
        img24 = (ImageView) view.findViewById(R.id.img24);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 24)
            img24.setVisibility(View.VISIBLE);
        img25 = (ImageView) view.findViewById(R.id.img25);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 25)
            img25.setVisibility(View.VISIBLE);
        img26 = (ImageView) view.findViewById(R.id.img26);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 26)
            img26.setVisibility(View.VISIBLE);
        img27 = (ImageView) view.findViewById(R.id.img27);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 27)
            img27.setVisibility(View.VISIBLE);
        img28 = (ImageView) view.findViewById(R.id.img28);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 28)
            img28.setVisibility(View.VISIBLE);
        img29 = (ImageView) view.findViewById(R.id.img29);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 29)
            img29.setVisibility(View.VISIBLE);
        img30 = (ImageView) view.findViewById(R.id.img30);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 30)
            img30.setVisibility(View.VISIBLE);
        img31 = (ImageView) view.findViewById(R.id.img31);
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 31)
            img31.setVisibility(View.VISIBLE);
        // From 28 days on, the remaining-day views are hidden and a message says all of the
        // month's extra rewards are earned. 28 is also the last slot that uses the gift drawable.
        if (Integer.parseInt(data.getData().getTotalSignDayNum()) >= 28) {
            jc_day.setVisibility(View.GONE);
            txt_vs.setVisibility(View.GONE);
            txt_zjc.setText("您已获得当月签到全部额外奖励");
        }
    }
    /**
     * Endpoint for the sign-in statistics. getQdData appends the username.
     */
    static private String url_popuwindow = "http://203.0.113.1:5004/tapi/jifen/qryp100001.action?username=";

    /**
     * On message 0 it dims the window and shows the popup centered over main_layout. Only
     * initPopuWindow sends that message, after popupWindow is assigned.
     */
    private Handler popupHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                backgroundAlpha(0.5f);
                popupWindow.showAtLocation(main_layout, Gravity.CENTER, 0, 0);
                popupWindow.update();
            }
        }
    };

    /**
     * Sets the alpha of the whole activity window, within 0.0–1.0. It is 0.5 while the popup is up
     * and 1 after it is dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Fetches the sign-in statistics for username and turns a non-empty response into the popup.
     * Gson returns null only for blank JSON, which skips the popup. Errors are ignored, so the
     * popup simply doesn't appear.
     */
    private void getQdData() {
        String url = url_popuwindow + username;
        Log.e("url", "==>" + url);
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        if (response != null && !response.equals("")) {
                            ResultQDBean data = gson.fromJson(response, ResultQDBean.class);
                            if (data != null) {
                                initPopuWindow(data);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        mQueue.add(request);
    }

    /**
     * Endpoint that records today's sign-in. TOQdData appends the username.
     */
    static private String url_qiandao = "http://203.0.113.1:5004/tapi/jifen/qryp100002.action?username=";

    /**
     * Sends the sign-in request for username. showToastAlong is called before the request, and
     * cancel is called in both the response and error listeners.
     */
    private void TOQdData() {
        String url = url_qiandao + username;
        Log.e("url", "==>" + url);
        qd = new ToastUtils(TrackActivity.this);
        qd.showToastAlong();
        StringRequest request = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        if (response != null && !response.equals("")) {
                            ResultQDBean data = gson.fromJson(response, ResultQDBean.class);

                            // Only status "1" changes the popup. The button is disabled and
                            // relabeled, the counters are rewritten with the same mileage rounding
                            // as initPopuWindow, and initImage runs again on menuView to mark the
                            // new day.
                            if (data != null && "1".equals(data.getStatus())) {
                                btn_qiandao.setBackgroundResource(R.drawable.btn_has_qiandao);
                                btn_qiandao.setText("已签到");
                                btn_qiandao.setEnabled(false);

                                has_qd_day.setText(data.getData().getTotalSignDayNum());
                                leiji_lc.setText(data.getData().getTotalConsum());
                                if (data.getData().getTotalMiles() != null
                                        && !data.getData().getTotalMiles().equals("")) {
                                    licheng.setText(""
                                            + Math.round(Integer.parseInt(data.getData().getTotalMiles()) / 100.0) / 10.0);
                                }
                                jc_day.setText(data.getData().getTotalDay());

                                initImage(menuView, data);
                            }
                        }
                        // Runs for every response that reached this listener, including an empty
                        // body or a status other than "1". Network errors skip refreshUserInfo.
                        qd.cancel();
                        refreshUserInfo();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                qd.cancel();
            }
        });
        mQueue.add(request);
    }

    /**
     * When a login is stored, logs in again with the saved credentials to refresh the user's data.
     * On success it refreshes the static UserInfor fields, saves userid and username to the
     * "zhipao" preferences, clears youke, and then calls getUserInfo. Failures just fall through
     * to the listener's default handling.
     */
    private void refreshUserInfo() {
        if(ZhiDaoSpUtils.isLogin()){
            ZhiDaoBiz.tygyLogin(this, true,  ZhiDaoSpUtils.getLoginUsername(), ZhiDaoSpUtils.getLoginPassword(),null,new BizListener<TygyLoginResp>(){

                @Override
                public void onBusinessSuccess(TygyLoginResp resp) {
                    UiUtils.showToastShort(TrackActivity.this, "登录成功");
                    // Every field is copied from ZhiDaoSpUtils.getLoginResp(), not from the resp
                    // parameter. The id and user_status numbers are turned into strings by
                    // concatenation.
                    UserInfor.userid = ZhiDaoSpUtils.getLoginResp().id + "";
                    UserInfor.username = ZhiDaoSpUtils.getLoginResp().user_name;
                    UserInfor.nickname = ZhiDaoSpUtils.getLoginResp().nick_name;
                    UserInfor.avatar = ZhiDaoSpUtils.getLoginResp().img_url;
                    UserInfor.status = ZhiDaoSpUtils.getLoginResp().user_status + "";
                    UserInfor.points = ZhiDaoSpUtils.getLoginResp().points;
                    UserInfor.sign = ZhiDaoSpUtils.getLoginResp().sign;
                    UserInfor.user_points = ZhiDaoSpUtils.getLoginResp().user_points;
                    UserInfor.user_lev = ZhiDaoSpUtils.getLoginResp().user_lev;
                    UserInfor.user_sign = ZhiDaoSpUtils.getLoginResp().user_sign;
                    UserInfor.userType = ZhiDaoSpUtils.getLoginResp().userType;

                    SharedPreferences sp = getSharedPreferences("zhipao", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("userid", UserInfor.userid);
                    edit.putString("username", UserInfor.username);
                    // commit writes the two keys synchronously before the next step continues.
                    edit.commit();
                    ((MyApp) getApplication()).youke = false;
                    // The result is not used here: success does nothing, and the failure overrides
                    // only call super.
                    ZhiDaoBiz.getUserInfo(TrackActivity.this, false, ZhiDaoSpUtils.getZhiDaoUsername(),new BizListener<String>(){
                        @Override
                        public void onBusinessFail(String code, String msg) {
                            super.onBusinessFail(code, msg);
                        }

                        @Override
                        public void onNetException(Throwable e) {
                            super.onNetException(e);
                        }

                        @Override
                        public void onBusinessSuccess(String resp) {

                        }
                    });

                }
                @Override
                public void onBusinessFail(String code, String msg) {
                    super.onBusinessFail(code, msg);
                }

                @Override
                public void onNetException(Throwable e) {
                    super.onNetException(e);
                }
            });
        }
    }

    /**
     * Public entry for other code. It selects the NEARBY tab, not HOME. num is set to NEARBY
     * first, so if the GPS check fails while nearby isn't shown, OnTabSelected resets num to -1
     * and a later tap on that tab tries again.
     */
    public void setHOME() {
        num = NEARBY;
        OnTabSelected(NEARBY);
    }
}
