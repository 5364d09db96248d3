/*
 * Static helpers used across the app's screens: error logging, password hashing, reading rupiah
 * amounts and form fields, confirmation dialogs, file names and video thumbnails, runtime
 * permissions, fixed choice lists, the Indonesian locale and full-screen mode. The only shared
 * state is the two resilience4j objects, a rate limiter and a retry policy. Every caller of
 * buildRateLimiter and of setResilienceRetry goes through the same instance, so the
 * one-per-10-seconds budget counts calls from every screen together. Dialog callbacks and retried
 * actions have their failures logged instead of thrown, while a refused rate-limited call throws
 * to its caller.
 */
package com.nordenor.cemilan.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import io.github.resilience4j.ratelimiter.RateLimiter;
import io.github.resilience4j.ratelimiter.RateLimiterConfig;
import io.github.resilience4j.retry.Retry;
import io.github.resilience4j.retry.RetryConfig;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class Fungsi {
    /**
     * One limiter for the whole app: one action per 10 seconds, and a call beyond that throws
     * RequestNotPermitted at once instead of waiting.
     */
    private static final RateLimiter rateLimiter = RateLimiter.of("cemilan", RateLimiterConfig.custom()
            .limitForPeriod(1)
            .limitRefreshPeriod(Duration.ofSeconds(10))
            .timeoutDuration(Duration.ZERO)
            .build());

    /**
     * Three attempts without a pause, since the actions run on the main thread.
     */
    private static final Retry retry = Retry.of("cemilan", RetryConfig.custom()
            .maxAttempts(3)
            .waitDuration(Duration.ZERO)
            .build());

    public static void log(Throwable t) {
        // Every error goes under the single tag "Cemilan" with its stack trace; FileUtils,
        // LocationProvider and the dialog and retry helpers here report through it.
        Log.e("Cemilan", "error", t);
    }

    /**
     * The password salted with the user's code and hashed with SHA-256, in hex. The device keeps
     * this for the later password check instead of the password as typed.
     */
    public static String hashPassword(String password, String salt) {
        try {
            StringBuilder hex = new StringBuilder();
            // The salt goes before the password, so salt "A1" with password "x" hashes the UTF-8
            // bytes of "A1x".
            for (byte b : MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lowercase hex digits, negative bytes included (-1 gives
                // "ff"), so the result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-256 is an algorithm every Java platform must provide, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static String getTokenJWT(Context context) {
        // Returns "" when no token is stored, so an empty string means signed out or never set.
        return context.getSharedPreferences("data", Context.MODE_PRIVATE).getString("tokenJWT", "");
    }

    /**
     * Keeps only the digits, so "Rp 1.500.000" becomes "1500000".
     */
    public static String removeRp(String value) {
        // Minus signs and decimal separators are dropped too: "-5" gives "5" and "1,5" gives "15".
        return value == null ? "" : value.replaceAll("[^0-9]", "");
    }

    public static String removeRp(EditText editText) {
        return removeRp(editText.getText().toString());
    }

    /**
     * The number in the (possibly "Rp"-formatted) text; 0 when there is none.
     */
    public static int toInteger(String value) {
        try {
            // Text with no digits gives "" and so 0; more digits than an int holds, such as
            // "3000000000", also ends in 0.
            return Integer.parseInt(removeRp(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int toInteger(EditText editText) {
        return toInteger(editText.getText().toString());
    }

    public static String etGetString(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * True when any value is null or empty.
     */
    public static boolean validasi(String... values) {
        // Returns true for a problem, not for valid input; no arguments gives false, and a blank "
        // " counts as filled because it is not trimmed.
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the field is empty.
     */
    public static boolean checkET(EditText editText) {
        // Unlike validasi, the text is trimmed first, so a field holding only spaces counts as
        // empty.
        return etGetString(editText).isEmpty();
    }

    public static void dialog(String title, String message, String positive, String negative, Context context, Runnable onYes) {
        // The positive button runs onYes; the negative button only closes the dialog.
        new MaterialAlertDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> onYes.run())
                .setNegativeButton(negative, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void dialog(String title, String message, String positive, String negative, Context context, Callable<?> onYes) {
        // The Callable's result is discarded, and any exception it throws is logged, not passed
        // on.
        dialog(title, message, positive, negative, context, () -> {
            try {
                onYes.call();
            } catch (Exception e) {
                log(e);
            }
        });
    }

    /**
     * Runs the action through the shared limiter; throws RequestNotPermitted when it already ran
     * in the current period.
     */
    public static void buildRateLimiter(Runnable action) {
        // When the period's single permit is used up, RequestNotPermitted propagates at once and
        // the action does not run; exceptions from the action itself also reach the caller.
        RateLimiter.decorateRunnable(rateLimiter, action).run();
    }

    /**
     * Runs the action now, again when it throws, and logs the last failure.
     */
    public static void setResilienceRetry(Runnable action) {
        try {
            // With no wait, all three attempts run back to back on the calling thread; if the last
            // one also fails, the exception is logged and swallowed, so the caller gets no signal.
            Retry.decorateRunnable(retry, action).run();
        } catch (Exception e) {
            log(e);
        }
    }

    public static String getFileName(Context context, Uri uri) {
        // Only content Uris are looked up in the resolver; a null cursor, an empty result or a
        // null name falls through to the last path segment, which can be null.
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            }
        }
        return uri.getLastPathSegment();
    }

    /**
     * Asks for the location, camera and gallery permissions that are not granted yet.
     */
    public static void getPermission(Context context) {
        // Permission requests need an Activity, so any other context silently asks for nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        List<String> permissions = new ArrayList<>(Arrays.asList(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA));
        // From Android 13 (TIRAMISU) reading media needs the per-type media permissions instead of
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Only the missing permissions are requested, with request code 1, and the answer goes
            // to the activity's onRequestPermissionsResult; when all are granted nothing is shown.
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 1);
        }
    }

    public static void setThumbnailFromVideoUrl(String url, ImageView imageView) {
        // frameOf takes microseconds, so 1000000 asks for the frame at one second into the video.
        Glide.with(imageView).load(url).apply(RequestOptions.frameOf(1000000)).into(imageView);
    }

    public static List<String> listKegiatan() {
        // Arrays.asList has a fixed size: add or remove on the returned list throws
        // UnsupportedOperationException.
        return Arrays.asList("Pengiriman", "Pengambilan", "Retur");
    }

    public static List<String> listTujuan() {
        return Arrays.asList("Gudang", "Cabang", "Pelanggan");
    }

    public static Locale getLocale() {
        // A new Indonesian locale object is built on each call.
        return new Locale("id", "ID");
    }

    public static void fullScreen(Window window) {
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, window.getDecorView());
        // Hides both the status bar and the navigation bar; with the behavior below, a swipe shows
        // them for a while and they hide again.
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
