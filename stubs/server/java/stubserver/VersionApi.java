package stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * App releases: the newest release (data file section "versionInfo": versionCode, updateType 1 =
 * optional or 2 = forced, updateInfo) and its APK file, served from the download address and
 * from the official address. The start-up reply's versionInfo offers the release to an app whose
 * appVersion is older; an app that is up to date gets updateType 0 and no download address.
 */
public class VersionApi {

    public static final String APK_PATH = "/static/app/damajia_android_%s.apk";
    public static final String OFFICIAL_APK_PATH = "/static/app/official/damajia_android_%s.apk";
    public static final String APK_TYPE = "application/vnd.android.package-archive";

    private static final Map<ApiServer, VersionApi> INSTANCES = Collections.synchronizedMap(new WeakHashMap<>());

    private final ApiServer server;
    private String versionCode;
    private int updateType;
    private String updateInfo;

    private VersionApi(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer s) {
        VersionApi api = new VersionApi(s);
        INSTANCES.put(s, api);
        JsonObject seed = s.data().getAsJsonObject("versionInfo");
        api.publish(seed.get("versionCode").getAsString(), seed.get("updateType").getAsInt(),
                seed.get("updateInfo").getAsString());
    }

    /** The release state of a server on which register ran. */
    public static VersionApi of(ApiServer s) {
        return INSTANCES.get(s);
    }

    /** Makes versionCode the newest release; its APK is served from then on. */
    public synchronized void publish(String versionCode, int updateType, String updateInfo) {
        this.versionCode = versionCode;
        this.updateType = updateType;
        this.updateInfo = updateInfo;
        RawBody apk = new RawBody(APK_TYPE, apk(versionCode));
        server.route("GET", String.format(APK_PATH, versionCode), req -> apk);
        server.route("GET", String.format(OFFICIAL_APK_PATH, versionCode), req -> apk);
    }

    /** StartUpInfo.versionInfo for an app of appVersion (the newest release when appVersion is null). */
    synchronized JsonObject versionInfo(String appVersion) {
        boolean older = appVersion != null && compare(appVersion, versionCode) < 0;
        JsonObject info = new JsonObject();
        info.addProperty("versionCode", versionCode);
        info.addProperty("updateType", older ? updateType : 0);
        info.addProperty("updateInfo", older ? updateInfo : "");
        info.addProperty("downloadAddress", older ? server.baseUrl() + String.format(APK_PATH, versionCode) : "");
        info.addProperty("officialAddress", older ? server.baseUrl() + String.format(OFFICIAL_APK_PATH, versionCode) : "");
        return info;
    }

    /** Compares dotted version numbers part by part as numbers ("1.10" is newer than "1.9"). */
    static int compare(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** A small stand-in package: a zip holding the release's version (not an installable APK). */
    private static byte[] apk(String versionCode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write(("damajia_android " + versionCode + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
