package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;

import javax.imageio.ImageIO;

/**
 * The tools SDK's AI painting API (toolssdk's AiImageGenerateManager): GET /neko/ai-painting/templates?type=1|2
 * lists the sprite (1) or scene (2) templates, each with its styles; POST /neko/ai-painting/match
 * {pic_url, style_id, template_id} paints an uploaded sketch in a style of a template and answers
 * {match_id, similar_pics}. A template's draft (the canvas's picture) and sketch (its outline, drawn over) are
 * PNGs on the CDN. No painting here: the pictures are the sketch itself, stored on the CDN
 * (QiniuUploadService) under the match. An unknown type, template or style, or a picture that was never
 * uploaded to the CDN: 400.
 */
public final class AiPaintingService implements Backend.Service {
    private int matches;

    @Override
    public void register(Backend backend) {
        for (int id : new int[] {11, 12, 21, 22}) {
            QiniuUploadService.FILES.put("ai-painting/" + id + "/draft.png", png(false));
            QiniuUploadService.FILES.put("ai-painting/" + id + "/sketch.png", png(true));
        }
        backend.route("GET", "/neko/ai-painting/templates", request -> {
            String type = request.param("type");
            if (!"1".equals(type) && !"2".equals(type)) return Backend.Response.status(400, "{\"error\":\"bad type\"}");
            JsonArray items = new JsonArray();
            for (int t = 1; t <= 2; t++) items.add(template(Integer.parseInt(type) * 10 + t));
            JsonObject reply = new JsonObject();
            reply.add("items", items);
            reply.addProperty("limit", 20);
            reply.addProperty("offset", 0);
            reply.addProperty("total", items.size());
            return Backend.Response.json(reply.toString());
        });
        backend.route("POST", "/neko/ai-painting/match", request -> {
            JsonObject body = JsonParser.parseString(request.bodyText()).getAsJsonObject();
            int templateId = body.get("template_id").getAsInt();
            int styleId = body.get("style_id").getAsInt();
            String key = body.has("pic_url") && !body.get("pic_url").isJsonNull()
                    ? URI.create(body.get("pic_url").getAsString()).getPath().substring(1) : "";
            byte[] sketch = QiniuUploadService.FILES.get(key);
            if (templateId % 10 < 1 || templateId % 10 > 2 || templateId / 10 < 1 || templateId / 10 > 2
                    || styleId / 100 != templateId || sketch == null) {
                return Backend.Response.status(400, "{\"error\":\"no such template, style or picture\"}");
            }
            String matchId;
            synchronized (this) {
                matchId = "m" + (++matches);
            }
            JsonArray pics = new JsonArray();
            for (int i = 1; i <= 2; i++) {
                String picKey = "ai-painting/" + matchId + "/" + styleId + "-" + i + ".png";
                QiniuUploadService.FILES.put(picKey, sketch);
                pics.add(CuUploadService.BUCKET_URL + picKey);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("match_id", matchId);
            reply.add("similar_pics", pics);
            return Backend.Response.json(reply.toString());
        });
    }

    /** A 64x40 picture: the draft is white, the sketch a black frame on transparent. */
    private static byte[] png(boolean sketch) {
        BufferedImage image = new BufferedImage(64, 40, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(sketch ? Color.BLACK : Color.WHITE);
        if (sketch) g.drawRect(8, 8, 47, 23); else g.fillRect(0, 0, 64, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Template id: type * 10 + n; its styles: id * 100 + 1, + 2. */
    private static JsonObject template(int id) {
        String base = CuUploadService.BUCKET_URL + "ai-painting/" + id;
        JsonObject t = new JsonObject();
        t.addProperty("template_id", id);
        t.addProperty("template_name", "template " + id);
        t.addProperty("order", id % 10);
        t.addProperty("template_cover_url", base + "/draft.png");
        t.addProperty("tempalte_dynamic_cover_url", base + "/cover.gif");
        t.addProperty("sketch_icon_url", base + "/sketch.png");
        t.addProperty("sketch_url", base + "/sketch.png");
        t.addProperty("draft_url", base + "/draft.png");
        JsonArray styles = new JsonArray();
        for (int s = 1; s <= 2; s++) {
            JsonObject style = new JsonObject();
            style.addProperty("style_id", id * 100 + s);
            style.addProperty("style_name", "style " + (id * 100 + s));
            style.addProperty("style_url", base + "/draft.png");
            style.addProperty("order", s);
            styles.add(style);
        }
        t.add("styles", styles);
        return t;
    }
}
