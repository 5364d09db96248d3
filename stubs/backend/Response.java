/* Part of the backend stand-in (see Server): an answer, as a status and a JSON body. */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

public class Response {
    static final Gson GSON = new Gson();
    final int status;
    final JsonObject body;

    Response(int status, JsonObject body) {
        this.status = status;
        this.body = body;
    }

    /** {"data": data} */
    static Response data(Object data) {
        JsonObject body = new JsonObject();
        body.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return new Response(200, body);
    }

    /** The rows, or the error "data kosong" that the list screens look for. */
    static Response list(List<JsonObject> rows) {
        return rows.isEmpty() ? message(404, "data kosong") : data(array(rows));
    }

    /** {"results": [{"id", "text"}, ...]} as helper/spinnerApi reads it. */
    static Response results(List<JsonObject> rows) {
        JsonObject body = new JsonObject();
        body.add("results", array(rows));
        return new Response(200, body);
    }

    static Response message(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        return new Response(status, body);
    }

    static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        rows.forEach(array::add);
        return array;
    }
}
