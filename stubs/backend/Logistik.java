/*
 * Part of the backend stand-in (see Server): the logistics activities (logistik/*): an employee's activities (list,
 * add, edit, finish, delete), the arrival ("masuk") and departure ("pulang") attendance at an activity, the photo
 * proof of the goods at a shop, and the destination and shop pickers. Seeded from seed/logistik.json:
 * - logistik_kegiatan: kode_kegiatan LK...., kode_pegawai (Akun's pegawai), kegiatan (Pengiriman, Pengambilan,
 *   Retur), posisi ("driver" or "helper"), tujuan, tanggal (yyyy-MM-dd; the app sends dd-MM-yyyy), status ("0" in
 *   progress, "1" done).
 * - logistik_tujuan: the destinations. An activity keeps its destination by name, which is the picker's id too: the
 *   app shows an activity's "tujuan" and its edit screen sends it back unchanged.
 * - logistik_toko: the shops, each with the kind of activity (kegiatan) it is visited for; the picker filters by it.
 * - kehadiran_logistik: attendance (kode_kehadiran_logistik KHL...., kode_kegiatan, jenis, waktu, position); at most
 *   one of each jenis per activity.
 * - foto_bukti_barang: the photo proofs (kode_kegiatan, kode_toko, keterangan, position, the uploaded gambar).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.stream.Collectors;

public class Logistik {
    static void register(Server server) {
        Store store = server.store;
        server.seed("logistik");

        // Filtered by employee and code when sent, newest first, with the employee's name.
        server.route("POST", "logistik/logistik_kegiatan/index_get", r -> Response.list(store.table("logistik_kegiatan").stream()
                .filter(k -> Umum.sama(r, k, "kode_pegawai") && Umum.sama(r, k, "kode_kegiatan"))
                .map(k -> {
                    JsonObject row = k.deepCopy();
                    row.addProperty("id", Store.text(k, "id_kegiatan"));
                    row.add("id_pegawai", Umum.nama(store, "pegawai", "kode_pegawai", Store.text(k, "kode_pegawai"), "id_pegawai"));
                    row.add("nama_pegawai", Umum.nama(store, "pegawai", "kode_pegawai", Store.text(k, "kode_pegawai"), "nama_pegawai"));
                    return row;
                })
                .filter(k -> Store.contains(k, r.get("search[value]"), "kegiatan", "posisi", "tujuan", "nama_pegawai"))
                .sorted(Comparator.comparing((JsonObject k) -> Store.text(k, "tanggal"))
                        .thenComparing(k -> Store.text(k, "kode_kegiatan")).reversed())
                .collect(Collectors.toList())));

        server.route("POST", "logistik/logistik_kegiatan/index_post", r -> {
            JsonObject row = new JsonObject();
            row.addProperty("kode_kegiatan", store.nextCode("logistik_kegiatan", "kode_kegiatan", "LK", 4));
            row.add("kode_pegawai", r.user.get("kode_pegawai"));
            return simpan(store, r, row, "Kegiatan berhasil ditambahkan");
        });

        server.route("POST", "logistik/logistik_kegiatan/index_update", r -> {
            JsonObject row = store.find("logistik_kegiatan", "kode_kegiatan", r.get("kode_kegiatan"));
            return row == null ? Response.message(404, "Kegiatan tidak ditemukan") : simpan(store, r, row, "Kegiatan berhasil diubah");
        });

        server.route("POST", "logistik/logistik_kegiatan/selesai", r -> {
            JsonObject row = store.find("logistik_kegiatan", "kode_kegiatan", r.get("kode_kegiatan"));
            if (row == null) return Response.message(404, "Kegiatan tidak ditemukan");
            row.addProperty("status", r.get("status"));
            return Response.data("Kegiatan " + Store.text(row, "kegiatan") + " ke " + Store.text(row, "tujuan") + " selesai");
        });

        // The activity goes with its attendance and photo proofs.
        server.route("POST", "logistik/logistik_kegiatan/index_delete", r -> {
            String kode = r.get("kode_kegiatan");
            if (!store.delete("logistik_kegiatan", "kode_kegiatan", kode)) return Response.message(404, "Kegiatan tidak ditemukan");
            store.delete("kehadiran_logistik", "kode_kegiatan", kode);
            store.delete("foto_bukti_barang", "kode_kegiatan", kode);
            return Response.data("Kegiatan berhasil dihapus");
        });

        server.route("POST", "logistik/logistik_tujuan/index_get_select2",
                r -> Umum.halaman(r, Umum.pilih(store.table("logistik_tujuan"), "nama_tujuan", "nama_tujuan")));
        server.route("POST", "logistik/logistik_toko/index_get_select2",
                r -> Umum.halaman(r, Umum.pilih(store.where("logistik_toko", t -> Umum.sama(r, t, "kegiatan")), "kode_toko", "nama_toko")));

        // The app sends the activity's code in kode_kehadiran_logistik; a record's own code is matched too.
        server.route("POST", "logistik/kehadiran_logistik/index_get", r -> {
            String kode = r.get("kode_kehadiran_logistik");
            return Response.list(store.where("kehadiran_logistik", k -> kode.isEmpty()
                            || kode.equals(Store.text(k, "kode_kegiatan")) || kode.equals(Store.text(k, "kode_kehadiran_logistik")))
                    .stream().map(k -> {
                        JsonObject row = k.deepCopy();
                        row.addProperty("id", Store.text(k, "id_kehadiran_logistik"));
                        row.add("id_pegawai", Umum.nama(store, "pegawai", "kode_pegawai", Store.text(k, "kode_pegawai"), "id_pegawai"));
                        return row;
                    })
                    .filter(k -> Store.contains(k, r.get("search[value]"), "jenis", "waktu"))
                    .sorted(Comparator.comparing(k -> Store.text(k, "waktu")))
                    .collect(Collectors.toList()));
        });

        server.route("POST", "logistik/kehadiran_logistik/index_post", r -> {
            String kode = r.get("kode_kegiatan"), jenis = r.get("jenis");
            if (store.find("logistik_kegiatan", "kode_kegiatan", kode) == null) return Response.message(404, "Kegiatan tidak ditemukan");
            if (!jenis.equals("masuk") && !jenis.equals("pulang")) return Response.message(400, "Jenis absen tidak dikenal");
            if (!store.where("kehadiran_logistik", k -> kode.equals(Store.text(k, "kode_kegiatan")) && jenis.equals(Store.text(k, "jenis"))).isEmpty()) {
                return Response.message(400, "Sudah absen " + jenis + " di kegiatan ini");
            }
            if (lokasiKosong(r)) return Response.message(400, "Lokasi tidak ditemukan, tolong nyalakan GPS");
            JsonObject row = new JsonObject();
            row.addProperty("kode_kehadiran_logistik", store.nextCode("kehadiran_logistik", "kode_kehadiran_logistik", "KHL", 4));
            row.addProperty("kode_kegiatan", kode);
            row.add("kode_pegawai", r.user.get("kode_pegawai"));
            row.addProperty("waktu", Umum.tanggal(r.get("tanggal").trim()) + " " + r.get("waktu"));
            row.addProperty("latitude", r.get("latitude"));
            row.addProperty("longitude", r.get("longitude"));
            row.addProperty("jenis", jenis);
            row.addProperty("foto", "");
            store.insert("kehadiran_logistik", "id_kehadiran_logistik", row);
            return Response.data("Absen " + jenis + " berhasil");
        });

        server.route("POST", "logistik/kehadiran_logistik/index_delete", r -> {
            JsonObject row = store.find("kehadiran_logistik", "kode_kehadiran_logistik", r.get("kode_kehadiran_logistik"));
            if (row == null) return Response.message(404, "Absen tidak ditemukan");
            store.delete("kehadiran_logistik", "kode_kehadiran_logistik", Store.text(row, "kode_kehadiran_logistik"));
            return Response.data("Absen " + Store.text(row, "jenis") + " berhasil dihapus");
        });

        server.route("POST", "logistik/foto_bukti_barang/index_post", r -> {
            if (store.find("logistik_kegiatan", "kode_kegiatan", r.get("kode_kegiatan")) == null) return Response.message(404, "Kegiatan tidak ditemukan");
            if (store.find("logistik_toko", "kode_toko", r.get("kode_toko")) == null) return Response.message(400, "Toko tidak ditemukan");
            if (r.file("gambar") == null) return Response.message(400, "Foto bukti barang wajib diisi");
            if (lokasiKosong(r)) return Response.message(400, "Lokasi tidak ditemukan, tolong nyalakan GPS");
            JsonObject row = new JsonObject();
            row.addProperty("kode_foto_bukti_barang", store.nextCode("foto_bukti_barang", "kode_foto_bukti_barang", "FBB", 4));
            for (String key : new String[]{"kode_kegiatan", "kode_toko", "keterangan", "latitude", "longitude"}) {
                row.addProperty(key, r.get(key));
            }
            row.add("kode_pegawai", r.user.get("kode_pegawai"));
            row.addProperty("gambar", server.upload(r.file("gambar")));
            store.insert("foto_bukti_barang", "id_foto_bukti_barang", row);
            return Response.data("Foto bukti barang berhasil dikirim");
        });
    }

    /** Writes the form of an activity into its row (added when new); every field is needed. */
    static Response simpan(Store store, Request r, JsonObject row, String pesan) {
        for (String key : new String[]{"kegiatan", "posisi", "tujuan", "tanggal"}) {
            if (r.get(key).isEmpty()) return Response.message(400, "Kegiatan, posisi, tujuan dan tanggal harus diisi");
        }
        row.addProperty("kegiatan", r.get("kegiatan"));
        row.addProperty("posisi", r.get("posisi"));
        row.addProperty("tujuan", r.get("tujuan"));
        row.addProperty("tanggal", Umum.tanggal(r.get("tanggal").trim()));
        row.addProperty("status", r.get("status").isEmpty() ? "0" : r.get("status"));
        if (!row.has("id_kegiatan")) store.insert("logistik_kegiatan", "id_kegiatan", row);
        return Response.data(pesan);
    }

    static boolean lokasiKosong(Request r) {
        return r.get("latitude").isEmpty() || r.get("longitude").isEmpty();
    }
}
