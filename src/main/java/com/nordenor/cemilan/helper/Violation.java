/*
 * Two static helpers for location spoofing checks: buildDialog returns a warning dialog builder
 * whose only button ends the process, and isMockSettingsON reports whether mock locations are
 * allowed. The builder is returned unshown, so the caller must call show on it. On API 23 and
 * later the check uses app-ops; below that it reads the secure setting.
 */
package com.nordenor.cemilan.helper;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class Violation {


    public static MaterialAlertDialogBuilder buildDialog(Context c,String message) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(c);
        builder.setTitle("PERINGATAN !");
        builder.setMessage(message);
        // With cancel disabled, back or an outside tap cannot dismiss it; the only way out is the
        // button.
        builder.setCancelable(false);

        builder.setPositiveButton("Ya", ( dialog,  which) -> {
            // Ends the whole process with a non-zero status rather than just closing the dialog.
            System.exit(1);

        });

        return builder;
    }


    public static boolean isMockSettingsON(Context context) {
        try {
            // returns true if mock location enabled, false if not enabled.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                AppOpsManager opsManager = (AppOpsManager) context.getApplicationContext().getSystemService(
                        Context.APP_OPS_SERVICE);
                // Only MODE_ALLOWED counts as on; ignored, errored or default modes give false.
                return (opsManager.checkOp(AppOpsManager.OPSTR_MOCK_LOCATION, android.os.Process.myUid(), "com.nordenor.cemilan") == AppOpsManager.MODE_ALLOWED);

            }else {

                // Any value other than "0" counts as enabled.
                return ! Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                        "mock_location").equals("0");
            }
        } catch (Exception e) {
            // Any exception, including a null setting making equals throw, is reported as mock
            // locations off.
            return false;
        }

    }
}
