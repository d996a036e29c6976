/*
 * Robolectric tests that drive the account screens against a local ShopServer started through
 * Host: login, registration, password change, the agreement page, third-party binding and the team
 * list. Screens are filled by setting EditText text and clicking buttons. Asynchronous answers are
 * awaited with Host.runUntil on toasts, MallApplication.user or the activity finishing, with a
 * 20000 limit. SMS codes are read back from the server's smsCodes list, and outcomes are checked
 * both in the app (MallApplication.user, the LitePal-stored UserInfoVo) and in the server's data.
 * tearDown stops the server and clears the static user, so no login leaks from one test into the
 * next.
 */
package com.seldevo.multishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.seldevo.multishop.R;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.utils.MD5Utils;

import launcher.Host;
import shopserver.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The account: log in, register with the server's code, change the password, the user agreement,
 * binding a third-party sign-in, the team list.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ShopServer server;

    @After
    public void tearDown() {
        // theTeamListShowsThePlaceholderAvatar starts no server, so server can be null here.
        if (server != null) {
            server.stop();
        }
        // The user is static on MallApplication and would outlive this test otherwise.
        MallApplication.user = null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The password box's own input field. */
    private static void typePwd(Activity activity, int boxId, String pwd) {
        ((EditText) activity.findViewById(boxId).findViewById(R.id.et_custom_pwd_input)).setText(pwd);
    }

    /**
     * Compares only the latest toast, so it matches once the screen's newest toast reads text.
     */
    private static boolean toastUntil(String text) {
        return Host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    /**
     * Builds a fresh login screen on each call and returns right after the click; callers do their
     * own waiting.
     */
    private static void logIn(String phone, String pwd) {
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        type(login, R.id.et_user_login_username, phone);
        typePwd(login, R.id.et_user_login_pwd, pwd);
        login.findViewById(R.id.btn_user_center_doLogin).performClick();
    }

    /** The code the server "sent" to the phone. */
    private String sentCode(String phone) {
        // The first entry for the phone wins; null means the server stored no code for it.
        for (JsonElement sms : server.list("smsCodes")) {
            if (sms.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return sms.getAsJsonObject().get("code").getAsString();
            }
        }
        return null;
    }

    /** Asks for a code on a register-like screen and waits until the screen has the answer. */
    private String requestCode(Activity activity, String phone) {
        activity.findViewById(R.id.btn_user_register_getIdCode).performClick();
        // String.valueOf turns a missing toast into "null", so startsWith cannot throw before any
        // toast appears; waiting for this toast means the server has stored the code before
        // sentCode reads it.
        assertTrue(Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"), 20000));
        return sentCode(phone);
    }

    @Test
    public void aLoginWithTheRightPasswordKeepsTheUserAndAWrongOneShowsTheServersMessage() throws Exception {
        server = Host.startServer();
        // An empty phone is refused on the screen itself, so the toast is there without waiting.
        logIn("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        logIn("13800000001", "000000");
        assertTrue(toastUntil("用户名或密码错误"));
        assertNull(MallApplication.user);
        assertNull(DataSupport.findLast(UserInfoVo.class));

        // The server's data is expected to hold this phone with password 123456 as user 1.
        logIn("13800000001", "123456");
        assertTrue(Host.runUntil(() -> MallApplication.user != null, 20000));
        assertEquals(1, MallApplication.user.getUserId());
        assertEquals("13800000001", DataSupport.findLast(UserInfoVo.class).getUserName());
    }

    @Test
    public void registeringWithTheServersCodeMakesAUserWhoCanLogInAndAWrongCodeIsRefused() throws Exception {
        server = Host.startServer();
        UserRegisterActivity register = Robolectric.setupActivity(UserRegisterActivity.class);
        type(register, R.id.et_user_register_tel, "13900000009");
        String code = requestCode(register, "13900000009");
        typePwd(register, R.id.et_user_register_pwd, "654321");
        ((CheckBox) register.findViewById(R.id.cb_user_register_protocol)).setChecked(true);

        // Picks a code that differs from the real one: a sent code of 000000 gets 111111, any
        // other gets 000000.
        type(register, R.id.et_user_register_idCode, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.btn_user_register_confirm).performClick();
        assertTrue(toastUntil("验证码错误"));
        // The refused attempt must leave no user for this phone on the server.
        assertNull(server.find("users", "userName", "13900000009"));

        type(register, R.id.et_user_register_idCode, code);
        register.findViewById(R.id.btn_user_register_confirm).performClick();
        // The register screen finishes on success; logging in with the new phone and password
        // proves the account exists.
        assertTrue(Host.runUntil(register::isFinishing, 20000));
        logIn("13900000009", "654321");
        assertTrue(Host.runUntil(() -> MallApplication.user != null, 20000));
        assertEquals("13900000009", MallApplication.user.getUserName());
    }

    @Test
    public void changingThePasswordMakesTheOldOneFail() throws Exception {
        server = Host.startServer();
        logIn("13800000002", "123456");
        assertTrue(Host.runUntil(() -> MallApplication.user != null, 20000));

        // The password-change screen reuses the register screen's view ids, so requestCode works
        // on it unchanged.
        UserModifyPwdActivity modify = Robolectric.setupActivity(UserModifyPwdActivity.class);
        type(modify, R.id.et_user_register_idCode, requestCode(modify, "13800000002"));
        typePwd(modify, R.id.et_user_register_pwd, "abcdef");
        modify.findViewById(R.id.btn_user_register_confirm).performClick();
        assertTrue(Host.runUntil(modify::isFinishing, 20000));
        // After the change the user is logged out, the stored password is the MD5 of the new one,
        // and the login screen is started next.
        assertNull(MallApplication.user);
        assertEquals(MD5Utils.MD5("abcdef"), DataSupport.findLast(UserInfoVo.class).getUserPwd());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

        // The old password must now be refused and leave nobody logged in.
        logIn("13800000002", "123456");
        assertTrue(toastUntil("用户名或密码错误"));
        assertNull(MallApplication.user);
        logIn("13800000002", "abcdef");
        assertTrue(Host.runUntil(() -> MallApplication.user != null, 20000));
    }

    @Test
    public void theUserAgreementIsTheShopServersPage() throws Exception {
        server = Host.startServer();
        UserRegisterActivity register = Robolectric.setupActivity(UserRegisterActivity.class);
        register.findViewById(R.id.tv_user_register_protocol).performClick();
        // The protocol link starts the agreement screen for a result; the test builds that screen
        // from the same intent.
        Intent intent = shadowOf(register).getNextStartedActivityForResult().intent;
        UserXieyiActivity agreement = Robolectric.buildActivity(UserXieyiActivity.class, intent).setup().get();
        String url = shadowOf((WebView) agreement.findViewById(R.id.user_xieyi_web)).getLastLoadedUrl();
        // Only the prefix is checked, so any query the screen appends is allowed.
        assertTrue(url, url.startsWith(server.url() + "seldevoShop/site/about/selectuserPaperConfigInfo.action"));
    }

    @Test
    public void bindingAThirdPartySignInShowsTheServersAnswersAndLogsIn() throws Exception {
        server = Host.startServer();
        // Extras as a QQ sign-in would give them: openId qq-7 and loginType 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserThridRegisterActivity.class)
                .putExtra("openId", "qq-7").putExtra("loginType", 1);
        UserThridRegisterActivity bind = Robolectric.buildActivity(UserThridRegisterActivity.class, intent).setup().get();
        type(bind, R.id.et_user_register_tel, "13800000001");
        type(bind, R.id.et_user_register_idCode, requestCode(bind, "13800000001"));
        typePwd(bind, R.id.et_user_register_pwd, "123456");
        bind.findViewById(R.id.btn_user_register_confirm).performClick();
        assertTrue(toastUntil("绑定成功"));
        assertTrue(Host.runUntil(() -> MallApplication.user != null, 20000));
        // Binding to an existing phone stores the openId on that server user, user 1.
        assertEquals("qq-7", server.find("users", "userId", "1").get("openId").getAsString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theTeamListShowsThePlaceholderAvatar() {
        UserTeamActivity team = Robolectric.setupActivity(UserTeamActivity.class);
        ImageView avatar = (ImageView) ((ExpandableListView) team.findViewById(R.id.expandableListView))
                .getChildAt(0).findViewById(R.id.team_item_img);
        // The placeholder is recognised by its center pixel alone.
        int placeholder = center(BitmapFactory.decodeResource(team.getResources(), R.drawable.ic_default_user_head));
        // Waits until the row's drawable is a bitmap whose center pixel matches the placeholder's.
        assertTrue(Host.runUntil(() -> avatar.getDrawable() instanceof BitmapDrawable
                && center(((BitmapDrawable) avatar.getDrawable()).getBitmap()) == placeholder, 20000));
    }

    /**
     * For a 100 x 80 bitmap this reads the pixel at (50, 40).
     */
    private static int center(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
