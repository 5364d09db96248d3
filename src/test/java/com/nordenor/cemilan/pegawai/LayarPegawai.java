package com.nordenor.cemilan.pegawai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.ApiClient;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests of the employees' screens share: waiting, reading rows, answering dialogs and date pickers. */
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

    static String teks(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static View baris(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of one view in each row of the list. */
    static List<String> kolom(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View view = baris(list, i).findViewById(id);
            if (view != null) texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    /** Taps the row of a picker (or any list) whose view id shows the text. */
    static void pilih(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View view = baris(list, i).findViewById(id);
            if (view != null && ((TextView) view).getText().toString().equals(text)) {
                baris(list, i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in " + kolom(list, id));
    }

    /** Taps the back arrow of the screen's toolbar (R.id.toolbar). */
    static void kembali(Activity layar) {
        Toolbar toolbar = layar.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
    }

    /** Presses a button of the latest dialog and lets its listener run. */
    static void tekan(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses "Ya" (or the positive button) of the latest dialog and lets its listener run. */
    static void ya() {
        tekan(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits until no request to the backend is under way and its answer has been handled. */
    static void tungguJawaban() {
        try {
            Field field = ApiClient.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
            tunggu(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a field that reacts to the touch itself (pickers). */
    static void sentuh(View field) {
        long now = SystemClock.uptimeMillis();
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Taps a date field as a user does and picks the date in the picker that opens (month 1..12). */
    static void pilihTanggal(View field, int year, int month, int day) {
        sentuh(field);
        isiTanggal(year, month, day);
    }

    /** Picks the date in the date picker that is open. */
    static void isiTanggal(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
