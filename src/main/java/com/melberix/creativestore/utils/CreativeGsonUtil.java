/*
 * Serializes objects to JSON and parses JSON back through one shared instance that lazily builds
 * two Gson objects: a plain one, and one that applies IgnoreGsonStrategy so fields and classes
 * marked with IgnoreGson are left out. Every public method picks between the two with a boolean
 * flag. The overloads without the flag pass false, so they use the plain Gson. The parse methods
 * turn any exception from Gson into a null result, so callers cannot tell bad JSON apart from a
 * JSON null.
 */
package com.melberix.creativestore.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * desc   :GSON工具类
 *
 */
public class CreativeGsonUtil {

    /**
     * Built on the first getGson call and reused after that, so every default conversion shares
     * one Gson object.
     */
    public Gson gson;

    public Gson ignoreGson;

    // 私有构造器
    private CreativeGsonUtil(){

    }

    // 获取Gson实例
    public final Gson getGson(){
        if(gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    // 获取忽略字段的Gson实例
    public final Gson getIgnoreGson(){
        if(ignoreGson == null) {
            // The exclusion strategy is set only on this instance, so IgnoreGson annotations have
            // an effect only when a caller passes true.
            ignoreGson = new GsonBuilder().setExclusionStrategies(new IgnoreGsonStrategy()).create();
        }
        return ignoreGson;
    }


    //静态内部类创建单例
    public static class GsonHolder {
        /**
         * The holder class is initialized by the JVM on the first getInstance call, which creates
         * this single instance once, without explicit locking.
         */
        public static final CreativeGsonUtil INSTANCE = new CreativeGsonUtil();
    }

    public static CreativeGsonUtil getInstance(){
        return GsonHolder.INSTANCE;
    }

    /**
     * 将对象转换成json格式
     *
     * @param object
     * @return String
     */
    public <T> String toJsonStr(T object) {
        return toJsonStr(object, false);
    }

    /**
     * 将对象转换成json格式
     *
     * @param object
     * @param useIgnoreGson 将忽略注解，使该字段不生效
     * @return String
     */
    public <T> String toJsonStr(T object, boolean useIgnoreGson) {
        // true selects the instance that skips annotated members; false selects the plain one.
        Gson gsonString = useIgnoreGson ? getIgnoreGson() : getGson();

        String gsonStr = null;
        if (gsonString != null) {
            gsonStr = gsonString.toJson(object);
        }
        return gsonStr;
    }

    /**
     * 将json字符串转成实体对象
     *
     * @param data
     * @param cls
     * @return T
     */
    public <T> T parseJson(String data, Class<T> cls) {
        return parseJson(data, cls, false);
    }

    /**
     * 将json字符串转成实体对象
     *
     * @param data
     * @param cls
     * @param useIgnoreGson 将忽略注解，使该字段不生效
     * @return T
     */
    public <T> T parseJson(String data, Class<T> cls, boolean useIgnoreGson) {
        T t = null;
        Gson gsonObj = useIgnoreGson ? getIgnoreGson() : getGson();
        if (gsonObj != null) {
            try {
                // Malformed JSON or a type mismatch throws inside Gson and is caught below, so the
                // caller gets null. Gson also returns null for null data.
                t = gsonObj.fromJson(data, cls);
            } catch (Exception exception) {
                return null;
            }
        }
        return t;
    }

    /**
     * 将json字符串转成集合对象
     *
     * @param data
     * @param type
     * @return T
     */
    public <T> T parseJson(String data, Type type) {
        // The Type form handles generic targets such as List<Foo>, whose element type a Class
        // object cannot carry; callers build it with a TypeToken.
        return parseJson(data, type, false);
    }

    /**
     * 将json字符串转成集合对象
     *
     * @param data
     * @param type
     * @param useIgnoreGson 将忽略注解，使该字段不生效
     * @return T
     */
    public <T> T parseJson(String data, Type type, boolean useIgnoreGson) {
        T t = null;
        Gson gsonObj = useIgnoreGson ? getIgnoreGson() : getGson();
        if (gsonObj != null) {
            try {
                t = gsonObj.fromJson(data, type);
            } catch (Exception exception) {
                return null;
            }
        }
        return t;
    }

}
