/*
 * Exercises the customer settings screens against the test backend and checks the server store
 * after each action. The owner lists, searches and deletes customers, adds one with a photo and an
 * account who can then sign in, and edits one. That edit test also checks that the next add starts
 * empty. Invalid new customers are refused. A signed-in customer edits their own profile from the
 * dashboard. The owner's add form has four tabs with the address at index 3, while the edit forms
 * reach the address at index 2. saveNew fills and saves tabs 1 to 3 after the caller has handled
 * tab 0.
 */
package com.nordenor.cemilan.akun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.gson.JsonObject;
import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.selected.MainFragmentPelanggan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;

public class PelangganTest extends BackendTest {
    /** The customer settings list of the owner, loaded. */
    private static RecyclerView pelangganList(MenuActivity menu) {
        // Opens the customer settings from the drawer and waits until at least one row is loaded.
        View screen = openDrawerItem(menu, R.id.pengaturanPelanggan).requireView();
        RecyclerView list = screen.findViewById(R.id.recyclerPengaturanPelanggan);
        waitFor(() -> texts(list, R.id.tx_namaps).size() > 0);
        return list;
    }

    /** Saves the four tabs of a new customer (the general tab filled by the caller). */
    private static void saveNew(MainFragmentPelanggan form, String user, String password, String again) {
        // Net 14 is stored as AP003, and the per-invoice credit limit is stored as typed.
        pick(tab(form, 1).findViewById(R.id.aturanPembayaran), "Net 14");
        type(tab(form, 1), R.id.batasKreditPerFaktur, "2000000");
        View masuk = tab(form, 2);
        ((SwitchMaterial) masuk.findViewById(R.id.buatAkun)).setChecked(true);
        type(masuk, R.id.namaPengguna, user);
        type(masuk, R.id.kataSandi, password);
        type(masuk, R.id.ulangiKataSandi, again);
        View alamat = tab(form, 3);
        pick(alamat.findViewById(R.id.kelompokWilayah), "Cimahi");
        type(alamat, R.id.alamat, "Jl. Baros 4, Cimahi");
        tab(form, 0); // back on the first tab, whose group stays picked
        // The save button on the address tab submits the whole form.
        alamat.findViewById(R.id.btnUbah).performClick();
    }

    @Test
    public void theOwnerListsSearchesAndDeletesCustomers() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        RecyclerView list = pelangganList(menu);
        // The four seeded customers are listed in this order.
        assertEquals(List.of("Toko Sari", "Warung Bu Ani", "Toko Makmur Jaya", "CV Agen Snack Garut"), texts(list, R.id.tx_namaps));
        // The nickname column shows W for this customer.
        assertEquals("W", text(row(list, R.id.tx_namaps, "Warung Bu Ani"), R.id.tx_nickps));

        // The lower-case query still finds the mixed-case name.
        search(toolbar(menu), "makmur");
        waitFor(() -> texts(list, R.id.tx_namaps).equals(List.of("Toko Makmur Jaya")));
        search(toolbar(menu), "zzz");
        // The empty-state view sits two parents above the list; it shows when nothing matches and
        // hides again once the query is cleared.
        View empty = ((View) list.getParent().getParent()).findViewById(R.id.data);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(List.of(), texts(list, R.id.tx_namaps));
        search(toolbar(menu), "");
        waitFor(() -> texts(list, R.id.tx_namaps).size() == 4);
        assertEquals(View.GONE, empty.getVisibility());

        row(list, R.id.tx_namaps, "Warung Bu Ani").performClick();
        Dialog pilihan = ShadowDialog.getLatestDialog();
        // Deleting goes through the row's dialog and then a confirmation.
        pilihan.findViewById(R.id.hapus).performClick();
        confirm();
        waitForToast("Data pelanggan berhasil dihapus");
        // The dialog closes once the delete succeeds.
        assertFalse(pilihan.isShowing());
        waitFor(() -> texts(list, R.id.tx_namaps).size() == 3);
        assertNull(server.store.find("pelanggan", "kode_pelanggan", "PLG002"));
    }

    @Test
    public void theOwnerAddsACustomerWithPhotoAndAccountWhoCanThenSignIn() throws Exception {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        RecyclerView list = pelangganList(menu);
        ((View) list.getParent().getParent()).findViewById(R.id.tambah).performClick();
        MainFragmentPelanggan form = next(menu, MainFragmentPelanggan.class);
        View umum = tab(form, 0);
        assertEquals("", text(umum, R.id.nama));
        type(umum, R.id.idPelanggan, "C-005");
        type(umum, R.id.nama, "Toko Berkah");
        type(umum, R.id.kontakPerson, "Rina");
        type(umum, R.id.hp, "081298760005");
        pick(umum.findViewById(R.id.golonganPelanggan), "Grosir");
        // Attaches a small photo file to the profile image before saving.
        choosePhoto(umum.findViewById(R.id.potoProfil), "toko", ".png", (byte) 0x89, (byte) 'P', (byte) 'N', (byte) 'G', (byte) 1, (byte) 2, (byte) 3);
        saveNew(form, "tokoberkah", "berkah123", "berkah123");
        waitForToast("Data pelanggan berhasil ditambahkan");

        JsonObject pelanggan = server.store.find("pelanggan", "nama_pelanggan", "Toko Berkah");
        assertEquals("C-005", Store.text(pelanggan, "pelanggan_kode"));
        // Picked labels are stored as codes: Grosir as GPL002 and Cimahi as KW002.
        assertEquals("GPL002", Store.text(pelanggan, "kode_golongan_pelanggan"));
        assertEquals("AP003", Store.text(pelanggan, "kode_aturan_pembayaran"));
        assertEquals("2000000", Store.text(pelanggan, "batas_kredit_per_faktur"));
        assertEquals("KW002", Store.text(pelanggan, "kode_kelompok_wilayah"));
        assertEquals("Jl. Baros 4, Cimahi", Store.text(pelanggan, "alamat"));
        // The photo is stored as a path under uploads, behind a {url} placeholder.
        assertTrue(Store.text(pelanggan, "foto").startsWith("{url}uploads/"));
        returnResult(menu, form);
        waitFor(() -> texts(list, R.id.tx_namaps).contains("Toko Berkah"));

        // The data preferences are cleared before signing in with the new account. The profile
        // preferences then hold the customer's name.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
        signIn("tokoberkah", "berkah123");
        assertEquals("Toko Berkah", RuntimeEnvironment.getApplication()
                .getSharedPreferences("profil", Context.MODE_PRIVATE).getString("nama_pelanggan", ""));
    }

    @Test
    public void theOwnerEditsACustomerAndTheNextAddStartsEmpty() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        RecyclerView list = pelangganList(menu);
        row(list, R.id.tx_namaps, "Warung Bu Ani").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ubah).performClick();
        MainFragmentPelanggan form = next(menu, MainFragmentPelanggan.class);
        View umum = tab(form, 0);
        assertEquals("Warung Bu Ani", text(umum, R.id.nama));
        // The group label arrives after loading, so the test waits for Retail, which is still
        // stored as GPL001 after saving.
        waitFor(() -> text(umum, R.id.golonganPelanggan).equals("Retail"));
        type(umum, R.id.nama, "Warung Bu Ani Jaya");
        // Tab 1 of the edit form shows the loaded overall credit limit.
        assertEquals("3000000", text(tab(form, 1), R.id.batasKreditSeluruhFaktur));
        View alamat = tab(form, 2);
        waitFor(() -> text(alamat, R.id.kelompokWilayah).equals("Cimahi"));
        type(alamat, R.id.catatan, "Buka jam 7");
        alamat.findViewById(R.id.btnUbah).performClick();
        waitForToast("Data pelanggan berhasil diperbarui");

        JsonObject pelanggan = server.store.find("pelanggan", "kode_pelanggan", "PLG002");
        assertEquals("Warung Bu Ani Jaya", Store.text(pelanggan, "nama_pelanggan"));
        assertEquals("Buka jam 7", Store.text(pelanggan, "catatan"));
        // The group and region codes keep their loaded values, though only the name and the note
        // were changed.
        assertEquals("GPL001", Store.text(pelanggan, "kode_golongan_pelanggan"));
        assertEquals("KW002", Store.text(pelanggan, "kode_kelompok_wilayah"));
        returnResult(menu, form);
        waitFor(() -> texts(list, R.id.tx_namaps).contains("Warung Bu Ani Jaya"));

        ((View) list.getParent().getParent()).findViewById(R.id.tambah).performClick();
        MainFragmentPelanggan add = next(menu, MainFragmentPelanggan.class);
        // After an edit, the add form again has four tabs and an empty name, so nothing carries
        // over from the edited customer.
        assertEquals(4, ((ViewPager2) add.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        assertEquals("", text(tab(add, 0), R.id.nama));
    }

    @Test
    public void aNewCustomerNeedsANameAndMatchingPasswords() {
        MenuActivity menu = signIn("pemilik", "pemilik123");
        ((View) pelangganList(menu).getParent().getParent()).findViewById(R.id.tambah).performClick();
        MainFragmentPelanggan form = next(menu, MainFragmentPelanggan.class);
        tab(form, 0);
        saveNew(form, "tokobaru", "baru123", "baru123");
        // With no name the first save is refused by name validation.
        waitForToast("Nama pelanggan wajib diisi");
        type(tab(form, 0), R.id.nama, "Toko Baru");
        saveNew(form, "tokobaru", "baru123", "baru321");
        // With a name but a differing confirmation, the save is refused with the mismatch message.
        waitForToast("Konfirmasi kata sandi tidak sama");
        assertNull(server.store.find("pelanggan", "nama_pelanggan", "Toko Baru"));
        assertNull(server.store.find("pengguna", "nama_pengguna", "tokobaru"));
        // Neither refusal stored a customer or a login, and the form stays open.
        assertTrue(!form.isFinishing());
    }

    @Test
    public void aCustomerEditsHisOwnProfileFromTheDashboard() {
        MenuActivity menu = signIn("tokosari", "sari123");
        // The customer's dashboard fragment holds editProfileButton, which opens the same customer
        // form.
        menu.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView()
                .findViewById(R.id.editProfileButton).performClick();
        MainFragmentPelanggan form = next(menu, MainFragmentPelanggan.class);
        View umum = tab(form, 0);
        assertEquals("Toko Sari", text(umum, R.id.nama));
        // The self-edit form has three tabs, one fewer than the owner's add form.
        assertEquals(3, ((ViewPager2) form.findViewById(R.id.viewPager)).getAdapter().getItemCount());
        type(umum, R.id.hp, "081298760099");
        // Tab 1 is opened on the way to the address tab.
        tab(form, 1);
        View alamat = tab(form, 2);
        type(alamat, R.id.alamat, "Jl. Braga 25, Bandung");
        alamat.findViewById(R.id.btnUbah).performClick();
        waitForToast("Data pelanggan berhasil diperbarui");
        // After saving, the form closes itself.
        waitFor(form::isFinishing);

        JsonObject pelanggan = server.store.find("pelanggan", "kode_pelanggan", "PLG001");
        assertEquals("081298760099", Store.text(pelanggan, "hp"));
        assertEquals("Jl. Braga 25, Bandung", Store.text(pelanggan, "alamat"));
        // Fields left untouched in the form, the name and the per-invoice credit limit, keep their
        // stored values.
        assertEquals("Toko Sari", Store.text(pelanggan, "nama_pelanggan"));
        assertEquals("5000000", Store.text(pelanggan, "batas_kredit_per_faktur"));
    }
}
