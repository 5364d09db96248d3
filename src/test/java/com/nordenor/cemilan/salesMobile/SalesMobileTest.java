package com.nordenor.cemilan.salesMobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The sales visit screens as budi, the salesman, reaches them from the drawer, and what their tests share. */
abstract class SalesMobileTest extends BackendTest {
    MenuActivity menu;
    View screen;

    void open(int drawerItem) {
        menu = signIn("budi", "budi123");
        screen = openDrawerItem(menu, drawerItem).requireView();
    }

    /** The texts of the list's rows, each row's views joined by spaces. */
    static List<String> rows(RecyclerView list, int... ids) {
        laidOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            for (int id : ids) row.append(row.length() == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
            rows.add(row.toString());
        }
        return rows;
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static void tapRow(RecyclerView list, int row) {
        laidOut(list).findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /** A finger lifted on the view, which opens the pickers of these screens. */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Waits until the progress dialog that the last step showed is gone: the backend's answer is on screen. */
    static void waitForAnswer() {
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    /** Hands the result the started activity finished with back to the screen that started it, which reloads. */
    void returnResult(Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(menu).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        waitForAnswer();
    }

    /** Types into the search of the screen's toolbar. */
    void search(String text) {
        ((SearchView) ((Toolbar) menu.findViewById(R.id.toolbar_menu)).getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
    }

    /** Opens the screen's filter dialog and gives it. */
    Dialog filter() {
        ((Toolbar) menu.findViewById(R.id.toolbar_menu)).getMenu().performIdentifierAction(R.id.filter, 0);
        return ShadowDialog.getLatestDialog();
    }

    /** The date filter of the schedule and the check-in reports. */
    void pickDate(int year, int month, int day) {
        filter().findViewById(R.id.pilihTanggal).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        ok(picker);
    }
}
