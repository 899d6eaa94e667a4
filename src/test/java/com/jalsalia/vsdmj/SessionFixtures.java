package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalsalia.vsdmj.control.user.UserCreator;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import stubserver.Users;

/** Accounts, login state, screen input, server state and camera stand-ins for the session and user tests. */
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

    static HomeActivity openUserCentre() {
        HomeActivity home = Ui.start(HomeActivity.class);
        Ui.tap(home, R.id.tab_mycenter);
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /** The latest dialog's content. */
    static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d.getWindow().getDecorView();
    }

    /** A JPEG w x h, blue with a red centre square of side min(w, h) / 2. */
    static void writePicture(File f, int w, int h) throws Exception {
        int side = Math.min(w, h) / 2;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean centre = Math.abs(2 * x - w) < side && Math.abs(2 * y - h) < side;
                pixels[y * w + x] = centre ? android.graphics.Color.RED : android.graphics.Color.BLUE;
            }
        }
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(pixels, w, h, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 95, out);
        }
    }

    /** Whether a pixel is mostly red (else mostly blue). */
    static boolean red(int argb) { return ((argb >> 16) & 0xff) > (argb & 0xff); }

    static String token() { return Session.getUserEntity().getUserToken(); }

    /** Hands a finished screen's result to the screen that started it for one. */
    static void returnResult(Activity to, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The device's media scanner, as far as a camera intent with a file output needs it: the file stays a file. */
    public static class MediaScanner extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.os.Bundle call(String method, String path, android.os.Bundle extras) {
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
        @Override public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(android.net.Uri u) { return null; }
        @Override public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Taps "take photo" on the profile screen and returns the camera request. */
    static Intent camera(Activity info) {
        Ui.tap(info, R.id.head_photo);
        Ui.tap(dialog().findViewById(R.id.item1));
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(info).clearNextStartedActivities();
        return camera;
    }

    /** Where the camera is to put the picture. */
    static File shot(Intent camera) { return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()); }

    /** External storage mounted, and the media scanner the camera request needs. */
    static void cameraReady() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, "media");
    }
}
