/*
 * Signs in as the employee budi and drives the logistics screens: the activity list with its
 * per-row dialog, the add and edit form, check-in and check-out, photo proof and the history list.
 * Forms are started from the menu activity, so save hands each form's result back to it by hand.
 * The menu field keeps that activity between helpers. Positions come from the shadowed
 * LocationManager that gps sets up, and the photo picker returns ImagePicker.resultUri, which is
 * cleared after every test. Outcomes are read from the backend's rows through kegiatan and
 * kehadiran.
 */
package com.nordenor.cemilan.logistik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.logistik.DetailKegiatanActivity;
import com.nordenor.cemilan.fragment.logistik.KegiatanFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import backend.Store;

public class LogistikTest extends BackendTest {
    /**
     * Set by the sign-in in openActivities or the history test. Save and next use it as the
     * activity that started the form.
     */
    private MenuActivity menu;

    @After
    public void noPhoto() {
        // resultUri is static, so a photo left by one test would otherwise be returned to the
        // next.
        ImagePicker.resultUri = null;
    }

    /** Budi's activities, opened from the drawer, once their rows show. */
    private RecyclerView openActivities() {
        menu = signIn("budi", "budi123");
        KegiatanFragment fragment = (KegiatanFragment) openDrawerItem(menu, R.id.kegiatan);
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        // Waiting for at least one destination keeps callers from reading the list before it has
        // loaded.
        waitFor(() -> !texts(list, R.id.tujuan).isEmpty());
        return list;
    }

    /** Taps the row with the destination and gives the dialog it opens. */
    private static Dialog openRow(RecyclerView list, String tujuan) {
        // The row is found by its position among the destination texts. An unknown destination
        // gives -1, getChildAt then returns null and the click throws.
        list.getChildAt(texts(list, R.id.tujuan).indexOf(tujuan)).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the field, searches the picker it opens and picks the row with the text. */
    private static void pick(View field, String search, String text) {
        tap(field);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SearchView) picker.findViewById(R.id.search)).setQuery(search, false);
        RecyclerView list = picker.findViewById(R.id.kodeAkun);
        // The row is tapped only once the searched text shows up in the picker's list.
        waitFor(() -> texts(list, R.id.text).contains(text));
        list.getChildAt(texts(list, R.id.text).indexOf(text)).performClick();
    }

    /** Saves the form and hands its result back to the list, as the system does when the form closes. */
    private void save(DetailKegiatanActivity form) {
        // Pending main-thread work, such as a just-picked date, runs first so the form saves its
        // final field values.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.simpan).performClick();
        waitFor(form::isFinishing);
        // Robolectric does not deliver the result on its own, so the menu receives it with the
        // form's own intent, result code and data.
        shadowOf(menu).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    private static JsonObject kegiatan(String kode) {
        return server.store.find("logistik_kegiatan", "kode_kegiatan", kode);
    }

    private static List<JsonObject> kehadiran(String kode, String jenis) {
        return server.store.where("kehadiran_logistik", "kode_kegiatan", kode).stream()
                .filter(k -> jenis.equals(Store.text(k, "jenis"))).collect(Collectors.toList());
    }

    private static void gps(boolean on) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        // The network provider is turned off so the only position can come from GPS.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With GPS off, no location is simulated, and the app has no position to use.
        if (!on) return;
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(-6.8722);
        location.setLongitude(107.5425);
        location.setTime(System.currentTimeMillis());
        // These coordinates are what the attendance and photo rows must later store.
        shadowOf(manager).simulateLocation(location);
    }

    @Test
    public void theEmployeesOwnActivitiesListNewestFirstAndANewOneIsAdded() {
        RecyclerView list = openActivities();
        // Newest first: the 12 June activity comes before the 10 June one.
        assertEquals(List.of("Gudang Cimahi", "Pasar Caringin"), texts(list, R.id.tujuan));
        assertEquals(List.of("Proses", "Selesai"), texts(list, R.id.status));
        assertEquals(List.of("Pengambilan", "Pengiriman"), texts(list, R.id.kegiatan));
        assertEquals(List.of("12-06-2024", "10-06-2024"), texts(list, R.id.tanggal));
        assertEquals("Budi Santoso", texts(list, R.id.pegawai).get(0));

        menu.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView().findViewById(R.id.tambah).performClick();
        DetailKegiatanActivity form = next(menu, DetailKegiatanActivity.class);
        ((Spinner) form.findViewById(R.id.jenisKegiatan)).setSelection(2);
        form.findViewById(R.id.simpan).performClick();
        // Saving before a destination is chosen is refused with a toast, and the form stays open.
        assertEquals("Pilih tujuan terlebih dahulu", ShadowToast.getTextOfLatestToast());
        pick(form.findViewById(R.id.tujuan), "garut", "Agen Garut");
        ((RadioButton) form.findViewById(R.id.helper)).setChecked(true);
        tap(form.findViewById(R.id.tanggal));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so 5 is June and the stored date becomes
        // 2024-06-20.
        date.updateDate(2024, 5, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        save(form);
        assertEquals("Kegiatan berhasil ditambahkan", ShadowToast.getTextOfLatestToast());

        // The fourth activity is LK0004. It belongs to budi's code PEG001 and starts with status
        // 0.
        JsonObject baru = kegiatan("LK0004");
        assertEquals(List.of("PEG001", "Retur", "helper", "Agen Garut", "2024-06-20", "0"), List.of(Store.text(baru, "kode_pegawai"),
                Store.text(baru, "kegiatan"), Store.text(baru, "posisi"), Store.text(baru, "tujuan"), Store.text(baru, "tanggal"),
                Store.text(baru, "status")));
        // The 20 June activity now heads the list.
        waitFor(() -> texts(list, R.id.tujuan).equals(List.of("Agen Garut", "Gudang Cimahi", "Pasar Caringin")));
    }

    @Test
    public void editingAFinishedActivityKeepsItsDestinationAndStaysFinished() {
        RecyclerView list = openActivities();
        Dialog dialog = openRow(list, "Pasar Caringin");
        // A finished activity's dialog hides the button that marks it done.
        assertEquals(View.GONE, dialog.findViewById(R.id.selesai).getVisibility());
        dialog.findViewById(R.id.btn_edit).performClick();
        DetailKegiatanActivity form = next(menu, DetailKegiatanActivity.class);
        assertEquals("Pasar Caringin", ((EditText) form.findViewById(R.id.tujuan)).getText().toString());
        assertEquals("10-06-2024", ((EditText) form.findViewById(R.id.tanggal)).getText().toString());
        assertTrue(((RadioButton) form.findViewById(R.id.helper)).isChecked());
        // Every field is prefilled from the stored row, including the stored date shown as
        // 10-06-2024.
        assertEquals("Pengiriman", ((Spinner) form.findViewById(R.id.jenisKegiatan)).getSelectedItem());

        ((RadioButton) form.findViewById(R.id.driver)).setChecked(true);
        save(form);
        assertEquals("Kegiatan berhasil diubah", ShadowToast.getTextOfLatestToast());
        JsonObject row = kegiatan("LK0001");
        // Only the position changes. The destination, the date and the finished status 1 are kept.
        assertEquals(List.of("driver", "Pasar Caringin", "2024-06-10", "1"), List.of(Store.text(row, "posisi"),
                Store.text(row, "tujuan"), Store.text(row, "tanggal"), Store.text(row, "status")));
        // Both rows read driver once the list reloads, and the edited one still shows Selesai.
        waitFor(() -> texts(list, R.id.posisi).equals(List.of("driver", "driver")));
        assertEquals(List.of("Proses", "Selesai"), texts(list, R.id.status));
    }

    @Test
    public void anActivityIsMarkedDoneThenDeletedWithItsAttendance() {
        RecyclerView list = openActivities();
        openRow(list, "Gudang Cimahi").findViewById(R.id.selesai).performClick();
        confirm();
        // Marking the activity done turns its row to Selesai, and the store holds status 1 for it.
        waitFor(() -> texts(list, R.id.status).equals(List.of("Selesai", "Selesai")));
        assertEquals("Kegiatan Pengambilan ke Gudang Cimahi selesai", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Store.text(kegiatan("LK0003"), "status"));

        Dialog dialog = openRow(list, "Gudang Cimahi");
        assertEquals(View.GONE, dialog.findViewById(R.id.selesai).getVisibility());
        dialog.findViewById(R.id.btn_hapus).performClick();
        confirm();
        waitFor(() -> texts(list, R.id.tujuan).equals(List.of("Pasar Caringin")));
        assertEquals("Kegiatan berhasil dihapus", ShadowToast.getTextOfLatestToast());
        assertNull(kegiatan("LK0003"));
        // Deleting the activity also removes its check-in rows.
        assertTrue(kehadiran("LK0003", "masuk").isEmpty());
    }

    @Test
    public void attendanceAtAnActivityNeedsAPositionAndARecordedOneCanBeRemoved() {
        gps(false);
        RecyclerView list = openActivities();
        Dialog dialog = openRow(list, "Gudang Cimahi");
        // The check-in button's label shows that LK0003 already has a check-in, while check-out
        // starts unrecorded.
        waitFor(() -> text(dialog, R.id.btn_masuk).equals("Hapus Absen Masuk"));
        Button pulang = dialog.findViewById(R.id.btn_pulang);
        assertEquals("Absen Pulang", pulang.getText().toString());

        pulang.performClick();
        // Without a position the check-out is refused and nothing is stored.
        assertEquals("Lokasi Masih Kosong", ShadowToast.getTextOfLatestToast());
        assertTrue(kehadiran("LK0003", "pulang").isEmpty());

        // GPS on: the next tap starts the updates again, the position arrives, the tap after asks to confirm.
        gps(true);
        click(pulang);
        pulang.performClick();
        confirm();
        waitFor(() -> "Absen pulang berhasil".equals(ShadowToast.getTextOfLatestToast()));
        // The stored coordinates are the simulated fix, written as text.
        JsonObject absen = kehadiran("LK0003", "pulang").get(0);
        assertEquals(List.of("PEG001", "-6.8722", "107.5425"), List.of(Store.text(absen, "kode_pegawai"),
                Store.text(absen, "latitude"), Store.text(absen, "longitude")));

        Dialog again = openRow(list, "Gudang Cimahi");
        // The check-out button now offers removal, since a check-out was recorded.
        waitFor(() -> text(again, R.id.btn_pulang).equals("Hapus Absen Pulang"));
        again.findViewById(R.id.btn_masuk).performClick();
        confirm();
        waitFor(() -> "Absen masuk berhasil dihapus".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(kehadiran("LK0003", "masuk").isEmpty());
        // Removing the check-in leaves the check-out row in place.
        assertEquals(1, kehadiran("LK0003", "pulang").size());
        // Another activity's dialog still offers a plain check-in.
        assertEquals("Absen Masuk", text(openRow(list, "Pasar Caringin"), R.id.btn_masuk));
    }

    @Test
    public void aPhotoProofNeedsAShopOfTheActivitysKindAndAPhotoAndIsSentWithThePosition() throws Exception {
        gps(true);
        RecyclerView list = openActivities();
        openRow(list, "Gudang Cimahi").findViewById(R.id.btn_foto).performClick();
        Dialog proof = ShadowDialog.getLatestDialog();
        proof.findViewById(R.id.simpan).performClick();
        // Saving checks the shop first and the photo second, each refusal with its own toast.
        assertEquals("Tolong Pilih Toko", ShadowToast.getTextOfLatestToast());

        // The shops for a pick-up only.
        tap(proof.findViewById(R.id.toko));
        RecyclerView shops = ShadowDialog.getLatestDialog().findViewById(R.id.kodeAkun);
        // Only the two shops of the pick-up kind are offered for a Pengambilan activity.
        waitFor(() -> texts(shops, R.id.text).equals(List.of("PT Sumber Rasa", "CV Kacang Garing")));
        // Index 1 is CV Kacang Garing, which the proof later stores as TK005.
        shops.getChildAt(1).performClick();
        assertEquals("CV Kacang Garing", text(proof, R.id.toko));
        proof.findViewById(R.id.simpan).performClick();
        assertEquals("Tolong Ambil Foto", ShadowToast.getTextOfLatestToast());

        File photo = File.createTempFile("bukti", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4});
        // The picker hands this uri back when the photo button is tapped, and the looper is idled
        // so the result is delivered.
        ImagePicker.resultUri = Uri.fromFile(photo);
        proof.findViewById(R.id.foto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) proof.findViewById(R.id.ket)).setText("Dus kacang 12 karton");
        proof.findViewById(R.id.simpan).performClick();
        // The dialog closes once the proof has been sent.
        waitFor(() -> !proof.isShowing());
        assertEquals("Foto bukti barang berhasil dikirim", ShadowToast.getTextOfLatestToast());
        JsonObject bukti = server.store.table("foto_bukti_barang").get(0);
        assertEquals(List.of("LK0003", "TK005", "Dus kacang 12 karton", "-6.8722"), List.of(Store.text(bukti, "kode_kegiatan"),
                Store.text(bukti, "kode_toko"), Store.text(bukti, "keterangan"), Store.text(bukti, "latitude")));
        // The stored image path starts with the literal {url}uploads/ prefix.
        assertTrue(Store.text(bukti, "gambar").startsWith("{url}uploads/"));
    }

    @Test
    public void theHistoryIsTheSignedInEmployeesTimelineNewestFirst() {
        menu = signIn("budi", "budi123");
        RecyclerView list = openDrawerItem(menu, R.id.riwayatKegiatan).requireView().findViewById(R.id.recyclerView);
        // The history holds the same two activities of the signed-in employee, newest first.
        waitFor(() -> texts(list, R.id.tujuan).equals(List.of("Gudang Cimahi", "Pasar Caringin")));
        assertEquals(List.of("12-06-2024", "10-06-2024"), texts(list, R.id.tanggal));
        assertEquals(List.of("Pengambilan", "Pengiriman"), texts(list, R.id.kegiatan));
    }
}
