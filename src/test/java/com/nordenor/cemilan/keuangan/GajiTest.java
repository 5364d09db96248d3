/*
 * Tests payroll records ("penggajian"): their listing, detail and deletion, and the payroll form
 * reached through employee selection. In the form, pay periods, earnings, deductions and an edited
 * base pay add up to the net pay before it is saved. proses carries the selection screen's intent
 * through a Parcel before building the form, periode and simpan wrap the period dialog and the
 * save steps, and penggajian and detail read a saved header and its detail lines from the store.
 * The last test builds the form from an intent made by hand.
 */
package com.nordenor.cemilan.keuangan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ListGajiActivity;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.PilihPegawaiActivity;
import com.nordenor.cemilan.activity.pencatatanBank.gaji.ProsesPenggajianActivity;
import com.nordenor.cemilan.model.pencatatanBank.PenerimaanModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class GajiTest extends KeuanganTest {
    /** From the payroll list to the payroll form of the employee, the intent passed on as the system passes it. */
    private static ProsesPenggajianActivity proses(ListGajiActivity list, String pegawai) {
        list.findViewById(R.id.add).performClick();
        PilihPegawaiActivity pilih = next(list, PilihPegawaiActivity.class);
        RecyclerView rows = pilih.findViewById(R.id.recyclerPilihPegawai);
        waitFor(() -> texts(rows, R.id.namaPegawai).contains(pegawai));
        // The row is found by the employee's name, and its dialog's R.id.proses starts the form.
        click(row(rows, R.id.namaPegawai, pegawai));
        ShadowDialog.getLatestDialog().findViewById(R.id.proses).performClick();
        // Writing the started intent into a Parcel and reading it back puts its parcelable lists
        // through the same marshalling a real start would, so the form receives them as the system
        // delivers them.
        Parcel parcel = Parcel.obtain();
        shadowOf(pilih).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ProsesPenggajianActivity proses = Robolectric.buildActivity(ProsesPenggajianActivity.class,
                Intent.CREATOR.createFromParcel(parcel)).setup().get();
        waitFor(() -> text(proses, R.id.pegawai).equals(pegawai));
        return proses;
    }

    /** Adds a period: the schedule's only choice in the spinner, then the date picked in the picker it opens. */
    private static void periode(Activity proses, int year, int month, int day) {
        proses.findViewById(R.id.tambahPeriodeGajian).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.periodeGajian)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        pickDate(dialog.findViewById(R.id.periode), year, month, day);
        dialog.findViewById(R.id.selesai).performClick();
        // The dialog is dismissed explicitly after R.id.selesai, so the next dialog the test opens
        // is the latest one.
        dialog.dismiss();
    }

    private static void simpan(Activity proses, String referensi) {
        // Tapping the reference field fills in the next reference number; the caller passes the
        // one expected, such as "GJ-00002".
        tap(proses.findViewById(R.id.noReferensi));
        waitFor(() -> text(proses, R.id.noReferensi).equals(referensi));
        // The pay date is 31 January 2025 and the account is cash; the save counts as done once
        // the form finishes.
        pickDate(proses.findViewById(R.id.tanggalGajian), 2025, 1, 31);
        pick(proses.findViewById(R.id.akun), "1-1100 Kas");
        proses.findViewById(R.id.simpan).performClick();
        waitFor(proses::isFinishing);
    }

    private static JsonObject penggajian(String referensi) {
        return server.store.find("penggajian", "no_referensi", referensi);
    }

    private static List<String> detail(String referensi, String key) {
        List<String> values = new ArrayList<>();
        // Detail lines are linked to the header through its kode_penggajian.
        String kode = penggajian(referensi).get("kode_penggajian").getAsString();
        server.store.where("penggajian_detail", "kode_penggajian", kode).forEach(d -> values.add(d.get(key).getAsString()));
        return values;
    }

    @Test
    public void payrollsAreListedDetailedAndDeleted() {
        MenuActivity menu = open(R.id.pencatatanGaji, R.id.gaji);
        ListGajiActivity list = next(menu, ListGajiActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerGaji);
        // The store starts with a single payroll, GJ-00001, for Joko Widodo.
        waitFor(() -> texts(rows, R.id.noReferensi).equals(List.of("GJ-00001")));
        assertEquals(List.of("Joko Widodo"), texts(rows, R.id.nama));

        click(row(rows, R.id.noReferensi, "GJ-00001"));
        Dialog pilihan = ShadowDialog.getLatestDialog();
        pilihan.findViewById(R.id.detail).performClick();
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("Driver", text(detail, R.id.jabatan));
        assertEquals("1-1100", text(detail, R.id.kodeAkun));
        assertEquals("2700000", text(detail, R.id.gajiDiterima));
        // The period list shows months as a short month name and year.
        assertEquals("Dec 2024", ((ListView) detail.findViewById(R.id.periode)).getAdapter().getItem(0));
        detail.dismiss();

        pilihan.findViewById(R.id.hapus).performClick();
        confirm();
        waitFor(() -> list.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        assertEquals("Data gaji berhasil dihapus", ShadowToast.getTextOfLatestToast());
        assertNull(penggajian("GJ-00001"));
        // Deleting GJ-00001 also removes the detail lines of its code, PGJ001.
        assertTrue(server.store.where("penggajian_detail", "kode_penggajian", "PGJ001").isEmpty());
    }

    @Test
    public void aMonthlyPayrollDeductsTheCashAdvanceAndIsListed() {
        MenuActivity menu = open(R.id.pencatatanGaji, R.id.gaji);
        ListGajiActivity list = next(menu, ListGajiActivity.class);
        ProsesPenggajianActivity proses = proses(list, "Budi Santoso");
        // Budi's open cash advance is listed as a deduction as soon as the form opens.
        assertEquals(List.of("KASBON"), texts(proses.findViewById(R.id.recyclerPotongan), R.id.jenis));

        periode(proses, 2025, 1, 10);
        // On a monthly schedule a period picked on 10 January 2025 shows as "Jan 2025".
        assertEquals(List.of("Jan 2025"), texts(proses.findViewById(R.id.recyclerPeriodeGajian), R.id.tanggal));
        // One period gives a net of 3.000.000, after the cash advance has been taken off.
        assertEquals("Rp 3.000.000", text(proses, R.id.gajiBersih));
        proses.findViewById(R.id.tambahPenerimaan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog bonus = ShadowDialog.getLatestDialog();
        ((EditText) bonus.findViewById(R.id.nominal)).setText("250000");
        ((EditText) bonus.findViewById(R.id.keterangan)).setText("Target tercapai");
        bonus.findViewById(R.id.selesai).performClick();
        bonus.dismiss();
        // The 250.000 bonus raises the net pay from 3.000.000 to 3.250.000.
        assertEquals("Rp 3.250.000", text(proses, R.id.gajiBersih));

        simpan(proses, "GJ-00002");
        assertEquals("Data gaji berhasil disimpan", ShadowToast.getTextOfLatestToast());
        JsonObject gaji = penggajian("GJ-00002");
        // The net pay is stored as a plain number, and the date as year-month-day, while the
        // period below is stored as day-month-year.
        assertEquals("3250000", gaji.get("gaji_diterima").getAsString());
        assertEquals("2025-01-31", gaji.get("tanggal").getAsString());
        assertEquals("31-01-2025", server.store.find("penggajian_periode", "kode_penggajian",
                gaji.get("kode_penggajian").getAsString()).get("periode").getAsString());
        // Detail lines come as base pay, bonus, then cash advance, and only the advance line
        // carries its kode_kasbon.
        assertEquals(List.of("GAJI POKOK", "BONUS", "KASBON"), detail("GJ-00002", "jenis"));
        assertEquals(List.of("", "", "KSB002"), detail("GJ-00002", "kode_kasbon"));

        menu.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView().findViewById(R.id.gaji).performClick();
        RecyclerView rows = next(menu, ListGajiActivity.class).findViewById(R.id.recyclerGaji);
        // The reopened list shows the new payroll after Joko Widodo's.
        waitFor(() -> texts(rows, R.id.nama).equals(List.of("Joko Widodo", "Budi Santoso")));
    }

    @Test
    public void netPayCountsTheCheckedPeriodsAndTheEditedBasePayAndIsNeverBelowZero() {
        ProsesPenggajianActivity proses = proses(next(open(R.id.pencatatanGaji, R.id.gaji), ListGajiActivity.class), "Budi Santoso");
        periode(proses, 2025, 2, 1);
        periode(proses, 2025, 3, 1);
        assertEquals(" x 2", text(proses, R.id.jumlahPeriode));
        // Two periods give 6.500.000 and one gives 3.000.000, so each period adds 3.500.000 and
        // the advance takes 500.000.
        assertEquals("Rp 6.500.000", text(proses, R.id.gajiBersih));
        RecyclerView periods = proses.findViewById(R.id.recyclerPeriodeGajian);
        texts(periods, R.id.tanggal);
        // The texts call only prepares the period rows; child 1's checkbox then unchecks the
        // second period, which drops the net to one period's pay.
        periods.getChildAt(1).findViewById(R.id.pilihPeriode).performClick();
        assertEquals("Rp 3.000.000", text(proses, R.id.gajiBersih));

        proses.findViewById(R.id.ic_edit).performClick();
        Dialog gajiPokok = ShadowDialog.getLatestDialog();
        ((EditText) gajiPokok.findViewById(R.id.gajiPokok)).setText("400000");
        gajiPokok.findViewById(R.id.simpan).performClick();
        gajiPokok.dismiss();
        assertEquals("Rp 400.000", text(proses, R.id.gajiPokok));
        // A base pay of 400.000 less the 500.000 advance would be -100.000, and the net is shown
        // as Rp 0.
        assertEquals("Rp 0", text(proses, R.id.gajiBersih));

        tap(proses.findViewById(R.id.noReferensi));
        waitFor(() -> text(proses, R.id.noReferensi).equals("GJ-00002"));
        pickDate(proses.findViewById(R.id.tanggalGajian), 2025, 3, 31);
        proses.findViewById(R.id.simpan).performClick();
        // Saving without an account shows "Akun harus dipilih", keeps the form open and stores
        // nothing.
        waitFor(() -> "Akun harus dipilih".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(proses.isFinishing());
        assertNull(penggajian("GJ-00002"));

        // simpan taps the reference again, gets the same number and this time picks an account.
        simpan(proses, "GJ-00002");
        assertEquals("0", penggajian("GJ-00002").get("gaji_diterima").getAsString());
        // The stored net is "0", while the first detail line keeps the edited base pay of 400000.
        assertEquals("400000", detail("GJ-00002", "nominal").get(0));
    }

    @Test
    public void aWeeklyPeriodEndsOnThePayDayOfTheSchedule() {
        ProsesPenggajianActivity proses = proses(next(open(R.id.pencatatanGaji, R.id.gaji), ListGajiActivity.class), "Siti Rahmawati");
        // On Siti's weekly schedule, Wednesday 15 January 2025 gives a period ending on Saturday
        // 18 January.
        periode(proses, 2025, 1, 15);
        assertEquals(List.of("Sab 18 Jan 2025"), texts(proses.findViewById(R.id.recyclerPeriodeGajian), R.id.tanggal));
        // One weekly period gives a net of 2.550.000.
        assertEquals("Rp 2.550.000", text(proses, R.id.gajiBersih));
        simpan(proses, "GJ-00002");
        assertEquals("18-01-2025", server.store.find("penggajian_periode", "kode_penggajian",
                penggajian("GJ-00002").get("kode_penggajian").getAsString()).get("periode").getAsString());
    }

    @Test
    public void everyEarningButTheBasePayIsListed() {
        signIn("pemilik", "pemilik123");
        // The hand-made intent carries one LEMBUR earning and an empty list of deductions.
        ArrayList<PenerimaanModel> penerimaan = new ArrayList<>(List.of(new PenerimaanModel("LEMBUR", "150000", "Stok opname")));
        Intent intent = new Intent().putExtra("kode_pegawai", "PEG001").putParcelableArrayListExtra("penerimaan", penerimaan)
                .putParcelableArrayListExtra("potongan", new ArrayList<>());
        ProsesPenggajianActivity proses = Robolectric.buildActivity(ProsesPenggajianActivity.class, intent).setup().get();
        waitFor(() -> text(proses, R.id.pegawai).equals("Budi Santoso"));
        // The earnings list shows only LEMBUR: the base pay is not among its rows.
        assertEquals(List.of("LEMBUR"), texts(proses.findViewById(R.id.recyclerPenerimaan), R.id.jenis));
    }
}
