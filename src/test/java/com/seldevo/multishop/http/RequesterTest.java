/*
 * Tests how Requester routes each response to its helper by pointing it, through the system
 * property shop.server, at a JDK HttpServer on a free local port that answers any path with the
 * current envelope. request sends GET_VERSION_INFO with a RecordingHelper, then alternates short
 * sleeps with draining the main looper until "completed" is logged or ten seconds pass. It returns
 * the ordered log of helper calls. Each test compares that log with an exact sequence, so both
 * which calls happen and their order are checked.
 */
package com.seldevo.multishop.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.seldevo.multishop.activity.base.helper.BaseHelper;
import com.seldevo.multishop.bean.version.bean.vo.VersionInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.http.request.Requester;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The response handler chain as the Requester builds it, through real requests to a local server
 * that answers each test's envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class RequesterTest {
    /**
     * Bound to port 0, so the OS picks a free port, which setUp then puts into shop.server.
     */
    private HttpServer server;
    /**
     * volatile because the test thread writes it and the server's handler thread reads it.
     */
    private volatile String answer;
    private Activity activity;
    /**
     * One log shared by every RecordingHelper; request clears it before each send.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Set before any Requester is built and cleared in tearDown, so each test talks only to
        // its own server.
        System.setProperty("shop.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("shop.server");
    }

    private List<String> request(String envelope) throws InterruptedException {
        answer = envelope;
        calls.clear();
        // The request is sent once, with a fresh helper that writes into the shared log.
        new Requester(new RecordingHelper()).sendPostRequest(RequestAction.GET_VERSION_INFO);
        long end = System.currentTimeMillis() + 10000;
        // Responses reach the helper through the main looper, so idle() has to run the posted
        // work. If "completed" never arrives, the partial log is returned and the assertion fails
        // showing it.
        while (!calls.contains("completed") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return calls;
    }

    @Test
    public void successParsesTheObjectIntoTheActionsClass() throws Exception {
        List<String> calls = request("{\"statusCode\":200,\"object\":{\"versionNo\":7}}");
        // Status 200 parses the object into the action's class, so versionNo 7 reaches
        // onRequestSuccess, after loadSuccess and before completed.
        assertEquals("[loadSuccess, success 7, completed]", calls.toString());
    }

    @Test
    public void notMoreDataSetsTheLastPageAndShowsTheServersHint() throws Exception {
        // Status 201 marks the last page and enables the no-more hint. The hint text is set only
        // when the envelope has a message, and 201 is still reported as a failure.
        assertEquals("[maxPage true, noMoreHint, hint 到底了, loadSuccess, failure 201, completed]",
                request("{\"statusCode\":201,\"message\":\"到底了\"}").toString());
        assertEquals("[maxPage true, noMoreHint, loadSuccess, failure 201, completed]",
                request("{\"statusCode\":201}").toString());
    }

    @Test
    public void serverBusyAndServerErrorSaySoOnTheNetworkPage() throws Exception {
        // 300 and 500 give the same busy toast and network failure page, and the server's message
        // "x" is not shown.
        for (int code : new int[]{300, 500}) {
            assertEquals("[toast 服务器繁忙，请稍后再试, networkFailure, failure " + code + ", completed]",
                    request("{\"statusCode\":" + code + ",\"message\":\"x\"}").toString());
        }
    }

    @Test
    public void noAnswerWhileOfflineIsANetworkError() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the server stopped, the request fails with status code 0 and
        // the network-error toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop(0);
        assertEquals("[toast 网络连接失败，请检查网络, networkFailure, failure 0, completed]",
                request("").toString());
    }

    @Test
    public void anotherCodeShowsTheServersMessage() throws Exception {
        // Any other code, such as 402, shows the server's message both as a toast and as the
        // load-failure text.
        assertEquals("[toast 密码错误, loadFailure 密码错误, failure 402, completed]",
                request("{\"statusCode\":402,\"message\":\"密码错误\"}").toString());
    }

    /** Records what the chain and the Requester ask of the screen. */
    private class RecordingHelper implements BaseHelper {
        @Override public Activity getActivity() { return activity; }
        @Override public String getResourceString(int resId) { return activity.getString(resId); }
        @Override public void showShortToast(String message) { calls.add("toast " + message); }
        @Override public void emptyLoading() { calls.add("loading"); }
        @Override public void emptyLoadSuccess() { calls.add("loadSuccess"); }
        /**
         * Only the message is logged; the retry listener is ignored.
         */
        @Override public void emptyLoadFailure(String message, View.OnClickListener l) { calls.add("loadFailure " + message); }
        @Override public void emptyLoadFailureForNetwork() { calls.add("networkFailure"); }
        @Override public void setIsMaxPage(boolean isMaxPage) { calls.add("maxPage " + isMaxPage); }
        @Override public void enableNoMoreHint() { calls.add("noMoreHint"); }
        @Override public void setNoMoreHint(String hint) { calls.add("hint " + hint); }
        /**
         * The cast holds because GET_VERSION_INFO parses its result into a VersionInfoVo.
         */
        @Override public void onRequestSuccess(ResponseSuccess s) {
            calls.add("success " + ((VersionInfoVo) s.getResultContent()).getVersionNo());
        }
        @Override public void onRequestFailure(ResponseFailure f) { calls.add("failure " + f.getStatusCode()); }
        @Override public void onRequestCompleted(ResponseComplete c) { calls.add("completed"); }
    }
}
