/*
 * Drives the work-video screens against the test backend: the group list in a drawer fragment, the
 * group form, a group's video list with search and a date filter, the video form with upload, and
 * the player. grup() and daftarVidio() open the screens. dimuatUlang() wraps any step that should
 * reload a list and detects the reload by a new adapter instance. Uploads go through
 * ImagePicker.resultUri, and the stored link is fetched from the test server to compare bytes.
 */
package com.nordenor.cemilan.pegawai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.JsonObject;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pegawai.DetailGFormActivity;
import com.nordenor.cemilan.activity.pegawai.DetailVidioActivity;
import com.nordenor.cemilan.activity.pegawai.VidioKerjaActivity;
import com.nordenor.cemilan.helper.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

/** Work-video groups (VideoKerjaFragment, DetailGFormActivity) and their videos (VidioKerjaActivity and on). */
public class VideoKerjaTest extends LayarPegawai {

    private static void isi(Activity layar, int id, String text) {
        ((EditText) layar.findViewById(id)).setText(text);
    }

    /** Budi's work-video groups, loaded with their newest videos. */
    private static Fragment grup(MenuActivity menu) {
        Fragment vidio = openDrawerItem(menu, R.id.uploadVidio);
        RecyclerView grup = vidio.getView().findViewById(R.id.recyclerViewLink);
        // The group titles are present once an adapter is set. The newest-video captions load
        // later, which is why the first test waits again with tungguJawaban.
        tunggu(() -> grup.getAdapter() != null);
        return vidio;
    }

    /** Opens the videos of a group from its row. */
    private static VidioKerjaActivity daftarVidio(MenuActivity menu, Fragment vidio, String judulGrup) {
        // Tapping a row opens a dialog whose vidio button starts the video list; that list is
        // ready once it has an adapter.
        click(row(vidio.getView().findViewById(R.id.recyclerViewLink), R.id.judul, judulGrup));
        dialog().findViewById(R.id.vidio).performClick();
        VidioKerjaActivity daftar = next(menu, VidioKerjaActivity.class);
        tunggu(() -> ((RecyclerView) daftar.findViewById(R.id.recyclerViewVidio)).getAdapter() != null);
        return daftar;
    }

    private static List<String> judul(Activity daftar) {
        return texts(daftar.findViewById(R.id.recyclerViewVidio), R.id.tvJudulVideo);
    }

    /** Waits until the list was loaded again (a new adapter). */
    private static void dimuatUlang(RecyclerView list, Runnable aksi) {
        // The action must produce a new adapter. If the list were only refreshed in place, tunggu
        // would give up after 400 steps and fail, reporting the last toast.
        RecyclerView.Adapter<?> sebelum = list.getAdapter();
        aksi.run();
        tunggu(() -> list.getAdapter() != sebelum);
    }

    /**
     * Adds, renames and deletes a group, reading the backend rows after each step.
     */
    @Test
    public void groupsAreListedAddedEditedAndDeleted() {
        MenuActivity menu = signIn("budi", "budi123");
        Fragment vidio = grup(menu);
        RecyclerView grup = vidio.getView().findViewById(R.id.recyclerViewLink);
        assertEquals(List.of("Display Produk di Toko", "Laporan Kunjungan Harian"), texts(grup, R.id.judul));
        tungguJawaban();
        // A group without videos shows a placeholder caption instead of a newest title.
        assertEquals(List.of("Rak Makmur Jaya", "Belum ada vidio"), texts(grup, R.id.judulVidio));

        vidio.getView().findViewById(R.id.add).performClick();
        DetailGFormActivity baru = next(menu, DetailGFormActivity.class);
        baru.findViewById(R.id.tambah).performClick();
        // Submitting without a title and link is refused with a toast, and the form stays open.
        assertEquals("Tolong Isi Judul Dan Link Nya", toast());
        isi(baru, R.id.judul, "Promo Akhir Tahun");
        isi(baru, R.id.deskripsi, "Vidio penataan promo di toko");
        isi(baru, R.id.link, "https://forms.gle/PromoAkhirTahun");
        baru.findViewById(R.id.tambah).performClick();
        tunggu(() -> "Grup vidio berhasil ditambahkan".equals(toast()));
        // The form sets RESULT_OK, and the test hands that result to the menu to trigger the
        // reload.
        assertEquals(Activity.RESULT_OK, shadowOf(baru).getResultCode());
        dimuatUlang(grup, () -> shadowOf(menu).receiveResult(baru.getIntent(), Activity.RESULT_OK, null));
        assertEquals(List.of("Display Produk di Toko", "Laporan Kunjungan Harian", "Promo Akhir Tahun"), texts(grup, R.id.judul));

        click(row(grup, R.id.judul, "Promo Akhir Tahun"));
        dialog().findViewById(R.id.ubah).performClick();
        DetailGFormActivity ubah = next(menu, DetailGFormActivity.class);
        // The edit form opens prefilled with the group's link.
        assertEquals("https://forms.gle/PromoAkhirTahun", text(ubah.getWindow().getDecorView(), R.id.link));
        isi(ubah, R.id.judul, "Promo Lebaran");
        ubah.findViewById(R.id.tambah).performClick();
        tunggu(() -> "Grup vidio berhasil diubah".equals(toast()));
        // GF003 is the code given to the group added above.
        assertEquals("Promo Lebaran", server.store.find("gform", "kode_gform", "GF003").get("judul").getAsString());

        click(row(grup, R.id.judul, "Laporan Kunjungan Harian"));
        dialog().findViewById(R.id.hapus).performClick();
        // Confirming the delete reloads the list; GF002 is the deleted group's row.
        dimuatUlang(grup, BackendTest::confirm);
        assertEquals("Grup vidio berhasil dihapus", toast());
        assertEquals(List.of("Display Produk di Toko", "Promo Lebaran"), texts(grup, R.id.judul));
        assertNull(server.store.find("gform", "kode_gform", "GF002"));
    }

    /**
     * The search and the date filter each narrow the list and are each seen as a reload. The date
     * filter does not keep the earlier query, since its one result does not contain it.
     */
    @Test
    public void aGroupsVideosAreSearchedFilteredByDateEditedAndDeleted() {
        MenuActivity menu = signIn("budi", "budi123");
        VidioKerjaActivity daftar = daftarVidio(menu, grup(menu), "Display Produk di Toko");
        RecyclerView list = daftar.findViewById(R.id.recyclerViewVidio);
        assertEquals(List.of("Rak Makmur Jaya", "Rak Toko Sari"), judul(daftar));
        // Upload dates show as day-month-year, newest first.
        assertEquals(List.of("17-05-2024", "03-05-2024"), texts(list, R.id.tvTanggalUpload));

        Toolbar toolbar = daftar.findViewById(R.id.toolbar);
        // The lowercase query matches a title that is written with a capital letter.
        dimuatUlang(list, () -> ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("sari", false));
        assertEquals(List.of("Rak Toko Sari"), judul(daftar));
        // The date menu item opens a picker, which date() answers.
        toolbar.getMenu().performIdentifierAction(R.id.tanggal, 0);
        dimuatUlang(list, () -> date(2024, 5, 17));
        assertEquals(List.of("Rak Makmur Jaya"), judul(daftar));

        row(list, 0).performClick();
        dialog().findViewById(R.id.ubah).performClick();
        DetailVidioActivity ubah = next(daftar, DetailVidioActivity.class);
        // In edit mode the submit button reads Ubah.
        assertEquals("Ubah", text(ubah.getWindow().getDecorView(), R.id.tambah));
        isi(ubah, R.id.judul, "Rak Makmur Jaya (snack baru)");
        ubah.findViewById(R.id.tambah).performClick();
        tunggu(() -> "Vidio berhasil diubah".equals(toast()));
        dimuatUlang(list, () -> shadowOf(daftar).receiveResult(ubah.getIntent(), Activity.RESULT_OK, null));
        assertEquals(List.of("Rak Makmur Jaya (snack baru)", "Rak Toko Sari"), judul(daftar));

        // Row 1 is VD001; confirming its delete reloads the list.
        row(list, 1).performClick();
        dialog().findViewById(R.id.hapus).performClick();
        dimuatUlang(list, BackendTest::confirm);
        assertEquals("Vidio berhasil dihapus", toast());
        assertEquals(List.of("Rak Makmur Jaya (snack baru)"), judul(daftar));
        assertNull(server.store.find("vidio", "kode_vidio", "VD001"));
    }

    /**
     * Uploads a picked file as a new video, checks that the served link returns the same bytes,
     * then plays it and keeps it ready through a pause and resume of the player's screen.
     */
    @Test
    public void aVideoIsUploadedFromTheGalleryAndPlayed() throws Exception {
        MenuActivity menu = signIn("budi", "budi123");
        VidioKerjaActivity daftar = daftarVidio(menu, grup(menu), "Display Produk di Toko");
        daftar.findViewById(R.id.add).performClick();
        DetailVidioActivity baru = next(daftar, DetailVidioActivity.class);
        isi(baru, R.id.judul, "Rak Warung Bu Ani");
        baru.findViewById(R.id.tambah).performClick();
        // A title without a picked video is refused.
        assertEquals("Tolong Pilih Vidio nya", toast());

        File rekaman = File.createTempFile("rak-warung", ".mp4");
        byte[] isiVidio = "rekaman rak warung".getBytes();
        Files.write(rekaman.toPath(), isiVidio);
        // The picker returns this file's Uri when the vidio button is tapped; one clock step lets
        // the result reach the form.
        ImagePicker.resultUri = Uri.fromFile(rekaman);
        baru.findViewById(R.id.vidio).performClick();
        tunggu(() -> true);
        baru.findViewById(R.id.tambah).performClick();
        tunggu(() -> "Vidio berhasil diupload".equals(toast()));
        JsonObject vidio = server.store.find("vidio", "judul", "Rak Warung Bu Ani");
        // The stored file name is the temp file's name. The link keeps a {url} placeholder, which
        // the test replaces with the server base to fetch the bytes.
        assertEquals(rekaman.getName(), vidio.get("nama_file").getAsString());
        String link = vidio.get("link").getAsString().replace("{url}", server.url());
        try (InputStream served = new URL(link).openStream()) {
            assertArrayEquals(isiVidio, served.readAllBytes());
        }
        dimuatUlang(daftar.findViewById(R.id.recyclerViewVidio), () -> shadowOf(daftar).receiveResult(baru.getIntent(), Activity.RESULT_OK, null));
        // The new video comes first, since the list is newest first.
        assertEquals(List.of("Rak Warung Bu Ani", "Rak Makmur Jaya", "Rak Toko Sari"), judul(daftar));

        row(daftar.findViewById(R.id.recyclerViewVidio), 0).performClick();
        dialog().findViewById(R.id.putar).performClick();
        // The play button starts the player with the same link as an extra; the test builds that
        // activity from the intent itself.
        Intent putar = shadowOf(daftar).getNextStartedActivity();
        assertEquals(link, putar.getStringExtra("link"));
        ActivityController<VideoActivity> pemutar = Robolectric.buildActivity(VideoActivity.class, putar).setup();
        Player player = ((PlayerView) pemutar.get().findViewById(R.id.playerView)).getPlayer();
        // Waits for the player to become ready, after which the progress bar must be hidden.
        tunggu(() -> player.getPlaybackState() == Player.STATE_READY);
        assertEquals(View.GONE, pemutar.get().findViewById(R.id.progressBar).getVisibility());
        pemutar.pause().stop().restart().start().resume(); // back from the background
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        // playWhenReady stays set after the lifecycle round trip.
        assertTrue(player.getPlayWhenReady());
    }
}
