/*
 * Helpers that send the user to another app: showLinePayDialog asks in a dialog whether to install
 * the app named by linePackageName and, on confirm, opens its store page through openUrl.
 */
package com.garrovia.mainApp.api;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.garrovia.mainApp.R;

public class LinePayHelper {
    private static String linePackageName = "jp.naver.line.android";

    public static void showLinePayDialog(Context context) {
        // With setCancelable(false), back presses and outside taps do not close the dialog; only
        // its two buttons do.
        new AlertDialog.Builder(context)
                .setTitle("LINE Pay")
                .setMessage(context.getString(R.string.linepay_confirm))
                .setCancelable(false)
                .setPositiveButton(context.getString(R.string.linepay_install), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // 將 LINE 下載頁網址開啟,讓使用者安裝
                        openUrl("market://details?id=" + linePackageName, context);
                    }
                })
                .setNegativeButton(context.getString(R.string.linepay_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Noop
                    }
                })
                .show();
    }

    public static boolean isLinePayAvailable() {
        boolean ret = true;
        return ret;
    }

    public static void openUrl(String url, Context context) {
        if (!url.isEmpty()) {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }
}
