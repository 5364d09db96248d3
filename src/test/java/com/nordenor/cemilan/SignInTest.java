/*
 * Drives the login screen against the test backend, one case per test: good credentials store the
 * session and profile and open the menu; a wrong password shows the server's message; an empty
 * field is refused before any request; a stored login flag skips the screen.
 */
package com.nordenor.cemilan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends BackendTest {
    /**
     * Builds a fresh login screen, fills both fields and presses login without waiting, so each
     * test chooses what to wait for.
     */
    private MainActivity typeAndSend(String user, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void goodCredentialsStoreTheSessionAndTheProfileAndOpenTheMenu() {
        MainActivity login = typeAndSend("budi", "budi123");
        // Either sign counts as done, the menu being started or the login screen finishing; the
        // asserts that follow then check both the stored data and the finish.
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null || login.isFinishing());
        assertTrue(prefs("data").getBoolean("login", false));
        assertEquals("PEG001", prefs("data").getString("kode_pegawai", ""));
        assertEquals("Budi Santoso", prefs("profil").getString("nama_pegawai", ""));
        assertFalse(prefs("data").getAll().containsValue("budi123")); // the password is kept only hashed
        assertTrue(login.isFinishing());
    }

    @Test
    public void theOwnerWithoutAProfileOpensTheMenuAndClosesTheLogin() {
        MainActivity login = typeAndSend("pemilik", "pemilik123");
        waitFor(login::isFinishing);
        assertEquals(MenuActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The latest dialog shown during sign-in must be closed by the time the screen finishes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        MainActivity login = typeAndSend("budi", "salah");
        // Waits for any toast, so a different text fails as a clear mismatch instead of a timeout.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Nama pengguna atau kata sandi salah", ShadowToast.getTextOfLatestToast());
        assertTrue(!prefs("data").getBoolean("login", false));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anEmptyFieldIsRefusedWithoutAsking() {
        MainActivity login = typeAndSend("budi", "");
        // No wait here: the toast must already exist right after the click, and no dialog may have
        // been shown, so the check happens before anything is sent.
        assertEquals("Tolong Isi Semua Data", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aSignedInStartGoesStraightToTheMenu() {
        // commit writes synchronously, so the flag is stored before the activity is created.
        prefs("data").edit().putBoolean("login", true).commit();
        // Only create() runs, so the redirect and the finish must both happen in onCreate.
        MainActivity login = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
