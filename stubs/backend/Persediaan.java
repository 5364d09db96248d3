/*
 * Part of the backend stand-in (see Server): the inventory module, persediaan/* routes that Umum doesn't serve.
 * Items: the unit pickers (satuan_dasar, satuan_laporan, satuan_konversi), the bonus item picker, one item's customer
 * group discounts and tiers (barang), add and update (multipart "object" + "foto"), delete, stock allocation, stock
 * history, and the stock change screen (ubah_persediaan, which rewrites the item's rows of Umum's stok table). Customer
 * prices of an item (harga_jual_pelanggan*), price lists (price_list/*) and stock opname (stock_opname/*).
 * Seeded from seed/persediaan.json:
 * - stok_riwayat: an item's stock movements (masuk, keluar, jumlah = its stock afterwards); every stock change here
 *   adds one.
 * - stok_harga: an item's cost row (tanggal_masuk, jumlah, harga_pokok, total).
 * - diskon_pelanggan: an item's discount per customer group (kode_golongan_pelanggan, diskon, flags "Y"/"N").
 * - harga_jual_pelanggan: a customer's selling price of an item (kode_harga_jual_pelanggan, kode_barang,
 *   kode_pelanggan, harga_jual, grosir_bonus_*, diskon_produk*, bonus_barang_*: aktif/status "Y"/"N", hasexpired
 *   "sesuaikan"/"nonaktifkan", expired "yyyy-MM-dd HH:mm:ss" or "").
 * - grosir_bonus (tiers, tipe "samadengan" or "dalamrentang") and bonus_barang (kode_barang_bonus given from dari up
 *   to sampai): an item's own rows have kode_harga_jual_pelanggan "", a customer price's rows carry its code.
 * - price_list and price_list_barang (kode_price_list, kode_barang, kode_satuan, harga_total, indeks).
 * - stock_opname and stock_opname_barang (per counted row: stok = the system stock, jumlah = the count), and
 *   stock_opname_penyesuaian: the counts saved per item and user, not yet processed into an opname.
 * Processing an opname sets the stock of each counted row to the count (the difference is the adjustment);
 * cancelling an opname's adjustment ("barang_delete") puts the stock back; deleting an opname drops its record only.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Persediaan {
    /** The keys of an item row that BarangModel reads; a new item gets "" for those the form leaves out. */
    static final String[] BARANG = {"barang_kode", "alias", "deskripsi", "foto", "qrcode", "barcode", "sinkronisasi",
            "status", "kode_kelompok_barang", "kode_satuan", "kode_satuan_laporan", "satuan_konversi", "kode_gudang",
            "kode_departemen", "kode_kelompok1", "kode_kelompok2", "kode_kelompok3", "kode_kelompok4", "stok_minimal",
            "minimal_pemesanan", "alokasi_stok", "alokasi_stok_terakhir", "dipesan_pelanggan", "dipesan_supplier",
            "maksimal_penjualan", "proyeksi_penjualan", "dibeli", "disimpan", "dijual", "sistem_persediaan",
            "kode_akun_harga_pokok", "kode_akun_persediaan", "kode_akun_penjualan", "kode_pemasok", "harga_beli_kotor",
            "diskon_beli", "harga_beli", "kode_pajak_beli", "harga_jual", "harga_jual_tertinggi", "harga_pokok",
            "kode_pajak_jual", "grosir_bonus_status", "grosir_bonus_expired", "diskon_produk_status", "diskon_produk",
            "diskon_produk_expired", "bonus_barang_status", "bonus_barang_expired", "keterangan"};

    /** Names added to an item for the screens: {key in the item, table, key there, name keys there...}. */
    static final String[][] NAMA = {
            {"kode_kelompok_barang", "kelompok_barang", "kode_kelompok_barang", "nama_kelompok_barang"},
            {"kode_satuan", "satuan", "kode_satuan", "nama_satuan", "satuan_kode"},
            {"kode_gudang", "gudang", "kode_gudang", "nama_gudang", "gudang_kode"},
            {"kode_departemen", "departemen", "kode_departemen", "nama_departemen", "departemen_kode"},
            {"kode_pemasok", "pemasok", "kode_pemasok", "nama_pemasok", "pemasok_kode"},
    };


    static void register(Server server) {
        Store store = server.store;
        server.seed("persediaan");

        // ---- unit and bonus item pickers ----
        server.route("POST", "persediaan/barang/satuan_dasar",
                r -> Umum.halaman(r, Umum.pilih(store.table("satuan"), "kode_satuan", "nama_satuan")));
        server.route("POST", "persediaan/barang/satuan_laporan", r -> Umum.halaman(r, Umum.pilih(store.where("satuan",
                s -> Store.text(s, "kode_satuan").equals(r.get("kode_satuan_dasar")) || !store.where("konversi_satuan",
                        k -> Store.text(k, "kode_satuan").equals(Store.text(s, "kode_satuan"))
                                && Store.text(k, "kode_satuan_dasar").equals(r.get("kode_satuan_dasar"))).isEmpty()),
                "kode_satuan", "nama_satuan")));
        // All conversions of the base unit, e.g. "Box (12 Pcs)"; the item keeps the codes of those it uses.
        server.route("POST", "persediaan/barang/satuan_konversi", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject k : store.where("konversi_satuan", "kode_satuan_dasar", r.get("kode_satuan_dasar"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.text(k, "kode_konversi_satuan"));
                row.addProperty("text", Store.text(Umum.nama(store, "satuan", "kode_satuan", Store.text(k, "kode_satuan"), "nama_satuan"))
                        + " (" + Store.text(k, "jumlah") + " " + Store.text(Umum.nama(store, "satuan", "kode_satuan", r.get("kode_satuan_dasar"), "nama_satuan")) + ")");
                rows.add(row);
            }
            return Response.results(rows);
        });
        server.route("POST", "persediaan/barang/bonus_barang_spinner",
                r -> Umum.halaman(r, Umum.pilih(store.table("barang"), "kode_barang", "deskripsi")));

        // ---- items ----
        server.route("POST", "persediaan/barang/barang", r -> {
            JsonObject barang = store.find("barang", "id_barang", r.get("id"));
            if (barang == null) return Response.message(404, "Barang tidak ditemukan");
            JsonObject data = new JsonObject();
            tingkat(store, data, Store.text(barang, "kode_barang"), "");
            return Response.data(data);
        });

        server.route("POST", "persediaan/barang/barang_add", r -> {
            JsonObject object = r.object();
            JsonObject barang = new JsonObject();
            barang.addProperty("kode_barang", store.nextCode("barang", "kode_barang", "BRG", 3));
            simpanBarang(server, r, barang, object);
            for (String key : BARANG) if (!barang.has(key)) barang.addProperty(key, "");
            barang.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            barang.addProperty("added", Umum.sekarang());
            store.insert("barang", "id_barang", barang);
            String kode = Store.text(barang, "kode_barang");
            double stok = Umum.angka(Store.text(object, "stok"));
            if (stok > 0) {
                JsonObject row = new JsonObject();
                row.addProperty("kode_barang", kode);
                row.addProperty("serial", "");
                row.addProperty("kadaluarsa", "");
                row.addProperty("kode_gudang", Store.text(barang, "kode_gudang"));
                row.addProperty("kode_departemen", Store.text(barang, "kode_departemen"));
                row.addProperty("jumlah", teks(stok));
                row.addProperty("added", Umum.sekarang());
                store.insert("stok", "id_stok", row);
                riwayat(store, kode, stok, "Stok awal");
            }
            JsonObject harga = new JsonObject();
            harga.addProperty("kode_barang", kode);
            harga.addProperty("tanggal_masuk", Umum.sekarang().substring(0, 10));
            harga.addProperty("jumlah", teks(stok));
            harga.addProperty("harga_pokok", Store.text(barang, "harga_pokok"));
            harga.addProperty("total", teks(stok * Umum.angka(Store.text(barang, "harga_pokok"))));
            store.insert("stok_harga", "id_stok_harga", harga);
            return Response.data("Barang berhasil ditambahkan");
        });

        server.route("POST", "persediaan/barang/barang_update", r -> {
            JsonObject object = r.object();
            JsonObject barang = store.find("barang", "id_barang", Store.text(object, "id"));
            if (barang == null) return Response.message(404, "Barang tidak ditemukan");
            simpanBarang(server, r, barang, object);
            barang.addProperty("updated", Umum.sekarang());
            return Response.data("Barang berhasil diubah");
        });

        server.route("DELETE", "persediaan/barang/barang", r -> {
            JsonObject barang = store.find("barang", "id_barang", r.get("id_barang"));
            if (barang == null) return Response.message(404, "Barang tidak ditemukan");
            String kode = Store.text(barang, "kode_barang");
            store.delete("barang", "id_barang", r.get("id_barang"));
            for (String table : new String[]{"stok", "stok_harga", "stok_riwayat", "diskon_pelanggan", "grosir_bonus",
                    "bonus_barang", "harga_jual_pelanggan"}) {
                store.delete(table, "kode_barang", kode);
            }
            return Response.data("Barang berhasil dihapus");
        });

        server.route("POST", "persediaan/barang/alokasi_stok", r -> {
            JsonObject barang = store.find("barang", "id_barang", r.get("id_barang"));
            if (barang == null) return Response.message(404, "Barang tidak ditemukan");
            barang.addProperty("alokasi_stok", r.get("alokasi_stok"));
            barang.addProperty("alokasi_stok_terakhir", r.get("alokasi_stok_terakhir"));
            return Response.data("Alokasi stok berhasil disimpan");
        });

        server.route("POST", "persediaan/barang/barang_list_riwayat",
                r -> Response.list(store.where("stok_riwayat", "kode_barang", r.get("kode_barang"))));

        // The item's storage rows (stok) and its cost row, with the names of their warehouse and department.
        server.route("POST", "persediaan/barang/ubah_persediaan", r -> {
            JsonObject barang = store.find("barang", "id_barang", r.get("id"));
            if (barang == null) return Response.message(404, "Barang tidak ditemukan");
            String kode = Store.text(barang, "kode_barang");
            JsonObject info = new JsonObject();
            for (String key : new String[]{"deskripsi", "sistem_persediaan", "kode_gudang", "kode_departemen", "keterangan"}) {
                info.addProperty(key, Store.text(barang, key));
            }
            JsonArray penyimpanan = new JsonArray();
            for (JsonObject stok : Umum.stok(store, kode, "")) penyimpanan.add(namai(store, stok.deepCopy()));
            JsonObject stok = new JsonObject();
            stok.add("penyimpanan", penyimpanan);
            stok.add("hargapokok", Store.array(store.where("stok_harga", "kode_barang", kode)));
            JsonObject data = new JsonObject();
            data.add("barang", namai(store, info));
            data.add("stok", stok);
            return Response.data(data);
        });

        // The storage rows sent replace the item's stock rows; the change of its total goes into the history.
        server.route("POST", "persediaan/barang/ubah_persediaan_update", r -> {
            JsonObject barang = store.find("barang", "id_barang", r.get("id"));
            if (barang == null) return Response.message(404, "Barang tidak ditemukan");
            String kode = Store.text(barang, "kode_barang");
            JsonObject stok = r.json.getAsJsonObject("stok");
            double sebelum = total(store, kode);
            store.delete("stok", "kode_barang", kode);
            for (JsonElement e : stok.getAsJsonArray("penyimpanan")) {
                JsonObject row = e.getAsJsonObject();
                if (Store.text(row, "kode_gudang").isEmpty() && Umum.angka(Store.text(row, "jumlah")) == 0) continue;
                JsonObject baru = new JsonObject();
                for (String key : new String[]{"serial", "kadaluarsa", "kode_gudang", "kode_departemen", "jumlah"}) {
                    baru.addProperty(key, Store.text(row, key));
                }
                baru.addProperty("kode_barang", kode);
                baru.addProperty("updated", Umum.sekarang());
                if (Store.text(row, "id_stok").isEmpty()) {
                    store.insert("stok", "id_stok", baru);
                } else {
                    baru.addProperty("id_stok", Store.text(row, "id_stok"));
                    store.table("stok").add(baru);
                }
            }
            JsonArray hargaPokok = stok.getAsJsonArray("hargapokok");
            if (hargaPokok != null && hargaPokok.size() > 0) {
                JsonObject sent = hargaPokok.get(0).getAsJsonObject();
                JsonObject harga = store.find("stok_harga", "id_stok_harga", Store.text(sent, "id_stok_harga"));
                if (harga == null) harga = store.insert("stok_harga", "id_stok_harga", new JsonObject());
                harga.addProperty("kode_barang", kode);
                for (String key : new String[]{"tanggal_masuk", "jumlah", "harga_pokok", "total"}) {
                    harga.addProperty(key, Store.text(sent, key));
                }
                barang.addProperty("harga_pokok", Store.text(sent, "harga_pokok"));
            }
            JsonObject info = r.json.getAsJsonObject("barang");
            barang.addProperty("sistem_persediaan", Store.text(info, "sistem_persediaan"));
            barang.addProperty("keterangan", Store.text(info, "keterangan"));
            double selisih = total(store, kode) - sebelum;
            if (selisih != 0) {
                riwayat(store, kode, selisih, Store.text(info, "keterangan").isEmpty() ? "Ubah persediaan" : Store.text(info, "keterangan"));
            }
            return Response.data("Persediaan berhasil diubah");
        });

        // ---- customer prices of an item ----
        // The customers (with their group), each with "harga_jual_pelanggan" when it has a price for the item.
        server.route("POST", "persediaan/barang/harga_jual_pelanggan", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : store.table("pelanggan")) {
                if (!r.get("kode_kelompok_wilayah").isEmpty() && !r.get("kode_kelompok_wilayah").equals(Store.text(p, "kode_kelompok_wilayah"))
                        || !r.get("kode_golongan_pelanggan").isEmpty() && !r.get("kode_golongan_pelanggan").equals(Store.text(p, "kode_golongan_pelanggan"))) {
                    continue;
                }
                JsonObject row = p.deepCopy();
                JsonObject golongan = store.find("golongan_pelanggan", "kode_golongan_pelanggan", Store.text(p, "kode_golongan_pelanggan"));
                for (String key : new String[]{"id_golongan_pelanggan", "nama_golongan_pelanggan", "diskon", "keterangan"}) {
                    row.addProperty(key, golongan == null ? "" : Store.text(golongan, key));
                }
                JsonObject harga = hargaPelanggan(store, r.get("kode_barang"), Store.text(p, "kode_pelanggan"));
                if (harga != null) row.add("harga_jual_pelanggan", harga);
                rows.add(row);
            }
            return Response.list(rows);
        });

        // The item with its group discounts, and the tiers and bonus items of the customer's price (of the item
        // itself when kode_pelanggan is blank).
        server.route("POST", "persediaan/barang/harga_jual_pelanggan_barang", r -> {
            JsonObject row = store.find("barang", "kode_barang", r.get("id"));
            if (row == null) return Response.message(404, "Barang tidak ditemukan");
            JsonObject data = lengkap(store, Umum.barang(store, row, ""));
            JsonObject harga = hargaPelanggan(store, r.get("id"), r.get("kode_pelanggan"));
            tingkat(store, data, r.get("id"), r.get("kode_pelanggan").isEmpty() ? "" : harga == null ? null : Store.text(harga, "kode_harga_jual_pelanggan"));
            return Response.data(data);
        });

        // One price for every customer sent; each customer's tiers and bonus items become the ones sent.
        server.route("POST", "persediaan/barang/harga_jual_pelanggan_ubah", r -> {
            JsonArray pelanggan = r.json.has("kode_pelanggan") ? r.json.getAsJsonArray("kode_pelanggan") : new JsonArray();
            if (pelanggan.size() == 0) return Response.message(400, "Pilih pelanggan terlebih dahulu");
            String kodeBarang = r.get("id");
            for (JsonElement e : pelanggan) {
                JsonObject harga = hargaPelanggan(store, kodeBarang, e.getAsString());
                if (harga == null) {
                    harga = new JsonObject();
                    harga.addProperty("kode_harga_jual_pelanggan", store.nextCode("harga_jual_pelanggan", "kode_harga_jual_pelanggan", "HJP", 3));
                    harga.addProperty("kode_barang", kodeBarang);
                    harga.addProperty("kode_pelanggan", e.getAsString());
                    harga.addProperty("harga_jual", "");
                    harga.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
                    harga.addProperty("added", Umum.sekarang());
                    for (String jenis : new String[]{"grosir_bonus", "diskon_produk", "bonus_barang"}) {
                        harga.addProperty(jenis + "_aktif", "N");
                        harga.addProperty(jenis + "_status", "N");
                        harga.addProperty(jenis + "_hasexpired", "sesuaikan");
                        harga.addProperty(jenis + "_expired", "");
                    }
                    harga.addProperty("diskon_produk", "0");
                    store.insert("harga_jual_pelanggan", "id_harga_jual_pelanggan", harga);
                }
                for (String key : new String[]{"harga_jual", "grosir_bonus_aktif", "grosir_bonus_status", "grosir_bonus_hasexpired",
                        "diskon_produk_aktif", "diskon_produk_status", "diskon_produk", "diskon_produk_hasexpired",
                        "bonus_barang_aktif", "bonus_barang_status", "bonus_barang_hasexpired"}) {
                    if (!r.get(key).isEmpty()) harga.addProperty(key, r.get(key));
                }
                for (String key : new String[]{"grosir_bonus_expired", "diskon_produk_expired", "bonus_barang_expired"}) {
                    harga.addProperty(key, tanggal(r.get(key)));
                }
                harga.addProperty("updated", Umum.sekarang());
                simpanTingkat(store, r.json, kodeBarang, Store.text(harga, "kode_harga_jual_pelanggan"));
            }
            return Response.data("Harga jual pelanggan berhasil disimpan");
        });

        server.route("POST", "persediaan/barang/harga_jual_pelanggan_hapus", r -> {
            if (!store.delete("harga_jual_pelanggan", "kode_harga_jual_pelanggan", r.get("id"))) {
                return Response.message(404, "Harga jual pelanggan tidak ditemukan");
            }
            store.delete("grosir_bonus", "kode_harga_jual_pelanggan", r.get("id"));
            store.delete("bonus_barang", "kode_harga_jual_pelanggan", r.get("id"));
            return Response.data("Harga jual pelanggan berhasil dihapus");
        });

        // ---- price lists ----
        server.route("POST", "persediaan/price_list/price_list_data", r -> Response.list(store.where("price_list",
                p -> Store.contains(p, r.get("search"), "judul", "kode_price_list"))));

        // harga_total holds each item's prices in the order of its rows; kode_satuan the units of all rows, item
        // after item in the same order.
        server.route("POST", "persediaan/price_list/price_list", r -> {
            JsonObject list = new JsonObject();
            list.addProperty("kode_price_list", store.nextCode("price_list", "kode_price_list", "PL", 3));
            list.addProperty("judul", r.get("judul"));
            list.addProperty("kode_kelompok_barang", r.get("kode_kelompok_barang"));
            list.addProperty("kode_pengguna", Store.text(r.user, "kode_pengguna"));
            list.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            list.addProperty("added", Umum.sekarang());
            list.add("updated", null);
            store.insert("price_list", "id_price_list", list);
            JsonArray satuan = r.json.has("kode_satuan") ? r.json.getAsJsonArray("kode_satuan") : new JsonArray();
            int n = 0;
            JsonObject hargaTotal = r.json.has("harga_total") ? r.json.getAsJsonObject("harga_total") : new JsonObject();
            for (Map.Entry<String, JsonElement> item : hargaTotal.entrySet()) {
                JsonArray harga = item.getValue().getAsJsonArray();
                for (int i = 0; i < harga.size(); i++, n++) {
                    JsonObject row = new JsonObject();
                    row.addProperty("kode_price_list", Store.text(list, "kode_price_list"));
                    row.addProperty("kode_barang", item.getKey());
                    row.addProperty("kode_satuan", n < satuan.size() && !satuan.get(n).isJsonNull() ? satuan.get(n).getAsString() : "");
                    row.addProperty("harga_total", harga.get(i).isJsonNull() ? "" : harga.get(i).getAsString());
                    row.addProperty("indeks", String.valueOf(i));
                    store.insert("price_list_barang", "id_price_list_barang", row);
                }
            }
            return Response.data("Price list berhasil disimpan");
        });

        server.route("DELETE", "persediaan/price_list/price_list", r -> {
            JsonObject list = store.find("price_list", "id_price_list", r.get("id_price_list"));
            if (list == null) return Response.message(404, "Price list tidak ditemukan");
            store.delete("price_list", "id_price_list", r.get("id_price_list"));
            store.delete("price_list_barang", "kode_price_list", Store.text(list, "kode_price_list"));
            return Response.data("Price list berhasil dihapus");
        });

        server.route("POST", "persediaan/price_list/barang_kelompok_barang", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject barang : store.where("barang", b -> (r.get("kode_kelompok_barang").isEmpty()
                    || r.get("kode_kelompok_barang").equals(Store.text(b, "kode_kelompok_barang")))
                    && Store.contains(b, r.get("search"), "barang_kode", "alias", "deskripsi"))) {
                JsonObject row = new JsonObject();
                row.addProperty("kode_barang", Store.text(barang, "kode_barang"));
                row.addProperty("deskripsi", Store.text(barang, "deskripsi"));
                row.addProperty("jumlah", Store.text(Umum.barang(store, barang, ""), "stok"));
                row.addProperty("harga_jual", Store.text(barang, "harga_jual"));
                rows.add(row);
            }
            return Response.list(rows);
        });

        server.route("POST", "persediaan/price_list/satuan_data", r -> {
            Response halaman = Umum.halaman(r, Umum.pilih(store.table("satuan"), "kode_satuan", "nama_satuan"));
            JsonObject data = new JsonObject();
            data.add("results", halaman.body.get("results"));
            return Response.data(data);
        });

        // How many base units one of the unit is ("konversi" is empty for a base unit itself).
        server.route("POST", "persediaan/price_list/satuan_konversi_data", r -> {
            JsonArray konversi = new JsonArray();
            for (JsonObject k : store.where("konversi_satuan", "kode_satuan", r.get("id"))) {
                JsonObject row = k.deepCopy();
                row.addProperty("nama_satuan", Store.text(Umum.nama(store, "satuan", "kode_satuan", Store.text(k, "kode_satuan"), "nama_satuan")));
                row.addProperty("nama_satuan_dasar", Store.text(Umum.nama(store, "satuan", "kode_satuan", Store.text(k, "kode_satuan_dasar"), "nama_satuan")));
                konversi.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("konversi", konversi);
            return Response.data(data);
        });

        // ---- stock opname ----
        server.route("POST", "persediaan/stock_opname/stock_opname_data", r -> Response.list(store.where("stock_opname",
                o -> Store.contains(o, r.get("search"), "keterangan", "tanggal", "kode_stock_opname"))));

        server.route("POST", "persediaan/stock_opname/stock_opname_barang", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.where("stock_opname_barang", "kode_stock_opname", r.get("kode_stock_opname"))) {
                JsonObject baris = baris(store, row);
                if (Store.contains(baris, r.get("search"), "barang_kode", "alias", "deskripsi")) rows.add(baris);
            }
            return Response.list(rows);
        });

        // The items to count (search and filter codes), each with its rows to count in "detail": the counts this
        // user saved for it, or else its stock rows with the stored quantity.
        server.route("POST", "persediaan/stock_opname/stock_opname_buat_baru", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject barang : store.table("barang")) {
                String kode = Store.text(barang, "kode_barang");
                boolean cocok = Store.contains(barang, r.get("search"), "barang_kode", "alias", "deskripsi")
                        && (r.get("kode_gudang").isEmpty() || r.get("kode_gudang").equals(Store.text(barang, "kode_gudang"))
                        || !Umum.stok(store, kode, r.get("kode_gudang")).isEmpty());
                for (String key : new String[]{"kode_departemen", "kode_kelompok_barang", "kode_pemasok", "kode_kelompok1",
                        "kode_kelompok2", "kode_kelompok3", "kode_kelompok4"}) {
                    cocok &= r.get(key).isEmpty() || r.get(key).equals(Store.text(barang, key));
                }
                if (!cocok) continue;
                JsonObject row = lengkap(store, Umum.barang(store, barang, ""));
                List<JsonObject> tersimpan = penyesuaian(store, r, kode);
                JsonArray detail = new JsonArray();
                if (!tersimpan.isEmpty()) {
                    tersimpan.forEach(p -> detail.add(baris(store, p)));
                } else {
                    for (JsonObject stok : Umum.stok(store, kode, "")) {
                        JsonObject baris = stok.deepCopy();
                        baris.addProperty("stok", Store.text(stok, "jumlah"));
                        detail.add(baris(store, baris));
                    }
                }
                row.add("detail", detail);
                rows.add(row);
            }
            return Response.list(rows);
        });

        // The counted rows of one item, kept for this user until the opname is processed or cancelled.
        server.route("POST", "persediaan/stock_opname/stock_opname_save_penyesuaian", r -> {
            String kode = r.get("id");
            JsonObject barang = store.find("barang", "kode_barang", kode);
            if (barang == null) return Response.message(404, "Barang tidak ditemukan");
            store.table("stock_opname_penyesuaian").removeAll(penyesuaian(store, r, kode));
            for (JsonElement e : r.json.getAsJsonArray("detail")) {
                JsonObject sent = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("kode_pengguna", Store.text(r.user, "kode_pengguna"));
                row.addProperty("kode_barang", kode);
                for (String key : new String[]{"kode_gudang", "serial", "kadaluarsa", "jumlah"}) {
                    row.addProperty(key, "null".equals(Store.text(sent, key)) ? "" : Store.text(sent, key));
                }
                JsonObject stok = stokDi(store, kode, Store.text(row, "kode_gudang"), Store.text(row, "serial"));
                row.addProperty("kode_departemen", Store.text(stok == null ? barang : stok, "kode_departemen"));
                row.addProperty("stok", stok == null ? "0" : Store.text(stok, "jumlah"));
                row.addProperty("added", Umum.sekarang());
                store.insert("stock_opname_penyesuaian", "id_stock_opname_penyesuaian", row);
            }
            return Response.data("Penyesuaian stok berhasil disimpan");
        });

        // This user's counted rows, Umum.HALAMAN from row "start" on, with "hasil" = count - stock now.
        server.route("POST", "persediaan/stock_opname/stock_opname_detail", r -> {
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> semua = penyesuaian(store, r, null);
            for (int i = 0; i < semua.size(); i++) {
                JsonObject row = semua.get(i);
                JsonObject stok = stokDi(store, Store.text(row, "kode_barang"), Store.text(row, "kode_gudang"), Store.text(row, "serial"));
                row.addProperty("stok", stok == null ? "0" : Store.text(stok, "jumlah"));
                JsonObject baris = baris(store, row);
                baris.addProperty("nomer", String.valueOf(i + 1));
                baris.addProperty("hasil", teks(Umum.angka(Store.text(row, "jumlah")) - Umum.angka(Store.text(row, "stok"))));
                if (Store.contains(baris, r.get("search"), "barang_kode", "alias", "deskripsi")) rows.add(baris);
            }
            int start = r.get("start").isEmpty() ? 0 : Integer.parseInt(r.get("start"));
            return Response.list(rows.subList(Math.min(start, rows.size()), Math.min(start + Umum.HALAMAN, rows.size())));
        });

        // Makes the counted rows an opname: each stock row becomes its count, the difference goes into the history.
        server.route("POST", "persediaan/stock_opname/stock_opname_add", r -> {
            List<JsonObject> rows = penyesuaian(store, r, null);
            if (rows.isEmpty()) return Response.message(400, "Belum ada penyesuaian stok");
            JsonObject opname = new JsonObject();
            String kodeOpname = store.nextCode("stock_opname", "kode_stock_opname", "SOP", 3);
            opname.addProperty("kode_stock_opname", kodeOpname);
            opname.addProperty("tanggal", Umum.sekarang().substring(0, 10));
            opname.addProperty("keterangan", r.get("keterangan"));
            opname.addProperty("kode_pengguna", Store.text(r.user, "kode_pengguna"));
            opname.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            opname.addProperty("added", Umum.sekarang());
            opname.addProperty("updated", Umum.sekarang());
            store.insert("stock_opname", "id_stock_opname", opname);
            for (JsonObject row : rows) {
                String kode = Store.text(row, "kode_barang");
                JsonObject stok = stokDi(store, kode, Store.text(row, "kode_gudang"), Store.text(row, "serial"));
                double sistem = stok == null ? 0 : Umum.angka(Store.text(stok, "jumlah"));
                double jumlah = Umum.angka(Store.text(row, "jumlah"));
                if (stok == null) {
                    stok = new JsonObject();
                    for (String key : new String[]{"kode_barang", "serial", "kadaluarsa", "kode_gudang", "kode_departemen"}) {
                        stok.addProperty(key, Store.text(row, key));
                    }
                    store.insert("stok", "id_stok", stok);
                }
                stok.addProperty("jumlah", teks(jumlah));
                stok.addProperty("updated", Umum.sekarang());
                if (jumlah != sistem) riwayat(store, kode, jumlah - sistem, "Stock opname " + kodeOpname);
                JsonObject hasil = row.deepCopy();
                hasil.remove("id_stock_opname_penyesuaian");
                hasil.remove("kode_pengguna");
                hasil.addProperty("kode_stock_opname", kodeOpname);
                hasil.addProperty("stok", teks(sistem));
                store.insert("stock_opname_barang", "id_stock_opname_barang", hasil);
            }
            store.table("stock_opname_penyesuaian").removeAll(rows);
            return Response.data("Stock opname berhasil disimpan");
        });

        server.route("POST", "persediaan/stock_opname/stock_opname_batalkan_penyesuaian", r -> {
            List<JsonObject> rows = penyesuaian(store, r, null);
            if (rows.isEmpty()) return Response.message(400, "Belum ada penyesuaian stok");
            store.table("stock_opname_penyesuaian").removeAll(rows);
            return Response.data("Penyesuaian stok dibatalkan");
        });

        server.route("POST", "persediaan/stock_opname/stock_opname_delete", r -> {
            if (!store.delete("stock_opname", "kode_stock_opname", r.get("id"))) {
                return Response.message(404, "Stock opname tidak ditemukan");
            }
            store.delete("stock_opname_barang", "kode_stock_opname", r.get("id"));
            return Response.data("Stock opname berhasil dihapus");
        });

        // Puts each counted row's stock back to what the system held before the opname.
        server.route("POST", "persediaan/stock_opname/stock_opname_barang_delete", r -> {
            List<JsonObject> rows = store.where("stock_opname_barang", "kode_stock_opname", r.get("kode_stockopname"));
            if (rows.isEmpty()) return Response.message(404, "Penyesuaian stock opname tidak ditemukan");
            for (JsonObject row : rows) {
                String kode = Store.text(row, "kode_barang");
                JsonObject stok = stokDi(store, kode, Store.text(row, "kode_gudang"), Store.text(row, "serial"));
                double selisih = Umum.angka(Store.text(row, "jumlah")) - Umum.angka(Store.text(row, "stok"));
                if (stok != null) stok.addProperty("jumlah", teks(Umum.angka(Store.text(stok, "jumlah")) - selisih));
                if (selisih != 0) riwayat(store, kode, -selisih, "Batal stock opname " + r.get("kode_stockopname"));
            }
            store.delete("stock_opname_barang", "kode_stock_opname", r.get("kode_stockopname"));
            return Response.data("Penyesuaian stock opname dibatalkan");
        });
    }

    /** Copies the form's fields into the item: the text fields, the photo, the units and the discount rows. */
    private static void simpanBarang(Server server, Request r, JsonObject barang, JsonObject object) {
        for (Map.Entry<String, JsonElement> e : object.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getKey().equals("id") && !e.getKey().equals("stok")
                    && !e.getKey().equals("foto") && !e.getKey().equals("hapus_foto")) {
                barang.addProperty(e.getKey(), e.getValue().getAsString());
            }
        }
        for (String key : new String[]{"grosir_bonus_expired", "diskon_produk_expired", "bonus_barang_expired"}) {
            if (object.has(key)) barang.addProperty(key, tanggal(Store.text(object, key)));
        }
        Request.Part foto = r.file("foto");
        if (foto != null) {
            barang.addProperty("foto", server.upload(foto));
        } else if ("1".equals(Store.text(object, "hapus_foto"))) {
            barang.addProperty("foto", "");
        }
        List<String> konversi = new ArrayList<>();
        if (object.has("satuan_konversi") && object.get("satuan_konversi").isJsonArray()) {
            for (JsonElement e : object.getAsJsonArray("satuan_konversi")) {
                if (!e.isJsonNull() && !e.getAsString().isEmpty()) konversi.add(e.getAsString());
            }
        }
        barang.addProperty("satuan_konversi", String.join(";", konversi));
        String kode = Store.text(barang, "kode_barang");
        Store store = server.store;
        store.delete("diskon_pelanggan", "kode_barang", kode);
        if (object.has("diskon_golongan") && object.get("diskon_golongan").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : object.getAsJsonObject("diskon_golongan").entrySet()) {
                JsonObject sent = e.getValue().getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("kode_barang", kode);
                row.addProperty("kode_golongan_pelanggan", e.getKey());
                for (String key : new String[]{"status", "diskon", "grosir_bonus", "diskon_produk", "bonus_barang"}) {
                    row.addProperty(key, Store.text(sent, key));
                }
                row.addProperty("added", Store.text(sent, "added").isEmpty() ? Umum.sekarang() : Store.text(sent, "added"));
                store.insert("diskon_pelanggan", "id_diskon_pelanggan", row);
            }
        }
        simpanTingkat(store, object, kode, "");
    }

    /** Replaces the tiers and bonus items of an item ("" ) or a customer price with the parallel lists sent. */
    private static void simpanTingkat(Store store, JsonObject sent, String kodeBarang, String kodeHarga) {
        Predicate<JsonObject> milik = row -> Store.text(row, "kode_barang").equals(kodeBarang)
                && Store.text(row, "kode_harga_jual_pelanggan").equals(kodeHarga);
        store.table("grosir_bonus").removeIf(milik);
        store.table("bonus_barang").removeIf(milik);
        JsonObject grosir = sent.has("grosir_bonus") && sent.get("grosir_bonus").isJsonObject() ? sent.getAsJsonObject("grosir_bonus") : new JsonObject();
        for (int i = 0; grosir.has("tipe") && i < grosir.getAsJsonArray("tipe").size(); i++) {
            JsonObject row = kolom(grosir, i, "tipe", "dari", "sampai", "harga_satuan", "diskon", "harga_seluruh_dari", "harga_seluruh_sampai", "added");
            row.addProperty("kode_barang", kodeBarang);
            row.addProperty("kode_harga_jual_pelanggan", kodeHarga);
            store.insert("grosir_bonus", "id_grosir_bonus", row);
        }
        JsonObject bonus = sent.has("bonus_barang") && sent.get("bonus_barang").isJsonObject() ? sent.getAsJsonObject("bonus_barang") : new JsonObject();
        for (int i = 0; bonus.has("kode_barang") && i < bonus.getAsJsonArray("kode_barang").size(); i++) {
            JsonObject row = kolom(bonus, i, "kode_barang", "dari", "sampai", "added", "deskripsi");
            row.addProperty("kode_barang_bonus", Store.text(row, "kode_barang"));
            row.addProperty("kode_barang", kodeBarang);
            row.addProperty("kode_harga_jual_pelanggan", kodeHarga);
            JsonObject barangBonus = store.find("barang", "kode_barang", Store.text(row, "kode_barang_bonus"));
            if (barangBonus != null) row.addProperty("deskripsi", Store.text(barangBonus, "deskripsi"));
            store.insert("bonus_barang", "id_bonus_barang", row);
        }
    }

    /** Row i of parallel lists. */
    private static JsonObject kolom(JsonObject lists, int i, String... keys) {
        JsonObject row = new JsonObject();
        for (String key : keys) {
            JsonArray list = lists.has(key) && lists.get(key).isJsonArray() ? lists.getAsJsonArray(key) : new JsonArray();
            row.addProperty(key, i < list.size() && !list.get(i).isJsonNull() ? list.get(i).getAsString() : "");
        }
        if (Store.text(row, "added").isEmpty()) row.addProperty("added", Umum.sekarang());
        return row;
    }

    /** Adds the group discounts (in the groups' order), tiers and bonus items of an item ("") or a customer price (null: none). */
    private static void tingkat(Store store, JsonObject data, String kodeBarang, String kodeHarga) {
        List<String> golongan = new ArrayList<>();
        store.table("golongan_pelanggan").forEach(g -> golongan.add(Store.text(g, "kode_golongan_pelanggan")));
        List<JsonObject> diskon = store.where("diskon_pelanggan", "kode_barang", kodeBarang);
        diskon.sort(Comparator.comparingInt(d -> golongan.indexOf(Store.text(d, "kode_golongan_pelanggan"))));
        data.add("diskon_pelanggan", Store.array(diskon));
        Predicate<JsonObject> milik = row -> Store.text(row, "kode_barang").equals(kodeBarang)
                && Store.text(row, "kode_harga_jual_pelanggan").equals(kodeHarga);
        data.add("grosir_bonus", Store.array(store.where("grosir_bonus", milik)));
        data.add("bonus_barang", Store.array(store.where("bonus_barang", milik)));
    }

    private static JsonObject hargaPelanggan(Store store, String kodeBarang, String kodePelanggan) {
        List<JsonObject> rows = store.where("harga_jual_pelanggan", h -> Store.text(h, "kode_barang").equals(kodeBarang)
                && Store.text(h, "kode_pelanggan").equals(kodePelanggan));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** This user's counted rows, of one item or (kodeBarang null) of all. */
    private static List<JsonObject> penyesuaian(Store store, Request r, String kodeBarang) {
        return store.where("stock_opname_penyesuaian", p -> Store.text(p, "kode_pengguna").equals(Store.text(r.user, "kode_pengguna"))
                && (kodeBarang == null || Store.text(p, "kode_barang").equals(kodeBarang)));
    }

    /** The stock row of an item in a warehouse and lot, or null. */
    private static JsonObject stokDi(Store store, String kodeBarang, String kodeGudang, String serial) {
        List<JsonObject> rows = store.where("stok", s -> Store.text(s, "kode_barang").equals(kodeBarang)
                && Store.text(s, "kode_gudang").equals(kodeGudang) && Store.text(s, "serial").equals(serial));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A counted row with its item's codes and names and the names of its warehouse and department. */
    private static JsonObject baris(Store store, JsonObject row) {
        JsonObject baris = namai(store, row.deepCopy());
        JsonObject barang = store.find("barang", "kode_barang", Store.text(row, "kode_barang"));
        if (barang == null) return baris;
        for (String key : new String[]{"barang_kode", "alias", "deskripsi", "kode_satuan", "sistem_persediaan"}) {
            baris.addProperty(key, Store.text(barang, key));
        }
        baris.addProperty("satuan_kode", Store.text(Umum.nama(store, "satuan", "kode_satuan", Store.text(barang, "kode_satuan"), "satuan_kode")));
        baris.addProperty("nama_satuan", Store.text(Umum.nama(store, "satuan", "kode_satuan", Store.text(barang, "kode_satuan"), "nama_satuan")));
        return baris;
    }

    /** Adds nama_/…_kode of the row's warehouse and department. */
    private static JsonObject namai(Store store, JsonObject row) {
        row.addProperty("nama_gudang", Store.text(Umum.nama(store, "gudang", "kode_gudang", Store.text(row, "kode_gudang"), "nama_gudang")));
        row.addProperty("gudang_kode", Store.text(Umum.nama(store, "gudang", "kode_gudang", Store.text(row, "kode_gudang"), "gudang_kode")));
        row.addProperty("nama_departemen", Store.text(Umum.nama(store, "departemen", "kode_departemen", Store.text(row, "kode_departemen"), "nama_departemen")));
        row.addProperty("departemen_kode", Store.text(Umum.nama(store, "departemen", "kode_departemen", Store.text(row, "kode_departemen"), "departemen_kode")));
        return row;
    }

    /** The item with the names of its codes (BarangModel.fromJSONObject2). */
    private static JsonObject lengkap(Store store, JsonObject barang) {
        for (String[] n : NAMA) {
            for (int i = 3; i < n.length; i++) barang.addProperty(n[i], Store.text(Umum.nama(store, n[1], n[2], Store.text(barang, n[0]), n[i])));
        }
        barang.addProperty("nama_satuan_laporan", Store.text(Umum.nama(store, "satuan", "kode_satuan", Store.text(barang, "kode_satuan_laporan"), "nama_satuan")));
        for (int i = 1; i <= 4; i++) {
            barang.addProperty("nama_kelompok" + i, Store.text(Umum.nama(store, "kelompok", "kode_kelompok", Store.text(barang, "kode_kelompok" + i), "nama_kelompok")));
        }
        for (String akun : new String[]{"harga_pokok", "persediaan", "penjualan"}) {
            barang.addProperty("nama_akun_" + akun, Store.text(Umum.nama(store, "akun", "kode_akun", Store.text(barang, "kode_akun_" + akun), "nama_akun")));
        }
        for (String pajak : new String[]{"beli", "jual"}) {
            barang.addProperty("nama_pajak_" + pajak, Store.text(Umum.nama(store, "pajak", "kode_pajak", Store.text(barang, "kode_pajak_" + pajak), "nama_pajak")));
        }
        return barang;
    }

    /** Adds a movement to the item's history, with its stock after it. */
    private static void riwayat(Store store, String kodeBarang, double selisih, String keterangan) {
        JsonObject row = new JsonObject();
        row.addProperty("kode_barang", kodeBarang);
        row.addProperty("masuk", teks(Math.max(selisih, 0)));
        row.addProperty("keluar", teks(Math.max(-selisih, 0)));
        row.addProperty("jumlah", teks(total(store, kodeBarang)));
        row.addProperty("keterangan", keterangan);
        row.addProperty("created", Umum.sekarang());
        row.addProperty("updated", Umum.sekarang());
        store.insert("stok_riwayat", "id_stok_riwayat", row);
    }

    private static double total(Store store, String kodeBarang) {
        double jumlah = 0;
        for (JsonObject stok : Umum.stok(store, kodeBarang, "")) jumlah += Umum.angka(Store.text(stok, "jumlah"));
        return jumlah;
    }

    /** A date the app sends ("dd-MM-yyyy[ HH:mm:ss]") as stored ("yyyy-MM-dd[ HH:mm:ss]"); "" for none or the reset "00-00-0000". */
    static String tanggal(String text) {
        return text.matches("00-00-0000.*") ? "" : Umum.tanggal(text);
    }

    static String teks(double value) {
        return value == Math.floor(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
