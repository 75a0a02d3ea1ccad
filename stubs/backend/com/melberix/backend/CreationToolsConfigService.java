package com.melberix.backend;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tools SDK's config endpoints on the creation API host (toolssdk CTHttpUrl and WebViewExtManager, plain OkHttp
 * calls): the offline packages published per project and environment, whether a project must load online, and the
 * tools-entry page to preload. The operators publish nothing by default: no offline package (so every project loads
 * online) and no preload page.
 */
public final class CreationToolsConfigService implements Backend.Service {
    static final String HOST = "api-creation.sdkhost.example";

    /** The offline package published for "env/project" (project as the app names it, e.g. tanyue_kn): version and md5. */
    private static final Map<String, String[]> PACKAGES = new LinkedHashMap<>();
    /** The tools-entry page the SDK preloads, or null. */
    private static String toolsEntry;

    /** The operators publish an offline package (its zip at url) of project in env (production, test, ...). */
    public static synchronized void publishPackage(String env, String project, String version, String md5, String url) {
        PACKAGES.put(env + "/" + project, new String[]{version, md5, url});
    }

    /** The operators set the tools-entry page to preload (null: none). */
    public static synchronized void setToolsEntry(String url) {
        toolsEntry = url;
    }

    @Override
    public void register(Backend backend) {
        // the packages of an environment (of one project when project_name is given), keyed by project
        backend.route("GET", HOST, "/common/config/offline-package-search", request -> {
            String env = request.param("env");
            String project = request.param("project_name");
            JsonObject res = new JsonObject();
            synchronized (CreationToolsConfigService.class) {
                for (Map.Entry<String, String[]> e : PACKAGES.entrySet()) {
                    String name = e.getKey().substring(e.getKey().indexOf('/') + 1);
                    if (!e.getKey().startsWith(env + "/") || (project != null && !project.isEmpty() && !project.equals(name))) continue;
                    JsonObject item = new JsonObject();
                    item.addProperty("project_name", name);
                    item.addProperty("env", env);
                    item.addProperty("version", e.getValue()[0]);
                    item.addProperty("md5", e.getValue()[1]);
                    item.addProperty("zip_url", e.getValue()[2]);
                    res.add(name, item);
                }
            }
            return Backend.Response.json(res.toString());
        });
        // a project loads online unless an offline package of it is published in that environment
        backend.route("GET", HOST, "/common/config/offline-package-status", request -> {
            String env = request.param("env");
            String project = request.param("project_name");
            if (env == null || project == null) return Backend.Response.status(400, "{\"code\":\"400\",\"msg\":\"env and project_name are required\"}");
            JsonObject res = new JsonObject();
            res.addProperty("project_name", project);
            res.addProperty("env", env);
            if (request.param("env_tag") != null) res.addProperty("env_tag", request.param("env_tag"));
            synchronized (CreationToolsConfigService.class) {
                String[] p = PACKAGES.get(env + "/" + project);
                res.addProperty("force_online", p == null);
                if (p != null) {
                    res.addProperty("version", p[0]);
                    res.addProperty("md5", p[1]);
                }
            }
            return Backend.Response.json(res.toString());
        });
        backend.route("GET", HOST, "/neko/config/preload-tools-sdk", request -> {
            JsonObject urls = new JsonObject();
            synchronized (CreationToolsConfigService.class) {
                if (toolsEntry != null) urls.addProperty("TOOLS_ENTRY", toolsEntry);
            }
            JsonObject res = new JsonObject();
            res.add("update_cache_url", urls);
            return Backend.Response.json(res.toString());
        });
    }
}
