/*
 * Adapter for lists with a single row layout. The constructor registers one delegate that accepts
 * every item and position, returns the given layoutId, and forwards binding to the subclass's
 * convert.
 */
package com.belrovio.ui.adapter.abslistview;

import android.content.Context;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                // CommonAdapter.this is required because inside the anonymous delegate a bare
                // convert call would invoke the delegate's own method and recurse.
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);

}
