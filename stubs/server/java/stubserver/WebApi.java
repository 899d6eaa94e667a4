package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The H5 pages' api:service calls. The app passes them through to the ordinary endpoints (the
 * service is the path), signed in the parameter apiSign: the SHA-1 hex of "name=value&" for every
 * other parameter in name order, followed by the userSecret of the login whose userToken is sent.
 * A call whose apiSign does not match is refused with code 401 before its endpoint runs.
 */
public class WebApi {

    public static final String SIGN = "apiSign";

    /** Throws ApiError 401 when the request carries an apiSign that is not its signature. */
    static void checkSign(ApiServer s, Request req) {
        String sign = req.param(SIGN);
        if (sign == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(req.params).entrySet()) {
            if (!SIGN.equals(e.getKey())) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        Users.Token token = s.users().token(req.param("userToken"));
        if (token != null) {
            text.append(token.userSecret);
        }
        if (!sha1(text.toString()).equals(sign)) {
            throw new ApiError(401, "签名错误");
        }
    }

    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
