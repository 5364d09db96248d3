/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 (the JDK's own
 * com.sun.net.httpserver) that answers the paths of helper/ApiService in the shapes the app reads:
 * {"data": ...} on success, a non-2xx {"message": "..."} on error ("data kosong" for an empty list),
 * {"results": [{"id", "text"}, ...]} for the pickers. Every answer is computed from the Store, which is kept in
 * memory and seeded from seed/*.json beside these files. Each module's endpoints live in a class of their own,
 * registered below. Uploaded files are kept in memory and served under uploads/, the default picture of an account
 * without a photo (a plain placeholder beside these files) under FOTO_BAWAAN; "{url}" in any answer becomes this
 * server's address.
 * Start it alone (port 8080) with: mvn -q compile exec:java -Dexec.mainClass=backend.Server
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class Server {
    static final String FOTO_BAWAAN = "assets/upload-foto/user.png";

    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public final Store store = new Store();
    final Map<String, Handler> routes = new HashMap<>();
    final Set<String> open = new HashSet<>();
    final List<String> seeds = new ArrayList<>();
    final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final HttpServer http;

    public Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        Akun.register(this);
        Umum.register(this);
        Persediaan.register(this);
        Pegawai.register(this);
        Driver.register(this);
        Chat.register(this);
        Profil.register(this);
        Keuangan.register(this);
        PengaturanAkun.register(this);
        Penjualan.register(this);
        Pembelian.register(this);
        Pelanggan.register(this);
        Logistik.register(this);
        SalesMobile.register(this);
        Nominatim.register(this);
        reset();
        http.start();
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Back to the seed data: no session, no upload, no change survives. */
    public synchronized void reset() {
        store.load(seeds);
        tokens.clear();
        uploads.clear();
    }

    public void stop() {
        http.stop(0);
    }

    void seed(String name) {
        seeds.add(name);
    }

    void route(String method, String path, Handler handler) {
        if (routes.put(method + " " + path, handler) != null) throw new IllegalStateException("twice: " + path);
    }

    /** A route that answers without a session (the login). */
    void openRoute(String method, String path, Handler handler) {
        route(method, path, handler);
        open.add(method + " " + path);
    }

    String login(JsonObject pengguna) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, pengguna);
        return token;
    }

    /** Keeps an uploaded file and gives the address it is served at. */
    String upload(Request.Part part) {
        String name = UUID.randomUUID() + "-" + part.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, part.bytes);
        return "{url}uploads/" + name;
    }

    /** Keeps a file as if it had been uploaded (tests put the employees' photos there) and gives its address. */
    public String upload(String filename, byte[] bytes) {
        return upload(new Request.Part(filename, bytes));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        String key = exchange.getRequestMethod() + " " + path;
        Response response;
        try {
            byte[] file = path.startsWith("uploads/") ? uploads.get(path.substring(8))
                    : path.equals(FOTO_BAWAAN) ? Server.class.getResourceAsStream(FOTO_BAWAAN).readAllBytes() : null;
            if (file != null) {
                exchange.sendResponseHeaders(200, file.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(file);
                }
                return;
            }
            Request request = new Request(exchange);
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            request.user = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
            Handler handler = routes.get(key);
            if (handler == null) {
                response = Response.message(404, "Halaman tidak ditemukan: " + key);
            } else if (request.user == null && !open.contains(key)) {
                response = Response.message(401, "Sesi berakhir, silakan login kembali");
            } else {
                synchronized (this) {
                    response = handler.handle(request);
                }
            }
        } catch (Exception e) {
            response = Response.message(500, String.valueOf(e));
        }
        byte[] body = response.body.toString().replace("{url}", url()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(response.status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
