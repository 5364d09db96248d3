/*
 * Part of the backend stand-in (see Server): the driver's deliveries. Serves driver/* (the delivery notes to deliver
 * and delivered, sales and purchase, their goods, the goods-arrived and invoice-paid confirmations, the check-ins on a
 * note) and pelanggan/Riwayat_barang/get_barang_order_penjualan_tahap1 (stage 1 of an order's goods).
 * Seeded from seed/driver.json: surat_jalan (a delivery note: a sales note has kode_invoice_penjualan and
 * kode_pelanggan, a purchase note kode_invoice_pembelian and kode_pemasok, the other pair null; kode_pegawai is the
 * driver; status_pengiriman "1" once the goods arrived, status_faktur "1" once the invoice is paid),
 * surat_jalan_barang (the goods of a note's invoice, as the sales invoice lines read; totals computed in barang())
 * and kehadiran_driver (the driver's check-ins on a note).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class Driver {
    static void register(Server server) {
        Store store = server.store;
        server.seed("driver");

        server.route("POST", "driver/list_orderan_penjualan/surat_jalan_penjualan_data",
                r -> Response.list(suratJalan(store, r, "kode_invoice_penjualan", "0")));
        server.route("POST", "driver/list_orderan_penjualan/surat_jalan_penjualan_selesai_data",
                r -> Response.list(suratJalan(store, r, "kode_invoice_penjualan", "1")));
        server.route("POST", "driver/list_orderan_pembelian/surat_jalan_pembelian_data",
                r -> Response.list(suratJalan(store, r, "kode_invoice_pembelian", "0")));
        server.route("POST", "driver/list_orderan_pembelian/surat_jalan_pembelian_selesai_data",
                r -> Response.list(suratJalan(store, r, "kode_invoice_pembelian", "1")));

        server.route("POST", "driver/list_orderan_penjualan/barang_nomor_surat_jalan_penjualan",
                r -> Response.list(barang(store, "kode_invoice_penjualan", r.get("kode_invoice_penjualan"))));
        server.route("POST", "driver/list_orderan_pembelian/barang_nomor_surat_jalan_pembelian",
                r -> Response.list(barang(store, "kode_invoice_pembelian", r.get("kode_invoice_pembelian"))));

        // The goods arrived, where the driver stands: sales and purchase notes alike, by the note's id.
        server.route("POST", "driver/list_orderan_penjualan/konfirmasi_barang_penjualan", r -> {
            JsonObject row = store.find("surat_jalan", "id_surat_jalan", r.get("id"));
            if (row == null) return Response.message(404, "Surat jalan tidak ditemukan");
            if (r.get("latitude").isEmpty() || r.get("longitude").isEmpty()) {
                return Response.message(400, "Lokasi tidak ditemukan, tolong nyalakan GPS");
            }
            row.addProperty("status_pengiriman", "1");
            row.addProperty("latitude_sampe", r.get("latitude"));
            row.addProperty("longitude_sampe", r.get("longitude"));
            return Response.data("Barang surat jalan " + Store.text(row, "nomor_surat_jalan") + " sudah sampai");
        });

        server.route("POST", "driver/list_orderan_penjualan/konfirmasi_faktur_penjualan", r -> {
            JsonObject row = store.find("surat_jalan", "id_surat_jalan", r.get("id"));
            if (row == null) return Response.message(404, "Surat jalan tidak ditemukan");
            row.addProperty("status_faktur", "1");
            return Response.data("Pembayaran faktur surat jalan " + Store.text(row, "nomor_surat_jalan") + " sudah dikonfirmasi");
        });

        server.route("POST", "driver/akun/absen_driver", r -> {
            if (store.find("surat_jalan", "kode_surat_jalan", r.get("kode_surat_jalan")) == null) {
                return Response.message(404, "Surat jalan tidak ditemukan");
            }
            if (r.get("latitude").isEmpty() || r.get("longitude").isEmpty()) {
                return Response.message(400, "Lokasi tidak ditemukan, tolong nyalakan GPS");
            }
            JsonObject row = new JsonObject();
            row.addProperty("kode_kehadiran_driver", store.nextCode("kehadiran_driver", "kode_kehadiran_driver", "KD", 4));
            row.addProperty("kode_pegawai", Store.text(r.user, "kode_pegawai"));
            for (String key : new String[]{"kode_surat_jalan", "tanggal", "jam", "latitude", "longitude", "catatan"}) {
                row.addProperty(key, r.get(key));
            }
            store.insert("kehadiran_driver", "id_kehadiran_driver", row);
            return Response.data("Absen berhasil");
        });

        // The check-ins of a note, newest first, with the driver's name.
        server.route("POST", "driver/akun/laporan_absen", r -> Response.list(store.where("kehadiran_driver", "kode_surat_jalan", r.get("kode_surat_jalan"))
                .stream().sorted(Comparator.comparing((JsonObject k) -> Store.text(k, "tanggal") + " " + Store.text(k, "jam")).reversed())
                .map(k -> {
                    JsonObject row = k.deepCopy();
                    row.add("nama_pegawai", Umum.nama(store, "pegawai", "kode_pegawai", Store.text(k, "kode_pegawai"), "nama_pegawai"));
                    return row;
                }).collect(Collectors.toList())));

        // Stage 1 of an order's goods: id is the customer ("null" for staff), detail the order; the goods follow in
        // stage 2.
        server.route("POST", "pelanggan/Riwayat_barang/get_barang_order_penjualan_tahap1", r -> {
            String pelanggan = r.get("id");
            boolean ada = !store.where("order_penjualan", o -> r.get("detail").equals(Store.text(o, "kode_order_penjualan"))
                    && (pelanggan.isEmpty() || pelanggan.equals("null") || pelanggan.equals(Store.text(o, "kode_pelanggan")))).isEmpty();
            return ada ? Response.message(200, "Order ditemukan") : Response.message(404, "Order tidak ditemukan");
        });
    }

    /**
     * The driver's notes of one kind (the invoice key that is set), delivered or not, on the date asked (any when
     * blank) and matching the search, with the names and addresses the screens show. A note goes from the branch's
     * warehouse to the customer (sales) or the supplier (purchase).
     */
    static List<JsonObject> suratJalan(Store store, Request r, String invoice, String dikirim) {
        return store.where("surat_jalan", s -> !Store.text(s, invoice).isEmpty()
                        && r.get("kode_pegawai").equals(Store.text(s, "kode_pegawai"))
                        && dikirim.equals(Store.text(s, "status_pengiriman"))
                        && (r.get("tanggal").isEmpty() || r.get("tanggal").equals(Store.text(s, "tanggal"))))
                .stream().map(s -> {
                    JsonObject row = catatan(store, s);
                    row.add("nama_pemasok", Umum.nama(store, "pemasok", "kode_pemasok", Store.text(s, "kode_pemasok"), "nama_pemasok"));
                    row.add("alamat_tujuan", Store.text(s, "kode_pelanggan").isEmpty()
                            ? Umum.nama(store, "pemasok", "kode_pemasok", Store.text(s, "kode_pemasok"), "alamat")
                            : Umum.nama(store, "pelanggan", "kode_pelanggan", Store.text(s, "kode_pelanggan"), "alamat"));
                    return row;
                })
                .filter(s -> Store.contains(s, r.get("search"), "nomor_surat_jalan", "nama_pelanggan", "nama_pemasok", "alamat_tujuan"))
                .sorted(Comparator.comparing((JsonObject s) -> Store.text(s, "tanggal")).thenComparing(s -> Store.text(s, "nomor_surat_jalan")))
                .collect(Collectors.toList());
    }

    /** A copy of the note with its id, the names of its driver, co-driver and customer, and the warehouse's address. */
    static JsonObject catatan(Store store, JsonObject suratJalan) {
        JsonObject row = suratJalan.deepCopy();
        row.addProperty("id", Store.text(suratJalan, "id_surat_jalan"));
        row.add("nama_pegawai", Umum.nama(store, "pegawai", "kode_pegawai", Store.text(suratJalan, "kode_pegawai"), "nama_pegawai"));
        row.add("co_nama_pegawai", Umum.nama(store, "pegawai", "kode_pegawai", Store.text(suratJalan, "kode_co_pegawai"), "nama_pegawai"));
        row.add("nama_pelanggan", Umum.nama(store, "pelanggan", "kode_pelanggan", Store.text(suratJalan, "kode_pelanggan"), "nama_pelanggan"));
        row.add("alamat_asal", Umum.nama(store, "gudang", "kode_gudang", Store.text(suratJalan, "kode_gudang"), "alamat"));
        return row;
    }

    /**
     * The goods of an invoice as the sales invoice lines read: the item's code and description, the unit's name and
     * the amounts per line (whole rupiah): discount per piece, net price, and the line totals with tax.
     */
    static List<JsonObject> barang(Store store, String invoice, String kode) {
        return store.where("surat_jalan_barang", invoice, kode).stream()
                .sorted(Comparator.comparing(b -> Integer.parseInt(Store.text(b, "urutan"))))
                .map(b -> {
                    JsonObject row = b.deepCopy();
                    JsonObject barang = store.find("barang", "kode_barang", Store.text(b, "kode_barang"));
                    long jumlah = Long.parseLong(Store.text(b, "jumlah"));
                    long harga = Long.parseLong(Store.text(b, "harga_jual"));
                    long diskon = Math.round(harga * Double.parseDouble(Store.text(b, "diskon_persen")) / 100);
                    JsonObject pajak = store.find("pajak", "kode_pajak", Store.text(b, "kode_pajak"));
                    double persen = pajak == null ? 0 : Double.parseDouble(Store.text(pajak, "nilai_pajak"));
                    long pajakNominal = Math.round((harga - diskon) * persen / 100);
                    row.addProperty("kode_invoice_penjualan_detail", Store.text(b, "id_surat_jalan_barang"));
                    row.addProperty("barang_kode", Store.text(barang, "barang_kode"));
                    row.addProperty("deskripsi", Store.text(barang, "deskripsi"));
                    row.add("nama_satuan", Umum.nama(store, "satuan", "kode_satuan", Store.text(b, "kode_satuan"), "nama_satuan"));
                    row.addProperty("harga_jual_asli", String.valueOf(harga));
                    row.addProperty("diskon_nominal", String.valueOf(diskon));
                    row.addProperty("harga_jual_bersih", String.valueOf(harga - diskon));
                    row.addProperty("total_harga_jual", String.valueOf(jumlah * harga));
                    row.addProperty("total_diskon_nominal", String.valueOf(jumlah * diskon));
                    row.addProperty("total_harga_jual_bersih", String.valueOf(jumlah * (harga - diskon)));
                    row.addProperty("pajak_persen", Store.text(pajak == null ? new JsonObject() : pajak, "nilai_pajak"));
                    row.addProperty("pajak_nominal", String.valueOf(pajakNominal));
                    row.addProperty("total_pajak_nominal", String.valueOf(jumlah * pajakNominal));
                    return row;
                }).collect(Collectors.toList());
    }
}
