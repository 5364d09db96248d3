package com.nordenor.cemilan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.dhaval2404.imagepicker.ImagePicker;
import com.google.android.material.navigation.NavigationView;
import com.nordenor.cemilan.helper.ApiClient;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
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

    /** The answers still under way are handled within this test, so that none lands in the next one's setup. */
    @After
    public void finishRequests() {
        waitForAnswers();
    }

    /** Runs the main looper, where the backend's answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("waited in vain; last toast: " + toast());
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
        idle();
        return menu.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Opens the activity that the given one started last, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no request to the backend is under way and its answer has been handled. */
    protected static void waitForAnswers() {
        waitFor(BackendTest::noRequestUnderWay);
        idle();
    }

    /** No request to the backend is running or queued. */
    protected static boolean noRequestUnderWay() {
        try {
            Field field = ApiClient.class.getDeclaredField("client");
            field.setAccessible(true);
            Dispatcher dispatcher = ((OkHttpClient) field.get(null)).dispatcher();
            return dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast. */
    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the latest toast says the text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(toast()));
    }

    /** The text that the view shows. */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the view with the id under root. */
    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    /** The text of the activity's view with the id. */
    protected static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    /** The text of the dialog's view with the id. */
    protected static String text(Dialog dialog, int id) {
        return text(dialog.findViewById(id));
    }

    /** Types the text into the field with the id under root. */
    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Types the text into the activity's field with the id. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view and lets its listener's work on the main looper run. */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    /** Taps the field at its right end, where the pickers and the next-number icons answer. */
    protected static void tap(View field) {
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000, 1, 0));
        idle();
    }

    /** The view laid out on a 1080 x 4000 screen. */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
    }

    /** The rows that the list shows after a layout pass, in the adapter's order. */
    protected static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        if (list.getAdapter() == null) return rows;
        layOut(list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) rows.add(holder.itemView);
        }
        return rows;
    }

    /** The texts of the views with the ids in each row of the list that has the first, joined by spaces. */
    protected static List<String> texts(RecyclerView list, int... ids) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            if (row.findViewById(ids[0]) == null) continue;
            StringJoiner joined = new StringJoiner(" ");
            for (int id : ids) joined.add(text(row, id));
            texts.add(joined.toString());
        }
        return texts;
    }

    /** The row of the list at the position, after a layout pass. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Waits for the row of the list whose view with the id shows the text. */
    protected static View row(RecyclerView list, int id, String text) {
        View[] found = new View[1];
        waitFor(() -> {
            for (View row : rows(list)) if (row.findViewById(id) != null && text.equals(text(row, id))) found[0] = row;
            return found[0] != null;
        });
        return found[0];
    }

    /** The list with the id under root, laid out, once its adapter has at least the given number of rows. */
    protected static RecyclerView list(View root, int id, int atLeast) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> {
            layOut(list);
            return list.getAdapter() != null && list.getAdapter().getItemCount() >= atLeast;
        });
        return list;
    }

    /** Taps an item of the order grid, then its unit button (null: the item's own unit). */
    protected static void addItem(RecyclerView grid, String item, String unit) {
        row(grid, R.id.namatrans, item).performClick();
        AlertDialog units = alert();
        if (unit == null) units.findViewById(R.id.deff).performClick();
        else row(units.findViewById(R.id.recycler), R.id.button, unit).findViewById(R.id.button).performClick();
        units.dismiss();
    }

    /** Chooses a new photo file with the content through the button's photo dialog, as the image picker hands it back. */
    protected static File choosePhoto(View button, String prefix, String suffix, byte... content) {
        try {
            File photo = File.createTempFile(prefix, suffix);
            photo.deleteOnExit();
            Files.write(photo.toPath(), content);
            ImagePicker.resultUri = Uri.fromFile(photo);
            click(button);
            click(dialog().findViewById(R.id.btn_edit));
            ImagePicker.resultUri = null;
            return photo;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The dialog shown last. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The last alert dialog still showing, once the main looper has run. */
    protected static AlertDialog alert() {
        idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i) instanceof AlertDialog && shown.get(i).isShowing()) return (AlertDialog) shown.get(i);
        }
        throw new AssertionError("no dialog");
    }

    /** Presses the dialog's positive button and lets its listener run. */
    protected static void ok(Dialog dialog) {
        click(dialog.findViewById(android.R.id.button1));
    }

    /** Presses "Ya", the positive button of the latest dialog. */
    protected static void confirm() {
        ok(dialog());
    }

    /** Picks the row with the text in the open picker (dialog_proses_penggajian). */
    protected static void pick(String text) {
        click(row(alert().findViewById(R.id.kodeAkun), R.id.text, text));
    }

    /** Taps the picker field and picks the row with the text in the picker that opens. */
    protected static void pick(View field, String text) {
        tap(field);
        pick(text);
    }

    /** Sets the open date picker to the day (month 1 to 12) and presses its OK. */
    protected static void date(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) dialog();
        picker.updateDate(year, month - 1, day);
        ok(picker);
    }

    /** Taps the date field and picks the day (month 1 to 12) in the date picker that opens. */
    protected static void pickDate(View field, int year, int month, int day) {
        tap(field);
        date(year, month, day);
    }

    /** Chooses the spinner's entry with the label. */
    protected static void select(Spinner spinner, String label) {
        waitFor(() -> spinner.getAdapter() != null);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        waitFor(() -> label.equals(spinner.getSelectedItem()));
    }

    /** The screen's toolbar: toolbar_menu on the menu, toolbar on the other activities. */
    protected static Toolbar toolbar(Activity activity) {
        idle();
        return activity.findViewById(activity instanceof MenuActivity ? R.id.toolbar_menu : R.id.toolbar);
    }

    /** Types the query into the search field of the toolbar's menu and lets the screen answer. */
    protected static void search(Toolbar toolbar, String query) {
        waitFor(() -> toolbar.getMenu().findItem(R.id.search) != null);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery(query, false);
        idle();
    }

    /** The page of the form's tabs (R.id.viewPager) at the position, shown and laid out. */
    protected static View tab(AppCompatActivity form, int position) {
        ViewPager2 pager = form.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(position, false);
        Fragment[] page = new Fragment[1];
        waitFor(() -> {
            layOut(pager);
            page[0] = form.getSupportFragmentManager().findFragmentByTag("f" + position);
            return page[0] != null && page[0].getView() != null;
        });
        return page[0].getView();
    }

    /** Once the activity finishes, hands its result back to the one that started it, as the system does. */
    protected static void returnResult(Activity opener, Activity finished) {
        waitFor(finished::isFinishing);
        shadowOf(opener).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Turns GPS on, network location off, and puts the device at the position. */
    protected static void gps(double latitude, double longitude) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** Turns GPS and network location off. */
    protected static void gpsOff() {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
    }
}
