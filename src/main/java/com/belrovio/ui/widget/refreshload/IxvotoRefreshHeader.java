/*
 * A pull-to-refresh header built on refresh_head_ixvoto with three panels. The first is a pull
 * prompt whose label changes between pull-to-refresh and release-to-refresh, the second a
 * refreshing panel with a spinner, and the third a result panel with an icon and text. Each state
 * callback except change2Done and onPullDown shows one panel and updates its content. The spinner
 * starts on entering the refreshing state and is cleared when a success or fail result is shown.
 * getRefreshDist uses the measured height of rl_head, so its value depends on layout having run.
 */
package com.belrovio.ui.widget.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.ui.R;

public class IxvotoRefreshHeader extends FrameLayout implements IRefreshHeader {
    private View mLlPullRefresh;
    private View mLlRefreshing;

    private TextView mTvPullRefresh;

    private ImageView mIvRefreshing;

    private RotateAnimation rotateAnimation;
    private RotateAnimation refreshingAnimation;
    private TextView mTvRefreshResult;
    private ImageView mIvRefreshResult;
    private View mLlRefreshResult;
    private int pullMaxDist; // 最大下拉距离

    public IxvotoRefreshHeader(Context context) {
        super(context);
        init();
    }

    public IxvotoRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflates into this FrameLayout, so the ids below, and rl_head used by getRefreshDist,
        // must all exist in refresh_head_ixvoto.
        inflate(getContext(), R.layout.refresh_head_ixvoto, this);
        mLlPullRefresh = findViewById(R.id.ll_pull_refresh);
        mLlRefreshing = findViewById(R.id.ll_refreshing);
        mLlRefreshResult = findViewById(R.id.ll_refresh_result);

        mTvPullRefresh = (TextView) findViewById(R.id.tv_pull_refresh);
        mTvRefreshResult = (TextView) findViewById(R.id.tv_refresh_result);

        mIvRefreshing = (ImageView) findViewById(R.id.iv_refreshing);
        mIvRefreshResult = (ImageView) findViewById(R.id.iv_refresh_result);

        // 下拉箭头旋转动画
        rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.reverse_anim);

        // 刷新动画
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotating_while);

        // 旋转速度
        LinearInterpolator lin = new LinearInterpolator();

        rotateAnimation.setInterpolator(lin);
        refreshingAnimation.setInterpolator(lin);
    }

    @Override
    public void change2Init() {
        mLlPullRefresh.setVisibility(VISIBLE);
        mLlRefreshing.setVisibility(GONE);
        mLlRefreshResult.setVisibility(GONE);

        // Init and release-to-refresh show the same panel, and only this label differs, so passing
        // the release threshold is shown by text alone.
        mTvPullRefresh.setText(R.string.ptrl_pull_to_refresh);
    }

    @Override
    public void change2ReleaseToRefresh() {
        mLlPullRefresh.setVisibility(VISIBLE);
        mLlRefreshing.setVisibility(GONE);
        mLlRefreshResult.setVisibility(GONE);

        mTvPullRefresh.setText(R.string.ptrl_release_to_refresh);
    }

    @Override
    public void change2Refreshing() {
        mLlPullRefresh.setVisibility(GONE);
        mLlRefreshing.setVisibility(VISIBLE);
        mLlRefreshResult.setVisibility(GONE);

        // Started here and stopped only by clearAnimation in the two result callbacks.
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

        mIvRefreshing.clearAnimation();
        mTvRefreshResult.setText(R.string.ptrl_refresh_succeed);
        // Success uses a mipmap and failure a drawable, both applied as the ImageView's background
        // rather than its image.
        mIvRefreshResult.setBackgroundResource(R.mipmap.refreshload_refresh_succeed_orange);
    }

    @Override
    public void onRefreshFail() {
        mLlPullRefresh.setVisibility(GONE);
        mLlRefreshing.setVisibility(GONE);
        mLlRefreshResult.setVisibility(VISIBLE);

        mIvRefreshing.clearAnimation();
        mTvRefreshResult.setText(R.string.ptrl_refresh_fail);
        mIvRefreshResult.setBackgroundResource(R.drawable.refresh_failed);
    }

    @Override
    public void onPullDown(float distance) {

    }

    @Override
    public float getRefreshDist() {
        // The measured height is 0 until the header has had a measure pass, so a call before
        // layout returns 0. The result is also stored in pullMaxDist on every call.
        pullMaxDist = findViewById(R.id.rl_head).getMeasuredHeight();
        return pullMaxDist;
    }

    private int dp2px(int unit) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unit, getContext().getResources().getDisplayMetrics());
    }

}
