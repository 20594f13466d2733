/*
 * A load-more footer that inflates load_more_ixvoto and switches between a loading row, with a
 * state label and spinner, and a no-more-data row. The constructor picks layout params that match
 * the host list type before inflating. The three ILoadFooter callbacks then set the label, start
 * or clear the spinner rotation, and show one of the two rows.
 */
package com.belrovio.ui.widget.refreshload;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.ui.R;

public class IxvotoLoadFooter extends FrameLayout implements ILoadFooter {
    private View mRlLoading;
    private RotateAnimation refreshingAnimation;
    private ImageView mIvLoading;

    private View mRlNoMoreData;
    private TextView mTvState;

    public IxvotoLoadFooter(Context context, LayoutParamsType layoutType) {
        super(context);
        init(layoutType);
    }

    private void init(LayoutParamsType layoutType) {
        // The params must be the host's own type: AbsListView.LayoutParams for a ListView footer
        // and RecyclerView.LayoutParams for a RecyclerView item. Either way the footer is full
        // width with wrapped height, and a null layoutType throws NullPointerException here.
        switch (layoutType) {
            case LISTVIEW :
                setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case RECYCLERVIEW :
                setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.load_more_ixvoto, this);
        mIvLoading = (ImageView) findViewById(R.id.iv_loading);
        mRlLoading = findViewById(R.id.rl_loading);
        mRlNoMoreData = findViewById(R.id.rl_no_more_data);
        mTvState = (TextView) findViewById(R.id.tv_state);
        // 刷新动画
        refreshingAnimation = (RotateAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.rotating_while);
        LinearInterpolator lin = new LinearInterpolator();
        refreshingAnimation.setInterpolator(lin);
    }

    @Override
    public void change2Init() {
        mTvState.setText(getContext().getString(R.string.ptrl_up_pull_load));
        mIvLoading.clearAnimation();

        mRlLoading.setVisibility(View.VISIBLE);
        mRlNoMoreData.setVisibility(View.GONE);
    }

    @Override
    public void change2Loading() {
        // Uses the same row as the idle state; only the label and the running spinner tell the two
        // states apart.
        mTvState.setText(getContext().getString(R.string.ptrl_is_loading));
        mRlLoading.setVisibility(View.VISIBLE);
        mRlNoMoreData.setVisibility(View.GONE);

        mIvLoading.startAnimation(refreshingAnimation);
    }

    @Override
    public void change2NoMoreData() {
        // The label is reset even though its row is about to be hidden; only the no-more-data row
        // is shown.
        mTvState.setText(getContext().getString(R.string.ptrl_up_pull_load));
        mIvLoading.clearAnimation();

        mRlLoading.setVisibility(View.GONE);
        mRlNoMoreData.setVisibility(View.VISIBLE);
    }

    /**
     * Only chooses which LayoutParams class init applies.
     */
    public enum LayoutParamsType {
        LISTVIEW,
        RECYCLERVIEW
    }
}
