/*
 * Part of the backend stand-in (see Server): what a request carries, read the way Retrofit sends it:
 * form fields (@Field, also in a DELETE body), the query (@Query), a JSON body (@Body) and multipart parts
 * (@Part: a file such as "foto", and the JSON part "object").
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public static class Part {
        final String filename;
        final byte[] bytes;

        Part(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    final Map<String, String> fields = new HashMap<>();
    final Map<String, Part> parts = new HashMap<>();
    JsonObject json = new JsonObject();
    /** The signed-in pengguna row, from the token; null without a session. */
    JsonObject user;

    Request(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) form(query);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("application/json")) {
            json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        } else if (type.startsWith("multipart/form-data")) {
            multipart(body, type.replaceFirst(".*boundary=", ""));
        }
    }

    /** A field of the form, the query, the JSON body or a text part; "" when absent. */
    String get(String name) {
        if (fields.containsKey(name)) return fields.get(name);
        if (parts.containsKey(name) && parts.get(name).filename == null) return parts.get(name).text();
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The JSON part "object" of a multipart request. */
    JsonObject object() {
        Part part = parts.get("object");
        return part == null ? new JsonObject() : JsonParser.parseString(part.text()).getAsJsonObject();
    }

    /** A file part, or null when none with a content was sent. */
    Part file(String name) {
        Part part = parts.get(name);
        return part == null || part.filename == null || part.bytes.length == 0 ? null : part;
    }

    private void form(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private void multipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String section : text.split("--" + boundary)) {
            int split = section.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = section.substring(0, split);
            String name = headers.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            String filename = headers.contains("filename=\"")
                    ? headers.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            String content = section.substring(split + 4, Math.max(split + 4, section.length() - 2));
            parts.put(name, new Part(filename, content.getBytes(StandardCharsets.ISO_8859_1)));
        }
    }
}
