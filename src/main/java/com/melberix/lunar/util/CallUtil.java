/*
 * Groups in-flight Retrofit calls under a string tag, in one map for downloads and one for
 * uploads, so all calls for a tag can be cancelled together. Callers register each call with an
 * add method, drop it with the matching remove method when it ends, and cancel by tag; every
 * method synchronizes on the CallUtil class.
 */
package com.melberix.lunar.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 按id管理和取消网络请求的工具类
 */
public class CallUtil {

    /**
     * 下载请求
     */
    public static Map<String, List<Call>> downloadCall = new HashMap<>();

    /**
     * The list is created on first use of a tag; adding the same call twice puts it in the list
     * twice.
     */
    public static synchronized void addDownloadCall(String tag, Call call) {
        List<Call> calls = downloadCall.get(tag);
        if (calls == null) {
            calls = new ArrayList<>();
        }
        calls.add(call);
        downloadCall.put(tag, calls);
    }

    /**
     * Cancels each registered call, drops the tag's entry, and also clears the shared BCM download
     * flag and id in AppConstants, even when the tag had no calls.
     */
    public static synchronized void cancelDownloadById(String tag) {
        List<Call> calls = downloadCall.get(tag);
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
        downloadCall.remove(tag);
        AppConstants.HAS_BCM_DOWNLOAD=false;
        AppConstants.DOWNLOADING_BCM_ID=null;
    }

    /**
     * Only removes the call from the tag's list; an emptied list stays in the map until the tag is
     * cancelled.
     */
    public static synchronized void removeDownload(String tag, Call call) {
        List<Call> calls = downloadCall.get(tag);
        if (calls != null) {
            calls.remove(call);
        }
    }

    /**
     * 上传请求
     */

    public static Map<String, List<Call>> uploadCall = new HashMap<>();

    public static synchronized void addUploadCall(String tag, Call call) {
        List<Call> calls = uploadCall.get(tag);
        if (calls == null) {
            calls = new ArrayList<>();
        }
        calls.add(call);
        uploadCall.put(tag, calls);
    }

    /**
     * Unlike the download variant, this leaves AppConstants unchanged.
     */
    public static synchronized void cancelUploadById(String tag) {
        List<Call> calls = uploadCall.get(tag);
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
        uploadCall.remove(tag);
    }

    public static synchronized void removeUploadCall(String tag, Call call) {
        List<Call> calls = uploadCall.get(tag);
        if (calls != null) {
            calls.remove(call);
        }
    }
}
