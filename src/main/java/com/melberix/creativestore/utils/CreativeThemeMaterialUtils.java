/*
 * Loads theme material lists from per-theme folders under a base theme path; each folder may hold
 * an actor.json and a background.json that are parsed as lists of MaterialActorSubListBean.
 * initAllThemeFile rebuilds the two shared lists and records folder names as local theme ids. The
 * two general methods return fresh lists and leave that shared state untouched. addThemeFile puts
 * one theme's items at the front of the shared lists, announces them through EventBus and falls
 * back to a full reload when the id is already known. All of this state lives on a single lazily
 * created instance.
 */
package com.melberix.creativestore.utils;

import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.event.ThemeActorMaterialUpdateEvent;
import com.melberix.creativecenter.event.ThemeBgMaterialUpdateEvent;
import com.melberix.creativestore.bean.MaterialActorSubListBean;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * desc   :解析主题包工具类
 */

public class CreativeThemeMaterialUtils {

    /**
     * Holds actor items from every folder, in the folder order set by
     * CreativeFileUtil.orderByDate, with items added by addThemeFile first.
     */
    public List<MaterialActorSubListBean> themeAcotorStyle = new ArrayList<>();
    public List<MaterialActorSubListBean> themeBackgroundStyle = new ArrayList<>();
    /**
     * Folder names seen so far; the shown code appends or prepends ids here but never removes or
     * clears them.
     */
    public List<String> loaclThemeIds = new ArrayList<>();

    public static class SingletonHoler {
        public static CreativeThemeMaterialUtils instance = new CreativeThemeMaterialUtils();
    }

    public static CreativeThemeMaterialUtils getInstance() {
        return SingletonHoler.instance;
    }

    //加载所有主题包
    public void initAllThemeFile() {
        // Clearing first makes a rerun replace the lists instead of appending duplicates. The id
        // list is not cleared and keeps growing.
        themeAcotorStyle.clear();
        themeBackgroundStyle.clear();
        List<MaterialActorSubListBean> tempThemeActor;
        List<MaterialActorSubListBean> tempThemeBg;
        try {
            File basefile = new File(CreativeCenterUtils.getInstance().baseThemePath);
            // listFiles returns null when the path is not a readable directory; then nothing is
            // loaded and the lists stay empty.
            File[] files = basefile.listFiles();

            //获取文件夹
            if (files != null) {
                //本地保持的时间，保证从上到下的时间流
                CreativeFileUtil.orderByDate(files);
                for (File file : files) {
                    // The contains check keeps each id once when this method runs again.
                    if (!loaclThemeIds.contains(file.getName())) {
                        loaclThemeIds.add(file.getName());
                    }
                    File actorFile = new File(file.getAbsolutePath() + "/actor.json");
                    File bgFile = new File(file.getAbsolutePath() + "/background.json");

                    try {
                        if (actorFile.exists()) {
                            tempThemeActor = CreativeFileUtil.parseThemeMaterail(actorFile
                                    , new TypeToken<List<MaterialActorSubListBean>>() {
                                    }.getType());
                            // An exception skips only this file; the loop goes on with the rest.
                            themeAcotorStyle.addAll(tempThemeActor);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A separate try means a bad actor.json in a folder does not stop that
                    // folder's background.json from loading.
                    try {
                        if (bgFile.exists()) {
                            tempThemeBg = CreativeFileUtil.parseThemeMaterail(bgFile
                                    , new TypeToken<List<MaterialActorSubListBean>>() {
                                    }.getType());
                            themeBackgroundStyle.addAll(tempThemeBg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //加载全部主题包
    public List<MaterialActorSubListBean> generalThemeActorStyle() {
        ArrayList<MaterialActorSubListBean> list = new ArrayList<>();
        try {
            File basefile = new File(CreativeCenterUtils.getInstance().baseThemePath);
            // If files is null, the loop below throws a NullPointerException, the catch handles it
            // and an empty list is returned.
            File[] files = basefile.listFiles();

            //获取文件夹
            if (files != null) {
                //本地保持的时间，保证从上到下的时间流
                CreativeFileUtil.orderByDate(files);
            }
            for (File file : files) {
                File actorFile = new File(file.getAbsolutePath() + "/actor.json");
                // Unlike initAllThemeFile, a parse failure here ends the whole scan, so only items
                // from the folders read before it are returned.
                if (actorFile.exists()) {
                    List<MaterialActorSubListBean> mList = CreativeFileUtil.parseThemeMaterail(actorFile
                            , new TypeToken<List<MaterialActorSubListBean>>() {
                            }.getType());
                    list.addAll(mList);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return list;
    }

    //加载全部背景主题包
    public List<MaterialActorSubListBean> generalThemeBackgroundStyle() {
        ArrayList<MaterialActorSubListBean> list = new ArrayList<>();
        try {
            File basefile = new File(CreativeCenterUtils.getInstance().baseThemePath);
            File[] files = basefile.listFiles();

            //获取文件夹
            if (files != null) {
                //本地保持的时间，保证从上到下的时间流
                CreativeFileUtil.orderByDate(files);
            }

            for (File file : files) {
                // Reads background.json; apart from that, this method matches
                // generalThemeActorStyle.
                File actorFile = new File(file.getAbsolutePath() + "/background.json");
                if (actorFile.exists()) {
                    List<MaterialActorSubListBean> mList = CreativeFileUtil.parseThemeMaterail(actorFile
                            , new TypeToken<List<MaterialActorSubListBean>>() {
                            }.getType());
                    list.addAll(mList);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 添加主题包
     */
    public void addThemeFile(String id) {
        List<MaterialActorSubListBean> tempThemeActor;
        List<MaterialActorSubListBean> tempThemeBg;
        // Copies are taken before the shared lists are cleared so that the older items can be
        // appended after the new ones. For example, existing [A, B] with a new theme [C] becomes
        // [C, A, B].
        List<MaterialActorSubListBean> cacheAcotorStyle = new ArrayList<>(themeAcotorStyle);
        List<MaterialActorSubListBean> cacheBackgroundStyle = new ArrayList<>(themeBackgroundStyle);
        try {

            // The id is appended to the base path as it is, with no separator added.
            File basefile = new File(CreativeCenterUtils.getInstance().baseThemePath + id);

                File actorFile = new File(basefile.getAbsolutePath() + "/actor.json");
                File bgFile = new File(basefile.getAbsolutePath() + "/background.json");

                if (actorFile.exists()) {
                    tempThemeActor = CreativeFileUtil.parseThemeMaterail(actorFile
                            , new TypeToken<List<MaterialActorSubListBean>>() {
                            }.getType());
                    // Subscribers get the event before the shared actor list is updated.
                    EventBus.getDefault().post(new ThemeActorMaterialUpdateEvent(id,tempThemeActor));
                    themeAcotorStyle.clear();
                    themeAcotorStyle.addAll(tempThemeActor);
                    // For an id that is already loaded the snapshot already holds its items, so
                    // the lists are rebuilt from disk below.
                    themeAcotorStyle.addAll(cacheAcotorStyle);
                }
                if (bgFile.exists()) {
                    tempThemeBg = CreativeFileUtil.parseThemeMaterail(bgFile
                            , new TypeToken<List<MaterialActorSubListBean>>() {
                            }.getType());

                    EventBus.getDefault().post(new ThemeBgMaterialUpdateEvent(id,tempThemeBg));
                    themeBackgroundStyle.clear();
                    themeBackgroundStyle.addAll(tempThemeBg);
                    themeBackgroundStyle.addAll(cacheBackgroundStyle);
                }
                if (!loaclThemeIds.contains(id)) {
                    // Index 0 puts the new id first, matching its items being placed first in the
                    // lists.
                    loaclThemeIds.add(0,id);
                } else {
                    // The full reload clears both lists and refills them from disk in folder
                    // order, which replaces the merged order built above.
                    initAllThemeFile();
                }
        } catch (Exception e) {
        }
    }

}
