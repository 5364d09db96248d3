/*
 * Drives the attendance screen end to end against the test backend. absensi() signs in, simulates
 * a GPS fix and waits for face registration; each test then opens the masuk or pulang flow, feeds
 * drawn frames through kamera() and reads the kehadiran rows back from server.store. wajah()
 * builds every frame and every registered photo, so a face's identity rests only on its skin
 * colour, and lebihTerang() shifts that colour to probe the match threshold. Attendance posts are
 * throttled by a shared limiter in Fungsi, so a test calls tungguBatasAbsen() before the frame
 * that should post. Leave requests go through a separate form and land in izin_kehadiran.
 */
package com.nordenor.cemilan.pegawai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.helper.Fungsi;
import com.squareup.picasso.PicassoProvider;

import io.github.resilience4j.ratelimiter.RateLimiter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Face attendance and leave requests (AbsensiFragment). The camera (ProcessCameraProvider) gets frames drawn here:
 * a skin-coloured oval with two dark eyes on a light background is a face, the same oval without eyes is a blink.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AbsensiTest extends LayarPegawai {
    /**
     * Two skin colours for drawn faces. BUDI is the colour the tests register as PEG001's photo,
     * and JOKO is a different face that must not match it.
     */
    static final int BUDI = Color.rgb(200, 150, 110), JOKO = Color.rgb(120, 80, 50);
    /**
     * Today's date as ISO text, the same form the backend stores in kehadiran.tanggal and the
     * report shows. It is computed once when the class loads, so a run that crosses midnight
     * compares against the earlier day.
     */
    static final String HARI_INI = LocalDate.now().toString();

    /**
     * Draws a 240×320 frame on a light grey background with a 140×220 oval in the skin colour,
     * skipped when kulit is 0 to give an empty frame. Two dark eyes of radius 12 are added only
     * when mataTerbuka is true. The same kulit with the eyes closed makes the blink frame.
     */
    static Bitmap wajah(int kulit, boolean mataTerbuka) {
        Bitmap bitmap = Bitmap.createBitmap(240, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(235, 235, 235));
        Paint paint = new Paint();
        if (kulit != 0) {
            paint.setColor(kulit);
            canvas.drawOval(new RectF(50, 50, 190, 270), paint);
        }
        if (mataTerbuka) {
            paint.setColor(Color.rgb(10, 10, 10));
            canvas.drawCircle(95, 130, 12, paint);
            canvas.drawCircle(145, 130, 12, paint);
        }
        return bitmap;
    }

    /**
     * Adds selisih to each RGB channel. Color.rgb packs the channels without clamping, so each
     * channel plus selisih must stay at or below 255. Example: lebihTerang(BUDI, 14) gives
     * rgb(214, 164, 124).
     */
    static int lebihTerang(int warna, int selisih) {
        return Color.rgb(Color.red(warna) + selisih, Color.green(warna) + selisih, Color.blue(warna) + selisih);
    }

    /** The employee's registered photo: a face that the backend serves. */
    static void foto(String kodePegawai, int kulit) {
        // Encodes an open-eyed face as PNG, which is lossless so the quality value has no effect,
        // and stores the upload's result as the foto property of the pegawai row. That row must
        // already exist, since find returns null for a missing one.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        wajah(kulit, true).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.store.find("pegawai", "kode_pegawai", kodePegawai).addProperty("foto", server.upload(kodePegawai + ".png", png.toByteArray()));
    }

    /** Signs in, opens Absensi at a known position and waits until the faces are registered. */
    static Fragment absensi(String user, String password) throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class); // Robolectric starts no provider of the manifest
        ProcessCameraProvider.getInstance(null).get().unbindAll(); // the camera of an earlier test's screen
        MenuActivity menu = signIn(user, password);
        Fragment absensi = openDrawerItem(menu, R.id.absensi);
        // A GPS fix stamped with the current time; the screen shows its latitude once the fix has
        // arrived.
        Location lokasi = new Location(LocationManager.GPS_PROVIDER);
        lokasi.setLatitude(-6.9147);
        lokasi.setLongitude(107.6098);
        lokasi.setTime(System.currentTimeMillis());
        shadowOf(menu.getSystemService(LocationManager.class)).simulateLocation(lokasi);
        // Returns only after the menu's progress dialogs are closed and the fix has reached the
        // latitude field, so every test starts from a settled screen.
        tunggu(() -> selesai(menu) && text(absensi.getView(), R.id.latitude).equals("-6.9147"));
        return absensi;
    }

    /** Hands the frames to the camera, one after the other, then lets the detector's answers arrive. */
    static void kamera(Bitmap... frames) {
        // sendFrame returns false when no camera is bound, so the assertion fails instead of
        // silently dropping frames. The looper is idled once after all frames, so the analyzer
        // results posted to the main thread are applied before the caller checks the labels.
        for (Bitmap frame : frames) assertTrue("no camera bound", ProcessCameraProvider.sendFrame(frame, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app lets one attendance through per 10 s (Fungsi's shared limiter): waits for the next window. */
    static void tungguBatasAbsen() throws Exception {
        // Reads Fungsi's private static limiter by reflection and polls every 100 ms until a
        // permission is free. Without this wait, the post the test expects could be held back by
        // the limiter and the expected toast would never come.
        Field field = Fungsi.class.getDeclaredField("rateLimiter");
        field.setAccessible(true);
        RateLimiter limiter = (RateLimiter) field.get(null);
        while (limiter.getMetrics().getAvailablePermissions() < 1) Thread.sleep(100);
    }

    /**
     * Status codes of today's kehadiran rows for one employee, in store order; an empty list means
     * nothing was posted. The tests expect 1 for masuk and 2 for pulang.
     */
    static List<String> kehadiranHariIni(String kodePegawai) {
        return server.store.where("kehadiran", "tanggal", HARI_INI).stream().filter(k -> k.get("kode_pegawai").getAsString().equals(kodePegawai))
                .map(k -> k.get("status").getAsString()).collect(Collectors.toList());
    }

    /**
     * A single open-eyed frame identifies the employee and asks for a blink but posts nothing.
     * Only the closed-eye frames after it post the masuk row, with the simulated latitude and the
     * signed-in account's code. A fresh Absensi fragment then lists that row in today's report.
     */
    @Test
    public void anEmployeeChecksInWithABlinkAndTodaysReportListsIt() throws Exception {
        foto("PEG001", BUDI);
        Fragment absensi = absensi("budi", "budi123");
        absensi.getView().findViewById(R.id.masuk).performClick();
        confirm();
        // The scan dialog's root view; jenisAbsen shows which button opened it.
        View scan = dialog().findViewById(R.id.previewView).getRootView();
        assertEquals("masuk", text(scan, R.id.jenisAbsen));

        kamera(wajah(BUDI, true));
        assertEquals("Budi Santoso", text(scan, R.id.textView));
        assertEquals("Silahkan Berkedip", text(scan, R.id.textView2));
        assertEquals(List.of(), kehadiranHariIni("PEG001"));

        // Waits for the limiter before the blink. Earlier started activities are cleared so the
        // null check below sees only what the blink started.
        tungguBatasAbsen();
        shadowOf(absensi.getActivity()).clearNextStartedActivities();
        kamera(wajah(BUDI, false), wajah(BUDI, false)); // one blink reaches the analyzer in two frames
        tunggu(() -> "Berhasil Absen Masuk Budi Santoso".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(absensi.getActivity()).getNextStartedActivityForResult()); // no QR scanner for one's own attendance
        assertEquals(List.of("1"), kehadiranHariIni("PEG001"));
        JsonObject kehadiran = server.store.find("kehadiran", "tanggal", HARI_INI);
        assertEquals("-6.9147", kehadiran.get("latitude").getAsString());
        // kode_pengguna holds the signed-in account's code, not the employee code; the kiosk test
        // shows the two differing.
        assertEquals("PGN002", kehadiran.get("kode_pengguna").getAsString());

        // Opening the drawer item again builds a fresh fragment, whose report list must load with
        // the single new row.
        Fragment lagi = openDrawerItem((MenuActivity) absensi.getActivity(), R.id.absensi);
        RecyclerView laporan = lagi.getView().findViewById(R.id.absen);
        tunggu(() -> laporan.getAdapter() != null && laporan.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Masuk"), texts(laporan, R.id.status));
        assertEquals(List.of(HARI_INI), texts(laporan, R.id.tanggal));
    }

    /**
     * None of the first three frames may identify PEG001: no face, a different skin colour, and
     * BUDI brightened by 14 per channel. A face 3 levels off is still recognised, but its eyes are
     * open, so there is no blink and neither employee gets a row.
     */
    @Test
    public void noFaceAnUnknownFaceOrOneBeyondTheDistanceThresholdPostsNothing() throws Exception {
        foto("PEG001", BUDI);
        Fragment absensi = absensi("budi", "budi123");
        absensi.getView().findViewById(R.id.pulang).performClick();
        confirm();
        View scan = dialog().findViewById(R.id.previewView).getRootView();

        kamera(wajah(0, false));                       // an empty frame: no face
        kamera(wajah(JOKO, false));                    // someone else blinking
        kamera(wajah(lebihTerang(BUDI, 14), false));   // 14 levels off: beyond the 0.8 distance
        // After the three frames that do not match, the name label reports that no face was
        // detected.
        assertEquals("Wajah Tidak Terdeteksi", text(scan, R.id.textView));
        kamera(wajah(lebihTerang(BUDI, 3), true));     // 3 levels off: still the registered face
        assertEquals("Budi Santoso", text(scan, R.id.textView));
        // One 50 ms clock step, so any post set off by the frames would have reached the store
        // before the checks.
        tunggu(() -> true);
        assertEquals(List.of(), kehadiranHariIni("PEG001"));
        assertEquals(List.of(), kehadiranHariIni("PEG002"));
    }

    /**
     * The kiosk account has no leave button and re-enters its password before each lookup. The
     * employee is found once by a typed id and once by a scanned QR code, and both rows carry the
     * kiosk account's code.
     */
    @Test
    public void aKioskFindsTheEmployeeByIdOrQrCodeAndSkipsAMissingPhoto() throws Exception {
        foto("PEG001", BUDI); // Joko, in the same group, has no photo
        Fragment absensi = absensi("joko", "joko123");
        // The leave request button is hidden for this account.
        assertEquals(View.GONE, absensi.getView().findViewById(R.id.izinKehadiran).getVisibility());

        absensi.getView().findViewById(R.id.masuk).performClick();
        confirm();
        View kode = dialog().findViewById(R.id.idPegawai).getRootView();
        ((EditText) kode.findViewById(R.id.password)).setText("salah");
        kode.findViewById(R.id.lanjut).performClick();
        // A wrong password stops at a toast and leaves the dialog open for a second try.
        assertEquals("Password salah", ShadowToast.getTextOfLatestToast());
        ((EditText) kode.findViewById(R.id.password)).setText("joko123");
        kode.findViewById(R.id.lanjut).performClick();
        ((EditText) kode.findViewById(R.id.idPegawai)).setText("P-001");
        // Confirming the typed id P-001 opens the scan for the employee it points to, whose name
        // the success toast shows.
        confirm();
        tungguBatasAbsen();
        // In this flow, a single closed-eye frame is enough to post.
        kamera(wajah(BUDI, false));
        tunggu(() -> "Berhasil Absen Masuk Budi Santoso".equals(ShadowToast.getTextOfLatestToast()));
        // PGN004 is the kiosk account's code, while the row belongs to the employee.
        assertEquals("PGN004", server.store.find("kehadiran", "tanggal", HARI_INI).get("kode_pengguna").getAsString());

        absensi.getView().findViewById(R.id.pulang).performClick();
        confirm();
        kode = dialog().findViewById(R.id.idPegawai).getRootView();
        ((EditText) kode.findViewById(R.id.password)).setText("joko123");
        kode.findViewById(R.id.lanjut).performClick();
        // The scan button starts an activity for result. The test answers it with a SCAN_RESULT
        // extra and idles the looper so the result reaches the fragment and opens the pulang scan.
        kode.findViewById(R.id.scan).performClick();
        ShadowActivity.IntentForResult qr = shadowOf(absensi.getActivity()).getNextStartedActivityForResult(); // the scanner
        shadowOf(absensi.getActivity()).receiveResult(qr.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "P-001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("pulang", text(dialog().findViewById(R.id.previewView).getRootView(), R.id.jenisAbsen));
        tungguBatasAbsen();
        kamera(wajah(BUDI, false));
        tunggu(() -> "Berhasil Absen Pulang Budi Santoso".equals(ShadowToast.getTextOfLatestToast()));
        // Masuk, then pulang, in store order.
        assertEquals(List.of("1", "2"), kehadiranHariIni("PEG001"));

        Fragment lagi = openDrawerItem((MenuActivity) absensi.getActivity(), R.id.absensi); // the group's report of today
        RecyclerView laporan = lagi.getView().findViewById(R.id.absen);
        // The group report counts both rows.
        tunggu(() -> laporan.getAdapter() != null && laporan.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Masuk", "Pulang"), texts(laporan, R.id.status));
    }

    /**
     * An account whose group has no employees. absensi() returns only once no progress dialog is
     * open, so reaching the assertion proves the saving dialog was closed; the screen then reports
     * empty data.
     */
    @Test
    public void aGroupWithoutEmployeesDoesNotLeaveTheSavingFacesDialogOpen() throws Exception {
        Fragment absensi = absensi("pemilik", "pemilik123"); // waits until no progress dialog is open
        assertEquals("data kosong", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Without a registered photo, the leave button is visible. An empty form is refused with a
     * toast. A second form with both dates, the type at spinner position 2 and a note is sent, and
     * the stored row holds those values.
     */
    @Test
    public void anEmployeeWithoutAPhotoAsksForSickLeave() throws Exception {
        Fragment absensi = absensi("budi", "budi123");
        View izin = absensi.getView().findViewById(R.id.izinKehadiran);
        assertEquals(View.VISIBLE, izin.getVisibility());
        izin.performClick();
        View form = dialog().findViewById(R.id.dari).getRootView();
        confirm();
        tunggu(() -> "Tanggal dan jenis izin harus diisi".equals(ShadowToast.getTextOfLatestToast()));

        izin.performClick();
        Dialog isian = dialog();
        form = isian.findViewById(R.id.dari).getRootView();
        // The month argument is 1-based: 7 is stored as month 07.
        pickDate(form.findViewById(R.id.dari), 2024, 7, 8);
        pickDate(form.findViewById(R.id.sampai), 2024, 7, 9);
        ((Spinner) form.findViewById(R.id.keterangan)).setSelection(2, false);
        ((EditText) form.findViewById(R.id.keteranganLainnya)).setText("Demam");
        // One clock step so the spinner selection and the typed note are settled before OK is
        // pressed.
        tunggu(() -> true);
        ok(isian);
        tunggu(() -> "Izin berhasil diajukan".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject izinBaru = server.store.find("izin_kehadiran", "kode_pegawai", "PEG001");
        // The fields are joined into one string so a mismatch shows all four. tipe is 2 for the
        // entry chosen at spinner position 2.
        assertEquals("2024-07-08 2024-07-09 2 Demam", izinBaru.get("dari").getAsString() + " " + izinBaru.get("sampai").getAsString()
                + " " + izinBaru.get("tipe").getAsString() + " " + izinBaru.get("keterangan").getAsString());
    }
}
