/*
 * Tests the profile editor that budi opens from his dashboard card. It covers the general-info tab
 * with a photo upload, the address tab with its region picker, and the account tab that changes
 * the user name and password. Each save is checked by the toast it shows and by budi's "pegawai"
 * or "pengguna" row in the server's store. noPick resets the image picker's static result after
 * every test, so a chosen photo does not carry over into the next one.
 */
package com.nordenor.cemilan.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.profile.MainFragmentProfil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import backend.Store;

public class ProfilTest extends BackendTest {
    @After
    public void noPick() {
        // resultUri is static, so a photo chosen in one test would otherwise stay set for the
        // next.
        ImagePicker.resultUri = null;
    }

    /** Budi's own profile, opened from his dashboard. */
    private static MainFragmentProfil openProfile() {
        MenuActivity menu = signIn("budi", "budi123");
        menu.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView()
                .findViewById(R.id.editProfileButton).performClick();
        return next(menu, MainFragmentProfil.class);
    }

    private static void layout(View view) {
        // The region list sits in a dialog, so it is measured and laid out at a fixed 1080 by 1920
        // here to make the RecyclerView create its rows before they are counted.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static EditText field(View tab, int id) {
        return tab.findViewById(id);
    }

    private static void saysAfter(View button, String toast) {
        // The reset comes first so that the same toast from an earlier save cannot end the wait at
        // once.
        ShadowToast.reset();
        button.performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JsonObject budi() {
        // Budi's employee row has the code PEG001.
        return server.store.find("pegawai", "kode_pegawai", "PEG001");
    }

    @Test
    public void theProfileSavesTheInfoWithAPhotoAndTheAddressFromTheRegionPicker() throws IOException {
        MainFragmentProfil profil = openProfile();
        View info = tab(profil, 0);
        assertEquals("Budi Santoso", field(info, R.id.nama).getText().toString());
        assertEquals("Staf", field(info, R.id.golonganPegawai).getText().toString());
        assertEquals("Sales", field(info, R.id.jabatan).getText().toString());
        assertEquals("budi@example.com", field(info, R.id.email).getText().toString());

        // choosePhoto gives back the file it picked; the stored foto path must end with that
        // file's name.
        File photo = choosePhoto(info.findViewById(R.id.potoProfil), "budi", ".jpg", (byte) 0xFF, (byte) 0xD8, (byte) 1, (byte) 2, (byte) 3, (byte) 0xFF, (byte) 0xD9);
        field(info, R.id.nama).setText("Budi Santoso Putra");
        field(info, R.id.hp).setText("081299990001");
        saysAfter(info.findViewById(R.id.simpan), "Info umum berhasil disimpan");
        assertEquals("Budi Santoso Putra", Store.text(budi(), "nama_pegawai"));
        assertEquals("081299990001", Store.text(budi(), "hp"));
        // The stored path is "{url}uploads/", then any text, then the file name; the path is
        // passed as the failure message so a mismatch shows it.
        assertTrue(Store.text(budi(), "foto"), Store.text(budi(), "foto").matches("\\{url}uploads/.*" + photo.getName()));

        View alamat = tab(profil, 1);
        EditText wilayah = field(alamat, R.id.kelompokWilayah);
        assertEquals("Bandung", wilayah.getText().toString());
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP touch at 0,0 is what opens the region picker dialog.
        wilayah.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        RecyclerView regions = ShadowDialog.getLatestDialog().findViewById(R.id.kodeAkun);
        waitFor(() -> {
            layout(regions);
            // The picker shows four regions, and position 3 is Garut.
            return regions.getChildCount() == 4;
        });
        regions.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals("Garut", wilayah.getText().toString());
        field(alamat, R.id.kodePos).setText("44112");
        field(alamat, R.id.alamat).setText("Jl. Ciledug 40, Garut");
        saysAfter(alamat.findViewById(R.id.simpan), "Alamat berhasil disimpan");
        // Picking Garut stores its region code KW004, while the field shows the name.
        assertEquals("KW004", Store.text(budi(), "kode_kelompok_wilayah"));
        assertEquals("44112", Store.text(budi(), "kode_pos"));
        assertEquals("Jl. Ciledug 40, Garut", Store.text(budi(), "alamat"));
    }

    @Test
    public void aUserNameAndPasswordSetInTheProfileThenSignIn() {
        // Tab 2 holds the account settings.
        View akun = tab(openProfile(), 2);
        assertEquals("budi", field(akun, R.id.namaPengguna).getText().toString());
        field(akun, R.id.namaPengguna).setText("budi.s");
        saysAfter(akun.findViewById(R.id.ubahNama), "Nama pengguna berhasil diubah");
        field(akun, R.id.kataSandiSaatIni).setText("budi123");
        field(akun, R.id.kataSandiBaru).setText("Rahasia9");
        field(akun, R.id.ulangiKataSandiBaru).setText("Rahasia9");
        saysAfter(akun.findViewById(R.id.ubahSandi), "Kata sandi berhasil diubah");

        // Clearing "data" ends the session, so the signIn below really signs in again with the new
        // user name and password.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
        MenuActivity menu = signIn("budi.s", "Rahasia9");
        // The name shown after the new sign-in is still Budi Santoso, because only the user name
        // changed.
        assertEquals("Budi Santoso", ((TextView) menu.findViewById(R.id.nama)).getText().toString());
    }

    @Test
    public void aWrongCurrentPasswordOrADifferentRepeatShowsTheServersMessage() {
        View akun = tab(openProfile(), 2);
        field(akun, R.id.kataSandiSaatIni).setText("salah");
        field(akun, R.id.kataSandiBaru).setText("baru123");
        field(akun, R.id.ulangiKataSandiBaru).setText("baru123");
        // A wrong current password is refused with the server's message.
        saysAfter(akun.findViewById(R.id.ubahSandi), "Kata sandi saat ini salah");
        field(akun, R.id.kataSandiSaatIni).setText("budi123");
        // The current password is now right but the repeat differs, which gives a different
        // message.
        field(akun, R.id.ulangiKataSandiBaru).setText("baru124");
        saysAfter(akun.findViewById(R.id.ubahSandi), "Konfirmasi kata sandi tidak sama");
        // After both refusals, budi's user row PGN002 still holds "budi123".
        assertEquals("budi123", Store.text(server.store.find("pengguna", "kode_pengguna", "PGN002"), "sandi"));
    }
}
