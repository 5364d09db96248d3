package com.nordenor.cemilan.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.Toast;

import java.util.Objects;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static final OkHttpClient client = new OkHttpClient();
    private static Retrofit retrofit;
    private static String baseUrl;
    private static String tokenAktif;

    /**
     * The base URL is the system property "cemilan.api.url". The Retrofit is kept and built again
     * only when the base URL or the token differs from the one it was built with.
     */
    public static synchronized <S> S createService(Class<S> serviceClass, String token) {
        String url = System.getProperty("cemilan.api.url", "https://app.example/mobile/");
        if (retrofit == null || !url.equals(baseUrl) || !Objects.equals(token, tokenAktif)) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (token != null && !token.isEmpty()) {
                builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Authorization", "Bearer " + token)
                        .build()));
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
            baseUrl = url;
            tokenAktif = token;
        }
        return retrofit.create(serviceClass);
    }

    /**
     * True when the active network reaches the internet; otherwise the user is told to check the
     * connection.
     */
    public static boolean InternetOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        boolean on = capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (!on) {
            Toast.makeText(context, "Tidak Ada Koneksi Internet, Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
        }
        return on;
    }
}
