/*
 * Part of the backend stand-in (see Server): the purchase screens' one request beyond the shared lookups of Umum,
 * the items of PembelianActivity's grid (persediaan/barang/barang_filter_penjualan), filtered by the codes it sends
 * under bare keys (kelompok_barang, gudang, kelompok1..4; blank = any). With a warehouse, the items kept there by
 * default or with stock there, and their stock in it. No tables of its own: items and stock are Umum's.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Pembelian {

    static void register(Server server) {
        Store store = server.store;

        server.route("POST", "persediaan/barang/barang_filter_penjualan", r -> {
            String gudang = r.get("gudang");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.table("barang")) {
                if (!Umum.sama(r, "kelompok_barang", row, "kode_kelompok_barang") || !Umum.sama(r, "kelompok1", row, "kode_kelompok1")
                        || !Umum.sama(r, "kelompok2", row, "kode_kelompok2") || !Umum.sama(r, "kelompok3", row, "kode_kelompok3")
                        || !Umum.sama(r, "kelompok4", row, "kode_kelompok4")
                        || !gudang.isEmpty() && !gudang.equals(Store.text(row, "kode_gudang"))
                        && Umum.stok(store, Store.text(row, "kode_barang"), gudang).isEmpty()) {
                    continue;
                }
                rows.add(Umum.barang(store, row, gudang));
            }
            return Response.list(rows);
        });
    }
}
