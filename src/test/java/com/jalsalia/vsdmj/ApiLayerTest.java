/*
 * Exercises ServerTimeControl, the start-up call, AQueryCallbackUtil and ParametersUtils against
 * two servers. The shared stub ApiServer gives normal answers. A local HttpServer, failing, is
 * started once for the class and stopped after it, and gives errors. Callbacks arrive
 * asynchronously, so each test polls with Loopers.idleUntil for up to ten seconds before
 * asserting. Tests that depend on shared state, such as the clock gap, the server-time route or
 * the start-up info, set it first.
 */
package com.jalsalia.vsdmj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jalsalia.vsdmj.control.common.ServerTimeControl;
import com.jalsalia.vsdmj.control.startup.StartUpCreator;
import com.jalsalia.vsdmj.model.entity.StartUpInfo;
import com.jalsalia.vsdmj.model.request.ServerTimeParams;
import com.jalsalia.vsdmj.model.result.ServerTimeResult;
import com.sun.net.httpserver.HttpServer;
import com.synerel.sdk.api.AQueryCallbackUtil;
import com.synerel.sdk.api.IApiErroHandle;
import com.synerel.sdk.api.ParametersUtils;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.api.VipBaseSecretParam;
import com.synerel.sdk.base.utils.BaseConfig;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubserver.ApiServer;
import stubserver.CoreApi;
import stubserver.Handler;

/** The API layer against the stub server: success, business errors and HTTP errors. */
@RunWith(RobolectricTestRunner.class)
public class ApiLayerTest {
    /** Answers every request with a fixed status and body, for the failure paths. */
    static HttpServer failing;

    @BeforeClass
    public static void servers() throws Exception {
        ApiServer.shared();
        // Port 0 lets the system pick a free loopback port, which failingUrl reads back.
        failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            boolean business = exchange.getRequestURI().getPath().startsWith("/business");
            byte[] body = "{\"code\":40001,\"msg\":\"bad token\"}".getBytes(StandardCharsets.UTF_8);
            // Paths under /business get HTTP 200 with a body carrying code 40001. Every other path
            // gets 500 and, with length -1, no body.
            exchange.sendResponseHeaders(business ? 200 : 500, business ? body.length : -1);
            if (business) exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
    }

    @AfterClass
    public static void stop() { failing.stop(0); }

    static String failingUrl(String path) { return "http://127.0.0.1:" + failing.getAddress().getPort() + path; }

    @Test
    public void serverTimeSetsTheClockOffset() throws Exception {
        ServerTimeControl control = ServerTimeControl.getInstance();
        // The gap is first set far off, so the gap assertions can only pass if the server's answer
        // resets it.
        control.setTimeGapWithServerTime(System.currentTimeMillis() + 3_600_000L);
        AtomicReference<Object> answer = new AtomicReference<>();
        AtomicReference<String> sent = new AtomicReference<>();
        Handler now = Ui.server().handler("GET", CoreApi.NOW_TIME);
        // The NOW_TIME route is wrapped to record the t parameter while still answering through
        // the original handler; finally puts that handler back for later tests.
        Ui.server().route("GET", CoreApi.NOW_TIME, req -> { sent.set(req.param("t")); return now.handle(req); });
        try {
            control.getServiceTime(new VipAPICallback() {
                @Override public void onSuccess(Object data) { answer.set(data); }
            });
            assertTrue(Loopers.idleUntil(() -> answer.get() != null, 10_000));
        } finally {
            Ui.server().route("GET", CoreApi.NOW_TIME, now);
        }
        // t must be the client's millisecond time, within a minute of now.
        assertTrue("t=" + sent.get(), Math.abs(Long.parseLong(sent.get()) - System.currentTimeMillis()) < 60_000);
        assertTrue(control.hasUpdated());
        assertTrue("gap " + control.getTimeGapWithServerTime(), Math.abs(control.getTimeGapWithServerTime()) < 5_000);
        // After the sync, ParametersUtils.time_delta must equal the negated gap.
        assertEquals(-control.getTimeGapWithServerTime(), ParametersUtils.time_delta);
    }

    @Test
    public void startUpInfoReachesTheApplication() throws Exception {
        // Cleared first, so the wait cannot pass on info left by an earlier test.
        DmApplication.setStartUpInfo(null);
        StartUpCreator.getStartUpController().getStartUpInfo(new VipAPICallback() {
            @Override public void onSuccess(Object data) { DmApplication.setStartUpInfo((StartUpInfo) data); }
        });
        assertTrue(Loopers.idleUntil(() -> DmApplication.getStartUpInfo() != null, 10_000));
        StartUpInfo info = DmApplication.getStartUpInfo();
        // The version and the warehouse URL come from the shared stub server's start-up reply.
        assertEquals("1.2.0", info.getVersion_info().getVersion_code());
        assertTrue(info.getWarehouse_info().getUrl().startsWith(BaseConfig.DOMAIN));
        assertTrue(info.getWarehouse_info().getVersion() > 0);
    }

    @Test
    public void businessErrorRunsHandlersThenOnFailedWithTheServersCodeAndMessage() throws Exception {
        List<String> calls = new ArrayList<>();
        IApiErroHandle handler = new IApiErroHandle() {
            @Override public boolean handleError(VipAPIStatus s) { calls.add("handler " + s.getCode()); return true; }
            @Override public boolean isDisposable() { return true; }
        };
        // The handler is registered for code 40001 and reports itself disposable.
        AQueryCallbackUtil.getConfig().registerErrorHandle(40001, handler);
        for (int i = 0; i < 2; i++) {
            int before = calls.size();
            AQueryCallbackUtil.get(failingUrl("/business"), new ServerTimeParams(), ServerTimeResult.class, new VipAPICallback() {
                @Override public void onSuccess(Object data) { calls.add("success"); }
                @Override public void customErrorMessage(VipAPIStatus s) { calls.add("custom " + s.getCode()); }
                @Override public void onFailed(VipAPIStatus s) { calls.add("failed " + s.getCode() + " " + s.getMessage()); }
            });
            // Each round waits for at least two new entries, the custom and failed calls, before
            // the next request.
            assertTrue(Loopers.idleUntil(() -> calls.size() > before + 1, 10_000));
        }
        // the disposable handler ran for the first error only
        assertEquals(List.of("handler 40001", "custom 40001", "failed 40001 bad token",
                "custom 40001", "failed 40001 bad token"), calls);
    }

    @Test
    public void httpErrorAndUnreachableServerReachOnFailed() throws Exception {
        List<Integer> codes = new ArrayList<>();
        VipAPICallback callback = new VipAPICallback() {
            @Override public void onSuccess(Object data) { codes.add(0); }
            @Override public void onFailed(VipAPIStatus s) { codes.add(s.getCode()); }
        };
        AQueryCallbackUtil.get(failingUrl("/any"), new ServerTimeParams(), ServerTimeResult.class, callback);
        assertTrue(Loopers.idleUntil(() -> codes.size() == 1, 10_000));
        // The HTTP 500 reaches onFailed with 500 as its code. The second URL is expected to fail
        // to connect, which reaches onFailed with code -101.
        AQueryCallbackUtil.get("http://127.0.0.1:9/none", new ServerTimeParams(), ServerTimeResult.class, callback);
        assertTrue(Loopers.idleUntil(() -> codes.size() == 2, 10_000));
        assertEquals(500, codes.get(0).intValue());
        assertEquals(-101, codes.get(1).intValue());
    }

    @Test
    public void requestsCarryKeyTimeAndTokenSignedWithTheSecretThatIsNeverSent() {
        VipBaseSecretParam param = new VipBaseSecretParam();
        param.userToken = "tok";
        param.userSecret = "secret";
        ParametersUtils params = new ParametersUtils(param);
        String url = params.getReqURL(BaseConfig.DOMAIN + "/x");
        // The URL carries apiKey, timestamp and the token in plain form.
        assertTrue(url, url.contains("userToken=tok") && url.contains("apiKey=") && url.contains("timestamp="));
        assertFalse(url, url.contains("secret"));
        String sign = params.getHeaderMap().get("Authorization");
        assertNotNull(sign);
        param.userSecret = "other";
        // Changing only the secret changes the Authorization value, so the secret feeds the
        // signature while staying out of the URL.
        assertFalse(sign.equals(new ParametersUtils(param).getHeaderMap().get("Authorization")));
        // With "apiSign" as the second constructor argument, the signature also goes into the URL
        // as the apiSign parameter.
        String signed = new ParametersUtils(param, "apiSign").getReqURL("u");
        assertTrue(signed, signed.contains("apiSign="));
    }
}
