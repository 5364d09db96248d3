/*
 * Part of the backend stand-in (see Server): the chat (chating/chat/*). As in the app, people are named by their
 * display name (an employee's nama_pegawai, a customer's nama_pelanggan): a message row holds the sender's name in
 * "pengguna", the recipient's in "pengguna_to", its group in "chat_group" and its time in "waktu" as epoch seconds,
 * which is how the app reads it. Seeded from seed/chat.json: chat (the messages).
 */
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Chat {
    static void register(Server server) {
        Store store = server.store;
        server.seed("chat");

        // One row per conversation of the signed-in user, newest first, as he sees it: "pengguna" is he,
        // "pengguna_to" and "foto" the other one, "last_chat" and "waktu" the last message.
        server.route("POST", "chating/chat/list_chat", r -> {
            String saya = nama(store, r.user);
            Map<String, JsonObject> grup = new LinkedHashMap<>();
            for (JsonObject pesan : pesanSaya(store, saya)) grup.put(Store.text(pesan, "chat_group"), pesan);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject terakhir : grup.values()) {
                String lawan = saya.equals(Store.text(terakhir, "pengguna")) ? Store.text(terakhir, "pengguna_to") : Store.text(terakhir, "pengguna");
                JsonObject row = terakhir.deepCopy();
                row.addProperty("pengguna", saya);
                row.addProperty("pengguna_to", lawan);
                row.addProperty("foto", foto(store, lawan));
                row.addProperty("last_chat", Store.text(terakhir, "pesan"));
                if (Store.contains(row, r.get("search"), "pengguna_to", "last_chat")) rows.add(row);
            }
            rows.sort(Comparator.comparingLong((JsonObject row) -> Long.parseLong(Store.text(row, "waktu"))).reversed());
            return Response.list(rows);
        });

        // The messages of a group, oldest first; an emptied conversation answers an empty list.
        server.route("POST", "chating/chat/chat", r -> {
            String grup = r.get("chat_group");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject pesan : pesanSaya(store, nama(store, r.user))) {
                if (grup.equals(Store.text(pesan, "chat_group"))) rows.add(pesan);
            }
            return Response.data(Store.array(rows));
        });

        // A first message (no chat_group) joins the pair's conversation, or starts one with the next code.
        server.route("POST", "chating/chat/kirim_pesan", r -> {
            if (r.get("pesan").trim().isEmpty()) return Response.message(400, "Pesan masih kosong");
            String saya = nama(store, r.user);
            String lawan = r.get("pengguna_to");
            String grup = r.get("chat_group");
            if (grup.isEmpty()) {
                for (JsonObject pesan : pesanSaya(store, saya)) {
                    if (lawan.equals(Store.text(pesan, "pengguna")) || lawan.equals(Store.text(pesan, "pengguna_to"))) grup = Store.text(pesan, "chat_group");
                }
                if (grup.isEmpty()) grup = store.nextCode("chat", "chat_group", "CG", 5);
            }
            JsonObject pesan = new JsonObject();
            pesan.addProperty("pengguna", saya);
            pesan.addProperty("pengguna_to", lawan);
            pesan.addProperty("chat_group", grup);
            pesan.addProperty("pesan", r.get("pesan"));
            pesan.addProperty("dibaca", "0");
            pesan.addProperty("waktu", String.valueOf(detik(r.get("waktu"))));
            store.insert("chat", "id", pesan);
            Response response = Response.data("Pesan terkirim");
            response.body.addProperty("chat_group", grup);
            return response;
        });

        server.route("DELETE", "chating/chat/chat", r -> store.delete("chat", "id", r.get("id"))
                ? Response.data("Pesan berhasil dihapus") : Response.message(404, "Pesan tidak ditemukan"));

        server.route("DELETE", "chating/chat/chat_group", r -> {
            String saya = nama(store, r.user);
            boolean ada = store.table("chat").removeIf(p -> r.get("chat_group").equals(Store.text(p, "chat_group"))
                    && (saya.equals(Store.text(p, "pengguna")) || saya.equals(Store.text(p, "pengguna_to"))));
            return ada ? Response.data("Percakapan berhasil dihapus") : Response.message(404, "Percakapan tidak ditemukan");
        });
    }

    /** The display name of a signed-in user: the employee's or the customer's name, else the user name. */
    static String nama(Store store, JsonObject user) {
        JsonObject pegawai = store.find("pegawai", "kode_pegawai", Store.text(user, "kode_pegawai"));
        if (pegawai != null) return Store.text(pegawai, "nama_pegawai");
        JsonObject pelanggan = store.find("pelanggan", "kode_pelanggan", Store.text(user, "kode_pelanggan"));
        return pelanggan != null ? Store.text(pelanggan, "nama_pelanggan") : Store.text(user, "nama_pengguna");
    }

    /** The messages sent or received by the named user, oldest first. */
    private static List<JsonObject> pesanSaya(Store store, String saya) {
        List<JsonObject> rows = store.where("chat", p -> saya.equals(Store.text(p, "pengguna")) || saya.equals(Store.text(p, "pengguna_to")));
        rows.sort(Comparator.comparingLong((JsonObject p) -> Long.parseLong(Store.text(p, "waktu")))
                .thenComparingInt(p -> Integer.parseInt(Store.text(p, "id"))));
        return rows;
    }

    private static String foto(Store store, String nama) {
        JsonObject pegawai = store.find("pegawai", "nama_pegawai", nama);
        JsonObject pelanggan = store.find("pelanggan", "nama_pelanggan", nama);
        return pegawai != null ? Store.text(pegawai, "foto") : pelanggan != null ? Store.text(pelanggan, "foto") : "";
    }

    /** The app's "yyyy-MM-dd HH:mm:ss" as epoch seconds (now when it can't be read). */
    private static long detik(String waktu) {
        try {
            return LocalDateTime.parse(waktu, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
                    .atZone(ZoneId.systemDefault()).toEpochSecond();
        } catch (RuntimeException e) {
            return System.currentTimeMillis() / 1000;
        }
    }
}
