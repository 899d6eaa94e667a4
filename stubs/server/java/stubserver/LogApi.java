package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The log collector (the user-log SDK's upload): it keeps each accepted upload, the zipped log
 * files unpacked by name. The multipart fields are timestamp (seconds), auth_code (MD5 hex of
 * app_name + mid + timestamp, both from the JSON client_info), client_info and the zip "logfile".
 */
public class LogApi {

    public static final String SEND_LOG = "/send_log";

    private static final Map<ApiServer, LogApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    /** One accepted upload. */
    public static class Upload {
        public final long timestamp;
        public final JsonObject clientInfo;
        /** File name in the zip -> its text. */
        public final Map<String, String> files;

        Upload(long timestamp, JsonObject clientInfo, Map<String, String> files) {
            this.timestamp = timestamp;
            this.clientInfo = clientInfo;
            this.files = files;
        }
    }

    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());

    static void register(ApiServer s) {
        LogApi api = new LogApi();
        INSTANCES.put(s, api);
        s.route("POST", SEND_LOG, api::sendLog);
    }

    /** The log state of a server on which register ran. */
    public static LogApi of(ApiServer s) {
        return INSTANCES.get(s);
    }

    public List<Upload> uploads() {
        return new ArrayList<>(uploads);
    }

    /**
     * A plain endpoint, not the shop's envelope: a refused upload is answered with its HTTP error
     * status (400, 403) and its message.
     */
    private Object sendLog(Request req) {
        try {
            accept(req);
            return null;
        } catch (ApiError e) {
            return new RawBody(e.code, "text/plain; charset=utf-8", e.msg.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void accept(Request req) {
        long timestamp;
        JsonObject clientInfo;
        try {
            timestamp = Long.parseLong(req.param("timestamp"));
            clientInfo = JsonParser.parseString(req.param("client_info")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "参数错误");
        }
        String expected = md5(str(clientInfo, "app_name") + str(clientInfo, "mid") + timestamp);
        if (!expected.equals(req.param("auth_code"))) {
            throw new ApiError(403, "校验失败");
        }
        byte[] zip = req.files.get("logfile");
        Map<String, String> files = zip == null ? null : unzip(zip);
        if (files == null || files.isEmpty()) {
            throw new ApiError(400, "日志文件无效");
        }
        uploads.add(new Upload(timestamp, clientInfo, files));
    }

    /** The entries of a zip as texts, or null when the bytes are not a zip. */
    private static Map<String, String> unzip(byte[] zip) {
        Map<String, String> files = new LinkedHashMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
                files.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            return null;
        }
        return files;
    }

    /** A missing value reads "null", as the app's string concatenation of a null gives. */
    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "null";
    }

    private static String md5(String s) {
        try {
            byte[] sum = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : sum) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
