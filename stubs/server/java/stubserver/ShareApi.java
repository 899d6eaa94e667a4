package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The share server: the app's share scenes (data file section "shareScenes"), the content of a
 * scene for one channel, filled from the caller's params and issued with a new ticket, and the
 * report of a finished share against that ticket.
 */
public class ShareApi {

    public static final String SCENES = "/dmj/share/scene/v1";
    public static final String SCENE_CONTENT = "/dmj/share/scene_content/v1";
    public static final String INFORM_STATUS = "/dmj/share/inform_status/v1";

    /** The channels a scene can be shared to (SceneContentParam.shareType). */
    public static final List<String> CHANNELS = List.of("wxfriend", "wxquan", "qqfriend", "qzone", "sina");

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z0-9_]+)\\}");
    private static final Map<ApiServer, ShareApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** Content issued for one share; status is "issued" until the app reports the share. */
    public static class Ticket {
        public final String ticket;
        public final String sceneSession;
        public final String shareType;
        public final String title;
        public final String desc;
        public volatile String status = "issued";
        /** The channel the app reported, and the platform's message. */
        public volatile String sharedChannel;
        public volatile String shareContent;

        Ticket(String ticket, String sceneSession, String shareType, String title, String desc) {
            this.ticket = ticket;
            this.sceneSession = sceneSession;
            this.shareType = shareType;
            this.title = title;
            this.desc = desc;
        }
    }

    private final ApiServer server;
    private final Map<String, JsonObject> scenes = new LinkedHashMap<>();
    private final Map<String, Ticket> tickets = new ConcurrentHashMap<>();

    private ShareApi(ApiServer server) {
        this.server = server;
        JsonArray list = server.data().getAsJsonArray("shareScenes");
        if (list != null) {
            for (JsonElement e : list) {
                JsonObject scene = e.getAsJsonObject();
                scenes.put(scene.get("sceneSession").getAsString(), scene);
            }
        }
    }

    static void register(ApiServer s) {
        ShareApi api = new ShareApi(s);
        INSTANCES.put(s, api);
        s.route("POST", SCENES, api::scenes);
        s.route("POST", SCENE_CONTENT, api::sceneContent);
        s.route("POST", INFORM_STATUS, api::informStatus);
        // each scene's image, a small solid PNG
        byte[] png = png(0xE91E63);
        for (JsonObject scene : api.scenes.values()) {
            String path = str(scene, "imageURL");
            if (path != null && path.startsWith("/")) {
                s.route("GET", path, req -> new RawBody("image/png", png));
            }
        }
    }

    /** The share state of a server on which register ran. */
    public static ShareApi of(ApiServer s) {
        return INSTANCES.get(s);
    }

    public Ticket ticket(String ticket) {
        return tickets.get(ticket);
    }

    public List<Ticket> tickets() {
        return new ArrayList<>(tickets.values());
    }

    /** ShareSceneResult: data is the list of ShareSceneBean. */
    private Object scenes(Request req) {
        JsonArray out = new JsonArray();
        for (JsonObject scene : scenes.values()) {
            JsonObject bean = new JsonObject();
            bean.add("sceneSession", scene.get("sceneSession"));
            bean.addProperty("imageURL", absolute(str(scene, "imageURL")));
            for (String tip : new String[] {"successTips", "failureTips", "uninstalledTips", "unsupportedChannelTips",
                    "shareContentGetFailedTips"}) {
                bean.add(tip, scene.get(tip));
            }
            out.add(bean);
        }
        return out;
    }

    /**
     * ShareContentResult: data is a ShareBean with the scene's title and desc filled from params
     * ("a=..&b=.."; {a} becomes a's value, a placeholder without value becomes ""). A shareTitle
     * given by the caller replaces the title.
     */
    private Object sceneContent(Request req) {
        JsonObject scene = scenes.get(req.param("sceneSession"));
        if (scene == null) {
            throw new ApiError(404, "分享场景不存在");
        }
        String shareType = req.param("shareType");
        if (!CHANNELS.contains(shareType)) {
            throw new ApiError(400, "不支持的分享渠道");
        }
        Map<String, String> values = parseParams(req.param("params"));
        String shareTitle = req.param("shareTitle");
        String title = shareTitle != null && !shareTitle.trim().isEmpty() ? shareTitle.trim() : fill(str(scene, "title"), values);
        String desc = fill(str(scene, "desc"), values);

        Ticket t = new Ticket(UUID.randomUUID().toString().replace("-", ""), str(scene, "sceneSession"), shareType, title, desc);
        tickets.put(t.ticket, t);

        JsonObject bean = new JsonObject();
        bean.addProperty("sceneSession", t.sceneSession);
        bean.addProperty("shareType", shareType);
        bean.addProperty("ticket", t.ticket);
        bean.addProperty("title", title);
        bean.addProperty("desc", desc);
        bean.addProperty("shareURL", fill(str(scene, "shareURL"), values));
        bean.addProperty("picType", scene.get("picType").getAsInt());
        bean.addProperty("imageURL", absolute(str(scene, "imageURL")));
        return bean;
    }

    /** Marks the ticket's share done (status 0) or failed on the reported channel. */
    private Object informStatus(Request req) {
        Ticket t = tickets.get(req.param("ticket"));
        if (t == null) {
            throw new ApiError(404, "分享凭证不存在");
        }
        String scene = req.param("sceneSession");
        if (scene != null && !scene.equals(t.sceneSession)) {
            throw new ApiError(400, "分享凭证与场景不符");
        }
        t.sharedChannel = req.param("shareType");
        t.shareContent = req.param("shareContent");
        t.status = "0".equals(req.param("status")) ? "shared" : "failed";
        return null;
    }

    /** "a=x&b=y" as given by the app (values are not URL-encoded). */
    static Map<String, String> parseParams(String params) {
        Map<String, String> values = new LinkedHashMap<>();
        if (params == null) {
            return values;
        }
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return values;
    }

    static String fill(String template, Map<String, String> values) {
        if (template == null) {
            return "";
        }
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String v = values.get(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(v == null ? "" : v));
        }
        m.appendTail(out);
        return out.toString().trim();
    }

    private static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    private String absolute(String path) {
        return path != null && path.startsWith("/") ? server.baseUrl() + path : path;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
