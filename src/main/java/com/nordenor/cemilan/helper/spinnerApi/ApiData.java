/*
 * Fetches lists and single values from a remote HTTP API and hands them to the caller through one
 * of two callback interfaces. Each static method builds a Retrofit service authorised with a token
 * read from the given Context, enqueues one asynchronous request and returns at once; the answer
 * arrives later in onResponse or onFailure. Successful bodies are parsed with org.json: list
 * requests turn each element of a results array into a SpinnerApiModel through one of its factory
 * methods, and the text request reads a single data value. Non-2xx bodies are read for a message
 * field that goes to onFailed. Calls share no state: each call owns its own list, service and
 * callback.
 */
package com.nordenor.cemilan.helper.spinnerApi;

import android.content.Context;
import android.widget.Toast;

import com.nordenor.cemilan.helper.ApiClient;
import com.nordenor.cemilan.helper.ApiService;
import com.nordenor.cemilan.helper.Fungsi;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiData {

    /**
     * Callback for list requests. onSuccess receives the parsed items in the order of the server's
     * results array, and onFailed receives the message from an error body. Neither method runs on
     * a transport failure, on a null body, or when parsing throws, so a caller waiting on this
     * interface can be left without any answer.
     */
    public interface GetApiData{
        /**
         * Called at most once per request. The list is never null, but it is empty when the
         * results array has no elements.
         */
        void onSuccess(ArrayList<SpinnerApiModel> list);
        /**
         * Receives only the message field of a non-2xx response body. A missing field or a body
         * that is not JSON is logged instead and does not reach this method.
         */
        void onFailed(String message);
    }
    /**
     * Callback for a request whose answer is one string rather than a list; it is used by
     * getKodeSelanjutnya, and the same rules apply about the cases in which neither method runs.
     */
    public interface GetApiDataText{
        /**
         * text is the value stored under the top-level data key of the successful response, read
         * with JSONObject.getString.
         */
        void onSuccess(String text);
        void onFailed(String message);
    }

    /**
     * Requests one page of items and delivers them through getApiData. page becomes its decimal
     * string, so page 2 is sent as "2". The same query string fills two parameters of
     * getSatuanData. All three arguments are Strings, so a change to their order here would still
     * compile but send each value to the wrong server parameter. Unlike most methods in this
     * class, it reads the results array from inside a data object.
     */
    public static void getSatuan(int page,String query, Context context, GetApiData getApiData){
        // The list is created before the request and captured by the callback, so every call gets
        // a fresh list and items from one request never mix with another's.
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        // A new service is built on every call with the token read from context at that moment, so
        // the request carries whatever token is stored when the method is called, not when the
        // class was loaded.
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // enqueue returns immediately. The method has no return value, and every result comes
        // through the anonymous Callback below.
        apiService.getSatuanData(String.valueOf(page),query,query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // isSuccessful is true only for status codes 200 through 299; any other code, such
                // as 401 or 500, goes to the error-body branch.
                if(response.isSuccessful()){
                    // try-with-resources closes the body even when parsing throws. body.string()
                    // consumes the stream, so the body can be read only once.
                    try (ResponseBody body = response.body()){
                        // A successful response without a body skips parsing entirely and calls
                        // neither callback.
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // The expected shape is {"data":{"results":[...]}}. If either key is
                            // missing, getJSONObject or getJSONArray throws a JSONException that
                            // the catch below handles.
                            JSONArray jsonArray = obj.getJSONObject("data").getJSONArray("results");
                            // Elements are read in index order, so the list keeps the server's
                            // order. With 0 elements the loop is skipped and onSuccess still runs
                            // with an empty list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element must be a JSON object; getJSONObject throws if an
                                // element is a string, a number or null.
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Reached only after every element has been parsed. If element i
                            // throws, control jumps to the catch, this call is skipped and the
                            // partly filled list is dropped.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        // Exceptions from this branch, including IOException while reading the
                        // body and JSONException while parsing, are only logged; the caller gets
                        // no callback.
                        Fungsi.log(e);
                    }
                }else{
                    // errorBody holds the body of a non-2xx response and is closed by
                    // try-with-resources in the same way.
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            // The error body must be a JSON object such as {"message":"..."}. An
                            // HTML error page or plain text makes this constructor throw, and the
                            // exception is only logged.
                            JSONObject obj = new JSONObject(data);
                            // getString throws when the message key is absent, in which case
                            // onFailed is not called.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            // onFailure runs when no HTTP response was produced at all, for example when there is
            // no network, the request timed out or it was cancelled.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only logs the throwable and shows a toast; neither getApiData method is called
                // on this path.
                Fungsi.log(t);
                // The toast uses the Context passed in, which the callback keeps referenced until
                // the request finishes.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches a single string instead of a list. query is the only argument sent to
     * kodeSelanjutnya, and there is no page. The answer is expected as {"data": value} and goes to
     * GetApiDataText.onSuccess.
     */
    public static void getKodeSelanjutnya(String query, Context context, GetApiDataText getApiData){
        // As in the list methods, the token is read from context on this call and a new service is
        // built for it.
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // The request is asynchronous; this method returns before any callback runs.
        apiService.kodeSelanjutnya(query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only status codes 200 through 299 reach the data-reading branch.
                if(response.isSuccessful()){
                    // The body is closed when this block exits, whether parsing succeeds or
                    // throws.
                    try(ResponseBody body = response.body()){
                        // A null body on a successful response leads to no callback at all.
                        if(body != null){
                            // The body is read and parsed in one step; after string() it cannot be
                            // read again.
                            JSONObject obj = new JSONObject(body.string());
                            // Android's org.json getString converts a non-string value to text, so
                            // a data value of 15 is delivered as "15". A missing data key throws
                            // and is only logged.
                            String data = obj.getString("data");
                            getApiData.onSuccess(data);
                        }
                    }catch (Exception e){
                        // Parse or read errors are logged without informing getApiData.
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            // The non-2xx body is read as text before it is parsed; it must be a
                            // JSON object with a message key.
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // The message goes to onFailed unchanged.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        // A non-JSON error body or a missing message key ends here without a
                        // callback.
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure only logging and the toast happen; GetApiDataText gets no
                // call.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page of items through getPegawaiList. Here query is passed twice first and the
     * page goes last, the reverse of getSatuan's order; since every argument is a String, the
     * order must follow the ApiService method's parameters or values go to the wrong fields.
     * Results are read from a top-level results array.
     */
    public static void getPegawai(int page, String query, Context context, GetApiData getApiData){
        // A fresh list per call, filled only inside the callback.
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // For page 1 and query "ab" this sends ("ab", "ab", "1").
        apiService.getPegawaiList(query,query,String.valueOf(page)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Non-2xx codes skip to the error branch below.
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            // The body can be consumed only once, so it is kept as a String before
                            // parsing.
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // The expected shape is {"results":[...]} at the top level, with no
                            // data wrapper as in getSatuan.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // fromJSON5 is the factory used for this request's items and is
                                // not used elsewhere in this class.
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON5(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Runs only when every element has parsed, and then with the whole
                            // list at once.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        // Any exception while reading or parsing is only logged.
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // The message field of the error body goes to onFailed.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures are logged and shown as a toast; the list callback is not
                // called.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getKodeAkun with page first and query in the next two parameters,
     * like getSatuan, but reads results from the top level. It is the only method here that builds
     * items with fromJSON, with no numeric suffix.
     */
    public static void getKodeAkun(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 4 with query "10" sends ("4", "10", "10").
        apiService.getKodeAkun(String.valueOf(page),query,query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // A missing results key throws and the caller gets no callback.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // Items are built with fromJSON, the factory that differs from the
                                // fromJSON2 used by most list methods here.
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Reached with an empty list when results has no elements.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Only a JSON error body with a message key reaches onFailed.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                // The toast needs a Context that is still usable when the failure arrives.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getOutletList with the argument order query, query, page, as in
     * getPegawai, and builds items with fromJSON2.
     */
    public static void getOutlet(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 2 with query "x" sends ("x", "x", "2"); a change to this order still compiles
        // because every argument is a String.
        apiService.getOutletList(query,query,String.valueOf(page)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Reads the top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Called once, after the loop has finished over all elements.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        // A failing element drops the whole page; only the log records it.
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // onFailed gets the server's message text.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getPelangganSpinner with the order page, query, query, and builds
     * items with fromJSON2.
     */
    public static void getPelanggan(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 1 with query "a" sends ("1", "a", "a").
        apiService.getPelangganSpinner(String.valueOf(page),query,query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // The results array sits at the top level of the response.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // The caller receives all parsed items in server order.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Error bodies without a message key are logged instead of reported.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This failure handler shows the toast before logging, the reverse of the other
                // methods; the order does not change the outcome, and getApiData is still not
                // called.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
                Fungsi.log(t);
            }
        });
    }

    /**
     * Requests one page through getDepartemen with only two arguments, page then query, so the
     * query is sent once. Items are built with fromJSON3, the same factory as getGudang.
     */
    public static void getDepartement(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 3 with query "q" sends ("3", "q").
        apiService.getDepartemen(String.valueOf(page),query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Top-level results array, the same shape as most list methods here.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // fromJSON3 is used for this request's items.
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON3(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // An empty results array still produces a call with an empty list.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // The error message is passed through as received.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getGudang with page then query, the same argument pattern and
     * fromJSON3 factory as getDepartement.
     */
    public static void getGudang(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Two String arguments: the page number as text, then the search text.
        apiService.getGudang(String.valueOf(page),query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // If results is missing or not an array, getJSONArray throws and no
                            // callback follows.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON3(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // onSuccess runs only after all elements are converted.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // onFailed runs only when the error body parses and contains message.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getKelompokBarang with page then query, sending the query once,
     * and builds items with fromJSON2.
     */
    public static void getKelompokBarang(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 1 with an empty query sends ("1", "").
        apiService.getKelompokBarang(String.valueOf(page),query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Reads the top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Delivers the list in the order of the results array.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Server message for a non-2xx response.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getPemasok with page then query, and builds items with fromJSON2,
     * following the same pattern as getKelompokBarang.
     */
    public static void getPemasok(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // The query is sent once, after the page string.
        apiService.getPemasok(String.valueOf(page),query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // The results key must exist at the top level.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Skipped entirely if any element fails to parse.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Delivered only when the error body is a JSON object carrying
                            // message.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getGolonganPelanggan2 with three arguments, page, query and
     * spName, so the query is sent once and spName is forwarded unchanged as the third value.
     * Items are built with fromJSON2.
     */
    public static void getGolonganPelanggan(int page, String query, String spName,Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 2, query "k" and spName "s" send ("2", "k", "s").
        apiService.getGolonganPelanggan2(String.valueOf(page),query,spName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Reads the top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Each element has become one SpinnerApiModel, in server order.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Passes the server's message for a non-2xx status.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getAturanPembayaran with page, query and spName in that order,
     * like getGolonganPelanggan, but builds items with fromJSON6, which no other method here uses.
     */
    public static void getAturanPembayaran(int page, String query, String spName,Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // spName is the third argument; a swap with query would compile and send each value to the
        // other parameter.
        apiService.getAturanPembayaran(String.valueOf(page),query,spName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // The top-level results array is expected.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // fromJSON6 is the factory for this request's items.
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON6(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Called with the full list once parsing completes.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // An error body without message is logged only.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getKelompokWilayah with page first and query in the next two
     * arguments, building items with fromJSON2.
     */
    public static void getKelompokWilayah(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 1 with query "w" sends ("1", "w", "w").
        apiService.getKelompokWilayah(String.valueOf(page),query,query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Reads the top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Empty results still reach onSuccess with an empty list.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Server message for a non-2xx response.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getBonusBarangSpinner with page then query, the query sent once,
     * and builds items with fromJSON2.
     */
    public static void getBonusBarang(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Two String arguments: the page number as text, then the search text.
        apiService.getBonusBarangSpinner(String.valueOf(page),query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // A missing results key ends in the catch below with no callback.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Runs once, after every element is converted.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // onFailed gets the message text of the error body.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getGolonganPegawai with page first and query in the next two
     * arguments, building items with fromJSON2.
     */
    public static void getGolonganPegawai(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 5 with query "g" sends ("5", "g", "g").
        apiService.getGolonganPegawai(String.valueOf(page),query,query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Delivers all parsed items at once.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Error bodies must carry message to reach the caller.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through hakAkses with the order query, query, page, as in getPegawai and
     * getOutlet, and builds items with fromJSON2.
     */
    public static void getHakAkses(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 1 with query "h" sends ("h", "h", "1"); the page goes last here.
        apiService.hakAkses(query,query,String.valueOf(page)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Not called if any element fails to parse.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Server message for a non-2xx response.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getWaktuKerja with four arguments: page, query twice, then spName.
     * Items are built with fromJSON2.
     */
    public static void getJamKerja(int page, String query, String spName, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 2, query "j" and spName "s" send ("2", "j", "j", "s").
        apiService.getWaktuKerja(String.valueOf(page),query,query,spName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Reads the top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Runs once, with items in server order.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // The message of the error body goes to onFailed.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getSasaranKegiatanSpinner with page first and query in the next
     * two arguments, building items with fromJSON2.
     */
    public static void getSasaranKegiatan(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 1 with query "t" sends ("1", "t", "t").
        apiService.getSasaranKegiatanSpinner(String.valueOf(page),query,query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // A non-array results value throws and ends in the log.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Delivered only after the loop finishes.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Only a JSON error body with message reaches onFailed.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getIndikatorKerjaSpinner with page, query twice and spName, the
     * same four-argument order as getJamKerja, and builds items with fromJSON2.
     */
    public static void getIndikatorKerja(int page, String query, String spName, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // spName is the last of four Strings; any change to the order still compiles.
        apiService.getIndikatorKerjaSpinner(String.valueOf(page),query,query,spName).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Called with the complete list for this page.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Passes the server's message through unchanged.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getNoPesanan with page first and query in the next two arguments.
     * It is the only method here that builds items with fromJSON3P.
     */
    public static void getNoPesanan(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 1 with query "p" sends ("1", "p", "p").
        apiService.getNoPesanan(String.valueOf(page),query,query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Reads the top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                // fromJSON3P is the factory for this request's items.
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON3P(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Reached only when every element converts.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Error message from a non-2xx body.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Only logs and shows the toast; the list callback is not called.
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Requests one page through getKelompok with the literal "1" as its first argument, then the
     * page and the query. getKelompok2, getKelompok3 and getKelompok4 differ from this method only
     * in that literal, and all four build items with fromJSON2.
     */
    public static void getKelompok1(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 5 with query "x" sends ("1", "5", "x").
        apiService.getKelompok("1",String.valueOf(page),query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Delivers the items of this page.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Server message for a non-2xx response.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request as getKelompok1 except that the first argument to getKelompok is "2".
     */
    public static void getKelompok2(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 1 with query "y" sends ("2", "1", "y").
        apiService.getKelompok("2",String.valueOf(page),query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Reads the top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Called once, after all elements are parsed.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // The message of the error body goes to onFailed.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request as getKelompok1 except that the first argument to getKelompok is "3".
     */
    public static void getKelompok3(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 2 with an empty query sends ("3", "2", "").
        apiService.getKelompok("3",String.valueOf(page),query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // A missing results key is logged and the caller gets no callback.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // An empty results array yields an empty list here.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Only a JSON error body with message reaches onFailed.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same request as getKelompok1 except that the first argument to getKelompok is "4".
     */
    public static void getKelompok4(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 3 with query "z" sends ("4", "3", "z").
        apiService.getKelompok("4",String.valueOf(page),query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Delivered in server order.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Server message for a non-2xx response.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getTujuanList2 with page first and query in the next two
     * arguments, building items with fromJSON2.
     */
    public static void getTujuan(int page, String query, Context context, GetApiData getApiData){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 1 with query "d" sends ("1", "d", "d").
        apiService.getTujuanList2(String.valueOf(page),query, query).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Reads the top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Runs only after every element converts.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Passes the error message to the caller.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests one page through getTokoList2 with page, query twice and typeSpinner, building
     * items with fromJSON2. Unlike the other methods here, the callback comes before the extra
     * String in this method's own parameter list, so callers must pass typeSpinner last.
     */
    public static void getToko(int page, String query, Context context, GetApiData getApiData, String typeSpinner){
        ArrayList<SpinnerApiModel> modelArrayList = new ArrayList<>();
        ApiService apiService = ApiClient.createService(ApiService.class, Fungsi.getTokenJWT(context));
        // Page 2, query "t" and typeSpinner "a" send ("2", "t", "t", "a").
        apiService.getTokoList2(String.valueOf(page),query, query, typeSpinner).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    try (ResponseBody body = response.body()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Top-level results array.
                            JSONArray jsonArray = obj.getJSONArray("results");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                SpinnerApiModel spinnerApiModel = SpinnerApiModel.fromJSON2(object);
                                modelArrayList.add(spinnerApiModel);
                            }
                            // Called with the whole page at once.
                            getApiData.onSuccess(modelArrayList);
                        }
                    }catch (Exception e){
                        // Reading or parsing errors are logged only.
                        Fungsi.log(e);
                    }
                }else{
                    try(ResponseBody body = response.errorBody()){
                        if(body != null){
                            String data = body.string();
                            JSONObject obj = new JSONObject(data);
                            // Only a JSON error body with message reaches onFailed.
                            getApiData.onFailed(obj.getString("message"));
                        }
                    }catch (Exception e){
                        Fungsi.log(e);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Fungsi.log(t);
                // Transport failures show the toast and do not call getApiData.
                Toast.makeText(context, "Tolong Cek Koneksi Anda", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
