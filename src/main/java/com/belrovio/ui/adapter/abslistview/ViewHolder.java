package com.belrovio.ui.adapter.abslistview;

import android.view.View;

/**
 * 条目视图持有者，保存在 convertView 的 tag 中
 */
public class ViewHolder {
    private View mConvertView;

    public ViewHolder(View itemView) {
        mConvertView = itemView;
        mConvertView.setTag(this);
    }

    public View getConvertView() {
        return mConvertView;
    }
}
