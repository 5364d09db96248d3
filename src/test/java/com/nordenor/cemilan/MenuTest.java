/*
 * Signs seed users in against the test backend and checks two things: which drawer entries their
 * access rights make visible, and that logging out clears the stored session and opens the login
 * screen again.
 */
package com.nordenor.cemilan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MenuTest extends BackendTest {
    /**
     * Collects the titles of the visible drawer items in menu order; until the access rights
     * arrive the list can be empty, which the tests wait on.
     */
    private static List<String> visibleDrawerItems(MenuActivity menu) {
        Menu items = ((NavigationView) menu.findViewById(R.id.nView)).getMenu();
        List<String> visible = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.getItem(i).isVisible()) visible.add(items.getItem(i).getTitle().toString());
        }
        return visible;
    }

    @Test
    public void theDrawerShowsWhatTheAccessRightsName() {
        MenuActivity employee = signIn("budi", "budi123");
        // The drawer fills only after the backend answers, so the comparison waits for the first
        // visible item.
        waitFor(() -> !visibleDrawerItems(employee).isEmpty());
        assertEquals(List.of("Dashboard", "Jadwal Kunjungan", "Laporan Check In", "Lokasi Outlet", "Sell Out Barang",
                "Kegiatan", "Riwayat Kegiatan", "Absensi", "Catatan Kinerja", "Laporan Absensi", "Upload Vidio Kerja", "Logout"),
                visibleDrawerItems(employee));

        // Without clearing the stored login flag, the next login screen would go straight to the
        // menu (see SignInTest) and the owner's credentials would never be sent.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
        MenuActivity owner = signIn("pemilik", "pemilik123");
        waitFor(() -> !visibleDrawerItems(owner).isEmpty());
        // The owner's list is checked only for a few entries that must be present and one that
        // must stay hidden.
        assertTrue(visibleDrawerItems(owner).containsAll(List.of("Order Penjualan", "Pengaturan Pegawai", "Logout")));
        assertFalse(visibleDrawerItems(owner).contains("Input Order Penjualan"));
    }

    @Test
    public void signingOutClearsTheSessionAndReturnsToTheLoginScreen() {
        MenuActivity menu = signIn("budi", "budi123");
        waitFor(() -> !visibleDrawerItems(menu).isEmpty());
        menu.onNavigationItemSelected(((NavigationView) menu.findViewById(R.id.nView)).getMenu().findItem(R.id.logout));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A condition that is already true still runs the main looper once, so the work queued by
        // the positive button finishes before the preferences are read.
        waitFor(() -> true);
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("login", false));
        assertEquals(0, app.getSharedPreferences("profil", Context.MODE_PRIVATE).getAll().size());
        assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
