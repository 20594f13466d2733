/*
 * A pull-to-refresh header that switches among three panels of ptrl_refresh_head_ios: pull prompt,
 * refreshing spinner and result. Each state callback except change2Done and onPullDown makes
 * exactly one panel visible. The spinner's rotation starts in change2Refreshing and is cleared
 * when a success or fail result is shown, which also sets the result text and icon. getRefreshDist
 * returns a fixed 113dp converted to pixels.
 */
package com.belrovio.ui.widget.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.ui.R;

/**
 * 刷新头
 */

public class IosRefreshHeader extends FrameLayout implements IRefreshHeader {
    private View mLlPullRefresh;
    private View mLlRefreshing;

    private PullBseView mPbv;

    private ImageView mIvRefreshing;

    private RotateAnimation rotateAnimation;
    private RotateAnimation refreshingAnimation;
    private TextView mTvRefreshResult;
    private ImageView mIvRefreshResult;
    private View mLlRefreshResult;
    private int pullMaxDist; // 最大下拉距离

    public IosRefreshHeader(Context context) {
        super(context);
        init();
    }

    public IosRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Same three-panel scheme as the Ixvoto header, using the ptrl_refresh_head_ios layout and
     * ptrl result icons.
     */
    private void init() {
        // Inflates straight into this view, so the findViewById calls below search the header's
        // own children.
        inflate(getContext(), R.layout.ptrl_refresh_head_ios, this);
        mLlPullRefresh = findViewById(R.id.ll_pull_refresh);
        mLlRefreshing = findViewById(R.id.ll_refreshing);
        mLlRefreshResult = findViewById(R.id.ll_refresh_result);

        mPbv = (PullBseView) findViewById(R.id.pbv);
        mTvRefreshResult = (TextView) findViewById(R.id.tv_refresh_result);

        mIvRefreshing = (ImageView) findViewById(R.id.iv_refreshing);
        mIvRefreshResult = (ImageView) findViewById(R.id.iv_refresh_result);

        // 下拉箭头旋转动画
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim);

        // 刷新动画
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotating_while);

        // 旋转速度
        LinearInterpolator lin = new LinearInterpolator();

        // A linear interpolator keeps the rotation at constant speed for the whole cycle instead
        // of easing in and out.
        rotateAnimation.setInterpolator(lin);
        refreshingAnimation.setInterpolator(lin);
    }

    @Override
    public void change2Init() {
        mLlPullRefresh.setVisibility(VISIBLE);
        mLlRefreshing.setVisibility(GONE);
        mLlRefreshResult.setVisibility(GONE);
    }

    @Override
    public void change2ReleaseToRefresh() {
        // Shows the refreshing panel without starting its animation, so the spinner icon stays
        // still until change2Refreshing runs.
        mLlPullRefresh.setVisibility(GONE);
        mLlRefreshing.setVisibility(VISIBLE);
        mLlRefreshResult.setVisibility(GONE);

    }

    @Override
    public void change2Refreshing() {
        mLlPullRefresh.setVisibility(GONE);
        mLlRefreshing.setVisibility(VISIBLE);
        mLlRefreshResult.setVisibility(GONE);

        // Keeps running until onRefreshSuccess or onRefreshFail clears it; starting it again
        // restarts the animation.
        mIvRefreshing.startAnimation(refreshingAnimation);
    }

    @Override
    public void change2Done() {

    }
    @Override
    public void onRefreshSuccess() {
        mLlPullRefresh.setVisibility(GONE);
        mLlRefreshing.setVisibility(GONE);
        mLlRefreshResult.setVisibility(VISIBLE);

        // The spinner is stopped before its panel is hidden. The result icon is set as a
        // background, not an image source, so it is stretched to the ImageView's bounds.
        mIvRefreshing.clearAnimation();
        mTvRefreshResult.setText(R.string.ptrl_refresh_succeed);
        mIvRefreshResult.setBackgroundResource(R.mipmap.ptrl_pull_ok);
    }

    @Override
    public void onRefreshFail() {
        mLlPullRefresh.setVisibility(GONE);
        mLlRefreshing.setVisibility(GONE);
        mLlRefreshResult.setVisibility(VISIBLE);

        mIvRefreshing.clearAnimation();
        mTvRefreshResult.setText(R.string.ptrl_refresh_fail);
        mIvRefreshResult.setBackgroundResource(R.mipmap.ptrl_pull_failure);
    }

    @Override
    public void onPullDown(float y) {
        // Logs each pull distance at error level under the tag testios; nothing in the header
        // changes with the distance.
        Log.e("testios","y="+y);

    }

    @Override
    public float getRefreshDist() {
        // A fixed height that ignores the inflated layout's measured size: 113dp at density 3.0
        // gives 339px.
        return dp2px(113);
    }

    private int dp2px(int unit) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unit, getContext().getResources().getDisplayMetrics());
    }

}
