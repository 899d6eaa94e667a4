/*
 * Checks the rules beneath the user jobs against the stub server. These are how sizes kept on the
 * phone merge with the server's copy once logged in, that a cancelled camera or crop uploads no
 * avatar, that a blank nickname is refused, that the feedback list loads a second page on scroll,
 * and that an unknown token is refused. The size cases share mySizes, which logs in, seeds the
 * server when pairs are given, saves the phone's copy and then opens the sizes screen, so the
 * screen sees both copies on load.
 */
package com.jalsalia.vsdmj;

import static com.jalsalia.vsdmj.SessionFixtures.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import com.google.gson.JsonObject;
import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.ui.activity.FeedBackActivity;
import com.jalsalia.vsdmj.ui.activity.MyFeedBackActivity;
import com.jalsalia.vsdmj.ui.activity.NickNameSettingActivity;
import com.jalsalia.vsdmj.ui.activity.UserInfoActivity;
import com.jalsalia.vsdmj.ui.activity.UserSizeActivity;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.jalsalia.vsdmj.utils.UserSizeHelper;
import com.synerel.sdk.session.Session;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.UserApi;
import stubserver.Users;

/** The rules the user jobs rest on: size sync, avatar crop, nickname, feedback pages, the token check. */
@RunWith(RobolectricTestRunner.class)
public class UserRulesTest {
    /**
     * Runs before every test, so each test starts from reset() and not from the state left by the
     * previous one.
     */
    @Before
    public void loggedOut() { reset(); }

    /**
     * Sets only gender, height and weight. A weight of 0 acts as not entered: in the merge case
     * the server's 70kg fills it.
     */
    static UserSize size(String gender, int height, int weight) {
        UserSize s = new UserSize();
        s.userGender = gender;
        s.userHeight = height;
        s.userWeight = weight;
        return s;
    }

    static JsonObject serverSize() { return api("GET", UserApi.USER_SIZES, "userToken", token()).getAsJsonObject(); }

    /** Logged in with sizes entered on the phone (not yet synced), and the server's copy when given; opens "my sizes". */
    static Activity mySizes(UserSize onPhone, String... onServer) {
        loggedIn();
        if (onServer.length > 0) {
            // Puts the token pair in front of the given pairs. For example, ("userHeight", "150")
            // becomes ["userToken", token, "userHeight", "150"].
            String[] params = new String[onServer.length + 2];
            params[0] = "userToken";
            params[1] = token();
            System.arraycopy(onServer, 0, params, 2, onServer.length);
            // Runs only when pairs are given; with none, the server is never asked to store sizes
            // for this user.
            api("POST", UserApi.USER_SIZES, params);
        }
        // Saves the phone's copy with true as the last argument; the sync case expects
        // sp_user_size_dirty to read false once it is uploaded.
        UserSizeHelper.save2Local(RuntimeEnvironment.getApplication(), onPhone, true);
        return Ui.start(UserSizeActivity.class);
    }

    @Test
    public void sizesEnteredOnThePhoneAreSyncedAfterLogin() {
        // With no server copy, the phone's 160cm is shown, sent to the server, and the dirty flag
        // is cleared.
        Activity none = mySizes(size("F", 160, 0));
        Ui.waitFor("the phone's copy", () -> Ui.texts(none).contains("160cm"), 10_000);
        assertEquals(160, serverSize().get("userHeight").getAsInt());
        assertEquals(false, SharedPreferenceUtil.get(none, "sp_user_size_dirty", true));

        // Same gender on both sides: the phone's height 165 replaces the server's 150, and the
        // server's weight 70 fills the phone's 0.
        Activity same = mySizes(size("F", 165, 0), "userGender", "F", "userHeight", "150", "userWeight", "70");
        Ui.waitFor("merged", () -> Ui.texts(same).containsAll(java.util.Arrays.asList("165cm", "70kg")), 10_000);
        assertEquals(165, serverSize().get("userHeight").getAsInt());
        assertEquals(70, serverSize().get("userWeight").getAsInt());

        // Different genders: the server's copy wins whole. The phone takes "M", and the server
        // keeps 180.
        Activity other = mySizes(size("F", 165, 0), "userGender", "M", "userHeight", "180");
        Ui.waitFor("the server's copy", () -> Ui.texts(other).containsAll(java.util.Arrays.asList("男", "180cm")), 10_000);
        assertEquals("M", UserSizeHelper.loadLocal(other).userGender);
        assertEquals(180, serverSize().get("userHeight").getAsInt());
    }

    @Test
    public void onlyAConfirmedCropIsUploaded() throws Exception {
        Users.User u = loggedIn();
        cameraReady();
        Activity info = Ui.start(UserInfoActivity.class);
        // A picture already sits at head_pic.jpg, so this case shows that a cancelled capture does
        // not crop a file that is already there.
        writePicture(new File(info.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "head_pic.jpg"), 300, 300);

        // A cancelled camera result must start nothing.
        shadowOf(info).receiveResult(camera(info), Activity.RESULT_CANCELED, null);
        assertNull("no crop without a photo", shadowOf(info).getNextStartedActivity());

        Intent cameraRequest = camera(info);
        writePicture(shot(cameraRequest), 400, 300);
        shadowOf(info).receiveResult(cameraRequest, Activity.RESULT_OK, null);
        Activity crop = Ui.follow(info);
        // Cancelling on the crop screen, with its result returned, must also leave the avatar
        // unset.
        Ui.tap(crop, R.id.tv_head_pic_cancel);
        returnResult(info, crop);

        // Gives an upload up to 1_000 to happen; the avatar must still be the empty string
        // afterwards.
        Loopers.idleUntil(() -> !u.avatar.isEmpty(), 1_000);
        assertEquals("nothing uploaded", "", u.avatar);
    }

    @Test
    public void aBlankNicknameIsRefused() {
        Activity nick = Ui.start(NickNameSettingActivity.class);
        // Started without logging in. A nickname of spaces only is refused with the "cannot be
        // empty" toast, and the screen stays open.
        type(nick.getWindow().getDecorView(), R.id.et_change_nickname, "   ");
        Ui.tap(nick, R.id.titlebar_right_tv);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
    }

    @Test
    public void myFeedbackLoadsMorePagesAndShowsReplies() {
        Users.User u = loggedIn();
        // Seven entries are posted, then one reply is added at index 0.
        for (int i = 1; i <= 7; i++) api("POST", UserApi.FEEDBACK_CREATE, "userToken", token(), "title", "功能建议", "content", "第" + i + "条");
        api("POST", UserApi.FEEDBACK_REPLY, "userId", u.id, "index", "0", "replyContent", "已经改好了");
        Activity mine = Ui.start(MyFeedBackActivity.class);
        RecyclerView list = mine.findViewById(R.id.recyclerView);
        Ui.waitFor("first page", () -> list.getAdapter().getItemCount() >= 5, 10_000);
        // The newest entry is shown first, with a reply. An entry without a reply shows the
        // default thank-you text.
        assertTrue(Ui.texts(mine).containsAll(java.util.Arrays.asList("第7条", "已经改好了", "第6条", "感谢你的反馈，我们会尽快处理。")));
        // Scrolling past the last row asks for more; 7 items mean the first page of at least 5
        // plus the remaining ones.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 10_000);
        Ui.waitFor("second page", () -> list.getAdapter().getItemCount() == 7, 10_000);
    }

    @Test
    public void anUnknownTokenIsRefused() {
        loggedIn();
        // Replaces the session token with one the server never issued. The submit is refused with
        // the log-in-first toast, and the form stays open.
        Session.getUserEntity().setUserToken("stale");
        Activity form = Ui.start(FeedBackActivity.class);
        type(form.getWindow().getDecorView(), R.id.etContent, "你好");
        Ui.tap(form, R.id.tvSubmit);
        Ui.waitFor("refusal", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()), 10_000);
        assertFalse(form.isFinishing());
    }
}
