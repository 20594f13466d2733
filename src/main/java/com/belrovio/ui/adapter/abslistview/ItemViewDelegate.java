package com.belrovio.ui.adapter.abslistview;

/**
 * 一种条目类型的布局与绑定
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
