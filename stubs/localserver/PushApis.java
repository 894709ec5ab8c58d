/*
 * Part of the local stand-in for the shop's remote services: the push server of the agoo push SDK.
 * Devices register (a push key per device), bind and unbind a signed-in user, fetch new messages
 * (mtop.push.msg.new by short poll on /mtop, or on /push: a chunked response kept open, whose chunks
 * are the envelopes of mtop.push.msg.new, written as messages come, and a " " heartbeat at once and
 * every minute) and their content, and keep their subscriptions. Every call but register proves the
 * device with push_token = md5(appKey + deviceId + push_key).
 *
 * Messages come from send(), the stand-in for the operator's console (a test or the README's
 * start calls it): to every device of an app key, or to the devices bound to one user.
 */
package localserver;

import static localserver.LocalServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class PushApis {
    private static final class Device {
        String appKey;
        String pushKey;
        String userId;
        String pushUserToken;
        /** Subscribe status: "1" closed (no messages), "2" open, "3" interval. */
        String status = "2";
        final Set<String> unsubscribed = new HashSet<String>();
        final Set<String> delivered = new HashSet<String>();
        /** The open /push response and the request that opened it; null when there is none. */
        HttpExchange stream;
        LocalServer.Req streamReq;
    }

    private static final class Msg {
        String id;
        String appKey;
        String userId;
        String type;
        String digest;
        String content;
    }

    private static final long HEARTBEAT_MS = 60 * 1000;
    private static final Map<String, Device> DEVICES = new HashMap<String, Device>();
    private static final List<Msg> MESSAGES = new ArrayList<Msg>();

    private PushApis() {
    }

    static synchronized void register() {
        DEVICES.clear();
        MESSAGES.clear();
        LocalServer.mtop("mtop.push.device.register", PushApis::registerDevice);
        LocalServer.mtop("mtop.push.device.bindUser", PushApis::bindUser);
        LocalServer.mtop("mtop.push.device.unbindUser", PushApis::unbindUser);
        LocalServer.mtop("mtop.push.msg.new", PushApis::newMessages);
        LocalServer.mtop("mtop.push.msg.get", PushApis::getMessages);
        LocalServer.mtop("mtop.push.subscribe.get", PushApis::getSubscribe);
        LocalServer.mtop("mtop.push.subscribe.update", PushApis::updateSubscribe);
        LocalServer.stream("push", PushApis::openStream);
        LocalServer.every(HEARTBEAT_MS, PushApis::heartbeat);
    }

    /**
     * Queues a message for the devices of appKey (all of them, or those bound to userId when it
     * is not null) and returns its id.
     */
    public static synchronized String send(String appKey, String userId, String type, String digest, String content) {
        Msg m = new Msg();
        m.id = String.valueOf(MESSAGES.size() + 1);
        m.appKey = appKey;
        m.userId = userId;
        m.type = type;
        m.digest = digest;
        m.content = content;
        MESSAGES.add(m);
        for (Device d : DEVICES.values()) {
            deliver(d);
        }
        return m.id;
    }

    private static synchronized JsonElement registerDevice(LocalServer.Req req) throws LocalServer.ApiError {
        String deviceId = req.str("deviceId", "");
        String appKey = req.str("appKey", "");
        if (deviceId.isEmpty()) {
            throw new LocalServer.ApiError("ER_PARAM_DEVICE_ID", "no device id");
        }
        if (appKey.isEmpty()) {
            throw new LocalServer.ApiError("ER_PARAM_APP_KEY", "no app key");
        }
        if (req.str("app_version", "").isEmpty()) {
            throw new LocalServer.ApiError("ER_BIZ_APP_VER_INVALID", "no app version");
        }
        Device d = DEVICES.get(deviceId);
        if (d == null || !appKey.equals(d.appKey)) {
            d = new Device();
            d.appKey = appKey;
            d.pushKey = UUID.randomUUID().toString().replace("-", "");
            DEVICES.put(deviceId, d);
        }
        return obj("push_key", d.pushKey);
    }

    private static synchronized JsonElement bindUser(LocalServer.Req req) throws LocalServer.ApiError {
        Device d = device(req);
        LocalServer.Session s = req.session();
        d.userId = s.userId;
        d.pushUserToken = md5(req.str("deviceId") + "&" + s.userId);
        deliver(d);
        return obj("push_user_token", d.pushUserToken);
    }

    private static synchronized JsonElement unbindUser(LocalServer.Req req) throws LocalServer.ApiError {
        Device d = device(req);
        if (d.pushUserToken == null || !d.pushUserToken.equals(req.str("push_user_token"))) {
            throw new LocalServer.ApiError("ER_PUSH_USER_TOKEN_INVALID", "the device is not bound to this user");
        }
        d.userId = null;
        d.pushUserToken = null;
        return obj("push_user_token", "");
    }

    /** The device's undelivered message heads, at most num, of the asked types. */
    private static synchronized JsonElement newMessages(LocalServer.Req req) throws LocalServer.ApiError {
        return pending(device(req), req);
    }

    private static JsonObject pending(Device d, LocalServer.Req req) {
        String app = d.appKey;
        String types = req.str("type", "");
        Set<String> asked = new HashSet<String>(Arrays.asList(types.split(",")));
        long num = req.num("num", 10);
        JsonArray list = new JsonArray();
        for (Msg m : MESSAGES) {
            if (list.size() < num && !"1".equals(d.status) && visible(d, m) && !d.delivered.contains(m.id)
                    && !d.unsubscribed.contains(m.type) && (types.isEmpty() || asked.contains(m.type))) {
                d.delivered.add(m.id);
                list.add(obj("message_id", m.id, "type", m.type, "digest", m.digest));
            }
        }
        return obj("app_key", app, "message_list", list);
    }

    /** Opens the device's stream (a device keeps one); an unproven device gets the error and the end. */
    private static synchronized void openStream(HttpExchange ex, LocalServer.Req req) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(200, 0);
        try {
            Device d = device(req);
            if (d.stream != null) {
                d.stream.close();
            }
            d.stream = chunk(ex, " ") ? ex : null;
            d.streamReq = req;
            deliver(d);
        } catch (LocalServer.ApiError e) {
            chunk(ex, envelope(req, e.code + "::" + e.getMessage(), new JsonObject()));
            ex.close();
        }
    }

    /** Writes the device's new messages, if any, to its stream as one mtop.push.msg.new envelope. */
    private static void deliver(Device d) {
        if (d.stream == null) {
            return;
        }
        JsonObject data = pending(d, d.streamReq);
        if (data.getAsJsonArray("message_list").size() > 0
                && !chunk(d.stream, envelope(d.streamReq, "SUCCESS::调用成功", data))) {
            d.stream = null;
        }
    }

    private static synchronized void heartbeat() {
        for (Device d : DEVICES.values()) {
            if (d.stream != null && !chunk(d.stream, " ")) {
                d.stream = null;
            }
        }
    }

    private static String envelope(LocalServer.Req req, String ret, JsonObject data) {
        return LocalServer.mtopEnvelope("mtop.push.msg.new", req.str("v", "4.0"), ret, data).toString();
    }

    /** Writes text as one chunk; a stream the device has left is closed and false returned. */
    private static boolean chunk(HttpExchange ex, String text) {
        try {
            OutputStream out = ex.getResponseBody();
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (IOException e) {
            ex.close();
            return false;
        }
    }

    private static synchronized JsonElement getMessages(LocalServer.Req req) throws LocalServer.ApiError {
        Device d = device(req);
        Set<String> ids = new HashSet<String>(Arrays.asList(req.str("message_ids", "").split(",")));
        JsonArray list = new JsonArray();
        for (Msg m : MESSAGES) {
            if (ids.contains(m.id) && visible(d, m)) {
                list.add(obj("message_id", m.id, "type", m.type, "digest", m.digest, "content", m.content));
            }
        }
        if (list.size() == 0) {
            throw new LocalServer.ApiError("ER_PARAM_MESSAGE_IDS", "no such message");
        }
        return obj("message_list", list);
    }

    /** subscribe_list_type "all": every message type of the app; "subscribed": those not turned off. */
    private static synchronized JsonElement getSubscribe(LocalServer.Req req) throws LocalServer.ApiError {
        Device d = device(req);
        boolean all = "all".equals(req.str("subscribe_list_type"));
        Set<String> types = new LinkedHashSet<String>();
        for (Msg m : MESSAGES) {
            if (m.appKey.equals(d.appKey)) {
                types.add(m.type);
            }
        }
        JsonArray list = new JsonArray();
        for (String type : types) {
            boolean on = !d.unsubscribed.contains(type);
            if (all || on) {
                list.add(obj("name", type, "subscribe", on));
            }
        }
        return obj("msg_types", list, "status", d.status);
    }

    private static synchronized JsonElement updateSubscribe(LocalServer.Req req) throws LocalServer.ApiError {
        Device d = device(req);
        String status = req.str("status", d.status);
        if (!Arrays.asList("1", "2", "3").contains(status)) {
            throw new LocalServer.ApiError("ER_PARAM_STATUS", "unknown status " + status);
        }
        d.status = status;
        JsonArray types = req.arr("msg_types");
        JsonArray list = new JsonArray();
        for (int i = 0; types != null && i < types.size(); i++) {
            JsonObject t = types.get(i).getAsJsonObject();
            String name = t.get("name").getAsString();
            boolean on = t.has("subscribe") && t.get("subscribe").getAsBoolean();
            if (on) {
                d.unsubscribed.remove(name);
            } else {
                d.unsubscribed.add(name);
            }
            list.add(obj("name", name, "subscribe", on, "resultCode", "SUCCESS"));
        }
        return obj("msg_types", list, "status", d.status);
    }

    /** The registered device that sends the call, proven by its push token. */
    private static Device device(LocalServer.Req req) throws LocalServer.ApiError {
        String deviceId = req.str("deviceId", "");
        Device d = DEVICES.get(deviceId);
        if (d == null) {
            throw new LocalServer.ApiError("ER_DEVICE_NOT_FOUND", "device not registered");
        }
        if (!d.appKey.equals(req.str("appKey"))) {
            throw new LocalServer.ApiError("ER_DEVICE_APP_NOT_MATCH", "device registered for another app");
        }
        if (!md5(d.appKey + deviceId + d.pushKey).equals(req.str("push_token"))) {
            throw new LocalServer.ApiError("ER_PUSHKEY_INVALID", "push token does not match");
        }
        return d;
    }

    private static boolean visible(Device d, Msg m) {
        return m.appKey.equals(d.appKey) && (m.userId == null || m.userId.equals(d.userId));
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
