/*
 * Part of the backend stand-in (see Server): the employees' own work. Attendance events (pegawai/absensi: masuk,
 * pulang, breaks and overtime, status "1".."10") and leave requests, the attendance reports (today's, of one
 * employee or of a whole group, and of one month), the employees of a group with their photos (the faces the
 * attendance screen registers), performance notes (pegawai/catatan_kerja) with their targets and indicators, and
 * work-video groups with their videos (pegawai/Upload_vidio; an uploaded video is served under uploads/). Seeded from
 * seed/pegawai.json: kehadiran, izin_kehadiran, sasaran_kegiatan, indikator_kerja (target per indicator),
 * catatan_kinerja_pegawai, gform, vidio and penilaian (an employee's evaluation: seven scores, which Umum's employee
 * list carries). Dates are kept as yyyy-MM-dd (the app sends dd-MM-yyyy too).
 */
package backend;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Pegawai {
    static final String[] STATUS = {"", "Masuk", "Pulang", "Istirahat 1 Mulai", "Istirahat 2 Mulai", "Lembur Pagi Mulai",
            "Lembur Sore Mulai", "Istirahat 1 Selesai", "Istirahat 2 Selesai", "Lembur Pagi Selesai", "Lembur Sore Selesai"};

    static void register(Server server) {
        Store store = server.store;
        server.seed("pegawai");

        server.route("POST", "pegawai/akun/pegawai_from_golongan",
                r -> Response.list(store.where("pegawai", "kode_golongan_pegawai", r.get("id"))));

        // Attendance
        server.route("POST", "pegawai/absensi/absen", r -> {
            JsonObject pegawai = store.find("pegawai", "kode_pegawai", r.get("kode_pegawai"));
            int status = angka(r.get("status"));
            String tanggal = tanggal(r.get("tanggal"));
            if (pegawai == null) return Response.message(404, "Pegawai tidak ditemukan");
            if (status < 1 || status >= STATUS.length || tanggal.isEmpty() || r.get("jam").isEmpty()) {
                return Response.message(400, "Data absen tidak lengkap");
            }
            JsonObject row = new JsonObject();
            row.addProperty("kode_pegawai", r.get("kode_pegawai"));
            row.addProperty("status", String.valueOf(status));
            row.addProperty("tanggal", tanggal);
            row.addProperty("jam", r.get("jam"));
            row.addProperty("waktu", tanggal + " " + r.get("jam"));
            row.addProperty("kode_mesin", "");
            row.addProperty("sn", "");
            row.addProperty("latitude", r.get("latitude"));
            row.addProperty("longitude", r.get("longitude"));
            row.addProperty("kode_pengguna", r.get("kode_pengguna").isEmpty() ? Store.text(r.user, "kode_pengguna") : r.get("kode_pengguna"));
            row.addProperty("added", Umum.sekarang());
            row.addProperty("updated", Umum.sekarang());
            store.insert("kehadiran", "id_kehadiran", row);
            return Response.data("Berhasil Absen " + STATUS[status]);
        });

        server.route("POST", "pegawai/absensi/izin_kehadiran", r -> {
            String dari = tanggal(r.get("dari")), sampai = tanggal(r.get("sampai"));
            if (dari.isEmpty() || sampai.isEmpty() || r.get("tipe").isEmpty()) {
                return Response.message(400, "Tanggal dan jenis izin harus diisi");
            }
            if (sampai.compareTo(dari) < 0) return Response.message(400, "Tanggal sampai sebelum tanggal dari");
            if (store.find("pegawai", "kode_pegawai", r.get("kode_pegawai")) == null) {
                return Response.message(404, "Pegawai tidak ditemukan");
            }
            JsonObject row = new JsonObject();
            row.addProperty("kode_izin_kehadiran", store.nextCode("izin_kehadiran", "kode_izin_kehadiran", "IZN", 3));
            row.addProperty("kode_pegawai", r.get("kode_pegawai"));
            row.addProperty("dari", dari);
            row.addProperty("sampai", sampai);
            row.addProperty("tipe", r.get("tipe"));
            row.addProperty("keterangan", r.get("keterangan"));
            row.addProperty("status", "0");
            row.addProperty("kode_pengguna", r.get("kode_pengguna").isEmpty() ? Store.text(r.user, "kode_pengguna") : r.get("kode_pengguna"));
            row.addProperty("added", Umum.sekarang());
            store.insert("izin_kehadiran", "id_izin_kehadiran", row);
            return Response.data("Izin berhasil diajukan");
        });

        // Attendance reports: today's of one employee or one group, and one month of one employee.
        server.route("POST", "pegawai/laporan_absensi/laporan_absensi_list", r -> kehadiran(store, r,
                k -> Store.text(k, "kode_pegawai").equals(r.get("kode_pegawai")) && Store.text(k, "tanggal").equals(LocalDate.now().toString())));
        server.route("POST", "pegawai/laporan_absensi/laporan_absensi_list_golongan", r -> kehadiran(store, r,
                k -> golongan(store, k).equals(r.get("kode_golongan_pegawai")) && Store.text(k, "tanggal").equals(LocalDate.now().toString())));
        server.route("POST", "pegawai/laporan_absensi/laporan_absensi_list_date", r -> kehadiran(store, r,
                k -> Store.text(k, "kode_pegawai").equals(r.get("kode_pegawai"))
                        && Store.text(k, "tanggal").startsWith(r.get("year") + "-" + r.get("month") + "-")));

        // Performance notes
        server.route("POST", "pegawai/catatan_kerja/catatan_kinerja_pegawai_list", r -> catatan(store, r, c -> true));
        server.route("POST", "pegawai/catatan_kerja/catatan_kinerja_pegawai_month", r -> catatan(store, r,
                c -> Store.text(c, "tanggal").startsWith(r.get("year") + "-" + r.get("month") + "-")));
        server.route("POST", "pegawai/catatan_kerja/add_catatan_kinerja_pegawai", r -> {
            Response salah = periksaCatatan(store, r);
            if (salah != null) return salah;
            JsonObject row = new JsonObject();
            row.addProperty("kode_catatan_kinerja_pegawai", store.nextCode("catatan_kinerja_pegawai", "kode_catatan_kinerja_pegawai", "CKP", 3));
            isiCatatan(row, r);
            row.addProperty("oleh", Store.text(r.user, "nama_pengguna"));
            row.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            row.addProperty("added", Umum.sekarang());
            store.insert("catatan_kinerja_pegawai", "id", row);
            return Response.data("Catatan kinerja berhasil ditambahkan");
        });
        server.route("POST", "pegawai/catatan_kerja/update_catatan_kinerja_pegawai", r -> {
            JsonObject row = store.find("catatan_kinerja_pegawai", "kode_catatan_kinerja_pegawai", r.get("id"));
            if (row == null) return Response.message(404, "Catatan kinerja tidak ditemukan");
            Response salah = periksaCatatan(store, r);
            if (salah != null) return salah;
            isiCatatan(row, r);
            return Response.data("Catatan kinerja berhasil diubah");
        });
        server.route("POST", "pegawai/catatan_kerja/delete_catatan_kinerja_pegawai", r ->
                store.delete("catatan_kinerja_pegawai", "kode_catatan_kinerja_pegawai", r.get("id"))
                        ? Response.data("Catatan kinerja berhasil dihapus") : Response.message(404, "Catatan kinerja tidak ditemukan"));
        server.route("POST", "pegawai/catatan_kerja/sasaran_kegiatan", r -> Umum.halaman(r,
                Umum.pilih(store.table("sasaran_kegiatan"), "kode_sasaran_kegiatan", "nama_sasaran_kegiatan")));
        server.route("POST", "pegawai/catatan_kerja/indikator_kerja", r -> Umum.halaman(r,
                Umum.pilih(store.where("indikator_kerja", "kode_sasaran_kegiatan", r.get("kode_sasaran_kegiatan")), "kode_indikator_kerja", "nama_indikator")));
        server.route("POST", "pegawai/catatan_kerja/get_target_indikator_kerja", r -> {
            JsonObject indikator = store.find("indikator_kerja", "kode_indikator_kerja", r.get("kode_indikator_kerja"));
            return indikator == null ? Response.message(404, "Indikator kerja tidak ditemukan") : Response.data(indikator);
        });

        // Work-video groups; their writes answer {"message": ...}.
        server.route("POST", "pegawai/Upload_vidio/gform_get", r -> {
            String awal = r.get("tahun").isEmpty() ? "" : r.get("tahun") + "-" + r.get("bulan");
            return Response.list(store.where("gform", g -> Store.contains(g, r.get("search[value]"), "judul", "deskripsi")
                    && Store.text(g, "created").startsWith(awal)));
        });
        server.route("POST", "pegawai/Upload_vidio/gform_post", r -> {
            if (r.get("judul").isEmpty() || r.get("link").isEmpty()) return Response.message(400, "Judul dan link harus diisi");
            JsonObject row = new JsonObject();
            row.addProperty("kode_gform", store.nextCode("gform", "kode_gform", "GF", 3));
            isiGform(row, r);
            row.addProperty("is_active", "1");
            row.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            row.addProperty("created", Umum.sekarang());
            store.insert("gform", "id", row);
            return Response.message(200, "Grup vidio berhasil ditambahkan");
        });
        server.route("POST", "pegawai/Upload_vidio/gform_update", r -> {
            JsonObject row = store.find("gform", "kode_gform", r.get("kode_gform"));
            if (row == null) return Response.message(404, "Grup vidio tidak ditemukan");
            if (r.get("judul").isEmpty() || r.get("link").isEmpty()) return Response.message(400, "Judul dan link harus diisi");
            isiGform(row, r);
            return Response.message(200, "Grup vidio berhasil diubah");
        });
        server.route("POST", "pegawai/Upload_vidio/gform_delete", r -> {
            if (!store.delete("gform", "kode_gform", r.get("kode_gform"))) return Response.message(404, "Grup vidio tidak ditemukan");
            store.delete("vidio", "kode_gform", r.get("kode_gform"));
            return Response.message(200, "Grup vidio berhasil dihapus");
        });

        // Videos of a group, newest first.
        server.route("POST", "pegawai/Upload_vidio/vidio_list_get", r -> Response.list(vidio(store, r.get("kode_gform")).stream()
                .filter(v -> Store.contains(v, r.get("search[value]"), "judul", "deskripsi")
                        && Store.text(v, "tanggal_upload").startsWith(r.get("date")))
                .collect(Collectors.toList())));
        server.route("POST", "pegawai/Upload_vidio/new_vidio_get", r -> {
            List<JsonObject> rows = vidio(store, r.get("kode_gform"));
            return Response.data(rows.isEmpty() ? JsonNull.INSTANCE : rows.get(0));
        });
        server.route("POST", "pegawai/Upload_vidio/vidio_post", r -> {
            if (store.find("gform", "kode_gform", r.get("kode_gform")) == null) return Response.message(404, "Grup vidio tidak ditemukan");
            if (r.get("judul").isEmpty() || r.file("vidio") == null) return Response.message(400, "Judul dan vidio harus diisi");
            JsonObject row = new JsonObject();
            row.addProperty("kode_vidio", store.nextCode("vidio", "kode_vidio", "VD", 3));
            isiVidio(server, row, r);
            row.addProperty("tanggal_upload", Umum.sekarang());
            row.addProperty("durasi", "");
            row.addProperty("tag", "");
            row.addProperty("status", "1");
            row.addProperty("is_active", "1");
            row.addProperty("view", "0");
            row.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            row.addProperty("created", Umum.sekarang());
            store.insert("vidio", "id", row);
            return Response.message(200, "Vidio berhasil diupload");
        });
        server.route("POST", "pegawai/Upload_vidio/vidio_update", r -> {
            JsonObject row = store.find("vidio", "kode_vidio", r.get("kode_vidio"));
            if (row == null) return Response.message(404, "Vidio tidak ditemukan");
            if (r.get("judul").isEmpty()) return Response.message(400, "Judul harus diisi");
            isiVidio(server, row, r);
            return Response.message(200, "Vidio berhasil diubah");
        });
        server.route("POST", "pegawai/Upload_vidio/vidio_delete", r -> store.delete("vidio", "kode_vidio", r.get("kode_vidio"))
                ? Response.message(200, "Vidio berhasil dihapus") : Response.message(404, "Vidio tidak ditemukan"));
    }

    /** The attendance rows that match, in time order, with the employee's and the user's names. */
    private static Response kehadiran(Store store, Request r, Predicate<JsonObject> filter) {
        List<JsonObject> rows = store.where("kehadiran", filter).stream()
                .sorted(Comparator.comparing(k -> Store.text(k, "waktu"))).map(k -> {
                    JsonObject row = k.deepCopy();
                    String pegawai = Store.text(k, "kode_pegawai");
                    row.addProperty("id_pegawai", Store.text(Umum.nama(store, "pegawai", "kode_pegawai", pegawai, "id_pegawai")));
                    row.addProperty("nama_pegawai", Store.text(Umum.nama(store, "pegawai", "kode_pegawai", pegawai, "nama_pegawai")));
                    row.addProperty("nama_pengguna", Store.text(Umum.nama(store, "pengguna", "kode_pengguna", Store.text(k, "kode_pengguna"), "nama_pengguna")));
                    return row;
                }).filter(k -> Store.contains(k, r.get("search"), "nama_pegawai", "tanggal")).collect(Collectors.toList());
        return Response.list(rows);
    }

    private static String golongan(Store store, JsonObject kehadiran) {
        return Store.text(Umum.nama(store, "pegawai", "kode_pegawai", Store.text(kehadiran, "kode_pegawai"), "kode_golongan_pegawai"));
    }

    /** The employee's notes that match, newest first, with the names of the employee, target and indicator. */
    private static Response catatan(Store store, Request r, Predicate<JsonObject> filter) {
        List<JsonObject> rows = store.where("catatan_kinerja_pegawai", c -> Store.text(c, "kode_pegawai").equals(r.get("kode_pegawai")) && filter.test(c))
                .stream().sorted(Comparator.comparing((JsonObject c) -> Store.text(c, "tanggal")).reversed()).map(c -> {
                    JsonObject row = c.deepCopy();
                    String indikator = Store.text(c, "kode_indikator_kerja");
                    row.addProperty("nama_pegawai", Store.text(Umum.nama(store, "pegawai", "kode_pegawai", Store.text(c, "kode_pegawai"), "nama_pegawai")));
                    row.addProperty("nama_sasaran_kegiatan", Store.text(Umum.nama(store, "sasaran_kegiatan", "kode_sasaran_kegiatan",
                            Store.text(c, "kode_sasaran_kegiatan"), "nama_sasaran_kegiatan")));
                    row.addProperty("nama_indikator", Store.text(Umum.nama(store, "indikator_kerja", "kode_indikator_kerja", indikator, "nama_indikator")));
                    row.addProperty("satuan", Store.text(Umum.nama(store, "indikator_kerja", "kode_indikator_kerja", indikator, "satuan")));
                    return row;
                }).filter(c -> Store.contains(c, r.get("search"), "uraian_kegiatan", "nama_indikator", "nama_sasaran_kegiatan"))
                .collect(Collectors.toList());
        return Response.list(rows);
    }

    /** An error for a note without its employee, date or status, or with an indicator not of its target. */
    private static Response periksaCatatan(Store store, Request r) {
        JsonObject indikator = store.find("indikator_kerja", "kode_indikator_kerja", r.get("kode_indikator_kerja"));
        if (store.find("pegawai", "kode_pegawai", r.get("kode_pegawai")) == null) return Response.message(404, "Pegawai tidak ditemukan");
        if (tanggal(r.get("tanggal")).isEmpty() || r.get("status").isEmpty()) return Response.message(400, "Tanggal dan status harus diisi");
        if (indikator == null || !Store.text(indikator, "kode_sasaran_kegiatan").equals(r.get("kode_sasaran_kegiatan"))) {
            return Response.message(400, "Indikator kerja tidak sesuai dengan sasaran kegiatan");
        }
        return null;
    }

    private static void isiCatatan(JsonObject row, Request r) {
        for (String key : new String[]{"kode_pegawai", "kode_sasaran_kegiatan", "kode_indikator_kerja", "status", "skor_kinerja", "volume", "uraian_kegiatan"}) {
            row.addProperty(key, r.get(key));
        }
        row.addProperty("tanggal", tanggal(r.get("tanggal")));
        row.addProperty("updated", Umum.sekarang());
    }

    private static void isiGform(JsonObject row, Request r) {
        for (String key : new String[]{"link", "judul", "deskripsi", "kategori"}) row.addProperty(key, r.get(key));
        row.addProperty("updated", Umum.sekarang());
    }

    /** The text parts, and the file when one is sent: it is kept and served, and its address is the link. */
    private static void isiVidio(Server server, JsonObject row, Request r) {
        for (String key : new String[]{"kode_gform", "judul", "deskripsi"}) row.addProperty(key, r.get(key));
        Request.Part file = r.file("vidio");
        if (file != null) {
            row.addProperty("nama_file", file.filename);
            row.addProperty("link", server.upload(file));
        }
        row.addProperty("updated", Umum.sekarang());
    }

    private static List<JsonObject> vidio(Store store, String kodeGform) {
        return store.where("vidio", "kode_gform", kodeGform).stream()
                .sorted(Comparator.comparing((JsonObject v) -> Store.text(v, "tanggal_upload")).reversed()).collect(Collectors.toList());
    }

    /** yyyy-MM-dd of a date sent as dd-MM-yyyy or yyyy-MM-dd (the time left out); "" when it is neither. */
    static String tanggal(String text) {
        String tanggal = Umum.tanggal(text);
        return tanggal.matches("\\d{4}-\\d{2}-\\d{2}.*") ? tanggal.substring(0, 10) : "";
    }

    private static int angka(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
