package com.melberix.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The mini-program code (喵口令) of a published work, which the works list's share sheet asks for
 * (POST /nemo/v2/miao-codes/bcm of the app's DiscoveryService, from CreateFragment and
 * KnShareWorkPopupHelper): answers {token, name, url} for a work with a work_id, and 400 for a work
 * not yet published (no work_id). setFailing(true) makes it answer 500 until it is set false again
 * (a run's or test's way to show the popup's failure state and its retry).
 */
public final class LunarMiaoCodeService implements Backend.Service {
    private static volatile boolean failing;

    public static void setFailing(boolean fail) {
        failing = fail;
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/nemo/v2/miao-codes/bcm", request -> {
            if (failing) return Backend.Response.status(500, "{\"code\":\"500\",\"msg\":\"busy\"}");
            JsonObject body;
            try {
                body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            } catch (RuntimeException e) {
                body = new JsonObject();
            }
            String workId = body.has("work_id") && !body.get("work_id").isJsonNull() ? body.get("work_id").getAsString() : "";
            if (workId.isEmpty()) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"work not published\"}");
            JsonObject res = new JsonObject();
            res.addProperty("token", "M" + workId);
            res.addProperty("name", body.has("name") && !body.get("name").isJsonNull() ? body.get("name").getAsString() : "");
            res.addProperty("url", "https://" + request.host + "/miao/" + workId);
            return Backend.Response.json(res.toString());
        });
    }
}
