package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The push server: messages wait in a queue per device (the app's mid) until the device's push
 * client polls for them; a message sent without mid goes to every device once. Messages have the
 * fields of HttpPushMessage: push_id, msg_type, title, content, title_color, content_color,
 * bg_color, custom_property {type, value} and special_data {added {url}} (url URL-encoded).
 * The data file section "pushMessages" seeds the queues (each message with an optional mid).
 */
public class PushApi {

    public static final String MESSAGE_LIST = "/push/message/list/v1";
    public static final String MESSAGE_SEND = "/push/message/send/v1";

    private static final Map<ApiServer, PushApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private final Map<String, List<JsonObject>> queues = new ConcurrentHashMap<>();
    private final List<JsonObject> broadcasts = Collections.synchronizedList(new ArrayList<>());
    /** push_ids of broadcasts each device has received. */
    private final Map<String, Set<String>> delivered = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1);

    static void register(ApiServer s) {
        PushApi api = new PushApi();
        INSTANCES.put(s, api);
        JsonArray seed = s.data().getAsJsonArray("pushMessages");
        if (seed != null) {
            for (JsonElement e : seed) {
                JsonObject msg = e.getAsJsonObject().deepCopy();
                JsonElement mid = msg.remove("mid");
                api.store(mid == null ? null : mid.getAsString(), msg);
            }
        }
        s.route("POST", MESSAGE_LIST, api::messageList);
        s.route("POST", MESSAGE_SEND, api::messageSend);
    }

    /** The push state of a server on which register ran. */
    public static PushApi of(ApiServer s) {
        return INSTANCES.get(s);
    }

    /**
     * Queues message for device mid, or for every device when mid is null or empty; returns the
     * message's push_id (set when missing).
     */
    public String send(String mid, JsonObject message) {
        return store(mid, message).get("push_id").getAsString();
    }

    private JsonObject store(String mid, JsonObject message) {
        JsonObject msg = message.deepCopy();
        if (!msg.has("push_id")) {
            msg.addProperty("push_id", String.valueOf(nextId.getAndIncrement()));
        }
        if (!msg.has("msg_type")) {
            msg.addProperty("msg_type", 1);
        }
        if (mid == null || mid.isEmpty()) {
            broadcasts.add(msg);
        } else {
            queues.computeIfAbsent(mid, k -> Collections.synchronizedList(new ArrayList<>())).add(msg);
        }
        return msg;
    }

    /** Messages still waiting for device mid. */
    public List<JsonObject> pending(String mid) {
        List<JsonObject> out = new ArrayList<>();
        Set<String> seen = delivered.getOrDefault(mid, Collections.emptySet());
        synchronized (broadcasts) {
            for (JsonObject b : broadcasts) {
                if (!seen.contains(b.get("push_id").getAsString())) {
                    out.add(b);
                }
            }
        }
        List<JsonObject> queue = queues.get(mid);
        if (queue != null) {
            synchronized (queue) {
                out.addAll(queue);
            }
        }
        return out;
    }

    /** data: the device's new messages, which are then no longer waiting. */
    private Object messageList(Request req) {
        String mid = req.param("mid");
        if (mid == null || mid.isEmpty()) {
            throw new ApiError(400, "mid is required");
        }
        List<JsonObject> out = pending(mid);
        Set<String> seen = delivered.computeIfAbsent(mid, k -> ConcurrentHashMap.newKeySet());
        for (JsonObject m : out) {
            seen.add(m.get("push_id").getAsString());
        }
        List<JsonObject> queue = queues.get(mid);
        if (queue != null) {
            queue.removeAll(out);
        }
        return out;
    }

    /**
     * Sends a message (for tests and the console): params mid (empty = every device), title,
     * content, msg_type, type and value (the page to open), url (web page types), title_color,
     * content_color, bg_color. data: the message.
     */
    private Object messageSend(Request req) {
        JsonObject msg = new JsonObject();
        for (String key : new String[] {"title", "content", "title_color", "content_color", "bg_color"}) {
            if (req.param(key) != null) {
                msg.addProperty(key, req.param(key));
            }
        }
        if (req.param("msg_type") != null) {
            msg.addProperty("msg_type", Integer.parseInt(req.param("msg_type")));
        }
        if (req.param("type") != null) {
            JsonObject custom = new JsonObject();
            custom.addProperty("type", Integer.parseInt(req.param("type")));
            custom.addProperty("value", req.param("value"));
            msg.add("custom_property", custom);
        }
        if (req.param("url") != null) {
            JsonObject added = new JsonObject();
            added.addProperty("url", URLEncoder.encode(req.param("url"), StandardCharsets.UTF_8));
            JsonObject special = new JsonObject();
            special.add("added", added);
            msg.add("special_data", special);
        }
        return store(req.param("mid"), msg);
    }
}
