package com.nordenor.cemilan.salesMobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;

import org.robolectric.shadows.ShadowDialog;

/** The sales visit screens as budi, the salesman, reaches them from the drawer, and what their tests share. */
abstract class SalesMobileTest extends BackendTest {
    MenuActivity menu;
    View screen;

    void open(int drawerItem) {
        menu = signIn("budi", "budi123");
        screen = openDrawerItem(menu, drawerItem).requireView();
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
