package com.nordenor.cemilan.keuangan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the cash and payroll tests do on the screens: tapping fields, picking dates and picker rows, reading rows. */
abstract class KeuanganTest extends BackendTest {
    /** Signs in as the owner and opens the drawer item's fragment, whose button id is then clicked. */
    static MenuActivity open(int drawerItem, int button) {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        openDrawerItem(menu, drawerItem).requireView().findViewById(button).performClick();
        return menu;
    }

    /** The text of the view with the id in each row shown by the list. */
    static List<String> rows(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            texts.add(view == null ? null : view.getText().toString());
        }
        return texts;
    }

    /** Taps the list's row whose view with the id shows the text. */
    static void tapRow(RecyclerView list, int id, String text) {
        list.getChildAt(rows(list, id).indexOf(text)).performClick();
    }

    /** Hands the form's result back to the list that started it, as the system does when the form closes. */
    static void returnTo(Activity list, Activity form) {
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }
}
