/*
 * Drives the user jobs end to end on Robolectric against a stub server: the user centre before and
 * after logging in, profile and avatar editing, the two size wizards, and sending feedback. Each
 * test first builds its account, orders, coupons or sizes through SessionFixtures and
 * UserFixtures, then opens a screen so that the screen reads that data when it loads. Control
 * moves forward by started intents that the tests follow. Results come back to the screen that
 * asked for them through returnResult. Checks look both at what the screens show and at what the
 * server or the phone's preferences hold afterwards.
 */
package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.SessionFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.ui.activity.GuideActivity;
import com.jalsalia.vsdmj.ui.activity.HomeActivity;
import com.jalsalia.vsdmj.ui.activity.UserSizeActivity;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.jalsalia.vsdmj.utils.UserSizeHelper;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.UserApi;
import stubserver.UserFixtures;
import stubserver.Users;

/** The user jobs through the app's screens: user centre, profile, sizes, feedback. */
@RunWith(RobolectricTestRunner.class)
public class UserJobsTest {
    /**
     * Runs before every test, so each test begins from reset() and not from whatever session or
     * data the previous test left.
     */
    @Before
    public void loggedOut() { reset(); }

    @Test
    public void userCentre() throws Exception {
        // The user is made with the password that logIn is given further down, so the login on the
        // user centre succeeds with the same pair.
        Users.User u = account("abc12345");
        u.nickName = "小美";
        // Two orders made with false and one made with true; the badges checked after login expect
        // them as 2 unpaid and 1 unreceived.
        UserFixtures.order(Ui.server(), u.id, false);
        UserFixtures.order(Ui.server(), u.id, false);
        UserFixtures.order(Ui.server(), u.id, true);
        // One coupon for this user, which the centre is expected to summarise as "1张可用".
        UserFixtures.coupon(Ui.server(), u.id, "UC" + u.id);
        HomeActivity home = openUserCentre();
        // Before login the name row shows the log-in-or-register prompt and the unpaid badge is
        // hidden, even though the server already holds orders for this account.
        assertEquals("登录或注册", text(home.getWindow().getDecorView(), R.id.tv_user_name));
        assertEquals(View.GONE, home.findViewById(R.id.tvUnpayedOrderNum).getVisibility());

        // While logged out, the user info row leads to the login screen, which logIn fills with
        // the account's user name and password.
        Ui.tap(home, R.id.rlUserInfo);
        SessionJobsTest.logIn((FragmentActivity) Ui.follow(home), u.userName, "abc12345");
        // The centre must redraw in place after the login, without being reopened: nickname,
        // coupon summary and the unpaid badge all have to appear.
        Ui.waitFor("user centre redrawn", () -> Ui.texts(home).containsAll(Arrays.asList("小美", "1张可用"))
                && home.findViewById(R.id.tvUnpayedOrderNum).isShown(), 10_000);
        assertEquals("2", text(home.getWindow().getDecorView(), R.id.tvUnpayedOrderNum));
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.tvUnreceivedOrderNum));

        // The rows are tapped in this order and the next started intent is taken after each tap,
        // so the list holds one entry per row, matched by position below.
        int[] rows = {R.id.ivSettings, R.id.rlUserInfo, R.id.all_order_layout, R.id.unpaid_order_layout, R.id.unreceive_order_layout,
                R.id.rl_my_size, R.id.rl_my_coupon, R.id.rl_my_address, R.id.rl_customer_service, R.id.rl_feedback, R.id.rl_recommend,
                R.id.rl_good_rate};
        List<String> opened = new ArrayList<>();
        for (int id : rows) {
            Ui.tap(home, id);
            Intent next = shadowOf(home).getNextStartedActivity();
            // An intent with a component contributes its simple class name, because the regex
            // drops everything up to the last dot (a.b.SettingsActivity becomes SettingsActivity).
            // An intent without one contributes its data URI, which is how the rating row's market
            // link appears.
            opened.add(next.getComponent() != null ? next.getComponent().getClassName().replaceAll(".*\\.", "") : String.valueOf(next.getData()));
        }
        // All three order rows open the same OrderActivity, and the coupon row opens
        // DmPMSAdminActivity.
        assertEquals(Arrays.asList("SettingsActivity", "UserInfoActivity", "OrderActivity", "OrderActivity", "OrderActivity",
                "UserSizeActivity", "DmPMSAdminActivity", "AddressActivity", "CustomerServiceActivity", "FeedBackActivity",
                "ShareAgentActivity", "market://details?id=com.jalsalia.vsdmj"), opened);
    }

    @Test
    public void editTheProfile() throws Exception {
        // The test reads u's fields to see what the app saved; each wait below watches one of them
        // change.
        Users.User u = loggedIn();
        u.nickName = "旧名";
        HomeActivity home = openUserCentre();
        Ui.waitFor("user centre", () -> Ui.texts(home).contains("旧名"), 10_000);
        ImageView head = home.findViewById(R.id.iv_user_head);
        // Before any upload, the head view holds no Glide bitmap; the last wait requires one
        // there.
        assertFalse("no avatar yet", head.getDrawable().getCurrent() instanceof GlideBitmapDrawable);
        Ui.tap(home, R.id.rlUserInfo);
        Activity info = Ui.follow(home);

        Ui.tap(info, R.id.gender);
        // Choosing the male entry in the gender dialog must store "MALE".
        Ui.tap(Ui.withText(dialog(), "男"));
        Ui.waitFor("gender saved", () -> "MALE".equals(u.gender), 10_000);

        Ui.tap(info, R.id.birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (1990, 5, 1) is 1 June 1990, which is expected to
        // be stored unpadded as "1990-6-1".
        picker.updateDate(1990, 5, 1);
        Ui.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.waitFor("birthday saved", () -> "1990-6-1".equals(u.birthday), 10_000);

        Ui.tap(info, R.id.nickname);
        // The nickname is edited on its own screen, and its result has to be handed back to the
        // info screen before the new name is saved.
        Activity nick = Ui.follow(info);
        type(nick.getWindow().getDecorView(), R.id.et_change_nickname, "新名字");
        Ui.tap(nick, R.id.titlebar_right_tv);
        returnResult(info, nick);
        Ui.waitFor("nickname saved", () -> "新名字".equals(u.nickName), 10_000);

        // The camera puts the picture where the screen asked; the crop screen makes the avatar of it.
        cameraReady();
        // camera(info) is the capture request and shot() is the file it names. The picture written
        // there is 600 wide by 400 high.
        Intent camera = camera(info);
        writePicture(shot(camera), 600, 400);
        // A successful camera result makes the info screen start the crop screen, which follow
        // then picks up.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        Activity crop = Ui.follow(info);
        Ui.tap(crop, R.id.tv_head_pic_confirm);
        returnResult(info, crop);
        Ui.waitFor("avatar uploaded", () -> !u.avatar.isEmpty(), 10_000);

        // The avatar is read back from the URL the server stored, and it has to be a 200 by 200
        // square.
        BufferedImage avatar = ImageIO.read(new URL(u.avatar));
        assertEquals(200, avatar.getWidth());
        assertEquals(200, avatar.getHeight());
        // The source picture is wider than it is tall, so a square crop cuts its sides. The
        // avatar's centre pixel must be red, and a pixel near the left edge must not be.
        assertTrue("centre of the picture", red(avatar.getRGB(100, 100)));
        assertFalse("its side cut off", red(avatar.getRGB(10, 100)));
        assertTrue(Ui.texts(info).containsAll(Arrays.asList("新名字", "男", "1990-6-1", u.mobile)));
        // The user centre, still open behind the info screen, must take up both the new nickname
        // and the loaded avatar.
        Ui.waitFor("user centre redrawn", () -> Ui.texts(home).contains("新名字")
                && head.getDrawable().getCurrent() instanceof GlideBitmapDrawable, 10_000);
    }

    /** In the size wizard: selects the row with this label, then taps the value on the scale. */
    static void pick(FragmentActivity wizard, String label, String value) {
        Ui.tap(Ui.withText(step(wizard), label));
        // The 500 step comes before the value lookup, and the value is searched only inside the
        // current step's recyclerView.
        Ui.advance(500);
        Ui.tap(Ui.withText(step(wizard).findViewById(R.id.recyclerView), value));
    }

    /**
     * Moves the wizard one step on and lets 500 pass, so that step() in the caller's next lookup
     * finds the new page.
     */
    static void nextPage(FragmentActivity wizard) {
        Ui.tap(step(wizard).findViewById(R.id.tvNext));
        Ui.advance(500);
    }

    @Test
    public void sizes() {
        loggedIn();
        Activity sizes = Ui.start(UserSizeActivity.class);
        Ui.tap(sizes, R.id.tvChange);
        FragmentActivity advanced = (FragmentActivity) Ui.follow(sizes);
        // The first page is passed unchanged; its default gender is expected to end up as 女 on
        // screen and "F" on the server.
        nextPage(advanced);
        pick(advanced, "肩    宽", "40");
        pick(advanced, "腰    围", "75");
        nextPage(advanced);
        pick(advanced, "身    高", "158");
        // The last Next is tapped directly rather than through nextPage, because it closes the
        // wizard after the upload.
        Ui.tap(step(advanced).findViewById(R.id.tvNext));
        Ui.waitFor("uploaded", advanced::isFinishing, 10_000);
        returnResult(sizes, advanced);
        assertTrue(Ui.texts(sizes).containsAll(Arrays.asList("女", "40cm", "75cm", "158cm")));
        // The server's copy must hold exactly the values picked, matched field by field.
        JsonObject held = api("GET", UserApi.USER_SIZES, "userToken", token()).getAsJsonObject();
        assertEquals("F", held.get("userGender").getAsString());
        assertEquals(40, held.get("userShoulder").getAsInt());
        assertEquals(75, held.get("userWaistline").getAsInt());
        assertEquals(158, held.get("userHeight").getAsInt());

        // Changes only the height on the server; a freshly opened sizes screen must show the
        // server's 170cm.
        api("POST", UserApi.USER_SIZES, "userToken", token(), "userSizesId", held.get("id").getAsString(), "userHeight", "170");
        Activity again = Ui.start(UserSizeActivity.class);
        Ui.waitFor("server copy", () -> Ui.texts(again).contains("170cm"), 10_000);

        // The first-run (basic) wizard keeps the sizes on the phone, to be synced later.
        Activity guide = Ui.start(GuideActivity.class);
        Ui.tap(guide, R.id.guide_enter_btn);
        FragmentActivity basic = (FragmentActivity) Ui.follow(guide);
        nextPage(basic);
        // In the basic wizard the male option is chosen, which is expected to be stored as "M".
        Ui.tap(step(basic).findViewById(R.id.ll_male));
        nextPage(basic);
        pick(basic, "胸    围", "105");
        Ui.tap(step(basic).findViewById(R.id.tvNext));
        // The basic wizard finishes at once on its last Next, without waiting for an upload.
        assertTrue(basic.isFinishing());
        UserSize local = UserSizeHelper.loadLocal(basic);
        assertEquals("M", local.userGender);
        assertEquals(105, local.userBust);
        // The dirty flag marks the phone's copy as not yet sent, and the server still holds 170
        // from before, so nothing was uploaded.
        assertEquals(true, SharedPreferenceUtil.get(basic, "sp_user_size_dirty", false));
        assertEquals(170, api("GET", UserApi.USER_SIZES, "userToken", token()).getAsJsonObject().get("userHeight").getAsInt());
    }

    @Test
    public void feedback() {
        loggedIn();
        HomeActivity home = openUserCentre();
        Ui.tap(home, R.id.rl_feedback);
        Activity form = Ui.follow(home);
        // The second label is chosen and its text kept, so it can be compared with the title the
        // server stores.
        Ui.tap(form, R.id.rlLabel2);
        String label = text(form.getWindow().getDecorView(), R.id.tvLabel2);
        // Content of spaces alone is refused with the toast saying that feedback may not be empty,
        // and the form stays open.
        type(form.getWindow().getDecorView(), R.id.etContent, "   ");
        Ui.tap(form, R.id.tvSubmit);
        assertEquals("反馈内容不能为空哦", ShadowToast.getTextOfLatestToast());
        type(form.getWindow().getDecorView(), R.id.etContent, "尺码表再详细些");
        Ui.tap(form, R.id.tvSubmit);
        Ui.waitFor("sent", form::isFinishing, 10_000);
        // Only one feedback was sent, so the first entry of page 1 is the one just submitted.
        JsonObject held = api("GET", UserApi.FEEDBACK_LIST, "userToken", token(), "page", "1", "pageSize", "5")
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(label, held.get("title").getAsString());
        assertEquals("尺码表再详细些", held.get("fbContent").getAsString());

        Ui.tap(home, R.id.rl_feedback);
        Activity again = Ui.follow(home);
        // The right-hand title bar text on the feedback form opens the user's own feedback list,
        // which must include the entry just sent.
        Ui.tap(again, R.id.titlebar_right_tv);
        Activity mine = Ui.follow(again);
        Ui.waitFor("listed", () -> Ui.texts(mine).contains("尺码表再详细些"), 10_000);
    }
}
