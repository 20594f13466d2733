package com.belrovio.ui.widget.refreshload;

/**
 * 加载底部
 */

public interface ILoadFooter {

    /**
     * 正常的初始化保持
     */
    void change2Init();

    /**
     * 正在加载
     */
    void change2Loading();

    /**
     * 已经加载完所有数据
     */
    void change2NoMoreData();

}
