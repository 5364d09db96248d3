/*
 * Robolectric tests of the check-in report screen that the salesman reaches from the drawer. The
 * first test shows how the day's visit list narrows under the toolbar search and the date filter,
 * and how it recovers after a search with no match. The second test opens a visit's detail dialog,
 * follows its address to the map, and then writes a report in the rich-text editor, saves it and
 * edits it again. It checks the saved reports by reading the backend store directly.
 */
package com.nordenor.cemilan.salesMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Selection;
import android.view.ViewGroup;

import com.chinalwb.are.AREditText;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.GoogleMapActivity;
import com.nordenor.cemilan.activity.salesMobile.BuatLaporanActivity;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LaporanCheckInTest extends SalesMobileTest {
    /**
     * Reads each row of the check-in list as its customer name and its from and until times; the
     * assertions expect them joined by spaces, e.g. "Toko Sari 09:00:00 09:40:00".
     */
    private List<String> rows() {
        return texts(screen.findViewById(R.id.daftarCheckIn), R.id.namaCustomer, R.id.dariJam, R.id.sampeJam);
    }

    /**
     * Clicks the zero-based row and takes the newest dialog as that visit's detail; row 1 is the
     * second visit, Toko Makmur Jaya.
     */
    private Dialog detail(int row) {
        click(row(screen.findViewById(R.id.daftarCheckIn), row));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the saved report from the backend's jadwal_kunjungan table, so checks see what was
     * stored and not what the screen shows.
     */
    private String laporan(String kodeKunjungan) {
        return Store.text(server.store.find("jadwal_kunjungan", "kode_kunjungan", kodeKunjungan), "laporan");
    }

    @Test
    public void theReportsFilterByTextAndDateAndComeBackAfterNoMatch() {
        open(R.id.laporanCheckIn);
        // The list is filled only after the screen opens, so the test polls until both visits of 2
        // June are shown.
        waitFor(() -> rows().size() == 2);
        assertEquals(List.of("Toko Sari 09:00:00 09:40:00", "Toko Makmur Jaya 13:00:00 13:30:00"), rows());

        search("apotek");
        assertEquals("Data Tidak Ada", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows());
        search("makmur");
        assertEquals(List.of("Toko Makmur Jaya 13:00:00 13:30:00"), rows());

        // Months are 1-based here, and pickDate subtracts one for DatePickerDialog. 3 June 2025 is
        // a Tuesday with no visits.
        pickDate(2025, 6, 3);
        assertEquals("Daftar Kunjungan Hari Selasa", text(screen, R.id.hari));
        assertEquals(List.of(), rows());
        // Going back to 2 June lists both visits again, although "makmur" was the last search
        // typed.
        pickDate(2025, 6, 2);
        assertEquals("Daftar Kunjungan Hari Senin", text(screen, R.id.hari));
        assertEquals(2, rows().size());
    }

    @Test
    public void aVisitReportIsWrittenInTheEditorSavedAndEdited() {
        open(R.id.laporanCheckIn);
        waitFor(() -> rows().size() == 2);
        Dialog detail = detail(1);
        assertEquals("Toko Makmur Jaya", text(detail, R.id.outlet));
        assertEquals("02-06-2025", text(detail, R.id.tanggal));
        assertEquals("Jl. Kopo 150, Bandung", text(detail, R.id.alamat));
        assertEquals("Tagih faktur INV bulan Mei", text(detail, R.id.catatan));
        tap(detail.findViewById(R.id.alamat));
        // getNextStartedActivity takes the map intent off the queue, so the peek below sees the
        // editor's intent.
        Intent map = shadowOf(menu).getNextStartedActivity();
        assertEquals(GoogleMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("-6.9450", map.getStringExtra("latitude"));
        assertEquals("107.5935", map.getStringExtra("longitude"));

        assertEquals("Buat Laporan", text(detail, R.id.buatLaporan));
        detail.findViewById(R.id.buatLaporan).performClick();
        // The peek leaves the intent queued; it is kept so that returnResult can later hand the
        // editor's result back to the list.
        Intent started = shadowOf(menu).peekNextStartedActivity();
        BuatLaporanActivity editor = next(menu, BuatLaporanActivity.class);
        editor.findViewById(R.id.arrow).performClick();
        assertEquals("Laporan Kosong", ShadowToast.getTextOfLatestToast());
        AREditText text = editor.findViewById(R.id.arEditText);
        text.setText("Toko minta kiriman 3 karton kacang atom");
        // The whole text is selected and the first button of the editor's toolbar is pressed; the
        // check on the stored report below expects this to wrap the text in <b>.
        Selection.selectAll(text.getText());
        ((ViewGroup) ((ViewGroup) editor.findViewById(R.id.areToolbar)).getChildAt(0)).getChildAt(0).performClick();
        editor.findViewById(R.id.arrow).performClick();
        waitFor(editor::isFinishing);
        assertEquals("Laporan Berhasil Disimpan", ShadowToast.getTextOfLatestToast());
        // The report is stored as HTML, not as plain text.
        assertTrue(laporan("KJ-00002").contains("<b>Toko minta kiriman 3 karton kacang atom</b>"));

        // Back on the list, which reloads: the visit now has its report to look at and change.
        returnResult(started, editor);
        detail = detail(1);
        // The button's label changes once the visit has a report.
        assertEquals("Lihat Laporan", text(detail, R.id.buatLaporan));
        detail.findViewById(R.id.buatLaporan).performClick();
        editor = next(menu, BuatLaporanActivity.class);
        text = editor.findViewById(R.id.arEditText);
        // The editor shows the stored HTML as plain text, without its tags.
        assertEquals("Toko minta kiriman 3 karton kacang atom", text.getText().toString());
        // Text appended at the end falls outside the bold span, hence "</b> dan 2 karton keripik"
        // in the stored report.
        text.getText().append(" dan 2 karton keripik");
        editor.findViewById(R.id.arrow).performClick();
        waitFor(editor::isFinishing);
        assertTrue(laporan("KJ-00002").contains("3 karton kacang atom</b> dan 2 karton keripik"));
        // The first visit keeps its own, non-empty report, so saving one visit leaves the other
        // alone.
        assertFalse(laporan("KJ-00001").isEmpty());
    }
}
