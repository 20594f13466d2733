/*
 * Builds and shows a bottom-sheet payment dialog with an item's name, price and optional logo, and
 * lets the user pick one of two payment types. The choice lives in the payType field, and the
 * click listener toggles it together with the two check icons. On confirm, the current choice goes
 * to the Listener. Both confirm and cancel then reset the choice to the first type and close the
 * dialog.
 */
package com.belrovio.ui.dialog.pay;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrovio.ui.R;

public class PayDialogHelper {


    public static final int PAY_TYPE_WECHAT = 0;
    public static final int PAY_TYPE_ALIBABA = 1;

    Activity activity;
    int logoResId;
    String name, priceText;
    Listener listener;

    /**
     * Shared by every dialog this helper shows, which is why confirm and cancel put it back to the
     * default.
     */
    int payType = PAY_TYPE_WECHAT;

    public PayDialogHelper(Activity activity, int logoResId, String name, String priceText, Listener listener) {
        this.activity = activity;
        this.logoResId = logoResId;
        this.name = name;
        this.priceText = priceText;
        this.listener = listener;
    }

    public PayBottomDialog showPayDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_pay_type, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(name);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        tv_price.setText(priceText);
        // A value of -1 means no logo, so the layout's own image stays in place.
        if (logoResId != -1) {
            ImageView iv_course_image = (ImageView) view.findViewById(R.id.iv_course_image);
            iv_course_image.setImageResource(logoResId);
        }

        final ImageView mIvWeichatSelect = (ImageView) view.findViewById(R.id.iv_buy_weichat_select);
        final ImageView mIvAliSelect = (ImageView) view.findViewById(R.id.iv_buy_alipay_select);

        // These four ids are the views whose clicks the listener below tells apart.
        final PayBottomDialog dialog = new PayBottomDialog(activity, view,
                new int[]{R.id.ll_pay_weichat, R.id.ll_pay_ali, R.id.tv_confirm, R.id.tv_cancel});
        dialog.bottmShow();
        dialog.setOnBottomItemClickListener(new PayBottomDialog.OnBottomItemClickListener() {
            @Override
            public void onBottomItemClick(PayBottomDialog dg, View v) {
                int id = v.getId();
                if (id == R.id.ll_pay_weichat) {// 勾选微信支付
                    // Icons are redrawn only when the selection really changes, so tapping the row
                    // that is already chosen does nothing.
                    if (PAY_TYPE_WECHAT != payType) {
                        mIvWeichatSelect.setImageDrawable(activity.getResources().getDrawable(R.mipmap.paytype_select));
                        mIvAliSelect.setImageDrawable(activity.getResources().getDrawable(R.mipmap.paytype_unselect));
                        payType = PAY_TYPE_WECHAT;
                    }
                } else if (id == R.id.ll_pay_ali) {// 勾选支付宝支付
                    if (PAY_TYPE_ALIBABA != payType) {
                        mIvWeichatSelect.setImageDrawable(activity.getResources().getDrawable(R.mipmap.paytype_unselect));
                        mIvAliSelect.setImageDrawable(activity.getResources().getDrawable(R.mipmap.paytype_select));
                        payType = PAY_TYPE_ALIBABA;
                    }
                } else if (id == R.id.tv_confirm) {
                    // The listener may be null; confirm then only resets and closes.
                    if (listener != null) {
                        listener.onClickPay(payType);
                    }
                    // The reset comes after the listener has received the chosen value, so the
                    // next dialog starts on the first type.
                    payType = PAY_TYPE_WECHAT;
                    dg.cancel();
                } else if (id == R.id.tv_cancel) {
                    payType = PAY_TYPE_WECHAT;
                    dg.cancel();
                }
            }
        });
        return dialog;
    }


    private void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives PAY_TYPE_WECHAT or PAY_TYPE_ALIBABA when the user confirms.
     */
    public interface Listener {
        void onClickPay(int payType);
    }
}
