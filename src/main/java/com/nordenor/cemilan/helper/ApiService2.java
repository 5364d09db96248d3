package com.nordenor.cemilan.helper;

import com.nordenor.cemilan.BuildConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface ApiService2 {
    /**
     * Reverse geocoding: the reply's "address" object holds village, county and state.
     */
    @Headers("User-Agent: Cemilan/" + BuildConfig.VERSION_NAME + " (" + BuildConfig.APPLICATION_ID + ")")
    @GET("reverse?format=json")
    Call<ResponseBody> getAddress(@Query("lat") Double lat, @Query("lon") Double lon);
}
