/*
 * Exercises the owner's employee settings screens against the test backend and checks the server
 * store after each action. The tests list, search and delete employees, and add one employee with
 * a photo and an account and another with neither. They also edit pay details, check that invalid
 * new entries are refused, and open the detail screen straight from a model. In the add form the
 * tabs are general 0, address 1, account 2 and pay 3. The edit form reaches pay at index 2.
 * saveNew fills tabs 1 to 3 after the caller has dealt with tab 0.
 */
package com.nordenor.cemilan.akun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pegawai.DetailPegawaiActivity;
import com.nordenor.cemilan.activity.pegawai.selected.MainFragmentPegawai;
import com.nordenor.cemilan.model.pegawai.PegawaiModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class PegawaiTest extends BackendTest {
    /**
     * Opens the employee settings from the drawer and waits until at least one row is loaded.
     */
    private static RecyclerView pegawaiList(MenuActivity menu) {
        View screen = openDrawerItem(menu, R.id.pengaturanPegawai).requireView();
        RecyclerView list = screen.findViewById(R.id.recyclerPengaturanPegawai);
        waitFor(() -> texts(list, R.id.tx_namaps).size() > 0);
        return list;
    }

    /**
     * Chooses a spinner entry by its label rather than by its position.
     */
    private static void select(View page, int spinnerId, String label) {
        Spinner spinner = page.findViewById(spinnerId);
        // The adapter may still be unset when the tab appears, so the loop waits for it first.
        waitFor(() -> spinner.getAdapter() != null);
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // The loop does not stop at a match, so with duplicate labels the last one wins; if
            // the label is missing, the final wait is never met.
            if (label.equals(spinner.getAdapter().getItem(i))) spinner.setSelection(i);
        }
        waitFor(() -> label.equals(spinner.getSelectedItem()));
    }

    private static MainFragmentPegawai add(MenuActivity menu, RecyclerView list) {
        ((View) list.getParent().getParent()).findViewById(R.id.tambah).performClick();
        return next(menu, MainFragmentPegawai.class);
    }

    /** Fills the address, account and pay tabs of a new employee and saves. */
    private static void saveNew(MainFragmentPegawai form, String user, String password, String again) {
        View alamat = tab(form, 1);
        pick(alamat.findViewById(R.id.kelompokWilayah), "Bandung");
        type(alamat, R.id.alamat, "Jl. Dago 12, Bandung");
        View masuk = tab(form, 2);
        // With a null user the account switch stays off, so no login is created; the second add in
        // the photo test relies on this.
        if (user != null) {
            ((SwitchMaterial) masuk.findViewById(R.id.buatAkun)).setChecked(true);
            type(masuk, R.id.namaPengguna, user);
            type(masuk, R.id.kataSandi, password);
            type(masuk, R.id.ulangiKataSandi, again);
            pick(masuk.findViewById(R.id.hakAkses), "Sales");
        }
        View gaji = tab(form, 3);
        select(gaji, R.id.tipeWaktuKerja, "Rutin");
        pick(gaji.findViewById(R.id.jamKerja), "Pagi");
        type(gaji, R.id.gajiPokok, "3200000");
        select(gaji, R.id.periodeGajian, "Bulan");
        select(gaji, R.id.waktuGajian, "Akhir Bulan");
        type(gaji, R.id.gajiLembur, "20000");
        tab(form, 0); // back on the first tab, whose group stays picked
        // The save button is on the pay tab, the last tab filled.
        gaji.findViewById(R.id.btnUbah).performClick();
    }

    @Test
    public void theOwnerListsSearchesAndDeletesEmployees() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        RecyclerView list = pegawaiList(menu);
        // The three seeded employees are listed in this order.
        assertEquals(java.util.List.of("Budi Santoso", "Joko Widodo", "Siti Rahmawati"), texts(list, R.id.tx_namaps));
        // The search ignores case: the lower-case query still finds the one matching name.
        search(toolbar(menu), "siti");
        waitFor(() -> texts(list, R.id.tx_namaps).equals(java.util.List.of("Siti Rahmawati")));
        search(toolbar(menu), "zzz");
        // The empty-state view sits two parents above the list and appears once no row matches.
        View empty = ((View) list.getParent().getParent()).findViewById(R.id.data);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // An empty query brings back all three rows.
        search(toolbar(menu), "");
        waitFor(() -> texts(list, R.id.tx_namaps).size() == 3);

        row(list, R.id.tx_namaps, "Joko Widodo").performClick();
        Dialog pilihan = ShadowDialog.getLatestDialog();
        // Deleting goes through the row's choice dialog and then a confirmation.
        pilihan.findViewById(R.id.btn_hapus).performClick();
        confirm();
        waitForToast("Data pegawai berhasil dihapus");
        // The choice dialog closes once the delete succeeds.
        assertFalse(pilihan.isShowing());
        waitFor(() -> texts(list, R.id.tx_namaps).size() == 2);
        assertNull(server.store.find("pegawai", "kode_pegawai", "PEG002"));
        // The login row tied to PEG002 is removed along with the employee record.
        assertNull(server.store.find("pengguna", "nama_pengguna", "joko"));
    }

    @Test
    public void theOwnerAddsEmployeesAndTheFirstOnesPhotoStaysWithHim() throws Exception {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        RecyclerView list = pegawaiList(menu);
        MainFragmentPegawai form = add(menu, list);
        View umum = tab(form, 0);
        type(umum, R.id.idPegawai, "P-004");
        type(umum, R.id.nama, "Andi Pratama");
        type(umum, R.id.jabatan, "Sales");
        type(umum, R.id.hp, "081234560004");
        pick(umum.findViewById(R.id.golonganPegawai), "Gudang");
        // Picker months are zero-based, so month 0 is the first month. The field shows
        // day-month-year, while the store gets year-month-day.
        tap(umum.findViewById(R.id.tanggalAwalKerja));
        DatePickerDialog tanggal = (DatePickerDialog) ShadowDialog.getLatestDialog();
        tanggal.updateDate(2024, 0, 15);
        tanggal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("15-01-2024", text(umum, R.id.tanggalAwalKerja));
        // Attaches a small photo file to the profile image view before saving.
        choosePhoto(umum.findViewById(R.id.potoProfil), "andi", ".jpg", (byte) 1, (byte) 2, (byte) 3, (byte) 4);
        saveNew(form, "Andi", "Andi123", "Andi123"); // signs in with what was typed, though the app sends it lower-cased
        waitForToast("Data pegawai berhasil ditambahkan");

        JsonObject andi = server.store.find("pegawai", "nama_pegawai", "Andi Pratama");
        assertEquals("P-004", Store.text(andi, "pegawai_kode"));
        // Each picked label is stored as its code: Gudang as GP002, Bandung as KW001, Rutin as 1,
        // Pagi as WK001, Bulan as 3 and Akhir Bulan as 4.
        assertEquals("GP002", Store.text(andi, "kode_golongan_pegawai"));
        assertEquals("2024-01-15", Store.text(andi, "tanggal_awal_kerja"));
        assertEquals("KW001", Store.text(andi, "kode_kelompok_wilayah"));
        assertEquals("1", Store.text(andi, "tipe_waktu_kerja"));
        assertEquals("WK001", Store.text(andi, "kode_waktu_kerja"));
        assertEquals("3200000", Store.text(andi, "gaji_pokok"));
        assertEquals("3", Store.text(andi, "periode_gajian"));
        assertEquals("4", Store.text(andi, "waktu_gajian"));
        assertEquals("20000", Store.text(andi, "gaji_lembur"));
        // The uploaded photo is stored as a path under uploads, behind a {url} placeholder.
        assertTrue(Store.text(andi, "foto").startsWith("{url}uploads/"));
        // The account is found under the lower-cased user name, and the Sales role is stored as
        // HA002.
        assertEquals("HA002", Store.text(server.store.find("pengguna", "nama_pengguna", "andi"), "kode_hak_akses"));
        returnResult(menu, form);
        // Returning the result refreshes the list, which then contains the new name.
        waitFor(() -> texts(list, R.id.tx_namaps).contains("Andi Pratama"));

        MainFragmentPegawai second = add(menu, list);
        View umum2 = tab(second, 0);
        // The second add form starts with an empty name, so nothing carries over from the first.
        assertEquals("", text(umum2, R.id.nama));
        type(umum2, R.id.nama, "Dedi Kurnia");
        saveNew(second, null, null, null);
        // After a successful save the form finishes itself.
        waitFor(second::isFinishing);
        // No photo was chosen this time, so the field is empty instead of reusing the first
        // employee's upload.
        assertEquals("", Store.text(server.store.find("pegawai", "nama_pegawai", "Dedi Kurnia"), "foto"));
        // No account was requested, so no login row points at the new employee's code.
        assertNull(server.store.find("pengguna", "kode_pegawai", Store.text(server.store.find("pegawai", "nama_pegawai", "Dedi Kurnia"), "kode_pegawai")));

        // The data preferences are cleared before signing in with the new account. The profile
        // preferences then hold that employee's name.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
        signIn("Andi", "Andi123");
        assertEquals("Andi Pratama", RuntimeEnvironment.getApplication()
                .getSharedPreferences("profil", Context.MODE_PRIVATE).getString("nama_pegawai", ""));
    }

    @Test
    public void theOwnerEditsAnEmployeeKeepingHisPayDay() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        RecyclerView list = pegawaiList(menu);
        // Editing goes through btn_edit in the row's dialog.
        row(list, R.id.tx_namaps, "Siti Rahmawati").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        MainFragmentPegawai form = next(menu, MainFragmentPegawai.class);
        View umum = tab(form, 0);
        assertEquals("Siti Rahmawati", text(umum, R.id.nama));
        // The loaded record shows its group and its start date in day-month-year order.
        assertEquals("Gudang", text(umum, R.id.golonganPegawai));
        assertEquals("14-08-2023", text(umum, R.id.tanggalAwalKerja));
        type(umum, R.id.jabatan, "Kepala Gudang");
        type(umum, R.id.telepon, "02155509");
        // The edit form has no account tab, so the address is at index 1 and pay at index 2.
        assertEquals("Cimahi", text(tab(form, 1), R.id.kelompokWilayah));
        View gaji = tab(form, 2);
        Spinner tertentu = gaji.findViewById(R.id.spinnerTertentu);
        // The day spinner is filled after loading, hence the wait for Sabtu.
        waitFor(() -> "Sabtu".equals(tertentu.getSelectedItem()));
        assertEquals("Shift Siang", text(gaji, R.id.jamKerja));
        gaji.findViewById(R.id.btnUbah).performClick();
        waitForToast("Data pegawai berhasil diperbarui");

        JsonObject siti = server.store.find("pegawai", "kode_pegawai", "PEG003");
        assertEquals("Kepala Gudang", Store.text(siti, "jabatan"));
        assertEquals("2023-08-14", Store.text(siti, "tanggal_awal_kerja"));
        // Pay fields the test did not touch keep their values; the weekday Sabtu is stored as 6.
        assertEquals("3", Store.text(siti, "waktu_gajian"));
        assertEquals("6", Store.text(siti, "hari_tertentu"));
        assertEquals("WK002", Store.text(siti, "kode_waktu_kerja"));
        assertEquals("2800000", Store.text(siti, "gaji_pokok"));
        siti.addProperty("periode_gajian", "3"); // from here on paid on the 25th of the month
        siti.addProperty("waktu_gajian", "5");
        siti.addProperty("tanggal_tertentu", "25");
        returnResult(menu, form);
        // The list refresh is checked through the new phone number in its phone column.
        waitFor(() -> texts(list, R.id.tx_notelpps).contains("02155509"));

        row(list, R.id.tx_namaps, "Siti Rahmawati").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        MainFragmentPegawai again = next(menu, MainFragmentPegawai.class);
        // Tab 0 is opened before tab 2, as in the first edit.
        tab(again, 0);
        View bulan = tab(again, 2);
        // With the record set to a day of the month, the same spinner lists month days and shows
        // 25.
        waitFor(() -> "25".equals(((Spinner) bulan.findViewById(R.id.spinnerTertentu)).getSelectedItem()));
        select(bulan, R.id.spinnerTertentu, "15");
        bulan.findViewById(R.id.btnUbah).performClick();
        // The newly chosen day 15 ends up in tanggal_tertentu.
        waitFor(() -> "15".equals(Store.text(server.store.find("pegawai", "kode_pegawai", "PEG003"), "tanggal_tertentu")));
    }

    @Test
    public void aNewEmployeeNeedsANameAndMatchingPasswords() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        MainFragmentPegawai form = add(menu, pegawaiList(menu));
        tab(form, 0);
        saveNew(form, "Andi", "Andi123", "Andi123"); // signs in with what was typed, though the app sends it lower-cased
        // The name is empty, so the save is refused before any password check.
        waitForToast("Nama pegawai wajib diisi");
        type(tab(form, 0), R.id.nama, "Andi Pratama");
        // The confirmation now differs from the password, so saving from the pay tab is refused
        // with the mismatch message.
        type(tab(form, 2), R.id.ulangiKataSandi, "andi321");
        tab(form, 3).findViewById(R.id.btnUbah).performClick();
        waitForToast("Konfirmasi kata sandi tidak sama");
        // Neither refused save left an employee or a login behind.
        assertNull(server.store.find("pegawai", "nama_pegawai", "Andi Pratama"));
        assertNull(server.store.find("pengguna", "nama_pengguna", "andi"));
    }

    @Test
    public void theEmployeeDetailOpensWithTheEmployeeItIsGiven() throws Exception {
        signIn("pemilik", "pemilik123");
        // The detail screen is started directly, with a data extra built from the stored PEG003
        // record. The Gson object goes through its JSON text into an org.json object for
        // PegawaiModel.fromJson.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPegawaiActivity.class);
        intent.putExtra("data", PegawaiModel.fromJson(new JSONObject(server.store.find("pegawai", "kode_pegawai", "PEG003").toString())));
        DetailPegawaiActivity detail = Robolectric.buildActivity(DetailPegawaiActivity.class, intent).setup().get();
        assertEquals("Siti Rahmawati", text(detail.getWindow().getDecorView(), R.id.nama));
        assertEquals("14-08-2023", text(detail.getWindow().getDecorView(), R.id.tanggalAwalKerja));
        Spinner golongan = detail.findViewById(R.id.golongan);
        Spinner wilayah = detail.findViewById(R.id.kelompokWilayah);
        // The group and region spinners get their selections after loading, so the test waits
        // until both match.
        waitFor(() -> "Gudang".equals(golongan.getSelectedItem()) && "Cimahi".equals(wilayah.getSelectedItem()));
        waitFor(() -> "Sabtu".equals(((Spinner) detail.findViewById(R.id.spinnerTertentu)).getSelectedItem()));
    }
}
