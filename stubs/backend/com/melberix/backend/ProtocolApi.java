package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The agreements of the account service (the account SDK's ProtocolApi): the list, the ones the
 * logged-in account has not signed yet, signing, and the agreement pages by code.
 */
public final class ProtocolApi implements Backend.Service {
    private static final String PREFIX = "/tiger/v3/app/accounts";
    /** id, code, name */
    private static final String[][] AGREEMENTS = {
            {"1", "userserviceProtocol", "用户服务协议"},
            {"2", "privacyProtocol", "隐私政策"},
            {"3", "childrenPrivacyProtectProtocol", "儿童隐私保护指引"},
    };

    @Override
    public void register(Backend backend) {
        backend.route("GET", PREFIX + "/agreements", r -> Backend.Response.json(list(null).toString()));
        backend.route("GET", PREFIX + "/agreements/need-sign", r -> {
            V3AccountApi.Account a = V3AccountApi.accountOf(r);
            return a == null ? V3AccountApi.notLoggedIn() : Backend.Response.json(list(a).toString());
        });
        backend.route("POST", PREFIX + "/agreements/sign", r -> {
            V3AccountApi.Account a = V3AccountApi.accountOf(r);
            if (a == null) return V3AccountApi.notLoggedIn();
            JsonElement ids = V3AccountApi.body(r).get("agreementIds");
            JsonArray signed = new JsonArray();
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject item = item(id.getAsString());
                    if (item == null) return V3AccountApi.error(400, "AC3_50", "协议不存在");
                    synchronized (V3AccountApi.class) {
                        a.signed.add(id.getAsString());
                    }
                    signed.add(item);
                }
            }
            return Backend.Response.json(signed.toString());
        });
        backend.route("POST", PREFIX + "/protocol/list", r -> {
            JsonArray codes = V3AccountApi.body(r).getAsJsonArray("codeList");
            JsonArray items = new JsonArray();
            for (String[] agreement : AGREEMENTS) {
                if (codes != null && codes.contains(new JsonPrimitive(agreement[1]))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", Integer.parseInt(agreement[0]));
                    o.addProperty("protocolCode", agreement[1]);
                    o.addProperty("protocolName", agreement[2]);
                    o.addProperty("protocolAddress", "https://agreements.service.example/" + agreement[1] + ".html");
                    items.add(o);
                }
            }
            JsonObject result = new JsonObject();
            result.add("protocolList", items);
            return Backend.Response.json(result.toString());
        });
    }

    /** All agreements, or those the account has not signed. */
    private static JsonArray list(V3AccountApi.Account unsignedBy) {
        JsonArray array = new JsonArray();
        for (String[] agreement : AGREEMENTS) {
            synchronized (V3AccountApi.class) {
                if (unsignedBy != null && unsignedBy.signed.contains(agreement[0])) continue;
            }
            array.add(item(agreement[0]));
        }
        return array;
    }

    private static JsonObject item(String id) {
        for (String[] agreement : AGREEMENTS) {
            if (agreement[0].equals(id)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", agreement[0]);
                o.addProperty("name", agreement[2]);
                o.addProperty("link", "https://agreements.service.example/" + agreement[1] + ".html");
                return o;
            }
        }
        return null;
    }
}
