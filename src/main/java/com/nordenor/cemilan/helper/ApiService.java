/*
 * Declares the Retrofit endpoints the app uses to reach its backend, covering login, profile,
 * chat, attendance, work logs, forms and videos, driver trips, sales orders and invoices,
 * receivables, stock opname, cash and payroll records, customers, goods, price lists, sales visits
 * and logistics. Retrofit.create turns the interface into a proxy, and each call builds a request
 * from its annotation, resolving the relative path against the base URL of that Retrofit instance.
 * Most methods send flat form fields; multipart methods send a file part plus text or "object"
 * parts; @Body methods need a converter on the Retrofit instance to serialize the post models.
 * Every method returns Call<ResponseBody>, so callers parse the raw bytes themselves and close the
 * body, and a Call runs once unless cloned.
 */
package com.nordenor.cemilan.helper;

import com.nordenor.cemilan.modelPost.PostDetailInvoice;
import com.nordenor.cemilan.modelPost.PostDetailPenjualan;
import com.nordenor.cemilan.modelPost.PostGaji;
import com.nordenor.cemilan.modelPost.PostHargaJualPelanggan;
import com.nordenor.cemilan.modelPost.PostHargaJualPelangganBarang;
import com.nordenor.cemilan.modelPost.PostInvoicePenjualan;
import com.nordenor.cemilan.modelPost.PostOpnameSavePenyesuaian;
import com.nordenor.cemilan.modelPost.PostOrderPenjualan;
import com.nordenor.cemilan.modelPost.PostPriceList;
import com.nordenor.cemilan.modelPost.PostUbahPersediaan;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    /* ============================================================
       ================ AUTH / LOGIN ================================
       ============================================================ */
    @FormUrlEncoded
    @POST("login/login/auth")
    Call<ResponseBody> postAuth(
            @Field("nama_pengguna") String namaPengguna,
            @Field("sandi") String sandi
    );

    /* ============================================================
       ========================== PROFIL ==========================
       ============================================================ */
    @GET("profil/profil/ajax_data")
    Call<ResponseBody> getProfil();

    @Multipart
    @POST("profil/profil/ajax_data_save_info")
    Call<ResponseBody> saveInfo(
            @Part MultipartBody.Part file,
            @Part("object") RequestBody requestBody
    );

    /**
     * The body holds a single form pair keyed nama_pengguna, with the value percent-encoded as
     * form encoding requires.
     */
    @FormUrlEncoded
    @POST("profil/profil/ajax_data_save_nama_pengguna")
    Call<ResponseBody> saveNamaPengguna(@Field("nama_pengguna") String namaPengguna);

    /**
     * Three fields go out in the order declared; nothing here compares sandi with
     * konfirmasi_sandi, so both are sent exactly as passed.
     */
    @FormUrlEncoded
    @POST("profil/profil/ajax_data_save_sandi")
    Call<ResponseBody> saveSandi(
            @Field("sandi_sekarang") String sandiSekarang,
            @Field("sandi") String sandi,
            @Field("konfirmasi_sandi") String konfirmasiSandi
    );

    /**
     * All three parameters are Strings, so swapping kode_pos and alamat at a call site compiles
     * and silently sends each value under the other key.
     */
    @FormUrlEncoded
    @POST("profil/profil/ajax_data_save_alamat")
    Call<ResponseBody> saveAlamat(
            @Field("kode_kelompok_wilayah") String kodeKelompokWilayah,
            @Field("kode_pos") String kodePos,
            @Field("alamat") String alamat
    );

    @FormUrlEncoded
    @POST("")
    Call<ResponseBody> ubahPassword();

    /* ============================================================
       ========================== CHAT ============================
       ============================================================ */
    @FormUrlEncoded
    @POST("chating/chat/list_chat")
    Call<ResponseBody> getListChat(@Field("search") String search);

    /**
     * The chat_group key here is the same one deleteChatGroup sends, so one group value is used to
     * read a conversation and to remove it.
     */
    @FormUrlEncoded
    @POST("chating/chat/chat")
    Call<ResponseBody> getChat(@Field("chat_group") String chatGroup);

    /**
     * All twelve parameters are Strings, including the flags and the time, so the caller formats
     * them as text. Order matters: two swapped arguments still compile but land under each other's
     * keys. Any argument passed as null is left out of the form body instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("chating/chat/kirim_pesan")
    Call<ResponseBody> kirimPesan(
            @Field("pengguna") String pengguna,
            @Field("pengguna_tipe") String pengguna_tipe,
            @Field("pengguna_to") String pengguna_to,
            @Field("pengguna_to_tipe") String pengguna_to_tipe,
            @Field("chat_group") String chat_group,
            @Field("pesan") String pesan,
            @Field("has_file") String has_file,
            @Field("dibaca") String dibaca,
            @Field("deleted") String deleted,
            @Field("deleted_to_all") String deleted_to_all,
            @Field("deleted_from_all") String deleted_from_all,
            @Field("waktu") String waktu
    );

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "chating/chat/chat", hasBody = true)
    Call<ResponseBody> deleteChat(@Field("id") String id);

    /**
     * It shares the chating/chat prefix with getChat but targets the chat_group path, and it sends
     * the group key rather than a message id.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "chating/chat/chat_group", hasBody = true)
    Call<ResponseBody> deleteChatGroup(@Field("chat_group") String chatGroup);

    /**
     * The parameter is named tipe, but it goes out under the key id, so kodeSelanjutnya("X")
     * produces the body id=X.
     */
    @FormUrlEncoded
    @POST("umum/umum/kode_selanjutnya")
    Call<ResponseBody> kodeSelanjutnya(@Field("id") String tipe);


    /* ============================================================
       =================== ABSENSI / KEHADIRAN ====================
       ============================================================ */
    @FormUrlEncoded
    @POST("pegawai/absensi/absen")
    Call<ResponseBody> absen(
            @Field("kode_pegawai") String kodePegawai,
            @Field("status") String status,
            @Field("tanggal") String tanggal,
            @Field("jam") String jam,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("kode_pengguna") String kodePengguna
    );

    /**
     * Like absen, it sends both kode_pegawai and kode_pengguna, so callers supply both codes;
     * dari, sampai, tipe and keterangan travel as plain text.
     */
    @FormUrlEncoded
    @POST("pegawai/absensi/izin_kehadiran")
    Call<ResponseBody> izinKehadiran(
            @Field("dari") String dari,
            @Field("sampai") String sampai,
            @Field("tipe") String tipe,
            @Field("keterangan") String keterangan,
            @Field("kode_pegawai") String kodePegawai,
            @Field("kode_pengguna") String kodePengguna
    );

    /* ============================================================
       ================= LAPORAN ABSENSI PEGAWAI ==================
       ============================================================ */
    @FormUrlEncoded
    @POST("pegawai/laporan_absensi/laporan_absensi_list")
    Call<ResponseBody> getLaporanAbsensi(
            @Field("search") String search,
            @Field("kode_pegawai") String kodePegawai
    );

    /**
     * It takes the same two fields as getLaporanAbsensi plus month and year, which are Strings the
     * caller must format before the call.
     */
    @FormUrlEncoded
    @POST("pegawai/laporan_absensi/laporan_absensi_list_date")
    Call<ResponseBody> getLaporanAbsensiTanggal(
            @Field("search") String search,
            @Field("kode_pegawai") String kodePegawai,
            @Field("month") String month,
            @Field("year") String year
    );

    /**
     * Instead of one employee it filters by kode_golongan_pegawai, and it still sends the search
     * text first.
     */
    @FormUrlEncoded
    @POST("pegawai/laporan_absensi/laporan_absensi_list_golongan")
    Call<ResponseBody> getLaporanAbsensiGolongan(
            @Field("search") String search,
            @Field("kode_golongan_pegawai") String kodeGolonganPegawai
    );

    /* ============================================================
       =================== CATATAN KERJA PEGAWAI ==================
       ============================================================ */
    @FormUrlEncoded
    @POST("pegawai/catatan_kerja/catatan_kinerja_pegawai_list")
    Call<ResponseBody> getCatatanKinerjaPegawai(
            @Field("search") String search,
            @Field("kode_pegawai") String kodePegawai
    );

    /**
     * The four fields match getLaporanAbsensiTanggal (search, kode_pegawai, month, year) but go to
     * the catatan_kerja path.
     */
    @FormUrlEncoded
    @POST("pegawai/catatan_kerja/catatan_kinerja_pegawai_month")
    Call<ResponseBody> getCatatanKerjaPegawaiMonth(
            @Field("search") String search,
            @Field("kode_pegawai") String kodePegawai,
            @Field("month") String month,
            @Field("year") String year
    );

    /**
     * The eight fields after id are the same keys, in the same order, as addCatatanKinerjaPegawai;
     * keep the two lists in step when a field is added or renamed.
     */
    @FormUrlEncoded
    @POST("pegawai/catatan_kerja/update_catatan_kinerja_pegawai")
    Call<ResponseBody> updateCatatanKinerjaPegawai(
            @Field("id") String id,
            @Field("kode_pegawai") String kodePegawai,
            @Field("kode_sasaran_kegiatan") String kodeSasaranKegiatan,
            @Field("kode_indikator_kerja") String kodeIndikatorKerja,
            @Field("tanggal") String tanggal,
            @Field("status") String status,
            @Field("skor_kinerja") String skorKinerja,
            @Field("volume") String volume,
            @Field("uraian_kegiatan") String uraianKegiatan
    );

    /**
     * This deletion is a plain form POST to a delete path, not an HTTP DELETE, so it needs no
     * hasBody flag.
     */
    @FormUrlEncoded
    @POST("pegawai/catatan_kerja/delete_catatan_kinerja_pegawai")
    Call<ResponseBody> deleteCatatanKinerjaPegawai(@Field("id") String id);

    /**
     * skor_kinerja and volume are sent as text, so any number has to be converted to a String by
     * the caller first.
     */
    @FormUrlEncoded
    @POST("pegawai/catatan_kerja/add_catatan_kinerja_pegawai")
    Call<ResponseBody> addCatatanKinerjaPegawai(
            @Field("kode_pegawai") String kodePegawai,
            @Field("kode_sasaran_kegiatan") String kodeSasaranKegiatan,
            @Field("kode_indikator_kerja") String kodeIndikatorKerja,
            @Field("tanggal") String tanggal,
            @Field("status") String status,
            @Field("skor_kinerja") String skorKinerja,
            @Field("volume") String volume,
            @Field("uraian_kegiatan") String uraianKegiatan
    );

    /**
     * These are the paging and search fields page, q and term; any of them passed as null is
     * omitted from the body.
     */
    @FormUrlEncoded
    @POST("pegawai/catatan_kerja/sasaran_kegiatan")
    Call<ResponseBody> getSasaranKegiatanSpinner(
            @Field("page") String page,
            @Field("q") String q,
            @Field("term") String term
    );

    /**
     * It uses the same paging fields as getSasaranKegiatanSpinner plus the chosen
     * kode_sasaran_kegiatan, so a sasaran code must be known before this list is requested.
     */
    @FormUrlEncoded
    @POST("pegawai/catatan_kerja/indikator_kerja")
    Call<ResponseBody> getIndikatorKerjaSpinner(
            @Field("page") String page,
            @Field("q") String q,
            @Field("term") String term,
            @Field("kode_sasaran_kegiatan") String kodeSasaranKegiatan
    );

    /**
     * The single key is kode_indikator_kerja, matching the value picked from
     * getIndikatorKerjaSpinner.
     */
    @FormUrlEncoded
    @POST("pegawai/catatan_kerja/get_target_indikator_kerja")
    Call<ResponseBody> getTargetIndikatorKerja(@Field("kode_indikator_kerja") String kodeIndikatorKerja);


    /* ============================================================
       ===================== GFORM / VIDEO ========================
       ============================================================ */
    @FormUrlEncoded
    @POST("pegawai/Upload_vidio/gform_get")
    Call<ResponseBody> getGForm(
            @Field("search[value]") String sValue,
            @Field("bulan") String bulan,
            @Field("tahun") String tahun
    );

    /**
     * It looks up one form by kode_gform, together with a plain search key rather than the
     * bracketed search[value] used by getGForm.
     */
    @FormUrlEncoded
    @POST("pegawai/Upload_vidio/gform_get_by")
    Call<ResponseBody> getGFormBy(
            @Field("search") String search,
            @Field("kode_gform") String kodeGForm
    );

    /**
     * The four content fields are reused by updateGForm, which adds kode_gform in front of them.
     */
    @FormUrlEncoded
    @POST("pegawai/Upload_vidio/gform_post")
    Call<ResponseBody> postGForm(
            @Field("link") String link,
            @Field("judul") String judul,
            @Field("deskripsi") String deskripsi,
            @Field("kategori") String kategori
    );

    /**
     * The key kode_gform comes first and the rest mirror postGForm, so both methods must change
     * together when a field is added.
     */
    @FormUrlEncoded
    @POST("pegawai/Upload_vidio/gform_update")
    Call<ResponseBody> updateGForm(
            @Field("kode_gform") String kodeGForm,
            @Field("link") String link,
            @Field("judul") String judul,
            @Field("deskripsi") String deskripsi,
            @Field("kategori") String kategori
    );

    /**
     * Removal is a form POST that carries only kode_gform.
     */
    @FormUrlEncoded
    @POST("pegawai/Upload_vidio/gform_delete")
    Call<ResponseBody> deleteGForm(@Field("kode_gform") String kodeGForm);

    /**
     * The key search[value] contains brackets, which are percent-encoded in the form body, and
     * date and kode_gform are sent beside it.
     */
    @FormUrlEncoded
    @POST("pegawai/Upload_vidio/vidio_list_get")
    Call<ResponseBody> getvidioList(
            @Field("search[value]") String sValue,
            @Field("date") String date,
            @Field("kode_gform") String kodeGForm
    );

    /**
     * Only a search field is sent, under the plain key search.
     */
    @FormUrlEncoded
    @POST("pegawai/Upload_vidio/vidio_get")
    Call<ResponseBody> getvidio(@Field("search") String search);

    /**
     * The video is selected by kode_vidio; the Java parameter spelling kodevidio does not affect
     * the key.
     */
    @FormUrlEncoded
    @POST("pegawai/Upload_vidio/vidio_get_by")
    Call<ResponseBody> getvidioBy(
            @Field("search") String search,
            @Field("kode_vidio") String kodevidio
    );

    /**
     * Only kode_gform is sent, so this differs from getvidioList in sending neither search text
     * nor a date.
     */
    @FormUrlEncoded
    @POST("pegawai/Upload_vidio/new_vidio_get")
    Call<ResponseBody> getvidioNew(@Field("kode_gform") String kodeGForm);

    /**
     * Each text value must already be wrapped in a RequestBody, since the named parts take bodies
     * rather than Strings. The unnamed vidio part must carry its own form name. Parts go into the
     * body in parameter order, so the file comes last.
     */
    @Multipart
    @POST("pegawai/Upload_vidio/vidio_post")
    Call<ResponseBody> postVidio(
            @Part("kode_gform") RequestBody kodeGForm,
            @Part("judul") RequestBody judul,
            @Part("deskripsi") RequestBody deskripsi,
            @Part MultipartBody.Part vidio
    );

    /**
     * It sends the same parts as postVidio plus kode_vidio first. Because Retrofit skips a null
     * part, passing null for vidio sends the text parts with no file.
     */
    @Multipart
    @POST("pegawai/Upload_vidio/vidio_update")
    Call<ResponseBody> updatevidio(
            @Part("kode_vidio") RequestBody kodevidio,
            @Part("kode_gform") RequestBody kodeGForm,
            @Part("judul") RequestBody judul,
            @Part("deskripsi") RequestBody deskripsi,
            @Part MultipartBody.Part vidio
    );

    /**
     * Removal is a form POST keyed kode_vidio.
     */
    @FormUrlEncoded
    @POST("pegawai/Upload_vidio/vidio_delete")
    Call<ResponseBody> deletevidio(@Field("kode_vidio") String kodevidio);


    /* ============================================================
       ====================== AKUN / PEGAWAI ======================
       ============================================================ */
    @FormUrlEncoded
    @POST("pegawai/akun/dapatkan_profil_pegawai")
    Call<ResponseBody> getProfilPegawai(@Field("id") String id);

    /**
     * Despite using the profile path family, this sends only id to a path ending in _delete.
     */
    @FormUrlEncoded
    @POST("pegawai/akun/dapatkan_profil_pegawai_delete")
    Call<ResponseBody> hapusProfilePegawai(@Field("id") String id);

    /**
     * The parts have the same shape as saveInfo: an unnamed file part that names itself, and the
     * "object" part whose content type comes from the caller's RequestBody.
     */
    @Multipart
    @POST("pegawai/akun/tambah_profil_pegawai")
    Call<ResponseBody> tambahProfilePegawai(
            @Part MultipartBody.Part file,
            @Part("object") RequestBody requestBody
    );

    /**
     * It is identical in shape to tambahProfilePegawai and differs only in the path, so the
     * caller's "object" payload decides which record is updated.
     */
    @Multipart
    @POST("pegawai/akun/memperbarui_profil_pegawai")
    Call<ResponseBody> ubahProfilePegawai(
            @Part MultipartBody.Part file,
            @Part("object") RequestBody requestBody
    );

    /**
     * The employee code goes out under the generic key id.
     */
    @FormUrlEncoded
    @POST("pegawai/akun/pegawai_where")
    Call<ResponseBody> getPegawaiWhere(@Field("id") String id);

    /**
     * The parameter kodeGolonganPegawai is sent as id, not as kode_golongan_pegawai as in
     * getLaporanAbsensiGolongan.
     */
    @FormUrlEncoded
    @POST("pegawai/akun/pegawai_from_golongan")
    Call<ResponseBody> getPegawaiFromGolongan(@Field("id") String kodeGolonganPegawai);

    /**
     * This one-argument overload posts to pegawai/akun, while the three-argument getPegawaiList
     * posts to the kasbon path; the argument count alone picks which endpoint is called.
     */
    @FormUrlEncoded
    @POST("pegawai/akun/pegawai_list")
    Call<ResponseBody> getPegawaiList(@Field("search") String search);

    /**
     * Only a search field is sent; the path is pegawai_gaji_data under pegawai/akun.
     */
    @FormUrlEncoded
    @POST("pegawai/akun/pegawai_gaji_data")
    Call<ResponseBody> getPegawaiGaji(@Field("search") String search);

    /**
     * A GET with no parameters, so nothing but the path identifies the request.
     */
    @GET("pegawai/akun/driver")
    Call<ResponseBody> getDriver();

    /**
     * The same path is also declared as a POST in getKodeAkun; which one runs depends on the
     * method called, not on the path.
     */
    @GET("pegawai/akun/kode_akun")
    Call<ResponseBody> getAkun();

    /**
     * It posts paging fields to the path that getAkun reads with GET, in the order page, term, q.
     */
    @FormUrlEncoded
    @POST("pegawai/akun/kode_akun")
    Call<ResponseBody> getKodeAkun(
            @Field("page") String page,
            @Field("term") String term,
            @Field("q") String q
    );


    /* ============================================================
       ====================== DRIVER  =============================
       ============================================================ */
    @FormUrlEncoded
    @POST("driver/akun/laporan_absen")
    Call<ResponseBody> getLaporanAbsen(@Field("kode_surat_jalan") String kodeSuratJalan);

    /**
     * Coordinates and time are Strings, so the caller formats latitude, longitude, tanggal and jam
     * before sending.
     */
    @FormUrlEncoded
    @POST("driver/akun/absen_driver")
    Call<ResponseBody> postAbsenDriver(
            @Field("kode_surat_jalan") String kodeSuratJalan,
            @Field("tanggal") String tanggal,
            @Field("jam") String jam,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("catatan") String catatan
    );

    /**
     * The four surat jalan list calls that follow send the same three keys (search, tanggal,
     * kode_pegawai) and differ only in path.
     */
    @FormUrlEncoded
    @POST("driver/list_orderan_pembelian/surat_jalan_pembelian_data")
    Call<ResponseBody> getSuratJalanPembelian(
            @Field("search") String search,
            @Field("tanggal") String tanggal,
            @Field("kode_pegawai") String kodePegawai
    );

    /**
     * It mirrors getSuratJalanPembelian but posts to the selesai path.
     */
    @FormUrlEncoded
    @POST("driver/list_orderan_pembelian/surat_jalan_pembelian_selesai_data")
    Call<ResponseBody> getSuratJalanPembelianSelesai(
            @Field("search") String search,
            @Field("tanggal") String tanggal,
            @Field("kode_pegawai") String kodePegawai
    );

    /**
     * It has the same three fields as the pembelian lists but uses the penjualan controller.
     */
    @FormUrlEncoded
    @POST("driver/list_orderan_penjualan/surat_jalan_penjualan_data")
    Call<ResponseBody> getSuratJalanPenjualan(
            @Field("search") String search,
            @Field("tanggal") String tanggal,
            @Field("kode_pegawai") String kodePegawai
    );

    /**
     * It is the selesai variant of getSuratJalanPenjualan, with the same keys.
     */
    @FormUrlEncoded
    @POST("driver/list_orderan_penjualan/surat_jalan_penjualan_selesai_data")
    Call<ResponseBody> getSuratJalanPenjualanSelesai(
            @Field("search") String search,
            @Field("tanggal") String tanggal,
            @Field("kode_pegawai") String kodePegawai
    );

    /**
     * The one key is kode_invoice_penjualan, so the driver lists send an invoice code rather than
     * a surat jalan code here.
     */
    @FormUrlEncoded
    @POST("driver/list_orderan_penjualan/barang_nomor_surat_jalan_penjualan")
    Call<ResponseBody> getBarangNomorSuratJalanPenjualan(@Field("kode_invoice_penjualan") String kodeInvoicePenjualan);

    /**
     * This is the pembelian counterpart of the call above, keyed kode_invoice_pembelian.
     */
    @FormUrlEncoded
    @POST("driver/list_orderan_pembelian/barang_nomor_surat_jalan_pembelian")
    Call<ResponseBody> getBarangNomorSuratJalanPembelian(@Field("kode_invoice_pembelian") String kodeInvoicePembelian);

    /**
     * The parameter noInvoice goes out under the key id.
     */
    @FormUrlEncoded
    @POST("driver/list_orderan_penjualan/konfirmasi_faktur_penjualan")
    Call<ResponseBody> konfirmasiFakturPenjualan(@Field("id") String noInvoice);

    /**
     * It sends the same id as konfirmasiFakturPenjualan plus latitude and longitude as text, so
     * the caller converts coordinates to Strings.
     */
    @FormUrlEncoded
    @POST("driver/list_orderan_penjualan/konfirmasi_barang_penjualan")
    Call<ResponseBody> konfirmasiBarangPenjualan(
            @Field("id") String noInvoice,
            @Field("latitude") String lat,
            @Field("longitude") String lng
    );

    /**
     * It takes one field, id, like konfirmasiFakturPenjualan, but posts to the return path.
     */
    @FormUrlEncoded
    @POST("driver/list_orderan_penjualan/konfirmasi_return_penjualan")
    Call<ResponseBody> konfirmasiReturnPenjualan(@Field("id") String noInvoice);


    /* ============================================================
       ===================== PENJUALAN / ORDER ====================
       ============================================================ */
    @FormUrlEncoded
    @POST("penjualan/invoice_penjualan/invoice_penjualan_data")
    Call<ResponseBody> getInvoicePenjualan(@Field("search") String search);

    /**
     * length is a String field, so a numeric page size must be converted before the call;
     * tipe_tabel is sent unchanged.
     */
    @FormUrlEncoded
    @POST("penjualan/invoice_penjualan/invoice_penjualan_detail")
    Call<ResponseBody> getOrderInvoiceDetail(
            @Field("kode_invoice_penjualan") String kodeInvoice,
            @Field("tipe_tabel") String tipeTabel,
            @Field("length") String length
    );

    /**
     * The paging keys go out in the order page, term, q.
     */
    @FormUrlEncoded
    @POST("penjualan/invoice_penjualan/no_pesanan")
    Call<ResponseBody> getNoPesanan(
            @Field("page") String page,
            @Field("term") String term,
            @Field("q") String q
    );

    /**
     * The whole PostInvoicePenjualan object is serialized by the converter registered on the
     * Retrofit instance. Passing null makes Retrofit throw when building the request, before
     * anything is sent.
     */
    @POST("penjualan/invoice_penjualan/invoice_penjualan")
    Call<ResponseBody> postInvoicePenjualan(@Body PostInvoicePenjualan invoice);

    /**
     * It uses the same body type as postInvoicePenjualan, so the create and update calls share one
     * payload shape and differ only by path.
     */
    @POST("penjualan/invoice_penjualan/invoice_penjualan_update")
    Call<ResponseBody> updateInvoicePenjualan(@Body PostInvoicePenjualan invoice);

    /**
     * Deleting an invoice is a form POST keyed id, unlike the detail row, which is removed with an
     * HTTP DELETE.
     */
    @FormUrlEncoded
    @POST("penjualan/invoice_penjualan/delete_invoice_penjualan")
    Call<ResponseBody> deleteInvoicePenjualan(@Field("id") String id);

    /**
     * The goods code is keyed barang_kode, not kode_barang as in other calls, and the four keys
     * match postOrderPenjualanDetail except the first.
     */
    @FormUrlEncoded
    @POST("penjualan/invoice_penjualan/invoice_penjualan_detail_add")
    Call<ResponseBody> postInvoicePenjualanDetailAdd(
            @Field("kode_invoice_penjualan") String kodeInv,
            @Field("barang_kode") String kodeBarang,
            @Field("kode_pelanggan") String kodePelanggan,
            @Field("kode_satuan") String kodeSatuan
    );

    /**
     * Detail rows are built from an existing order, identified only by kode_order_penjualan.
     */
    @FormUrlEncoded
    @POST("penjualan/invoice_penjualan/invoice_penjualan_detail_add_from_pesanan")
    Call<ResponseBody> postInvoicePenjualanDetailAddFromPesanan(@Field("kode_order_penjualan") String kodeOrder);

    /**
     * One PostDetailInvoice is serialized as the JSON body by the registered converter; a null
     * argument fails before sending.
     */
    @POST("penjualan/invoice_penjualan/invoice_penjualan_detail_update")
    Call<ResponseBody> updateInvoicePenjualanDetail(@Body PostDetailInvoice item);

    /**
     * The detail row is removed by an HTTP DELETE carrying id in a form body; hasBody = true is
     * what lets the form annotation stand.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "penjualan/invoice_penjualan/invoice_penjualan_detail", hasBody = true)
    Call<ResponseBody> deleteInvoicePenjualanDetail(@Field("id") String id);


    /**
     * This three-argument overload posts to penjualan/order_penjualan, while the four-argument one
     * posts to pelanggan/Riwayat_barang and adds kode_pelanggan first.
     */
    @FormUrlEncoded
    @POST("penjualan/order_penjualan/order_penjualan_list")
    Call<ResponseBody> getOrderPenjualan(
            @Field("search") String search,
            @Field("kelompok_wilayah") String kelompokWilayah,
            @Field("tanggal") String tanggal
    );

    /**
     * Only kode_pelanggan is sent, so every filter beyond the customer code lies in the path.
     */
    @FormUrlEncoded
    @POST("penjualan/order_penjualan/order_penjualan_pelanggan")
    Call<ResponseBody> getOrderPenjualanPelanggan(@Field("kode_pelanggan") String kodePelanggan);

    /**
     * Its three keys are the same as getOrderPenjualanDetailTahap2, but it uses the penjualan
     * controller path.
     */
    @FormUrlEncoded
    @POST("penjualan/order_penjualan/barang_order_penjualan_detail")
    Call<ResponseBody> getOrderPenjualanDetail(
            @Field("kode_pelanggan") String kodePelanggan,
            @Field("kode_order_penjualan") String kodeOrderPenjualan,
            @Field("tipe_tabel") String tipeTabel
    );

    /**
     * The order is sent as one serialized PostOrderPenjualan body; the update below reuses the
     * same type.
     */
    @POST("penjualan/order_penjualan/order_penjualan")
    Call<ResponseBody> postOrderPenjualan(@Body PostOrderPenjualan order);

    /**
     * It has the same payload type as postOrderPenjualan and differs only in path.
     */
    @POST("penjualan/order_penjualan/order_penjualan_update")
    Call<ResponseBody> updateOrderPenjualan(@Body PostOrderPenjualan order);

    /**
     * The order is deleted with an HTTP DELETE whose form body holds kode_order_penjualan.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "penjualan/order_penjualan/order_penjualan", hasBody = true)
    Call<ResponseBody> deleteOrderPenjualan(@Field("kode_order_penjualan") String kodeOrderPenjualan);

    /**
     * A detail row is deleted by id through the same DELETE-with-body pattern as the order itself.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "penjualan/order_penjualan/order_penjualan_detail", hasBody = true)
    Call<ResponseBody> deleteOrderPenjualanDetail(@Field("id") String id);

    /**
     * It uses the same four keys as postInvoicePenjualanDetailAdd, including barang_kode, but the
     * first key is kode_order_penjualan.
     */
    @FormUrlEncoded
    @POST("penjualan/order_penjualan/order_penjualan_detail")
    Call<ResponseBody> postOrderPenjualanDetail(
            @Field("kode_order_penjualan") String kodeOrder,
            @Field("barang_kode") String barangKode,
            @Field("kode_pelanggan") String kodePelanggan,
            @Field("kode_satuan") String kodeSatuan
    );

    /**
     * A single PostDetailPenjualan is serialized as the body, the order-side counterpart of
     * updateInvoicePenjualanDetail.
     */
    @POST("penjualan/order_penjualan/order_penjualan_detail_update")
    Call<ResponseBody> updateOrderPenjualanDetail(@Body PostDetailPenjualan item);

    /**
     * Nine fields use kode_ prefixes, such as kode_kelompok1, while getBarangFilterPenjualan sends
     * the same group filters without the prefix. Copying keys between the two would break one of
     * them. Null filters are omitted rather than sent empty.
     */
    @FormUrlEncoded
    @POST("penjualan/order_penjualan/barang_order_penjualan")
    Call<ResponseBody> getBarangOrderPenjualan(
            @Field("kode_kelompok_barang") String kelompokBarang,
            @Field("kode_gudang") String kodeGudang,
            @Field("kode_kelompok1") String kelompok1,
            @Field("kode_kelompok2") String kelompok2,
            @Field("kode_kelompok3") String kelompok3,
            @Field("kode_kelompok4") String kelompok4,
            @Field("query") String query,
            @Field("pricetag") String pricetag,
            @Field("kode_pelanggan") String kodePelanggan
    );

    /**
     * It posts to the penjualan controller even though getAturanPembayaran lists the same kind of
     * code under persediaan/barang.
     */
    @FormUrlEncoded
    @POST("penjualan/order_penjualan/aturan_pembayaran_penjualan")
    Call<ResponseBody> getAturanPembayaranWhere(@Field("kode_aturan_pembayaran") String kodeAturanPembayaran);


    /* ============================================================
       ===================== PIUTANG PELANGGAN ====================
       ============================================================ */
    @GET("pelanggan/piutang_pelanggan/piutang")
    Call<ResponseBody> getPiutang();

    /**
     * The receivable summary is requested by kode_pelanggan alone.
     */
    @FormUrlEncoded
    @POST("pelanggan/piutang_pelanggan/piutang_pelanggan")
    Call<ResponseBody> getPiutangPelanggan(@Field("kode_pelanggan") String kodePelanggan);

    /**
     * It lists entries for one kode_piutang; the same code is needed to add entries with
     * postListPiutang.
     */
    @FormUrlEncoded
    @POST("pelanggan/piutang_pelanggan/list_piutang")
    Call<ResponseBody> getListPiutang(@Field("kode_piutang") String kodePiutang);

    /**
     * nilai is a String, so the caller formats the amount, for example 15000 as "15000".
     */
    @FormUrlEncoded
    @POST("pelanggan/piutang_pelanggan/tambah_list_piutang")
    Call<ResponseBody> postListPiutang(
            @Field("kode_piutang") String kodePiutang,
            @Field("nilai") String nilai
    );

    /**
     * The parameter kodeListPiutang goes out under the key id in a DELETE form body.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "pelanggan/piutang_pelanggan/list_piutang", hasBody = true)
    Call<ResponseBody> deleteListPiutang(@Field("id") String kodeListPiutang);


    /* ============================================================
       ===================== LAPORAN CHECK-IN =====================
       ============================================================ */
    @GET("sales_mobile/laporan_check_in/laporan")
    Call<ResponseBody> getLaporanCheckIn();


    /* ============================================================
       ====================== STOCK OPNAME ========================
       ============================================================ */
    @FormUrlEncoded
    @POST("persediaan/stock_opname/stock_opname_data")
    Call<ResponseBody> getStockOpName(@Field("search") String search);

    /**
     * The opname is identified by kode_stock_opname here, while deleteStockOpNameBarang uses the
     * differently spelled key kode_stockopname.
     */
    @FormUrlEncoded
    @POST("persediaan/stock_opname/stock_opname_barang")
    Call<ResponseBody> getStockOpNameBarang(
            @Field("search") String search,
            @Field("kode_stock_opname") String kodeStockOpname
    );

    /**
     * The nine fields are filters sent in the order declared; the kelompok keys carry the kode_
     * prefix, as in getBarangOrderPenjualan.
     */
    @FormUrlEncoded
    @POST("persediaan/stock_opname/stock_opname_buat_baru")
    Call<ResponseBody> getStockOpNameBuatBaru(
            @Field("search") String search,
            @Field("kode_departemen") String kodeDepartemen,
            @Field("kode_gudang") String kodeGudang,
            @Field("kode_kelompok_barang") String kodeKelompokBarang,
            @Field("kode_pemasok") String kodePemasok,
            @Field("kode_kelompok1") String kodeKelompok1,
            @Field("kode_kelompok2") String kodeKelompok2,
            @Field("kode_kelompok3") String kodeKelompok3,
            @Field("kode_kelompok4") String kodeKelompok4
    );

    /**
     * Only id and keterangan are sent.
     */
    @FormUrlEncoded
    @POST("persediaan/stock_opname/stock_opname_add")
    Call<ResponseBody> addStockOpname(
            @Field("id") String id,
            @Field("keterangan") String keterangan
    );

    /**
     * start is sent as text alongside search, so an offset must be turned into a String first.
     */
    @FormUrlEncoded
    @POST("persediaan/stock_opname/stock_opname_detail")
    Call<ResponseBody> getStockOpnameDetail(
            @Field("search") String search,
            @Field("start") String start
    );

    /**
     * The opname is removed through a form POST keyed id.
     */
    @FormUrlEncoded
    @POST("persediaan/stock_opname/stock_opname_delete")
    Call<ResponseBody> deleteStockOpName(@Field("id") String id);

    /**
     * This is another POST keyed id, sent to the batalkan_penyesuaian path.
     */
    @FormUrlEncoded
    @POST("persediaan/stock_opname/stock_opname_batalkan_penyesuaian")
    Call<ResponseBody> batalkanPenyesuaianStockOpname(@Field("id") String id);

    /**
     * The parameter kode is sent under kode_stockopname, without the underscore used in
     * getStockOpNameBarang.
     */
    @FormUrlEncoded
    @POST("persediaan/stock_opname/stock_opname_barang_delete")
    Call<ResponseBody> deleteStockOpNameBarang(@Field("kode_stockopname") String kode);

    /**
     * The whole adjustment is sent as one serialized PostOpnameSavePenyesuaian; null is rejected
     * by Retrofit before sending.
     */
    @POST("persediaan/stock_opname/stock_opname_save_penyesuaian")
    Call<ResponseBody> stockOpnameSavePenyesuaian(@Body PostOpnameSavePenyesuaian data);


    /* ============================================================
       ===================== JURNAL / GAJI / KAS/KASBON ===========
       ============================================================ */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/jurnal/jurnal_data")
    Call<ResponseBody> getJurnal(@Field("search") String search);

    /**
     * The payroll list sends only a search field, in the same shape as getJurnal.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/gaji/gaji_data")
    Call<ResponseBody> getGaji(@Field("search") String search);

    /**
     * The payroll record is one PostGaji body, removed later by hapusGaji through its
     * id_penggajian.
     */
    @POST("pencatatan_dan_bank/gaji/gaji")
    Call<ResponseBody> simpanGaji(@Body PostGaji request);

    /**
     * A DELETE with a form body keyed id_penggajian; hasBody = true is required for the form
     * annotation.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "pencatatan_dan_bank/gaji/gaji", hasBody = true)
    Call<ResponseBody> hapusGaji(@Field("id_penggajian") String idPenggajian);

    /**
     * The cash-out list sends only search.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kas_keluar/kas_keluar_data")
    Call<ResponseBody> getKasKeluar(@Field("search") String search);

    /**
     * These six keys are reused by editKasKeluar with id added in front, and the same list appears
     * in tambahKasMasuk.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kas_keluar/kas_keluar")
    Call<ResponseBody> tambahKasKeluar(
            @Field("referensi") String referensi,
            @Field("tanggal") String tanggal,
            @Field("keterangan") String keterangan,
            @Field("nominal") String nominal,
            @Field("kode_akun") String kodeAkun,
            @Field("kode_departemen") String kodeDepartemen
    );

    /**
     * The path ends in kas_keluarUpdate, in mixed case, and must stay exactly as written. The
     * fields repeat tambahKasKeluar's after id.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kas_keluar/kas_keluarUpdate")
    Call<ResponseBody> editKasKeluar(
            @Field("id") String id,
            @Field("referensi") String referensi,
            @Field("tanggal") String tanggal,
            @Field("keterangan") String keterangan,
            @Field("nominal") String nominal,
            @Field("kode_akun") String kodeAkun,
            @Field("kode_departemen") String kodeDepartemen
    );

    /**
     * Removal is a form POST keyed id.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kas_keluar/kas_keluar_hapus")
    Call<ResponseBody> hapusKasKeluar(@Field("id") String id);

    /**
     * It has the same shape as getKasKeluar, on the kas_masuk path.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kas_masuk/kas_masuk_data")
    Call<ResponseBody> getKasMasuk(@Field("search") String search);

    /**
     * The field list is identical to tambahKasKeluar, so one form can feed either call and only
     * the method chosen decides the path.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kas_masuk/kas_masuk")
    Call<ResponseBody> tambahKasMasuk(
            @Field("referensi") String referensi,
            @Field("tanggal") String tanggal,
            @Field("keterangan") String keterangan,
            @Field("nominal") String nominal,
            @Field("kode_akun") String kodeAkun,
            @Field("kode_departemen") String kodeDepartemen
    );

    /**
     * The path uses kas_masukUpdate in mixed case, and id comes before the six shared fields.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kas_masuk/kas_masukUpdate")
    Call<ResponseBody> editKasMasuk(
            @Field("id") String id,
            @Field("referensi") String referensi,
            @Field("tanggal") String tanggal,
            @Field("keterangan") String keterangan,
            @Field("nominal") String nominal,
            @Field("kode_akun") String kodeAkun,
            @Field("kode_departemen") String kodeDepartemen
    );

    /**
     * Removal is a form POST keyed id, like hapusKasKeluar.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kas_masuk/kas_masuk_hapus")
    Call<ResponseBody> hapusKasMasuk(@Field("id") String id);

    /**
     * Only a search field is sent.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kasbon/kasbon_data")
    Call<ResponseBody> getKasbon(@Field("search") String search);

    /**
     * This three-argument overload sends term, q, page in that order to the kasbon path, unlike
     * the one-argument getPegawaiList.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kasbon/pegawai_list")
    Call<ResponseBody> getPegawaiList(
            @Field("term") String term,
            @Field("q") String q,
            @Field("page") String page
    );

    /**
     * nominal and tanggal are Strings that the caller formats.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kasbon/kasbon_add")
    Call<ResponseBody> tambahKasbon(
            @Field("kode_pegawai") String kodePegawai,
            @Field("tanggal") String tanggal,
            @Field("nominal") String nominal,
            @Field("keterangan") String keterangan
    );

    /**
     * It sends id first and then the four keys of tambahKasbon, in the same order.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kasbon/kasbonUpdate")
    Call<ResponseBody> editKasbon(
            @Field("id") String id,
            @Field("kode_pegawai") String kodePegawai,
            @Field("tanggal") String tanggal,
            @Field("nominal") String nominal,
            @Field("keterangan") String keterangan
    );

    /**
     * The parameter kodeKasbon is sent under the key id.
     */
    @FormUrlEncoded
    @POST("pencatatan_dan_bank/kasbon/kasbon_hapus")
    Call<ResponseBody> hapusKasbon(@Field("id") String kodeKasbon);


    /* ============================================================
       ====================== PEMASOK / PELANGGAN ================
       ============================================================ */
    @FormUrlEncoded
    @POST("pelanggan/akun/pelanggan_getter")
    Call<ResponseBody> getPelanggan(@Field("search") String search);

    /**
     * It posts to the umum controller rather than pelanggan/akun, keyed kode_pelanggan.
     */
    @FormUrlEncoded
    @POST("umum/umum/pelangganWhere")
    Call<ResponseBody> getPelangganWhere(@Field("kode_pelanggan") String kodePelanggan);

    /**
     * It has one key, kode_pelanggan, on the pelanggan_profil path.
     */
    @FormUrlEncoded
    @POST("pelanggan/akun/pelanggan_profil")
    Call<ResponseBody> getPelangganProfil(@Field("kode_pelanggan") String kodePelanggan);

    /**
     * The paging keys go out in the order page, term, q.
     */
    @FormUrlEncoded
    @POST("pelanggan/akun/pelanggan_list_spinner")
    Call<ResponseBody> getPelangganSpinner(
            @Field("page") String page,
            @Field("term") String term,
            @Field("q") String q
    );

    /**
     * It is keyed by kode_pelanggan, the same as getPelangganProfil, but on the
     * dapatkan_profil_pelanggan path.
     */
    @FormUrlEncoded
    @POST("pelanggan/akun/dapatkan_profil_pelanggan")
    Call<ResponseBody> getProfilePelanggan(@Field("kode_pelanggan") String kodePelanggan);

    /**
     * It has the same file-plus-object multipart shape as the employee profile calls; a null file
     * is skipped.
     */
    @Multipart
    @POST("pelanggan/akun/tambah_profil_pelanggan")
    Call<ResponseBody> tambahProfilePelanggan(
            @Part MultipartBody.Part file,
            @Part("object") RequestBody requestBody
    );

    /**
     * It differs from tambahProfilePelanggan only in path, so the payload itself decides which
     * record changes.
     */
    @Multipart
    @POST("pelanggan/akun/memperbarui_profil_pelanggan")
    Call<ResponseBody> ubahProfilePelanggan(
            @Part MultipartBody.Part file,
            @Part("object") RequestBody requestBody
    );

    /**
     * The customer is removed through a form POST keyed id.
     */
    @FormUrlEncoded
    @POST("pelanggan/akun/hapus_profil_pelanggan")
    Call<ResponseBody> deleteProfilPelanggan(@Field("id") String id);

    /**
     * Only page and q are sent; there is no term key here.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/pemasok")
    Call<ResponseBody> getPemasok(
            @Field("page") String page,
            @Field("q") String q
    );


    /* ============================================================
       ========================= BARANG ===========================
       ============================================================ */
    @FormUrlEncoded
    @POST("persediaan/barang/barang_data")
    Call<ResponseBody> getBarang(
            @Field("search") String search,
            @Field("kode_departemen") String kodeDepartemen,
            @Field("kode_gudang") String kodeGudang,
            @Field("kode_kelompok_barang") String kodeKelompokBarang,
            @Field("kode_pemasok") String kodePemasok,
            @Field("stok") String stok
    );

    /**
     * These keys have no kode_ prefix (kelompok_barang, gudang, kelompok1 and so on), unlike
     * getBarangOrderPenjualan.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/barang_filter_penjualan")
    Call<ResponseBody> getBarangFilterPenjualan(
            @Field("kelompok_barang") String kelompokBarang,
            @Field("gudang") String gudang,
            @Field("kelompok1") String kelompok1,
            @Field("kelompok2") String kelompok2,
            @Field("kelompok3") String kelompok3,
            @Field("kelompok4") String kelompok4
    );

    /**
     * The goods code goes out under the key id.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/barang")
    Call<ResponseBody> getBarangWhere(@Field("id") String kodeBarang);

    /**
     * The history request is keyed kode_barang.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/barang_list_riwayat")
    Call<ResponseBody> getBarangListRiwayat(@Field("kode_barang") String kodeBarang);

    /**
     * alokasiBefore is sent as alokasi_stok and alokasiAfter as alokasi_stok_terakhir, with the
     * goods code keyed id_barang.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/alokasi_stok")
    Call<ResponseBody> alokasiStok(
            @Field("id_barang") String kodeBarang,
            @Field("alokasi_stok") String alokasiBefore,
            @Field("alokasi_stok_terakhir") String alokasiAfter
    );

    /**
     * Despite the get prefix, this POSTs the goods code as id to ubah_persediaan.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/ubah_persediaan")
    Call<ResponseBody> getUbahPersediaan(@Field("id") String kodeBarang);

    /**
     * The multipart shape matches addBarang; only the path separates update from add.
     */
    @Multipart
    @POST("persediaan/barang/barang_update")
    Call<ResponseBody> updateUbahBarang(
            @Part MultipartBody.Part file,
            @Part("object") RequestBody requestBody
    );

    /**
     * The stock change is one serialized PostUbahPersediaan, read beforehand with
     * getUbahPersediaan.
     */
    @POST("persediaan/barang/ubah_persediaan_update")
    Call<ResponseBody> updateUbahPersediaan(@Body PostUbahPersediaan data);

    /**
     * A null file part is skipped, so goods can be added without an image.
     */
    @Multipart
    @POST("persediaan/barang/barang_add")
    Call<ResponseBody> addBarang(
            @Part MultipartBody.Part file,
            @Part("object") RequestBody requestBody
    );

    /**
     * A DELETE with a form body keyed id_barang, the same key alokasiStok uses.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "persediaan/barang/barang", hasBody = true)
    Call<ResponseBody> deleteBarang(@Field("id_barang") String idBarang);


    /* ============================================================
       ===================== KELOMPOK/WILAYAH ======================
       ============================================================ */
    @FormUrlEncoded
    @POST("persediaan/barang/kelompok")
    Call<ResponseBody> getKelompok(
            @Field("indeks") String indeks,
            @Field("page") String page,
            @Field("q") String q
    );

    /**
     * The paging keys go out in the order page, q, term.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/kelompok_wilayah")
    Call<ResponseBody> getKelompokWilayah(
            @Field("page") String page,
            @Field("q") String q,
            @Field("term") String term
    );

    /**
     * Only page and q are sent.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/kelompok_barang")
    Call<ResponseBody> getKelompokBarang(
            @Field("page") String page,
            @Field("q") String q
    );


    /* ============================================================
       ===================== HARGA JUAL PELANGGAN =================
       ============================================================ */
    @FormUrlEncoded
    @POST("pelanggan/akun/dapatkan_harga_jual_pelanggan")
    Call<ResponseBody> getHargaJualPelanggan(
            @Field("search") String search,
            @Field("kode_pelanggan") String kodePelanggan
    );

    /**
     * The path includes a static query string, harga_jual_pelanggan with no value, which Retrofit
     * keeps in the URL while id and kode_barang go in the form body.
     */
    @FormUrlEncoded
    @POST("pelanggan/akun/dapatkan_harga_jual_pelanggan_data?harga_jual_pelanggan")
    Call<ResponseBody> getHargaJualPelangganData(
            @Field("id") String id,
            @Field("kode_barang") String kodeBarang
    );

    /**
     * The whole price record is one serialized PostHargaJualPelanggan; the persediaan-side
     * counterpart uses PostHargaJualPelangganBarang.
     */
    @POST("pelanggan/akun/ubah_harga_jual_pelanggan")
    Call<ResponseBody> updateHargaJualPelanggan(@Body PostHargaJualPelanggan hjp);

    /**
     * Both id and kode_pelanggan are sent, so the caller needs the customer code as well as the
     * row id.
     */
    @FormUrlEncoded
    @POST("pelanggan/akun/hapus_harga_jual_pelanggan")
    Call<ResponseBody> deleteHargaJualPelanggan(
            @Field("id") String id,
            @Field("kode_pelanggan") String kodePelanggan
    );

    /**
     * The keys are search and kode_pelanggan, on the pelanggan/Riwayat_barang controller.
     */
    @FormUrlEncoded
    @POST("pelanggan/Riwayat_barang/surat_jalan_penjualan_data")
    Call<ResponseBody> getSuratJalanPenjualanPelanggan(
            @Field("search") String search,
            @Field("kode_pelanggan") String kodePelanggan
    );

    /**
     * It is the selesai variant of the call above, with the same two keys.
     */
    @FormUrlEncoded
    @POST("pelanggan/Riwayat_barang/surat_jalan_penjualan_data_selesai")
    Call<ResponseBody> getSuratJalanPenjualanPelangganSelesai(
            @Field("search") String search,
            @Field("kode_pelanggan") String kodePelanggan
    );

    /**
     * This four-argument overload puts kode_pelanggan before the three keys of the penjualan
     * overload and posts to a different controller.
     */
    @FormUrlEncoded
    @POST("pelanggan/Riwayat_barang/order_penjualan_list")
    Call<ResponseBody> getOrderPenjualan(
            @Field("kode_pelanggan") String kodePelanggan,
            @Field("search") String search,
            @Field("kelompok_wilayah") String kelompokWilayah,
            @Field("tanggal") String tanggal
    );

    /**
     * Its three keys match getOrderPenjualanDetail exactly; only the path differs.
     */
    @FormUrlEncoded
    @POST("pelanggan/Riwayat_barang/get_barang_order_penjualan_tahap2")
    Call<ResponseBody> getOrderPenjualanDetailTahap2(
            @Field("kode_pelanggan") String kodePelanggan,
            @Field("kode_order_penjualan") String kodeOrderPenjualan,
            @Field("tipe_tabel") String tipeTabel
    );

    /**
     * The parameter kodePelanggan is sent as id and kodeOrderPenjualan as detail, so the keys do
     * not follow the parameter names.
     */
    @FormUrlEncoded
    @POST("pelanggan/Riwayat_barang/get_barang_order_penjualan_tahap1")
    Call<ResponseBody> getOrderPenjualanDetailTahap1(
            @Field("id") String kodePelanggan,
            @Field("detail") String kodeOrderPenjualan
    );

    /**
     * kode_pelanggan comes before search in this call, the reverse of the Riwayat surat jalan
     * calls.
     */
    @FormUrlEncoded
    @POST("pelanggan/Riwayat_barang/invoice_penjualan_data")
    Call<ResponseBody> getInvoicePenjualanPelanggan(
            @Field("kode_pelanggan") String kodePelanggan,
            @Field("search") String search
    );

    /**
     * The rating is looked up by kode_surat_jalan.
     */
    @FormUrlEncoded
    @POST("pelanggan/akun/get_rating")
    Call<ResponseBody> getRating(@Field("kode_surat_jalan") String kodeSuratJalan);

    /**
     * rating_score is a String, so a numeric score must be converted before sending.
     */
    @FormUrlEncoded
    @POST("pelanggan/akun/rating_add")
    Call<ResponseBody> ratingAdd(
            @Field("kode_surat_jalan") String kodeSuratJalan,
            @Field("kode_pegawai") String kodePegawai,
            @Field("kode_pelanggan") String kodePelanggan,
            @Field("rating_score") String ratingScore,
            @Field("deskripsi") String deskripsi
    );

    /**
     * It sends kode_rating first and then the five keys of ratingAdd, in the same order.
     */
    @FormUrlEncoded
    @POST("pelanggan/akun/update_rating")
    Call<ResponseBody> updateRating(
            @Field("kode_rating") String kodeRating,
            @Field("kode_surat_jalan") String kodeSuratJalan,
            @Field("kode_pegawai") String kodePegawai,
            @Field("kode_pelanggan") String kodePelanggan,
            @Field("rating_score") String ratingScore,
            @Field("deskripsi") String deskripsi
    );


    /* ============================================================
       ===================== MASTER / COMBO =======================
       ============================================================ */
    @FormUrlEncoded
    @POST("persediaan/barang/departemen")
    Call<ResponseBody> getDepartemen(
            @Field("page") String page,
            @Field("q") String q
    );

    /**
     * The paging keys go out in the order page, q, term.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/aturan_pembayaran")
    Call<ResponseBody> getAturanPembayaran(
            @Field("page") String page,
            @Field("q") String q,
            @Field("term") String term
    );

    /**
     * Only page and q are sent.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/bonus_barang_spinner")
    Call<ResponseBody> getBonusBarangSpinner(
            @Field("page") String page,
            @Field("q") String q
    );

    /**
     * Only page and q are sent.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/pajak")
    Call<ResponseBody> getPajak(
            @Field("page") String page,
            @Field("q") String q
    );

    /**
     * A GET with no parameters.
     */
    @GET("persediaan/barang/satuan")
    Call<ResponseBody> getSatuan();

    /**
     * The paging keys go out in the order page, term, q, unlike getAturanPembayaran's page, q,
     * term.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/satuan_dasar")
    Call<ResponseBody> getSatuanDasar(
            @Field("page") String page,
            @Field("term") String term,
            @Field("q") String q
    );

    /**
     * Only page and q are sent.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/gudang")
    Call<ResponseBody> getGudang(
            @Field("page") String page,
            @Field("q") String q
    );

    /**
     * The conversion units are requested by kode_satuan_dasar alone.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/satuan_konversi")
    Call<ResponseBody> getSatuanKonversi(@Field("kode_satuan_dasar") String kodeSatuanDasar);

    /**
     * It sends kode_satuan_dasar plus page and q, so a base unit must be chosen first.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/satuan_laporan")
    Call<ResponseBody> getSatuanLaporan(
            @Field("kode_satuan_dasar") String kodeSatuanDasar,
            @Field("page") String page,
            @Field("q") String q
    );

    /**
     * A GET with no parameters on golongan_pelanggan; getGolonganPelanggan2 POSTs paging fields to
     * a separate spinner path.
     */
    @GET("persediaan/barang/golongan_pelanggan")
    Call<ResponseBody> getGolonganPelanggan();

    /**
     * The paging keys go out in the order page, q, term.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/golongan_pelanggan_spinner")
    Call<ResponseBody> getGolonganPelanggan2(
            @Field("page") String page,
            @Field("q") String q,
            @Field("term") String term
    );

    /**
     * The paging keys go out in the order page, q, term.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/golongan_pegawai")
    Call<ResponseBody> getGolonganPegawai(
            @Field("page") String page,
            @Field("q") String q,
            @Field("term") String term
    );

    /**
     * It adds tipe_waktu_kerja after the usual paging fields.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/waktu_kerja")
    Call<ResponseBody> getWaktuKerja(
            @Field("page") String page,
            @Field("q") String q,
            @Field("term") String term,
            @Field("tipe_waktu_kerja") String tipeWaktuKerja
    );

    /**
     * The order here is term, q, page, reversed from most spinner calls, so check the argument
     * order at call sites.
     */
    @FormUrlEncoded
    @POST("umum/umum/hak_akses")
    Call<ResponseBody> hakAkses(
            @Field("term") String term,
            @Field("q") String q,
            @Field("page") String page
    );

    /**
     * Only id is sent.
     */
    @FormUrlEncoded
    @POST("umum/umum/get_hak_akses")
    Call<ResponseBody> getHakAkses(@Field("id") String id);


    /* ============================================================
       ============================ UMUM ==========================
       ============================================================ */
    @FormUrlEncoded
    @POST("umum/umum/cabangWhere")
    Call<ResponseBody> getCabangWhere(@Field("kode_cabang") String kodeCabang);

    /**
     * The order is looked up by nomor_surat_jalan, not by an order code.
     */
    @FormUrlEncoded
    @POST("umum/umum/order_penjualanWhere")
    Call<ResponseBody> getOrderPenjualanWhere(@Field("nomor_surat_jalan") String nomorSuratJalan);

    /**
     * The path list has no controller segment, so it resolves directly under the base URL; the id
     * is sent in a DELETE form body.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "list", hasBody = true)
    Call<ResponseBody> deleteList(@Field("id") String id);

    /**
     * Like deleteList, its path retur sits directly under the base URL.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "retur", hasBody = true)
    Call<ResponseBody> deleteRetur(@Field("id") String id);


    /* ============================================================
       ===================== OUTLET / SALES MOBILE =================
       ============================================================ */
    @GET("sales_mobile/lokasi_outlet/outlet")
    Call<ResponseBody> getOutlet();

    /**
     * The order here is term, q, page.
     */
    @FormUrlEncoded
    @POST("sales_mobile/jadwal_kunjungan/outlet_list")
    Call<ResponseBody> getOutletList(
            @Field("term") String term,
            @Field("q") String q,
            @Field("page") String page
    );

    /**
     * Twelve String fields are sent in the order declared; latitude and longitude are formatted as
     * text by the caller, and null values are omitted.
     */
    @FormUrlEncoded
    @POST("sales_mobile/lokasi_outlet/outlet")
    Call<ResponseBody> postOutlet(
            @Field("nama_outlet") String namaOutlet,
            @Field("alamat") String alamat,
            @Field("kota") String kota,
            @Field("provinsi") String provinsi,
            @Field("kode_pos") String kodePos,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("deskripsi") String deskripsi,
            @Field("waktu_operasional") String waktuOperasional,
            @Field("nomor_telepon") String nomorTelepon,
            @Field("email") String email,
            @Field("kode_cabang") String kodeCabang
    );

    /**
     * The parameter kodeCabang is sent under the key kode_pegawai.
     */
    @FormUrlEncoded
    @POST("sales_mobile/jadwal_kunjungan/jadwal_kunjungan_data")
    Call<ResponseBody> getJadwalKunjungan(
            @Field("search") String search,
            @Field("kode_pegawai") String kodeCabang
    );

    /**
     * It adds tanggal between search and kode_pegawai compared with getJadwalKunjungan.
     */
    @FormUrlEncoded
    @POST("sales_mobile/jadwal_kunjungan/jadwal_kunjungan_awal")
    Call<ResponseBody> getJadwalKunjunganAwal(
            @Field("search") String search,
            @Field("tanggal") String tanggal,
            @Field("kode_pegawai") String kodePegawai
    );

    /**
     * The visit to mark is identified only by id.
     */
    @FormUrlEncoded
    @POST("sales_mobile/jadwal_kunjungan/jadwal_kunjungan_selesai")
    Call<ResponseBody> selesaiJadwalKunjungan(@Field("id") String id);

    /**
     * It uses the same file-plus-object multipart shape as the profile calls; a null file is
     * skipped.
     */
    @Multipart
    @POST("sales_mobile/jadwal_kunjungan/jadwal_kunjungan")
    Call<ResponseBody> postJadwalKunjungan(
            @Part MultipartBody.Part file,
            @Part("object") RequestBody requestBody
    );

    /**
     * The path ends in jadwal_kunjunganUpdate, in mixed case; the parts match postJadwalKunjungan.
     */
    @Multipart
    @POST("sales_mobile/jadwal_kunjungan/jadwal_kunjunganUpdate")
    Call<ResponseBody> updateJadwalKunjungan(
            @Part MultipartBody.Part file,
            @Part("object") RequestBody requestBody
    );

    /**
     * A DELETE with an id form body, on the same path that postJadwalKunjungan uses for POST.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "sales_mobile/jadwal_kunjungan/jadwal_kunjungan", hasBody = true)
    Call<ResponseBody> deleteJadwalKunjungan(@Field("id") String id);

    /**
     * The report text goes under laporan for the visit in kode_kunjungan.
     */
    @FormUrlEncoded
    @POST("sales_mobile/jadwal_kunjungan/buat_laporan")
    Call<ResponseBody> buatLaporanJadwalKunjungan(
            @Field("kode_kunjungan") String kodeKunjungan,
            @Field("laporan") String laporan
    );

    /**
     * This uses the path that getOutlet reads with GET and postOutlet writes with POST, here as a
     * DELETE with an id body.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "sales_mobile/lokasi_outlet/outlet", hasBody = true)
    Call<ResponseBody> deleteOutlet(@Field("id") String id);

    /**
     * The path ends in outletUpdate, and id precedes the twelve fields of postOutlet in the same
     * order.
     */
    @FormUrlEncoded
    @POST("sales_mobile/lokasi_outlet/outletUpdate")
    Call<ResponseBody> updateOutlet(
            @Field("id") String id,
            @Field("nama_outlet") String namaOutlet,
            @Field("alamat") String alamat,
            @Field("kota") String kota,
            @Field("provinsi") String provinsi,
            @Field("kode_pos") String kodePos,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("deskripsi") String deskripsi,
            @Field("waktu_operasional") String waktuOperasional,
            @Field("nomor_telepon") String nomorTelepon,
            @Field("email") String email,
            @Field("kode_cabang") String kodeCabang
    );


    /* ============================================================
       =========================== HARGA JUAL UMUM ===============
       ============================================================ */
    @FormUrlEncoded
    @POST("persediaan/barang/harga_jual_pelanggan")
    Call<ResponseBody> getHargaJualPelanggan(
            @Field("kode_barang") String kodeBarang,
            @Field("kode_kelompok_wilayah") String kodeKelompokWilayah,
            @Field("kode_golongan_pelanggan") String kodeGolonganPelanggan
    );

    /**
     * Like getHargaJualPelangganData, the path carries a static harga_jual_pelanggan query
     * alongside the form fields id and kode_pelanggan.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/harga_jual_pelanggan_barang?harga_jual_pelanggan")
    Call<ResponseBody> getBarangHargaJualPelanggan(
            @Field("id") String id,
            @Field("kode_pelanggan") String kodePelanggan
    );

    /**
     * The price record goes out as one serialized PostHargaJualPelangganBarang; a null argument
     * fails before sending.
     */
    @POST("persediaan/barang/harga_jual_pelanggan_ubah")
    Call<ResponseBody> ubahHargaJualPelanggan(@Body PostHargaJualPelangganBarang hjp);

    /**
     * Both id and kode_barang are sent; the pelanggan-side delete sends kode_pelanggan instead.
     */
    @FormUrlEncoded
    @POST("persediaan/barang/harga_jual_pelanggan_hapus")
    Call<ResponseBody> deleteHargaJualPelangganBarang(
            @Field("id") String id,
            @Field("kode_barang") String kodeBarang
    );


    /* ============================================================
       =========================== PRICE LIST =====================
       ============================================================ */
    @FormUrlEncoded
    @POST("persediaan/price_list/price_list_data")
    Call<ResponseBody> getPriceList(@Field("search") String search);

    /**
     * One PostPriceList is serialized as the body and later removed by deletePriceList through
     * id_price_list.
     */
    @POST("persediaan/price_list/price_list")
    Call<ResponseBody> postPriceList(@Body PostPriceList data);

    /**
     * A DELETE whose form body carries id_price_list.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "persediaan/price_list/price_list", hasBody = true)
    Call<ResponseBody> deletePriceList(@Field("id_price_list") String idPriceList);

    /**
     * The keys are search and kode_kelompok_barang.
     */
    @FormUrlEncoded
    @POST("persediaan/price_list/barang_kelompok_barang")
    Call<ResponseBody> getBarangKelompok(
            @Field("search") String search,
            @Field("kode_kelompok_barang") String kodeKelompokBarang
    );

    /**
     * The paging keys go out in the order page, term, q.
     */
    @FormUrlEncoded
    @POST("persediaan/price_list/satuan_data")
    Call<ResponseBody> getSatuanData(
            @Field("page") String page,
            @Field("term") String term,
            @Field("q") String q
    );

    /**
     * The parameter kodeSatuan is sent under the key id.
     */
    @FormUrlEncoded
    @POST("persediaan/price_list/satuan_konversi_data")
    Call<ResponseBody> getSatuanKonversiPriceList(@Field("id") String kodeSatuan);


    /* ============================================================
       =================== LOGISTIK / MARKETING ==================
       ============================================================ */
    @FormUrlEncoded
    @POST("logistik/logistik_kegiatan/index_get")
    Call<ResponseBody> getLogistikKegiatan(
            @Field("search[value]") String sValue,
            @Field("kode_kegiatan") String kodeKegiatan,
            @Field("kode_pegawai") String kodePegawai
    );

    /**
     * Each parameter name differs from its key: namaKegiatan is sent as kegiatan, kodePosisi as
     * posisi and kodeTujuan as tujuan.
     */
    @FormUrlEncoded
    @POST("logistik/logistik_kegiatan/index_post")
    Call<ResponseBody> postLogistikKegiatan(
            @Field("kegiatan") String namaKegiatan,
            @Field("posisi") String kodePosisi,
            @Field("tujuan") String kodeTujuan,
            @Field("tanggal") String tanggal,
            @Field("status") String status
    );

    /**
     * It sends kode_kegiatan first and then the same five keys as postLogistikKegiatan.
     */
    @FormUrlEncoded
    @POST("logistik/logistik_kegiatan/index_update")
    Call<ResponseBody> updateLogistikKegiatan(
            @Field("kode_kegiatan") String kodeKegiatan,
            @Field("kegiatan") String namaKegiatan,
            @Field("posisi") String kodePosisi,
            @Field("tujuan") String kodeTujuan,
            @Field("tanggal") String tanggal,
            @Field("status") String status
    );

    /**
     * Removal is a form POST keyed kode_kegiatan.
     */
    @FormUrlEncoded
    @POST("logistik/logistik_kegiatan/index_delete")
    Call<ResponseBody> deleteLogistikKegiatan(@Field("kode_kegiatan") String kodeKegiatan);

    /**
     * Only kode_kegiatan and status are sent.
     */
    @FormUrlEncoded
    @POST("logistik/logistik_kegiatan/selesai")
    Call<ResponseBody> selesaiLogistikKegiatan(
            @Field("kode_kegiatan") String kodeKegiatan,
            @Field("status") String status
    );

    /**
     * kegiatan is sent after the paging keys page, term, q.
     */
    @FormUrlEncoded
    @POST("logistik/logistik_toko/index_get_select2")
    Call<ResponseBody> getTokoList2(
            @Field("page") String page,
            @Field("term") String term,
            @Field("q") String q,
            @Field("kegiatan") String kegiatan
    );

    /**
     * The paging keys go out in the order page, term, q.
     */
    @FormUrlEncoded
    @POST("logistik/logistik_tujuan/index_get_select2")
    Call<ResponseBody> getTujuanList2(
            @Field("page") String page,
            @Field("term") String term,
            @Field("q") String q
    );

    /**
     * It uses the bracketed search[value] key, percent-encoded in the body; the parameter
     * kodeKegiatanLogistik is sent as kode_kehadiran_logistik.
     */
    @FormUrlEncoded
    @POST("logistik/kehadiran_logistik/index_get")
    Call<ResponseBody> getKehadiranLogistik(
            @Field("search[value]") String sValue,
            @Field("kode_kehadiran_logistik") String kodeKegiatanLogistik
    );

    /**
     * Time and coordinates are Strings the caller formats; jenis is sent as given.
     */
    @FormUrlEncoded
    @POST("logistik/kehadiran_logistik/index_post")
    Call<ResponseBody> postKehadiranLogistik(
            @Field("kode_kegiatan") String kodeKegiatan,
            @Field("tanggal") String tanggal,
            @Field("waktu") String waktu,
            @Field("latitude") String latitude,
            @Field("longitude") String longitude,
            @Field("jenis") String jenis
    );

    /**
     * The parameter name says kegiatan, but the key is kode_kehadiran_logistik.
     */
    @FormUrlEncoded
    @POST("logistik/kehadiran_logistik/index_delete")
    Call<ResponseBody> deleteKehadiranLogistik(@Field("kode_kehadiran_logistik") String kodeKegiatanLogistik);

    /**
     * The five text values must already be RequestBody parts; the image comes last and must carry
     * its own form name. Because Retrofit skips a null part, a null gambar sends the text parts
     * alone.
     */
    @Multipart
    @POST("logistik/foto_bukti_barang/index_post")
    Call<ResponseBody> postFotoBukti(
            @Part("kode_kegiatan") RequestBody kodeLogistikKegiatan,
            @Part("kode_toko") RequestBody kodeLogistikToko,
            @Part("keterangan") RequestBody keterangan,
            @Part("latitude") RequestBody latitude,
            @Part("longitude") RequestBody longitude,
            @Part MultipartBody.Part gambar
    );
}
