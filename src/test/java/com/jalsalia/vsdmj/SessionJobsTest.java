package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.subsession.ui.activity.SubLoginActivity;
import java.util.concurrent.atomic.AtomicLong;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubserver.Users;

/** The session jobs through the login screen: register, log in, find password, log out. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    private static final AtomicLong PHONES = new AtomicLong(System.nanoTime() % 100_000_000L);

    @Before
    public void loggedOut() {
        Ui.server();
        Session.setUserEntity(new UserEntity());
    }

    /** A mobile number no one has registered in this server run. */
    static String newPhone() { return "139" + String.format("%08d", PHONES.incrementAndGet() % 100_000_000L); }

    /** The root view of the step the login screen shows now. */
    static View step(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getView() != null) return f.getView();
        }
        throw new AssertionError("no step shown");
    }

    static void type(View root, int id, String text) {
        View v = root.findViewById(id);
        EditText e = v instanceof EditText ? (EditText) v : (EditText) v.findViewById(R.id.password_edit);
        e.setText(text);
    }

    /** Taps an enabled button. */
    static void press(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("enabled " + v, v.isEnabled());
        Ui.tap(v);
    }

    @Test
    public void registerANewPhone() {
        String phone = newPhone();
        SubLoginActivity a = Ui.start(SubLoginActivity.class);
        Ui.tap(a, R.id.titlebar_right_tv);
        View phoneStep = step(a);
        type(phoneStep, R.id.userName_ET, phone);
        press(phoneStep, R.id.next_button);
        Ui.waitFor("code step", () -> step(a) != phoneStep, 10_000);
        View codeStep = step(a);
        assertTrue(Ui.texts(codeStep).toString(), Ui.texts(codeStep).contains("验证码已发送至" + phone));
        String code = Ui.server().lastCodeFor(phone);

        type(codeStep, R.id.verification_code, code.equals("000000") ? "111111" : "000000");
        press(codeStep, R.id.next_button);
        Ui.waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertEquals(codeStep, step(a));

        type(codeStep, R.id.verification_code, code);
        press(codeStep, R.id.next_button);
        Ui.waitFor("password step", () -> step(a) != codeStep, 10_000);
        View passwordStep = step(a);
        type(passwordStep, R.id.pasword_ET, "abc12345");
        press(passwordStep, R.id.next_button);
        Ui.waitFor("success page", () -> Ui.texts(step(a)).contains("注册成功"), 10_000);

        assertTrue(Session.isLogin());
        Users.User u = Ui.server().users().requireUser(Session.getUserEntity().getUserToken());
        assertEquals(phone, u.userName);
        assertEquals(md5("abc12345"), u.password);
        assertFalse(a.isFinishing());
        Ui.advance(2_000);
        assertTrue(a.isFinishing());
    }

    /** A fresh account on the server, logged out in the app. */
    static String newAccount(String password) {
        String phone = newPhone();
        Ui.server().users().add(phone, md5(password));
        return phone;
    }

    @Test
    public void logInWithPassword() {
        String phone = newAccount("abc12345");
        SubLoginActivity a = Ui.start(SubLoginActivity.class);
        View login = step(a);
        type(login, R.id.userName_ET, phone);
        type(login, R.id.pasword_ET, "wrong999");
        press(login, R.id.next_button);
        Ui.waitFor("refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertFalse(Session.isLogin());

        type(login, R.id.pasword_ET, "abc12345");
        press(login, R.id.next_button);
        Ui.waitFor("login", () -> a.isFinishing(), 10_000);
        assertTrue(Session.isLogin());
        assertEquals(phone, Ui.server().users().requireUser(Session.getUserEntity().getUserToken()).userName);

        SubLoginActivity next = Ui.start(SubLoginActivity.class);
        assertEquals(phone, ((EditText) step(next).findViewById(R.id.userName_ET)).getText().toString());
    }

    @Test
    public void findPasswordThenLogInWithIt() {
        String phone = newAccount("old12345");
        SubLoginActivity a = Ui.start(SubLoginActivity.class);
        View login = step(a);
        type(login, R.id.userName_ET, phone);
        Ui.tap(login.findViewById(R.id.forgetPW_TV));
        View phoneStep = step(a);
        assertEquals(phone, ((EditText) phoneStep.findViewById(R.id.userName_ET)).getText().toString());
        press(phoneStep, R.id.next_button);
        Ui.waitFor("code step", () -> step(a) != phoneStep, 10_000);
        View codeStep = step(a);
        type(codeStep, R.id.verification_code, Ui.server().lastCodeFor(phone));
        press(codeStep, R.id.next_button);
        Ui.waitFor("password step", () -> step(a) != codeStep, 10_000);
        View passwordStep = step(a);
        type(passwordStep, R.id.pasword_ET, "new12345");
        press(passwordStep, R.id.next_button);
        Ui.waitFor("success page", () -> step(a) != passwordStep, 10_000);
        System.out.println("FOUND " + Ui.texts(step(a)));
        assertEquals(md5("new12345"), Ui.server().users().byName(phone).password);

        Ui.advance(2_000);
        assertTrue(a.isFinishing());
        SubLoginActivity again = (SubLoginActivity) Ui.follow(a);
        View login2 = step(again);
        type(login2, R.id.userName_ET, phone);
        type(login2, R.id.pasword_ET, "new12345");
        press(login2, R.id.next_button);
        Ui.waitFor("login", () -> Session.isLogin(), 10_000);
    }

    static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
