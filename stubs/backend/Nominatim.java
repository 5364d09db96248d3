/*
 * Part of the backend stand-in (see Server): reverse geocoding in place of OpenStreetMap Nominatim, which the app
 * asks through helper/ApiClient2 (base URL the system property cemilan.geocoder.url, here {url}nominatim/).
 * "GET nominatim/reverse?format=json&lat=..&lon=.." answers without a session, as Nominatim does, the place of
 * seed/nominatim.json (table tempat_nominatim) nearest to the point, in Nominatim's JSON shape: place_id, lat, lon,
 * display_name and address {village, county, state, postcode, country, country_code}.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Comparator;

public class Nominatim {
    static void register(Server server) {
        Store store = server.store;
        server.seed("nominatim");

        server.openRoute("GET", "nominatim/reverse", r -> {
            double lat = Double.parseDouble(r.get("lat"));
            double lon = Double.parseDouble(r.get("lon"));
            JsonObject tempat = store.table("tempat_nominatim").stream().min(Comparator.comparingDouble(t ->
                    Math.hypot(lat - Double.parseDouble(Store.text(t, "lat")), lon - Double.parseDouble(Store.text(t, "lon")))))
                    .orElse(null);
            if (tempat == null) return Response.message(404, "Unable to geocode");
            JsonObject address = new JsonObject();
            for (String key : new String[]{"village", "county", "state", "postcode"}) address.add(key, tempat.get(key));
            address.addProperty("country", "Indonesia");
            address.addProperty("country_code", "id");
            JsonObject body = new JsonObject();
            body.add("place_id", tempat.get("place_id"));
            body.add("lat", tempat.get("lat"));
            body.add("lon", tempat.get("lon"));
            body.addProperty("display_name", String.join(", ", Store.text(tempat, "village"), Store.text(tempat, "county"),
                    Store.text(tempat, "state"), Store.text(tempat, "postcode"), "Indonesia"));
            body.add("address", address);
            return new Response(200, body);
        });
    }
}
