package com.melberix.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The app's user service (lunar UserService): the splash ad that the launcher shows on its next
 * start, and what the student has bought. The ad is the one put with PUT (an operator setting it); until then there is none.
 */
public final class LunarUserService implements Backend.Service {
    private JsonObject splashAd;

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/melberix-online-api/user-page/ad", request -> {
            synchronized (this) {
                return Backend.Response.json(splashAd == null ? "{}" : splashAd.toString());
            }
        });
        // What the student has bought: a small live course once they are booked into one (LunarHomeService).
        backend.route("GET", "/users/purchased", request -> {
            boolean smallLive = LunarHomeService.hasSmallLive(request.header("authorization"));
            return Backend.Response.json("{\"wasBuy\":" + smallLive + ",\"wasSmallLiveBuy\":" + (smallLive ? 1 : 0) + "}");
        });
        backend.route("PUT", "/melberix-online-api/user-page/ad", request -> {
            JsonObject ad = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            if (!ad.has("imgUrl") && !ad.has("videoUrl")) {
                return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"an ad needs imgUrl or videoUrl\"}");
            }
            synchronized (this) {
                splashAd = ad;
            }
            return Backend.Response.json(ad.toString());
        });
    }
}
