/*
 * Part of the backend stand-in (see Server): sign-in, access rights and the profiles that the start of the app
 * reads. Seeded from seed/akun.json: pengguna (users and passwords), hak_akses and izin (the modules each access
 * code opens), pegawai and pelanggan.
 */
package backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class Akun {
    static void register(Server server) {
        Store store = server.store;
        server.seed("akun");

        server.openRoute("POST", "login/login/auth", r -> {
            JsonObject pengguna = store.find("pengguna", "nama_pengguna", r.get("nama_pengguna"));
            if (pengguna == null || !Store.text(pengguna, "sandi").equals(r.get("sandi"))) {
                return Response.message(401, "Nama pengguna atau kata sandi salah");
            }
            JsonObject data = pengguna.deepCopy();
            data.remove("sandi");
            JsonObject pegawai = store.find("pegawai", "kode_pegawai", Store.text(pengguna, "kode_pegawai"));
            JsonObject pelanggan = store.find("pelanggan", "kode_pelanggan", Store.text(pengguna, "kode_pelanggan"));
            data.add("nama_pegawai", pegawai == null ? JsonNull.INSTANCE : pegawai.get("nama_pegawai"));
            data.add("foto_pegawai", pegawai == null ? JsonNull.INSTANCE : pegawai.get("foto"));
            data.add("nama_pelanggan", pelanggan == null ? JsonNull.INSTANCE : pelanggan.get("nama_pelanggan"));
            data.add("foto_pelanggan", pelanggan == null ? JsonNull.INSTANCE : pelanggan.get("foto"));
            Response response = Response.data(data);
            response.body.addProperty("token", server.login(pengguna));
            return response;
        });

        server.route("POST", "umum/umum/get_hak_akses", r -> {
            JsonObject hakAkses = store.find("hak_akses", "kode_hak_akses", r.get("id"));
            if (hakAkses == null) return Response.message(404, "Hak akses tidak ditemukan");
            JsonObject data = hakAkses.deepCopy();
            data.add("izin", Store.array(store.where("izin", "kode_hak_akses", r.get("id"))));
            return Response.data(data);
        });

        // The employee as Umum's employee answers give him, with the names of his group, region and user.
        // An account without a photo gets the server's default picture in its profile, where the app looks for it.
        server.route("POST", "pegawai/akun/dapatkan_profil_pegawai", r -> {
            Response profil = pegawai(store, r.get("id"));
            JsonObject data = profil.body.getAsJsonObject("data");
            if (data != null && Store.text(data, "foto").isEmpty()) data.addProperty("foto", "{url}" + Server.FOTO_BAWAAN);
            return profil;
        });
        server.route("POST", "pegawai/akun/pegawai_where", r -> pegawai(store, r.get("id")));
        server.route("POST", "pelanggan/akun/dapatkan_profil_pelanggan",
                r -> one(store, "pelanggan", "kode_pelanggan", r.get("kode_pelanggan")));
    }

    static Response pegawai(Store store, String kode) {
        JsonObject row = store.find("pegawai", "kode_pegawai", kode);
        return row == null ? Response.message(404, "data kosong") : Response.data(Umum.pegawai(store, row));
    }

    static Response one(Store store, String table, String key, String value) {
        JsonObject row = store.find(table, key, value);
        return row == null ? Response.message(404, "data kosong") : Response.data(row);
    }
}
