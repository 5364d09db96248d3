// Stand-in for ImagePicker (com.github.dhaval2404:imagepicker). No camera or gallery is opened and
// the crop, compress, size and mime-type options are accepted and ignored. start() hands the
// caller a result the way the library's picker activity does, through onActivityResult of the
// Fragment or Activity given to with(), with the same request code (REQUEST_CODE for start()).
// The result is posted to the main looper, so it arrives once the looper runs (idle it in a test).
//
// Test hook: resultUri names the file the pick returns. When it is set the result is RESULT_OK
// with an Intent whose getData() is that Uri (the library returns a file Uri, e.g.
// Uri.fromFile(file)); when it is null the result is RESULT_CANCELED with no Intent. It stays set
// for later picks until the test changes it.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ImagePicker {

    public static final int REQUEST_CODE = 2404;
    public static final int RESULT_ERROR = 64;
    public static final String EXTRA_ERROR = "extra.error";

    public static Uri resultUri;

    public static Builder with(Activity activity) {
        return new Builder(activity, null);
    }

    public static Builder with(Fragment fragment) {
        return new Builder(null, fragment);
    }

    public static String getError(Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        return error != null ? error : "Unknown Error!";
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;

        private Builder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Builder cameraOnly() {
            return this;
        }

        public Builder galleryOnly() {
            return this;
        }

        public Builder galleryMimeTypes(String[] mimeTypes) {
            return this;
        }

        public Builder crop() {
            return this;
        }

        public Builder compress(int maxSize) {
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public void start() {
            start(REQUEST_CODE);
        }

        public void start(int requestCode) {
            Intent data = null;
            if (resultUri != null) {
                data = new Intent();
                data.setData(resultUri);
            }
            int resultCode = data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
            Intent result = data;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, result);
                    return;
                }
                try {
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, requestCode, resultCode, result);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }
}
