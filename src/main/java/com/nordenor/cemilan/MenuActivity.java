/*
 * Hosts the main screen after login: a toolbar with a navigation drawer and a bottom bar, both of
 * which swap fragments into the R.id.fragment container. onCreate builds the views and shows
 * DashboardFragment. When the "data" preferences hold the login flag, it also fetches the user's
 * access rights. getHakAkses turns each returned module code into a title-case label in
 * allowedMenuIds, and setMenu reveals the drawer items whose labels match. The drawer header is
 * filled from the "profil" preferences, onResume rechecks the login flag through getSession, and
 * logout clears both preference files after a confirmation dialog.
 */
package com.nordenor.cemilan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordenor.cemilan.fragment.dashboard.ChatFragment;
import com.nordenor.cemilan.fragment.dashboard.DashboardFragment;
import com.nordenor.cemilan.fragment.driver.OrderanFragment;
import com.nordenor.cemilan.fragment.logistik.KegiatanFragment;
import com.nordenor.cemilan.fragment.logistik.RiwayatKegiatanFragment;
import com.nordenor.cemilan.fragment.pegawai.AbsensiFragment;
import com.nordenor.cemilan.fragment.pegawai.CatatanKinerjaFragment;
import com.nordenor.cemilan.fragment.pegawai.LaporanAbsensiFragment;
import com.nordenor.cemilan.fragment.pegawai.VideoKerjaFragment;
import com.nordenor.cemilan.fragment.pelanggan.HutangPelangganFragmen;
import com.nordenor.cemilan.fragment.pelanggan.InputOrderPenjualanFragment;
import com.nordenor.cemilan.fragment.pelanggan.RiwayatBarangFragment;
import com.nordenor.cemilan.fragment.pembeliaan.InvoicePembelianFragment;
import com.nordenor.cemilan.fragment.pembeliaan.OrderPembelianFragment;
import com.nordenor.cemilan.fragment.pembeliaan.ReturPembelianFragment;
import com.nordenor.cemilan.fragment.pembeliaan.UtangUsahaFragment;
import com.nordenor.cemilan.fragment.pencatatanBank.PencatatanBebanFragment;
import com.nordenor.cemilan.fragment.pencatatanBank.PencatatanGajiFragment;
import com.nordenor.cemilan.fragment.pengaturanAkun.PengaturanPegawaiFragment;
import com.nordenor.cemilan.fragment.pengaturanAkun.PengaturanPelangganFragment;
import com.nordenor.cemilan.fragment.penjualan.InvoicePenjualanFragment;
import com.nordenor.cemilan.fragment.penjualan.OrderPenjualanFragmen;
import com.nordenor.cemilan.fragment.penjualan.PiutangUsahaFragment;
import com.nordenor.cemilan.fragment.penjualan.ReturPenjualanFragment;
import com.nordenor.cemilan.fragment.persediaan.BarangFragment;
import com.nordenor.cemilan.fragment.persediaan.PriceListFragment;
import com.nordenor.cemilan.fragment.persediaan.StockOpNameFragment;
import com.nordenor.cemilan.fragment.salesMobile.JadwalKunjunganFragment;
import com.nordenor.cemilan.fragment.salesMobile.LaporanCheckInFragment;
import com.nordenor.cemilan.fragment.salesMobile.LokasiOutletFragment;
import com.nordenor.cemilan.fragment.salesMobile.SellOutBarangFragment;
import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;

import java.util.Objects;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as the drawer's item listener in onCreate, so every drawer tap arrives in
 * onNavigationItemSelected.
 */
public class MenuActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Becomes the support action bar; its title, and on drawer selections its background and text
     * color, are rewritten.
     */
    Toolbar toolbar;
    NavigationView navigationView;
    DrawerLayout drawerL;
    BottomNavigationView bottomNavigationView;
    /**
     * One Bundle shared by both settings screens; its "tipeAkun" entry is overwritten with "2" or
     * "4" each time one of them is opened.
     */
    Bundle bundle;
    /**
     * The fragment most recently placed in the container; every navigation replaces it with a
     * freshly created instance.
     */
    Fragment selectedFragment;
    /**
     * Static and public, and never assigned in this class, so it stays null unless set from
     * outside; each drawer case checks for null before hiding it.
     */
    public static ImageButton imageButton;
    Intent intent;
    /**
     * The "profil" preferences read by setNavigationView; getSession and getHakAkses use a local
     * variable of the same name for the "data" file instead.
     */
    SharedPreferences shared;
    /**
     * Non-cancelable progress dialog that stays up while getHakAkses waits for the server; every
     * callback branch dismisses it.
     */
    ProgressDialog loading;
    /**
     * The same object as this, kept so that the anonymous Retrofit callback and the logout lambda
     * can use the activity as a Context.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login flag is only read here; onResume runs getSession, which launches MainActivity
        // on a failed check but does not finish this activity, so setup below still continues.
        // The flag decides whether getHakAkses runs.
        boolean loggedIn = getSharedPreferences("data", MODE_PRIVATE).getBoolean("login", false);
        // The theme is set before setContentView so the inflated layout gets the Material
        // no-action-bar style, leaving the toolbar free to become the action bar in setToolbar.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
        setContentView(R.layout.activity_menu);
        // These lookups must follow setContentView; before inflation they would return null.
        bottomNavigationView = findViewById(R.id.bottom_navigation);
        drawerL = findViewById(R.id.drawer_layout);
        toolbar = findViewById(R.id.toolbar_menu);
        navigationView = findViewById(R.id.nView);
        navigationView.setNavigationItemSelectedListener(this);
        bundle = new Bundle();
        intent = getIntent();
        shared = getSharedPreferences("profil", MODE_PRIVATE);

        // The dialog must exist before getHakAkses can run, because that method calls
        // loading.show() first thing.
        loading = new ProgressDialog(context);
        loading.setMessage("Mengambil Menu");
        loading.setCancelable(false);

        // Dashboard is the first content whether or not the user is logged in; drawer and
        // bottom-bar selections later replace it.
        selectedFragment = new DashboardFragment();
        // commit() only schedules the transaction; the fragment is attached later on the main
        // thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
        if (loggedIn) {
            // getHakAkses is handed to Fungsi.setResilienceRetry as a callback rather than called
            // directly. If the user is not logged in, allowedMenuIds stays empty and nothing here
            // calls setMenu, so the drawer items keep their initial visibility.
            Fungsi.setResilienceRetry(() -> getHakAkses());
        }
        setBottomNavigationView();
        setToolbar();
        setSidebar();
        // setNavigationView reads the "profil" preferences through shared, so it has to run after
        // shared is assigned above.
        setNavigationView();
        Fungsi.getPermission(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login flag is rechecked every time the activity returns to the foreground, including
        // right after onCreate; the boolean getSession returns is ignored here.
        getSession();
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so 0 + 2000 is far
     * below the current wall-clock time and the first press never exits.
     */
    private long backPressedTime;
    /**
     * Hint toast from the previous press. It is non-null whenever the exit branch runs, because
     * that branch needs an earlier press that created a toast.
     */
    private Toast backToast;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms exits. For example, a hint press at t=10000 sets the time
        // to 10000. A press at 11500 passes (12000 > 11500) and leaves, while a press at 12500
        // fails and shows the hint again.
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            // The hint is cancelled so it does not stay on screen after the activity has gone.
            backToast.cancel();
            super.onBackPressed();
            // Returning here skips the timestamp update, since the activity is already leaving.
            return;
        } else {
            backToast = Toast.makeText(getBaseContext(), "Coba Kembali Sekali Lagi untuk keluar", Toast.LENGTH_SHORT);
            backToast.show();
        }
        // Reached only after showing the hint, so the two-second window restarts from each press
        // that shows it.
        backPressedTime = System.currentTimeMillis();
    }

    public void setSidebar(){
        // The toggle ties the drawer to the toolbar's navigation button and animates the
        // hamburger/arrow icon as the drawer slides.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerL, toolbar, R.string.drawer_open,R.string.drawer_close);
        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.white));
        // Adding the toggle as a listener keeps the icon in step with the drawer, and syncState
        // sets the icon's starting state to match whether the drawer is open.
        drawerL.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
    }

    public void setNavigationView(){
        // The name, email and photo views live in the first header view (index 0) of the
        // NavigationView.
        View header = navigationView.getHeaderView(0);
        ImageView profil = header.findViewById(R.id.imageView);
        TextView name = header.findViewById(R.id.name);
        TextView email = header.findViewById(R.id.email);
        // With neither id key stored, the header reads "Pemilik" and hides the email line. If a
        // key exists but both ids equal the text "null", neither branch runs and the header keeps
        // its layout defaults.
        if (shared.contains("id_pegawai") || shared.contains("id_pelanggan")) {
            // The text "null" counts as absent, matching the default for a missing key. The
            // employee id is tested first, so when both ids are set the employee details are
            // shown.
            if (!shared.getString("id_pegawai","null").equals("null")){
                // Employee photos are cropped to a circle, with ic_picture shown if loading fails.
                Glide.with(this)
                        .load(shared.getString("foto", "null"))
                        .error(R.drawable.ic_picture)
                        .apply(new RequestOptions())
                        .circleCrop()
                        .into(profil);
                name.setText(shared.getString("nama_pegawai","null"));
                email.setText(shared.getString("email","null"));
            }else if (!shared.getString("id_pelanggan","null").equals("null")){
                // Customer photos get the same fallback image, set through RequestOptions, but are
                // not circle-cropped.
                Glide.with(this)
                        .load(shared.getString("foto", "null"))
                        .apply(new RequestOptions()
                        .error(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_picture, null)))
                        .into(profil);
                name.setText(shared.getString("nama_pelanggan","null"));
                email.setText(shared.getString("email","null"));
            }
        }else{
            name.setText("Pemilik");
            email.setVisibility(View.GONE);
        }
    }

    public void setBottomNavigationView(){
        // Only the dashboard and chat items are handled; each tap creates a new fragment and
        // replaces the container. Returning false for any other id tells BottomNavigationView not
        // to mark that item as selected.
        bottomNavigationView.setOnItemSelectedListener(item -> {
            int id = item.getItemId();
            if (id == R.id.dashboard) {
                toolbar.setTitle("Dashboard");
                selectedFragment = new DashboardFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                return true;
            }else if(id == R.id.chat){
                selectedFragment = new ChatFragment();
                toolbar.setTitle("Chat");
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                return true;
            }
            return false;
        });
    }

    /**
     * Returns true when the login flag in "data" is set; otherwise it starts MainActivity and
     * returns false. A missing flag defaults to false, so a cleared preference file counts as
     * logged out.
     */
    public boolean getSession(){
        //GET SESSION
        SharedPreferences shared = getSharedPreferences("data", MODE_PRIVATE);
        boolean loginCreduntial = shared.getBoolean("login", false);
        if (!loginCreduntial) {
            Intent intent = new Intent(MenuActivity.this, MainActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    public void setToolbar(){
        // The first title matches the DashboardFragment that onCreate shows.
        toolbar.setTitle("Dashboard");
        toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
        // requireNonNull throws NullPointerException if the toolbar has no overflow icon;
        // otherwise SRC_ATOP tints the icon's opaque pixels white.
        Objects.requireNonNull(toolbar.getOverflowIcon()).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        setSupportActionBar(toolbar);
    }

    /**
     * Capitalizes the first letter of each word and lower-cases the rest, treating spaces and
     * underscores as word breaks and copying the breaks unchanged. For example, "STOCK_OPNAME"
     * gives "Stock_Opname"; getHakAkses then replaces underscores to get "Stock Opname", the label
     * setMenu looks for. An empty string returns empty, and null throws at toCharArray.
     */
    public static String toTitleCase (String text) {
        StringBuilder titleCase = new StringBuilder();
        boolean nextTitleCase = true;

        for (char c : text.toCharArray()) {
            // isSpaceChar covers Unicode space, line and paragraph separators but not tabs or
            // '\n', so a letter after a tab is lower-cased like any other inner letter.
            if (Character.isSpaceChar(c) || c == '_') {
                nextTitleCase = true;
            } else if (nextTitleCase) {
                // For ASCII letters toTitleCase gives the same result as toUpperCase; they differ
                // only for a few digraph characters.
                c = Character.toTitleCase(c);
                nextTitleCase = false;
            } else {
                c = Character.toLowerCase(c);
            }

            titleCase.append(c);
        }

        return titleCase.toString();
    }

    /**
     * Handles every drawer tap. Each screen case follows one pattern: set the toolbar title (the
     * item's own title or a fixed string), paint the toolbar colorPrimary with white text, replace
     * the container with a new fragment, close the drawer and hide imageButton if it is set.
     * Returning true marks the item selected, and an unlisted id returns false. Lint flags
     * switches on R.id values because those ids are not compile-time constants in library modules.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.orderPenjualan:
                toolbar.setTitle("Penjualan");
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new OrderPenjualanFragmen();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                // Because imageButton is static it may be null; the check guards the hide call,
                // and the same guard is repeated in every screen case.
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            // Unlike the bottom-bar dashboard item, this starts a new MenuActivity instead of
            // swapping the fragment, and the current instance is not finished.
            case R.id.dashboard:
                startActivity(new Intent(MenuActivity.this , MenuActivity.class));
                return true;
            case R.id.kegiatan:
                // Taking the title from the menu item keeps the toolbar text identical to the
                // drawer label.
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new KegiatanFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.riwayatKegiatan:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new RiwayatKegiatanFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.inputOrderPenjualan:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new InputOrderPenjualanFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.hutangPelanggan:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new HutangPelangganFragmen();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.riwayatBarang:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new RiwayatBarangFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.barang:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new BarangFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.stockOpname:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new StockOpNameFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.priceList:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new PriceListFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.pengaturanPelanggan:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new PengaturanPelangganFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                // "tipeAkun" = "2" reaches the customer settings fragment through the shared
                // bundle; the employee settings case writes "4" into the same Bundle.
                bundle.putString("tipeAkun", "2");
                selectedFragment.setArguments(bundle);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.jadwalKunjungan:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new JadwalKunjunganFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.lokasiOutlet:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new LokasiOutletFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.sellOutBarang:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new SellOutBarangFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.laporanCheckIn:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new LaporanCheckInFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.listOrderan:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new OrderanFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.pengaturanPegawai:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new PengaturanPegawaiFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                // Overwrites the shared bundle's "tipeAkun" with "4" for the employee settings
                // screen.
                bundle.putString("tipeAkun", "4");
                selectedFragment.setArguments(bundle);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.catatanKinerja:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new CatatanKinerjaFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.invoicePenjualan:
                // The sales cases use fixed title strings instead of item.getTitle().
                toolbar.setTitle("Invoice Penjualan");
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new InvoicePenjualanFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.piutangUsaha:
                toolbar.setTitle("Piutang Usaha");
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                // This entry opens HutangPelangganFragmen, the same fragment class as the
                // hutangPelanggan entry, under a different title.
                selectedFragment = new HutangPelangganFragmen();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.returnPenjualan:
                toolbar.setTitle("Retur Penjualan");
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new ReturPenjualanFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.orderPembelian:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new OrderPembelianFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.invoicePembelian:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new InvoicePembelianFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.utangUsaha:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new UtangUsahaFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.returnPembelian:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new ReturPembelianFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.pencatatanGaji:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new PencatatanGajiFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.pencatatanBeban:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new PencatatanBebanFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.laporanAbsensi:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new LaporanAbsensiFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.absensi:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new AbsensiFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.uploadVidio:
                toolbar.setTitle(item.getTitle());
                toolbar.setBackgroundColor(ContextCompat.getColor(this , R.color.colorPrimary));
                toolbar.setTitleTextColor(ContextCompat.getColor(this , R.color.white));
                selectedFragment = new VideoKerjaFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment , selectedFragment).commit();
                drawerL.closeDrawer(GravityCompat.START);
                if (imageButton!=null) {
                    imageButton.setVisibility(View.INVISIBLE);
                }
                return true;
            case R.id.logout:
                // The cleanup is passed to Fungsi.dialog as a callback together with the confirm
                // and cancel labels; the case returns true without waiting for the user's answer.
                Fungsi.dialog("Perhatian !!", "Apakah Anda Yakin ingin Keluar ?", "Ya", "Batal", context, () -> {
                    // Clearing "data" removes the login flag, so getSession sends the user to
                    // MainActivity on any later resume; "profil" holds the header details. apply()
                    // writes to disk asynchronously but updates the in-memory values at once, so
                    // the next activity already sees the empty files.
                    getSharedPreferences("data", MODE_PRIVATE).edit().clear().apply();
                    getSharedPreferences("profil", MODE_PRIVATE).edit().clear().apply();
                    startActivity(new Intent(context, MainActivity.class));
                });
                return true;
        }
        return false;
    }

    /**
     * Title-cased module names granted to this user, filled by getHakAkses and read by setMenu.
     * Entries are only appended, and a repeated name is harmless because setMenu only tests
     * contains.
     */
    ArrayList<String> allowedMenuIds = new ArrayList<>();
    /**
     * Makes visible each drawer item whose label appears in allowedMenuIds. It only switches items
     * on: an item whose label is absent keeps the visibility it already had. The checks are
     * independent linear contains lookups, so their order does not matter.
     */
    public void setMenu(){
        Menu menu = navigationView.getMenu();
        if (allowedMenuIds.contains("Dashboard")) {
            menu.findItem(R.id.dashboard).setVisible(true);
        }
        if (allowedMenuIds.contains("Order Penjualan")) {
            menu.findItem(R.id.orderPenjualan).setVisible(true);
        }
        if (allowedMenuIds.contains("Invoice Penjualan")) {
            menu.findItem(R.id.invoicePenjualan).setVisible(true);
        }
        if (allowedMenuIds.contains("Piutang Usaha")) {
            menu.findItem(R.id.piutangUsaha).setVisible(true);
        }
        if (allowedMenuIds.contains("Retur Penjualan")) {
            menu.findItem(R.id.returnPenjualan).setVisible(true);
        }
        if (allowedMenuIds.contains("Order Pembelian")) {
            menu.findItem(R.id.orderPembelian).setVisible(true);
        }
        if (allowedMenuIds.contains("Invoice Pembelian")) {
            menu.findItem(R.id.invoicePembelian).setVisible(true);
        }
        if (allowedMenuIds.contains("Hutang Usaha")) {
            menu.findItem(R.id.utangUsaha).setVisible(true);
        }
        if (allowedMenuIds.contains("Retur Pembelian")) {
            menu.findItem(R.id.returnPembelian).setVisible(true);
        }
        if (allowedMenuIds.contains("Pencatatan Beban")) {
            menu.findItem(R.id.pencatatanBeban).setVisible(true);
        }
        if (allowedMenuIds.contains("Pencatatan Gaji")) {
            menu.findItem(R.id.pencatatanGaji).setVisible(true);
        }
        if (allowedMenuIds.contains("Barang")) {
            menu.findItem(R.id.barang).setVisible(true);
        }
        if (allowedMenuIds.contains("Price List")) {
            menu.findItem(R.id.priceList).setVisible(true);
        }
        if (allowedMenuIds.contains("Stock Opname")) {
            menu.findItem(R.id.stockOpname).setVisible(true);
        }
        if (allowedMenuIds.contains("Pengaturan Pelanggan")) {
            menu.findItem(R.id.pengaturanPelanggan).setVisible(true);
        }
        if (allowedMenuIds.contains("Pengaturan Pegawai")) {
            menu.findItem(R.id.pengaturanPegawai).setVisible(true);
        }
        if (allowedMenuIds.contains("Jadwal Kunjungan")) {
            menu.findItem(R.id.jadwalKunjungan).setVisible(true);
        }
        if (allowedMenuIds.contains("Laporan Check In")) {
            menu.findItem(R.id.laporanCheckIn).setVisible(true);
        }
        if (allowedMenuIds.contains("Lokasi Outlet")) {
            menu.findItem(R.id.lokasiOutlet).setVisible(true);
        }
        if (allowedMenuIds.contains("Sell Out Barang")) {
            menu.findItem(R.id.sellOutBarang).setVisible(true);
        }
        if (allowedMenuIds.contains("List Orderan")) {
            menu.findItem(R.id.listOrderan).setVisible(true);
        }
        // "Logistik" reveals the kegiatan item and its history, which reads the same logistik data.
        if (allowedMenuIds.contains("Logistik")) {
            menu.findItem(R.id.kegiatan).setVisible(true);
            menu.findItem(R.id.riwayatKegiatan).setVisible(true);
        }
        if (allowedMenuIds.contains("Input Order Penjualan")) {
            menu.findItem(R.id.inputOrderPenjualan).setVisible(true);
        }
        if (allowedMenuIds.contains("Riwayat Barang")) {
            menu.findItem(R.id.riwayatBarang).setVisible(true);
        }
        if (allowedMenuIds.contains("Hutang Pelanggan")) {
            menu.findItem(R.id.hutangPelanggan).setVisible(true);
        }
        if (allowedMenuIds.contains("Absensi")) {
            menu.findItem(R.id.absensi).setVisible(true);
        }
        if (allowedMenuIds.contains("Catatan Kinerja Pegawai")) {
            menu.findItem(R.id.catatanKinerja).setVisible(true);
        }
        // The plain label "Laporan" controls the attendance report item, not a general report
        // screen.
        if (allowedMenuIds.contains("Laporan")) {
            menu.findItem(R.id.laporanAbsensi).setVisible(true);
        }
        // Two labels reveal the upload item: this one and "vidio" in the next check.
        if (allowedMenuIds.contains("Upload Vidio Kerja")) {
            menu.findItem(R.id.uploadVidio).setVisible(true);
        }
        if (allowedMenuIds.contains("vidio")) {
            menu.findItem(R.id.uploadVidio).setVisible(true);
        }
        // Logout also depends on the granted rights, so setMenu never shows it for a user whose
        // list lacks "Logout".
        if (allowedMenuIds.contains("Logout")) {
            menu.findItem(R.id.logout).setVisible(true);
        }
    }

    /**
     * Asks the server for the rights tied to the "kode_hak_akses" stored in "data" and sends the
     * text "null" if the key is missing. The call uses a JWT from Fungsi.getTokenJWT and runs
     * asynchronously, with the progress dialog shown until a callback finishes. A parsed success,
     * an error reply and a network failure each end by dismissing the dialog and calling setMenu.
     */
    public void getHakAkses(){
        loading.show();
        SharedPreferences shared = context.getSharedPreferences("data", MODE_PRIVATE);
        String hakAkses = shared.getString("kode_hak_akses", "null");
        ApiService api = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        Call<ResponseBody> call = api.getHakAkses(hakAkses);
        // enqueue returns at once. Retrofit on Android runs onResponse and onFailure on the main
        // thread, so they can touch the dialog, toasts and menu directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Try-with-resources closes the ResponseBody once it has been read;
                    // body.string() can be read only once.
                    try (ResponseBody body = response.body()) {
                        if (body!=null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            // The expected shape is {"data": {"izin": [{"kode_modul": ...},
                            // ...]}}. A missing key throws JSONException, which is caught below,
                            // and any entries already added stay in place.
                            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("izin");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                // Example: "order_penjualan" becomes "Order_Penjualan" in
                                // toTitleCase, then "Order Penjualan" after the underscore
                                // replace, which is the label setMenu checks for the order item.
                                allowedMenuIds.add(MenuActivity.toTitleCase(data.getString("kode_modul")).replace("_", " "));
                            }
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }finally {
                        // The finally block also runs after a parse error, so the drawer still
                        // shows whatever modules were read before the failure. The isShowing check
                        // avoids dismissing a dialog that is already gone.
                        if (loading.isShowing()) loading.dismiss();
                        setMenu();
                    }
                }else{
                    // A non-2xx reply carries its reason in the error body's "message" field,
                    // which is shown as a toast; an error body that is not JSON is only logged.
                    try (ResponseBody body = response.errorBody()) {
                        if (body!=null) {
                            JSONObject jsonObject = new JSONObject(body.string());
                            Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Fungsi.log(e);
                    }finally {
                        if (loading.isShowing()) loading.dismiss();
                        // setMenu still runs after an error reply; with nothing new in the list it
                        // leaves current visibility unchanged.
                        setMenu();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network or conversion failure the dialog is closed, setMenu applies
                // whatever allowedMenuIds already held, and the user is asked to check the
                // connection.
                if (loading.isShowing()) loading.dismiss();
                setMenu();
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }



}
