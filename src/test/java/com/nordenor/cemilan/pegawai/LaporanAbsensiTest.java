/*
 * Checks the monthly attendance report. It starts empty for the current month; a chosen month and
 * year lists that month's entries in time order; a month without attendance shows the empty view
 * again with an empty list. bulan() sets both spinners before pressing the view button.
 */
package com.nordenor.cemilan.pegawai;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.R;

import org.junit.Test;

import java.util.List;

/** The monthly attendance report (LaporanAbsensiFragment). */
public class LaporanAbsensiTest extends LayarPegawai {

    /**
     * The year is matched by spinner text, and a year the spinner does not offer leaves it where
     * it was. One clock step lets both selections settle before the button reads them.
     */
    private static void bulan(View layar, int bulan, String tahun) {
        ((Spinner) layar.findViewById(R.id.spinnerBulan)).setSelection(bulan, false);
        Spinner spTahun = layar.findViewById(R.id.spinnerTahun);
        for (int i = 0; i < spTahun.getCount(); i++) {
            if (spTahun.getItemAtPosition(i).equals(tahun)) spTahun.setSelection(i, false);
        }
        tunggu(() -> true);
        layar.findViewById(R.id.lihatPerbulan).performClick();
    }

    @Test
    public void theReportListsTheChosenMonthAndSaysWhenItHasNoAttendance() {
        Fragment laporan = openDrawerItem(signIn("budi", "budi123"), R.id.laporanAbsensi);
        View layar = laporan.getView();
        RecyclerView daftar = layar.findViewById(R.id.recycler);
        View kosong = layar.findViewById(R.id.data);
        tunggu(() -> kosong.getVisibility() == View.VISIBLE); // nothing yet this month

        bulan(layar, 5, "2024");
        tunggu(() -> kosong.getVisibility() == View.GONE);
        // One day's four entries, in time order.
        assertEquals(List.of("Masuk", "Istirahat 1", "Istirahat 1 Selesai", "Pulang"), texts(daftar, R.id.status));
        assertEquals(List.of("07:55:10", "12:01:32", "12:58:04", "17:02:45"), texts(daftar, R.id.jam));
        assertEquals("2024-05-06", texts(daftar, R.id.tanggal).get(0));

        bulan(layar, 7, "2024");
        tunggu(() -> kosong.getVisibility() == View.VISIBLE);
        assertEquals(List.of(), texts(daftar, R.id.status));
    }
}
