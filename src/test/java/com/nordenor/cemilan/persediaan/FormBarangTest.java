/*
 * Fills in and saves the multi-tab item form under Robolectric, once for a new item and once for
 * an existing one, then reads the rows the save wrote to the backend. The choose helper covers
 * picker fields whose lists load from the backend. The barang helper finds an item by the code
 * typed in the form, because its kode_barang is generated when saved.
 */
package com.nordenor.cemilan.persediaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.persediaan.selected.MainFragment;

import org.junit.Test;

import backend.Store;

public class FormBarangTest extends BackendTest {
    /**
     * Taps a picker field until its list dialog is open, picks label, then waits until the field
     * shows it.
     */
    private static void choose(Activity activity, int field, String label) {
        // A picker whose list is still loading only asks to wait: the user taps again.
        waitFor(() -> {
            tap(activity.findViewById(field));
            // The dialog counts as ready only when it is showing and holds the kodeAkun list.
            return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.kodeAkun) != null;
        });
        pick(label);
        waitFor(() -> label.equals(((EditText) activity.findViewById(field)).getText().toString()));
    }

    /**
     * Searches by barang_kode, the code typed in the form (such as K-003), not by the generated
     * kode_barang.
     */
    private static JsonObject barang(String barangKode) {
        return server.store.find("barang", "barang_kode", barangKode);
    }

    @Test
    public void anItemIsAddedWithPhotoUnitsPricesDiscountsAndBonus() throws Exception {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View root = openDrawerItem(menu, R.id.barang).requireView();
        list(root, R.id.recyclerDBarang, 6);
        click(root.findViewById(R.id.fab_dbarang));
        MainFragment form = next(menu, MainFragment.class);
        // The form's views appear only after the activity has set up its content.
        waitFor(() -> form.findViewById(R.id.kodeBarang) != null);

        // A small jpg named after keripik is chosen as the photo. The stored foto later matches an
        // uploads path that contains that name.
        choosePhoto(form.findViewById(R.id.potoBarang), "keripik", ".jpg", (byte) 1, (byte) 2, (byte) 3);
        type(form, R.id.kodeBarang, "K-003");
        type(form, R.id.alias, "Keripik Tempe");
        type(form, R.id.deskripsi, "Keripik Tempe Original 150 g");
        choose(form, R.id.spKelompokBarang, "Keripik");
        choose(form, R.id.satuanDasar, "Pcs");
        choose(form, R.id.satuanLaporan, "Box");
        // After choosing Pcs as the base unit, three conversion units are offered. The second is
        // Box (12 Pcs), and ticking it stores KS002 as satuan_konversi.
        RecyclerView konversi = list(form.findViewById(android.R.id.content), R.id.satuanKonversi, 3);
        click(row(konversi, 1));
        assertEquals("Box (12 Pcs)", ((CheckBox) row(konversi, 1)).getText().toString());
        choose(form, R.id.spGudang, "Gudang Utama");
        choose(form, R.id.spDepartemen, "Penjualan");

        // tab switches the form's pages by index, from 1 for stock up to 4 for prices and bonuses.
        tab(form, 1);
        type(form, R.id.dalamStok, "100");
        type(form, R.id.stokMinimal, "10");
        type(form, R.id.alokasiStok, "5");
        tab(form, 2);
        click(form.findViewById(R.id.dibeli));
        click(form.findViewById(R.id.dijual));
        // Ticking fifo is stored as sistem_persediaan "2", and dibeli and dijual are stored as
        // "Y".
        click(form.findViewById(R.id.fifo));
        choose(form, R.id.kodeAkunPersediaan, "1-1300 Persediaan Barang");
        tab(form, 3);
        choose(form, R.id.suplier, "PT Sumber Rasa");
        type(form, R.id.beliSatuan, "6500");
        type(form, R.id.pokokSatuan, "6500");
        type(form, R.id.jualSatuan, "9000");
        tab(form, 4);

        // The discount of the second customer group alone.
        RecyclerView golongan = list(form.findViewById(android.R.id.content), R.id.golonganPelanggan, 3);
        click(row(golongan, 1).findViewById(R.id.golongan));
        // The group's discount is shown as a percent and as rupiah: 5% of the 9000 sale price is
        // 450.
        assertEquals("5% (Rp 450)", text(row(golongan, 1), R.id.diskon));
        click(form.findViewById(R.id.grosirBonus));
        click(form.findViewById(R.id.tambahSamaDengan));
        // One tier: 10 units for 85000 in all, stored with a unit price of 85000 / 10 = 8500.
        View tier = row(list(form.findViewById(android.R.id.content), R.id.recyclerSamaDengan, 1), 0);
        ((EditText) tier.findViewById(R.id.dari)).setText("10");
        ((EditText) tier.findViewById(R.id.hargaSeluruhDari)).setText("85000");
        click(form.findViewById(R.id.bonusBarang));
        click(form.findViewById(R.id.tambahBonusBarang));
        // One bonus row: jumlah 24 is stored as dari and jumlah2 1 as sampai.
        View bonus = row(list(form.findViewById(android.R.id.content), R.id.recyclerBonusBarang, 1), 0);
        ((EditText) bonus.findViewById(R.id.jumlah)).setText("24");
        ((EditText) bonus.findViewById(R.id.jumlah2)).setText("1");
        tap(bonus.findViewById(R.id.spinner));
        // The picker follows the search.
        ((androidx.appcompat.widget.SearchView) dialog().findViewById(R.id.search)).setQuery("permen", false);
        RecyclerView picker = dialog().findViewById(R.id.kodeAkun);
        waitFor(() -> picker.getAdapter().getItemCount() == 1);
        assertEquals("Permen Jahe Toples 500 g", text(row(list(dialog().getWindow().getDecorView(), R.id.kodeAkun, 1), 0), R.id.text));
        pick("Permen Jahe Toples 500 g");

        // The save finishes the form and toasts success, and only then are the stored rows read.
        click(form.findViewById(R.id.btn_simpan_dbarangs));
        waitFor(form::isFinishing);
        assertEquals("Barang berhasil ditambahkan", toast());
        JsonObject barang = barang("K-003");
        String kode = Store.text(barang, "kode_barang");
        assertEquals("Keripik Tempe Original 150 g", Store.text(barang, "deskripsi"));
        assertTrue(Store.text(barang, "foto").matches("\\{url\\}uploads/.*keripik.*\\.jpg"));
        // The names chosen in the pickers are stored as codes: group, base unit, report unit,
        // conversion, warehouse and department.
        assertEquals("KB001 STN001 STN003 KS002 GD001 DP001", String.join(" ", Store.text(barang, "kode_kelompok_barang"),
                Store.text(barang, "kode_satuan"), Store.text(barang, "kode_satuan_laporan"), Store.text(barang, "satuan_konversi"),
                Store.text(barang, "kode_gudang"), Store.text(barang, "kode_departemen")));
        assertEquals("10 5 Y Y 2 1-1300 PMS001 9000 6500", String.join(" ", Store.text(barang, "stok_minimal"),
                Store.text(barang, "alokasi_stok"), Store.text(barang, "dibeli"), Store.text(barang, "dijual"),
                Store.text(barang, "sistem_persediaan"), Store.text(barang, "kode_akun_persediaan"),
                Store.text(barang, "kode_pemasok"), Store.text(barang, "harga_jual"), Store.text(barang, "harga_pokok")));
        // The initial stock typed on the stock page becomes a stok row of 100.
        assertEquals("100", Store.text(server.store.find("stok", "kode_barang", kode), "jumlah"));
        // Only the ticked second group (GPL002) gets a customer discount row.
        assertEquals("GPL002", Store.text(server.store.find("diskon_pelanggan", "kode_barang", kode), "kode_golongan_pelanggan"));
        JsonObject grosir = server.store.find("grosir_bonus", "kode_barang", kode);
        assertEquals("samadengan 10 85000 8500", String.join(" ", Store.text(grosir, "tipe"), Store.text(grosir, "dari"),
                Store.text(grosir, "harga_seluruh_dari"), Store.text(grosir, "harga_satuan")));
        JsonObject hadiah = server.store.find("bonus_barang", "kode_barang", kode);
        assertEquals("BRG004 24 1", String.join(" ", Store.text(hadiah, "kode_barang_bonus"), Store.text(hadiah, "dari"), Store.text(hadiah, "sampai")));
    }

    @Test
    public void anItemOpensWithItsDataAndIsEdited() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        View root = openDrawerItem(menu, R.id.barang).requireView();
        click(row(list(root, R.id.recyclerDBarang, 6), 0));
        click(dialog().findViewById(R.id.ubahData));
        MainFragment form = next(menu, MainFragment.class);
        // The item's saved data loads asynchronously, so the test waits until the report unit and
        // group are filled in.
        waitFor(() -> "Box".equals(((EditText) form.findViewById(R.id.satuanLaporan)).getText().toString())
                && "Keripik".equals(((EditText) form.findViewById(R.id.spKelompokBarang)).getText().toString()));
        assertEquals("K-001", ((EditText) form.findViewById(R.id.kodeBarang)).getText().toString());
        RecyclerView konversi = list(form.findViewById(android.R.id.content), R.id.satuanKonversi, 3);
        // The item's saved conversion is shown ticked in the third row.
        assertTrue(((CheckBox) row(konversi, 2)).isChecked());
        // Another base unit leaves no report unit of the old one.
        choose(form, R.id.satuanDasar, "Pak");
        assertEquals("", ((EditText) form.findViewById(R.id.satuanLaporan)).getText().toString());

        tab(form, 1);
        // The other pages also open filled in: stock 160, the average method ticked and the second
        // customer group ticked with its details shown.
        assertEquals("160", ((EditText) form.findViewById(R.id.dalamStok)).getText().toString());
        type(form, R.id.alokasiStok, "7");
        tab(form, 2);
        assertTrue(((CompoundButton) form.findViewById(R.id.average)).isChecked());
        tab(form, 3);
        type(form, R.id.jualSatuan, "9000");
        tab(form, 4);
        RecyclerView golongan = list(form.findViewById(android.R.id.content), R.id.golonganPelanggan, 3);
        assertTrue(((CompoundButton) row(golongan, 1).findViewById(R.id.golongan)).isChecked());
        assertEquals(View.VISIBLE, row(golongan, 1).findViewById(R.id.data).getVisibility());
        click(form.findViewById(R.id.btn_simpan_dbarangs));
        waitFor(form::isFinishing);
        assertEquals("Barang berhasil diubah", toast());

        JsonObject barang = barang("K-001");
        // kode_satuan becomes STN002 and kode_satuan_laporan is empty, hence the trailing space in
        // the expected string.
        assertEquals("7 9000 STN002 ", String.join(" ", Store.text(barang, "alokasi_stok"), Store.text(barang, "harga_jual"),
                Store.text(barang, "kode_satuan"), Store.text(barang, "kode_satuan_laporan")));
        // The item's two customer discounts stay, and it has two tier rows with no
        // kode_harga_jual_pelanggan.
        assertEquals(2, server.store.where("diskon_pelanggan", "kode_barang", "BRG001").size());
        assertEquals(2, server.store.table("grosir_bonus").stream().filter(g -> "BRG001".equals(Store.text(g, "kode_barang"))
                && Store.text(g, "kode_harga_jual_pelanggan").isEmpty()).count());
        // The saved bonus item BRG004 is kept.
        assertEquals("BRG004", Store.text(server.store.find("bonus_barang", "kode_barang", "BRG001"), "kode_barang_bonus"));
    }
}
