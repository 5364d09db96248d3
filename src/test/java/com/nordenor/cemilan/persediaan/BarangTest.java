/*
 * Checks the inventory item grid under Robolectric against the seeded backend. It covers search
 * and the filter sheet with its warehouse picker, and the per-item menu: stock history,
 * allocation, delete and the stock change screen, including the result that makes the grid reload.
 * Each test asserts on both the screen and the matching server.store tables.
 */
package com.nordenor.cemilan.persediaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.UbahPersediaanActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import backend.Store;

public class BarangTest extends BackendTest {
    @Test
    public void theItemGridSearchesAndFiltersWithThePickers() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View root = openDrawerItem(menu, R.id.barang).requireView();
        Toolbar toolbar = menu.findViewById(R.id.toolbar_menu);
        // The grid lists the six seeded items, and the first shows a stock of 160.
        RecyclerView rv = list(root, R.id.recyclerDBarang, 6);
        assertEquals("Keripik Singkong Balado 100 g", text(row(rv, 0), R.id.namatrans));
        assertEquals("160", text(row(rv, 0), R.id.stoktrans));

        search(toolbar, "kacang");
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Kacang Atom Pedas 250 g", text(row(list(root, R.id.recyclerDBarang, 2), 0), R.id.namatrans));
        search(toolbar, "zzz");
        waitFor(() -> root.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        // With no match, the grid's empty label reads Data Kosong.
        assertEquals("Data Kosong", text(root, R.id.data));

        toolbar.getMenu().performIdentifierAction(R.id.filter, 0);
        Dialog filter = dialog();
        EditText gudang = filter.findViewById(R.id.gudang);
        tap(gudang);
        // The picker shows the warehouses once (its page 2 is empty), narrows on search and keeps the code in the tag.
        RecyclerView picker = list(dialog().getWindow().getDecorView(), R.id.kodeAkun, 4);
        waitFor(() -> picker.getAdapter().getItemCount() == 4);
        ((androidx.appcompat.widget.SearchView) dialog().findViewById(R.id.search)).setQuery("cimahi", false);
        waitFor(() -> picker.getAdapter().getItemCount() == 1);
        pick("Gudang Cimahi");
        assertEquals("Gudang Cimahi", gudang.getText().toString());
        assertEquals("GD003", gudang.getTag());
        ((Spinner) filter.findViewById(R.id.stok)).setSelection(1);
        click(filter.findViewById(R.id.lanjut));
        waitFor(() -> rv.getAdapter().getItemCount() == 2 && root.findViewById(R.id.data).getVisibility() == View.GONE);
        RecyclerView filtered = list(root, R.id.recyclerDBarang, 2);
        assertEquals("Keripik Singkong Balado 100 g", text(row(filtered, 0), R.id.namatrans));
        assertEquals("40", text(row(filtered, 0), R.id.stoktrans));
        assertEquals("Kacang Bawang Gurih 200 g", text(row(filtered, 1), R.id.namatrans));
    }

    @Test
    public void theItemMenuShowsHistorySetsTheAllocationAndDeletes() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View root = openDrawerItem(menu, R.id.barang).requireView();
        RecyclerView rv = list(root, R.id.recyclerDBarang, 6);

        click(row(rv, 1));
        click(dialog().findViewById(R.id.riwayatPersediaan));
        Dialog riwayat = dialog();
        // The history dialog's title names the chosen item. Its second row is the stock opname
        // SOP001, with 2 out and 80 left.
        assertEquals("Riwayat Persediaan (Kacang Atom Pedas 250 g)", text(riwayat.findViewById(android.R.id.content), R.id.judul));
        RecyclerView history = list(riwayat.getWindow().getDecorView(), R.id.recycler, 2);
        assertEquals("Stock opname SOP001", text(row(history, 1), R.id.keterangan));
        assertEquals("2", text(row(history, 1), R.id.keluar));
        assertEquals("80", text(row(history, 1), R.id.tersedia));

        click(row(rv, 1));
        click(dialog().findViewById(R.id.alokasiStok));
        AlertDialog alokasi = (AlertDialog) dialog();
        assertEquals("Alokasi Stok (Kacang Atom Pedas 250 g)", text(alokasi.findViewById(android.R.id.content), R.id.deskripsi));
        ((EditText) alokasi.findViewById(R.id.alokasiStok)).setText("50");
        // The positive button saves the allocation, and the value reaches the item row as
        // alokasi_stok.
        click(alokasi.getButton(DialogInterface.BUTTON_POSITIVE));
        waitForToast("Alokasi stok berhasil disimpan");
        assertEquals("50", Store.text(server.store.find("barang", "kode_barang", "BRG002"), "alokasi_stok"));

        // Deleting the sixth item removes its barang row and every stok row of it, and the grid
        // shrinks to five.
        click(row(rv, 5));
        click(dialog().findViewById(R.id.hapusData));
        confirm();
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertNull(server.store.find("barang", "kode_barang", "BRG006"));
        assertTrue(server.store.where("stok", "kode_barang", "BRG006").isEmpty());
    }

    @Test
    public void aStockChangeIsSavedAndTheGridShowsTheNewStock() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View root = openDrawerItem(menu, R.id.barang).requireView();
        RecyclerView rv = list(root, R.id.recyclerDBarang, 6);
        click(row(rv, 0));
        click(dialog().findViewById(R.id.ubahPersediaan));
        // The started intent is kept before next() consumes it, because receiveResult below must
        // be given that same intent.
        Intent started = shadowOf(menu).peekNextStartedActivity();
        UbahPersediaanActivity ubah = next(menu, UbahPersediaanActivity.class);
        RecyclerView kolom = list(ubah.findViewById(android.R.id.content), R.id.kolom, 2);
        // The screen opens with 160 in storage, 120 of it in the first storage row, and a total of
        // 960000.
        assertEquals("Penyimpanan (160)", text(ubah.findViewById(android.R.id.content), R.id.penyimpananJudul));
        assertEquals("120", text(row(kolom, 0), R.id.kuantitasUnit));
        assertEquals("960000", text(ubah.findViewById(android.R.id.content), R.id.total));
        ((EditText) row(kolom, 0).findViewById(R.id.kuantitasUnit)).setText("100");
        // The cost row's quantity, below the storage rows that have fields of the same id.
        ViewGroup form = (ViewGroup) ubah.findViewById(R.id.total).getParent();
        ((EditText) form.getChildAt(form.indexOfChild(ubah.findViewById(R.id.total)) - 2)).setText("140");
        // With the storage row set to 100 and the cost row set to 140, the total becomes 840000.
        assertEquals("840000", text(ubah.findViewById(android.R.id.content), R.id.total));
        click(ubah.findViewById(R.id.simpan));
        waitFor(ubah::isFinishing);
        assertEquals("Persediaan berhasil diubah", toast());

        JsonObject gudangUtama = server.store.table("stok").stream().filter(s -> "BRG001".equals(Store.text(s, "kode_barang"))
                && "GD001".equals(Store.text(s, "kode_gudang"))).findFirst().get();
        // The warehouse GD001 stock row takes the storage value 100, and stok_harga takes the cost
        // row's 140.
        assertEquals("100", Store.text(gudangUtama, "jumlah"));
        assertEquals("140", Store.text(server.store.find("stok_harga", "kode_barang", "BRG001"), "jumlah"));
        // Returning RESULT_OK to the menu makes the grid reload, and the item then shows 140, the
        // cost row's quantity, rather than 100.
        shadowOf(menu).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> "140".equals(text(row(list(root, R.id.recyclerDBarang, 6), 0), R.id.stoktrans)));
    }
}
