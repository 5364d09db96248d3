/*
 * Connects LocationManager to one screen: the constructor only stores the context, the fragment
 * and the manager, and nothing is requested until startLocationUpdates runs. That call checks the
 * permission and the enabled providers, registers one shared listener on each of GPS and network,
 * and posts the newest cached fix when one exists, so the screen can get a position before the
 * first live update. Results reach the screen either from the listener or from runnables posted to
 * the private main-looper handler, and kirimLokasi and matikanLokasi choose the screen by its
 * concrete type. When the owning lifecycle reaches ON_DESTROY, the updates are removed and pending
 * posts are dropped.
 */
package com.nordenor.cemilan.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.nordenor.cemilan.activity.driver.DriverAbsenActivity;
import com.nordenor.cemilan.activity.driver.PengirimanActivity;
import com.nordenor.cemilan.activity.salesMobile.DetailTokoActivity;
import com.nordenor.cemilan.activity.salesMobile.TambahJadwalKunjungan;
import com.nordenor.cemilan.fragment.logistik.KegiatanFragment;
import com.nordenor.cemilan.fragment.pegawai.AbsensiFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Position updates from the GPS and network providers for the screen that asked: the fragment
 * when one is given, else the activity. Each fix goes to its getLocation(Location), and
 * disableLocation() is called when no provider is on or the permission is missing. Both arrive on
 * the main looper, after the caller's onCreate has finished, as a device's answers do.
 */
public class LocationProvider {
    private final Context context;
    private final Fragment fragment;
    private final LocationManager locationManager;
    /**
     * Posting through this handler defers each call to a later turn of the main loop;
     * hentikanLokasi clears it, so no queued call outlives the screen.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One listener instance serves both providers, so a single removeUpdates stops both of them.
     */
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            kirimLokasi(location);
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
            // Turning off one provider while the other is still on keeps updates going; only when
            // both are off does the screen get disableLocation.
            if (providerAktif().isEmpty()) {
                matikanLokasi();
            }
        }

        @Override
        public void onProviderEnabled(@NonNull String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    private final LifecycleEventObserver pengamat = (source, event) -> {
        // Stopping on ON_DESTROY keeps fixes and queued calls from reaching a screen that has been
        // destroyed.
        if (event == Lifecycle.Event.ON_DESTROY) {
            hentikanLokasi();
        }
    };

    public LocationProvider(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        // getSystemService can return null; providerAktif checks for that and reports no
        // providers.
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void startLocationUpdates() {
        // Either fine or coarse permission is enough to continue.
        boolean izin = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        List<String> providers = providerAktif();
        if (!izin || providers.isEmpty()) {
            // Posted rather than called directly, so the screen gets disableLocation after this
            // method has returned.
            handler.post(this::matikanLokasi);
            return;
        }
        try {
            // The fragment takes priority over the context; when neither is a LifecycleOwner, no
            // observer is added and this class never removes the updates itself.
            LifecycleOwner owner = fragment != null ? fragment
                    : (context instanceof LifecycleOwner ? (LifecycleOwner) context : null);
            if (owner != null) {
                owner.getLifecycle().addObserver(pengamat);
            }
            Location terakhir = null;
            for (String provider : providers) {
                // A minimum time and distance of 0 asks for every fix the provider produces.
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                Location location = locationManager.getLastKnownLocation(provider);
                // Keeps the newest cached fix across providers: a GPS fix timed 100 and a network
                // fix timed 200 leave the network one.
                if (location != null && (terakhir == null || location.getTime() > terakhir.getTime())) {
                    terakhir = location;
                }
            }
            if (terakhir != null) {
                // The lambda needs an effectively final variable, and terakhir is reassigned in
                // the loop.
                Location lokasi = terakhir;
                handler.post(() -> kirimLokasi(lokasi));
            }
        } catch (SecurityException e) {
            Fungsi.log(e);
            handler.post(this::matikanLokasi);
        }
    }

    private void hentikanLokasi() {
        locationManager.removeUpdates(listener);
        // A null token removes every pending post on this handler, and only this class posts to
        // it.
        handler.removeCallbacksAndMessages(null);
    }

    private List<String> providerAktif() {
        List<String> providers = new ArrayList<>();
        if (locationManager == null) {
            return providers;
        }
        // Only GPS and network are checked, in that order; the passive provider is never used.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        return providers;
    }

    private void kirimLokasi(Location location) {
        // The fragment types are checked before the activity types, and a screen that matches none
        // of them gets no fix and no error.
        if (fragment instanceof AbsensiFragment) {
            ((AbsensiFragment) fragment).getLocation(location);
        } else if (fragment instanceof KegiatanFragment) {
            ((KegiatanFragment) fragment).getLocation(location);
        } else if (context instanceof PengirimanActivity) {
            ((PengirimanActivity) context).getLocation(location);
        } else if (context instanceof DriverAbsenActivity) {
            ((DriverAbsenActivity) context).getLocation(location);
        } else if (context instanceof TambahJadwalKunjungan) {
            ((TambahJadwalKunjungan) context).getLocation(location);
        } else if (context instanceof DetailTokoActivity) {
            ((DetailTokoActivity) context).getLocation(location);
        }
    }

    private void matikanLokasi() {
        // Uses the same type order as kirimLokasi, so a screen that gets fixes is also the one
        // told when location is unavailable.
        if (fragment instanceof AbsensiFragment) {
            ((AbsensiFragment) fragment).disableLocation();
        } else if (fragment instanceof KegiatanFragment) {
            ((KegiatanFragment) fragment).disableLocation();
        } else if (context instanceof PengirimanActivity) {
            ((PengirimanActivity) context).disableLocation();
        } else if (context instanceof DriverAbsenActivity) {
            ((DriverAbsenActivity) context).disableLocation();
        } else if (context instanceof TambahJadwalKunjungan) {
            ((TambahJadwalKunjungan) context).disableLocation();
        } else if (context instanceof DetailTokoActivity) {
            ((DetailTokoActivity) context).disableLocation();
        }
    }
}
