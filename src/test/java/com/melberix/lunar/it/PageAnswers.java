package com.melberix.lunar.it;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Drive steps (call) that play a tools page's script where drive has no browser: the calls that the app made to the
 * page (its DSBridge, by callbackId) and that wait for the page's answer, and the page's answer to them
 * ({@code _dsb.returnValue}), as the page's script would give it.
 */
public final class PageAnswers {
    private PageAnswers() {
    }

    /** The shown tools web view's bridge (toolssdk DSBridge), the topmost window first. */
    private static Object bridge() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<View> roots = new ArrayList<>((List<View>) views.get(instance));
        Collections.reverse(roots);
        for (View root : roots) {
            Object bridge = find(root);
            if (bridge != null) return bridge;
        }
        throw new IllegalStateException("no tools page");
    }

    private static Object find(View view) throws Exception {
        if (view instanceof WebView) {
            for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getType().getName().equals("com.melberix.toolssdk.evolving.web.webview.DSBridge")) {
                        f.setAccessible(true);
                        return f.get(view);
                    }
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Object bridge = find(((ViewGroup) view).getChildAt(i));
                if (bridge != null) return bridge;
            }
        }
        return null;
    }

    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @SuppressWarnings("unchecked")
    private static TreeSet<Integer> waiting(Object bridge) throws Exception {
        Map<Integer, Object> handlers = (Map<Integer, Object>) field(bridge, "returnHandlers");
        synchronized (handlers) {
            return new TreeSet<>(handlers.keySet());
        }
    }

    /** The callbackIds of the app's calls that still wait for the page, oldest first. */
    public static String waiting() throws Exception {
        return String.valueOf(waiting(bridge()));
    }

    private static void answer(Object bridge, int id, String json) throws Exception {
        Object internal = field(bridge, "internalObject");
        Method returnValue = internal.getClass().getDeclaredMethod("returnValue", Object.class);
        returnValue.setAccessible(true);
        returnValue.invoke(internal, new JSONObject().put("id", id).put("data", new JSONObject(json)));
    }

    /** The page answers the newest waiting call with json (e.g. {"status":2000,"body":{...}}); gives its callbackId. */
    public static int answerNewest(String json) throws Exception {
        Object bridge = bridge();
        TreeSet<Integer> ids = waiting(bridge);
        if (ids.isEmpty()) throw new IllegalStateException("no call waits for the page");
        answer(bridge, ids.last(), json);
        return ids.last();
    }

    /**
     * The page answers the newest waiting call (a save or a share) for the work it holds: the work that the editor was
     * opened on (its screen's work_id and work_name); gives the answer.
     */
    public static String answerSave() throws Exception {
        android.app.Activity top = topActivity();
        android.content.Intent intent = top.getIntent();
        Object id = intent.getExtras() == null ? null : intent.getExtras().get("work_id");
        return answerSave(String.valueOf(id), intent.getStringExtra("work_name"));
    }

    /** The page answers the newest waiting call (a save or a share) for that work; gives the answer. */
    public static String answerSave(String id, String name) throws Exception {
        String json = new JSONObject().put("status", 2000).put("body", new JSONObject()
                .put("work_id", String.valueOf(id)).put("work_name", name == null ? "" : name)
                .put("work_url", "https://works.melberix.example/work/" + id)).toString();
        answerNewest(json);
        return json;
    }

    private static android.app.Activity topActivity() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<View> roots = new ArrayList<>((List<View>) views.get(instance));
        Collections.reverse(roots);
        for (View root : roots) {
            for (android.content.Context c = root.getContext(); c instanceof android.content.ContextWrapper;
                    c = ((android.content.ContextWrapper) c).getBaseContext()) {
                if (c instanceof android.app.Activity) return (android.app.Activity) c;
            }
        }
        throw new IllegalStateException("no activity");
    }

    /** What the clipboard holds (what 复制链接 copied). */
    public static String clipboard() {
        android.content.ClipboardManager cm = org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.ClipboardManager.class);
        android.content.ClipData clip = cm.getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    /** The page answers every waiting call with json; gives their callbackIds. */
    public static String answerAll(String json) throws Exception {
        Object bridge = bridge();
        TreeSet<Integer> ids = waiting(bridge);
        for (int id : ids) answer(bridge, id, json);
        return String.valueOf(ids);
    }
}
