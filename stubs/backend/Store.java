/*
 * Part of the backend stand-in (see Server): the data, as tables of JSON rows kept in memory. Each module seeds
 * its tables from seed/<module>.json ({"table": [rows]}); reset() in Server loads them again.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    final Map<String, List<JsonObject>> tables = new HashMap<>();

    void load(List<String> seeds) {
        tables.clear();
        for (String seed : seeds) {
            try (Reader reader = new InputStreamReader(
                    Store.class.getResourceAsStream("seed/" + seed + ".json"), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(table -> {
                    List<JsonObject> rows = table(table.getKey());
                    for (JsonElement row : table.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
                });
            } catch (Exception e) {
                throw new IllegalStateException("seed " + seed, e);
            }
        }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> filter) {
        return table(table).stream().filter(filter).collect(Collectors.toList());
    }

    public List<JsonObject> where(String table, String key, String value) {
        return where(table, row -> value.equals(text(row, key)));
    }

    public JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row with the next number in idKey and gives it back. */
    JsonObject insert(String table, String idKey, JsonObject row) {
        int next = table(table).stream().mapToInt(r -> number(text(r, idKey))).max().orElse(0) + 1;
        row.addProperty(idKey, String.valueOf(next));
        table(table).add(row);
        return row;
    }

    boolean delete(String table, String key, String value) {
        return table(table).removeIf(row -> value.equals(text(row, key)));
    }

    /** The next code of a series: prefix and a number one above the highest stored in key. */
    String nextCode(String table, String key, String prefix, int digits) {
        int next = table(table).stream().map(r -> text(r, key)).filter(code -> code.startsWith(prefix))
                .mapToInt(code -> number(code.substring(prefix.length()))).max().orElse(0) + 1;
        return prefix + String.format("%0" + digits + "d", next);
    }

    /** Copies the fields into the row as text. */
    static JsonObject set(JsonObject row, Map<String, String> fields) {
        fields.forEach(row::addProperty);
        return row;
    }

    public static String text(JsonObject row, String key) {
        return text(row.get(key));
    }

    /** A value as text: "" when absent or JSON null. */
    static String text(JsonElement value) {
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static boolean contains(JsonObject row, String search, String... keys) {
        String needle = search.toLowerCase();
        for (String key : keys) if (text(row, key).toLowerCase().contains(needle)) return true;
        return false;
    }

    static JsonArray array(List<JsonObject> rows) {
        return Response.array(rows);
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
