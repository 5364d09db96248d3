/*
 * Part of the backend stand-in (see Server): what a customer sees of his own business. Serves
 * pelanggan/Riwayat_barang/* (his orders, invoices and delivery notes on the way and delivered, newest first) and
 * the driver's rating on a delivery note (pelanggan/akun/get_rating, rating_add, update_rating). Orders and invoices
 * are Penjualan's tables, delivery notes Driver's (a note on its way has status_pengiriman "0", a delivered one "1").
 * Seeded from seed/pelanggan.json: rating (one per delivery note: the driver kode_pegawai, the customer, rating_score
 * as the app sends it, e.g. "4.0", and the note deskripsi).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class Pelanggan {
    static void register(Server server) {
        Store store = server.store;
        server.seed("pelanggan");

        // The customer's orders: search by number, his region, the day of "tanggal" (as the filter writes it).
        server.route("POST", "pelanggan/Riwayat_barang/order_penjualan_list", r -> {
            JsonObject pelanggan = store.find("pelanggan", "kode_pelanggan", r.get("kode_pelanggan"));
            String wilayah = r.get("kelompok_wilayah");
            String hari = Penjualan.tanggal(r.get("tanggal")).replaceFirst(" .*", "");
            List<JsonObject> rows = new ArrayList<>();
            if (pelanggan == null || !wilayah.isEmpty() && !wilayah.equals(Store.text(pelanggan, "kode_kelompok_wilayah"))) {
                return Response.list(rows);
            }
            for (JsonObject order : store.where("order_penjualan", "kode_pelanggan", r.get("kode_pelanggan"))) {
                JsonObject row = Penjualan.kepala(store, order);
                row.addProperty("dibayar", String.valueOf(Penjualan.dibayar(store, Store.text(order, "kode_order_penjualan"))));
                if (Store.contains(row, r.get("search"), "no_referensi")
                        && (hari.isEmpty() || Store.text(order, "tanggal").startsWith(hari))) {
                    rows.add(row);
                }
            }
            return Response.list(Penjualan.terbaru(rows));
        });

        // The customer's invoices, by invoice or order number.
        server.route("POST", "pelanggan/Riwayat_barang/invoice_penjualan_data", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject invoice : store.where("invoice_penjualan", "kode_pelanggan", r.get("kode_pelanggan"))) {
                JsonObject row = Penjualan.kepala(store, invoice);
                if (Store.contains(row, r.get("search"), "no_referensi", "no_so")) rows.add(row);
            }
            return Response.list(Penjualan.terbaru(rows));
        });

        server.route("POST", "pelanggan/Riwayat_barang/surat_jalan_penjualan_data",
                r -> Response.list(suratJalan(store, r, "0")));
        server.route("POST", "pelanggan/Riwayat_barang/surat_jalan_penjualan_data_selesai",
                r -> Response.list(suratJalan(store, r, "1")));

        server.route("POST", "pelanggan/akun/get_rating", r -> {
            JsonObject rating = store.find("rating", "kode_surat_jalan", r.get("kode_surat_jalan"));
            return rating == null ? Response.message(404, "Pengiriman ini belum diberi rating") : Response.data(rating);
        });
        // A delivered note of the customer's, rated once, from 1 to 5 stars.
        server.route("POST", "pelanggan/akun/rating_add", r -> {
            JsonObject surat = store.find("surat_jalan", "kode_surat_jalan", r.get("kode_surat_jalan"));
            if (surat == null || !"1".equals(Store.text(surat, "status_pengiriman"))
                    || !r.get("kode_pelanggan").equals(Store.text(surat, "kode_pelanggan"))) {
                return Response.message(404, "Pengiriman tidak ditemukan");
            }
            if (store.find("rating", "kode_surat_jalan", r.get("kode_surat_jalan")) != null) {
                return Response.message(400, "Pengiriman ini sudah diberi rating");
            }
            Response salah = cekSkor(r);
            if (salah != null) return salah;
            JsonObject rating = new JsonObject();
            rating.addProperty("kode_rating", store.nextCode("rating", "kode_rating", "RT", 4));
            rating.addProperty("kode_surat_jalan", r.get("kode_surat_jalan"));
            rating.addProperty("kode_pegawai", Store.text(surat, "kode_pegawai"));
            rating.addProperty("kode_pelanggan", r.get("kode_pelanggan"));
            rating.addProperty("rating_score", r.get("rating_score"));
            rating.addProperty("deskripsi", r.get("deskripsi"));
            rating.addProperty("kode_cabang", Store.text(r.user, "kode_cabang"));
            rating.addProperty("added", Umum.sekarang());
            store.insert("rating", "id_rating", rating);
            return Response.data("Rating berhasil disimpan");
        });
        server.route("POST", "pelanggan/akun/update_rating", r -> {
            JsonObject rating = store.find("rating", "kode_rating", r.get("kode_rating"));
            if (rating == null || !r.get("kode_pelanggan").equals(Store.text(rating, "kode_pelanggan"))) {
                return Response.message(404, "Rating tidak ditemukan");
            }
            Response salah = cekSkor(r);
            if (salah != null) return salah;
            rating.addProperty("rating_score", r.get("rating_score"));
            rating.addProperty("deskripsi", r.get("deskripsi"));
            return Response.data("Rating berhasil diubah");
        });
    }

    /** The error when rating_score is not 1 to 5 stars, else null. */
    static Response cekSkor(Request r) {
        double skor;
        try {
            skor = Double.parseDouble(r.get("rating_score"));
        } catch (NumberFormatException e) {
            skor = 0;
        }
        return skor < 1 || skor > 5 ? Response.message(400, "Pilih 1 sampai 5 bintang") : null;
    }

    /**
     * The customer's sales delivery notes, on their way ("0") or delivered ("1"), matching the search, newest first,
     * with the names and addresses the screens show: from the branch's warehouse to the customer.
     */
    static List<JsonObject> suratJalan(Store store, Request r, String sampai) {
        return store.where("surat_jalan", s -> !Store.text(s, "kode_invoice_penjualan").isEmpty()
                        && r.get("kode_pelanggan").equals(Store.text(s, "kode_pelanggan"))
                        && sampai.equals(Store.text(s, "status_pengiriman")))
                .stream().map(s -> {
                    JsonObject row = Driver.catatan(store, s);
                    row.add("alamat_tujuan", Umum.nama(store, "pelanggan", "kode_pelanggan", Store.text(s, "kode_pelanggan"), "alamat"));
                    return row;
                })
                .filter(s -> Store.contains(s, r.get("search"), "nomor_surat_jalan", "nama_pegawai", "nama_cabang"))
                .sorted(Comparator.comparing((JsonObject s) -> Store.text(s, "tanggal")).reversed())
                .collect(Collectors.toList());
    }
}
