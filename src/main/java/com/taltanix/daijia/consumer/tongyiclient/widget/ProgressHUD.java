/*
 * A plain Dialog whose content is a spinner followed by a text line; the static show builds,
 * configures and displays it in one call and returns it for later dismissal.
 */
package com.taltanix.daijia.consumer.tongyiclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框：转圈加一行提示文字。
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        // A LinearLayout defaults to horizontal, so the text sits to the right of the spinner.
        LinearLayout layout = new LinearLayout(context);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(indeterminate);
        layout.addView(spinner);
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // The listener fires only when the dialog is cancelled, which back press does only if
        // cancelable is true.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
