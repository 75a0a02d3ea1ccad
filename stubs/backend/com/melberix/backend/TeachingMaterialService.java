package com.melberix.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The teaching materials host (teaching-aes) that the Python tool takes its fonts from and that the tools SDK's
 * network check asks: the fonts published under /material/font/{name}.json, as typeface JSON (family, metrics and
 * glyphs). The 3D text font is published with no glyph outlines (the tool draws none here); other names are not found.
 */
public final class TeachingMaterialService implements Backend.Service {
    static final String HOST = "teaching-aes.studio.example";

    private static final Map<String, JsonObject> FONTS = new LinkedHashMap<>();

    static {
        publishFont("3d_font", 1000, 1000, -200);
    }

    /** The materials publish a typeface: its units per em (resolution), ascender and descender. */
    public static synchronized void publishFont(String name, int resolution, int ascender, int descender) {
        JsonObject font = new JsonObject();
        font.addProperty("familyName", name);
        font.addProperty("resolution", resolution);
        font.addProperty("ascender", ascender);
        font.addProperty("descender", descender);
        font.addProperty("underlinePosition", descender / 2);
        font.addProperty("underlineThickness", resolution / 20);
        JsonObject box = new JsonObject();
        box.addProperty("xMin", 0);
        box.addProperty("yMin", descender);
        box.addProperty("xMax", resolution);
        box.addProperty("yMax", ascender);
        font.add("boundingBox", box);
        font.add("glyphs", new JsonObject());
        FONTS.put(name, font);
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", HOST, "/material/font/{file}", request -> {
            String file = request.vars.get("file");
            JsonObject font;
            synchronized (TeachingMaterialService.class) {
                font = file.endsWith(".json") ? FONTS.get(file.substring(0, file.length() - 5)) : null;
            }
            if (font == null) return Backend.Response.status(404, "{\"code\":\"404\",\"msg\":\"no such font\"}");
            return Backend.Response.json(font.toString());
        });
    }
}
