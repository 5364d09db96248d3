package com.nordenor.cemilan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Server;

/** The screens against the backend stand-in on 127.0.0.1, started once and reset to its seed before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected static Server server;

    @BeforeClass
    public static void startBackend() throws IOException {
        if (server == null) {
            server = new Server(0);
        }
    }

    /** Each Robolectric sandbox (e.g. one for native graphics) has its server: the app talks to this test's. */
    @Before
    public void resetBackend() {
        server.reset();
        System.setProperty("cemilan.api.url", server.url());
        System.setProperty("cemilan.geocoder.url", server.url() + "nominatim/");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
    }

    /** Runs the main looper, where the backend's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("waited in vain; last toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Signs in on the login screen and opens the screen that it starts. */
    protected static MenuActivity signIn(String user, String password) {
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        return Robolectric.buildActivity(MenuActivity.class, next[0]).setup().get();
    }

    /** Picks a drawer item once the access rights have shown it, and gives the fragment that it opens. */
    protected static Fragment openDrawerItem(MenuActivity menu, int itemId) {
        MenuItem item = ((NavigationView) menu.findViewById(R.id.nView)).getMenu().findItem(itemId);
        waitFor(item::isVisible);
        menu.onNavigationItemSelected(item);
        shadowOf(Looper.getMainLooper()).idle();
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Opens the activity that the given one started last, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
