/*
 * Shows a vertical ticker of ad titles, one 50dp row per ad. setData rebuilds the rows, and with
 * more than one ad it limits the view to one row and starts a handler that fires every DURING_TIME
 * ms. Each tick scrolls one row with the Scroller and computeScroll, moves the first ad to the end
 * of the list and rebinds the rows in the new order. A tap on a row calls the listener, if one is
 * set, and opens CommonListActivity with fixed extras.
 */
package com.ixvoto.zhipao.views;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixvoto.sxzhipao.R;
import com.ixvoto.zhipao.MyApp;
import com.ixvoto.zhipao.activities.CommonListActivity;
import com.ixvoto.zhipao.modes.Ad;

import java.util.List;

/**
 * <p>
 * 卷轴 view
 */
public class ScrollTopView extends LinearLayout {

    public interface OnAdapterClickListener<T> {
        void onAdapterClick(View view, T t);
    }

    private
    Scroller mScroller;

    /**
     * Delay between ticks in ms; smoothScrollBy also uses 3000 ms per scroll, so one animation
     * fills each interval.
     */
    private final int DURING_TIME = 3000;

    /**
     * The list passed to setData, kept by reference and rotated in place by resetView.
     */
    private List<Ad> articleList;

    private OnAdapterClickListener<Ad> click;

    public ScrollTopView(Context context) {
        super(context);
        init();
        this.context = context;
    }

    public ScrollTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        this.context = context;
    }

    private void init() {
        mScroller = new Scroller(getContext());
    }

    Context context;

    /**
     * @param articleList 数据列表
     */
    public void setData(List<Ad> articleList) {
        this.articleList = articleList;
        cancelAuto();
        if (articleList != null) {
            removeAllViews();
            Log.i("tag", articleList.size() + "");
            for (int i = 0; i < articleList.size(); i++) {
                addContentView(i);
            }
            // Only more than one ad scrolls. The height is pinned to one 50dp row; the pending
            // tick was cancelled above, so repeat calls keep one timer.
            if (articleList.size() > 1) {
                getLayoutParams().height = dip2px(50);
                mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
                smoothScrollBy(0, dip2px(50));
            }
        }
    }

    public void setClickListener(OnAdapterClickListener<Ad> click) {
        this.click = click;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removing any pending tick before queuing the next one keeps a single message in the
            // queue.
            mHandler.removeMessages(0);
            mHandler.sendEmptyMessageDelayed(0, DURING_TIME);
            //最前的数据整个移除.做一个轮转
            smoothScrollBy(0, dip2px(50));
            resetView();
        }
    };

    /**
     * Rotates [A, B, C] into [B, C, A], then rebinds each existing row to the ad at its new index.
     */
    private void resetView() {
        Ad ad = articleList.get(0);
        articleList.remove(0);
        articleList.add(ad);
        for (int i = 0; i < articleList.size(); i++) {
            addContentView(i);
        }
    }

    public void cancelAuto() {
        mHandler.removeMessages(0);
    }

    private void addContentView(int i) {
        final ViewHolder holder;
        // Rows are inflated only when missing; otherwise the row at index i is reused through its
        // tag, so rebinding never adds views.
        if (i >= getChildCount()) {
            holder = new ViewHolder();
            final View view =
                    View.inflate(getContext(), R.layout.myhead, null);
            holder.nameTv =
                    (TextView) view.findViewById(R.id.tv);


            view.setTag(holder);
            addView(view, LayoutParams.MATCH_PARENT, dip2px(50));
        } else {
            holder = (ViewHolder) getChildAt(i).getTag();
        }
        final Ad article = articleList.get(i);
        holder.nameTv
                .setText(article.getArticleName()
                );
        // The listener is replaced on each bind, so a tap uses the ad bound to that row at that
        // moment; the listener gets null as its view.
        holder.nameTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (click != null) {
                    click.onAdapterClick(null, article);
                }
                Intent intent = new Intent(context, CommonListActivity.class);
                intent.putExtra("fromty", "jskb");
                intent.putExtra("categoryId", "85");

                intent.putExtra("catrgoryUrl", "articlePage");
                context.startActivity(intent);
            }
        });
    }

    private class ViewHolder {
        TextView nameTv;
    }

    public void smoothScrollBy(int dx, int dy) {
        // The vertical start is always 0, so each call scrolls from the top by dy over 3000 ms.
        mScroller.startScroll(mScroller.getFinalX(), 0, dx, dy, 3000);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
        super.computeScroll();
    }

    public static int dip2px(float dpValue) {
        final float scale =
                MyApp.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 50dp at density 3.0 gives 150.5, which truncates
        // to 150.
        return (int) (dpValue * scale + 0.5f);
    }
}
