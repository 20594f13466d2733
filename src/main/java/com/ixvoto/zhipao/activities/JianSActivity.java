/*
 * Hosts two fragment pages in a ViewPager with a tab row above and a cursor image half the screen
 * wide under the selected tab. onCreate runs the init steps in a fixed order: the tab views first,
 * then the cursor geometry, then the fragment list and manager, and last the pager, which needs
 * all of them. Tapping a tab only moves the pager. The page-change listener then slides the cursor
 * from the previous page's offset to the new one and recolours the tab labels and icons. The
 * activity is forced to portrait on every resume.
 */
package com.ixvoto.zhipao.activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.adapters.MFragmentPagerAdapter;
import com.ixvoto.zhipao.fragments.JSZXFragment;
import com.ixvoto.zhipao.fragments.KXDLFragment;

import java.util.ArrayList;

public class JianSActivity extends FragmentActivity {

    public static final String TAG = "JianSActivity";
    public Context context;
    /**
     * Cursor width in pixels, set to half the screen width so it covers one of the two tabs.
     */
    private int bmpW;
    /** pager滑动view */
    private ImageView cursor;
    private ViewPager mViewPager;
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragmentArrayList;
    /** 当前页 */
    private int currIndex;
    /** 设置游标的偏移量 */
    private int offset;
    /** 游标在各页的位置 */
    private int position_one;
    /**
     * Twice position_one, that is the full screen width.
     */
    private int position_two;
    /** 2个tab里面的textview和imgview */
    private View tab_zixun;
    private View tab_kxyd;
    private TextView zixunTextView;
    private TextView kxydTextView;
    private ImageView img_zixun;
    private ImageView img_kxyy;

    /**
     * InitViewPager must come last because it uses fragmentManager, fragmentArrayList and the tab
     * text views set up by the earlier calls.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jians);
        context = this;
        currIndex = 0;
        offset = 0;
        InitTextView();
        InitImageView();
        InitFragment();
        InitViewPager();
    }

    @Override
    public View onCreateView(String name, Context paramContext,
                             AttributeSet paramAttributeSet) {

        return super.onCreateView(name, paramContext, paramAttributeSet);
    }

    /**
     * The activity is switched to portrait only when it is not already portrait, so no orientation
     * change is requested when none is needed.
     */
    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onResume();
    }

    /**
     * 初始化头标
     */
    private void InitTextView() {
        ImageButton ibtn_back = (ImageButton) findViewById(R.id.ibtn_back);
        ibtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tab_zixun = (View) findViewById(R.id.tab_zixun);
        tab_kxyd = (View) findViewById(R.id.tab_kxyd);

        img_zixun = (ImageView) findViewById(R.id.img_zixun);
        img_kxyy = (ImageView) findViewById(R.id.img_kxyy);

        zixunTextView = (TextView) findViewById(R.id.picture_text);
        kxydTextView = (TextView) findViewById(R.id.movie_text);

        // Tab indices 0 and 1 match the order of the fragments added in InitFragment.
        tab_zixun.setOnClickListener(new MyOnClickListener(0));
        tab_kxyd.setOnClickListener(new MyOnClickListener(1));

    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager() {

        // With two pages, an offscreen limit of 1 keeps both fragments alive while swiping.
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mViewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager,
                fragmentArrayList));
        mViewPager.setOffscreenPageLimit(1);
        // The first tab is highlighted by hand here because the listener is attached after
        // setCurrentItem(0), so onPageSelected does not fire for the starting page.
        mViewPager.setCurrentItem(0);
        resetTextViewTextColor();
        zixunTextView.setTextColor(getResources().getColor(
                R.color.word_blue));
        img_zixun.setBackgroundResource(R.drawable.ic_special_blue);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化游标
     */
    private void InitImageView() {
        // Cursor geometry: on a 1080 px wide screen, bmpW and position_one are both 540 and
        // position_two is 1080.
        cursor = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        bmpW = screenW / 2;

        setBmpW(cursor, bmpW);

        offset = 0;
        position_one = (int) (screenW / 2.0);
        position_two = position_one * 2;
    }

    /**
     * Page order here defines the indices used by the tabs and by onPageSelected.
     */
    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        fragmentArrayList.add(new JSZXFragment());
        fragmentArrayList.add(new KXDLFragment());
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * Changes only the width of the cursor's existing layout params, keeping its height and
     * margins.
     */
    private void setBmpW(ImageView cursor, int bmpW) {
        ViewGroup.LayoutParams para = cursor.getLayoutParams();
        para.width = bmpW;
        cursor.setLayoutParams(para);
    }

    /**
     * <p/>
     * 重置颜色
     */
    private void resetTextViewTextColor() {
        // 不是选中状态的其他的图标
        zixunTextView.setTextColor(getResources().getColor(
                R.color.word_black2));
        kxydTextView.setTextColor(getResources().getColor(
                R.color.word_black2));

        // 把图片设置为灰色
        img_zixun.setBackgroundResource(R.drawable.ic_special_gray);
        // Both icons go gray here; the caller then turns the selected tab's text and icon blue.
        img_kxyy.setBackgroundResource(R.drawable.ic_exercise_gray);
    }

    /**
     * <p/>
     * pager监听事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        /**
         * Moving from page 0 to page 1 slides the cursor from 0 to 540 px on a 1080 px screen, and
         * moving back slides it from 540 to 0. The translation starts from the old currIndex, so
         * that value must not change until after the switch.
         */
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = null;
            switch (arg0) {
                case 0:
                    if (currIndex == 1) { // 1
                        animation = new TranslateAnimation(position_one, 0, 0, 0);
                        resetTextViewTextColor();
                        zixunTextView.setTextColor(getResources().getColor(
                                R.color.word_blue));
                        img_zixun.setBackgroundResource(R.drawable.ic_special_blue);
                    } else if (currIndex == 2) {// 2
                        animation = new TranslateAnimation(position_two, 0, 0, 0);
                        resetTextViewTextColor();
                        zixunTextView.setTextColor(getResources().getColor(
                                R.color.word_blue));
                        img_zixun.setBackgroundResource(R.drawable.ic_special_blue);
                    }

                    break;
                case 1:
                    if (currIndex == 0) {// 0
                        animation = new TranslateAnimation(offset, position_one, 0, 0);
                        resetTextViewTextColor();
                        kxydTextView.setTextColor(getResources()
                                .getColor(R.color.word_blue));
                        img_kxyy.setBackgroundResource(R.drawable.ic_exercise_blue);
                    } else if (currIndex == 2) {// 2
                        animation = new TranslateAnimation(position_two, position_one, 0, 0);
                        resetTextViewTextColor();
                        kxydTextView.setTextColor(getResources().getColor(
                                R.color.word_blue));
                        img_kxyy.setBackgroundResource(R.drawable.ic_exercise_blue);
                    }

                    break;
                default:
                    break;
            }

            // Updated after the switch so the next selection animates from this page.
            currIndex = arg0;
            // TranslateAnimation does not move the view itself; fill-after keeps the cursor drawn
            // at the end offset.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            cursor.startAnimation(animation);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * <p/>
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index this tab opens; fixed when the listener is created.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            // Only moves the pager; the cursor animation and recolouring happen in the page-change
            // listener.
            mViewPager.setCurrentItem(index);
        }

    }
}
