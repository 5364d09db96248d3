package com.nordenor.cemilan.pegawai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the tests of the employees' screens share: waiting with the clock moving, and the back arrow. */
abstract class LayarPegawai extends BackendTest {

    /** Runs the main looper with the clock moving (the image loaders and debounced searches wait for it). */
    static void tunggu(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("waited in vain; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** No progress dialog of the screen is open any more. */
    static boolean selesai(Activity layar) {
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing() && layar(d.getContext()) == layar);
    }

    private static Context layar(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) context = ((ContextWrapper) context).getBaseContext();
        return context;
    }

    /** Taps the back arrow of the screen's toolbar (R.id.toolbar). */
    static void kembali(Activity layar) {
        Toolbar toolbar = layar.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** Waits until no request to the backend is under way and its answer has been handled. */
    static void tungguJawaban() {
        tunggu(BackendTest::noRequestUnderWay);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
