/*
 * Part of the backend stand-in (see Server): sales orders, sales invoices, customers' receivables and the deletes of
 * the sales-return screens. Seeded from seed/penjualan.json: order_penjualan and invoice_penjualan (headers),
 * order_penjualan_detail and invoice_penjualan_detail (their lines), piutang (a customer's receivable on an order)
 * and list_piutang (the payments recorded on one). Items, units, taxes, warehouses, payment rules and customers are
 * Umum's and Akun's tables (see Umum.barang).
 * The lines of an order or invoice being written are kept per user: a line with no order/invoice code and tmp_id set
 * to the writer's kode_pengguna is in that user's cart; saving moves the lines the writer saw into the order or
 * invoice. An item is priced for a customer one way in the grid and in the cart's lines (see harga): his own price
 * (harga_jual_pelanggan) where one is set, else, where the grid was asked with "Sesuaikan harga" (pricetag "1"), the
 * item's price at his group's discount (golongan_pelanggan.diskon), else the item's own selling price. A line's price
 * is that times its unit's conversion, less diskon_persen, with the tax of kode_pajak on top; a header's totals are
 * its lines' sums, plus biaya_lain, less potongan_transaksi.
 * Saving an order or an invoice with less paid than its total (an order sends no payment; an invoice, uang_dibayarkan)
 * gives its customer a receivable (piutang) for what stays owed, one a sale, keyed by the order's code.
 * No return is ever stored (the return screens keep their own sample rows), so their deletes find nothing.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Penjualan {
    /** An order or an invoice: header table and code, lines' table and code, and the prefixes of both codes. */
    static class Jenis {
        final String tabel, kode, detail, kodeDetail, awalan, awalanDetail, nama;

        Jenis(String tabel, String kode, String detail, String kodeDetail, String awalan, String awalanDetail, String nama) {
            this.tabel = tabel;
            this.kode = kode;
            this.detail = detail;
            this.kodeDetail = kodeDetail;
            this.awalan = awalan;
            this.awalanDetail = awalanDetail;
            this.nama = nama;
        }
    }

    static final Jenis ORDER = new Jenis("order_penjualan", "kode_order_penjualan", "order_penjualan_detail",
            "kode_order_penjualan_detail", "OPJ", "OPD", "Order penjualan");
    static final Jenis INVOICE = new Jenis("invoice_penjualan", "kode_invoice_penjualan", "invoice_penjualan_detail",
            "kode_invoice_penjualan_detail", "IPJ", "IPD", "Invoice penjualan");
    static final String[] KEPALA = {"kode_pelanggan", "no_referensi", "kode_aturan_pembayaran", "hari_diskon",
            "diskon_awal", "hari_jatuh_tempo", "denda_keterlambatan"};
    static final String[] KEPALA_INVOICE = {"kode_so", "metode_pembayaran", "tanggal_kirim", "catatan"};

    static void register(Server server) {
        Store store = server.store;
        server.seed("penjualan");

        // Orders: search by number or customer, the customer's region, the day of "tanggal" (any format the app sends).
        server.route("POST", "penjualan/order_penjualan/order_penjualan_list", r -> {
            String hari = tanggal(r.get("tanggal")).replaceFirst(" .*", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : store.table("order_penjualan")) {
                JsonObject row = kepala(store, order);
                JsonObject pelanggan = store.find("pelanggan", "kode_pelanggan", Store.text(order, "kode_pelanggan"));
                row.addProperty("dibayar", String.valueOf(dibayar(store, Store.text(order, "kode_order_penjualan"))));
                if (Store.contains(row, r.get("search"), "no_referensi", "nama_pelanggan")
                        && (r.get("kelompok_wilayah").isEmpty() || pelanggan != null
                        && r.get("kelompok_wilayah").equals(Store.text(pelanggan, "kode_kelompok_wilayah")))
                        && (hari.isEmpty() || Store.text(order, "tanggal").startsWith(hari))) {
                    rows.add(row);
                }
            }
            return Response.list(terbaru(rows));
        });
        server.route("DELETE", "penjualan/order_penjualan/order_penjualan", r -> hapus(store, ORDER, r.get("kode_order_penjualan")));

        // The item grid of the order and invoice screens, filtered as dialog_penjualan and the search field ask.
        server.route("POST", "penjualan/order_penjualan/barang_order_penjualan", r -> {
            String gudang = r.get("kode_gudang");
            boolean sesuaikan = "1".equals(r.get("pricetag"));
            // The user's cart prices its new lines for the customer as this grid shows them.
            store.delete("harga_disesuaikan", "kode_pengguna", pengguna(r));
            if (sesuaikan) store.table("harga_disesuaikan").add(Store.set(new JsonObject(),
                    Map.of("kode_pengguna", pengguna(r), "kode_pelanggan", r.get("kode_pelanggan"))));
            JsonArray barang = new JsonArray();
            for (JsonObject row : store.table("barang")) {
                String kode = Store.text(row, "kode_barang");
                if (!"Y".equals(Store.text(row, "dijual")) || !Store.contains(row, r.get("query"), "barang_kode", "alias", "deskripsi")
                        || !Umum.sama(r, row, "kode_kelompok_barang") || !Umum.sama(r, row, "kode_kelompok1") || !Umum.sama(r, row, "kode_kelompok2")
                        || !Umum.sama(r, row, "kode_kelompok3") || !Umum.sama(r, row, "kode_kelompok4")
                        || !gudang.isEmpty() && !gudang.equals(Store.text(row, "kode_gudang")) && Umum.stok(store, kode, gudang).isEmpty()) {
                    continue;
                }
                JsonObject item = Umum.barang(store, row, gudang);
                item.addProperty("harga_jual", String.valueOf(harga(store, row, r.get("kode_pelanggan"), sesuaikan)));
                item.addProperty("pricetag", r.get("pricetag").isEmpty() ? "0" : r.get("pricetag"));
                JsonArray satuan = new JsonArray();
                for (JsonObject unit : satuan(store, row)) {
                    JsonObject tombol = new JsonObject();
                    tombol.addProperty("kode", unit.has("kode_satuan") ? Store.text(unit, "kode_satuan") : Store.text(unit, "kode_konversi_satuan"));
                    tombol.addProperty("nama", Store.text(unit, "nama_satuan"));
                    satuan.add(tombol);
                }
                item.add("satuan", satuan);
                barang.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("barang", barang);
            return Response.data(data);
        });

        server.route("POST", "penjualan/order_penjualan/order_penjualan_detail", r -> tambah(store, r, ORDER));
        server.route("POST", "penjualan/order_penjualan/order_penjualan_detail_update", r -> ubah(store, r, ORDER));
        server.route("DELETE", "penjualan/order_penjualan/order_penjualan_detail", r -> hapusBaris(store, ORDER, r.get("id")));
        server.route("POST", "penjualan/order_penjualan/aturan_pembayaran_penjualan", r -> Response.data(
                Store.array(store.where("aturan_pembayaran", "kode_aturan_pembayaran", r.get("kode_aturan_pembayaran")))));
        server.route("POST", "penjualan/order_penjualan/order_penjualan", r -> simpan(store, r, ORDER, null));
        server.route("POST", "penjualan/order_penjualan/order_penjualan_update", r -> {
            JsonObject order = store.find("order_penjualan", "kode_order_penjualan", r.get("kode_order_penjualan"));
            return order == null ? Response.message(404, "Order penjualan tidak ditemukan") : simpan(store, r, ORDER, order);
        });

        // The lines of an order (kode_order_penjualan; "" for none) and the user's cart, with their totals.
        server.route("POST", "pelanggan/Riwayat_barang/get_barang_order_penjualan_tahap2",
                r -> rincian(store, ORDER, keranjang(store, ORDER, r.get("kode_order_penjualan"), pengguna(r))));

        // Invoices.
        server.route("POST", "penjualan/invoice_penjualan/invoice_penjualan_data", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject invoice : store.table("invoice_penjualan")) {
                JsonObject row = kepala(store, invoice);
                if (Store.contains(row, r.get("search"), "no_referensi", "no_so", "nama_pelanggan")) rows.add(row);
            }
            return Response.list(terbaru(rows));
        });
        server.route("POST", "penjualan/invoice_penjualan/delete_invoice_penjualan", r -> hapus(store, INVOICE, r.get("id")));
        // The orders not invoiced yet.
        server.route("POST", "penjualan/invoice_penjualan/no_pesanan", r -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject order : terbaru(new ArrayList<>(store.table("order_penjualan")))) {
                if (store.find("invoice_penjualan", "kode_so", Store.text(order, "kode_order_penjualan")) != null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("id", Store.text(order, "kode_order_penjualan"));
                item.addProperty("text", Store.text(order, "no_referensi"));
                item.addProperty("no_referensi", Store.text(order, "no_referensi"));
                items.add(item);
            }
            return Umum.halaman(r, items);
        });
        // The user's invoice cart becomes a copy of the order's lines.
        server.route("POST", "penjualan/invoice_penjualan/invoice_penjualan_detail_add_from_pesanan", r -> {
            JsonObject order = store.find("order_penjualan", "kode_order_penjualan", r.get("kode_order_penjualan"));
            if (order == null) return Response.message(404, "Order penjualan tidak ditemukan");
            store.table("invoice_penjualan_detail").removeAll(keranjang(store, INVOICE, "", pengguna(r)));
            for (JsonObject baris : store.where("order_penjualan_detail", "kode_order_penjualan", Store.text(order, "kode_order_penjualan"))) {
                JsonObject salinan = baris(store, INVOICE, r, Store.text(baris, "kode_barang"), Store.text(baris, "kode_satuan"));
                for (String key : new String[]{"jumlah", "harga_jual", "diskon_persen", "sumber_diskon", "kode_pajak", "kode_pelanggan"}) {
                    salinan.add(key, baris.get(key));
                }
                salinan.addProperty("jumlah_so", Store.text(baris, "jumlah"));
                salinan.addProperty("kode_so", Store.text(order, "kode_order_penjualan"));
                salinan.addProperty("no_so", Store.text(order, "no_referensi"));
                hitung(store, salinan);
            }
            return Response.data("Barang order " + Store.text(order, "no_referensi") + " masuk ke faktur");
        });
        server.route("POST", "penjualan/invoice_penjualan/invoice_penjualan_detail", r -> {
            Response response = rincian(store, INVOICE, keranjang(store, INVOICE, r.get("kode_invoice_penjualan"), pengguna(r)));
            JsonObject lainnya = response.body.getAsJsonObject("lainnya");
            JsonArray baris = response.body.getAsJsonArray("data").get(0).getAsJsonArray();
            JsonObject so = baris.size() == 0 ? null
                    : store.find("order_penjualan", "kode_order_penjualan", Store.text(baris.get(0).getAsJsonObject(), "kode_so"));
            lainnya.add("so", so == null ? new JsonObject() : so.deepCopy());
            return response;
        });
        server.route("POST", "penjualan/invoice_penjualan/invoice_penjualan_detail_add", r -> tambah(store, r, INVOICE));
        server.route("POST", "penjualan/invoice_penjualan/invoice_penjualan_detail_update", r -> ubah(store, r, INVOICE));
        server.route("DELETE", "penjualan/invoice_penjualan/invoice_penjualan_detail", r -> hapusBaris(store, INVOICE, r.get("id")));
        server.route("POST", "penjualan/invoice_penjualan/invoice_penjualan", r -> simpan(store, r, INVOICE, null));
        server.route("POST", "penjualan/invoice_penjualan/invoice_penjualan_update", r -> {
            JsonObject invoice = store.find("invoice_penjualan", "kode_invoice_penjualan", r.get("kode_invoice_penjualan"));
            return invoice == null ? Response.message(404, "Invoice penjualan tidak ditemukan") : simpan(store, r, INVOICE, invoice);
        });

        // Receivables and their payments; a receivable is "lunas" once its payments reach jumlah_piutang.
        server.route("GET", "pelanggan/piutang_pelanggan/piutang", r -> Response.list(store.table("piutang")));
        server.route("POST", "pelanggan/piutang_pelanggan/piutang_pelanggan",
                r -> Response.list(store.where("piutang", "kode_pelanggan", r.get("kode_pelanggan"))));
        server.route("POST", "pelanggan/piutang_pelanggan/list_piutang",
                r -> Response.list(store.where("list_piutang", "kode_piutang", r.get("kode_piutang"))));
        server.route("POST", "pelanggan/piutang_pelanggan/tambah_list_piutang", r -> {
            JsonObject piutang = store.find("piutang", "kode_piutang", r.get("kode_piutang"));
            if (piutang == null) return Response.message(404, "Piutang tidak ditemukan");
            long nilai = (long) Umum.angka(r.get("nilai"));
            if (nilai <= 0) return Response.message(400, "Nominal harus lebih dari 0");
            if (nilai > sisa(store, piutang)) return Response.message(400, "Nominal melebihi sisa piutang");
            JsonObject bayar = new JsonObject();
            bayar.addProperty("kode_piutang", Store.text(piutang, "kode_piutang"));
            bayar.addProperty("nilai", String.valueOf(nilai));
            bayar.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            bayar.addProperty("added", Umum.sekarang());
            store.insert("list_piutang", "id", bayar);
            piutang.addProperty("status", sisa(store, piutang) <= 0 ? "lunas" : "belum lunas");
            return Response.data("Pembayaran berhasil disimpan");
        });
        server.route("DELETE", "pelanggan/piutang_pelanggan/list_piutang", r -> {
            JsonObject bayar = store.find("list_piutang", "id", r.get("id"));
            if (bayar == null) return Response.message(404, "Pembayaran tidak ditemukan");
            store.table("list_piutang").remove(bayar);
            JsonObject piutang = store.find("piutang", "kode_piutang", Store.text(bayar, "kode_piutang"));
            if (piutang != null) piutang.addProperty("status", sisa(store, piutang) <= 0 ? "lunas" : "belum lunas");
            return Response.data("Pembayaran berhasil dihapus");
        });

        server.route("DELETE", "retur", r -> store.delete("retur_penjualan", "id", r.get("id"))
                ? Response.data("Retur berhasil dihapus") : Response.message(404, "Retur tidak ditemukan"));
        server.route("DELETE", "list", r -> store.delete("retur_penjualan_detail", "id", r.get("id"))
                ? Response.data("Barang retur berhasil dihapus") : Response.message(404, "Barang retur tidak ditemukan"));
    }

    /** The lines of the order/invoice kode (none when blank) and the lines in the user's cart. */
    static List<JsonObject> keranjang(Store store, Jenis jenis, String kode, String pengguna) {
        return store.where(jenis.detail, b -> !kode.isEmpty() && kode.equals(Store.text(b, jenis.kode))
                || Store.text(b, jenis.kode).isEmpty() && pengguna.equals(Store.text(b, "tmp_id")));
    }

    /** Adds one of the item (barang_kode) in the unit (kode_satuan, blank for the item's own) to the user's cart. */
    static Response tambah(Store store, Request r, Jenis jenis) {
        JsonObject barang = store.find("barang", "barang_kode", r.get("barang_kode"));
        if (barang == null) return Response.message(404, "Barang tidak ditemukan");
        String satuan = r.get("kode_satuan").isEmpty() ? Store.text(barang, "kode_satuan") : r.get("kode_satuan");
        if (konversi(store, barang, satuan) == 0) return Response.message(400, "Satuan tidak dikenal");
        JsonObject baris = null;
        for (JsonObject b : keranjang(store, jenis, "", pengguna(r))) {
            if (Store.text(b, "kode_barang").equals(Store.text(barang, "kode_barang")) && Store.text(b, "kode_satuan").equals(satuan)) baris = b;
        }
        if (baris == null) {
            baris = baris(store, jenis, r, Store.text(barang, "kode_barang"), satuan);
            baris.addProperty("kode_pelanggan", r.get("kode_pelanggan"));
        }
        baris.addProperty("jumlah", String.valueOf((long) Umum.angka(Store.text(baris, "jumlah")) + 1));
        hitung(store, baris);
        return Response.data("Barang berhasil ditambahkan");
    }

    /** A new line of the item in the user's cart: quantity 0, the unit's price for the customer, the item's selling tax. */
    static JsonObject baris(Store store, Jenis jenis, Request r, String kodeBarang, String satuan) {
        JsonObject barang = store.find("barang", "kode_barang", kodeBarang);
        JsonObject baris = new JsonObject();
        String kode = store.nextCode(jenis.detail, jenis.kodeDetail, jenis.awalanDetail, 5);
        baris.addProperty(jenis.kodeDetail, kode);
        baris.addProperty(jenis.kode, "");
        baris.addProperty("urutan", String.valueOf(keranjang(store, jenis, "", pengguna(r)).size() + 1));
        baris.addProperty("kode_barang", kodeBarang);
        baris.addProperty("barang_kode", Store.text(barang, "barang_kode"));
        baris.addProperty("deskripsi", Store.text(barang, "deskripsi"));
        baris.addProperty("jumlah", "0");
        baris.addProperty("kode_satuan", satuan);
        boolean sesuaikan = store.where("harga_disesuaikan", d -> pengguna(r).equals(Store.text(d, "kode_pengguna"))
                && r.get("kode_pelanggan").equals(Store.text(d, "kode_pelanggan"))).size() > 0;
        baris.addProperty("harga_jual", String.valueOf(harga(store, barang, r.get("kode_pelanggan"), sesuaikan) * konversi(store, barang, satuan)));
        baris.addProperty("diskon_persen", "0");
        baris.addProperty("sumber_diskon", "");
        baris.addProperty("kode_pajak", Store.text(barang, "kode_pajak_jual"));
        baris.addProperty("ceklis", "0");
        baris.addProperty("kode_pengguna", pengguna(r));
        baris.addProperty("tmp_id", pengguna(r));
        baris.addProperty("tmp_detail_id", kode);
        baris.addProperty("added", Umum.sekarang());
        if (jenis == INVOICE) {
            baris.addProperty("kode_so", "");
            baris.addProperty("no_so", "");
            baris.addProperty("jumlah_so", "0");
        }
        store.table(jenis.detail).add(baris);
        return baris;
    }

    /** The figures of a line from its quantity, unit, price, discount percent and tax. */
    static void hitung(Store store, JsonObject baris) {
        JsonObject barang = store.find("barang", "kode_barang", Store.text(baris, "kode_barang"));
        long konversi = konversi(store, barang, Store.text(baris, "kode_satuan"));
        long jumlah = (long) Umum.angka(Store.text(baris, "jumlah"));
        long harga = (long) Umum.angka(Store.text(baris, "harga_jual"));
        long diskon = Math.round(harga * Umum.angka(Store.text(baris, "diskon_persen")) / 100);
        JsonObject pajak = store.find("pajak", "kode_pajak", Store.text(baris, "kode_pajak"));
        long pajakNominal = Math.round((harga - diskon) * (pajak == null ? 0 : Umum.angka(Store.text(pajak, "nilai_pajak"))) / 100);
        long pokok = Math.round(Umum.angka(Store.text(barang, "harga_pokok")) * konversi);
        baris.addProperty("jumlah_konversi", String.valueOf(konversi));
        baris.addProperty("harga_jual_asli", String.valueOf(Math.round(Umum.angka(Store.text(barang, "harga_jual")) * konversi)));
        baris.addProperty("diskon_nominal", String.valueOf(diskon));
        baris.addProperty("harga_jual_bersih", String.valueOf(harga - diskon));
        baris.addProperty("total_harga_jual", String.valueOf(harga * jumlah));
        baris.addProperty("total_diskon_nominal", String.valueOf(diskon * jumlah));
        baris.addProperty("total_harga_jual_bersih", String.valueOf((harga - diskon) * jumlah));
        baris.addProperty("pajak_persen", pajak == null ? "0" : Store.text(pajak, "nilai_pajak"));
        baris.addProperty("pajak_nominal", String.valueOf(pajakNominal));
        baris.addProperty("total_pajak_nominal", String.valueOf(pajakNominal * jumlah));
        baris.addProperty("harga_pokok_data", String.valueOf(pokok));
        baris.addProperty("total_harga_pokok", String.valueOf(pokok * jumlah));
        baris.addProperty("updated", Umum.sekarang());
    }

    /** Applies what the edit dialog or the payment screen sent for a line; a new unit keeps the line's price per item. */
    static void terapkan(Store store, JsonObject baris, JsonObject baru) {
        JsonObject barang = store.find("barang", "kode_barang", Store.text(baris, "kode_barang"));
        String satuan = Store.text(baru, "kode_satuan");
        if (!satuan.isEmpty() && !satuan.equals(Store.text(baris, "kode_satuan")) && konversi(store, barang, satuan) > 0) {
            double satuanLama = konversi(store, barang, Store.text(baris, "kode_satuan"));
            baris.addProperty("kode_satuan", satuan);
            baris.addProperty("harga_jual", String.valueOf(Math.round(Umum.angka(Store.text(baris, "harga_jual")) / satuanLama * konversi(store, barang, satuan))));
        } else if (!Store.text(baru, "harga_jual").isEmpty()) {
            baris.addProperty("harga_jual", String.valueOf((long) Umum.angka(Store.text(baru, "harga_jual"))));
        }
        if (!Store.text(baru, "diskon_persen").isEmpty()) baris.addProperty("diskon_persen", Store.text(baru, "diskon_persen").trim());
        if (!Store.text(baru, "kode_pajak").isEmpty()) baris.addProperty("kode_pajak", Store.text(baru, "kode_pajak"));
        baris.addProperty("jumlah", String.valueOf((long) Umum.angka(Store.text(baru, "jumlah"))));
        hitung(store, baris);
    }

    /** updateOrderPenjualanDetail / updateInvoicePenjualanDetail: {"detail": {code: line}}. */
    static Response ubah(Store store, Request r, Jenis jenis) {
        JsonObject detail = r.json.has("detail") ? r.json.getAsJsonObject("detail") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : detail.entrySet()) {
            JsonObject baris = store.find(jenis.detail, jenis.kodeDetail, e.getKey());
            if (baris == null) return Response.message(404, "Barang tidak ditemukan");
            if (Umum.angka(Store.text(e.getValue().getAsJsonObject(), "jumlah")) < 1) return Response.message(400, "Jumlah minimal 1");
            terapkan(store, baris, e.getValue().getAsJsonObject());
        }
        return Response.data("Barang berhasil diubah");
    }

    static Response hapusBaris(Store store, Jenis jenis, String kode) {
        return store.delete(jenis.detail, jenis.kodeDetail, kode) ? Response.data("Barang berhasil dihapus")
                : Response.message(404, "Barang tidak ditemukan");
    }

    static Response hapus(Store store, Jenis jenis, String kode) {
        if (kode.isEmpty() || !store.delete(jenis.tabel, jenis.kode, kode)) return Response.message(404, jenis.nama + " tidak ditemukan");
        store.delete(jenis.detail, jenis.kode, kode);
        return Response.data(jenis.nama + " berhasil dihapus");
    }

    /**
     * Saves a new (header null) or an existing order/invoice from PostOrderPenjualan / PostInvoicePenjualan: its
     * lines become those named in "detail" (with their quantity and unit), the header's fields are set and its totals
     * computed.
     */
    static Response simpan(Store store, Request r, Jenis jenis, JsonObject lama) {
        JsonObject header = lama;
        JsonObject detail = r.json.has("detail") ? r.json.getAsJsonObject("detail") : new JsonObject();
        String kode = header == null ? "" : Store.text(header, jenis.kode);
        List<JsonObject> lines = new ArrayList<>();
        for (JsonObject b : keranjang(store, jenis, kode, pengguna(r))) {
            if (detail.has(Store.text(b, jenis.kodeDetail))) lines.add(b);
        }
        if (lines.isEmpty()) return Response.message(400, "Barang belum dipilih");
        if (store.find("pelanggan", "kode_pelanggan", r.get("kode_pelanggan")) == null) return Response.message(400, "Pelanggan belum dipilih");
        if (r.get("no_referensi").isEmpty() || store.where(jenis.tabel, h -> h != lama
                && r.get("no_referensi").equals(Store.text(h, "no_referensi"))).size() > 0) {
            return Response.message(400, "No. referensi kosong atau sudah dipakai");
        }
        if (header == null) {
            header = new JsonObject();
            kode = store.nextCode(jenis.tabel, jenis.kode, jenis.awalan, 5);
            header.addProperty(jenis.kode, kode);
            header.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            header.addProperty("added", Umum.sekarang());
            store.table(jenis.tabel).add(header);
        }
        String kodeHeader = kode;
        store.table(jenis.detail).removeIf(b -> kodeHeader.equals(Store.text(b, jenis.kode)) && !detail.has(Store.text(b, jenis.kodeDetail)));
        for (String key : KEPALA) header.addProperty(key, r.get(key));
        header.addProperty("tanggal", tanggal(r.get("tanggal")));
        long biaya = (long) Umum.angka(r.get("biaya_lain"));
        long potongan = (long) Umum.angka(r.get("potongan_transaksi"));
        long total = 0;
        long pajak = 0;
        for (JsonObject b : lines) {
            b.addProperty(jenis.kode, kode);
            b.addProperty("tmp_id", "");
            b.addProperty("kode_pelanggan", r.get("kode_pelanggan"));
            terapkan(store, b, detail.getAsJsonObject(Store.text(b, jenis.kodeDetail)));
            total += (long) Umum.angka(Store.text(b, "total_harga_jual_bersih"));
            pajak += (long) Umum.angka(Store.text(b, "total_pajak_nominal"));
        }
        header.addProperty("total_setelah_diskon", String.valueOf(total));
        header.addProperty("total_pajak", String.valueOf(pajak));
        header.addProperty("biaya_lain", String.valueOf(biaya));
        header.addProperty("potongan_transaksi", String.valueOf(potongan));
        header.addProperty("total_pembayaran", String.valueOf(total + pajak + biaya - potongan));
        header.addProperty("updated", Umum.sekarang());
        if (jenis == INVOICE) {
            for (String key : KEPALA_INVOICE) header.addProperty(key, r.get(key));
            JsonObject so = store.find("order_penjualan", "kode_order_penjualan", r.get("kode_so"));
            header.addProperty("no_so", so == null ? "" : Store.text(so, "no_referensi"));
            header.addProperty("diskon_awal_nominal", String.valueOf((long) Umum.angka(r.get("term_diskon_nominal"))));
            header.addProperty("denda_keterlambatan_nominal", String.valueOf((long) Umum.angka(r.get("term_denda_nominal"))));
            header.addProperty("uang_dibayarkan", String.valueOf((long) Umum.angka(r.get("uang_dibayarkan"))));
        }
        long dibayar = jenis == INVOICE ? (long) Umum.angka(r.get("uang_dibayarkan")) : 0;
        piutang(store, r, header, jenis == INVOICE && !r.get("kode_so").isEmpty() ? r.get("kode_so") : kode,
                Math.max(0, total + pajak + biaya - potongan - dibayar));
        return Response.data(jenis.nama + (lama == null ? " berhasil disimpan" : " berhasil diubah"));
    }

    /** {"data": [[lines with their units, stock and taxes]], "lainnya": totals and customer}. */
    static Response rincian(Store store, Jenis jenis, List<JsonObject> lines) {
        JsonArray grup = new JsonArray();
        long barang = 0, harga = 0, diskon = 0, pajak = 0;
        String pelanggan = "";
        // Every line carries all the taxes, with the names of their accounts.
        JsonArray pajakList = new JsonArray();
        for (JsonObject p : store.table("pajak")) {
            JsonObject copy = p.deepCopy();
            copy.addProperty("nama_akun_beli", Store.text(Umum.nama(store, "akun", "kode_akun", Store.text(p, "kode_akun_beli"), "nama_akun")));
            copy.addProperty("nama_akun_jual", Store.text(Umum.nama(store, "akun", "kode_akun", Store.text(p, "kode_akun_jual"), "nama_akun")));
            pajakList.add(copy);
        }
        for (JsonObject b : lines) {
            JsonObject row = b.deepCopy();
            JsonObject item = store.find("barang", "kode_barang", Store.text(b, "kode_barang"));
            JsonObject pajakRow = store.find("pajak", "kode_pajak", Store.text(b, "kode_pajak"));
            pelanggan = Store.text(b, "kode_pelanggan");
            row.addProperty("nama_pelanggan", Store.text(Umum.nama(store, "pelanggan", "kode_pelanggan", pelanggan, "nama_pelanggan")));
            row.addProperty("nama_satuan", namaSatuan(store, item, Store.text(b, "kode_satuan")));
            row.addProperty("nama_pajak", pajakRow == null ? "" : Store.text(pajakRow, "nama_pajak"));
            row.addProperty("nilai_pajak", pajakRow == null ? "0" : Store.text(pajakRow, "nilai_pajak"));
            row.add("satuan", Store.array(satuan(store, item)));
            JsonArray gudang = new JsonArray();
            for (JsonObject stok : Umum.stok(store, Store.text(b, "kode_barang"), "")) {
                JsonObject tempat = store.find("gudang", "kode_gudang", Store.text(stok, "kode_gudang"));
                JsonObject g = new JsonObject();
                g.addProperty("id_penyimpanan_keluar", Store.text(stok, "id_stok"));
                g.addProperty("sumber", "stok");
                g.addProperty("kode_order_detail", Store.text(b, jenis.kodeDetail));
                for (String key : new String[]{"kode_barang", "serial", "kadaluarsa", "kode_gudang", "kode_departemen", "jumlah", "updated"}) {
                    g.addProperty(key, Store.text(stok, key));
                }
                g.addProperty("created", Store.text(stok, "added"));
                g.addProperty("nama_gudang", tempat == null ? "" : Store.text(tempat, "nama_gudang"));
                g.addProperty("jenis_gudang", tempat == null ? "" : Store.text(tempat, "jenis_gudang"));
                gudang.add(g);
            }
            row.add("gudang", gudang);
            row.add("pajak", pajakList);
            grup.add(row);
            barang += (long) Umum.angka(Store.text(b, "jumlah"));
            harga += (long) Umum.angka(Store.text(b, "total_harga_jual_bersih"));
            diskon += (long) Umum.angka(Store.text(b, "total_diskon_nominal"));
            pajak += (long) Umum.angka(Store.text(b, "total_pajak_nominal"));
        }
        JsonObject lainnya = new JsonObject();
        lainnya.addProperty("total_barang", String.valueOf(barang));
        lainnya.addProperty("total_harga", String.valueOf(harga));
        lainnya.addProperty("total_diskon", String.valueOf(diskon));
        lainnya.addProperty("total_pajak", String.valueOf(pajak));
        lainnya.addProperty("kode_pelanggan", pelanggan);
        lainnya.addProperty("nama_pelanggan", Store.text(Umum.nama(store, "pelanggan", "kode_pelanggan", pelanggan, "nama_pelanggan")));
        JsonArray data = new JsonArray();
        data.add(grup);
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.add("lainnya", lainnya);
        return new Response(200, body);
    }

    /** The item's units: its own ({kode_satuan, nama_satuan, jumlah "1"}) and its conversions ({kode_konversi_satuan, ...}). */
    static List<JsonObject> satuan(Store store, JsonObject barang) {
        List<JsonObject> units = new ArrayList<>();
        JsonObject dasar = new JsonObject();
        dasar.addProperty("kode_satuan", Store.text(barang, "kode_satuan"));
        dasar.addProperty("nama_satuan", namaSatuan(store, barang, Store.text(barang, "kode_satuan")));
        dasar.addProperty("jumlah", "1");
        units.add(dasar);
        for (String kode : Store.text(barang, "satuan_konversi").split(";")) {
            JsonObject konversi = store.find("konversi_satuan", "kode_konversi_satuan", kode);
            if (konversi == null) continue;
            JsonObject unit = new JsonObject();
            unit.addProperty("kode_konversi_satuan", kode);
            unit.addProperty("nama_satuan", namaSatuan(store, barang, kode));
            unit.addProperty("jumlah", Store.text(konversi, "jumlah"));
            units.add(unit);
        }
        return units;
    }

    /** How many of the item's own unit one of the unit (a satuan or konversi_satuan code) holds; 0 if it isn't the item's. */
    static long konversi(Store store, JsonObject barang, String satuan) {
        if (satuan.equals(Store.text(barang, "kode_satuan"))) return 1;
        if (!Arrays.asList(Store.text(barang, "satuan_konversi").split(";")).contains(satuan)) return 0;
        JsonObject konversi = store.find("konversi_satuan", "kode_konversi_satuan", satuan);
        return konversi == null ? 0 : (long) Umum.angka(Store.text(konversi, "jumlah"));
    }

    static String namaSatuan(Store store, JsonObject barang, String satuan) {
        JsonObject konversi = store.find("konversi_satuan", "kode_konversi_satuan", satuan);
        JsonObject row = store.find("satuan", "kode_satuan", konversi == null ? satuan : Store.text(konversi, "kode_satuan"));
        return row == null ? "" : Store.text(row, "nama_satuan");
    }

    /** A header row as the lists show it, with the customer's name. */
    static JsonObject kepala(Store store, JsonObject header) {
        JsonObject row = header.deepCopy();
        row.addProperty("nama_pelanggan", Store.text(Umum.nama(store, "pelanggan", "kode_pelanggan", Store.text(header, "kode_pelanggan"), "nama_pelanggan")));
        return row;
    }

    /**
     * The customer's receivable of the sale (an order's code) for what stays owed, due hari_jatuh_tempo days after the
     * sale's date: added when something is owed, and set anew when the sale already has one.
     */
    static void piutang(Store store, Request r, JsonObject header, String kodeOrder, long sisa) {
        JsonObject piutang = store.find("piutang", "kode_order_penjualan", kodeOrder);
        if (piutang == null) {
            if (sisa == 0) return;
            piutang = new JsonObject();
            piutang.addProperty("kode_piutang", store.nextCode("piutang", "kode_piutang", "PIU", 5));
            piutang.addProperty("kode_order_penjualan", kodeOrder);
            piutang.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            piutang.addProperty("added", Umum.sekarang());
            store.insert("piutang", "id", piutang);
        }
        JsonObject order = store.find("order_penjualan", "kode_order_penjualan", kodeOrder);
        String tanggal = Store.text(header, "tanggal").substring(0, 10);
        piutang.addProperty("kode_pelanggan", Store.text(header, "kode_pelanggan"));
        piutang.addProperty("jumlah_piutang", String.valueOf(sisa));
        piutang.addProperty("keterangan", (order == null ? "Invoice " : "Order ") + Store.text(order == null ? header : order, "no_referensi"));
        piutang.addProperty("jatuh_tempo", LocalDate.parse(tanggal).plusDays((long) Umum.angka(Store.text(header, "hari_jatuh_tempo"))).toString());
        piutang.addProperty("status", sisa(store, piutang) <= 0 ? "lunas" : "belum lunas");
        piutang.addProperty("updated", Umum.sekarang());
    }

    /** One of the item's own unit for the customer: his own price, else the group's where sesuaikan, else the item's. */
    static long harga(Store store, JsonObject barang, String kodePelanggan, boolean sesuaikan) {
        JsonObject sendiri = store.where("harga_jual_pelanggan", h -> kodePelanggan.equals(Store.text(h, "kode_pelanggan"))
                && Store.text(barang, "kode_barang").equals(Store.text(h, "kode_barang"))).stream().findFirst().orElse(null);
        if (sendiri != null && !Store.text(sendiri, "harga_jual").isEmpty()) return (long) Umum.angka(Store.text(sendiri, "harga_jual"));
        double diskon = sesuaikan ? diskonGolongan(store, kodePelanggan) : 0;
        return Math.round(Umum.angka(Store.text(barang, "harga_jual")) * (100 - diskon) / 100);
    }

    static double diskonGolongan(Store store, String kodePelanggan) {
        JsonObject pelanggan = store.find("pelanggan", "kode_pelanggan", kodePelanggan);
        JsonObject golongan = pelanggan == null ? null
                : store.find("golongan_pelanggan", "kode_golongan_pelanggan", Store.text(pelanggan, "kode_golongan_pelanggan"));
        return golongan == null ? 0 : Umum.angka(Store.text(golongan, "diskon"));
    }

    /** What has been paid on the receivables of an order. */
    static long dibayar(Store store, String kodeOrder) {
        long total = 0;
        for (JsonObject piutang : store.where("piutang", "kode_order_penjualan", kodeOrder)) {
            total += (long) Umum.angka(Store.text(piutang, "jumlah_piutang")) - sisa(store, piutang);
        }
        return total;
    }

    static long sisa(Store store, JsonObject piutang) {
        long sisa = (long) Umum.angka(Store.text(piutang, "jumlah_piutang"));
        for (JsonObject bayar : store.where("list_piutang", "kode_piutang", Store.text(piutang, "kode_piutang"))) {
            sisa -= (long) Umum.angka(Store.text(bayar, "nilai"));
        }
        return sisa;
    }

    static List<JsonObject> terbaru(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject row) -> Store.text(row, "tanggal")).reversed());
        return rows;
    }

    /** A date as the screens write it (d-M-yyyy or yyyy-MM-dd, with or without the time) as "yyyy-MM-dd HH:mm:ss". */
    static String tanggal(String text) {
        for (String pola : new String[]{"d-M-yyyy H:m:s", "yyyy-M-d H:m:s", "d-M-yyyy", "yyyy-M-d"}) {
            try {
                DateTimeFormatter format = DateTimeFormatter.ofPattern(pola);
                LocalDateTime waktu = pola.contains("H") ? LocalDateTime.parse(text.trim(), format)
                        : LocalDate.parse(text.trim(), format).atStartOfDay();
                return waktu.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            } catch (Exception ignored) {
            }
        }
        return text;
    }

    static String pengguna(Request r) {
        return Store.text(r.user, "kode_pengguna");
    }
}
