package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The order and delivery-address endpoints of the app's user service (lunar UserService) that the
 * order screens and their address editor call: a user's orders (made by a purchase) and an order's
 * detail, the region list (provinces, their cities and districts), and a
 * user's delivery address, read and changed. Kept apart from LunarUserService.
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

    /** Each user's orders (purchased packages), by purchasedPackageId, as a purchase made them. */
    private static final Map<String, Map<String, JsonObject>> ORDERS = new LinkedHashMap<>();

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

    /** A purchase: the user (their token, as the app sends it in authorization) has bought a package. */
    public static synchronized void purchase(String user, String purchasedPackageId, String packageName, String termName, String priceDesc) {
        JsonObject o = new JsonObject();
        o.addProperty("wasBuy", true);
        o.addProperty("purchasedPackageId", purchasedPackageId);
        o.addProperty("packageName", packageName);
        o.addProperty("termName", termName);
        o.addProperty("priceDesc", priceDesc);
        o.addProperty("accuratePrice", priceDesc);
        o.addProperty("purchasedTime", System.currentTimeMillis() / 1000); // seconds: the order list and detail show it * 1000
        ORDERS.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(purchasedPackageId, o);
    }

    /** A parcel sent for a user's order: its goods, courier and tracking number; the order's detail lists it (treasures). */
    public static synchronized void ship(String user, String purchasedPackageId, String goods, String company, String code) {
        JsonObject order = ORDERS.getOrDefault(user, Map.of()).get(purchasedPackageId);
        if (order == null) throw new IllegalArgumentException("no such order: " + purchasedPackageId);
        JsonObject parcel = new JsonObject();
        parcel.addProperty("deliveryTime", System.currentTimeMillis() / 1000); // seconds, as purchasedTime
        parcel.addProperty("expressGoods", goods);
        parcel.addProperty("expressCompany", company);
        parcel.addProperty("expressCode", code);
        parcel.addProperty("expressNum", code); // the tracking number that the detail shows and copies
        if (!order.has("treasures")) order.add("treasures", new JsonArray());
        order.getAsJsonArray("treasures").add(parcel);
    }

    @Override
    public void register(Backend backend) {
        // a user's orders, newest first, a page at a time; an order's detail carries the user's delivery address
        backend.route("GET", "/order/list", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            long page = Math.max(1, Long.parseLong(request.param("page") == null ? "1" : request.param("page")));
            long limit = Long.parseLong(request.param("limit") == null ? "10" : request.param("limit"));
            JsonArray items = new JsonArray();
            synchronized (LunarDeliveryService.class) {
                java.util.List<JsonObject> all = new java.util.ArrayList<>(ORDERS.getOrDefault(user, Map.of()).values());
                java.util.Collections.reverse(all);
                for (long i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) items.add(all.get((int) i));
                JsonObject o = new JsonObject();
                o.add("items", items);
                o.addProperty("offfset", (page - 1) * limit);
                o.addProperty("limit", limit);
                o.addProperty("total", String.valueOf(all.size()));
                return Backend.Response.json(o.toString());
            }
        });
        backend.route("GET", "/order/detail", request -> {
            String user = user(request);
            if (user == null) return unauthorized();
            JsonObject order;
            synchronized (LunarDeliveryService.class) {
                order = ORDERS.getOrDefault(user, Map.of()).get(request.param("purchasedPackageId"));
            }
            if (order == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such order\"}");
            JsonObject detail = order.deepCopy();
            JsonObject delivery = new JsonObject();
            synchronized (this) {
                JsonObject address = addresses.get(user);
                if (address != null) {
                    JsonObject area = address.getAsJsonObject("area");
                    delivery.addProperty("address", address.get("address").getAsString());
                    delivery.addProperty("area", area.get("provinceName").getAsString() + area.get("cityName").getAsString() + area.get("districtName").getAsString());
                    delivery.addProperty("userName", address.get("parentName").getAsString());
                    delivery.addProperty("phone", address.get("phoneNumber").getAsString());
                }
            }
            detail.add("deliveryInfo", delivery);
            if (!detail.has("treasures")) detail.add("treasures", new JsonArray());
            return Backend.Response.json(detail.toString());
        });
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
