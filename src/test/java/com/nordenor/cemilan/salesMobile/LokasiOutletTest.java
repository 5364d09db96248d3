/*
 * Robolectric tests of the outlet location screen. They drive its list, its search and the outlet
 * form it starts, and check each save or delete in the backend store. The first test fills in a
 * new outlet, picks its point on the map screen from the GPS position and sets its opening hours.
 * It then checks the stored row and the reloaded list. The second test searches the list, renames
 * an outlet and deletes another, and the list reloads after each change.
 */
package com.nordenor.cemilan.salesMobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.view.View;

import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.GoogleMapActivity;
import com.nordenor.cemilan.activity.salesMobile.DetailTokoActivity;
import com.google.gson.JsonObject;

import backend.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LokasiOutletTest extends SalesMobileTest {
    /**
     * One string per outlet row, holding only its name.
     */
    private List<String> rows() {
        return texts(screen.findViewById(R.id.recyclerLokasiOutlet), R.id.namaCustomer);
    }

    /**
     * Taps the field, takes the TimePickerDialog it opens as the newest dialog, sets the time and
     * confirms it with ok.
     */
    private static void pickTime(Activity activity, int id, int hour, int minute) {
        tap(activity.findViewById(id));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        ok(picker);
    }

    @Test
    public void anOutletIsAddedWithItsPointPickedOnTheMapAndItsOpeningHours() {
        gps(-6.9033, 107.6187); // a last known position, which the form is handed once it has opened
        open(R.id.lokasiOutlet);
        // The four seeded outlets, in list order.
        waitFor(() -> rows().size() == 4);
        assertEquals(List.of("Toko Sari", "Warung Bu Ani", "Toko Makmur Jaya", "Kios Pak Dadang"), rows());
        screen.findViewById(R.id.tambahLokasiOutlet).performClick();
        Intent started = shadowOf(menu).peekNextStartedActivity();
        DetailTokoActivity form = next(menu, DetailTokoActivity.class);
        // A new outlet has no delete button; only forms opened on an existing outlet offer one.
        assertEquals(View.GONE, form.findViewById(R.id.hapus).getVisibility());
        // Lets the form's opening work run. The last dialog it showed must be closed again before
        // the test types.
        idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(form, R.id.namaOutlet, "Toko Berkah");
        type(form, R.id.alamat, "Jl. Gatot Subroto 5");
        type(form, R.id.kota, "Bandung");
        type(form, R.id.provinsi, "Jawa Barat");
        type(form, R.id.kodePos, "40262");
        type(form, R.id.deskripsi, "Minimarket, bayar tempo 14 hari");
        type(form, R.id.nomerHandphone, "081234500005");
        type(form, R.id.email, "berkah@contoh.id");
        // The two times are stored together as "08:00-16:30": zero-padded and joined by a hyphen.
        pickTime(form, R.id.buka, 8, 0);
        pickTime(form, R.id.tutup, 16, 30);

        form.findViewById(R.id.cariLokasi).performClick();
        // The form, not the menu, started the map screen, so this intent is kept to hand the map's
        // result back to the form.
        Intent picking = shadowOf(form).peekNextStartedActivity();
        GoogleMapActivity map = next(form, GoogleMapActivity.class);
        // The map starts at the latitude that gps() set before the screen opened.
        assertEquals("-6.9033", text(map.findViewById(R.id.latitude), R.id.latitude));
        // -96.5 is outside the -90 to 90 range of latitudes, so saving is refused and the map
        // stays open.
        type(map, R.id.latitude, "-96.5");
        map.findViewById(R.id.simpan).performClick();
        assertEquals("Koordinat Tidak Valid", ShadowToast.getTextOfLatestToast());
        type(map, R.id.latitude, "-6.9035");
        map.findViewById(R.id.simpan).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        shadowOf(form).receiveResult(picking, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("-6.9035", text(form.findViewById(R.id.latitude), R.id.latitude));
        // Only the latitude was edited, so the longitude still holds the GPS value.
        assertEquals("107.6187", text(form.findViewById(R.id.longitude), R.id.longitude));

        form.findViewById(R.id.simpan).performClick();
        waitFor(form::isFinishing);
        assertEquals("Outlet Berhasil Disimpan", ShadowToast.getTextOfLatestToast());
        // OTL005 is the code expected next after the four seeded outlets, the last of which is
        // OTL004.
        JsonObject outlet = server.store.find("outlet", "kode_outlet", "OTL005");
        assertEquals("Toko Berkah", Store.text(outlet, "nama_outlet"));
        assertEquals("08:00-16:30", Store.text(outlet, "waktu_operasional"));
        assertEquals("-6.9035", Store.text(outlet, "latitude"));
        assertEquals("107.6187", Store.text(outlet, "longitude"));
        // No field of the form sets the branch, yet the saved outlet is expected to carry CB001.
        assertEquals("CB001", Store.text(outlet, "kode_cabang"));
        returnResult(started, form);
        // After the reload, the new outlet is listed after the seeded ones.
        assertEquals(List.of("Toko Sari", "Warung Bu Ani", "Toko Makmur Jaya", "Kios Pak Dadang", "Toko Berkah"), rows());
    }

    @Test
    public void theOutletsAreSearchedEditedAndDeleted() {
        open(R.id.lokasiOutlet);
        waitFor(() -> rows().size() == 4);
        search("apotek");
        assertEquals("Data Tidak Ada", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows());
        search("toko");
        assertEquals(List.of("Toko Sari", "Toko Makmur Jaya"), rows());
        // Clearing the search restores the full list, so the row indexes below refer to all four
        // outlets.
        search("");

        click(row(screen.findViewById(R.id.recyclerLokasiOutlet), 1));
        Intent started = shadowOf(menu).peekNextStartedActivity();
        DetailTokoActivity form = next(menu, DetailTokoActivity.class);
        assertEquals("Warung Bu Ani", text(form.findViewById(R.id.namaOutlet), R.id.namaOutlet));
        // The stored "06:00-20:00" is split across the opening and closing fields.
        assertEquals("06:00", text(form.findViewById(R.id.buka), R.id.buka));
        assertEquals("20:00", text(form.findViewById(R.id.tutup), R.id.tutup));
        type(form, R.id.namaOutlet, "Warung Bu Ani Jaya");
        form.findViewById(R.id.simpan).performClick();
        waitFor(form::isFinishing);
        assertEquals("Outlet Berhasil Diubah", ShadowToast.getTextOfLatestToast());
        // Only the name changed, so the stored hours stay as they were.
        assertEquals("06:00-20:00", Store.text(server.store.find("outlet", "kode_outlet", "OTL002"), "waktu_operasional"));
        returnResult(started, form);
        assertEquals("Warung Bu Ani Jaya", rows().get(1));

        click(row(screen.findViewById(R.id.recyclerLokasiOutlet), 3));
        started = shadowOf(menu).peekNextStartedActivity();
        form = next(menu, DetailTokoActivity.class);
        assertEquals("Kios Pak Dadang", text(form.findViewById(R.id.namaOutlet), R.id.namaOutlet));
        form.findViewById(R.id.hapus).performClick();
        // Deleting asks for confirmation first, and ok confirms it.
        ok(ShadowDialog.getLatestDialog());
        waitFor(form::isFinishing);
        assertEquals("Outlet Berhasil Dihapus", ShadowToast.getTextOfLatestToast());
        // find gives null once the row is gone from the store.
        assertNull(server.store.find("outlet", "kode_outlet", "OTL004"));
        returnResult(started, form);
        assertEquals(List.of("Toko Sari", "Warung Bu Ani Jaya", "Toko Makmur Jaya"), rows());
    }
}
