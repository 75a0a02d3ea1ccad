/*
 * Tracks live Retrofit calls per bcm id so that one project's upload or download can be stopped at
 * once. Each Call is registered with an add method and dropped with the matching remove method
 * when it is done. A cancel method cancels every Call still listed for the id and then forgets the
 * id. Uploads also carry a cancel flag: cancelUploadById sets it, isCancel reads it, and
 * startUpload clears it before the same id is uploaded again.
 */
package com.melberix.creativecenter.utils.bcm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CallUtil {

    /**
     * Created lazily on the first upload cancel, so isCancel treats a null map as no cancellation.
     */
    public static Map<String, Boolean> isCanceledMap;
    public static Map<String,List<Call>> uploadCall;
    public static Map<String,List<Call>> downloadCall;

    static {
        uploadCall = new HashMap<>();
        downloadCall = new HashMap<>();
    }

    public static boolean isCancel(String bcmId){
        if (isCanceledMap == null) return false;
        if (!isCanceledMap.containsKey(bcmId)){
            return false;
        }
        return isCanceledMap.get(bcmId);
    }
    public static void addDownloadCall(String bcmId, Call call){
        List<Call> bcmIdCall  = downloadCall.get(bcmId);
        if (bcmIdCall == null){
            bcmIdCall = new ArrayList<>();
        }
        bcmIdCall.add(call);
        downloadCall.put(bcmId,bcmIdCall);
    }
    public static void cancelDownloadById(String bcmId){
        List<Call> bcmIdCall  = downloadCall.get(bcmId);
        if (bcmIdCall != null){
            for (int i = 0; i < bcmIdCall.size(); i++) {
                bcmIdCall.get(i).cancel();
            }
        }
        downloadCall.remove(bcmId);
        // Downloads keep no cancel flag; cancelling one instead resets CreativeBcmHelper's
        // HAS_BCM_DOWNLOAD and DOWNLOADING_BCM_ID.
        CreativeBcmHelper.HAS_BCM_DOWNLOAD = false;
        CreativeBcmHelper.DOWNLOADING_BCM_ID = null;
    }

    public static void removeDownload(String bcmId, Call call) {
        List<Call> bcmIdCall  = downloadCall.get(bcmId);
        if (bcmIdCall != null) {
            bcmIdCall.remove(call);
        }
    }

    public static void addUploadCall(String bcmId, Call call) {
        List<Call> bcmIdCall =  uploadCall.get(bcmId);
        if (bcmIdCall == null){
            bcmIdCall = new ArrayList<>();
        }
        bcmIdCall.add(call);
        uploadCall.put(bcmId,bcmIdCall);
    }
    public static void startUpload(String bcmId) {
        if (isCanceledMap != null) {
            isCanceledMap.remove(bcmId);
        }
    }
    public static void cancelUploadById(String bcmId) {
        if (isCanceledMap == null){
            isCanceledMap = new HashMap<>();
        }
        // The flag is set before the calls are cancelled, so any isCancel check made while their
        // failures are handled already returns true.
        isCanceledMap.put(bcmId,true);
        List<Call> callList = uploadCall.get(bcmId);
        if (callList != null){
            for (Call call : callList){
                call.cancel();
            }
        }
        uploadCall.remove(bcmId);
    }

    public static void removeUploadCall(String bcmId, Call call) {
        List<Call> callList = uploadCall.get(bcmId);
        if (callList != null){
            callList.remove(call);
        }
    }
}
