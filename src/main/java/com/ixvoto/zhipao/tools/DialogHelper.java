/*
 * Inflates a layout resource into a dialog and shows it at once, either as a cancelable
 * AlertDialog or as a Dialog styled with my_dialog_style; both helpers return the dialog already
 * on screen.
 */
package com.ixvoto.zhipao.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixvoto.manage.R;

public class DialogHelper {

    public static AlertDialog showCustomAlertDialog(Context context, int dialogLayout){
        View mDialogView = LayoutInflater.from(context).inflate(dialogLayout, null);
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(mDialogView);
        dialog.show();
        dialog.setCancelable(true);
        // After show(), the window content becomes a second inflation of the layout, so views are
        // found through the dialog, not through mDialogView.
        View view = LayoutInflater.from(context).inflate(dialogLayout, null);
        dialog.getWindow().setContentView(view);
        return  dialog;
    }
    public static Dialog showCustomDialog(Context context, int dialogLayout) {
        Dialog dialog = new Dialog(context, R.style.my_dialog_style);
        dialog.setContentView(dialogLayout);
        dialog.show();
        return dialog;
    }

}
