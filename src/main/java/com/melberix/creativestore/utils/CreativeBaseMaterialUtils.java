/*
 * Keeps one shared cache of built-in creative material catalogs and turns material paths into
 * loadable locations. Background and sound catalogs are parsed from locale-specific JSON index
 * files in a storage folder. WebView background and actor catalogs come from JSON assets, chosen
 * by locale and by whether the Retrofit manager is international. initStyleFile fills the WebView
 * lists and then the storage lists. The path helpers load lazily when a WebView list is empty,
 * then match a path against the cached URLs to pick an asset URL or a storage path.
 */
package com.melberix.creativestore.utils;

import android.content.Context;
import android.text.TextUtils;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.http.CreativeRetrofitManager;
import com.melberix.creativestore.bean.MaterialActorBean;
import com.melberix.creativestore.bean.MaterialActorListBean;
import com.melberix.creativestore.bean.MaterialActorSubListBean;
import com.melberix.creativestore.bean.MaterialSoundSubListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanreza.commonui.NemoUIConfigManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CreativeBaseMaterialUtils {

    /**
     * Locale the storage lists were last loaded for; initBaseCloudMaterialFile compares it with ==
     * to decide whether to reuse them.
     */
    public Locale baseLocale;
    /**
     * Locale the WebView lists were last loaded for, checked the same way in initStyleFile.
     */
    public Locale webViewLocale;

    /**
     * Sound catalog parsed from the storage sound index; callers get copies of it through
     * generateBaseSoundStyle.
     */
    public List<MaterialSoundSubListBean> baseSoundStyle = new ArrayList<>();
    //CC预设的背景，角色素材从sdcard中取出
    public List<MaterialActorSubListBean> baseBackgroundStyle = new ArrayList<>();

    /**
     * WebView backgrounds: groups of items whose URL lists checkBackgroundTextureExists searches.
     */
    public List<MaterialActorSubListBean> webViewBackgroundStyle = new ArrayList<>();

    /**
     * WebView actors, one nesting level deeper than backgrounds: modules hold groups, and groups
     * hold items.
     */
    public List<MaterialActorListBean> webViewActorStyle = new ArrayList<>();

    /**
     * Holder class; the JVM creates the instance once, when the holder class is first initialised.
     */
    public static class Singleton {
        public static CreativeBaseMaterialUtils instance = new CreativeBaseMaterialUtils();
    }

    public static CreativeBaseMaterialUtils getInstance() {
        return Singleton.instance;
    }


    /**
     * Only a locale that is the same object as Locale.ENGLISH selects the _en index; every other
     * locale gets the default name.
     */
    public static String getBackgroundCloudIndex() {
        return NemoUIConfigManager.INSTANCE.getLocale() == Locale.ENGLISH?
                "background_cloud_en_index.json":
                "background_cloud_index.json" ;
    }

    public static String getSoundCloudIndex() {
        return NemoUIConfigManager.INSTANCE.getLocale() == Locale.ENGLISH? "sound_cloud_en_index.json":
                "sound_cloud_index.json";
    }

    /**
     * Two switches give four names: international and English gives background_intl_en_index.json,
     * international otherwise gives background_intl_index.json, and non-international builds use
     * background_en_index.json or background_index.json.
     */
    public static String getWebViewBackgroundIndex() {
        if (CreativeRetrofitManager.get().isInternational()) {
            return NemoUIConfigManager.INSTANCE.getLocale() == Locale.ENGLISH? "webview/res/background_intl_en_index.json":
                    "webview/res/background_intl_index.json";
        }

        return NemoUIConfigManager.INSTANCE.getLocale() == Locale.ENGLISH? "webview/res/background_en_index.json":
                "webview/res/background_index.json";
    }

    public static String getWebViewActorIndex() {
        if (CreativeRetrofitManager.get().isInternational()) {
            return NemoUIConfigManager.INSTANCE.getLocale() == Locale.ENGLISH? "webview/res/actor_intl_en_index.json":
                    "webview/res/actor_intl_index.json";
        }

        return NemoUIConfigManager.INSTANCE.getLocale() == Locale.ENGLISH? "webview/res/actor_en_index.json":
                "webview/res/actor_index.json";
    }


    /**
     * Reloads when the locale object has changed or either list is empty, so an index that parsed
     * to nothing is retried on every call.
     */
    public void initBaseCloudMaterialFile() {
        if (NemoUIConfigManager.INSTANCE.getLocale() == baseLocale &&
                baseSoundStyle.size() > 0 && baseBackgroundStyle.size() > 0) {
            return ;
        }

        // The locale is recorded before loading, so a failed load keeps the new locale with empty
        // lists, and the empty-list check then forces another attempt.
        baseLocale = NemoUIConfigManager.INSTANCE.getLocale();
        try {
            String cloudFilePath = CreativeCenterUtils.getInstance().baseBasePath;
            File[] mFiles = (new File(cloudFilePath)).listFiles();
            // listFiles returns null for a missing or unreadable folder; in that case the old
            // lists are kept, not cleared.
            if (mFiles != null) {
                baseBackgroundStyle.clear();
                baseSoundStyle.clear();
                for (File mFile : mFiles) {
                    // Files are matched by exact name against the current locale's index names;
                    // any other file in the folder is ignored.
                    if (mFile.getName().equals(getBackgroundCloudIndex())) {
                        baseBackgroundStyle.addAll(
                                CreativeFileUtil.parseThemeMaterail(
                                        mFile,
                                        new TypeToken<List<MaterialActorSubListBean>>() {
                                        }.getType()));
                    } else if (mFile.getName().equals(getSoundCloudIndex())) {
                        baseSoundStyle.addAll(CreativeFileUtil.parseThemeMaterail(
                                mFile,
                                new TypeToken<List<MaterialSoundSubListBean>>() {
                                }.getType()));
                    }
                }
            }
        } catch (Exception e) {
            // A failure is only logged; entries already added before it stay in the lists.
            e.printStackTrace();
        }
    }

    /**
     * Uses the same reuse rule as initBaseCloudMaterialFile, but for the WebView lists; returning
     * early here also skips the storage reload below.
     */
    public void initStyleFile(Context context) {
        if (NemoUIConfigManager.INSTANCE.getLocale() == webViewLocale &&
                webViewActorStyle.size() > 0 && webViewBackgroundStyle.size() > 0) {
            return ;
        }


        webViewLocale = NemoUIConfigManager.INSTANCE.getLocale();

        try {
            webViewBackgroundStyle.clear();
            webViewBackgroundStyle.addAll(generalWebViewBackgroundStyle(context));
            webViewActorStyle.clear();
            webViewActorStyle.addAll(generalWebViewActorStyle(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so the storage catalogs still load when asset parsing threw; that
        // method applies its own reuse check.
        initBaseCloudMaterialFile();
    }

    public List<MaterialActorSubListBean> generalWebViewBackgroundStyle(Context context) {
        // readAssertResource returns an empty string when the asset cannot be opened, and that
        // string goes to the parser unchanged.
        String result = CreativeFileUtil.readAssertResource(context, CreativeBaseMaterialUtils.getWebViewBackgroundIndex());
        return CreativeGsonUtil.getInstance().parseJson(result, new TypeToken<List<MaterialActorSubListBean>>(){}.getType());
    }

    public List<MaterialActorListBean> generalWebViewActorStyle(Context context) {
        String result = CreativeFileUtil.readAssertResource(context, CreativeBaseMaterialUtils.getWebViewActorIndex());
        return CreativeGsonUtil.getInstance().parseJson(result, new TypeToken<List<MaterialActorListBean>>(){}.getType());
    }

    /**
     * Each entry is round-tripped through Gson JSON, giving deep copies that callers can edit
     * without changing the cached baseSoundStyle.
     */
    public List<MaterialSoundSubListBean> generateBaseSoundStyle() {
        List<MaterialSoundSubListBean> soundProjectList = new ArrayList<>();
        Gson gson = new Gson();
        for (MaterialSoundSubListBean materialActorBean: baseSoundStyle) {
            soundProjectList.add(gson.fromJson(gson.toJson(materialActorBean), MaterialSoundSubListBean.class));
        }
        return soundProjectList;
    }

    /**
     * Same Gson round trip for the background catalog.
     */
    public List<MaterialActorSubListBean> generateBaseBackgroundStyle() {
        List<MaterialActorSubListBean> backgroundLocalList = new ArrayList<>();
        Gson gson = new Gson();
        for (MaterialActorSubListBean materialActorBean: baseBackgroundStyle) {
            backgroundLocalList.add(gson.fromJson(gson.toJson(materialActorBean), MaterialActorSubListBean.class));
        }
        return backgroundLocalList;
    }

    /**
     * Looks for an exact, case-sensitive match among every URL of every background item; returns
     * false when the list is empty.
     */
    public boolean checkBackgroundTextureExists(String urlPath) {
        for (MaterialActorSubListBean materialStyleBean: webViewBackgroundStyle) {
            for (MaterialActorBean materialBean: materialStyleBean.getItems()) {
                for (String url: materialBean.getUrl()) {
                    if (url.equals(urlPath)) {
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Walks the actor modules, then their groups, then their items, looking for an exact URL
     * match.
     */
    public boolean checkActorTextureExists(String urlPath) {
        for (MaterialActorListBean materialModuleBean: webViewActorStyle) {
            for (MaterialActorSubListBean materialStyleBean: materialModuleBean.getItems()) {
                for (MaterialActorBean materialBean: materialStyleBean.getItems()) {
                    for (String url: materialBean.getUrl()) {
                        if (url.equals(urlPath)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public boolean isLocalBaseMaterial(String urlPath) {
        // If either WebView list is empty, the catalogs are loaded but this call still answers
        // false. For example, a first call with a catalog URL returns false, and the same call
        // after loading returns true.
        if (webViewActorStyle.isEmpty() || webViewBackgroundStyle.isEmpty()) {
            initStyleFile(CreativeCenterUtils.getInstance().getApplication());
            return false;
        }

        boolean isLocal = false;
        if (checkActorTextureExists(urlPath) ||
                checkBackgroundTextureExists(urlPath)) {
            isLocal = true;
        } else if ("res/drawable/default_empty_background.png".equals(urlPath) ||  // background
                "res/drawable/default_empty_background_landscape.png".equals(urlPath) ||
                "res/drawable/lost_background.png".equals(urlPath) ||
                "res/drawable/lost_actor.png".equals(urlPath) // actor
        ) {
            // The four built-in placeholder paths count as local even when no catalog lists them.
            isLocal = true;
        }
        return isLocal;
    }

    public String getMaterialPath(String path) {
        // Null or empty input returns null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        // Loads the catalogs first so the texture checks below have data to match.
        if (webViewActorStyle.isEmpty() || webViewBackgroundStyle.isEmpty()) {
            initStyleFile(CreativeCenterUtils.getInstance().getApplication());
        }

        if (path.toLowerCase().startsWith("file")) {
            return path;
        } else if (path.toLowerCase().startsWith("http")) {
            return path;
        } else if ("res/drawable/default_empty_background.png".equals(path) ||  // background
                "res/drawable/default_empty_background_landscape.png".equals(path) ||
                "res/drawable/lost_background.png".equals(path) ||
                "res/drawable/lost_actor.png".equals(path) || // actor
                checkActorTextureExists(path) ||
                checkBackgroundTextureExists(path)

        ) {
            return "file:///android_asset/webview/" + path;
        } else {
            // Any other path is treated as relative to the storage base path; no separator is
            // inserted between basePath and path.
            return CreativeCenterUtils.getInstance().basePath + path;
        }


    }
}
