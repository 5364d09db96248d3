/*
 * Part of the backend stand-in (see Server): the account settings. Customers (pelanggan/akun: add, update and
 * delete a profile with its photo and, on adding, a sign-in account), a customer's own selling prices per item
 * (harga_jual_pelanggan, one row per customer and item, with its wholesale/bonus tiers in grosir_bonus and its
 * bonus items in bonus_barang, rows that carry the price's kode_harga_jual_pelanggan), and the employees' writes
 * (pegawai/akun: add with a sign-in account, update, delete). Works on the tables of Akun (pelanggan, pegawai,
 * pengguna, hak_akses) and Umum (barang); seeds nothing (the stock module seeds the price tables).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PengaturanAkun {
    static final String[] PELANGGAN = {"pelanggan_kode", "kode_golongan_pelanggan", "nama_pelanggan", "jenis",
            "kontak_person", "jabatan", "telepon", "hp", "email", "website", "batas_kredit_per_faktur",
            "batas_kredit_seluruh_faktur", "batas_faktur", "kode_aturan_pembayaran", "kode_kelompok_wilayah",
            "kode_pos", "alamat", "catatan"};
    static final String[] PEGAWAI = {"pegawai_kode", "kode_golongan_pegawai", "nama_pegawai", "jabatan",
            "tanggal_awal_kerja", "telepon", "hp", "email", "kode_kelompok_wilayah", "kode_pos", "alamat", "catatan",
            "tipe_waktu_kerja", "kode_waktu_kerja", "gaji_pokok", "periode_gajian", "waktu_gajian", "hari_tertentu",
            "tanggal_tertentu", "gaji_lembur"};
    /** The settings of a customer price as the app sends and reads them. */
    static final String[] HARGA = {"harga_jual", "grosir_bonus_aktif", "grosir_bonus_status", "grosir_bonus_expired",
            "grosir_bonus_hasexpired", "diskon_produk_aktif", "diskon_produk_status", "diskon_produk",
            "diskon_produk_expired", "diskon_produk_hasexpired", "bonus_barang_aktif", "bonus_barang_status",
            "bonus_barang_expired", "bonus_barang_hasexpired"};
    static final String[] GROSIR = {"tipe", "dari", "sampai", "harga_satuan", "diskon", "harga_seluruh_dari",
            "harga_seluruh_sampai"};

    static void register(Server server) {
        Store store = server.store;

        server.route("POST", "pelanggan/akun/tambah_profil_pelanggan", r -> {
            JsonObject form = r.object();
            String salah = wajib(form, "nama_pelanggan", "Nama pelanggan");
            if (salah == null) salah = cekAkun(store, form, false);
            if (salah != null) return Response.message(400, salah);
            JsonObject row = new JsonObject();
            row.addProperty("kode_pelanggan", store.nextCode("pelanggan", "kode_pelanggan", "PLG", 3));
            isi(server, r, form, row, PELANGGAN, true);
            row.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            store.insert("pelanggan", "id_pelanggan", row);
            JsonObject hakAkses = store.find("hak_akses", "nama_hak_akses", "Pelanggan");
            form.addProperty("kode_hak_akses", hakAkses == null ? "" : Store.text(hakAkses, "kode_hak_akses"));
            buatAkun(store, r, form, "kode_pelanggan", Store.text(row, "kode_pelanggan"));
            return Response.data("Data pelanggan berhasil ditambahkan");
        });

        server.route("POST", "pelanggan/akun/memperbarui_profil_pelanggan", r -> {
            JsonObject form = r.object();
            JsonObject row = store.find("pelanggan", "kode_pelanggan", Store.text(form, "id"));
            if (row == null) return Response.message(404, "Data pelanggan tidak ditemukan");
            String salah = wajib(form, "nama_pelanggan", "Nama pelanggan");
            if (salah != null) return Response.message(400, salah);
            isi(server, r, form, row, PELANGGAN, false);
            return Response.data("Data pelanggan berhasil diperbarui");
        });

        server.route("POST", "pelanggan/akun/hapus_profil_pelanggan", r -> {
            if (!store.delete("pelanggan", "kode_pelanggan", r.get("id"))) {
                return Response.message(404, "Data pelanggan tidak ditemukan");
            }
            store.delete("pengguna", "kode_pelanggan", r.get("id"));
            for (JsonObject harga : store.where("harga_jual_pelanggan", "kode_pelanggan", r.get("id"))) {
                store.delete("grosir_bonus", "kode_harga_jual_pelanggan", Store.text(harga, "kode_harga_jual_pelanggan"));
                store.delete("bonus_barang", "kode_harga_jual_pelanggan", Store.text(harga, "kode_harga_jual_pelanggan"));
            }
            store.delete("harga_jual_pelanggan", "kode_pelanggan", r.get("id"));
            return Response.data("Data pelanggan berhasil dihapus");
        });

        server.route("POST", "pegawai/akun/tambah_profil_pegawai", r -> {
            JsonObject form = r.object();
            String salah = wajib(form, "nama_pegawai", "Nama pegawai");
            if (salah == null) salah = cekAkun(store, form, true);
            if (salah != null) return Response.message(400, salah);
            JsonObject row = new JsonObject();
            row.addProperty("kode_pegawai", store.nextCode("pegawai", "kode_pegawai", "PEG", 3));
            isi(server, r, form, row, PEGAWAI, true);
            row.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            store.insert("pegawai", "id_pegawai", row);
            buatAkun(store, r, form, "kode_pegawai", Store.text(row, "kode_pegawai"));
            return Response.data("Data pegawai berhasil ditambahkan");
        });

        // The edit form has no account tab; the account fields it sends are left alone (an account is made on adding).
        server.route("POST", "pegawai/akun/memperbarui_profil_pegawai", r -> {
            JsonObject form = r.object();
            JsonObject row = store.find("pegawai", "kode_pegawai", Store.text(form, "id"));
            if (row == null) return Response.message(404, "Data pegawai tidak ditemukan");
            String salah = wajib(form, "nama_pegawai", "Nama pegawai");
            if (salah != null) return Response.message(400, salah);
            isi(server, r, form, row, PEGAWAI, false);
            return Response.data("Data pegawai berhasil diperbarui");
        });

        server.route("POST", "pegawai/akun/dapatkan_profil_pegawai_delete", r -> {
            if (!store.delete("pegawai", "kode_pegawai", r.get("id"))) {
                return Response.message(404, "Data pegawai tidak ditemukan");
            }
            store.delete("pengguna", "kode_pegawai", r.get("id"));
            return Response.data("Data pegawai berhasil dihapus");
        });

        // The items with the customer's price of each (JSON null when the customer has none).
        server.route("POST", "pelanggan/akun/dapatkan_harga_jual_pelanggan", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.where("barang", b -> Store.contains(b, r.get("search"), "barang_kode", "alias", "deskripsi"))) {
                JsonObject barang = Umum.barang(store, row, "");
                JsonObject harga = harga(store, r.get("kode_pelanggan"), Store.text(row, "kode_barang"));
                barang.add("harga_jual_pelanggan", harga == null ? JsonNull.INSTANCE : harga);
                rows.add(barang);
            }
            return Response.list(rows);
        });

        // One item's price rules for the customer; without a customer price, the item's own price and nothing active.
        server.route("POST", "pelanggan/akun/dapatkan_harga_jual_pelanggan_data", r -> {
            JsonObject pelanggan = store.find("pelanggan", "kode_pelanggan", r.get("id"));
            JsonObject barang = store.find("barang", "kode_barang", r.get("kode_barang"));
            if (pelanggan == null || barang == null) return Response.message(404, "Data tidak ditemukan");
            JsonObject harga = harga(store, r.get("id"), r.get("kode_barang"));
            JsonObject isi = new JsonObject();
            isi.addProperty("harga_jual_satuan", Store.text(barang, "harga_jual"));
            for (String key : HARGA) {
                String bawaan = key.equals("harga_jual") ? Store.text(barang, "harga_jual")
                        : key.endsWith("_aktif") || key.endsWith("_status") ? "N"
                        : key.endsWith("_hasexpired") ? "sesuaikan" : key.equals("diskon_produk") ? "0" : "";
                isi.addProperty(key, harga == null ? bawaan : Store.text(harga, key));
            }
            JsonObject data = pelanggan.deepCopy();
            data.add("harga_jual_pelanggan", isi);
            String kodeHarga = harga == null ? null : Store.text(harga, "kode_harga_jual_pelanggan");
            data.add("grosir_bonus", Store.array(store.where("grosir_bonus", t -> Store.text(t, "kode_harga_jual_pelanggan").equals(kodeHarga))));
            data.add("bonus_barang", Store.array(store.where("bonus_barang", t -> Store.text(t, "kode_harga_jual_pelanggan").equals(kodeHarga))));
            return Response.data(data);
        });

        // The same settings, tiers and bonus items for every item ticked (kode_barang); the tiers and bonus items
        // come as columns ({"dari": [...], ...}) and replace the price's rows.
        server.route("POST", "pelanggan/akun/ubah_harga_jual_pelanggan", r -> {
            String kodePelanggan = r.get("id");
            if (store.find("pelanggan", "kode_pelanggan", kodePelanggan) == null) {
                return Response.message(404, "Data pelanggan tidak ditemukan");
            }
            JsonElement kodeBarang = r.json.get("kode_barang");
            if (kodeBarang == null || !kodeBarang.isJsonArray() || kodeBarang.getAsJsonArray().size() == 0) {
                return Response.message(400, "Pilih barang terlebih dahulu");
            }
            if (r.get("harga_jual").isEmpty()) return Response.message(400, "Harga jual pelanggan wajib diisi");
            for (JsonElement kode : kodeBarang.getAsJsonArray()) {
                JsonObject row = harga(store, kodePelanggan, kode.getAsString());
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("kode_harga_jual_pelanggan", store.nextCode("harga_jual_pelanggan", "kode_harga_jual_pelanggan", "HJP", 3));
                    row.addProperty("kode_barang", kode.getAsString());
                    row.addProperty("kode_pelanggan", kodePelanggan);
                    row.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
                    row.addProperty("added", Umum.sekarang());
                    store.insert("harga_jual_pelanggan", "id_harga_jual_pelanggan", row);
                }
                for (String key : HARGA) row.addProperty(key, key.endsWith("_expired") ? tanggal(r.get(key)) : r.get(key));
                row.addProperty("updated", Umum.sekarang());
                String kodeHarga = Store.text(row, "kode_harga_jual_pelanggan");
                store.delete("grosir_bonus", "kode_harga_jual_pelanggan", kodeHarga);
                store.delete("bonus_barang", "kode_harga_jual_pelanggan", kodeHarga);
                JsonObject kolom = objek(r.json, "grosir_bonus");
                for (int i = 0; i < jumlah(kolom, "tipe"); i++) {
                    JsonObject tingkat = baris(kode.getAsString(), kodeHarga, kolom, i);
                    for (String key : GROSIR) tingkat.addProperty(key, sel(kolom, key, i));
                    store.insert("grosir_bonus", "id_grosir_bonus", tingkat);
                }
                kolom = objek(r.json, "bonus_barang");
                for (int i = 0; i < jumlah(kolom, "kode_barang"); i++) {
                    JsonObject bonus = baris(kode.getAsString(), kodeHarga, kolom, i);
                    bonus.addProperty("kode_barang_bonus", sel(kolom, "kode_barang", i));
                    bonus.addProperty("dari", sel(kolom, "dari", i));
                    bonus.addProperty("sampai", sel(kolom, "sampai", i));
                    JsonObject barang = store.find("barang", "kode_barang", sel(kolom, "kode_barang", i));
                    bonus.addProperty("deskripsi", barang == null ? "" : Store.text(barang, "deskripsi"));
                    store.insert("bonus_barang", "id_bonus_barang", bonus);
                }
            }
            return Response.data("Harga jual pelanggan berhasil disimpan");
        });

        server.route("POST", "pelanggan/akun/hapus_harga_jual_pelanggan", r -> {
            boolean ada = store.table("harga_jual_pelanggan").removeIf(h -> r.get("id").equals(Store.text(h, "kode_harga_jual_pelanggan"))
                    && r.get("kode_pelanggan").equals(Store.text(h, "kode_pelanggan")));
            if (!ada) return Response.message(404, "Data tidak ditemukan");
            store.delete("grosir_bonus", "kode_harga_jual_pelanggan", r.get("id"));
            store.delete("bonus_barang", "kode_harga_jual_pelanggan", r.get("id"));
            return Response.data("Harga jual pelanggan berhasil dihapus");
        });
    }

    /** A tier or bonus item row of a customer price, with the "added" sent for row i (or now). */
    static JsonObject baris(String kodeBarang, String kodeHarga, JsonObject kolom, int i) {
        JsonObject row = new JsonObject();
        row.addProperty("kode_barang", kodeBarang);
        row.addProperty("kode_harga_jual_pelanggan", kodeHarga);
        row.addProperty("added", sel(kolom, "added", i).isEmpty() ? Umum.sekarang() : sel(kolom, "added", i));
        return row;
    }

    /** The customer's price row of an item, or null. */
    static JsonObject harga(Store store, String kodePelanggan, String kodeBarang) {
        List<JsonObject> rows = store.where("harga_jual_pelanggan", h -> kodePelanggan.equals(Store.text(h, "kode_pelanggan"))
                && kodeBarang.equals(Store.text(h, "kode_barang")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Copies the keys sent in the form's "object" into the row (a new row gets "" for those not sent), dates as
     * yyyy-MM-dd; the photo is the file picked, else none when hapus_foto is "1".
     */
    static void isi(Server server, Request r, JsonObject form, JsonObject row, String[] keys, boolean baru) {
        for (String key : keys) {
            if (form.has(key) && !form.get(key).isJsonNull()) {
                row.addProperty(key, key.startsWith("tanggal_awal") ? tanggal(Store.text(form, key)) : Store.text(form, key));
            } else if (baru) {
                row.addProperty(key, "");
            }
        }
        // The employee form names the photo ("foto") only when one was picked, otherwise the file it sends is the
        // current photo again; the customer form names none, so a file it sends is the photo.
        Request.Part foto = r.file("foto");
        if (foto != null && (keys == PELANGGAN || !Store.text(form, "foto").isEmpty())) {
            row.addProperty("foto", server.upload(foto));
        } else if (baru || Store.text(form, "hapus_foto").equals("1")) {
            row.addProperty("foto", "");
        }
    }

    static String wajib(JsonObject form, String key, String nama) {
        return Store.text(form, key).trim().isEmpty() ? nama + " wajib diisi" : null;
    }

    /** What is wrong with the sign-in account asked for (buat_akun "Y"), or null. */
    static String cekAkun(Store store, JsonObject form, boolean hakAkses) {
        if (!Store.text(form, "buat_akun").equals("Y")) return null;
        if (Store.text(form, "nama_pengguna").trim().isEmpty()) return "Nama pengguna wajib diisi";
        if (store.find("pengguna", "nama_pengguna", Store.text(form, "nama_pengguna").toLowerCase()) != null) return "Nama pengguna sudah dipakai";
        if (Store.text(form, "sandi").isEmpty()) return "Kata sandi wajib diisi";
        if (!Store.text(form, "sandi").equals(Store.text(form, "konfirmasi_sandi"))) return "Konfirmasi kata sandi tidak sama";
        if (hakAkses && Store.text(form, "kode_hak_akses").isEmpty()) return "Hak akses wajib dipilih";
        return null;
    }

    /**
     * The pengguna row of a new customer or employee, when a sign-in account was asked for. Its user name and password
     * are stored lower-cased, as Profil stores them, since the app signs in with both lower-cased.
     */
    static void buatAkun(Store store, Request r, JsonObject form, String kodeKey, String kode) {
        if (!Store.text(form, "buat_akun").equals("Y")) return;
        JsonObject pengguna = new JsonObject();
        pengguna.addProperty("kode_pengguna", store.nextCode("pengguna", "kode_pengguna", "PGN", 3));
        pengguna.addProperty("nama_pengguna", Store.text(form, "nama_pengguna").toLowerCase());
        pengguna.addProperty("sandi", Store.text(form, "sandi").toLowerCase());
        pengguna.addProperty("kode_hak_akses", Store.text(form, "kode_hak_akses"));
        pengguna.add("kode_pegawai", JsonNull.INSTANCE);
        pengguna.add("kode_pelanggan", JsonNull.INSTANCE);
        pengguna.addProperty(kodeKey, kode);
        pengguna.addProperty("oleh", Store.text(r.user, "nama_pengguna"));
        pengguna.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
        pengguna.addProperty("added", Umum.sekarang());
        pengguna.addProperty("updated", Umum.sekarang());
        pengguna.addProperty("halaman_awal", "dashboard");
        store.insert("pengguna", "id_pengguna", pengguna);
    }

    /** dd-MM-yyyy[ time] as yyyy-MM-dd[ time]; the zero date "00-00-0000 ..." as none. */
    static String tanggal(String text) {
        return text.startsWith("00-00-0000") || text.startsWith("0000-00-00") ? "" : Umum.tanggal(text);
    }

    static JsonObject objek(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    static int jumlah(JsonObject kolom, String key) {
        JsonElement value = kolom.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray().size() : 0;
    }

    /** Row i of a column, "" when absent or null. */
    static String sel(JsonObject kolom, String key, int i) {
        JsonElement value = kolom.get(key);
        if (value == null || !value.isJsonArray() || i >= value.getAsJsonArray().size()) return "";
        JsonElement item = value.getAsJsonArray().get(i);
        return item.isJsonNull() ? "" : item.getAsString();
    }
}
