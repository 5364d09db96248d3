package com.nordenor.cemilan.salesMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.GoogleMapActivity;
import com.nordenor.cemilan.activity.salesMobile.TambahJadwalKunjungan;
import com.nordenor.cemilan.helper.GetTime;
import com.github.dhaval2404.imagepicker.ImagePicker;

import backend.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class JadwalKunjunganTest extends BackendTest {
    private MenuActivity menu;
    private View screen;

    private void open() {
        menu = signIn("budi", "budi123");
        screen = openDrawerItem(menu, R.id.jadwalKunjungan).requireView();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private List<String> rows() {
        RecyclerView rv = laidOut(screen.findViewById(R.id.daftarCheckIn));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.lokasiOutlet)).getText() + " " + ((TextView) row.findViewById(R.id.jam)).getText());
        }
        return rows;
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** A finger lifted on the view, which opens the pickers of these screens. */
    private static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Hands the result the started activity finished with back to the screen that started it. */
    private void returnResult(Intent started, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(menu).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The dialog's positive button; its answer reaches the listener through the main looper. */
    private static void ok(Dialog dialog) {
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MenuItem menuItem(int id) {
        return ((Toolbar) menu.findViewById(R.id.toolbar_menu)).getMenu().findItem(id);
    }

    private void filter(int button) {
        ((Toolbar) menu.findViewById(R.id.toolbar_menu)).getMenu().performIdentifierAction(R.id.filter, 0);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private void pickDate(int year, int month, int day) {
        filter(R.id.pilihTanggal);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        ok(picker);
    }

    @Test
    public void theScheduleShowsTodayAnotherDayAllAndTheSearch() {
        open();
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        assertEquals("Daftar Kunjungan Hari " + GetTime.getCurrentDay(), text(R.id.hari));
        assertEquals(List.of(), rows());

        pickDate(2025, 6, 2);
        waitFor(() -> rows().size() == 2);
        assertEquals(List.of("Toko Sari 09:00", "Toko Makmur Jaya 13:00"), rows());
        assertEquals("Daftar Kunjungan Hari Senin", text(R.id.hari));
        assertEquals("02-06-2025", text(R.id.tanggal));

        filter(R.id.lihatSemua);
        waitFor(() -> rows().size() == 4);
        assertEquals("Semua Jadwal Kunjungan", text(R.id.hari));

        SearchView search = (SearchView) menuItem(R.id.search).getActionView();
        search.setQuery("makmur", false);
        waitFor(() -> rows().size() == 1);
        assertEquals(List.of("Toko Makmur Jaya 13:00"), rows());
        search.setQuery("apotek", false);
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), rows());
    }

    @Test
    public void aNewVisitIsSavedAndAppearsInTodaysSchedule() {
        open();
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tambah).performClick();
        Intent started = shadowOf(menu).peekNextStartedActivity();
        TambahJadwalKunjungan form = next(menu, TambahJadwalKunjungan.class);
        assertEquals(View.GONE, form.findViewById(R.id.selesai).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.foto).getVisibility());

        form.findViewById(R.id.simpan).performClick();
        assertEquals("Tolong Isi Semua Data", ShadowToast.getTextOfLatestToast());

        touch(form.findViewById(R.id.outlet));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView outlets = picker.findViewById(R.id.kodeAkun);
        waitFor(() -> outlets.getAdapter().getItemCount() == 4);
        ((SearchView) picker.findViewById(R.id.search)).setQuery("makmur", false);
        waitFor(() -> outlets.getAdapter().getItemCount() == 1);
        laidOut(outlets).findViewHolderForAdapterPosition(0).itemView.performClick();
        EditText outlet = form.findViewById(R.id.outlet);
        assertEquals("Toko Makmur Jaya", outlet.getText().toString());
        assertEquals("OTL003", outlet.getTag());

        touch(form.findViewById(R.id.tanggal_kunjungan));
        ok(ShadowDialog.getLatestDialog());
        touch(form.findViewById(R.id.jam_kunjungan));
        TimePickerDialog jam = (TimePickerDialog) ShadowDialog.getLatestDialog();
        jam.updateTime(15, 30);
        ok(jam);
        ((EditText) form.findViewById(R.id.keterangan)).setText("Tawarkan paket lebaran");
        form.findViewById(R.id.simpan).performClick();
        waitFor(form::isFinishing);
        assertEquals("Jadwal Kunjungan Berhasil Disimpan", ShadowToast.getTextOfLatestToast());

        JsonObject saved = server.store.find("jadwal_kunjungan", "kode_kunjungan", "KJ-00005");
        assertEquals("OTL003", Store.text(saved, "kode_outlet"));
        assertEquals("PEG001", Store.text(saved, "kode_pegawai"));
        assertEquals(GetTime.getCurrentDateSql(), Store.text(saved, "tanggal_kunjungan"));
        assertTrue(Store.text(saved, "jam_mulai").startsWith("15:30:"));
        assertEquals("Tawarkan paket lebaran", Store.text(saved, "keterangan"));

        returnResult(started, form);
        waitFor(() -> rows().size() == 1);
        assertEquals(List.of("Toko Makmur Jaya 15:30"), rows());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVisitInProgressGetsItsPlaceAStampedPhotoAndIsFinished() throws Exception {
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open();
        pickDate(2025, 6, 3);
        waitFor(() -> rows().size() == 2);
        visitDialog(0).findViewById(R.id.selesai).performClick();
        TambahJadwalKunjungan visit = next(menu, TambahJadwalKunjungan.class);
        assertEquals("Warung Bu Ani", ((EditText) visit.findViewById(R.id.outlet)).getText().toString());
        assertEquals("03-06-2025", ((EditText) visit.findViewById(R.id.tanggal_kunjungan)).getText().toString());

        visit.findViewById(R.id.foto).performClick();
        assertEquals("Lokasi Masih Kosong", ShadowToast.getTextOfLatestToast());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.8671);
        here.setLongitude(107.5431);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);
        shadowOf(Looper.getMainLooper()).idle();
        visit.findViewById(R.id.foto).performClick();
        assertEquals("Daerah Masih Kosong", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the address has come, the photo opens its dialog instead of the message.
        waitFor(() -> {
            visit.findViewById(R.id.foto).performClick();
            return ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit) != null;
        });

        File photo = new File(visit.getCacheDir(), "kamera.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImagePicker.resultUri = Uri.fromFile(photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImagePicker.resultUri = null;

        ((EditText) visit.findViewById(R.id.keterangan)).setText("Contoh kacang atom diterima, minta harga grosir");
        visit.findViewById(R.id.selesai).performClick();
        ok(ShadowDialog.getLatestDialog());
        waitFor(visit::isFinishing);
        assertEquals("Kunjungan Selesai", ShadowToast.getTextOfLatestToast());
        JsonObject done = server.store.find("jadwal_kunjungan", "id", "3");
        assertEquals("Contoh kacang atom diterima, minta harga grosir", Store.text(done, "keterangan"));
        assertFalse(Store.text(done, "jam_selesai").isEmpty());
        // The photo sent is the stamped one: under Robolectric the camera's picture is 100 px square, so of the
        // stamp only the start of its bottom line ("#LAPORAN SALES ...", from x = 50, 50 px above the bottom) shows.
        byte[] sent;
        try (InputStream in = new URL(Store.text(done, "foto").replace("{url}", server.url())).openStream()) {
            sent = in.readAllBytes();
        }
        Bitmap stamped = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertTrue(bright(stamped, 50, stamped.getHeight() - 70, stamped.getWidth(), stamped.getHeight() - 50) > 50);
        assertEquals(0, bright(stamped, 0, 0, 50, stamped.getHeight()));
        assertEquals(0, bright(stamped, 0, 0, stamped.getWidth(), stamped.getHeight() - 70));
    }

    @Test
    public void aVisitsPlaceOpensOnTheMapAndAVisitIsDeleted() {
        open();
        filter(R.id.lihatSemua);
        waitFor(() -> rows().size() == 4);
        assertEquals("Kios Pak Dadang 14:00", rows().get(3));
        visitDialog(3).findViewById(R.id.lokasiGoogleMap).performClick();
        assertEquals("Koordinat tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        visitDialog(0).findViewById(R.id.lokasiGoogleMap).performClick();
        GoogleMapActivity map = next(menu, GoogleMapActivity.class);
        EditText latitude = map.findViewById(R.id.latitude);
        assertEquals("-6.9175", latitude.getText().toString());
        assertEquals("107.6095", ((EditText) map.findViewById(R.id.longitude)).getText().toString());
        assertFalse(latitude.isEnabled());
        assertEquals(View.GONE, map.findViewById(R.id.simpan).getVisibility());

        visitDialog(2).findViewById(R.id.hapus).performClick();
        ok(ShadowDialog.getLatestDialog());
        waitFor(() -> rows().size() == 3);
        assertEquals("Jadwal Kunjungan Berhasil Dihapus", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Toko Sari 09:00", "Toko Makmur Jaya 13:00", "Kios Pak Dadang 14:00"), rows());
        assertNull(server.store.find("jadwal_kunjungan", "kode_kunjungan", "KJ-00003"));
    }

    /** Taps the schedule's row and gives the dialog it opens. */
    private Dialog visitDialog(int row) {
        laidOut(screen.findViewById(R.id.daftarCheckIn)).findViewHolderForAdapterPosition(row).itemView.performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static int bright(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (Color.red(bitmap.getPixel(x, y)) > 180) count++;
            }
        }
        return count;
    }
}
