/*
 * Drives the stock-opname screens against the test backend and checks each step in `server.store`.
 * A count entered on the add screen becomes a pending row in `stock_opname_penyesuaian`.
 * Processing that row with a note writes `stock_opname` and `stock_opname_barang`, sets the stock
 * to the counted amount and empties the pending table. Cancelling the pending rows leaves the
 * stock as it was. The result screen of an earlier opname can cancel its adjustment, which
 * restores the system stock, and the opname itself can then be deleted.
 */
package com.nordenor.cemilan.persediaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.AddStockOpNameActivity;
import com.nordenor.cemilan.activity.persediaan.HasilStockOpnameActivity;
import com.nordenor.cemilan.activity.persediaan.ProsesStockOpnameActivity;

import org.junit.Test;

import backend.Store;

public class StockOpnameTest extends BackendTest {
    /**
     * Reads the store directly and returns the first `stok` row matching both the item code and
     * the warehouse code, or null if none matches.
     */
    private static JsonObject stok(String kodeBarang, String kodeGudang) {
        return server.store.table("stok").stream().filter(s -> kodeBarang.equals(Store.text(s, "kode_barang"))
                && kodeGudang.equals(Store.text(s, "kode_gudang"))).findFirst().orElse(null);
    }

    /** Counts the item found by the search: its first stock row gets the quantity counted. */
    private static AddStockOpNameActivity count(MenuActivity menu, View list, String search, String counted) {
        // Opens the add screen from the list's add button. The `AddStockOpNameActivity` is
        // returned so the caller can go on to "proses" from it.
        click(list.findViewById(R.id.add));
        AddStockOpNameActivity add = next(menu, AddStockOpNameActivity.class);
        View screen = add.findViewById(android.R.id.content);
        // The add screen lists six items until the search narrows them to the single match.
        RecyclerView barang = list(screen, R.id.recycler, 6);
        search((Toolbar) add.findViewById(R.id.toolbar), search);
        waitFor(() -> barang.getAdapter().getItemCount() == 1);
        click(row(list(screen, R.id.recycler, 1), 0));
        // The item dialog's adjustment entry opens a second dialog. Only that dialog's first
        // detail row is given the counted quantity.
        click(dialog().findViewById(R.id.penyesuaian));
        Dialog penyesuaian = dialog();
        RecyclerView detail = list(penyesuaian.getWindow().getDecorView(), R.id.recycler, 1);
        ((EditText) row(detail, 0).findViewById(R.id.kuantitasUnit)).setText(counted);
        click(penyesuaian.findViewById(R.id.simpan));
        // Saving only stores a pending adjustment, and the toast confirms it before the method
        // returns.
        waitForToast("Penyesuaian stok berhasil disimpan");
        return add;
    }

    @Test
    public void aCountIsRecordedAndProcessedIntoTheStock() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View list = openDrawerItem(menu, R.id.stockOpname).requireView();
        assertEquals("Opname akhir semester", text(row(list(list, R.id.recycler, 1), 0), R.id.keterangan));
        // Counts "kacang atom" as 75.
        AddStockOpNameActivity add = count(menu, list, "kacang atom", "75");
        JsonObject tersimpan = server.store.find("stock_opname_penyesuaian", "kode_barang", "BRG002");
        // The pending row keeps warehouse GD001, lot LOT-2502, the counted 75 and the system stock
        // 80 at the time of counting.
        assertEquals("GD001 LOT-2502 75 80", String.join(" ", Store.text(tersimpan, "kode_gudang"),
                Store.text(tersimpan, "serial"), Store.text(tersimpan, "jumlah"), Store.text(tersimpan, "stok")));

        click(add.findViewById(R.id.proses));
        // The process screen is started from the add screen, so `next` is given `add` rather than
        // the menu.
        ProsesStockOpnameActivity proses = next(add, ProsesStockOpnameActivity.class);
        RecyclerView rows = list(proses.findViewById(android.R.id.content), R.id.recycler, 1);
        assertEquals("N-001", text(row(rows, 0), R.id.kodeBarang));
        click(row(rows, 0));
        View hasil = dialog().findViewById(android.R.id.content);
        // The result is the counted stock less the system stock: 75 - 80 = -5.
        assertEquals("75 80 -5", String.join(" ", text(hasil, R.id.stokDiGudang), text(hasil, R.id.stokDiSistem), text(hasil, R.id.hasil)));
        ((EditText) proses.findViewById(R.id.keterangan)).setText("Opname Juli");
        click(proses.findViewById(R.id.simpan));
        waitFor(proses::isFinishing);
        assertEquals("Stock opname berhasil disimpan", toast());
        // After saving, the stock equals the count of 75.
        assertEquals("75", Store.text(stok("BRG002", "GD001"), "jumlah"));
        JsonObject opname = server.store.find("stock_opname", "keterangan", "Opname Juli");
        JsonObject baris = server.store.find("stock_opname_barang", "kode_stock_opname", Store.text(opname, "kode_stock_opname"));
        // The opname line keeps both the old system figure of 80 and the counted 75, and the
        // pending table is emptied.
        assertEquals("BRG002 80 75", String.join(" ", Store.text(baris, "kode_barang"), Store.text(baris, "stok"), Store.text(baris, "jumlah")));
        assertTrue(server.store.table("stock_opname_penyesuaian").isEmpty());
    }

    @Test
    public void pendingCountsNeedANoteAndCanBeCancelled() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View list = openDrawerItem(menu, R.id.stockOpname).requireView();
        // Counts "permen" as 30.
        AddStockOpNameActivity add = count(menu, list, "permen", "30");
        click(add.findViewById(R.id.proses));
        ProsesStockOpnameActivity proses = next(add, ProsesStockOpnameActivity.class);
        RecyclerView rows = list(proses.findViewById(android.R.id.content), R.id.recycler, 1);
        // The pending row is drawn with this background colour.
        assertEquals(0xffdff0d8, ((ColorDrawable) row(rows, 0).getBackground()).getColor());
        // Saving without a note only shows this toast and leaves the screen open.
        click(proses.findViewById(R.id.simpan));
        assertEquals("Tolong Isi Keterangan", toast());
        // Cancelling after confirmation drops every pending row, and the stock of BRG004 stays 25
        // instead of taking the counted 30.
        click(proses.findViewById(R.id.batalkanPenyesuaian));
        confirm();
        waitFor(proses::isFinishing);
        assertEquals("Penyesuaian stok dibatalkan", toast());
        assertTrue(server.store.table("stock_opname_penyesuaian").isEmpty());
        assertEquals("25", Store.text(stok("BRG004", "GD001"), "jumlah"));

        // Opening the process screen with nothing pending shows the "Belum Ada Penyesuaian"
        // message in the `data` view.
        click(add.findViewById(R.id.proses));
        ProsesStockOpnameActivity kosong = next(add, ProsesStockOpnameActivity.class);
        waitFor(() -> kosong.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        assertEquals("Belum Ada Penyesuaian", text(kosong.findViewById(android.R.id.content), R.id.data));
    }

    @Test
    public void theResultShowsTheDifferencesItsAdjustmentIsCancelledAndTheCountDeleted() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View list = openDrawerItem(menu, R.id.stockOpname).requireView();
        // Row 0 of the list is the opname SOP001, as the later store checks show.
        click(row(list(list, R.id.recycler, 1), 0));
        click(dialog().findViewById(R.id.lihatHasil));
        HasilStockOpnameActivity hasil = next(menu, HasilStockOpnameActivity.class);
        View screen = hasil.findViewById(android.R.id.content);
        assertEquals("30-06-2024", text(screen, R.id.tanggal));
        RecyclerView rows = list(screen, R.id.recycler, 2);
        // A row whose counted stock differs from the system stock is drawn in this colour.
        assertEquals(0xfff2dede, ((ColorDrawable) row(rows, 0).getBackground()).getColor());
        click(row(rows, 0));
        View detail = dialog().findViewById(android.R.id.content);
        assertEquals("1 BRG002 80 82 -2", String.join(" ", text(detail, R.id.nomer), text(detail, R.id.kodeBarang),
                text(detail, R.id.stokDiGudang), text(detail, R.id.stokDiSistem), text(detail, R.id.hasil)));

        // Cancelling the adjustment needs no confirmation here. It sets the stock back to the
        // system's 82 and removes every line of SOP001.
        click(hasil.findViewById(R.id.batalkanPenyesuaian));
        waitFor(hasil::isFinishing);
        assertEquals("Penyesuaian stock opname dibatalkan", toast());
        assertEquals("82", Store.text(stok("BRG002", "GD001"), "jumlah"));
        assertTrue(server.store.where("stock_opname_barang", "kode_stock_opname", "SOP001").isEmpty());

        click(row(list(list, R.id.recycler, 1), 0));
        click(dialog().findViewById(R.id.hapus));
        confirm();
        // With the only opname deleted, the list's `checkData` view becomes visible.
        waitFor(() -> list.findViewById(R.id.checkData).getVisibility() == View.VISIBLE);
        assertEquals("Stock opname berhasil dihapus", toast());
        assertNull(server.store.find("stock_opname", "kode_stock_opname", "SOP001"));
    }
}
