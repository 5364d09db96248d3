/*
 * Part of the backend stand-in (see Server): sales visits (sales_mobile/*). A salesman's visit schedule by day or
 * all of it, new and changed visits (multipart, with the visit photo), finishing a visit, its report (HTML), the
 * check-in reports (finished visits), and the outlets with their coordinates and opening hours. Seeded from
 * seed/sales_mobile.json: outlet and jadwal_kunjungan (jam_selesai null until the visit is finished). A visit is
 * answered with its outlet's name, address and coordinates and its salesman's name.
 */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class SalesMobile {
    static final String[] KOLOM_OUTLET = {"nama_outlet", "alamat", "kota", "provinsi", "kode_pos", "latitude", "longitude",
            "deskripsi", "waktu_operasional", "nomor_telepon", "email", "kode_cabang"};

    static void register(Server server) {
        Store store = server.store;
        server.seed("sales_mobile");

        server.route("POST", "sales_mobile/jadwal_kunjungan/jadwal_kunjungan_awal", r -> Response.list(kunjungan(store,
                k -> r.get("tanggal").equals(Store.text(k, "tanggal_kunjungan")) && cocok(r, k))));
        server.route("POST", "sales_mobile/jadwal_kunjungan/jadwal_kunjungan_data", r -> Response.list(kunjungan(store,
                k -> cocok(r, k))));
        server.route("POST", "sales_mobile/jadwal_kunjungan/outlet_list",
                r -> Umum.halaman(r, Umum.pilih(store.table("outlet"), "kode_outlet", "nama_outlet")));

        server.route("POST", "sales_mobile/jadwal_kunjungan/jadwal_kunjungan", r -> {
            JsonObject row = new JsonObject();
            row.addProperty("kode_kunjungan", store.nextCode("jadwal_kunjungan", "kode_kunjungan", "KJ-", 5));
            row.add("jam_selesai", null);
            row.addProperty("foto", "");
            row.addProperty("laporan", "");
            simpanKunjungan(server, r, row);
            store.insert("jadwal_kunjungan", "id", row);
            return Response.data("Jadwal Kunjungan Berhasil Disimpan");
        });
        server.route("POST", "sales_mobile/jadwal_kunjungan/jadwal_kunjunganUpdate", r -> {
            JsonObject row = store.find("jadwal_kunjungan", "id", Store.text(r.object(), "id"));
            if (row == null) return Response.message(404, "Jadwal kunjungan tidak ditemukan");
            simpanKunjungan(server, r, row);
            return Response.data("Jadwal Kunjungan Berhasil Diubah");
        });
        server.route("POST", "sales_mobile/jadwal_kunjungan/jadwal_kunjungan_selesai", r -> {
            JsonObject row = store.find("jadwal_kunjungan", "id", r.get("id"));
            if (row == null) return Response.message(404, "Jadwal kunjungan tidak ditemukan");
            row.addProperty("jam_selesai", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            return Response.data("Kunjungan Selesai");
        });
        server.route("DELETE", "sales_mobile/jadwal_kunjungan/jadwal_kunjungan", r -> store.delete("jadwal_kunjungan", "id", r.get("id"))
                ? Response.data("Jadwal Kunjungan Berhasil Dihapus") : Response.message(404, "Jadwal kunjungan tidak ditemukan"));
        server.route("POST", "sales_mobile/jadwal_kunjungan/buat_laporan", r -> {
            JsonObject row = store.find("jadwal_kunjungan", "kode_kunjungan", r.get("kode_kunjungan"));
            if (row == null) return Response.message(404, "Jadwal kunjungan tidak ditemukan");
            row.addProperty("laporan", r.get("laporan"));
            return Response.data("Laporan Berhasil Disimpan");
        });

        // The finished visits of the signed-in salesman (all of them for a user who is no employee).
        server.route("GET", "sales_mobile/laporan_check_in/laporan", r -> {
            String pegawai = Store.text(r.user, "kode_pegawai");
            return Response.list(kunjungan(store, k -> !Store.text(k, "jam_selesai").isEmpty()
                    && (pegawai.isEmpty() || pegawai.equals(Store.text(k, "kode_pegawai")))));
        });

        server.route("GET", "sales_mobile/lokasi_outlet/outlet", r -> Response.list(store.table("outlet")));
        server.route("POST", "sales_mobile/lokasi_outlet/outlet", r -> {
            JsonObject row = new JsonObject();
            row.addProperty("kode_outlet", store.nextCode("outlet", "kode_outlet", "OTL", 3));
            simpanOutlet(r, row);
            store.insert("outlet", "id", row);
            return Response.data("Outlet Berhasil Disimpan");
        });
        server.route("POST", "sales_mobile/lokasi_outlet/outletUpdate", r -> {
            JsonObject row = store.find("outlet", "id", r.get("id"));
            if (row == null) return Response.message(404, "Outlet tidak ditemukan");
            simpanOutlet(r, row);
            return Response.data("Outlet Berhasil Diubah");
        });
        server.route("DELETE", "sales_mobile/lokasi_outlet/outlet", r -> store.delete("outlet", "id", r.get("id"))
                ? Response.data("Outlet Berhasil Dihapus") : Response.message(404, "Outlet tidak ditemukan"));
    }

    /** The salesman's visits (kode_pegawai sent) holding the search in the outlet, note or code. */
    private static boolean cocok(Request r, JsonObject kunjungan) {
        return r.get("kode_pegawai").equals(Store.text(kunjungan, "kode_pegawai"))
                && Store.contains(kunjungan, r.get("search"), "outlet", "keterangan", "kode_kunjungan");
    }

    /** Visits with their outlet and salesman, filtered, by date and time. */
    private static List<JsonObject> kunjungan(Store store, Predicate<JsonObject> filter) {
        return store.table("jadwal_kunjungan").stream().map(row -> {
            JsonObject k = row.deepCopy();
            JsonObject outlet = store.find("outlet", "kode_outlet", Store.text(row, "kode_outlet"));
            k.addProperty("outlet", outlet == null ? "" : Store.text(outlet, "nama_outlet"));
            k.addProperty("alamat", outlet == null ? "" : Store.text(outlet, "alamat") + ", " + Store.text(outlet, "kota"));
            k.addProperty("latitude", outlet == null ? "0" : Store.text(outlet, "latitude"));
            k.addProperty("longitude", outlet == null ? "0" : Store.text(outlet, "longitude"));
            k.addProperty("pegawai", Store.text(Umum.nama(store, "pegawai", "kode_pegawai", Store.text(row, "kode_pegawai"), "nama_pegawai")));
            return k;
        }).filter(filter).sorted(Comparator.comparing((JsonObject k) -> Store.text(k, "tanggal_kunjungan"))
                .thenComparing(k -> Store.text(k, "jam_mulai"))).collect(Collectors.toList());
    }

    /** The multipart "object" into the visit; a new photo replaces the old one, hapus_foto "1" alone removes it. */
    private static void simpanKunjungan(Server server, Request r, JsonObject row) {
        JsonObject object = r.object();
        for (String key : new String[]{"kode_outlet", "kode_pegawai", "tanggal_kunjungan", "jam_mulai", "keterangan"}) {
            row.addProperty(key, Store.text(object, key));
        }
        if (r.file("foto") != null) {
            row.addProperty("foto", server.upload(r.file("foto")));
        } else if (Store.text(object, "hapus_foto").equals("1")) {
            row.addProperty("foto", "");
        }
    }

    /** The outlet's form fields; a coordinate left blank is kept as "0", as the app reads a missing one. */
    private static void simpanOutlet(Request r, JsonObject row) {
        for (String key : KOLOM_OUTLET) row.addProperty(key, r.get(key));
        for (String key : new String[]{"latitude", "longitude"}) {
            if (r.get(key).isEmpty()) row.addProperty(key, "0");
        }
    }
}
