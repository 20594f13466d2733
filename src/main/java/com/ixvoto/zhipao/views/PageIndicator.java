package com.ixvoto.zhipao.views;

import android.support.v4.view.ViewPager;

/**
 * Extends OnPageChangeListener so an indicator can itself be registered on the pager.
 * setOnPageChangeListener lets callers still receive those events.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view view pager
     */
    void setViewPager(ViewPager view);

    /**
     * Bind the indicator to a ViewPager.
     *
     * @param view view pager
     * @param initialPosition initial position
     */
    void setViewPager(ViewPager view, int initialPosition);

    /**
     * Set the current page of both the ViewPager and indicator.
     *
     * @param item  item index
     */
    void setCurrentItem(int item);

    /**
     * <p>
     * Set a page change listener which will receive forwarded events.
     *
     * @param listener OnPageChangeListener
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * <p>
     * Notify the indicator that the data has changed.
     */
    void notifyDataSetChanged();
}
