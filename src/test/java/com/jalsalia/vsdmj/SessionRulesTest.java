/*
 * Checks the rules the login jobs rest on, not whole journeys. The session is one live UserEntity,
 * reloaded from storage when it is cleared. A caller waiting on login is called back once, and
 * only after a login. Three refused passwords bring in an image code. Registration and password
 * finding each check the phone on the server first. Sign-ins that are not available fail without
 * closing the screen. Each test starts logged out through reset().
 */
package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.SessionFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.subsession.ui.activity.SubLoginActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Users;

/** The rules the session jobs rest on: login state, waiting callers, the risk check, phone checks, other sign-ins. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
    @Before
    public void loggedOut() { reset(); }

    @Test
    public void theLoginIsOneLiveEntitySurvivingARestart() {
        // Session hands out the entity itself, so writing a token into it counts as a login at
        // once.
        UserEntity none = Session.getUserEntity();
        assertFalse(Session.isLogin());
        none.setUserToken("t");
        assertTrue("writes into the live entity count", Session.isLogin());
        // Cleared again so the live entity is logged out before loggedIn runs.
        none.setUserToken(null);

        Users.User u = loggedIn();
        // With the in-memory entity cleared, Session must read back the one loggedIn stored.
        Session.setUserEntity(null);
        assertTrue("read back from storage", Session.isLogin());
        assertEquals(u.id, Session.getUserEntity().getUserId());
        assertSame(u, Ui.server().users().requireUser(Session.getUserEntity().getUserToken()));
    }

    @Test
    public void aWaitingCallerHearsOnceWhenTheLoginScreenCloses() {
        Users.User u = account("abc12345");
        HomeActivity home = openUserCentre();
        // Feedback needs a login, so this tap opens the login screen.
        Ui.tap(home, R.id.rl_feedback);
        SubLoginActivity abandoned = (SubLoginActivity) Ui.follow(home);
        // Closed unlogged. (Robolectric's back press skips the activity's own finish(), which Android's
        // back handling ends in, so close it through finish() directly.)
        abandoned.finish();
        // Closing without a login drops the waiting callback, so home starts nothing.
        assertNull("no feedback screen while logged out", shadowOf(home).getNextStartedActivity());

        Ui.tap(home, R.id.rl_feedback);
        // The second tap logs in, and its callback must start the feedback screen exactly once.
        SessionJobsTest.logIn((SubLoginActivity) Ui.follow(home), u.userName, "abc12345");
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertTrue(opened.getComponent().getClassName().endsWith(".FeedBackActivity"));
        assertNull("once", shadowOf(home).getNextStartedActivity());

        List<UserEntity> heard = new ArrayList<>();
        // When already logged in, the callback runs at once with the current entity.
        Session.startNormalLogin(home, heard::add);
        assertEquals("logged in: at once, no login screen", 1, heard.size());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void afterThreeWrongPasswordsLoginNeedsTheImageCode() {
        Users.User u = account("abc12345");
        SubLoginActivity a = Ui.start(SubLoginActivity.class);
        View login = step(a);
        View captcha = login.findViewById(R.id.secure_check_layout);
        type(login, R.id.userName_ET, u.userName);
        for (int i = 1; i <= 3; i++) {
            // The image-code area stays hidden before each of the three tries.
            assertFalse(captcha.isShown());
            type(login, R.id.pasword_ET, "wrong" + i);
            // The toast count tells the refusals apart, since all three show the same text.
            int toasts = ShadowToast.shownToastCount();
            press(login, R.id.next_button);
            Ui.waitFor("refusal " + i, () -> ShadowToast.shownToastCount() > toasts, 10_000);
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        }
        Ui.waitFor("image code shown", captcha::isShown, 10_000);

        type(login, R.id.pasword_ET, "abc12345");
        // While the image code is visible and empty, the button stays disabled.
        assertFalse("no login without the image code", login.findViewById(R.id.next_button).isEnabled());
        String first = Ui.server().lastCodeFor(u.userName);
        // A code sure to differ from the first one issued: 1111 if that code is 0000, otherwise
        // 0000.
        type(login, R.id.secure_check_ET, first.equals("0000") ? "1111" : "0000");
        press(login, R.id.next_button);
        Ui.waitFor("wrong image code refused", () -> "请输入正确的图片验证码".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        // A refused image code makes the server issue a new one and empties the field, and the
        // wait needs both.
        Ui.waitFor("a new image code", () -> !first.equals(Ui.server().lastCodeFor(u.userName))
                && text(login, R.id.secure_check_ET).isEmpty(), 10_000);
        assertFalse(Session.isLogin());

        // The newest code must be typed, not the first one.
        type(login, R.id.secure_check_ET, Ui.server().lastCodeFor(u.userName));
        press(login, R.id.next_button);
        Ui.waitFor("login", a::isFinishing, 10_000);
        assertTrue(Session.isLogin());
    }

    @Test
    public void registeringNeedsANewPhoneAndFindingThePasswordAKnownOne() {
        Users.User u = account("abc12345");
        SubLoginActivity a = Ui.start(SubLoginActivity.class);
        Ui.tap(a, R.id.titlebar_right_tv);
        View register = step(a);
        type(register, R.id.userName_ET, "1380013800");
        // Ten digits keep the button disabled. newPhone makes eleven.
        assertFalse("ten digits are no phone", register.findViewById(R.id.next_button).isEnabled());
        type(register, R.id.userName_ET, u.userName);
        press(register, R.id.next_button);
        // A registered phone brings up a dialog instead of a code step.
        Ui.waitFor("go-to-login dialog", () -> ShadowDialog.getLatestDialog() != null, 10_000);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Ui.texts(dialog).contains("该手机号已注册，是否直接登录？"));
        Ui.tap(Ui.withText(dialog, "去登录"));
        assertEquals(u.userName, text(step(a), R.id.userName_ET));
        // No SMS code was issued for the known phone.
        assertNull("no SMS code sent", Ui.server().lastCodeFor(u.userName));

        String stranger = newPhone();
        Ui.tap(step(a).findViewById(R.id.forgetPW_TV));
        View findPassword = step(a);
        type(findPassword, R.id.userName_ET, stranger);
        press(findPassword, R.id.next_button);
        // Password finding refuses a phone the server never registered, stays on its step and
        // sends no code.
        Ui.waitFor("refusal", () -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertSame(findPassword, step(a));
        assertNull(Ui.server().lastCodeFor(stranger));
    }

    @Test
    public void otherSignInsAreNotAvailable() {
        SubLoginActivity a = Ui.start(SubLoginActivity.class);
        View login = step(a);
        // weixinLogin_LL is hidden. Tapping weiboLogin_LL shows the failure toast and leaves the
        // login screen open.
        assertFalse("WeChat is not installed", login.findViewById(R.id.weixinLogin_LL).isShown());
        Ui.tap(login.findViewById(R.id.weiboLogin_LL));
        assertEquals("微博授权失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
