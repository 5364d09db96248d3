/*
 * Runs the driver's side of delivery notes ("surat_jalan") against the test backend. It covers the
 * list of notes to deliver, narrowed by a picked date and a search; the list of completed notes;
 * and the delivery detail with its goods, arrival and payment confirmations. It also covers the
 * check-in with a position and a note, and the driver's own home screen. Within a test, openList
 * signs in once and keeps the menu, so one test can open both lists. rows lays the recycler out
 * before reading it, openFromRow taps a row and then one button of its dialog, and gpsOff and gps
 * switch the position off or set it.
 */
package com.nordenor.cemilan.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.driver.DriverAbsenActivity;
import com.nordenor.cemilan.activity.driver.LaporanAbsensiActivity;
import com.nordenor.cemilan.activity.driver.ListBarangPengirimanActivity;
import com.nordenor.cemilan.activity.driver.MainFragmentActivity;
import com.nordenor.cemilan.activity.driver.OrderanDikirimActivity;
import com.nordenor.cemilan.activity.driver.OrderanSelesaiActivity;
import com.nordenor.cemilan.activity.driver.PengirimanActivity;
import com.nordenor.cemilan.fragment.dashboard.DashboardFragment;
import com.nordenor.cemilan.fragment.driver.OrderanFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class DriverTest extends BackendTest {
    /**
     * Null until the first openList of a test; JUnit makes a new instance for each test method, so
     * each test signs in again.
     */
    private MenuActivity menu;

    /** Signs in as the driver (once) and opens one of the two lists from the orders menu. */
    private <T extends Activity> T openList(int button, Class<T> type) {
        if (menu == null) menu = signIn("joko", "joko123");
        // The orders drawer item shows an OrderanFragment, and its buttons open the two lists.
        OrderanFragment orders = (OrderanFragment) openDrawerItem(menu, R.id.listOrderan);
        orders.requireView().findViewById(button).performClick();
        return next(menu, type);
    }

    private static void pickDate(Activity list, int year, int month, int day) {
        // Pending main-thread work runs first, so the list is settled before the toolbar's date
        // item is triggered.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialToolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.tanggal, 0);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, while callers pass 1 to 12: pickDate(list,
        // 2024, 6, 10) sets 10 June 2024.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static List<String> rows(Activity list, int id) {
        RecyclerView rv = list.findViewById(R.id.recyclerOrderan);
        // Measuring and laying out at a fixed size makes the RecyclerView bind its rows, so
        // findViewHolderForAdapterPosition can return them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        // Without an adapter the result is an empty list rather than a failure.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(i);
            // An unbound row gives null, so comparisons made in waitForRows keep failing until
            // every row is shown.
            texts.add(row == null ? null : ((TextView) row.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void waitForRows(Activity list, List<String> nomor) {
        waitFor(() -> rows(list, R.id.nomor_surat_jalan).equals(nomor));
    }

    /** Taps a row of the list and one button of its dialog; gives the activity that starts. */
    private static <T extends Activity> T openFromRow(Activity list, int row, int button, Class<T> type) {
        // Called only for its layout step, so the tapped row's view holder exists.
        rows(list, R.id.nomor_surat_jalan);
        ((RecyclerView) list.findViewById(R.id.recyclerOrderan)).findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return next(list, type);
    }

    private static JsonObject note(String kode) {
        // Notes are looked up by kode_surat_jalan, such as "SJ0001", which differs from the number
        // shown in the list, such as "SJ/2406/0001".
        return server.store.find("surat_jalan", "kode_surat_jalan", kode);
    }

    @Test
    public void theNotesToDeliverOfAPickedDateListSalesAndPurchaseNotesAndTheSearchKeepsTheDate() {
        OrderanDikirimActivity list = openList(R.id.dikirim, OrderanDikirimActivity.class);
        waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerOrderan)).getAdapter() != null);
        // Before any date is picked the list is empty, the toast says "data kosong" and the
        // R.id.data view shows.
        assertEquals("data kosong", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows(list, R.id.nomor_surat_jalan));
        assertEquals(View.VISIBLE, list.findViewById(R.id.data).getVisibility());

        pickDate(list, 2024, 6, 10);
        // 10 June 2024 has three notes to deliver.
        waitForRows(list, List.of("SJ/2406/0001", "SJ/2406/0002", "SJ/2406/0003"));
        assertEquals(List.of("Toko Sari", "Toko Makmur Jaya", "PT Sumber Rasa"), rows(list, R.id.tujuan));
        assertEquals("Cemilan Nusantara Bandung", rows(list, R.id.asal).get(2));
        // Once rows exist, the empty view is hidden again.
        assertEquals(View.GONE, list.findViewById(R.id.data).getVisibility());

        SearchView search = (SearchView) ((MaterialToolbar) list.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.search).getActionView();
        // "sumber" matches only the third note's destination, PT Sumber Rasa; the next query
        // replaces this one instead of narrowing it further.
        search.setQuery("sumber", false);
        waitForRows(list, List.of("SJ/2406/0003"));
        search.setQuery("makmur", false);
        waitForRows(list, List.of("SJ/2406/0002"));

        // A date with sales notes only: the purchase side answers "data kosong" and the sales rows still show.
        search.setQuery("", false);
        waitForRows(list, List.of("SJ/2406/0001", "SJ/2406/0002", "SJ/2406/0003"));
        // 11 June 2024 has a single note.
        pickDate(list, 2024, 6, 11);
        waitForRows(list, List.of("SJ/2406/0004"));
    }

    @Test
    public void theCompletedNotesOfAllDatesOpenForViewing() {
        OrderanSelesaiActivity list = openList(R.id.selesai, OrderanSelesaiActivity.class);
        // The completed list shows two notes without any date being picked.
        waitForRows(list, List.of("SJ/2406/0005", "SJ/2406/0006"));
        assertEquals(List.of("Toko Sari", "CV Kacang Garing"), rows(list, R.id.tujuan));

        ((RecyclerView) list.findViewById(R.id.recyclerOrderan)).findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // For a completed note the dialog hides the check-in button and relabels R.id.konfirmasi
        // as "Lihat Detail".
        assertEquals(View.GONE, dialog.findViewById(R.id.absen).getVisibility());
        assertEquals("Lihat Detail", ((Button) dialog.findViewById(R.id.konfirmasi)).getText().toString());
        dialog.findViewById(R.id.konfirmasi).performClick();
        PengirimanActivity detail = next(list, PengirimanActivity.class);
        assertEquals("CV Kacang Garing", text(detail, R.id.pelanggan));
        // The arrival confirmation is already done and disabled, while the payment confirmation
        // can still be pressed.
        assertFalse(detail.findViewById(R.id.konfirmasiBarangSampe).isEnabled());
        assertEquals("Sudah Konfirmasi Barang Sampai", text(detail, R.id.konfirmasiBarangSampe));
        assertTrue(detail.findViewById(R.id.konfirmasiPembayaranFaktur).isEnabled());

        // With 7 June 2024 picked both completed notes still show, and the search then narrows
        // them to the one matching "garing".
        pickDate(list, 2024, 6, 7);
        waitForRows(list, List.of("SJ/2406/0005", "SJ/2406/0006"));
        ((SearchView) ((MaterialToolbar) list.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView())
                .setQuery("garing", false);
        waitForRows(list, List.of("SJ/2406/0006"));
    }

    @Test
    public void aDeliveryShowsItsGoodsAndIsConfirmedArrivedWithThePositionAndPaidThenCompleted() {
        // GPS is off at first, so the first arrival attempt meets the case with no position.
        gpsOff();
        OrderanDikirimActivity list = openList(R.id.dikirim, OrderanDikirimActivity.class);
        pickDate(list, 2024, 6, 10);
        waitForRows(list, List.of("SJ/2406/0001", "SJ/2406/0002", "SJ/2406/0003"));
        PengirimanActivity detail = openFromRow(list, 0, R.id.konfirmasi, PengirimanActivity.class);
        assertEquals("SJ/2406/0001", text(detail, R.id.nomorSuratJalan));
        assertEquals("Joko Widodo", text(detail, R.id.pengirim));
        assertEquals("Toko Sari", text(detail, R.id.pelanggan));
        assertEquals("Siti Rahmawati", text(detail, R.id.coDriver));
        assertEquals("Jl. Soekarno Hatta 120, Bandung", text(detail, R.id.alamatAsal));
        assertEquals("Jl. Braga 21, Bandung", text(detail, R.id.alamatPengiriman));

        // The goods: the screen that opens lists the note's lines with their totals.
        detail.findViewById(R.id.barangYangDikirim).performClick();
        ListBarangPengirimanActivity goods = next(detail, ListBarangPengirimanActivity.class);
        // The goods screen totals 36 items with a discount of 15000; the total is 204000 + 135000
        // = 339000.
        waitFor(() -> text(goods, R.id.totalBarang).equals("36"));
        assertEquals("15000", text(goods, R.id.jumlahDiskon));
        assertEquals(String.valueOf(204000 + 135000), text(goods, R.id.total));

        // Without a position the arrival is not sent: GPS is asked for.
        detail.findViewById(R.id.konfirmasiBarangSampe).performClick();
        confirm();
        assertEquals("Tolong Nyalakan GPS Dulu", ShadowToast.getTextOfLatestToast());
        // Without a position nothing is sent, and status_pengiriman stays "0".
        assertEquals("0", note("SJ0001").get("status_pengiriman").getAsString());

        // GPS on: the next tap starts the updates again and takes the position, the one after sends it.
        gps(-6.9175, 107.6098);
        detail.findViewById(R.id.konfirmasiBarangSampe).performClick();
        confirm();
        // This second tap is the one that sends the arrival with the position.
        detail.findViewById(R.id.konfirmasiBarangSampe).performClick();
        confirm();
        waitFor(() -> !detail.findViewById(R.id.konfirmasiBarangSampe).isEnabled());
        assertEquals("Sudah Konfirmasi Barang Sampai", text(detail, R.id.konfirmasiBarangSampe));
        // The latitude is stored as it was set, -6.9175.
        assertEquals("-6.9175", note("SJ0001").get("latitude_sampe").getAsString());

        detail.findViewById(R.id.konfirmasiPembayaranFaktur).performClick();
        confirm();
        waitFor(() -> !detail.findViewById(R.id.konfirmasiPembayaranFaktur).isEnabled());
        assertEquals("Sudah Konfirmasi Pembayaran Faktur", text(detail, R.id.konfirmasiPembayaranFaktur));
        // Confirming payment sets status_faktur to "1".
        assertEquals("1", note("SJ0001").get("status_faktur").getAsString());

        // Picking 10 June again reloads the list, and SJ/2406/0001 has left the notes to deliver.
        pickDate(list, 2024, 6, 10);
        waitForRows(list, List.of("SJ/2406/0002", "SJ/2406/0003"));
        OrderanSelesaiActivity done = openList(R.id.selesai, OrderanSelesaiActivity.class);
        // The completed list now holds the delivered note between the two earlier ones.
        waitForRows(done, List.of("SJ/2406/0005", "SJ/2406/0001", "SJ/2406/0006"));
    }

    @Test
    public void aCheckInNeedsThePositionAndThenShowsInTheNotesHistory() {
        gpsOff();
        OrderanDikirimActivity list = openList(R.id.dikirim, OrderanDikirimActivity.class);
        pickDate(list, 2024, 6, 10);
        waitForRows(list, List.of("SJ/2406/0001", "SJ/2406/0002", "SJ/2406/0003"));
        // Row 1 is SJ/2406/0002; its dialog's R.id.absen opens the check-in screen.
        DriverAbsenActivity absen = openFromRow(list, 1, R.id.absen, DriverAbsenActivity.class);
        // With GPS off, the latitude field shows a prompt instead of a number.
        assertEquals("Tolong Nyalakan GPS", text(absen, R.id.latitude));
        assertEquals("Jl. Kopo 150, Bandung", text(absen, R.id.alamatPengirim));
        absen.findViewById(R.id.absen).performClick();
        confirm();
        assertEquals("Tolong Nyalakan GPS Dulu", ShadowToast.getTextOfLatestToast());
        // The refused check-in leaves kehadiran_driver at two rows.
        assertEquals(2, server.store.table("kehadiran_driver").size());

        gps(-6.9512, 107.5939);
        Intent again = absen.getIntent();
        // A new check-in screen built from the same intent shows the position that gps has just
        // set.
        DriverAbsenActivity withGps = Robolectric.buildActivity(DriverAbsenActivity.class, again).setup().get();
        assertEquals("-6.9512", text(withGps, R.id.latitude));
        withGps.findViewById(R.id.absen).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.catatan)).setText("Macet di Jl. Kopo");
        confirm();
        waitFor(() -> "Absen berhasil".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject row = server.store.find("kehadiran_driver", "kode_surat_jalan", "SJ0002");
        // The stored row holds the driver's code PEG002, both coordinates as strings and the note.
        assertEquals(List.of("PEG002", "-6.9512", "107.5939", "Macet di Jl. Kopo"), List.of(row.get("kode_pegawai").getAsString(),
                row.get("latitude").getAsString(), row.get("longitude").getAsString(), row.get("catatan").getAsString()));

        // Row 1's R.id.laporanAbsen opens the check-in history of SJ/2406/0002.
        LaporanAbsensiActivity history = openFromRow(list, 1, R.id.laporanAbsen, LaporanAbsensiActivity.class);
        assertEquals("Dikirim Oleh : Joko Widodo", text(history, R.id.dikirimOleh));
        assertEquals("SJ/2406/0002", text(history, R.id.nomorSuratJalan));
        RecyclerView rv = history.findViewById(R.id.recycler);
        // The history holds the single check-in made above, which is laid out so its note can be
        // read.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 1);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View item = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Macet di Jl. Kopo", ((TextView) item.findViewById(R.id.catatan)).getText().toString());
    }

    @Test
    public void theDriversOwnHomeOpensOnTheOrdersAndSwitchesToTheProfile() {
        signIn("joko", "joko123");
        // The driver's home screen is built directly, after a sign-in so that a session exists.
        MainFragmentActivity home = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        // It opens on the orders fragment under the title "List Orderan".
        assertEquals("List Orderan", ((MaterialToolbar) home.findViewById(R.id.appbar)).getTitle().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayouts) instanceof OrderanFragment);
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.profil);
        // Idling runs the fragment transaction started by the bottom bar, so the profile tab's
        // DashboardFragment is in place before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Profil", ((MaterialToolbar) home.findViewById(R.id.appbar)).getTitle().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frameLayouts) instanceof DashboardFragment);
    }
}
