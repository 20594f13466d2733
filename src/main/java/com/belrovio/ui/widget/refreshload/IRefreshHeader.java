package com.belrovio.ui.widget.refreshload;

/**
 * 刷新头
 */

public interface IRefreshHeader {

    /**
     * 初始状态
     */
    void change2Init();

    /**
     * 松开刷新
     */
    void change2ReleaseToRefresh();

    /**
     * 正在刷新
     */
    void change2Refreshing();

    /**
     * 刷新成功
     */
    void onRefreshSuccess();

    /**
     * 刷新失败
     */
    void onRefreshFail();

    /**
     * 拉动
     */
    void onPullDown(float distance);

    /**
     * 刷新完成停留所占用的下拉距离，单位：px
     */
    float getRefreshDist();

    /**
     * 下拉刷新头隐藏完成之后的回调
     */
    void change2Done();

}
