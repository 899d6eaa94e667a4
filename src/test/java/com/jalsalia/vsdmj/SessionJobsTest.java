/*
 * Walks the account jobs through the real login and Settings screens against the test server. Each
 * step is found with step(), filled with type(), submitted with press() and then waited on,
 * because every server call ends asynchronously. Outcomes are read back from the server, such as
 * the account bound to the token, its MD5 password and the last SMS code sent. Every test starts
 * logged out through reset(). logIn and next are shared with the other session tests, and next
 * returns only after the visible step has changed.
 */
package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.SessionFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import com.jalsalia.vsdmj.control.user.UserCreator;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.subsession.ui.activity.SubLoginActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Users;

/** The session jobs through the login screen and Settings: register, log in, find password, log out. */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {
    /**
     * Clears the session entity and the cached user, so a login from an earlier test cannot carry
     * over.
     */
    @Before
    public void loggedOut() { reset(); }

    /** Logs in on the login screen's first step; the screen closes. */
    static void logIn(FragmentActivity loginScreen, String name, String password) {
        // step() returns the first visible fragment, so this must be called while the first step
        // is showing.
        View login = step(loginScreen);
        type(login, R.id.userName_ET, name);
        type(login, R.id.pasword_ET, password);
        press(login, R.id.next_button);
        // Success means the login screen finishing. A refused login times out here.
        Ui.waitFor("login", loginScreen::isFinishing, 10_000);
    }

    /** Goes on from a step that calls the server, and returns the next step. */
    static View next(FragmentActivity a, View from) {
        // press asserts that the button is enabled, so the step's input must already be valid.
        press(from, R.id.next_button);
        // Compares by identity, so the wait ends once step() returns a different view object.
        Ui.waitFor("next step", () -> step(a) != from, 10_000);
        return step(a);
    }

    @Test
    public void registerANewPhone() {
        String phone = newPhone();
        HomeActivity home = openUserCentre();
        Ui.tap(home, R.id.rlUserInfo);
        // The login screen is reached from the user centre, so the test can later check that the
        // user centre updates after registration.
        SubLoginActivity a = (SubLoginActivity) Ui.follow(home);
        // The title bar's right text switches the screen to registration.
        Ui.tap(a, R.id.titlebar_right_tv);
        View phoneStep = step(a);
        type(phoneStep, R.id.userName_ET, phone);
        View codeStep = next(a, phoneStep);
        assertTrue(Ui.texts(codeStep).contains("验证码已发送至" + phone));

        String code = Ui.server().lastCodeFor(phone);
        // Picks a code sure to differ from the real one: 111111 if the sent code is 000000,
        // otherwise 000000.
        type(codeStep, R.id.verification_code, code.equals("000000") ? "111111" : "000000");
        press(codeStep, R.id.next_button);
        Ui.waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // A wrong code must leave the same step showing.
        assertSame(codeStep, step(a));

        type(codeStep, R.id.verification_code, code);
        View passwordStep = next(a, codeStep);
        type(passwordStep, R.id.pasword_ET, "abc12345");
        // Here next() returns the success step.
        assertTrue(Ui.texts(next(a, passwordStep)).contains("注册成功"));
        assertTrue(Session.isLogin());
        Users.User u = Ui.server().users().requireUser(Session.getUserEntity().getUserToken());
        assertEquals(phone, u.userName);
        assertEquals(md5("abc12345"), u.password);
        // The screen stays open after success and finishes only once the clock moves 2,000
        // forward.
        assertFalse(a.isFinishing());
        Ui.advance(2_000);
        assertTrue(a.isFinishing());
        // The wait ends when line_user_name is no longer shown in the user centre.
        Ui.waitFor("user centre shows the user", () -> !home.findViewById(R.id.line_user_name).isShown(), 10_000);
        // The cached user manager must hold the server account's id.
        assertEquals(u.id, UserCreator.getUserManager().getUser().userId);
    }

    @Test
    public void logInWithPassword() {
        Users.User u = account("abc12345");
        SubLoginActivity a = Ui.start(SubLoginActivity.class);
        View login = step(a);
        type(login, R.id.userName_ET, u.userName);
        // A wrong password first. The same screen is then reused for the right one.
        type(login, R.id.pasword_ET, "wrong999");
        press(login, R.id.next_button);
        Ui.waitFor("refusal", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertFalse(Session.isLogin());

        logIn(a, u.userName, "abc12345");
        assertSame(u, Ui.server().users().requireUser(Session.getUserEntity().getUserToken()));
        // A new login screen prefills the last user name.
        assertEquals(u.userName, text(step(Ui.start(SubLoginActivity.class)), R.id.userName_ET));
    }

    @Test
    public void findPasswordThenLogInWithIt() {
        Users.User u = account("old12345");
        SubLoginActivity a = Ui.start(SubLoginActivity.class);
        type(step(a), R.id.userName_ET, u.userName);
        // The forget-password link opens the phone step, prefilled with the name typed above.
        Ui.tap(step(a).findViewById(R.id.forgetPW_TV));
        View phoneStep = step(a);
        assertEquals(u.userName, text(phoneStep, R.id.userName_ET));
        View codeStep = next(a, phoneStep);
        type(codeStep, R.id.verification_code, Ui.server().lastCodeFor(u.userName));
        View passwordStep = next(a, codeStep);
        type(passwordStep, R.id.pasword_ET, "new12345");
        assertTrue(Ui.texts(next(a, passwordStep)).contains("密码重置成功，请重新登录"));
        // u is the server's own account object, so its password field shows the reset directly as
        // the MD5 hex of the new password.
        assertEquals(md5("new12345"), u.password);

        Ui.advance(2_000);
        assertTrue(a.isFinishing());
        // After the 2,000 delay the screen finishes and starts a fresh login screen, and the new
        // password must work there.
        logIn((FragmentActivity) Ui.follow(a), u.userName, "new12345");
        assertTrue(Session.isLogin());
    }

    @Test
    public void leavingThePasswordResetSuccessEarlyOpensNoLogin() {
        Users.User u = account("old12345");
        // Built through a controller so the test drives the lifecycle itself.
        ActivityController<SubLoginActivity> c = Robolectric.buildActivity(SubLoginActivity.class).setup();
        SubLoginActivity a = c.get();
        type(step(a), R.id.userName_ET, u.userName);
        Ui.tap(step(a).findViewById(R.id.forgetPW_TV));
        View codeStep = next(a, step(a));
        type(codeStep, R.id.verification_code, Ui.server().lastCodeFor(u.userName));
        View passwordStep = next(a, codeStep);
        type(passwordStep, R.id.pasword_ET, "new12345");
        assertTrue(Ui.texts(next(a, passwordStep)).contains("密码重置成功，请重新登录"));

        // The screen is destroyed before the delayed step runs, so after 2,000 nothing may be
        // started.
        c.pause().stop().destroy();
        Ui.advance(2_000);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void logOutFromSettings() {
        Users.User u = loggedIn();
        // Only the server's account gets the nickname, so the user centre must fetch it.
        u.nickName = "小美";
        HomeActivity home = openUserCentre();
        // Waiting for the nickname makes sure the user centre has loaded before Settings is
        // opened.
        Ui.waitFor("user centre", () -> Ui.texts(home).contains("小美"), 10_000);
        Ui.tap(home, R.id.ivSettings);
        Activity settings = Ui.follow(home);
        Ui.tap(settings, R.id.btLogout);
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Ui.texts(confirm).contains("确定要退出当前账号吗？"));
        Ui.tap(Ui.withText(confirm, "确定"));

        assertTrue(settings.isFinishing());
        assertFalse(Session.isLogin());
        // The stored entity loses its token but keeps its user name.
        assertEquals(null, UserEntityKeeper.readAccessToken().getUserToken());
        assertEquals(u.userName, UserEntityKeeper.readAccessToken().getUserName());
        // The user centre falls back to its logged-out label.
        assertEquals("登录或注册", text(home.getWindow().getDecorView(), R.id.tv_user_name));
    }
}
