package com.nordenor.cemilan.persediaan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.R;

import org.robolectric.shadows.ShadowDialog;

/** The inventory screens' tests: the ways a user works the screens. */
abstract class Layar extends BackendTest {
    /** The list after a layout pass, once it has at least the given number of rows. */
    static RecyclerView rows(View root, int id, int atLeast) {
        RecyclerView rv = root.findViewById(id);
        waitFor(() -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 1920);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() >= atLeast;
        });
        return rv;
    }

    static View row(RecyclerView rv, int position) {
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The finger leaving a field: the pickers and date fields open on it. */
    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Picks the row with the given text in the open picker (dialog_proses_penggajian). */
    static void pick(String label) {
        Dialog picker = dialog();
        RecyclerView rv = picker.findViewById(R.id.kodeAkun);
        int[] found = {-1};
        waitFor(() -> {
            rows(picker.getWindow().getDecorView(), R.id.kodeAkun, 0);
            for (int i = 0; i < rv.getChildCount(); i++) {
                if (text(rv.getChildAt(i), R.id.text).equals(label)) found[0] = i;
            }
            return found[0] >= 0;
        });
        click(rv.getChildAt(found[0]));
    }

    /** Types into the search field of a toolbar's menu. */
    static void search(Toolbar toolbar, String query) {
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.search).getActionView();
        searchView.setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
