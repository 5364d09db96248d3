/*
 * Exercises the sales visit schedule through screens and helpers inherited from `SalesMobileTest`
 * (`screen`, `menu`, `open`, `pickDate`, `filter`, `search`, `ok`, `tap`, `returnResult`) while
 * checking the backend's `jadwal_kunjungan` rows. The tests cover filtering by today, a picked
 * day, all visits and a search. They also cover adding a visit with form checks, finishing a visit
 * that needs a GPS fix, an address and a stamped photo, and opening a visit on the map before
 * deleting one. Each schedule row is read through `rows()`, and dialogs are taken from
 * `ShadowDialog` as the latest one shown.
 */
package com.nordenor.cemilan.salesMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.List;

public class JadwalKunjunganTest extends SalesMobileTest {
    /**
     * Gives one string per schedule row built from the outlet and time views, which the assertions
     * show as, for example, "Toko Sari 09:00".
     */
    private List<String> rows() {
        return texts(screen.findViewById(R.id.daftarCheckIn), R.id.lokasiOutlet, R.id.jam);
    }

    /** Taps the schedule's row and gives the dialog it opens. */
    private Dialog visitDialog(int row) {
        // The row tap opens a dialog, and Robolectric's latest dialog is that one.
        click(row(screen.findViewById(R.id.daftarCheckIn), row));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theScheduleShowsTodayAnotherDayAllAndTheSearch() {
        open(R.id.jadwalKunjungan);
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        // The header names today through `GetTime`, and no visit falls on today, so the list
        // starts empty.
        assertEquals("Daftar Kunjungan Hari " + GetTime.getCurrentDay(), text(screen, R.id.hari));
        assertEquals(List.of(), rows());

        // 2 June 2025 is a Monday and holds two visits, which the header and date field reflect.
        pickDate(2025, 6, 2);
        waitFor(() -> rows().size() == 2);
        assertEquals(List.of("Toko Sari 09:00", "Toko Makmur Jaya 13:00"), rows());
        assertEquals("Daftar Kunjungan Hari Senin", text(screen, R.id.hari));
        assertEquals("02-06-2025", text(screen, R.id.tanggal));

        // The filter's "lihatSemua" entry shows all four visits under a different header.
        filter().findViewById(R.id.lihatSemua).performClick();
        waitFor(() -> rows().size() == 4);
        assertEquals("Semua Jadwal Kunjungan", text(screen, R.id.hari));

        // The search applies within all visits, so "makmur" keeps one row and "apotek" keeps none,
        // which shows the `data` view.
        search("makmur");
        waitFor(() -> rows().size() == 1);
        assertEquals(List.of("Toko Makmur Jaya 13:00"), rows());
        search("apotek");
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        assertEquals(List.of(), rows());
    }

    @Test
    public void aNewVisitIsSavedAndAppearsInTodaysSchedule() {
        open(R.id.jadwalKunjungan);
        waitFor(() -> screen.findViewById(R.id.data).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.tambah).performClick();
        // The intent is kept before `next`, because `returnResult` later needs it to send the
        // form's result back.
        Intent started = shadowOf(menu).peekNextStartedActivity();
        TambahJadwalKunjungan form = next(menu, TambahJadwalKunjungan.class);
        // A new visit's form hides both the finish button and the photo.
        assertEquals(View.GONE, form.findViewById(R.id.selesai).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.foto).getVisibility());

        // Saving an empty form only shows this toast.
        form.findViewById(R.id.simpan).performClick();
        assertEquals("Tolong Isi Semua Data", ShadowToast.getTextOfLatestToast());

        tap(form.findViewById(R.id.outlet));
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView outlets = picker.findViewById(R.id.kodeAkun);
        // The outlet picker first lists four outlets, and the query narrows them to one.
        waitFor(() -> outlets.getAdapter().getItemCount() == 4);
        ((SearchView) picker.findViewById(R.id.search)).setQuery("makmur", false);
        waitFor(() -> outlets.getAdapter().getItemCount() == 1);
        click(row(outlets, 0));
        EditText outlet = form.findViewById(R.id.outlet);
        assertEquals("Toko Makmur Jaya", outlet.getText().toString());
        // The field shows the outlet's name and carries its code OTL003 as its tag.
        assertEquals("OTL003", outlet.getTag());

        tap(form.findViewById(R.id.tanggal_kunjungan));
        // Confirming the date dialog unchanged keeps today's date, which the saved row confirms
        // below.
        ok(ShadowDialog.getLatestDialog());
        tap(form.findViewById(R.id.jam_kunjungan));
        TimePickerDialog jam = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the visit time to 15:30.
        jam.updateTime(15, 30);
        ok(jam);
        ((EditText) form.findViewById(R.id.keterangan)).setText("Tawarkan paket lebaran");
        form.findViewById(R.id.simpan).performClick();
        waitFor(form::isFinishing);
        assertEquals("Jadwal Kunjungan Berhasil Disimpan", ShadowToast.getTextOfLatestToast());

        // The new visit gets code KJ-00005 and is stored with employee code PEG001.
        JsonObject saved = server.store.find("jadwal_kunjungan", "kode_kunjungan", "KJ-00005");
        assertEquals("OTL003", Store.text(saved, "kode_outlet"));
        assertEquals("PEG001", Store.text(saved, "kode_pegawai"));
        assertEquals(GetTime.getCurrentDateSql(), Store.text(saved, "tanggal_kunjungan"));
        // Only the hours and minutes are checked, because the stored start time goes on with a
        // seconds part.
        assertTrue(Store.text(saved, "jam_mulai").startsWith("15:30:"));
        assertEquals("Tawarkan paket lebaran", Store.text(saved, "keterangan"));

        // Returning the form's result reloads today's schedule, which now holds just the new
        // visit.
        returnResult(started, form);
        assertEquals(List.of("Toko Makmur Jaya 15:30"), rows());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVisitInProgressGetsItsPlaceAStampedPhotoAndIsFinished() throws Exception {
        // The GPS provider is enabled on the shadow location service so the visit screen can
        // receive the simulated fix below.
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        open(R.id.jadwalKunjungan);
        pickDate(2025, 6, 3);
        waitFor(() -> rows().size() == 2);
        // On 3 June 2025, row 0 is "Warung Bu Ani", and its dialog's finish entry opens the form
        // filled with that visit.
        visitDialog(0).findViewById(R.id.selesai).performClick();
        TambahJadwalKunjungan visit = next(menu, TambahJadwalKunjungan.class);
        assertEquals("Warung Bu Ani", ((EditText) visit.findViewById(R.id.outlet)).getText().toString());
        assertEquals("03-06-2025", ((EditText) visit.findViewById(R.id.tanggal_kunjungan)).getText().toString());

        visit.findViewById(R.id.foto).performClick();
        // Before any fix arrives, the photo button only reports that the location is empty.
        assertEquals("Lokasi Masih Kosong", ShadowToast.getTextOfLatestToast());
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-6.8671);
        here.setLongitude(107.5431);
        here.setTime(System.currentTimeMillis());
        shadowOf(gps).simulateLocation(here);
        // Idling the main looper delivers the simulated fix to the screen.
        shadowOf(Looper.getMainLooper()).idle();
        visit.findViewById(R.id.foto).performClick();
        // With a position but no address yet, the button reports that the area is empty.
        assertEquals("Daerah Masih Kosong", ShadowToast.getTextOfLatestToast());
        // The clock is advanced one second so the address lookup can complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Once the address has come, the photo opens its dialog instead of the message.
        waitFor(() -> {
            visit.findViewById(R.id.foto).performClick();
            return ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit) != null;
        });

        // Writes a 640 × 480 black JPEG to the cache. `ImagePicker.resultUri` makes the picker
        // return that file, and it is reset to null afterwards because it is a static field shared
        // by later tests.
        File photo = new File(visit.getCacheDir(), "kamera.jpg");
        photo.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ImagePicker.resultUri = Uri.fromFile(photo);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ImagePicker.resultUri = null;

        ((EditText) visit.findViewById(R.id.keterangan)).setText("Contoh kacang atom diterima, minta harga grosir");
        visit.findViewById(R.id.selesai).performClick();
        // Finishing asks for confirmation, and the row's notes and end time are then stored.
        ok(ShadowDialog.getLatestDialog());
        waitFor(visit::isFinishing);
        assertEquals("Kunjungan Selesai", ShadowToast.getTextOfLatestToast());
        // The finished visit is the record with id 3.
        JsonObject done = server.store.find("jadwal_kunjungan", "id", "3");
        assertEquals("Contoh kacang atom diterima, minta harga grosir", Store.text(done, "keterangan"));
        assertFalse(Store.text(done, "jam_selesai").isEmpty());
        // The photo sent is the stamped one: under Robolectric the camera's picture is 100 px square, so of the
        // stamp only the start of its bottom line ("#LAPORAN SALES ...", from x = 50, 50 px above the bottom) shows.
        byte[] sent;
        // The stored photo path holds a "{url}" placeholder, which is replaced with the test
        // server's address before the image is downloaded.
        try (InputStream in = new URL(Store.text(done, "foto").replace("{url}", server.url())).openStream()) {
            sent = in.readAllBytes();
        }
        Bitmap stamped = BitmapFactory.decodeByteArray(sent, 0, sent.length);
        // The band from 70 to 50 px above the bottom, starting at x = 50, must hold more than 50
        // bright pixels from the stamp's text.
        assertTrue(bright(stamped, 50, stamped.getHeight() - 70, stamped.getWidth(), stamped.getHeight() - 50) > 50);
        // The left 50 px column and everything above the band hold no bright pixels, so the stamp
        // shows only where expected.
        assertEquals(0, bright(stamped, 0, 0, 50, stamped.getHeight()));
        assertEquals(0, bright(stamped, 0, 0, stamped.getWidth(), stamped.getHeight() - 70));
    }

    @Test
    public void aVisitsPlaceOpensOnTheMapAndAVisitIsDeleted() {
        open(R.id.jadwalKunjungan);
        filter().findViewById(R.id.lihatSemua).performClick();
        waitFor(() -> rows().size() == 4);
        // The fourth visit, "Kios Pak Dadang", has no coordinates, so the map entry only shows a
        // toast and starts no activity.
        assertEquals("Kios Pak Dadang 14:00", rows().get(3));
        visitDialog(3).findViewById(R.id.lokasiGoogleMap).performClick();
        assertEquals("Koordinat tidak ditemukan", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // The first visit opens the map with its coordinates in read-only fields and no save
        // button.
        visitDialog(0).findViewById(R.id.lokasiGoogleMap).performClick();
        GoogleMapActivity map = next(menu, GoogleMapActivity.class);
        EditText latitude = map.findViewById(R.id.latitude);
        assertEquals("-6.9175", latitude.getText().toString());
        assertEquals("107.6095", ((EditText) map.findViewById(R.id.longitude)).getText().toString());
        assertFalse(latitude.isEnabled());
        assertEquals(View.GONE, map.findViewById(R.id.simpan).getVisibility());

        // Deleting the third visit after confirmation removes KJ-00003 and leaves three rows in
        // their original order.
        visitDialog(2).findViewById(R.id.hapus).performClick();
        ok(ShadowDialog.getLatestDialog());
        waitFor(() -> rows().size() == 3);
        assertEquals("Jadwal Kunjungan Berhasil Dihapus", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Toko Sari 09:00", "Toko Makmur Jaya 13:00", "Kios Pak Dadang 14:00"), rows());
        assertNull(server.store.find("jadwal_kunjungan", "kode_kunjungan", "KJ-00003"));
    }

    /**
     * Counts pixels whose red channel is above 180 in the rectangle from left to right (exclusive)
     * and top to bottom (exclusive). The black background of the photo counts as zero.
     */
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
