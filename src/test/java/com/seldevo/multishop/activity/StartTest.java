/*
 * Runs SplashActivity under Robolectric and checks which screen it opens next and what it saves,
 * with a ShopServer that is up, altered or stopped. startSplash builds a fresh splash each time
 * and pops the first activity it starts, so calling it twice shows how a second start differs from
 * the first. Local records persist within a test, so the second call runs against whatever the
 * first one saved. tearDown stops any running server and clears the static user.
 */
package com.seldevo.multishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.start.bean.vo.StartInfoVo;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;

import launcher.Host;
import shopserver.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, version check, logging a saved user in again, the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Null when a test has stopped the server itself, so tearDown skips it.
     */
    private ShopServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        MallApplication.user = null;
    }

    private Intent startSplash() {
        Robolectric.setupActivity(SplashActivity.class);
        // Peeking does not consume the start; the wait's result is ignored, so if nothing starts
        // within 20 seconds the returned intent is null.
        Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20000);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void firstStartKeepsTheSplashImageAndOpensTheGuideAndTheNextTheMainScreen() throws Exception {
        server = Host.startServer();
        assertEquals(StartLoadingActivity.class.getName(), startSplash().getComponent().getClassName());
        // the image's answer may come after the guide opens; it is saved all the same
        assertTrue(Host.runUntil(() -> DataSupport.findLast(StartInfoVo.class) != null, 10000));
        // The image path from the server is what gets stored.
        assertEquals("upload/start/splash.png", DataSupport.findLast(StartInfoVo.class).getImgUrl());
        assertEquals(MallIndexActivity.class.getName(), startSplash().getComponent().getClassName());
    }

    @Test
    public void aSavedUserIsLoggedInAgainAndAWrongSavedPasswordShowsTheServersMessage() throws Exception {
        server = Host.startServer();
        UserInfoVo saved = new UserInfoVo();
        saved.setUserName("13800000002");
        saved.setUserPwd("e10adc3949ba59abbe56e057f20f883e");
        saved.save();
        assertEquals(MallIndexActivity.class.getName(), startSplash().getComponent().getClassName());
        // The saved name logs in as user 2, and the server's member name is written back into the
        // local record.
        assertEquals(2, MallApplication.user.getUserId());
        assertEquals("金牌会员", DataSupport.findLast(UserInfoVo.class).getMemberName());

        // The first user row is removed so that the second start reads only the row with the wrong
        // password.
        DataSupport.deleteAll(UserInfoVo.class);
        saved = new UserInfoVo();
        saved.setUserName("13800000002");
        saved.setUserPwd("0000");
        saved.save();
        assertEquals(MallIndexActivity.class.getName(), startSplash().getComponent().getClassName());
        // A refused login still ends at the main screen, with the server's message shown as a
        // toast.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionIsOffered() throws Exception {
        server = Host.startServer();
        // Raising the server's versionNo to 2 makes the app offer a newer version.
        server.data.getAsJsonObject("versionInfo").addProperty("versionNo", 2);
        Robolectric.setupActivity(SplashActivity.class);
        Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        // While the offer dialog is open, 2.5 seconds must pass without any screen being started.
        Host.runFor(2500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheFirstStartOpensTheGuideAndTheNextTheMainScreen() throws Exception {
        server = Host.startServer();
        // With no server answers, the start order must still be the guide first and then the main
        // screen.
        server.stop();
        server = null;
        assertEquals(StartLoadingActivity.class.getName(), startSplash().getComponent().getClassName());
        assertEquals(MallIndexActivity.class.getName(), startSplash().getComponent().getClassName());
    }
}
