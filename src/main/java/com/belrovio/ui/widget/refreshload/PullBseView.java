package com.belrovio.ui.widget.refreshload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉头部中的占位视图
 */
public class PullBseView extends View {

    public PullBseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
