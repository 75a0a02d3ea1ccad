package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The delivery-address endpoints of the app's user service (lunar UserService) that the order
 * screens' address editor calls: the region list (provinces, their cities and districts), and a
 * user's delivery address, read and changed. Kept apart from Part H's LunarUserService so the two
 * parts never edit one file.
 * The region list is this service's own small table. A user (told by the authorization header) has
 * no address until one is put; a put names its region by ids, which must lie in the table, one
 * inside the other, and the answer then carries their names.
 */
public final class LunarDeliveryService implements Backend.Service {
    /** Province, then its cities, each with its districts: {id, name, {cityId, cityName, {districtId, districtName}...}...}. */
    private static final String REGIONS = "["
            + "{\"id\":\"110000\",\"name\":\"北京市\",\"items\":["
            + "{\"id\":\"110100\",\"name\":\"北京市\",\"items\":["
            + "{\"id\":\"110101\",\"name\":\"东城区\"},{\"id\":\"110108\",\"name\":\"海淀区\"}]}]},"
            + "{\"id\":\"440000\",\"name\":\"广东省\",\"items\":["
            + "{\"id\":\"440100\",\"name\":\"广州市\",\"items\":["
            + "{\"id\":\"440104\",\"name\":\"越秀区\"},{\"id\":\"440106\",\"name\":\"天河区\"}]},"
            + "{\"id\":\"440300\",\"name\":\"深圳市\",\"items\":["
            + "{\"id\":\"440304\",\"name\":\"福田区\"},{\"id\":\"440305\",\"name\":\"南山区\"}]}]}"
            + "]";

    private final JsonArray regions = JsonParser.parseString(REGIONS).getAsJsonArray();
    private final Map<String, JsonObject> addresses = new LinkedHashMap<>();

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    private static Backend.Response unauthorized() {
        return Backend.Response.status(401, "{\"code\":\"401\",\"msg\":\"not logged in\"}");
    }

    private static Backend.Response bad(String msg) {
        return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":" + Backend.quote(msg) + "}");
    }

    private static JsonObject child(JsonObject parent, long id) {
        for (JsonElement e : parent.getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(String.valueOf(id))) return o;
        }
        return null;
    }

    private static String text(JsonObject body, String name) {
        JsonElement e = body.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static long id(JsonObject body, String name) {
        JsonElement e = body.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/provinces/cities/district", request -> Backend.Response.json(regions.toString()));
        backend.route("GET", "/users/deliveryInfo", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            synchronized (this) {
                JsonObject address = addresses.get(user);
                return Backend.Response.json(address == null ? "{}" : address.toString());
            }
        });
        backend.route("PUT", "/users/deliveryInfo", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            String parentName = text(body, "parentName");
            String phone = text(body, "phoneNumber");
            String detail = text(body, "address");
            if (parentName.isEmpty() || detail.isEmpty()) return bad("name and address are needed");
            if (!phone.matches("1\\d{10}")) return bad("phone number is not valid");
            JsonObject province = null;
            for (JsonElement e : regions) {
                if (e.getAsJsonObject().get("id").getAsString().equals(String.valueOf(id(body, "provinceId")))) {
                    province = e.getAsJsonObject();
                }
            }
            JsonObject city = province == null ? null : child(province, id(body, "cityId"));
            JsonObject district = city == null ? null : child(city, id(body, "districtId"));
            if (district == null) return bad("region is not valid");
            JsonObject area = new JsonObject();
            area.addProperty("provinceId", id(body, "provinceId"));
            area.addProperty("cityId", id(body, "cityId"));
            area.addProperty("districtId", id(body, "districtId"));
            area.addProperty("provinceName", province.get("name").getAsString());
            area.addProperty("cityName", city.get("name").getAsString());
            area.addProperty("districtName", district.get("name").getAsString());
            JsonObject address = new JsonObject();
            address.addProperty("address", detail);
            address.addProperty("parentName", parentName);
            address.addProperty("phoneNumber", phone);
            address.add("area", area);
            synchronized (this) {
                addresses.put(user, address);
            }
            return Backend.Response.json("{}");
        });
    }
}
