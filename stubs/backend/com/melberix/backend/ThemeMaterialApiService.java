package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The creative centre's material service (creativecenter's ThemeMaterialApiService): the base
 * material package of the editor, the theme packages (list, detail, catalogue version) and the
 * files they point at. Packages are zips built from this service's catalogue: the base package
 * holds the sound and background indexes (folder "1") with their files under res/drawable/ and res/raw/;
 * a theme package holds, in a folder named by its id, its actor and background indexes and their
 * pictures. Answers 404 for an unknown package.
 */
public final class ThemeMaterialApiService implements Backend.Service {
    private static final String STATIC_HOST = "https://static.studio.example";
    /** A 1x1 PNG, the picture of every catalogue material. */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A, 0, 0, 0, 0x0D, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0, (byte) 0x90, 0x77, 0x53, (byte) 0xDE, 0, 0, 0, 0x0C, 'I', 'D', 'A', 'T',
            0x08, (byte) 0xD7, 0x63, (byte) 0xF8, (byte) 0xCF, (byte) 0xC0, 0, 0, 0x03, 0x01, 0x01, 0x00, 0x18, (byte) 0xDD,
            (byte) 0x8D, (byte) 0xB0, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xAE, 0x42, 0x60, (byte) 0x82};

    private final Map<Integer, JsonObject> packages = new LinkedHashMap<>();
    private int catalogueVersion = 1;

    public ThemeMaterialApiService() {
        addPackage(1, "森林探险", 2, 1);
        addPackage(2, "太空之旅", 3, 2);
    }

    private void addPackage(int id, String name, int actors, int scenes) {
        JsonObject p = new JsonObject();
        p.addProperty("id", id);
        p.addProperty("package_name", name);
        p.addProperty("preview_url", STATIC_HOST + "/nemo/theme/" + id + "/preview.png");
        p.addProperty("pad_preview_url", STATIC_HOST + "/nemo/theme/" + id + "/preview.png");
        p.addProperty("package_description", name + "主题素材");
        p.addProperty("download_url", STATIC_HOST + "/nemo/theme/" + id + "/package.zip");
        p.addProperty("actor_count", actors);
        p.addProperty("scene_count", scenes);
        p.addProperty("package_version", 1);
        p.addProperty("update_time", 1700000000L + id);
        packages.put(id, p);
    }

    @Override
    public void register(Backend backend) {
        backend.route("GET", "/creation-tools/material/base", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("base_material_url", STATIC_HOST + "/nemo/base/base.zip");
            return Backend.Response.json(data.toString());
        });
        backend.route("GET", "/creation-tools/material/version", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("material_version", catalogueVersion);
            return Backend.Response.json(data.toString());
        });
        backend.route("GET", "/creation-tools/material/list", request -> {
            JsonArray items = new JsonArray();
            packages.values().forEach(items::add);
            JsonObject data = new JsonObject();
            data.add("items", items);
            return Backend.Response.json(data.toString());
        });
        backend.route("GET", "/creation-tools/material/info", request -> {
            JsonObject p = packages.get(parseInt(request.param("package_id")));
            if (p == null) return Backend.Response.status(404, "{\"error_code\":\"404\",\"error_message\":\"no such package\"}");
            int id = p.get("id").getAsInt();
            JsonArray list = new JsonArray();
            int actors = p.get("actor_count").getAsInt();
            int total = actors + p.get("scene_count").getAsInt();
            for (int i = 0; i < total; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("id", id * 100 + i);
                m.addProperty("material_name", (i < actors ? "角色" : "背景") + (i + 1));
                m.addProperty("material_type", i < actors ? 1 : 2);
                JsonArray urls = new JsonArray();
                urls.add(STATIC_HOST + "/nemo/theme/" + id + "/" + (id * 100 + i) + ".png");
                m.add("resources_url_list", urls);
                list.add(m);
            }
            JsonObject data = new JsonObject();
            data.add("material_package", p);
            data.add("material_info_list", list);
            return Backend.Response.json(data.toString());
        });
        backend.route("GET", "/nemo/base/base.zip", request -> zip(baseFiles()));
        backend.route("GET", "/nemo/theme/{id}/package.zip", request -> {
            JsonObject p = packages.get(parseInt(request.vars.get("id")));
            if (p == null) return Backend.Response.status(404, "{}");
            int id = p.get("id").getAsInt();
            // Unpacked, the folder named by the package id holds the actor and background
            // indexes (kept with the theme) and a folder of pictures (moved to the shared ones).
            Map<String, byte[]> files = new LinkedHashMap<>();
            int actors = p.get("actor_count").getAsInt();
            int total = actors + p.get("scene_count").getAsInt();
            JsonArray actorItems = new JsonArray();
            JsonArray sceneItems = new JsonArray();
            for (int i = 0; i < total; i++) {
                String picture = "theme_" + (id * 100 + i) + ".png";
                files.put(id + "/images/" + picture, PNG);
                JsonObject m = new JsonObject();
                m.addProperty("id", id * 100 + i);
                m.addProperty("name", (i < actors ? "角色" : "背景") + (i + 1));
                JsonArray url = new JsonArray();
                url.add("res/drawable/" + picture);
                m.add("url", url);
                (i < actors ? actorItems : sceneItems).add(m);
            }
            files.put(id + "/actor.json", group(id, p.get("package_name").getAsString(), actorItems));
            files.put(id + "/background.json", group(id, p.get("package_name").getAsString(), sceneItems));
            return zip(files);
        });
        backend.route("GET", "/nemo/theme/{id}/{file}", request -> new Backend.Response(200, "image/png", PNG));
        backend.route("GET", "/nemo/22/{dir}/{file}", request -> new Backend.Response(200, "image/png", PNG));
    }

    /** One group of theme materials, as the theme's index files list them. */
    private static byte[] group(int id, String name, JsonArray items) {
        JsonObject g = new JsonObject();
        g.addProperty("id", id);
        g.addProperty("name", name);
        g.add("items", items);
        JsonArray list = new JsonArray();
        list.add(g);
        return list.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The base package: both index languages of sounds and backgrounds, and their files. */
    private Map<String, byte[]> baseFiles() {
        JsonArray backgrounds = new JsonArray();
        JsonObject bgGroup = new JsonObject();
        bgGroup.addProperty("id", 1);
        bgGroup.addProperty("name", "基础背景");
        JsonArray bgItems = new JsonArray();
        JsonObject bg = new JsonObject();
        bg.addProperty("id", 1);
        bg.addProperty("name", "草地");
        JsonArray bgUrl = new JsonArray();
        bgUrl.add("res/drawable/base_bg_1.png");
        bg.add("url", bgUrl);
        bgItems.add(bg);
        bgGroup.add("items", bgItems);
        backgrounds.add(bgGroup);
        JsonArray sounds = new JsonArray();
        JsonObject sGroup = new JsonObject();
        sGroup.addProperty("id", 1);
        sGroup.addProperty("name", "基础音效");
        JsonArray sItems = new JsonArray();
        JsonObject sound = new JsonObject();
        sound.addProperty("id", 1);
        sound.addProperty("name", "叮");
        sound.addProperty("url", "res/raw/base_sound_1.wav");
        sItems.add(sound);
        sGroup.add("items", sItems);
        sounds.add(sGroup);
        Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] bgJson = backgrounds.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] soundJson = sounds.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        files.put("1/background_cloud_index.json", bgJson);
        files.put("1/background_cloud_en_index.json", bgJson);
        files.put("1/sound_cloud_index.json", soundJson);
        files.put("1/sound_cloud_en_index.json", soundJson);
        files.put("1/res/drawable/base_bg_1.png", PNG);
        files.put("1/res/raw/base_sound_1.wav", wav());
        return files;
    }

    private static byte[] wav() {
        int n = 800;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{'R', 'I', 'F', 'F'}, 0, 4);
        int[] header = {36 + n};
        writeLe(out, header[0], 4);
        out.write(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '}, 0, 8);
        writeLe(out, 16, 4);
        writeLe(out, 1, 2);
        writeLe(out, 1, 2);
        writeLe(out, 8000, 4);
        writeLe(out, 8000, 4);
        writeLe(out, 1, 2);
        writeLe(out, 8, 2);
        out.write(new byte[]{'d', 'a', 't', 'a'}, 0, 4);
        writeLe(out, n, 4);
        for (int i = 0; i < n; i++) out.write((int) (128 + 60 * Math.sin(2 * Math.PI * 880 * i / 8000.0)));
        return out.toByteArray();
    }

    private static void writeLe(ByteArrayOutputStream out, int v, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((v >> (8 * i)) & 0xFF);
    }

    private static Backend.Response zip(Map<String, byte[]> files) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, byte[]> e : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(e.getValue());
                zip.closeEntry();
            }
        }
        return new Backend.Response(200, "application/zip", bytes.toByteArray());
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }
}
