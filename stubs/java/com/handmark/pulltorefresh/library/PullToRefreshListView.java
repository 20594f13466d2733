// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, not served): a
// PullToRefreshBase around a ListView. The pull-down label sits in the ListView as its only
// header view (not selectable), so adapter positions are shifted by one as callers expect.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The layout's list attributes (divider, selector, ...) apply to the inner list; its id
        // and visibility stay with this view.
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        listView.setVisibility(VISIBLE);
        return listView;
    }

    @Override
    protected void addStartLabel(View label) {
        // Wrapped so the header takes no height while the label is gone.
        FrameLayout header = new FrameLayout(getContext());
        header.addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        getRefreshableView().addHeaderView(header, null, false);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0) return true;
        return list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        if (adapter == null || list.getChildCount() == 0) return true;
        return list.getLastVisiblePosition() >= adapter.getCount() - 1
                && list.getChildAt(list.getChildCount() - 1).getBottom()
                        <= list.getHeight() - list.getPaddingBottom();
    }
}
