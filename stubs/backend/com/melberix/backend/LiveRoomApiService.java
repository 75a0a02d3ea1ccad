package com.melberix.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live small-class room API of the app's live module (lunar livemodule LiveService,
 * edu_room/*): joining and leaving a room, its heartbeat, the room's switches, the attendees and
 * the students on stage. A room exists once a student logs in to it; the teacher's side (switches,
 * who is on stage, the countdown) is what {@link #teacherSets} and {@link #teacherPutsOnStage}
 * tell it. Every change of the attendee list or the stage moves its sequence number on, which the
 * heartbeat reports so the app refreshes that list.
 */
public final class LiveRoomApiService implements Backend.Service {

    private static final class Room {
        final String roomId;
        final String courseId;
        int mic = 1;
        int camera = 1;
        int board = 1;
        long countdownLeftMs;
        int attendeeSeq = 1;
        int stageSeq = 1;
        /** Attendees by uid, with their switches as they report them. */
        final Map<String, JsonObject> attendees = new LinkedHashMap<>();
        final Map<String, JsonObject> onStage = new LinkedHashMap<>();

        Room(String roomId, String courseId) {
            this.roomId = roomId;
            this.courseId = courseId;
        }
    }

    private static final Map<String, Room> ROOMS = new LinkedHashMap<>();

    /** The live class's counted data (class time in seconds and the like), by student, course and type. */
    private static final Map<String, Integer> DATA_COUNTS = new LinkedHashMap<>();

    /** The teacher switches the room's microphone, camera and whiteboard (2 on, 1 off). */
    public static void teacherSets(String roomId, int mic, int camera, int board, long countdownLeftMs) {
        synchronized (ROOMS) {
            Room room = ROOMS.get(roomId);
            if (room == null) return;
            room.mic = mic;
            room.camera = camera;
            room.board = board;
            room.countdownLeftMs = countdownLeftMs;
        }
    }

    /** The teacher puts an attendee on stage (or takes them off). */
    public static void teacherPutsOnStage(String roomId, String uid, boolean onStage) {
        synchronized (ROOMS) {
            Room room = ROOMS.get(roomId);
            if (room == null) return;
            JsonObject user = null;
            for (JsonObject attendee : room.attendees.values()) {
                if (uid.equals(str(attendee, "uid"))) user = attendee;
            }
            if (onStage && user != null) room.onStage.put(uid, user);
            else room.onStage.remove(uid);
            room.stageSeq++;
        }
    }

    private static String user(Backend.Request request) {
        String token = request.header("authorization");
        return token == null || token.isEmpty() ? null : token;
    }

    /**
     * The uid the class knows a user by: the role (1 teacher, 3 assistant, else student) and the
     * account the session names, as "student_42".
     */
    private static String liveUid(String token, JsonObject loginRequest) {
        V3AccountApi.Account account = V3AccountApi.accountOfToken(token);
        String id = account == null ? token : String.valueOf(account.id);
        String role = str(loginRequest, "role");
        if ("1".equals(role)) return "teacher_" + id;
        if ("3".equals(role)) return "assistant_" + id;
        return "student_" + id;
    }

    private static JsonObject body(Backend.Request request) {
        String text = request.bodyText();
        if (text == null || text.trim().isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(text);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Backend.Response ok(JsonElement data) {
        JsonObject res = new JsonObject();
        res.addProperty("success", true);
        res.addProperty("code", 0);
        res.addProperty("msg", "ok");
        if (data != null) res.add("data", data);
        return Backend.Response.json(res.toString());
    }

    private static Backend.Response fail(int code, String msg) {
        JsonObject res = new JsonObject();
        res.addProperty("success", false);
        res.addProperty("code", code);
        res.addProperty("msg", msg);
        return Backend.Response.json(res.toString());
    }

    private static JsonObject roomInfo(Room room) {
        JsonObject data = new JsonObject();
        data.addProperty("room_id", room.roomId);
        data.addProperty("courseId", room.courseId);
        data.addProperty("mic", room.mic);
        data.addProperty("camera", room.camera);
        data.addProperty("board", room.board);
        data.addProperty("interval", 30);
        data.addProperty("countdown_leftTime", room.countdownLeftMs);
        data.addProperty("current_time", System.currentTimeMillis());
        return data;
    }

    private static Room room(JsonObject req) {
        String roomId = str(req, "room_id");
        return roomId == null ? null : ROOMS.get(roomId);
    }

    @Override
    public void register(Backend backend) {
        // A live class's data count: added to the student's total for that course and type,
        // which is answered.
        backend.route("POST", "/study/report-data", request -> {
            String user = user(request);
            JsonObject req = body(request);
            String key = user + "|" + str(req, "courseId") + "|" + str(req, "type");
            int data = req.has("data") && !req.get("data").isJsonNull() ? req.get("data").getAsInt() : 0;
            int total;
            synchronized (DATA_COUNTS) {
                total = DATA_COUNTS.merge(key, data, Integer::sum);
            }
            return Backend.Response.json(String.valueOf(total));
        });
        backend.route("POST", "/edu_room/login_room", request -> {
            String user = user(request);
            if (user == null) return fail(401, "not logged in");
            JsonObject req = body(request);
            String roomId = str(req, "room_id");
            if (roomId == null || roomId.isEmpty()) return fail(400, "room_id is required");
            synchronized (ROOMS) {
                Room room = ROOMS.computeIfAbsent(roomId, id -> new Room(id, str(req, "courseId")));
                JsonObject attendee = new JsonObject();
                attendee.addProperty("uid", liveUid(user, req));
                attendee.addProperty("online_state", 1);
                attendee.addProperty("login_time", String.valueOf(System.currentTimeMillis()));
                room.attendees.put(user, attendee);
                room.attendeeSeq++;
                return ok(roomInfo(room));
            }
        });
        backend.route("POST", "/edu_room/leave_room", request -> {
            String user = user(request);
            synchronized (ROOMS) {
                Room room = room(body(request));
                JsonObject gone = room != null && user != null ? room.attendees.remove(user) : null;
                if (gone != null) {
                    room.onStage.remove(str(gone, "uid"));
                    room.attendeeSeq++;
                    room.stageSeq++;
                }
            }
            return ok(null);
        });
        backend.route("POST", "/edu_room/heartbeat", request -> {
            synchronized (ROOMS) {
                Room room = room(body(request));
                if (room == null) return fail(404, "no such room");
                JsonObject data = new JsonObject();
                data.addProperty("interval", 30);
                data.addProperty("attendee_list_seq", room.attendeeSeq);
                data.addProperty("join_live_list_seq", room.stageSeq);
                return ok(data);
            }
        });
        backend.route("POST", "/edu_room/get_room_info", request -> {
            synchronized (ROOMS) {
                Room room = room(body(request));
                return room == null ? fail(404, "no such room") : ok(roomInfo(room));
            }
        });
        backend.route("POST", "/edu_room/get_join_live_list", request -> {
            synchronized (ROOMS) {
                Room room = room(body(request));
                if (room == null) return fail(404, "no such room");
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonObject u : room.onStage.values()) list.add(u);
                data.add("join_live_list", list);
                data.addProperty("seq", room.stageSeq);
                data.addProperty("room_id", room.roomId);
                return ok(data);
            }
        });
        backend.route("POST", "/edu_room/get_attendee_list", request -> {
            synchronized (ROOMS) {
                Room room = room(body(request));
                if (room == null) return fail(404, "no such room");
                JsonObject data = new JsonObject();
                JsonArray list = new JsonArray();
                for (JsonObject u : room.attendees.values()) list.add(u);
                data.add("attendee_list", list);
                data.addProperty("seq", room.attendeeSeq);
                data.addProperty("room_id", room.roomId);
                return ok(data);
            }
        });
        // The student's own switches (camera, microphone, editing...): every room they are in.
        backend.route("POST", "/edu_room/set_user_info", request -> {
            String user = user(request);
            if (user == null) return fail(401, "not logged in");
            JsonObject req = body(request);
            synchronized (ROOMS) {
                for (Room room : ROOMS.values()) {
                    JsonObject attendee = room.attendees.get(user);
                    if (attendee == null) continue;
                    for (Map.Entry<String, JsonElement> e : req.entrySet()) attendee.add(e.getKey(), e.getValue());
                    room.attendeeSeq++;
                }
            }
            return ok(new com.google.gson.JsonPrimitive("ok"));
        });
    }
}
