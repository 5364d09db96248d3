/*
 * Runs the app's inventory price screens against the test backend and checks both the screens and
 * the rows written to `server.store`. The first test signs in as the owner, opens a customer's
 * price for the first item, changes it and ticks a second customer, then reopens the same screen
 * and deletes the first customer's price. The second test builds a price list for an item group
 * with a per-unit price, saves it, returns a result so the list reloads, and deletes the older
 * list together with its item rows.
 */
package com.nordenor.cemilan.persediaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.HargaJualPelangganBarangActivity;
import com.nordenor.cemilan.activity.persediaan.TambahDataPriceList;

import org.junit.Test;

import java.util.List;

import backend.Store;

public class HargaTest extends BackendTest {
    /**
     * Taps the first row of the item grid, picks the customer-price entry in the dialog that
     * opens, and returns the activity started from the menu. The first test calls it twice on the
     * same grid, so the second opening reads what the first one saved.
     */
    private static HargaJualPelangganBarangActivity hargaPelanggan(MenuActivity menu, View grid) {
        click(row(list(grid, R.id.recyclerDBarang, 6), 0));
        click(dialog().findViewById(R.id.hargaJualPelanggan));
        return next(menu, HargaJualPelangganBarangActivity.class);
    }

    @Test
    public void customerPricesOfAnItemAreChangedAndDeleted() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View grid = openDrawerItem(menu, R.id.barang).requireView();
        HargaJualPelangganBarangActivity harga = hargaPelanggan(menu, grid);
        View screen = harga.findViewById(android.R.id.content);
        RecyclerView pelanggan = list(screen, R.id.pelanggan, 4);
        // Row 2 is the customer that already has a price of 8000, stored as record HJP001
        // according to the later store checks.
        assertEquals("Toko Makmur Jaya(Grosir)", text(row(pelanggan, 2), R.id.namaPelanggan));
        assertEquals("8000", text(row(pelanggan, 2), R.id.harga));
        // The item's unit price fills in after the list, so it is waited for rather than asserted
        // at once.
        waitFor(() -> "Rp 8.500".equals(text(screen, R.id.hargaJualSatuan)));

        // "Pilih" loads the customer's price and ticks the customer; a second customer is ticked too.
        click(row(pelanggan, 2));
        click(dialog().findViewById(R.id.pilih));
        // Choosing "Pilih" copies that customer's 8000 into the price field.
        waitFor(() -> "Rp 8.000".equals(text(screen, R.id.hargaJualPelanggan)));
        // The shown difference is the unit price less the customer price: 8500 - 8000 = 500.
        assertEquals("500", text(screen, R.id.persenHargaJualPelangganHasil));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.grosirBonusLayout).getVisibility());
        // Ticking row 0 adds a second customer, and the check on row 2 shows the first one stays
        // ticked.
        click(row(list(screen, R.id.pelanggan, 4), 0).findViewById(R.id.checked));
        assertTrue(((CheckBox) row(list(screen, R.id.pelanggan, 4), 2).findViewById(R.id.checked)).isChecked());
        ((EditText) harga.findViewById(R.id.hargaJualPelanggan)).setText("7800");
        click(harga.findViewById(R.id.simpan));
        // Saving closes the screen, so the toast is read only after the activity is finishing.
        waitFor(harga::isFinishing);
        assertEquals("Harga jual pelanggan berhasil disimpan", toast());
        // The existing record HJP001 is updated to the typed 7800.
        assertEquals("7800", Store.text(server.store.find("harga_jual_pelanggan", "kode_harga_jual_pelanggan", "HJP001"), "harga_jual"));
        // The second ticked customer, PLG001, gets a new record for item BRG001 with the same
        // price and the bonus status "Y".
        JsonObject baru = server.store.find("harga_jual_pelanggan", "kode_pelanggan", "PLG001");
        assertEquals("BRG001 7800 Y", String.join(" ", Store.text(baru, "kode_barang"), Store.text(baru, "harga_jual"),
                Store.text(baru, "grosir_bonus_status")));
        // The new record's bonus row is found through the code generated for it, and its "dari"
        // value is 24.
        assertEquals("24", Store.text(server.store.find("grosir_bonus", "kode_harga_jual_pelanggan",
                Store.text(baru, "kode_harga_jual_pelanggan")), "dari"));

        HargaJualPelangganBarangActivity lagi = hargaPelanggan(menu, grid);
        RecyclerView daftar = list(lagi.findViewById(android.R.id.content), R.id.pelanggan, 4);
        // The delete names the loaded item, so the item is waited for as a user would.
        waitFor(() -> "Rp 8.500".equals(text(lagi.findViewById(android.R.id.content), R.id.hargaJualSatuan)));
        click(row(daftar, 2));
        click(dialog().findViewById(R.id.hapus));
        confirm();
        waitForToast("Harga jual pelanggan berhasil dihapus");
        // Deleting removes HJP001 from the store, and row 2 of the list then shows an empty price.
        assertNull(server.store.find("harga_jual_pelanggan", "kode_harga_jual_pelanggan", "HJP001"));
        waitFor(() -> text(row(list(lagi.findViewById(android.R.id.content), R.id.pelanggan, 4), 2), R.id.harga).isEmpty());
    }

    @Test
    public void aPriceListIsCreatedByItemGroupWithUnitPricesAndDeleted() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View root = openDrawerItem(menu, R.id.priceList).requireView();
        RecyclerView lists = list(root, R.id.recycler, 1);
        assertEquals("Harga Grosir Keripik", text(row(lists, 0), R.id.judul));

        click(root.findViewById(R.id.add));
        // The started intent is kept before `next` takes the activity, because `receiveResult`
        // later needs it to send the result back to the menu.
        Intent started = shadowOf(menu).peekNextStartedActivity();
        TambahDataPriceList tambah = next(menu, TambahDataPriceList.class);
        View screen = tambah.findViewById(android.R.id.content);
        ((EditText) tambah.findViewById(R.id.judul)).setText("Harga Toko Keripik");
        // Choosing the group "Keripik" fills the item list with that group's two items. The first
        // of them has a quantity of 160.
        pick(tambah.findViewById(R.id.kelompokBarang), "Keripik");
        RecyclerView barang = list(screen, R.id.priceListBarang, 2);
        assertEquals("Keripik Singkong Balado 100 g", text(row(barang, 0), R.id.namaProduk));
        assertEquals("160", text(row(barang, 0), R.id.jumlah));

        click(row(barang, 0));
        View satuan = dialog().getWindow().getDecorView();
        // Adding a unit row starts it at the item's piece price of 8500.
        click(satuan.findViewById(R.id.tambah));
        View baris = row(list(satuan, R.id.satuan, 1), 0);
        assertEquals("8500", text(baris, R.id.harga));
        // Choosing "Box" recomputes the price as 12 × 8500 = 102000, which is then overwritten
        // with 100000.
        pick(baris.findViewById(R.id.satuan), "Box");
        // A box is 12 pieces: the price follows the unit, and the price typed over it is the one kept.
        waitFor(() -> "102000".equals(text(row(list(satuan, R.id.satuan, 1), 0), R.id.harga)));
        ((EditText) row(list(satuan, R.id.satuan, 1), 0).findViewById(R.id.harga)).setText("100000");
        click(tambah.findViewById(R.id.simpan));
        waitFor(tambah::isFinishing);
        assertEquals("Price list berhasil disimpan", toast());
        // The saved list is stored with the item group code KB001.
        JsonObject list = server.store.find("price_list", "judul", "Harga Toko Keripik");
        assertEquals("KB001", Store.text(list, "kode_kelompok_barang"));
        List<JsonObject> harga = server.store.where("price_list_barang", "kode_price_list", Store.text(list, "kode_price_list"));
        assertEquals(1, harga.size());
        // There is exactly one item row, with unit STN003 and the typed total of 100000 rather
        // than the computed 102000.
        assertEquals("BRG001 STN003 100000", String.join(" ", Store.text(harga.get(0), "kode_barang"),
                Store.text(harga.get(0), "kode_satuan"), Store.text(harga.get(0), "harga_total")));

        // Sending `RESULT_OK` back to the menu makes the list reload and show both lists.
        shadowOf(menu).receiveResult(started, Activity.RESULT_OK, null);
        waitFor(() -> lists.getAdapter().getItemCount() == 2);
        // Row 0 is the older list PL001, and deleting it after confirmation also removes all of
        // its `price_list_barang` rows.
        click(row(list(root, R.id.recycler, 2), 0));
        confirm();
        waitForToast("Price list berhasil dihapus");
        assertNull(server.store.find("price_list", "kode_price_list", "PL001"));
        assertTrue(server.store.where("price_list_barang", "kode_price_list", "PL001").isEmpty());
    }
}
