package stubserver;

import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** Registered users and the login tokens issued to them. */
public class Users {

    public static class User {
        public final String id;
        /** The login name (a mobile number). */
        public String userName;
        /** The MD5 hex (lower case) the app sends; null for accounts made by a third-party login. */
        public String password;

        // Profile (the app's User entity; gender "MALE"/"FEMALE", birthday "Y-M-D").
        public String nickName = "";
        public String avatar = "";
        public String gender;
        public String birthday;
        public String mobile;
        public String email;
        public String telephone;
        public String areaCode;
        public String countryId;
        public String provinceId;
        public String cityId;
        public String address;
        public String postCode;

        public User(String id, String userName, String password) {
            this.id = id;
            this.userName = userName;
            this.password = password;
        }
    }

    /** A login: userToken is sent by the app on later calls, userSecret takes part in its signing. */
    public static class Token {
        public final String userToken;
        public final String userSecret;
        public final String userId;

        Token(String userToken, String userSecret, String userId) {
            this.userToken = userToken;
            this.userSecret = userSecret;
            this.userId = userId;
        }
    }

    private final Map<String, User> byId = new ConcurrentHashMap<>();
    private final Map<String, Token> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(10001);

    /** Registers a new user with the next free id. */
    public User add(String userName, String password) {
        User u = new User(String.valueOf(nextId.getAndIncrement()), userName, password);
        byId.put(u.id, u);
        return u;
    }

    /** All users, in no particular order. */
    public Collection<User> all() {
        return byId.values();
    }

    public User byId(String id) {
        return byId.get(id);
    }

    public User byName(String userName) {
        for (User u : byId.values()) {
            if (u.userName != null && u.userName.equals(userName)) {
                return u;
            }
        }
        return null;
    }

    public Token issueToken(User u) {
        Token t = new Token(UUID.randomUUID().toString().replace("-", ""),
                UUID.randomUUID().toString().replace("-", ""), u.id);
        tokens.put(t.userToken, t);
        return t;
    }

    public Token token(String userToken) {
        return userToken == null ? null : tokens.get(userToken);
    }

    /** The token's user; ApiError 403 "请先登录" when the token is missing or unknown. */
    public User requireUser(String userToken) {
        Token t = token(userToken);
        User u = t == null ? null : byId.get(t.userId);
        if (u == null) {
            throw new ApiError(403, "请先登录");
        }
        return u;
    }
}
