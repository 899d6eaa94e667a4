package com.jalsalia.vsdmj;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import com.google.gson.Gson;
import com.jalsalia.vsdmj.control.user.UserCreator;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import stubserver.Users;

/** Accounts, login state and step-screen input for the session and user tests. */
final class SessionFixtures {
    private SessionFixtures() {}

    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100_000_000L);

    /** Logged out, nothing cached from an earlier test; the stub server running. */
    static void reset() {
        Ui.server();
        Session.setUserEntity(new UserEntity());
        UserCreator.getUserManager().setUser(null);
    }

    /** A mobile number no one has registered in this server run. */
    static String newPhone() { return "139" + String.format("%08d", PHONES.incrementAndGet() % 100_000_000L); }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh account on the server (its name is its mobile), not logged in. */
    static Users.User account(String password) {
        String phone = newPhone();
        Users.User u = Ui.server().users().add(phone, md5(password));
        u.mobile = phone;
        return u;
    }

    /** A fresh account, logged in as the login screen would leave it. */
    static Users.User loggedIn() {
        Users.User u = account("abc12345");
        Users.Token t = Ui.server().users().issueToken(u);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("userId", u.id);
        json.put("userName", u.userName);
        json.put("userToken", t.userToken);
        json.put("userSecret", t.userSecret);
        UserEntityKeeper.writeAccessToken(new Gson().fromJson(new Gson().toJson(json), UserEntity.class));
        return u;
    }

    /** The root view of the fragment an activity shows now (the login screen's current step). */
    static View step(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no step shown");
    }

    /** Types into an EditText, or into the field of a password editor. */
    static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        ((EditText) (v instanceof EditText ? v : v.findViewById(R.id.password_edit))).setText(text);
    }

    /** Taps a button that must be enabled. */
    static void press(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("enabled: " + root.getResources().getResourceEntryName(id), v.isEnabled());
        Ui.tap(v);
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /** The data of a stub-server call made as the app makes it (params as a query or a form), for checking server state. */
    static JsonElement api(String method, String path, String... params) {
        try {
            StringBuilder q = new StringBuilder();
            for (int i = 0; i < params.length; i += 2) {
                q.append(q.length() == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            boolean get = method.equals("GET");
            HttpURLConnection c = (HttpURLConnection) new URL(Ui.server().baseUrl() + path + (get ? "?" + q : "")).openConnection();
            c.setRequestMethod(method);
            if (!get) {
                c.setDoOutput(true);
                c.getOutputStream().write(q.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject answer = JsonParser.parseReader(in).getAsJsonObject();
                if (answer.get("code").getAsInt() != 200) throw new AssertionError(path + ": " + answer);
                return answer.get("data");
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
