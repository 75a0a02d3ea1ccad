/*
 * Reads and writes flags, timestamps and small settings in the private preferences file named
 * creative-config, opened from the Application through obtain. Every write goes through one lazily
 * created editor held in sEditor and is committed synchronously. Each getter supplies its own
 * default for an absent key. The guide and theme flags default to false and the edit timestamps to
 * the current uptime. The theme version defaults to -1 and the MIDI mode to 1.
 */
package com.melberix.creativecenter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.melberix.creativecenter.CreativeCenterUtils;

/**
 * SharedPreferences 存储的工具类
 */
public class CreativeSprefUtil {
    /**
     * Shared by every put method and created on first use for the creative-config file, so it
     * cannot write to files opened through obtain(String).
     */
    public static SharedPreferences.Editor sEditor;

    public static SharedPreferences.Editor getEditor() {
        if (null == sEditor) {
            sEditor = obtain().edit();
        }
        return sEditor;
    }

    public static SharedPreferences obtain() {
        return obtain("creative-config");
    }

    public static boolean hasShowGuideVideo(){
        return obtain().getBoolean("GUIDE_VIDEO", false);
    }

    public static void showGuideVideo(){
        getEditor().putBoolean("GUIDE_VIDEO", true).commit();
    }

    public static boolean hasShowGuideRework(){
        return obtain().getBoolean("GUIDE_REWORK", false);
    }

    public static void showGuideRework(){
        getEditor().putBoolean("GUIDE_REWORK", true).commit();
    }

    public static SharedPreferences obtain(String name) {
        SharedPreferences prefs = CreativeCenterUtils.getInstance().getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * 设计点击创作时间
     */
    public static void putCreateStartTime(long time){
        getEditor().putLong("create_time", time).commit();
    }

    public static long getCreateStartTime(){
        // With nothing stored, the default is the current uptime, so subtracting the result from
        // SystemClock.uptimeMillis() straight away gives about zero instead of a large span. A
        // stored value compares with this default only if callers also store uptimeMillis values,
        // which restart at each boot.
        return obtain().getLong("create_time", SystemClock.uptimeMillis());
    }

    /**
     * 上传的角色进入编辑时间
     */
    public static void putActorUploadStartTime(long time){
        getEditor().putLong("actor_upload_edit_time", time).commit();
    }

    public static long getActorUploadReportTime(){
        // Reads the key written by putActorUploadStartTime, with the same uptime default.
        return obtain().getLong("actor_upload_edit_time", SystemClock.uptimeMillis());
    }

    /**
     * 绘制的角色进入编辑时间
     */
    public static void putActorDrawStartTime(long time){
        getEditor().putLong("actor_draw_edit_time", time).commit();
    }

    public static long getActorDrawReportTime(){
        // Reads the key written by putActorDrawStartTime, with the same uptime default.
        return obtain().getLong("actor_draw_edit_time", SystemClock.uptimeMillis());
    }

    /**
     * 活动版本
     */
    public static void putThemeVersion(int version){
        getEditor().putInt("theme_material_version", version).commit();
    }

    public static int getThemeVersion(){
        // -1 marks that no theme version has been stored yet.
        return obtain().getInt("theme_material_version", -1);
    }

    /**
     * 上传的背景进入编辑时间
     */
    public static void putBackGroundUploadStartTime(long time){
        getEditor().putLong("background_upload_edit_time", time).commit();
    }

    public static long getBackGroundUploadReportTime(){
        // Reads the key written by putBackGroundUploadStartTime, with the same uptime default.
        return obtain().getLong("background_upload_edit_time", SystemClock.uptimeMillis());
    }

    /**
     * 绘制的背景进入编辑时间
     */
    public static void putBackGroundDrawStartTime(long time){
        getEditor().putLong("background_draw_edit_time", time).commit();
    }

    public static long getBackGroundDrawReportTime(){
        // Reads the key written by putBackGroundDrawStartTime, with the same uptime default.
        return obtain().getLong("background_draw_edit_time", SystemClock.uptimeMillis());
    }

    public static void putMidiMode(int mode) {
        getEditor().putInt("midi_mode", mode).commit();
    }

    public static int getMidiMode(){
        return obtain().getInt("midi_mode", 1);
    }

    public static boolean isThemeSuccessShowed(){
        return obtain().getBoolean("is_theme_success", false);
    }

    public static void showThemeSuccess(){
        getEditor().putBoolean("is_theme_success", true).commit();
    }

    public static boolean isThemeGuideShowed(){
        return obtain().getBoolean("is_theme_guide_show", false);
    }

    public static void showThemeGuide(){
        getEditor().putBoolean("is_theme_guide_show", true).commit();
    }

    /**
     * Generic accessors on the same file; a key must be read with the type it was written with,
     * because SharedPreferences throws ClassCastException on a mismatch.
     */
    public static boolean getValue(String key,boolean value){
        return obtain().getBoolean(key,value);
    }

    public static String getValue(String key,String value){
        return obtain().getString(key,value);
    }

    public static void putValue(String key, boolean value){
        getEditor().putBoolean(key, value).commit();
    }

    public static void putValue(String key,String value){
        getEditor().putString(key, value).commit();
    }

}
