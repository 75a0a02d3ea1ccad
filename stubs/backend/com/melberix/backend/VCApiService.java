package com.melberix.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The teacher-call API (com.melberix.callmodule.http.api.VCService): the media token of a call,
 * whether the teacher is in the call's channel, and the screen-share state. A call exists once a
 * teacher has placed it ({@link #placeCall}); it then rings, is in progress once answered, and
 * ends.
 */
public final class VCApiService implements Backend.Service {
    /** A call a teacher placed to the student. */
    public static final class Call {
        final String rtcId;
        volatile int status = 1;
        volatile boolean teacherInChannel = true;
        volatile int shareStatus = -1;
        final int floatingWindowType;
        final String studentUid;

        Call(String rtcId, int floatingWindowType, String studentUid) {
            this.rtcId = rtcId;
            this.floatingWindowType = floatingWindowType;
            this.studentUid = studentUid;
        }
    }

    private static final Map<String, Call> CALLS = new LinkedHashMap<>();
    private static final Gson GSON = new Gson();

    public static synchronized Call placeCall(String rtcId, int floatingWindowType, String studentUid) {
        Call call = new Call(rtcId, floatingWindowType, studentUid);
        CALLS.put(rtcId, call);
        return call;
    }

    /** The teacher leaves the channel, or comes back. */
    public static synchronized void setTeacherInChannel(String rtcId, boolean inChannel) {
        Call call = CALLS.get(rtcId);
        if (call != null) call.teacherInChannel = inChannel;
    }

    /** Another device of the student answers the call. */
    public static synchronized void answeredElsewhere(String rtcId) {
        Call call = CALLS.get(rtcId);
        if (call != null && call.status == 1) call.status = 2;
    }

    public static synchronized void endCall(String rtcId) {
        Call call = CALLS.get(rtcId);
        if (call != null) call.status = 3;
    }

    /** The teacher asks for the student's screen (1), or the share runs (2). */
    public static synchronized void setShareStatus(String rtcId, int status) {
        Call call = CALLS.get(rtcId);
        if (call != null) call.shareStatus = status;
    }

    public static synchronized void clear() {
        CALLS.clear();
    }

    private static synchronized Call call(String rtcId) {
        return rtcId == null ? null : CALLS.get(rtcId);
    }

    /**
     * A token for the call. The first device to ask while the call rings answers it (status 1,
     * and the call is then in progress); a device asking once it is in progress is told it was
     * answered elsewhere (status 2). A screen-share token comes with status 1 while the call runs.
     */
    private static Backend.Response token(String rtcId, boolean shareScreen) {
        Map<String, Object> answer = new LinkedHashMap<>();
        Call call = call(rtcId);
        answer.put("rtcId", rtcId);
        if (call == null || call.status == 3) {
            answer.put("status", 3);
            return Backend.Response.json(GSON.toJson(answer));
        }
        int status;
        synchronized (VCApiService.class) {
            if (shareScreen) {
                status = call.status == 2 ? 1 : 3;
            } else if (call.status == 1) {
                call.status = 2;
                status = 1;
            } else {
                status = 2;
            }
        }
        answer.put("status", status);
        answer.put("token", UUID.randomUUID().toString());
        answer.put("uid", shareScreen ? String.valueOf(Integer.parseInt(call.studentUid) + 1) : call.studentUid);
        answer.put("floatingWindowType", call.floatingWindowType);
        return Backend.Response.json(GSON.toJson(answer));
    }

    private static String rtcIdOf(Backend.Request r) {
        JsonObject body = GSON.fromJson(r.bodyText(), JsonObject.class);
        return body != null && body.has("rtcId") ? body.get("rtcId").getAsString() : null;
    }

    @Override
    public void register(Backend backend) {
        backend.route("POST", "/melberix-online-api/rtc/student/token", r -> {
            JsonObject body = GSON.fromJson(r.bodyText(), JsonObject.class);
            boolean share = body != null && body.has("shareScreen") && body.get("shareScreen").getAsBoolean();
            return token(rtcIdOf(r), share);
        });
        backend.route("GET", "/im/rtc/token", r -> token(r.param("id"), false));
        backend.route("POST", "/melberix-online-api/rtc/rtc/check-teacher", r -> {
            Call call = call(rtcIdOf(r));
            return Backend.Response.json(String.valueOf(call != null && call.status != 3 && call.teacherInChannel));
        });
        backend.route("GET", "/im/rtc/check", r -> {
            Call call = call(r.param("id"));
            return Backend.Response.json(String.valueOf(call != null && call.status != 3 && call.teacherInChannel));
        });
        backend.route("POST", "/melberix-online-api/rtc/student/screen-share/status", r -> {
            String rtcId = rtcIdOf(r);
            Call call = call(rtcId);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("rtcId", rtcId);
            answer.put("exists", call != null);
            answer.put("status", call == null ? null : call.shareStatus);
            return Backend.Response.json(GSON.toJson(answer));
        });
    }
}
