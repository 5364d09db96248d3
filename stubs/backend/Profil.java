/*
 * Part of the backend stand-in (see Server): the signed-in employee's own profile (profil/profil/*): reading it,
 * saving the general info with the photo, the address, the user name and the password. It keeps no table of its
 * own: it reads and writes the pegawai and pengguna rows of seed/akun.json.
 * The login (Akun) is sent the user name and password lower-cased by the app, so a user name or password set here
 * is stored lower-cased: whatever case the user types it in, it then signs in.
 */
package backend;

import com.google.gson.JsonObject;

public class Profil {
    static void register(Server server) {
        Store store = server.store;

        // The employee with the names of his group, region and user, as the other employee answers carry them.
        server.route("GET", "profil/profil/ajax_data", r -> {
            for (JsonObject pegawai : Umum.pegawai(store, "")) {
                if (Store.text(pegawai, "kode_pegawai").equals(Store.text(r.user, "kode_pegawai"))) return Response.data(pegawai);
            }
            return Response.message(404, "data kosong");
        });

        // Multipart: the JSON part "object" and the file "foto". The app names the photo ("foto") only when one was
        // picked; otherwise the file it sends is the current photo again, which stays unless hapus_foto is "1".
        server.route("POST", "profil/profil/ajax_data_save_info", r -> {
            JsonObject pegawai = pegawai(store, r);
            if (pegawai == null) return Response.message(404, "Pegawai tidak ditemukan");
            JsonObject info = r.object();
            pegawai.addProperty("nama_pegawai", Store.text(info, "nama_lengkap"));
            pegawai.addProperty("telepon", Store.text(info, "telepon"));
            pegawai.addProperty("hp", Store.text(info, "hp"));
            pegawai.addProperty("email", Store.text(info, "email"));
            if (!Store.text(info, "foto").isEmpty() && r.file("foto") != null) {
                pegawai.addProperty("foto", server.upload(r.file("foto")));
            } else if (Store.text(info, "hapus_foto").equals("1")) {
                pegawai.addProperty("foto", "");
            }
            return Response.data("Info umum berhasil disimpan");
        });

        server.route("POST", "profil/profil/ajax_data_save_alamat", r -> {
            JsonObject pegawai = pegawai(store, r);
            if (pegawai == null) return Response.message(404, "Pegawai tidak ditemukan");
            if (store.find("kelompok_wilayah", "kode_kelompok_wilayah", r.get("kode_kelompok_wilayah")) == null) {
                return Response.message(400, "Kelompok wilayah tidak ditemukan");
            }
            pegawai.addProperty("kode_kelompok_wilayah", r.get("kode_kelompok_wilayah"));
            pegawai.addProperty("kode_pos", r.get("kode_pos"));
            pegawai.addProperty("alamat", r.get("alamat"));
            return Response.data("Alamat berhasil disimpan");
        });

        server.route("POST", "profil/profil/ajax_data_save_nama_pengguna", r -> {
            String nama = r.get("nama_pengguna").toLowerCase();
            JsonObject pengguna = pengguna(store, r);
            JsonObject lain = store.find("pengguna", "nama_pengguna", nama);
            if (lain != null && lain != pengguna) return Response.message(400, "Nama pengguna sudah dipakai");
            pengguna.addProperty("nama_pengguna", nama);
            return Response.data("Nama pengguna berhasil diubah");
        });

        server.route("POST", "profil/profil/ajax_data_save_sandi", r -> {
            JsonObject pengguna = pengguna(store, r);
            if (!Store.text(pengguna, "sandi").equals(r.get("sandi_sekarang").toLowerCase())) {
                return Response.message(400, "Kata sandi saat ini salah");
            }
            if (!r.get("sandi").equals(r.get("konfirmasi_sandi"))) {
                return Response.message(400, "Konfirmasi kata sandi tidak sama");
            }
            pengguna.addProperty("sandi", r.get("sandi").toLowerCase());
            return Response.data("Kata sandi berhasil diubah");
        });
    }

    private static JsonObject pengguna(Store store, Request r) {
        return store.find("pengguna", "kode_pengguna", Store.text(r.user, "kode_pengguna"));
    }

    private static JsonObject pegawai(Store store, Request r) {
        return store.find("pegawai", "kode_pegawai", Store.text(r.user, "kode_pegawai"));
    }
}
