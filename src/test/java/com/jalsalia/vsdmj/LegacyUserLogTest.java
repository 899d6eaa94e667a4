/*
 * Checks the user log library against the stub log collector: lines written through UserLogManager
 * go to daily files, old files are pruned when a new line is written, and uploadLog sends the
 * recent days' files as one upload. Each test points Config.mSDCardPath at its own cache
 * directory, so file counts start from nothing. upload waits for the callback's result, and
 * uploadOf finds the stored upload by the channel it was sent with.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.BaseConfig;
import com.velrara.sdk.userlog.Config;
import com.velrara.sdk.userlog.UserLogManager;
import com.velrara.sdk.userlog.manager.UpLoadLogManager;
import com.velrara.sdk.userlog.model.request.UploadLogParam;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.LogApi;

/** The user log: daily log files, zipped and uploaded to the log collector (the stub server). */
@RunWith(RobolectricTestRunner.class)
public class LegacyUserLogTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; the daily file names below are
     * the current epoch milliseconds minus whole days.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private File dir;

    @Before
    public void emptyLogDirectory() throws Exception {
        Ui.server();
        // System.nanoTime gives a new directory name per test; the directory is not created here,
        // and the path ends in the separator.
        dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "userlog-" + System.nanoTime());
        Config.mSDCardPath = dir.getAbsolutePath() + File.separator;
    }

    /** Uploads the logs of the last days; returns what the callback got (a VipAPIStatus on failure). */
    private static Object upload(int lastDay, String channel) {
        // The callback can run on another thread, so the result goes through an AtomicReference;
        // success stores "ok" and failure the status.
        AtomicReference<Object> result = new AtomicReference<>();
        UserLogManager.getUserLogManager().uploadLog(lastDay, BaseConfig.APP_NAME, "1.2.0", "B1", channel, new VipAPICallback() {
            @Override public void onSuccess(Object entity) { result.set("ok"); }
            @Override public void onFailed(VipAPIStatus status) { result.set(status); }
        });
        Ui.waitFor("the upload", () -> result.get() != null, 10_000);
        return result.get();
    }

    private static LogApi.Upload uploadOf(String channel) {
        for (LogApi.Upload u : LogApi.of(Ui.server()).uploads()) {
            // Each test sends its own channel, so the channel in the client info tells the uploads
            // apart; null when none matches.
            if (channel.equals(u.clientInfo.get("channel").getAsString())) return u;
        }
        return null;
    }

    @Test
    public void logLinesAreZippedAndUploaded() {
        UserLogManager log = UserLogManager.getUserLogManager();
        log.e("Pay", "order 1 failed");
        log.i("Cart", "added 2");

        assertEquals("ok", upload(7, "job"));
        LogApi.Upload stored = uploadOf("job");
        assertEquals(BaseConfig.APP_NAME, stored.clientInfo.get("app_name").getAsString());
        // Both lines land in the day's single file, so the upload holds one file with a line per
        // call.
        assertEquals(1, stored.files.size());
        String text = stored.files.values().iterator().next();
        assertTrue(text, text.contains(": E/Pay: order 1 failed\n"));
        assertTrue(text, text.contains(": I/Cart: added 2\n"));
    }

    @Test
    public void onlyRecentDaysAreSentAndOldFilesArePruned() throws Exception {
        // Nothing has been logged yet, so the upload fails and the collector stores nothing under
        // this channel.
        assertTrue(upload(7, "none") instanceof VipAPIStatus);
        assertEquals(null, uploadOf("none"));

        // nine older daily files: the next line deletes the two oldest (seven days are kept)
        assertTrue(dir.mkdirs());
        long now = System.currentTimeMillis();
        for (int day = 3; day <= 11; day++) {
            Files.write(new File(dir, (now - day * DAY) + ".txt").toPath(), ("day " + day + "\n").getBytes(StandardCharsets.UTF_8));
        }
        UserLogManager.getUserLogManager().w("Home", "today");
        assertFalse(new File(dir, (now - 11 * DAY) + ".txt").exists());
        assertFalse(new File(dir, (now - 10 * DAY) + ".txt").exists());
        assertTrue(new File(dir, (now - 9 * DAY) + ".txt").exists());

        // One day covers only today's file; five days cover today's file and the two newest older
        // ones, three and four days old, so three files.
        assertEquals("ok", upload(1, "today"));
        Map<String, String> files = uploadOf("today").files;
        assertEquals(1, files.size());
        assertTrue(files.values().iterator().next().contains("W/Home: today"));

        assertEquals("ok", upload(5, "five"));
        assertEquals(3, uploadOf("five").files.size());
    }

    @Test
    public void anUploadTheCollectorRefusesFails() {
        UserLogManager.getUserLogManager().e("Pay", "failed");
        int before = LogApi.of(Ui.server()).uploads().size();
        UploadLogParam forged = new UploadLogParam();
        // Seconds, not milliseconds; the auth code is one the collector does not accept, so it
        // answers 403.
        forged.timestamp = System.currentTimeMillis() / 1000;
        forged.auth_code = "0123";
        // The error line above created the day's file, so the directory has one to attach.
        forged.logfile = dir.listFiles()[0];
        forged.client_info = "{\"app_name\":\"x\",\"mid\":\"y\",\"channel\":\"forged\"}";
        AtomicReference<Object> done = new AtomicReference<>();
        UpLoadLogManager.getUpLoadLogManager().upload(forged, new VipAPICallback() {
            @Override public void onSuccess(Object entity) { done.set("ok"); }
            @Override public void onFailed(VipAPIStatus status) { done.set(status); }
        });
        Ui.waitFor("the forged upload", () -> done.get() != null, 10_000);
        assertEquals(403, ((VipAPIStatus) done.get()).getCode());
        // The refused upload leaves the stored uploads unchanged.
        assertEquals(before, LogApi.of(Ui.server()).uploads().size());
    }
}
