/*
 * Part of the backend stand-in (see Server): cash and payroll (pencatatan_dan_bank/*). Seeded from
 * seed/keuangan.json:
 * - kas: cash in (tipe "masuk", referensi KM-...) and cash out (tipe "keluar", KK-...), each against one account
 *   (Umum's akun) and department. Saving one writes its journal line in jurnal (linked by kode_kas): the chosen
 *   account is credited for cash in ("kredit") and debited for cash out ("debit").
 * - kasbon: cash advances of the employees (Umum's pegawai).
 * - penggajian (no_referensi GJ-...), penggajian_periode (the periods it pays: the name shown and the closing date
 *   dd-MM-yyyy the app computed) and penggajian_detail (its earnings and deductions; a deduction's kode_kasbon marks
 *   that advance as deducted, which is what Umum's pegawai/akun/pegawai_gaji_data reads). The net pay is computed on saving: the GAJI POKOK line (else the
 *   employee's gaji_pokok) times the checked periods, plus the other earnings, minus the deductions, at least 0.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Keuangan {
    /**
     * Cash in and cash out share the kas table and are told apart by tipe, so each kas call below
     * registers one series' four routes over the same rows.
     */
    static void register(Server server) {
        Store store = server.store;
        server.seed("keuangan");
        kas(server, "kas_masuk", "masuk");
        kas(server, "kas_keluar", "keluar");

        // Lists every journal line of both cash types, each a copy with its department's name
        // added; the search looks at the reference, description and that name.
        server.route("POST", "pencatatan_dan_bank/jurnal/jurnal_data", r -> Response.list(store.table("jurnal").stream()
                .map(j -> dengan(j, "nama_departemen", Umum.nama(store, "departemen", "kode_departemen", Store.text(j, "kode_departemen"), "nama_departemen")))
                .filter(j -> Store.contains(j, r.get("search"), "no_referensi", "keterangan", "nama_departemen"))
                .collect(Collectors.toList())));

        server.route("POST", "pencatatan_dan_bank/kasbon/kasbon_data", r -> Response.list(store.table("kasbon").stream()
                .map(k -> pegawai(store, k))
                .filter(k -> Store.contains(k, r.get("search"), "nama_pegawai", "keterangan"))
                .collect(Collectors.toList())));
        // An empty object makes simpanKasbon create a new advance; the update route passes the
        // stored row instead, so the same method serves both.
        server.route("POST", "pencatatan_dan_bank/kasbon/kasbon_add", r -> simpanKasbon(store, r, new JsonObject()));
        server.route("POST", "pencatatan_dan_bank/kasbon/kasbonUpdate", r -> {
            JsonObject kasbon = store.find("kasbon", "kode_kasbon", r.get("id"));
            return kasbon == null ? Response.message(404, "Kasbon tidak ditemukan") : simpanKasbon(store, r, kasbon);
        });
        server.route("POST", "pencatatan_dan_bank/kasbon/kasbon_hapus", r -> store.delete("kasbon", "kode_kasbon", r.get("id"))
                ? Response.data("Kasbon berhasil dihapus") : Response.message(404, "Kasbon tidak ditemukan"));

        // Each payroll row is shown with the employee's fields and the names of the periods it
        // paid, looked up by kode_penggajian.
        server.route("POST", "pencatatan_dan_bank/gaji/gaji_data", r -> Response.list(store.table("penggajian").stream()
                .map(g -> dengan(pegawai(store, g), "periode", periode(store, Store.text(g, "kode_penggajian"))))
                .filter(g -> Store.contains(g, r.get("search"), "no_referensi", "nama_pegawai"))
                .collect(Collectors.toList())));
        server.route("POST", "pencatatan_dan_bank/gaji/gaji", r -> simpanGaji(store, r));
        server.route("DELETE", "pencatatan_dan_bank/gaji/gaji", r -> {
            // The record is found before anything is deleted, because its details and periods are
            // linked by kode_penggajian, which is only known from this row.
            JsonObject gaji = store.find("penggajian", "id_penggajian", r.get("id_penggajian"));
            if (gaji == null) return Response.message(404, "Data gaji tidak ditemukan");
            store.delete("penggajian_detail", "kode_penggajian", Store.text(gaji, "kode_penggajian"));
            store.delete("penggajian_periode", "kode_penggajian", Store.text(gaji, "kode_penggajian"));
            store.delete("penggajian", "id_penggajian", r.get("id_penggajian"));
            return Response.data("Data gaji berhasil dihapus");
        });
    }

    /** The list, add, update and delete of one cash series: pencatatan_dan_bank/<jenis>/<jenis>... */
    private static void kas(Server server, String jenis, String tipe) {
        Store store = server.store;
        String path = "pencatatan_dan_bank/" + jenis + "/" + jenis;
        // Only rows of this series' tipe are listed; dengan copies each row twice, adding the
        // account's and then the department's name, so the stored rows keep neither.
        server.route("POST", path + "_data", r -> Response.list(store.where("kas", "tipe", tipe).stream()
                .map(k -> dengan(dengan(k, "nama_akun", Umum.nama(store, "akun", "kode_akun", Store.text(k, "kode_akun"), "nama_akun")),
                        "nama_departemen", Umum.nama(store, "departemen", "kode_departemen", Store.text(k, "kode_departemen"), "nama_departemen")))
                .filter(k -> Store.contains(k, r.get("search"), "referensi", "keterangan", "nama_akun", "nama_departemen"))
                .collect(Collectors.toList())));
        server.route("POST", path, r -> simpanKas(store, r, new JsonObject(), tipe));
        server.route("POST", path + "Update", r -> {
            JsonObject kas = store.find("kas", "kode_kas", r.get("id"));
            // An entry of the other type answers 404 as well, so the kas_masuk routes can never
            // change or delete a cash-out entry, and the reverse.
            return kas == null || !tipe.equals(Store.text(kas, "tipe"))
                    ? Response.message(404, "Data kas tidak ditemukan") : simpanKas(store, r, kas, tipe);
        });
        server.route("POST", path + "_hapus", r -> {
            JsonObject kas = store.find("kas", "kode_kas", r.get("id"));
            if (kas == null || !tipe.equals(Store.text(kas, "tipe"))) return Response.message(404, "Data kas tidak ditemukan");
            // The entry's journal line, linked by kode_kas, goes with it, so the journal list
            // keeps no line whose entry is gone.
            store.delete("jurnal", "kode_kas", r.get("id"));
            store.delete("kas", "kode_kas", r.get("id"));
            return Response.data("Data kas berhasil dihapus");
        });
    }

    /** Writes the cash entry (a new one when kas is empty) and its journal line. */
    private static Response simpanKas(Store store, Request r, JsonObject kas, String tipe) {
        // A new entry is recognised only by being an empty object, as the add route passes; a
        // stored row always has fields, so it is updated instead.
        boolean baru = kas.size() == 0;
        if (baru) {
            kas.addProperty("kode_kas", store.nextCode("kas", "kode_kas", "KAS", 3));
            kas.addProperty("added", Umum.sekarang());
        }
        kas.addProperty("referensi", r.get("referensi"));
        kas.addProperty("tanggal", Umum.tanggal(r.get("tanggal").trim()));
        kas.addProperty("keterangan", r.get("keterangan"));
        // The amount is kept as plain digits: "Rp 1.500.000" is stored as "1500000".
        kas.addProperty("nominal", String.valueOf(rupiah(r.get("nominal"))));
        kas.addProperty("tipe", tipe);
        kas.addProperty("kode_akun", r.get("kode_akun"));
        kas.addProperty("kode_departemen", r.get("kode_departemen"));
        kas.addProperty("kode_pengguna", Store.text(r.user, "kode_pengguna"));
        kas.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
        kas.addProperty("updated", Umum.sekarang());
        // A stored entry is not inserted again; its new values were written on the row find
        // returned.
        if (baru) store.insert("kas", "id_kas", kas);

        // The line is found by the entry's code, so saving an entry again rewrites its one journal
        // line instead of adding a second.
        JsonObject jurnal = store.find("jurnal", "kode_kas", Store.text(kas, "kode_kas"));
        if (jurnal == null) {
            jurnal = new JsonObject();
            jurnal.addProperty("kode_jurnal", store.nextCode("jurnal", "kode_jurnal", "JRN", 3));
            jurnal.addProperty("kode_kas", Store.text(kas, "kode_kas"));
            jurnal.addProperty("added", Umum.sekarang());
            store.insert("jurnal", "id_jurnal", jurnal);
        }
        jurnal.addProperty("tanggal", Store.text(kas, "tanggal"));
        jurnal.addProperty("no_referensi", Store.text(kas, "referensi"));
        jurnal.addProperty("keterangan", Store.text(kas, "keterangan"));
        jurnal.addProperty("kode_akun", Store.text(kas, "kode_akun"));
        jurnal.addProperty("kode_departemen", Store.text(kas, "kode_departemen"));
        jurnal.addProperty("nominal", Store.text(kas, "nominal"));
        // Cash in credits the chosen account and cash out debits it; no balancing line is written
        // for the other side.
        jurnal.addProperty("tipe", tipe.equals("masuk") ? "kredit" : "debit");
        jurnal.addProperty("kode_pengguna", Store.text(kas, "kode_pengguna"));
        jurnal.addProperty("updated", Umum.sekarang());
        return Response.data(baru ? "Data kas berhasil disimpan" : "Data kas berhasil diubah");
    }

    private static Response simpanKasbon(Store store, Request r, JsonObject kasbon) {
        // The employee is checked before anything is written, so an update naming an unknown
        // employee leaves the advance as it was.
        if (store.find("pegawai", "kode_pegawai", r.get("kode_pegawai")) == null) return Response.message(400, "Pegawai tidak ditemukan");
        boolean baru = kasbon.size() == 0;
        if (baru) {
            kasbon.addProperty("kode_kasbon", store.nextCode("kasbon", "kode_kasbon", "KSB", 3));
            kasbon.addProperty("added", Umum.sekarang());
        }
        kasbon.addProperty("kode_pegawai", r.get("kode_pegawai"));
        kasbon.addProperty("tanggal", Umum.tanggal(r.get("tanggal").trim()));
        kasbon.addProperty("nominal", String.valueOf(rupiah(r.get("nominal"))));
        kasbon.addProperty("keterangan", r.get("keterangan"));
        kasbon.addProperty("kode_pengguna", Store.text(r.user, "kode_pengguna"));
        kasbon.addProperty("updated", Umum.sekarang());
        if (baru) store.insert("kasbon", "id_kasbon", kasbon);
        return Response.data(baru ? "Kasbon berhasil disimpan" : "Kasbon berhasil diubah");
    }

    /** The payroll of PostGaji: the record, its earnings and deductions, and the net pay computed from them. */
    private static Response simpanGaji(Store store, Request r) {
        JsonObject pegawai = store.find("pegawai", "kode_pegawai", r.get("kode_pegawai"));
        // Missing periode or detail become empty, so a request without them fails below on the
        // period check rather than on a null.
        JsonArray periode = r.json.has("periode") ? r.json.getAsJsonArray("periode") : new JsonArray();
        JsonObject detail = r.json.has("detail") ? r.json.getAsJsonObject("detail") : new JsonObject();
        List<JsonObject> dibayar = new ArrayList<>();
        for (JsonElement p : periode) {
            // Only periods whose checked field reads "true" are paid; their count multiplies the
            // base pay.
            if ("true".equals(Store.text(p.getAsJsonObject(), "checked"))) dibayar.add(p.getAsJsonObject());
        }
        // The checks run in this order and the first failure answers alone; nothing has been
        // written yet when any of them fails.
        if (pegawai == null) return Response.message(400, "Pegawai tidak ditemukan");
        if (r.get("no_referensi").isEmpty()) return Response.message(400, "No. Referensi harus diisi");
        if (r.get("tanggal").isEmpty()) return Response.message(400, "Tanggal gajian harus diisi");
        if (r.get("kode_akun").isEmpty()) return Response.message(400, "Akun harus dipilih");
        if (dibayar.isEmpty()) return Response.message(400, "Periode gajian harus dipilih");

        // The code is taken before the details are written so that every detail, the record and
        // its period rows share it.
        String kode = store.nextCode("penggajian", "kode_penggajian", "PGJ", 3);
        // gajiPokok starts at -1 to mean no GAJI POKOK line was sent; with several such lines the
        // last one wins, since it is assigned, not added.
        long gajiPokok = -1, lain = 0, potongan = 0;
        for (JsonObject baris : baris(detail, "penerimaan")) {
            if (Store.text(baris, "jenis").equals("GAJI POKOK")) gajiPokok = rupiah(Store.text(baris, "nominal"));
            else lain += rupiah(Store.text(baris, "nominal"));
            store.insert("penggajian_detail", "id_penggajian_detail", detailGaji(kode, "penerimaan", baris));
        }
        for (JsonObject baris : baris(detail, "potongan")) {
            potongan += rupiah(Store.text(baris, "nominal"));
            store.insert("penggajian_detail", "id_penggajian_detail", detailGaji(kode, "potongan", baris));
        }
        // A GAJI POKOK line of 0 still counts as sent, so the employee's own gaji_pokok is used
        // only when no such line exists.
        if (gajiPokok < 0) gajiPokok = rupiah(Store.text(pegawai, "gaji_pokok"));

        JsonObject gaji = new JsonObject();
        gaji.addProperty("kode_penggajian", kode);
        for (String key : new String[]{"no_referensi", "kode_pegawai", "periode_gajian", "waktu_gajian", "hari_tertentu",
                "tanggal_tertentu", "catatan", "kode_akun"}) {
            gaji.addProperty(key, r.get(key));
        }
        gaji.addProperty("tanggal", Umum.tanggal(r.get("tanggal").trim()));
        // For example a base of 3000000 for 2 checked periods, 500000 other earnings and 200000
        // deductions gives 3000000*2+500000-200000 = 6300000; deductions above the total give 0.
        gaji.addProperty("gaji_diterima", String.valueOf(Math.max(0, gajiPokok * dibayar.size() + lain - potongan)));
        gaji.addProperty("kode_pengguna", Store.text(r.user, "kode_pengguna"));
        gaji.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
        gaji.addProperty("added", Umum.sekarang());
        gaji.addProperty("updated", Umum.sekarang());
        store.insert("penggajian", "id_penggajian", gaji);
        // One row per checked period keeps its shown name and its closing date, which periode()
        // later reads back for the list.
        for (JsonObject p : dibayar) {
            JsonObject row = new JsonObject();
            row.addProperty("kode_penggajian", kode);
            row.addProperty("nama", Store.text(p, "nama"));
            row.addProperty("periode", Store.text(p, "periode"));
            store.insert("penggajian_periode", "id_penggajian_periode", row);
        }
        return Response.data("Data gaji berhasil disimpan");
    }

    /** The names of the periods a payroll paid, as the list shows them. */
    private static JsonArray periode(Store store, String kodePenggajian) {
        JsonArray names = new JsonArray();
        store.where("penggajian_periode", "kode_penggajian", kodePenggajian).forEach(p -> names.add(Store.text(p, "nama")));
        return names;
    }

    private static List<JsonObject> baris(JsonObject detail, String tipe) {
        List<JsonObject> rows = new ArrayList<>();
        // A missing key, or one that is not an array, gives no lines; an element that is not an
        // object makes getAsJsonObject throw IllegalStateException.
        if (detail.has(tipe) && detail.get(tipe).isJsonArray()) {
            for (JsonElement e : detail.getAsJsonArray(tipe)) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    private static JsonObject detailGaji(String kodePenggajian, String tipe, JsonObject baris) {
        JsonObject row = new JsonObject();
        row.addProperty("kode_penggajian", kodePenggajian);
        row.addProperty("tipe", tipe);
        row.addProperty("jenis", Store.text(baris, "jenis"));
        // The amount is normalised through rupiah, the same way the net pay above counted it.
        row.addProperty("nominal", String.valueOf(rupiah(Store.text(baris, "nominal"))));
        row.addProperty("keterangan", Store.text(baris, "keterangan"));
        for (String key : new String[]{"kode_kasbon", "id_izin_kehadiran"}) {
            String value = Store.text(baris, key);
            // The text "null" is stored as empty, so a line without an advance or leave record
            // links to none.
            row.addProperty(key, value.equals("null") ? "" : value);
        }
        return row;
    }

    /** A copy of the row with the employee's id, name, code and position. */
    private static JsonObject pegawai(Store store, JsonObject row) {
        JsonObject copy = row.deepCopy();
        // Each of the four fields is a separate lookup of the row's kode_pegawai in pegawai; the
        // row itself is copied, not changed.
        for (String key : new String[]{"id_pegawai", "nama_pegawai", "pegawai_kode", "jabatan"}) {
            copy.add(key, Umum.nama(store, "pegawai", "kode_pegawai", Store.text(row, "kode_pegawai"), key));
        }
        return copy;
    }

    private static JsonObject dengan(JsonObject row, String key, JsonElement value) {
        // A copy is returned so that adding shown fields to a list row never changes the stored
        // row.
        JsonObject copy = row.deepCopy();
        copy.add(key, value);
        return copy;
    }

    /** The whole rupiah in a text such as "Rp 1.500.000" or "1500000"; 0 when it has no digits. */
    static long rupiah(String text) {
        // All non-digits are dropped, so "-500" gives 500 and "1.500,50" gives 150050; more digits
        // than a long holds make parseLong throw NumberFormatException.
        String digits = text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
