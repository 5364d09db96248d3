/*
 * Exercises the performance-note screens against the test backend: the monthly fragment, the full
 * list opened from it, the add and edit screen with its target and indicator pickers, the
 * per-month list with its edit and delete dialog, and the evaluation screen for other employees.
 * The screens load asynchronously, so the tests detect a finished load by a new adapter, a
 * visibility change or a rising toast count. The expected skor_kinerja is the volume as a
 * percentage of the indicator's target: 3 of 4 gives 75, and 18 of 20 gives 90.
 */
package com.nordenor.cemilan.pegawai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pegawai.CatatanKinerjaFullActivity;
import com.nordenor.cemilan.activity.pegawai.CatatanKinerjaMonthActivity;
import com.nordenor.cemilan.activity.pegawai.DetailCatatanKinerjaActivity;
import com.nordenor.cemilan.activity.pegawai.DetailPenilaianActivity;
import com.nordenor.cemilan.helper.GetTime;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;
import java.util.StringJoiner;

/** Performance notes (CatatanKinerjaFragment and the screens it opens) and the employees' evaluation. */
public class CatatanKinerjaTest extends LayarPegawai {

    /**
     * Adds a note from the full list. The target picker offers two targets; after one is chosen,
     * the indicator picker offers that target's indicators. The chosen indicator's target must
     * have loaded before saving.
     */
    @Test
    public void aNoteIsAddedWithTheTargetAndIndicatorPickersAndScoredAgainstTheTarget() {
        MenuActivity menu = signIn("budi", "budi123");
        Fragment catatan = openDrawerItem(menu, R.id.catatanKinerja);
        View kosong = catatan.getView().findViewById(R.id.data);
        tunggu(() -> kosong.getVisibility() == View.VISIBLE); // nothing noted this month yet

        catatan.getView().findViewById(R.id.lihat).performClick();
        CatatanKinerjaFullActivity semua = next(menu, CatatanKinerjaFullActivity.class);
        RecyclerView daftar = semua.findViewById(R.id.recyclerPenilaianKinerja);
        tunggu(() -> daftar.getAdapter() != null);
        // The full list runs newest first, across months.
        assertEquals(List.of("2024-06-14", "2024-05-24", "2024-05-10"), texts(daftar, R.id.tanggal));
        assertEquals(List.of("Toko dikunjungi", "Toko dikunjungi", "Order penjualan"), texts(daftar, R.id.namaIndikatorKerja));

        semua.findViewById(R.id.add).performClick();
        DetailCatatanKinerjaActivity detail = next(semua, DetailCatatanKinerjaActivity.class);
        LocalDate hariIni = LocalDate.now();
        pickDate(detail.findViewById(R.id.tanggal), hariIni.getYear(), hariIni.getMonthValue(), hariIni.getDayOfMonth());
        tap(detail.findViewById(R.id.sasaranKegiatan));
        RecyclerView sasaran = dialog().findViewById(R.id.kodeAkun);
        // Picker rows arrive from the backend, so the test waits for the exact list before
        // tapping.
        tunggu(() -> texts(sasaran, R.id.text).equals(List.of("Penjualan", "Kunjungan Toko")));
        click(row(sasaran, R.id.text, "Penjualan"));
        tap(detail.findViewById(R.id.indikatorKerja));
        RecyclerView indikator = dialog().findViewById(R.id.kodeAkun);
        tunggu(() -> texts(indikator, R.id.text).equals(List.of("Order penjualan", "Toko baru")));
        click(row(indikator, R.id.text, "Toko baru")); // target 4
        // Waits for the indicator's target to load, because the stored score depends on it.
        tungguJawaban();
        ((EditText) detail.findViewById(R.id.uraianKegiatan)).setText("Dua toko baru di Cimahi, satu di Lembang");
        ((EditText) detail.findViewById(R.id.volume)).setText("3");
        detail.findViewById(R.id.simpan).performClick();
        tunggu(() -> "Catatan kinerja berhasil ditambahkan".equals(toast()));
        assertTrue(detail.isFinishing());
        // CKP005 is the code the new note gets. Its row holds today's date, the chosen target and
        // indicator codes, status hadir, volume 3 and score 75, which is 3 of target 4 as a
        // percentage.
        JsonObject baru = server.store.find("catatan_kinerja_pegawai", "kode_catatan_kinerja_pegawai", "CKP005");
        assertEquals(hariIni + " SK001 IK002 hadir 3 75", String.join(" ", baru.get("tanggal").getAsString(),
                baru.get("kode_sasaran_kegiatan").getAsString(), baru.get("kode_indikator_kerja").getAsString(),
                baru.get("status").getAsString(), baru.get("volume").getAsString(), baru.get("skor_kinerja").getAsString()));

        // Delivering the full list's result to the menu makes the fragment reload this month's
        // notes, so the empty view hides and the new note appears.
        shadowOf(menu).receiveResult(semua.getIntent(), Activity.RESULT_CANCELED, null);
        RecyclerView bulanIni = catatan.getView().findViewById(R.id.recycler);
        tunggu(() -> kosong.getVisibility() == View.GONE);
        assertEquals(List.of("Toko baru"), texts(bulanIni, R.id.namaIndikatorKerja));
    }

    @Test
    public void aMonthsNotesAreEditedAndDeleted() {
        MenuActivity menu = signIn("budi", "budi123");
        Fragment catatan = openDrawerItem(menu, R.id.catatanKinerja);
        catatan.getView().findViewById(R.id.lihatPerbulan).performClick();
        CatatanKinerjaMonthActivity bulanan = next(menu, CatatanKinerjaMonthActivity.class);
        tungguJawaban(); // this month: nothing
        // The toast count before the month change; a new toast marks the finished load of an empty
        // month.
        int toasts = ShadowToast.shownToastCount();
        ((Spinner) bulanan.findViewById(R.id.bulan)).setSelection(5, false); // each choice loads the list: one at a time
        tunggu(() -> ShadowToast.shownToastCount() > toasts); // nothing in May this year
        Spinner tahun = bulanan.findViewById(R.id.tahun);
        // Selects the year entry whose text matches, which loads the chosen month again for that
        // year.
        for (int i = 0; i < tahun.getCount(); i++) if ("2024".equals(tahun.getItemAtPosition(i))) tahun.setSelection(i, false);
        RecyclerView daftar = bulanan.findViewById(R.id.recycler);
        tunggu(() -> daftar.getAdapter() != null && daftar.getAdapter().getItemCount() == 2);
        assertEquals(List.of("2024-05-24", "2024-05-10"), texts(daftar, R.id.tanggal));

        // Row 1 is the older note, CKP001.
        row(daftar, 1).performClick();
        dialog().findViewById(R.id.btn_edit).performClick();
        DetailCatatanKinerjaActivity detail = next(bulanan, DetailCatatanKinerjaActivity.class);
        assertEquals("Order penjualan", text(detail.getWindow().getDecorView(), R.id.indikatorKerja));
        assertEquals("15", text(detail.getWindow().getDecorView(), R.id.volume));
        tungguJawaban(); // target 20
        ((Spinner) detail.findViewById(R.id.status)).setSelection(3, false);
        ((EditText) detail.findViewById(R.id.volume)).setText("18");
        // One clock step so the status spinner's selection is applied before saving.
        tunggu(() -> true);
        detail.findViewById(R.id.simpan).performClick();
        tunggu(() -> "Catatan kinerja berhasil diubah".equals(toast()));
        JsonObject diubah = server.store.find("catatan_kinerja_pegawai", "kode_catatan_kinerja_pegawai", "CKP001");
        // Status izin comes from spinner position 3. The score of 90 is 18 of target 20 as a
        // percentage, and the date is unchanged.
        assertEquals("2024-05-10 izin 18 90", String.join(" ", diubah.get("tanggal").getAsString(), diubah.get("status").getAsString(),
                diubah.get("volume").getAsString(), diubah.get("skor_kinerja").getAsString()));
        // Even the cancelled result from the edit screen triggers a reload, seen as a new adapter.
        RecyclerView.Adapter<?> sebelum = daftar.getAdapter();
        shadowOf(bulanan).receiveResult(detail.getIntent(), Activity.RESULT_CANCELED, null);
        tunggu(() -> daftar.getAdapter() != sebelum);
        assertEquals(List.of("hadir", "izin"), texts(daftar, R.id.status));

        // Row 0 is the newer note, CKP004. Confirming its deletion reloads the list and leaves
        // only the older note.
        row(daftar, 0).performClick();
        dialog().findViewById(R.id.btn_hapus).performClick();
        RecyclerView.Adapter<?> sebelumHapus = daftar.getAdapter();
        confirm();
        tunggu(() -> daftar.getAdapter() != sebelumHapus);
        assertEquals("Catatan kinerja berhasil dihapus", toast());
        assertEquals(List.of("2024-05-10"), texts(daftar, R.id.tanggal));
        assertNull(server.store.find("catatan_kinerja_pegawai", "kode_catatan_kinerja_pegawai", "CKP004"));
        // The toolbar back arrow finishes the month screen.
        kembali(bulanan);
        assertTrue(bulanan.isFinishing());
    }

    /**
     * The evaluation list shows the two other employees, not the signed-in one. Each row opens the
     * evaluation screen with the division, the current month's name from GetTime.setMontKey with
     * the year, and the scores.
     */
    @Test
    public void theOtherEmployeesOpenTheirEvaluation() {
        MenuActivity menu = signIn("budi", "budi123");
        Fragment catatan = openDrawerItem(menu, R.id.catatanKinerja);
        RecyclerView pegawai = catatan.getView().findViewById(R.id.recyclerPenilaianKinerja);
        tunggu(() -> pegawai.getAdapter() != null);
        assertEquals(List.of("Joko Widodo", "Siti Rahmawati"), texts(pegawai, R.id.namaPegawai));

        click(row(pegawai, R.id.namaPegawai, "Joko Widodo"));
        View penilaian = next(menu, DetailPenilaianActivity.class).getWindow().getDecorView();
        assertEquals("Joko Widodo", text(penilaian, R.id.namaPegawai));
        assertEquals("Driver", text(penilaian, R.id.divisi));
        assertEquals(GetTime.setMontKey().get(LocalDate.now().getMonthValue()) + " " + LocalDate.now().getYear(), text(penilaian, R.id.bulanPenilaian));
        // Seven scores and their mean: 529 / 7 = 75.57, shown to two decimals.
        assertEquals("70 72 68 75 80 74 90 75.57", skor(penilaian));

        click(row(pegawai, R.id.namaPegawai, "Siti Rahmawati"));
        penilaian = next(menu, DetailPenilaianActivity.class).getWindow().getDecorView();
        assertEquals("Siti Rahmawati", text(penilaian, R.id.namaPegawai));
        // These seven scores sum to 595, so the mean is exactly 85 and shows without decimals.
        assertEquals("85 90 80 75 95 88 82 85", skor(penilaian));
    }

    /** The seven scores of the evaluation and their mean. */
    private static String skor(View penilaian) {
        // Reads the eight fields in a fixed order, the last being the mean, into one
        // space-separated string, so a whole evaluation is compared in one assertion.
        StringJoiner skor = new StringJoiner(" ");
        for (int id : new int[]{R.id.nilaiKuantitasKerja, R.id.nilaiKualiatasKerja, R.id.nilaiKeandalan, R.id.nilaiInisiatif,
                R.id.nilaiKerajinan, R.id.nilaiSikapEtika, R.id.nilaiKehadiran, R.id.nilaiPrestasi}) skor.add(text(penilaian, id));
        return skor.toString();
    }
}
