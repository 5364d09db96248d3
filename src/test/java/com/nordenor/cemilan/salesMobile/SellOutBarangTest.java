/*
 * A Robolectric test of the sell-out item screen. It narrows the item list by toolbar search, by
 * pickers in the filter dialog and by a stock spinner, and then opens an item read-only. Each
 * filter dialog is opened from the toolbar, filled through its picker lists, and applied with its
 * continue button. The test waits for the list to settle after every step.
 */
package com.nordenor.cemilan.salesMobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.model.persediaan.BarangModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class SellOutBarangTest extends SalesMobileTest {
    /**
     * Each item row read as its name and shown stock, e.g. "Kacang Bawang Gurih 200 g 10" has
     * stock 10.
     */
    private List<String> items() {
        return texts(screen.findViewById(R.id.recyclerDBarang), R.id.namatrans, R.id.stoktrans);
    }

    /** Opens the picker of the filter's field and picks the row with that text. */
    private static void pick(Dialog filter, int field, String text) {
        tap(filter.findViewById(field));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.kodeAkun);
        // The picker's list loads after it opens, so the test waits until the wanted text appears.
        waitFor(() -> texts(list, R.id.text).contains(text));
        // The row is chosen by the position of its text in the picker's list.
        click(row(list, texts(list, R.id.text).indexOf(text)));
    }

    /** The filter's stock choice: 0 none, 1 in stock, 2 out of stock, 3 at the minimum, 4 at the minimum or out. */
    private static void stok(Dialog filter, int choice) {
        ((Spinner) filter.findViewById(R.id.stok)).setSelection(choice);
        // Runs the main looper so the spinner's selection reaches the dialog before lanjut is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theItemsAreSearchedFilteredByThePickersAndStockAndOpenedReadOnly() {
        open(R.id.sellOutBarang);
        waitFor(() -> items().size() == 6);
        // With no warehouse chosen, the first item shows 160; after Gudang Utama is picked below,
        // it shows 120.
        assertEquals("Keripik Singkong Balado 100 g 160", items().get(0));
        search("kacang");
        waitFor(() -> items().size() == 2);
        assertEquals(List.of("Kacang Atom Pedas 250 g 80", "Kacang Bawang Gurih 200 g 10"), items());
        search("apotek");
        // With no match, the screen shows its data view rather than rows, so the test waits for
        // that view.
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), items());
        search("");
        waitFor(() -> items().size() == 6);

        Dialog filter = filter();
        pick(filter, R.id.departemen, "Penjualan Kanvas");
        pick(filter, R.id.kelompokBarang, "Kacang");
        filter.findViewById(R.id.lanjut).performClick();
        waitFor(() -> items().size() == 1);
        assertEquals(List.of("Kacang Bawang Gurih 200 g 10"), items());

        filter = filter();
        // The second filter's choices replace the first's: keripik items come back, which the
        // Kacang group had excluded.
        pick(filter, R.id.gudang, "Gudang Utama");
        pick(filter, R.id.supplier, "PT Sumber Rasa");
        filter.findViewById(R.id.lanjut).performClick();
        waitFor(() -> items().size() == 2);
        assertEquals(List.of("Keripik Singkong Balado 100 g 120", "Keripik Pisang Manis 150 g 0"), items());
        // Choice 1 keeps only items in stock, so the item at 0 drops out.
        stok(filter, 1);
        filter.findViewById(R.id.lanjut).performClick();
        waitFor(() -> items().size() == 1);
        assertEquals(List.of("Keripik Singkong Balado 100 g 120"), items());

        filter = filter();
        stok(filter, 2);
        filter.findViewById(R.id.lanjut).performClick();
        waitForAnswer();
        assertEquals(List.of("Keripik Pisang Manis 150 g 0"), items());
        click(row(screen.findViewById(R.id.recyclerDBarang), 0));
        Intent detail = shadowOf(menu).getNextStartedActivity();
        assertEquals(com.nordenor.cemilan.activity.persediaan.selected.MainFragment.class.getName(), detail.getComponent().getClassName());
        // The item travels as a parcelable BarangModel, and "lihat" is passed as the string
        // "true", not as a boolean.
        assertEquals("BRG005", ((BarangModel) detail.getParcelableExtra("barangModel")).getKode_barang());
        assertEquals("true", detail.getStringExtra("lihat"));
    }
}
