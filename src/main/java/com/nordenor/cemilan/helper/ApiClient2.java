package com.nordenor.cemilan.helper;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;

public class ApiClient2 {
    private static Retrofit retrofit;
    private static String baseUrl;

    /**
     * Client of the reverse geocoder, base URL from the system property "cemilan.geocoder.url".
     * The geocoder needs no token, so the token is not sent.
     */
    public static synchronized <S> S createService(Class<S> serviceClass, String token) {
        String url = System.getProperty("cemilan.geocoder.url", "https://nominatim.openstreetmap.org/");
        if (retrofit == null || !url.equals(baseUrl)) {
            retrofit = new Retrofit.Builder().baseUrl(url)
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post).build();
            baseUrl = url;
        }
        return retrofit.create(serviceClass);
    }
}
