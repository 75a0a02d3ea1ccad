package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's ad service (lunar AdService): the ads that the operators place at an entry (entryFlag: the works lists,
 * the course calendar, the study centre, an editor's explore page ...), for the app's client (clientFlag). An entry
 * with nothing placed answers an empty list; an ad placed for a package shows only where that package is asked.
 */
public final class LunarAdService implements Backend.Service {
    /** The ads placed per "clientFlag/entryFlag", in order. */
    private static final Map<String, JsonArray> ADS = new LinkedHashMap<>();

    /** The operators place a course ad (template M001: name, icon, link) at an entry; packageId null: for every package. */
    public static synchronized void placeAd(String clientFlag, String entryFlag, String configId, String packageId, String productName, String iconUrl, String jumpUrl) {
        JsonObject ad = new JsonObject();
        ad.addProperty("templateType", "M001");
        ad.addProperty("configId", configId);
        ad.addProperty("closeButtonFlag", true);
        if (packageId != null) ad.addProperty("packageId", packageId);
        JsonObject m001 = new JsonObject();
        m001.addProperty("productName", productName);
        m001.addProperty("iconUrl", iconUrl);
        m001.addProperty("jumpUrl", jumpUrl);
        ad.add("m001", m001);
        ADS.computeIfAbsent(clientFlag + "/" + entryFlag, k -> new JsonArray()).add(ad);
    }

    /**
     * The operators place a quarter-package ad (template 季度包模板, module m007: name, features, icon, the details link
     * and the add-a-teacher link) at an entry for every package, e.g. the link end (TANYUE_APP/COURSE_VIDEO_END).
     */
    public static synchronized void placePackageAd(String clientFlag, String entryFlag, String configId, String productName, String characteristics, String iconUrl, String jumpUrl, String addTeacherUrl) {
        JsonObject ad = new JsonObject();
        ad.addProperty("templateType", "季度包模板");
        ad.addProperty("configId", configId);
        ad.addProperty("closeButtonFlag", true);
        JsonObject m007 = new JsonObject();
        m007.addProperty("productName", productName);
        m007.addProperty("characteristics", characteristics);
        m007.addProperty("productIconUrl", iconUrl);
        m007.addProperty("jumpUrl", jumpUrl);
        m007.addProperty("addTeacherUrl", addTeacherUrl);
        m007.addProperty("departFlag", false);
        ad.add("m007", m007);
        ADS.computeIfAbsent(clientFlag + "/" + entryFlag, k -> new JsonArray()).add(ad);
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/ad/recommend/entry/v2", request -> {
            String client = request.param("clientFlag");
            String entry = request.param("entryFlag");
            if (client == null || entry == null) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"clientFlag and entryFlag are required\"}");
            String packageId = request.param("packageId");
            JsonArray list = new JsonArray();
            synchronized (LunarAdService.class) {
                for (com.google.gson.JsonElement e : ADS.getOrDefault(client + "/" + entry, new JsonArray())) {
                    JsonObject ad = e.getAsJsonObject();
                    if (ad.has("packageId") && !ad.get("packageId").getAsString().equals(packageId)) continue;
                    list.add(ad.deepCopy());
                }
            }
            return Backend.Response.json(list.toString());
        });
    }
}
