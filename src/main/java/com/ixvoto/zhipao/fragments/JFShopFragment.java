/*
 * Shows a points shop: the user's profile, point and level figures, a completion bar and a grid of
 * goods that can be exchanged for points. onCreateView builds the image options and the info
 * popup, binds the views, then sends two Volley requests on the shared mQueue: getPerson loads
 * nickname and avatar, and getData loads the goods list and point data. Tapping a goods item whose
 * state is "1" runs a server-side check, then a confirmation dialog, then the exchange call, and a
 * successful exchange reloads the shop data through getData. Each request resolves the username
 * from UserInfor.username and falls back to SharedPreferences when that is empty. onDestroyView
 * stops the queue.
 */
package com.ixvoto.zhipao.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

public class JFShopFragment extends Fragment implements View.OnClickListener {


    /**
     * Base prefix for avatar images: the relative image path from the profile response or from
     * UserInfor.avatar is appended to it to form the full image address.
     */
    private final String AVATAR = "http://www.sportsapp.example/trail/images/logo_personal/";
    private PopupWindow popupWindow;
    private ViewGroup menuView;
    private SharedPreferences shared;
    /**
     * Preferences file and key read for the username whenever UserInfor.username is empty.
     */
    private final String SP_NAME = "zhipao";
    private final String USERNAME = "username";
    /**
     * getPerson sends a profile request only when this base is non-empty; otherwise it shows the
     * cached UserInfor nickname and avatar.
     */
    private final String APP = URLDATA.APP;
    /**
     * getPerson only tests this for emptiness and writes its request path inline, so because this
     * is a non-empty constant, the choice of branch there depends on APP alone.
     */
    private final String urls = "tapi/info/qry06001.action?username=";

    /**
     * 图片加载
     */
    private DisplayImageOptions options;

    /**
     * Created for each view in onCreateView, shared by getData and getPerson, and stopped in
     * onDestroyView.
     */
    private RequestQueue mQueue;
    /**
     * Replaced by each successful getData response whose goods list is non-empty; the grid click
     * handler indexes into it by tapped position.
     */
    private List<ShopBean> listItems;
    private ShopListAdapter adapter;
    private NoScrollGridView sp_grid;
    private ImageButton ibtn_back;
    /**
     * The field named view is the filler TextView after the completion bar; it is separate from
     * the local view variables in onCreateView and initviews.
     */
    private TextView tv_nickname,txt_kdhjf,txt_mqdj, txt_ksdj,txt_needpoints, tv_per,tv_finish, view;
    private Button btn_jfxz;
    //数据加载进度条
    private ToastUtils jfjl;
    /**
     * jfjl is the loading indicator for shop data and tu the one for the profile; each is
     * cancelled on both the success path and the error path of its request.
     */
    private ToastUtils tu;
    private ImageView iv_avatar;//头像
    private ImageView icon_level;//等级
    /**
     * Anchor view that the points info popup is centred on.
     */
    private View fragment_view;//popwindow显示位置


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view itself.
        final View view = inflater.inflate(R.layout.jfsc_fragment, container, false);
        getActivity().getActionBar().hide();
        mQueue = Volley.newRequestQueue(getActivity());
        shared = getActivity().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Every avatar load uses these options: a placeholder drawable when the URI is empty or
        // loading fails, the view reset before loading, disk caching, and RGB_565 bitmaps, which
        // use two bytes per pixel instead of four for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg_null_avatar)
                .showImageOnFail(R.drawable.bg_null_avatar)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInRoundedBitmapDisplayer(DensityUtil.dip2px(getActivity(), 48), 300))
                .build();
        initPopuWindow();
        // Views must be bound before getPerson and getData, because their callbacks write into
        // tv_nickname, the point labels and the grid.
        initviews(view);
        getPerson();
        getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stopping the queue keeps its dispatchers from running further requests once the view is
        // gone.
        if (mQueue != null) {
            mQueue.stop();
        }
    }

    private void initviews(View view) {

        ibtn_back = (ImageButton) view.findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(this);
        fragment_view = view.findViewById(R.id.fragment_view);
        tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        txt_kdhjf = (TextView) view.findViewById(R.id.txt_kdhjf);
        txt_mqdj = (TextView) view.findViewById(R.id.txt_mqdj);
        txt_ksdj = (TextView) view.findViewById(R.id.txt_ksdj);
        tv_per= (TextView)view.findViewById(R.id.tv_per);
        tv_finish=(TextView)view.findViewById(R.id.tv_finish);
        this.view= (TextView)view.findViewById(R.id.view);
        txt_needpoints = (TextView) view.findViewById(R.id.txt_needpoints);
        iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        icon_level= (ImageView) view.findViewById(R.id.icon_level);
        btn_jfxz = (Button) view.findViewById(R.id.btn_fragment_jfxz);
        btn_jfxz.setOnClickListener(this);
        sp_grid = (NoScrollGridView) view.findViewById(R.id.sp_grid);
        sp_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //判断商品是否可兑换
                if(listItems.get(position).getGoodsState().equals("1")) {
                    String username = UserInfor.username;
                    if (TextUtils.isEmpty(username)) {
                        username = shared.getString(USERNAME, "");
                    }
                    // Final copies let the nested anonymous listeners capture the goods id and the
                    // resolved username.
                    final String goodsId = listItems.get(position).goodsId;
                    final String finalUsername = username;
                    // The exchange takes two steps: the check call must succeed before the
                    // confirmation dialog appears, and only the dialog's positive button sends
                    // jfExchange.
                    JfBusiness.checkJfExchange(username, goodsId, new JfBusiness.CheckJfExchangeListener() {
                        @Override
                        public void onSuccess(CheckJfExchangeResp resp) {
                            new AlertDialog.Builder(getActivity()).setTitle(null).setMessage("确认兑换吗？").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    JfBusiness.jfExchange(finalUsername, goodsId, new JfBusiness.JfExchangeListener() {
                                        @Override
                                        public void onSuccess(JfExchangeResp resp) {
                                            UiUtils.showToastShort(getActivity(), "兑换成功");
                                            // Reloading refreshes the available points and the
                                            // goods states after the server has deducted the
                                            // exchange.
                                            getData();
                                        }

                                        @Override
                                        public void onFail(String s) {
                                            // Appending an empty string turns a null failure
                                            // message into the text "null" instead of passing null
                                            // to the toast.
                                            UiUtils.showToastShort(getActivity(), s + "");
                                        }
                                    });
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).setCancelable(true).show();
                        }

                        @Override
                        public void onFail(String s) {
                            // A failed check shows the server message, and no confirmation dialog
                            // is opened.
                            UiUtils.showToastShort(getActivity(), s);
                        }
                    });
                }
            }
        });
        view.findViewById(R.id.btn_fragment_dhgz).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fragment_jfxz:
                // Dims the window to half opacity before the popup shows; the popup's dismiss
                // listener restores full opacity.
                backgroundAlpha(0.5f);
                popupWindow.showAtLocation(fragment_view, Gravity.CENTER, 0, 0);
                popupWindow.update();
                break;
            case R.id.btn_fragment_dhgz:
                // Opens the exchange rules dialog, whose close image is its only dismiss control
                // wired here.
                final Dialog dialog = DialogHelper.showCustomDialog(getActivity(), R.layout.zhidao_dialog_jfshop_dhgz);
                dialog.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.ibtn_back:
                break;
        }
    }

    //从服务器上请求数据
    private void getData() {
        // A new indicator is made on every call, including the reload after an exchange, and it
        // stays up until the success or error callback cancels it.
        jfjl = new ToastUtils(getActivity());
        jfjl.showToastAlong();
        String username = UserInfor.username;
        if (TextUtils.isEmpty(username)){
            username = shared.getString(USERNAME, "");
        }
        String url = "http://203.0.113.10:5004/tapi/jifen/qryp100004.action?username=" + username;
        Log.e("url", "==>"+url);
        StringRequest request = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonObject) {
                Gson gson = new Gson();
                // A null or empty body skips parsing, but the indicator is still cancelled after
                // this block.
                if (jsonObject != null && !jsonObject.equals("")) {
                    ResultJfShopBean result = gson.fromJson(jsonObject, ResultJfShopBean.class);
                    if (result != null) {
                        listItems = result.getGoods();
                        // The adapter is replaced only when the list is non-empty, so an empty
                        // response leaves the grid showing the previous adapter's items while
                        // listItems already holds the empty list.
                        if (listItems.size() > 0){
                            adapter = new ShopListAdapter(getActivity(), listItems);
                            sp_grid.setAdapter(adapter);
                        }
                        txt_kdhjf.setText("可兑换积分:" + result.getData().getAvai_point());
                        txt_mqdj.setText("lv" + result.getData().getCurr_lev());
                        txt_ksdj.setText("lv" + result.getData().getNext_lev());
                        txt_needpoints.setText(result.getData().getNeed_point());

                        // userType values "1" to "4" pick one of four level badges; empty, the
                        // text "null" or any other value leaves the badge background unchanged.
                        if (!TextUtils.isEmpty(result.getData().getUserType()) && !result.getData().getUserType().equals("null")){
                            if (result.getData().getUserType().equals("1")){
                                icon_level.setBackgroundResource(R.drawable.icon_ydxr);
                            }else if (result.getData().getUserType().equals("2")){
                                icon_level.setBackgroundResource(R.drawable.icon_yddr);
                            }else if (result.getData().getUserType().equals("3")){
                                icon_level.setBackgroundResource(R.drawable.icon_ydjj);
                            }else if (result.getData().getUserType().equals("4")){
                                icon_level.setBackgroundResource(R.drawable.icon_ydds);
                            }
                        }

                        //完成度
                        String comle = result.getData().getComplete_rate()+"%";
                        // The rate is joined with "%", so a null rate becomes "null%" and an empty
                        // one becomes "%", and both fall back to "0%".
                        if (TextUtils.isEmpty(comle) || comle.equals("null%") || comle.equals("%")){
                            comle = "0%";
                        }

                        tv_per.setText(comle);
                        // Strips the trailing "%" and parses the rest, for example "37%" gives 37.
                        int position = Integer.parseInt(comle.substring(0, comle.length()-1));

                        // Rates of 100 or more get the full-bar background and anything lower gets
                        // the partial one.
                        if (position>99){
                            tv_finish.setBackgroundResource(R.drawable.bg_full_finish2);
                        }else{
                            tv_finish.setBackgroundResource(R.drawable.bg_full_finish1);
                        }

                        // The 24dp row is split by layout weights position and 100 minus position,
                        // so 37 gives a 37 to 63 split with the filler shown; at 100 or more the
                        // filler is hidden and tv_finish keeps its previous layout params.
                        if (position < 100){

                            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(getActivity(), 24),position);
                            tv_finish.setLayoutParams(lp1);

                            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(getActivity(), 24),100-position);
                            view.setLayoutParams(lp2);
                            view.setVisibility(View.VISIBLE);
                        }else{
                            view.setVisibility(View.GONE);
                        }

                    }

                }
                // Cancelled on this path and in the error listener, so the indicator goes away
                // whatever the response.
                jfjl.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                jfjl.cancel();
            }
        });
        mQueue.add(request);
    }


    //获取个人头像
    private void getPerson() {
        String username = UserInfor.username;
        if (TextUtils.isEmpty(username)){
            username = shared.getString(USERNAME, "");
        }
        // The profile request goes to the APP base, while the shop data in getData uses its own
        // fixed host.
        String url = APP + "tapi/info/qry06001.action?username=" + username;
        // Offline branch: the header is filled from UserInfor cached fields and no loading
        // indicator is shown.
        if (TextUtils.isEmpty(APP) || TextUtils.isEmpty(urls)){
            String nickname = UserInfor.nickname;
            tv_nickname.setText(nickname);
            String avatar = UserInfor.avatar;
            if (avatar.equals("null") || TextUtils.isEmpty(avatar)){
                iv_avatar.setImageResource(R.drawable.bg_null_avatar);
            }else{
                ImageLoader.getInstance().displayImage(AVATAR + avatar, iv_avatar, options);
            }
        }else{
            tu = new ToastUtils(getActivity());
            tu.showToastAlong();
            StringRequest request = new StringRequest(url, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Bodies that are empty, the text "null" or an empty JSON object are ignored,
                    // and only the indicator is cancelled.
                    if (!TextUtils.isEmpty(s) && !s.equals("null") && !s.equals("{}")) {
                        try {
                            JSONObject object1 = new JSONObject(s);
                            // Only state "1" updates the header; any other state leaves the
                            // nickname and avatar as they were.
                            if (object1.getString("state").equals("1")) {
                                JSONObject obj = object1.getJSONObject("personalInfo");
                                String image_Url = obj.getString("image_url");
                                if (!TextUtils.isEmpty(image_Url) && !image_Url.equals("null")) {
                                    ImageLoader.getInstance().displayImage(AVATAR + image_Url, iv_avatar, options);
                                    // The avatar path is cached in UserInfor so the offline branch
                                    // can reuse it later.
                                    UserInfor.avatar = image_Url;
                                } else {
                                    iv_avatar.setImageResource(R.drawable.bg_null_avatar);
                                }
                                String nickName = obj.getString("nick_name");
                                // A literal "null" nickname is shown as blank; UserInfor.nickname
                                // is overwritten only with a non-empty name, but the label is
                                // always set.
                                if (nickName.equals("null")) nickName = "";
                                if (!TextUtils.isEmpty(nickName)) {
                                    UserInfor.nickname = nickName;
                                }
                                tv_nickname.setText(nickName);
                            }
                        } catch (JSONException e) {
                            // getString throws when a key is missing; the exception is logged, and
                            // the indicator is still cancelled below because the catch is inside
                            // the callback.
                            Log.e("error", "==>" + e.toString());
                        }
                    }
                    tu.cancel();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", "==>"+error.toString());
                    tu.cancel();
                }
            });
            mQueue.add(request);
        }
    }

    //积分说明弹窗
    private void initPopuWindow() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        menuView = (ViewGroup) inflater.inflate(R.layout.jfxz_popuwindow, null, true);
        int winWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int winHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // Integer arithmetic gives a width of two thirds plus one seventh of the screen width and
        // a height of three quarters of the screen height; for example, 1080 by 1920 pixels gives
        // 720 + 154 = 874 by 1440.
        popupWindow = new PopupWindow(menuView, winWidth *2/3+winWidth/7, winHeight *3/4, true);
        // Touches outside do not dismiss the popup, so the close image inside it is the dismiss
        // control wired here.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whichever way the popup was dismissed, undoing the dimming
                // applied in onClick.
                backgroundAlpha(1.0f);
            }
        });
        ImageView tv = (ImageView) menuView.findViewById(R.id.img_close);
        ImageView img = (ImageView) menuView.findViewById(R.id.img_close);

        // Both lookups find the same close image, and the listener is attached through img.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sets the alpha of the whole activity window: 0.5f fades it while the popup is shown and 1.0f
     * restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }
}
