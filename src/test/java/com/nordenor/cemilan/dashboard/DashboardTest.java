/*
 * Checks the dashboard card the menu shows after sign-in, for an employee, a customer and an
 * owner. The card shows the user's profile data and buttons that change with the role: attendance
 * for the employee, profile editing for the customer, and for the owner materialCardView4 and the
 * edit button are hidden. Between the first two sign-ins the test clears the "data" and "profil"
 * preferences by hand; signOut then shows that the app's own sign-out clears them and returns to
 * MainActivity.
 */
package com.nordenor.cemilan.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.nordenor.cemilan.BackendTest;
import com.nordenor.cemilan.MainActivity;
import com.nordenor.cemilan.MenuActivity;
import com.nordenor.cemilan.R;
import com.nordenor.cemilan.activity.pelanggan.selected.MainFragmentPelanggan;
import com.nordenor.cemilan.fragment.pegawai.AbsensiFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class DashboardTest extends BackendTest {
    private static View dashboard(MenuActivity menu) {
        // Right after sign-in, the fragment in R.id.fragment is the dashboard card.
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragment).requireView();
    }

    /** Signs out through the dashboard's card and its confirmation. */
    private static void signOut(MenuActivity menu) {
        dashboard(menu).findViewById(R.id.logoutButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The menu finishing marks the sign-out as done.
        waitFor(menu::isFinishing);
    }

    @Test
    public void eachUserSeesHisOwnCardAndSignsOut() {
        MenuActivity employee = signIn("budi", "budi123");
        View card = dashboard(employee);
        assertEquals("Budi Santoso", text(card, R.id.nama));
        assertEquals("Pegawai", text(card, R.id.hakAkses));
        assertEquals("budi@example.com", text(card, R.id.email));
        assertEquals("081234560001", text(card, R.id.phone));
        assertEquals("Jl. Merdeka 10, Bandung", text(card, R.id.alamat));
        card.findViewById(R.id.absensi).performClick();
        // The attendance button swaps the fragment in place; idling the main looper runs the
        // pending fragment transaction before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(employee.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof AbsensiFragment);
        Context app = RuntimeEnvironment.getApplication();
        // Clearing both preference files ends the employee's session, so the next signIn starts
        // without it.
        app.getSharedPreferences("data", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("profil", Context.MODE_PRIVATE).edit().clear().commit();

        MenuActivity customer = signIn("tokosari", "sari123");
        card = dashboard(customer);
        assertEquals("Toko Sari", text(card, R.id.nama));
        assertEquals("Pelanggan", text(card, R.id.hakAkses));
        assertEquals("081298760001", text(card, R.id.phone));
        // A customer's card hides the attendance button.
        assertEquals(View.GONE, card.findViewById(R.id.absensi).getVisibility());
        card.findViewById(R.id.editProfileButton).performClick();
        // Profile editing for a customer starts MainFragmentPelanggan with role "2" and profil
        // "true" as string extras.
        Intent edit = shadowOf(customer).getNextStartedActivity();
        assertEquals(MainFragmentPelanggan.class.getName(), edit.getComponent().getClassName());
        assertEquals("2", edit.getStringExtra("role"));
        assertEquals("true", edit.getStringExtra("profil"));
        signOut(customer);
        // After signing out, the login flag is gone and the "profil" file is empty.
        assertFalse(app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("login", false));
        assertTrue(app.getSharedPreferences("profil", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(customer).getNextStartedActivity().getComponent().getClassName());

        card = dashboard(signIn("pemilik", "pemilik123"));
        assertEquals("Pemilik", text(card, R.id.hakAkses));
        // The owner's card hides materialCardView4 and the edit button.
        assertEquals(View.GONE, card.findViewById(R.id.materialCardView4).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.editProfileButton).getVisibility());
    }
}
