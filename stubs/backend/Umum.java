/*
 * Part of the backend stand-in (see Server): the lookups that several modules read. The pickers answer one page
 * (page, q or term) as {"results": [{"id", "text", ...}], "data": [the same rows with the table's own keys]}, since
 * helper/spinnerApi reads "results" and older screens read "data". Also the item list with its stock, the customer
 * and employee lists, and the next code of a numbered series. Seeded from seed/umum.json: gudang, departemen and akun
 * (trees: "induk" holds the parent's code), kelompok_barang, kelompok (indeks "1".."4"), pemasok, kelompok_wilayah,
 * aturan_pembayaran, satuan, konversi_satuan, pajak, golongan_pelanggan, golongan_pegawai, waktu_kerja (tipe "1"
 * rutin, "2" shift, "3" harian), barang and stok (the stock of each item per warehouse and lot; an item's "stok" is
 * their sum, see barang()).
 * Also the small helpers the modules share: a column of a related row (nama), a filter field left blank or matching
 * (sama), a number (angka), a dd-MM-yyyy date as yyyy-MM-dd (tanggal), the time now (sekarang) and the page size.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Umum {
    static final int HALAMAN = 10;
    static final Pattern TANGGAL = Pattern.compile("(\\d{2})-(\\d{2})-(\\d{4})(.*)");

    /** The series of umum/umum/kode_selanjutnya: the "id" asked, the table and key holding the codes, the prefix. */
    static final String[][] SERI = {
            {"order_penjualan", "order_penjualan", "no_referensi", "SO-"},
            {"invoice_penjualan", "invoice_penjualan", "no_referensi", "INV-"},
            {"kas_masuk", "kas", "referensi", "KM-"},
            {"kas_keluar", "kas", "referensi", "KK-"},
            {"penggajian", "penggajian", "no_referensi", "GJ-"},
    };

    static void register(Server server) {
        Store store = server.store;
        server.seed("umum");

        server.route("POST", "persediaan/barang/gudang",
                r -> halaman(r, pohon(store.table("gudang"), "kode_gudang", "nama_gudang")));
        server.route("POST", "persediaan/barang/departemen",
                r -> halaman(r, pohon(store.table("departemen"), "kode_departemen", "nama_departemen")));
        server.route("POST", "persediaan/barang/kelompok_barang",
                r -> halaman(r, pilih(store.table("kelompok_barang"), "kode_kelompok_barang", "nama_kelompok_barang")));
        server.route("POST", "persediaan/barang/kelompok",
                r -> halaman(r, pilih(store.where("kelompok", "indeks", r.get("indeks")), "kode_kelompok", "nama_kelompok")));
        server.route("POST", "persediaan/barang/pemasok",
                r -> halaman(r, pilih(store.table("pemasok"), "kode_pemasok", "nama_pemasok")));
        server.route("POST", "persediaan/barang/kelompok_wilayah",
                r -> halaman(r, pilih(store.table("kelompok_wilayah"), "kode_kelompok_wilayah", "nama_kelompok_wilayah")));
        server.route("POST", "persediaan/barang/aturan_pembayaran",
                r -> halaman(r, pilih(store.table("aturan_pembayaran"), "kode_aturan_pembayaran", "keterangan")));
        server.route("POST", "persediaan/barang/pajak",
                r -> halaman(r, pilih(store.table("pajak"), "kode_pajak", "nama_pajak")));
        server.route("POST", "persediaan/barang/golongan_pelanggan_spinner",
                r -> halaman(r, pilih(store.table("golongan_pelanggan"), "kode_golongan_pelanggan", "nama_golongan_pelanggan")));
        server.route("POST", "persediaan/barang/golongan_pegawai",
                r -> halaman(r, pilih(store.table("golongan_pegawai"), "kode_golongan_pegawai", "nama_golongan_pegawai")));
        server.route("POST", "persediaan/barang/waktu_kerja", r -> halaman(r, pilih(store.where("waktu_kerja",
                w -> sama(r, "tipe_waktu_kerja", w, "tipe")),
                "kode_waktu_kerja", "nama_waktu_kerja")));
        server.route("POST", "umum/umum/hak_akses",
                r -> halaman(r, pilih(store.table("hak_akses"), "kode_hak_akses", "nama_hak_akses")));
        server.route("POST", "pelanggan/akun/pelanggan_list_spinner",
                r -> halaman(r, pilih(store.table("pelanggan"), "kode_pelanggan", "nama_pelanggan")));
        server.route("GET", "persediaan/barang/satuan", r -> Response.list(store.table("satuan")));
        server.route("GET", "persediaan/barang/golongan_pelanggan", r -> Response.list(store.table("golongan_pelanggan")));

        // Accounts: the text is "code name"; an account with sub-accounts is a heading and can't be picked.
        server.route("POST", "pegawai/akun/kode_akun", r -> {
            List<JsonObject> akun = pohon(store.table("akun"), "kode_akun", "nama_akun");
            for (JsonObject row : akun) {
                row.addProperty("text", Store.text(row, "kode_akun") + " " + Store.text(row, "nama_akun"));
                row.addProperty("disabled", String.valueOf(!store.where("akun", "induk", Store.text(row, "kode_akun")).isEmpty()));
            }
            return halaman(r, akun);
        });

        // Items: search, the codes of the filter (blank = any) and the stock state against stok_minimal. With a
        // warehouse, the items kept there (by default or with stock there) and their stock in it.
        server.route("POST", "persediaan/barang/barang_data", r -> {
            String gudang = r.get("kode_gudang");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.table("barang")) {
                String kode = Store.text(row, "kode_barang");
                if (!Store.contains(row, r.get("search"), "barang_kode", "alias", "deskripsi")
                        || !sama(r, row, "kode_departemen") || !sama(r, row, "kode_kelompok_barang") || !sama(r, row, "kode_pemasok")
                        || !gudang.isEmpty() && !gudang.equals(Store.text(row, "kode_gudang")) && stok(store, kode, gudang).isEmpty()) {
                    continue;
                }
                JsonObject barang = barang(store, row, gudang);
                double stok = angka(Store.text(barang, "stok"));
                double minimal = angka(Store.text(barang, "stok_minimal"));
                boolean cocok;
                switch (r.get("stok")) {
                    case "tersedia": cocok = stok > 0; break;
                    case "habis": cocok = stok <= 0; break;
                    case "minimal": cocok = stok > 0 && stok <= minimal; break;
                    case "minimal_habis": cocok = stok <= minimal; break;
                    default: cocok = true;
                }
                if (cocok) rows.add(barang);
            }
            return Response.list(rows);
        });

        server.route("POST", "pelanggan/akun/pelanggan_getter", r -> Response.list(store.where("pelanggan",
                p -> Store.contains(p, r.get("search"), "nama_pelanggan", "pelanggan_kode", "kontak_person"))));

        // Each with his evaluation's seven scores (Pegawai's penilaian), 0 where none is kept.
        server.route("POST", "pegawai/akun/pegawai_list", r -> {
            List<JsonObject> rows = pegawai(store, r.get("search"));
            for (JsonObject row : rows) {
                JsonObject nilai = store.find("penilaian", "kode_pegawai", Store.text(row, "kode_pegawai"));
                for (String key : new String[]{"kuantitas_kerja", "kualitas_kerja", "keandalan", "inisiatif", "kerajinan", "sikap", "kehadiran"}) {
                    row.addProperty(key, nilai == null ? "0" : Store.text(nilai, key));
                }
            }
            return Response.list(rows);
        });

        // Employees to pay: data[i].pegawai with "detail", the base pay and the cash advances not yet deducted by a
        // payroll (a kasbon is deducted once a penggajian_detail row carries its kode_kasbon).
        server.route("POST", "pegawai/akun/pegawai_gaji_data", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pegawai : pegawai(store, r.get("search"))) {
                JsonArray detail = new JsonArray();
                detail.add(detail("penerimaan", "GAJI POKOK", Store.text(pegawai, "gaji_pokok"), ""));
                for (JsonObject kasbon : store.where("kasbon", "kode_pegawai", Store.text(pegawai, "kode_pegawai"))) {
                    if (store.find("penggajian_detail", "kode_kasbon", Store.text(kasbon, "kode_kasbon")) != null) continue;
                    JsonObject potongan = detail("potongan", "KASBON", Store.text(kasbon, "nominal"), Store.text(kasbon, "keterangan"));
                    potongan.addProperty("kode_kasbon", Store.text(kasbon, "kode_kasbon"));
                    detail.add(potongan);
                }
                pegawai.add("detail", detail);
                JsonObject row = new JsonObject();
                row.add("pegawai", pegawai);
                rows.add(row);
            }
            return Response.list(rows);
        });

        // The employee picker of the cash advances (fromJSON5).
        server.route("POST", "pencatatan_dan_bank/kasbon/pegawai_list", r -> {
            List<JsonObject> rows = pilih(store.table("pegawai"), "kode_pegawai", "nama_pegawai");
            for (JsonObject row : rows) {
                row.addProperty("disabled", "false");
                row.addProperty("punya_akun", String.valueOf(store.find("pengguna", "kode_pegawai", Store.text(row, "kode_pegawai")) != null));
                row.addProperty("punya_cabang", String.valueOf(!Store.text(row, "kode_cabang").isEmpty()));
            }
            return halaman(r, rows);
        });

        server.route("POST", "umum/umum/kode_selanjutnya", r -> {
            for (String[] seri : SERI) {
                if (seri[0].equals(r.get("id"))) return Response.data(store.nextCode(seri[1], seri[2], seri[3], 5));
            }
            return Response.message(404, "Kode tidak dikenal");
        });
    }

    /** The item row as the app reads it, with "stok" the sum of its stock rows (in kodeGudang, or all when blank). */
    static JsonObject barang(Store store, JsonObject row, String kodeGudang) {
        JsonObject barang = row.deepCopy();
        double jumlah = 0;
        for (JsonObject stok : stok(store, Store.text(row, "kode_barang"), kodeGudang)) jumlah += angka(Store.text(stok, "jumlah"));
        barang.addProperty("stok", jumlah == Math.floor(jumlah) ? String.valueOf((long) jumlah) : String.valueOf(jumlah));
        return barang;
    }

    /** The stock rows of an item, in one warehouse or (kodeGudang blank) in all. */
    static List<JsonObject> stok(Store store, String kodeBarang, String kodeGudang) {
        return store.where("stok", s -> kodeBarang.equals(Store.text(s, "kode_barang"))
                && (kodeGudang.isEmpty() || kodeGudang.equals(Store.text(s, "kode_gudang"))));
    }

    /** The employees matching the search, each as pegawai(store, row) gives it. */
    static List<JsonObject> pegawai(Store store, String search) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("pegawai", p -> Store.contains(p, search, "nama_pegawai", "pegawai_kode", "jabatan"))) {
            rows.add(pegawai(store, row));
        }
        return rows;
    }

    /** A copy of the employee with the names of his group, region, work time and user, and his next payday. */
    static JsonObject pegawai(Store store, JsonObject row) {
        JsonObject pegawai = row.deepCopy();
        pegawai.add("nama_golongan_pegawai", nama(store, "golongan_pegawai", "kode_golongan_pegawai", Store.text(row, "kode_golongan_pegawai"), "nama_golongan_pegawai"));
        pegawai.add("nama_kelompok_wilayah", nama(store, "kelompok_wilayah", "kode_kelompok_wilayah", Store.text(row, "kode_kelompok_wilayah"), "nama_kelompok_wilayah"));
        pegawai.add("nama_waktu_kerja", nama(store, "waktu_kerja", "kode_waktu_kerja", Store.text(row, "kode_waktu_kerja"), "nama_waktu_kerja"));
        pegawai.add("nama_pengguna", nama(store, "pengguna", "kode_pegawai", Store.text(row, "kode_pegawai"), "nama_pengguna"));
        String berikutnya = berikutnya(row);
        pegawai.add("berikutnya", berikutnya == null ? JsonNull.INSTANCE : new JsonPrimitive(berikutnya));
        return pegawai;
    }

    /** The next payday from today by waktu_gajian: 1 daily, 2 Sundays, 3 weekday hari_tertentu (1 = Monday), 4 month end, 5 day tanggal_tertentu. */
    static String berikutnya(JsonObject pegawai) {
        LocalDate hari = LocalDate.now();
        int tertentu = (int) angka(Store.text(pegawai, "waktu_gajian").equals("3")
                ? Store.text(pegawai, "hari_tertentu") : Store.text(pegawai, "tanggal_tertentu"));
        switch (Store.text(pegawai, "waktu_gajian")) {
            case "1": return hari.toString();
            case "2": return hari.with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY)).toString();
            case "3": return tertentu < 1 || tertentu > 7 ? null : hari.with(TemporalAdjusters.nextOrSame(DayOfWeek.of(tertentu))).toString();
            case "4": return hari.with(TemporalAdjusters.lastDayOfMonth()).toString();
            case "5":
                if (tertentu < 1 || tertentu > 28) return null;
                LocalDate tanggal = hari.withDayOfMonth(tertentu);
                return (tanggal.isBefore(hari) ? tanggal.plusMonths(1) : tanggal).toString();
            default: return null;
        }
    }

    /** Copies of the rows with "id" and "text" for a picker. */
    static List<JsonObject> pilih(List<JsonObject> rows, String idKey, String textKey) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject item = row.deepCopy();
            item.addProperty("id", Store.text(row, idKey));
            item.addProperty("text", Store.text(row, textKey));
            items.add(item);
        }
        return items;
    }

    /** A tree picked in order, each parent followed by its children, with its depth in "jumlah_parent". */
    static List<JsonObject> pohon(List<JsonObject> rows, String idKey, String textKey) {
        List<JsonObject> items = new ArrayList<>();
        cabang(pilih(rows, idKey, textKey), "", 0, items);
        return items;
    }

    private static void cabang(List<JsonObject> rows, String induk, int tingkat, List<JsonObject> items) {
        for (JsonObject row : rows) {
            if (!induk.equals(Store.text(row, "induk"))) continue;
            row.addProperty("jumlah_parent", String.valueOf(tingkat));
            items.add(row);
            cabang(rows, Store.text(row, "id"), tingkat + 1, items);
        }
    }

    /** One page (HALAMAN rows) of the items whose id or text holds the query (q, else term). */
    static Response halaman(Request r, List<JsonObject> items) {
        String cari = r.get("q").isEmpty() ? r.get("term") : r.get("q");
        List<JsonObject> hasil = items.stream().filter(i -> Store.contains(i, cari, "id", "text")).collect(Collectors.toList());
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        List<JsonObject> isi = hasil.subList(Math.min(hasil.size(), (page - 1) * HALAMAN), Math.min(hasil.size(), page * HALAMAN));
        Response response = Response.results(isi);
        response.body.add("data", Store.array(isi));
        return response;
    }

    private static JsonObject detail(String tipe, String jenis, String nominal, String keterangan) {
        JsonObject detail = new JsonObject();
        detail.addProperty("tipe", tipe);
        detail.addProperty("jenis", jenis);
        detail.addProperty("nominal", nominal);
        detail.addProperty("keterangan", keterangan);
        return detail;
    }

    /**
     * The column of the row of table whose key holds value: JSON null when value is blank, no row holds it or the row
     * lacks the column (Store.text of it is "" then). A blank value looks nothing up, as Store.where would match the
     * rows missing the key.
     */
    static JsonElement nama(Store store, String table, String key, String value, String column) {
        JsonObject row = value.isEmpty() ? null : store.find(table, key, value);
        JsonElement nama = row == null ? null : row.get(column);
        return nama == null ? JsonNull.INSTANCE : nama;
    }

    /** True when the request's field is blank (any) or matches the row's key. */
    static boolean sama(Request r, String field, JsonObject row, String key) {
        return r.get(field).isEmpty() || r.get(field).equals(Store.text(row, key));
    }

    static boolean sama(Request r, JsonObject row, String key) {
        return sama(r, key, row, key);
    }

    /** The number in the text, 0 when it is none. */
    static double angka(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** yyyy-MM-dd (followed by the rest, such as the time) from the dd-MM-yyyy the forms send; other text as it is. */
    static String tanggal(String text) {
        Matcher m = TANGGAL.matcher(text);
        return m.matches() ? m.group(3) + "-" + m.group(2) + "-" + m.group(1) + m.group(4) : text;
    }

    static String sekarang() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
