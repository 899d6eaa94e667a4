/*
 * Drives the share controller against the stub API server in the order it needs: startShare
 * registers the host, image path, link, scene param and an outcome callback, then
 * prepareShareScene fetches a scene and getShareInfo turns it and a channel into a ShareBean. The
 * first test checks that a cancel changes nothing on the server, while shareFinished moves the
 * bean's ticket from "issued" to "shared" with the channel and content. The second test checks
 * that a refused channel still gets a callback. Server answers arrive on the main looper, so each
 * step waits through Ui.waitFor.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareBean;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.jalsalia.purchase.shareagent.model.entity.ShareSceneBean;
import com.jalsalia.purchase.shareagent.model.request.SceneContentParam;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShareApi;

/** The share controller's steps as the panel runs them, and what it reports to the server. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    /**
     * Gets the shared stub API server before any test, so it exists before the controller sends
     * its first request.
     */
    @BeforeClass
    public static void server() { Ui.server(); }

    @Test
    public void onlyASuccessfulShareIsReportedAgainstItsTicket() throws Exception {
        Activity host = Ui.start(Activity.class);
        ShareAgentController controller = ShareAgentCreator.getShareController();
        // Collects each result code passed to the startShare callback, in order; its toString is
        // compared later, as "[2]" and then "[2, 0]".
        List<Integer> outcomes = new ArrayList<>();
        SceneContentParam param = new SceneContentParam();
        param.sceneSession = "56540e3b42735";
        param.params = "";
        // A real temporary file gives the share an image path, which must reappear as the bean's
        // localBitmap in the assertion below.
        File image = File.createTempFile("share", ".png");
        controller.startShare(host, image.getPath(), "http://page.example/invite", param, null,
                (result, appId, msg) -> outcomes.add(result));

        AtomicReference<Object> scene = new AtomicReference<>();
        // Stores the scene on code 0 and the Integer code otherwise, so the wait ends on either
        // answer; an error code would then fail the ShareSceneBean cast below.
        controller.prepareShareScene("56540e3b42735", (code, s) -> scene.set(code == 0 ? s : code));
        Ui.waitFor("scene", () -> scene.get() != null, 10_000);
        AtomicReference<ShareBean> bean = new AtomicReference<>();
        controller.getShareInfo((ShareSceneBean) scene.get(), "sina", (code, b) -> bean.set(b));
        Ui.waitFor("content", () -> bean.get() != null, 10_000);
        // Joining title, shareURL and localBitmap in one string shows that the link and path given
        // to startShare reach the bean next to the server's title.
        assertEquals("大码家 — 大码女装特卖 http://page.example/invite " + image.getPath(),
                bean.get().title + " " + bean.get().shareURL + " " + bean.get().localBitmap);
        // The ticket is looked up in the stub server by the bean's ticket id, and its fields are
        // read again later as the server updates them.
        ShareApi.Ticket ticket = ShareApi.of(Ui.server()).ticket(bean.get().ticket);

        // the Weibo stand-in: the user cancels; nothing is reported
        controller.doShare(bean.get(), 16, null, host);
        // advance(0) runs what doShare posted without moving the clock, so its callback has
        // already fired when outcomes is checked.
        Ui.advance(0);
        assertEquals("[2]", outcomes.toString());
        assertEquals("issued", ticket.status);

        // the platform confirms the share (as its callback passes it on): tip and report
        controller.shareFinished(RuntimeEnvironment.getApplication(), 0, "user:42,ok");
        // The outcome and the toast are checked straight away, but the report is awaited, because
        // it reaches the ticket only after a server request completes.
        assertEquals("[2, 0]", outcomes.toString());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Ui.waitFor("report", () -> "shared".equals(ticket.status), 10_000);
        assertEquals("sina user:42,ok", ticket.sharedChannel + " " + ticket.shareContent);

        // a scene the server does not have
        AtomicReference<Object> missing = new AtomicReference<>();
        // Every code is stored here, so the wait ends whatever the server answers; the test
        // expects 6.
        controller.prepareShareScene("nope", (code, s) -> missing.set(code));
        Ui.waitFor("missing scene", () -> missing.get() != null, 10_000);
        assertEquals(6, missing.get());
    }

    @Test
    public void aRefusedContentRequestStillAnswersTheCaller() {
        ShareAgentController controller = ShareAgentCreator.getShareController();
        // This controller is given only a ShareRequest built from the scene session; startShare is
        // not called first.
        controller.setShareRequest(new ShareRequest("56540e3b42735"));
        AtomicReference<ShareSceneBean> scene = new AtomicReference<>();
        controller.prepareShareScene("56540e3b42735", (code, s) -> scene.set(s));
        Ui.waitFor("scene", () -> scene.get() != null, 10_000);

        AtomicReference<Integer> answer = new AtomicReference<>();
        AtomicReference<ShareBean> bean = new AtomicReference<>();
        // The callback records the code and the bean together, so one answer shows both the
        // refusal code and that no bean came with it.
        controller.getShareInfo(scene.get(), "fax", (code, b) -> { answer.set(code); bean.set(b); });
        // The wait watches the code, not the bean, because the bean stays null on a refusal.
        Ui.waitFor("answer", () -> answer.get() != null, 10_000);
        assertEquals(6, (int) answer.get());
        assertNull(bean.get());
    }
}
