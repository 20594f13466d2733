package com.belrovio.ui.dialog.pay;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从底部弹出的对话框，clickIds 中的控件点击后回调 OnBottomItemClickListener
 */
public class PayBottomDialog extends Dialog {
    private OnBottomItemClickListener listener;

    public PayBottomDialog(Activity activity, View view, int[] clickIds) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBottomItemClick(PayBottomDialog.this, v);
                }
            }
        };
        for (int id : clickIds) {
            view.findViewById(id).setOnClickListener(clickListener);
        }
    }

    /**
     * 底部全宽显示
     */
    public void bottmShow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        show();
    }

    public void setOnBottomItemClickListener(OnBottomItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnBottomItemClickListener {
        void onBottomItemClick(PayBottomDialog dg, View v);
    }
}
