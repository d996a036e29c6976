package com.seldevo.multishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

/** The account: log in, register with the server's code, change the password. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private ShopServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        MallApplication.user = null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The password box's own input field. */
    private static void typePwd(Activity activity, int boxId, String pwd) {
        ((EditText) activity.findViewById(boxId).findViewById(R.id.et_custom_pwd_input)).setText(pwd);
    }

    private static boolean toastUntil(String text) {
        return Host.runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    private static void logIn(String phone, String pwd) {
        UserLoginActivity login = Robolectric.setupActivity(UserLoginActivity.class);
        type(login, R.id.et_user_login_username, phone);
        typePwd(login, R.id.et_user_login_pwd, pwd);
        login.findViewById(R.id.btn_user_center_doLogin).performClick();
    }

    /** The code the server "sent" to the phone. */
    private String sentCode(String phone) {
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
        assertTrue(Host.runUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"), 20000));
        return sentCode(phone);
    }

    @Test
    public void aLoginWithTheRightPasswordKeepsTheUserAndAWrongOneShowsTheServersMessage() throws Exception {
        server = Host.startServer();
        logIn("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        logIn("13800000001", "000000");
        assertTrue(toastUntil("用户名或密码错误"));
        assertNull(MallApplication.user);
        assertNull(DataSupport.findLast(UserInfoVo.class));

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

        type(register, R.id.et_user_register_idCode, code.equals("000000") ? "111111" : "000000");
        register.findViewById(R.id.btn_user_register_confirm).performClick();
        assertTrue(toastUntil("验证码错误"));
        assertNull(server.find("users", "userName", "13900000009"));

        type(register, R.id.et_user_register_idCode, code);
        register.findViewById(R.id.btn_user_register_confirm).performClick();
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

        UserModifyPwdActivity modify = Robolectric.setupActivity(UserModifyPwdActivity.class);
        type(modify, R.id.et_user_register_idCode, requestCode(modify, "13800000002"));
        typePwd(modify, R.id.et_user_register_pwd, "abcdef");
        modify.findViewById(R.id.btn_user_register_confirm).performClick();
        assertTrue(Host.runUntil(modify::isFinishing, 20000));
        assertNull(MallApplication.user);
        assertEquals(MD5Utils.MD5("abcdef"), DataSupport.findLast(UserInfoVo.class).getUserPwd());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

        logIn("13800000002", "123456");
        assertTrue(toastUntil("用户名或密码错误"));
        assertNull(MallApplication.user);
        logIn("13800000002", "abcdef");
        assertTrue(Host.runUntil(() -> MallApplication.user != null, 20000));
    }
}
