/*
 * Drives the customer selling-price screen end to end against the test backend, then checks what
 * the server store holds. The owner opens PLG001's price screen from the customer list and picks
 * the KACANG item. The test enters a customer price, wholesale tiers, a percentage discount and a
 * bonus item, then saves. It reopens the screen to check that every part reloads, changes the
 * bonus item, and finally deletes the price. A second test checks that saving without a picked
 * item is refused. The helpers share no state; line only works once the rows it reads have been
 * added.
 */
package com.nordenor.cemilan.akun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.HargaJualPelangganActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Store;

public class HargaJualPelangganTest extends BackendTest {
    /**
     * Label of the item priced in the main test. The reload check expects it in the second row,
     * the one whose price column becomes 11000.
     */
    private static final String KACANG = "Kacang Atom Pedas 250 g";

    /** Opens Toko Sari's selling prices from the customer settings and waits for the items. */
    private static HargaJualPelangganActivity open(MenuActivity menu, RecyclerView pelanggan) {
        // Tapping the customer row opens a choice dialog, and its hargaJual button starts the
        // price activity the test then takes from the menu.
        row(pelanggan, R.id.tx_namaps, "Toko Sari").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.hargaJual).performClick();
        HargaJualPelangganActivity harga = next(menu, HargaJualPelangganActivity.class);
        // All rows are laid out at once here, more than the pool keeps by default.
        ((RecyclerView) harga.findViewById(R.id.barang)).getRecycledViewPool().setMaxRecycledViews(0, 10);
        // The item list loads from the backend, so the helper returns only after all six item rows
        // show a name.
        waitFor(() -> texts(harga.findViewById(R.id.barang), R.id.namaPelanggan).size() == 6);
        return harga;
    }

    /** Taps the item and chooses "pilih" (or, with hapus, deletes its price); the dialog is then given back. */
    private static View item(HargaJualPelangganActivity harga, String deskripsi) {
        row(harga.findViewById(R.id.barang), R.id.namaPelanggan, deskripsi).performClick();
        // The pilih button is only a handle: its root view is the whole dialog, so callers can
        // reach both pilih and hapus from it.
        return ShadowDialog.getLatestDialog().findViewById(R.id.pilih).getRootView();
    }

    /**
     * Sets a date through the picker that tapping the field opens. The month is zero-based, as in
     * DatePickerDialog, so 11 is the twelfth month.
     */
    private static void date(View field, int year, int month, int day) {
        tap(field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        // The positive button passes the chosen date back to the form; updateDate alone only moves
        // the picker.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /**
     * Returns the row view at an adapter position in one of the screen's nested lists.
     */
    private static View line(HargaJualPelangganActivity harga, int listId, int position) {
        RecyclerView list = harga.findViewById(listId);
        // Off screen the list has no size, so it is measured at exactly 1080 by 1000 and laid out
        // first. Without this, findViewHolderForAdapterPosition returns null and reading itemView
        // throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Turns on every given checkbox or switch; each section used here needs both its checkbox and
     * its switch on.
     */
    private static void on(HargaJualPelangganActivity harga, int... ids) {
        for (int id : ids) ((CompoundButton) harga.findViewById(id)).setChecked(true);
    }

    @Test
    public void theOwnerSetsACustomersPriceTiersDiscountAndBonusThenDeletesIt() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View screen = openDrawerItem(menu, R.id.pengaturanPelanggan).requireView();
        RecyclerView pelanggan = screen.findViewById(R.id.recyclerPengaturanPelanggan);
        waitFor(() -> texts(pelanggan, R.id.tx_namaps).size() == 4);
        HargaJualPelangganActivity harga = open(menu, pelanggan);

        // An item without a saved customer price opens a dialog with hapus hidden.
        View dialog = item(harga, KACANG);
        assertEquals(View.GONE, dialog.findViewById(R.id.hapus).getVisibility());
        dialog.findViewById(R.id.pilih).performClick();
        // Picking the item fills in its standard price; the wait lasts until 12500 is shown
        // formatted as "Rp 12.500".
        waitFor(() -> text(harga.getWindow().getDecorView(), R.id.hargaJualSatuan).equals("Rp 12.500"));
        View form = harga.getWindow().getDecorView();
        type(form, R.id.hargaJualPelanggan, "11000");
        // The result field shows how far the customer price is below the standard price: 12500 -
        // 11000 = 1500.
        assertEquals("1500", text(form, R.id.persenHargaJualPelangganHasil));

        on(harga, R.id.checkboxGrosirBonus, R.id.switchGrosirBonus);
        harga.findViewById(R.id.tambahSamaDengan).performClick();
        harga.findViewById(R.id.tambahDalamRentang).performClick();
        // One equal-to tier and one range tier are added; the equal tier gets only a from quantity
        // and a total.
        View sama = line(harga, R.id.recyclerSamaDengan, 0);
        type(sama, R.id.dari, "10");
        type(sama, R.id.hargaSeluruhDari, "100000");
        View rentang = line(harga, R.id.recyclerDalamRentang, 1);
        type(rentang, R.id.dari, "20");
        type(rentang, R.id.sampai, "50");
        type(rentang, R.id.hargaSatuan, "9500");
        // The range's from-total comes from its lower bound: 20 × 9500 = 190000. The upper total,
        // 50 × 9500 = 475000, is checked after saving.
        assertEquals("190000", text(rentang, R.id.hargaSeluruhDari));
        date(form.findViewById(R.id.berlakuSampaiGrosirBonus), 2026, 11, 31);

        on(harga, R.id.checkBoxDiskonProduk, R.id.switchDiskonProduk);
        type(form, R.id.persenDiskonProduk, "5");
        // 5 % of 11000 is 550, so the discounted price is 11000 - 550 = 10450.
        assertEquals("10450", text(form, R.id.hargaJualSetelahDiskon));
        ((Spinner) harga.findViewById(R.id.spinnerDiskonProduk)).setSelection(1);
        date(form.findViewById(R.id.berlakuSampaiDiskonProduk), 2026, 5, 30);

        on(harga, R.id.checkBoxBonusDenganBarang, R.id.switchBonusDenganBarang);
        harga.findViewById(R.id.tambahBonusBarang).performClick();
        View bonus = line(harga, R.id.recyclerBonusBarang, 0);
        pick(bonus.findViewById(R.id.spinner), "Keripik Pisang Manis 150 g");
        type(bonus, R.id.jumlah, "24");
        type(bonus, R.id.jumlah2, "48");
        texts(harga.findViewById(R.id.barang), R.id.namaPelanggan);
        harga.findViewById(R.id.simpan).performClick();
        waitForToast("Harga jual pelanggan berhasil disimpan");

        // The saved row is found by customer code; BRG002 is the code stored for KACANG.
        JsonObject saved = server.store.where("harga_jual_pelanggan", "kode_pelanggan", "PLG001").get(0);
        assertEquals("BRG002", Store.text(saved, "kode_barang"));
        assertEquals("11000", Store.text(saved, "harga_jual"));
        assertEquals("Y", Store.text(saved, "grosir_bonus_status"));
        // The picker's month index 11 is stored as month 12, followed by a time part, so only the
        // start of the text is compared.
        assertTrue(Store.text(saved, "grosir_bonus_expired").startsWith("2026-12-31 "));
        assertEquals("5", Store.text(saved, "diskon_produk"));
        assertEquals("nonaktifkan", Store.text(saved, "diskon_produk_hasexpired"));
        assertEquals("sesuaikan", Store.text(saved, "bonus_barang_hasexpired"));
        assertTrue(Store.text(saved, "diskon_produk_expired").startsWith("2026-06-30 "));
        List<JsonObject> grosir = server.store.where("grosir_bonus", "kode_harga_jual_pelanggan", Store.text(saved, "kode_harga_jual_pelanggan"));
        // For the equal-to tier, the stored upper bound repeats its from value, 10.
        assertEquals(Arrays.asList("samadengan", "10", "10", "100000"), Arrays.asList(field(grosir, 0, "tipe"),
                field(grosir, 0, "dari"), field(grosir, 0, "sampai"), field(grosir, 0, "harga_seluruh_dari")));
        assertEquals(Arrays.asList("dalamrentang", "20", "50", "9500", "190000", "475000"), Arrays.asList(field(grosir, 1, "tipe"),
                field(grosir, 1, "dari"), field(grosir, 1, "sampai"), field(grosir, 1, "harga_satuan"),
                field(grosir, 1, "harga_seluruh_dari"), field(grosir, 1, "harga_seluruh_sampai")));
        List<JsonObject> bonusBarang = server.store.where("bonus_barang", "kode_harga_jual_pelanggan", Store.text(saved, "kode_harga_jual_pelanggan"));
        assertEquals(Arrays.asList("BRG005", "24", "48"), Arrays.asList(field(bonusBarang, 0, "kode_barang_bonus"),
                field(bonusBarang, 0, "dari"), field(bonusBarang, 0, "sampai")));
        // Returning the result brings the test back to the customer list, from which the price
        // screen is opened again.
        returnResult(menu, harga);

        HargaJualPelangganActivity again = open(menu, pelanggan);
        // Only the second item row, KACANG, now shows a customer price.
        assertEquals(Arrays.asList("", "11000", "", "", "", ""), texts(again.findViewById(R.id.barang), R.id.harga));
        View reopen = item(again, KACANG);
        // Once a price is saved, the item dialog offers hapus.
        assertEquals(View.VISIBLE, reopen.findViewById(R.id.hapus).getVisibility());
        reopen.findViewById(R.id.pilih).performClick();
        // The reloaded form shows the saved price formatted, and the spinners and tier rows
        // checked below come back from the stored record.
        waitFor(() -> text(again.getWindow().getDecorView(), R.id.hargaJualPelanggan).equals("Rp 11.000"));
        assertEquals("Nonaktifkan Diskon Produk", ((Spinner) again.findViewById(R.id.spinnerDiskonProduk)).getSelectedItem());
        assertEquals("Sesuaikan Dengan Kondisi Pada Data Barang", ((Spinner) again.findViewById(R.id.spinnerBonusDenganBarang)).getSelectedItem());
        assertEquals("9500", text(line(again, R.id.recyclerDalamRentang, 1), R.id.hargaSatuan));
        pick(line(again, R.id.recyclerBonusBarang, 0).findViewById(R.id.spinner), KACANG); // the loaded bonus row gets another item
        // The first save showed the same message, so toasts are cleared before waiting for this
        // one.
        ShadowToast.reset();
        again.findViewById(R.id.simpan).performClick();
        waitForToast("Harga jual pelanggan berhasil disimpan");
        bonusBarang = server.store.where("bonus_barang", "kode_harga_jual_pelanggan", Store.text(saved, "kode_harga_jual_pelanggan"));
        // The first bonus row now carries KACANG's code, BRG002, where it had BRG005.
        assertEquals("BRG002", field(bonusBarang, 0, "kode_barang_bonus"));

        item(again, KACANG).findViewById(R.id.hapus).performClick();
        confirm();
        waitForToast("Harga jual pelanggan berhasil dihapus");
        waitFor(() -> texts(again.findViewById(R.id.barang), R.id.harga).get(1).isEmpty());
        // Deleting removes both the price row and its wholesale tiers from the store.
        assertTrue(server.store.where("harga_jual_pelanggan", "kode_pelanggan", "PLG001").isEmpty());
        assertTrue(server.store.where("grosir_bonus", "kode_harga_jual_pelanggan", Store.text(saved, "kode_harga_jual_pelanggan")).isEmpty());
    }

    @Test
    public void savingNeedsAPickedItem() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        RecyclerView pelanggan = openDrawerItem(menu, R.id.pengaturanPelanggan).requireView().findViewById(R.id.recyclerPengaturanPelanggan);
        waitFor(() -> texts(pelanggan, R.id.tx_namaps).size() == 4);
        HargaJualPelangganActivity harga = open(menu, pelanggan);
        // A price is typed while no item is picked, so saving must stop at validation.
        type(harga.getWindow().getDecorView(), R.id.hargaJualPelanggan, "9000");
        harga.findViewById(R.id.simpan).performClick();
        waitForToast("Pilih barang terlebih dahulu");
        // Nothing was stored for PLG001.
        assertNull(server.store.where("harga_jual_pelanggan", "kode_pelanggan", "PLG001").stream().findFirst().orElse(null));
    }

    /**
     * Reads one field of row i as text, so several fields can be compared in one list.
     */
    private static String field(List<JsonObject> rows, int i, String key) {
        return Store.text(rows.get(i), key);
    }
}
