/*
 * Stub shop server (see ShopServer): the account's actions. Verification codes are made here and
 * kept in the state ("smsCodes", one per phone and purpose; the "SMS" is printed) and must match;
 * registering adds a user who can then log in, a reset or changed password replaces the old one;
 * third-party login finds the user bound to the platform's openId; the user agreement page.
 */
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

class AccountActions {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(final ShopServer server) {
        String user = "shopServer/site/user/";
        server.on(user + "sendYzmForReg.action", params -> sendCode(server, params, "register", false));
        server.on(user + "sendYzmForFindPwd.action", params -> sendCode(server, params, "findPwd", true));
        server.on(user + "sendYzmForUpdatePwd.action", params -> sendCode(server, params, "updatePwd", true));
        server.on(user + "sendYzmForThird.action", params -> sendCode(server, params, "third", true));
        server.on(user + "userRegist.action", params -> registerUser(server, params));
        server.on(user + "dealerRegist.action", params -> registerDealer(server, params));
        server.on(user + "findUserPwd.action", params -> changePwd(server, params, "findPwd", "密码已重置，请登录"));
        server.on(user + "updateUserPwd.action", params -> changePwd(server, params, "updatePwd", "密码修改成功，请重新登录"));
        server.on(user + "userLoginByThird.action", params -> loginByThird(server, params));
        server.on(user + "updateUserOpenIdForThird.action", params -> bindThird(server, params));
        server.on("seldevoShop/site/about/selectuserPaperConfigInfo.action", params -> {
            JsonObject paper = server.data.getAsJsonObject("userPaper");
            return new ShopServer.Page("<html><head><title>" + paper.get("title").getAsString() + "</title></head><body>"
                    + paper.get("content").getAsString() + "</body></html>");
        });
    }

    /** A new code for the phone and purpose (replacing an earlier one), "sent" by printing it. */
    static String sendCode(ShopServer server, Map<String, String> params, String purpose, boolean mustExist) throws ShopServer.Refusal {
        String phone = ShopServer.param(params, "userInfo.userName");
        if (!phone.matches("1\\d{10}")) {
            throw new ShopServer.Refusal(402, "手机号格式不正确");
        }
        boolean exists = server.find("users", "userName", phone) != null;
        if (mustExist && !exists) {
            throw new ShopServer.Refusal(402, "该手机号未注册");
        }
        if (!mustExist && exists) {
            throw new ShopServer.Refusal(402, "该手机号已注册");
        }
        removeCode(server, phone, purpose);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("purpose", purpose);
        sms.addProperty("code", code);
        server.list("smsCodes").add(sms);
        System.out.println("[sms] " + phone + " (" + purpose + "): " + code);
        return "验证码已发送至 " + phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The code sent to the phone for the purpose must match; it is used up then. */
    static void checkCode(ShopServer server, Map<String, String> params, String phone, String purpose) throws ShopServer.Refusal {
        String code = ShopServer.param(params, "userInfo.yzm");
        for (JsonElement element : server.list("smsCodes")) {
            JsonObject sms = element.getAsJsonObject();
            if (sms.get("phone").getAsString().equals(phone) && sms.get("purpose").getAsString().equals(purpose)
                    && sms.get("code").getAsString().equals(code)) {
                removeCode(server, phone, purpose);
                return;
            }
        }
        throw new ShopServer.Refusal(402, "验证码错误");
    }

    private static void removeCode(ShopServer server, String phone, String purpose) {
        for (Iterator<JsonElement> it = server.list("smsCodes").iterator(); it.hasNext(); ) {
            JsonObject sms = it.next().getAsJsonObject();
            if (sms.get("phone").getAsString().equals(phone) && sms.get("purpose").getAsString().equals(purpose)) {
                it.remove();
            }
        }
    }

    static String registerUser(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        String phone = ShopServer.param(params, "userInfo.userName");
        String pwd = ShopServer.param(params, "userInfo.userPwd");
        if (server.find("users", "userName", phone) != null) {
            throw new ShopServer.Refusal(402, "该手机号已注册");
        }
        String tuijian = params.get("userInfo.tuijianren");
        if (tuijian != null && !tuijian.isEmpty() && server.find("users", "userName", tuijian) == null) {
            throw new ShopServer.Refusal(402, "推荐人不存在");
        }
        checkCode(server, params, phone, "register");
        int userId = 0;
        for (JsonElement element : server.list("users")) {
            userId = Math.max(userId, element.getAsJsonObject().get("userId").getAsInt());
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", userId + 1);
        user.addProperty("userName", phone);
        user.addProperty("userPwd", pwd);
        user.addProperty("userAvatar", params.getOrDefault("userInfo.userAvatar", ""));
        user.addProperty("memberName", "普通会员");
        user.addProperty("memberDis", 0);
        user.addProperty("userMoney", 0.0);
        user.addProperty("payPwd", "");
        if (tuijian != null && !tuijian.isEmpty()) {
            user.addProperty("tuijianren", tuijian);
        }
        if (params.containsKey("userInfo.openId")) {
            user.addProperty("openId", params.get("userInfo.openId"));
            user.addProperty("userPlat", params.get("userInfo.userPlat"));
        }
        server.list("users").add(user);
        return "注册成功，请登录";
    }

    /** A merchant's application, kept for review. */
    static String registerDealer(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        String phone = ShopServer.param(params, "userInfo.userName");
        String pwd = ShopServer.param(params, "userInfo.userPwd");
        String dianpuName = ShopServer.param(params, "dianpuInfo.dianpuName");
        if (server.find("dealerApplies", "userName", phone) != null) {
            throw new ShopServer.Refusal(402, "该手机号已提交过入驻申请");
        }
        checkCode(server, params, phone, "register");
        JsonObject apply = new JsonObject();
        apply.addProperty("userName", phone);
        apply.addProperty("userPwd", pwd);
        apply.addProperty("dianpuName", dianpuName);
        apply.addProperty("state", "待审核");
        server.list("dealerApplies").add(apply);
        return "申请已提交，请等待审核";
    }

    static String changePwd(ShopServer server, Map<String, String> params, String purpose, String done) throws ShopServer.Refusal {
        String phone = ShopServer.param(params, "userInfo.userName");
        String pwd = ShopServer.param(params, "userInfo.userPwd");
        JsonObject user = server.find("users", "userName", phone);
        if (user == null) {
            throw new ShopServer.Refusal(402, "该手机号未注册");
        }
        checkCode(server, params, phone, purpose);
        user.addProperty("userPwd", pwd);
        return done;
    }

    /** The user bound to the platform's openId; 201 when none is (the app then offers to bind). */
    static JsonObject loginByThird(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        String openId = ShopServer.param(params, "userInfo.openId");
        String plat = ShopServer.param(params, "userInfo.userPlat");
        for (JsonElement element : server.list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.has("openId") && user.get("openId").getAsString().equals(openId)
                    && user.get("userPlat").getAsString().equals(plat)) {
                return user;
            }
        }
        throw new ShopServer.Refusal(201, "该平台暂未绑定账号");
    }

    /** Binds the platform's openId to an existing user whose password matches. */
    static String bindThird(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        String phone = ShopServer.param(params, "userInfo.userName");
        String openId = ShopServer.param(params, "userInfo.openId");
        String plat = ShopServer.param(params, "userInfo.userPlat");
        JsonObject user = server.find("users", "userName", phone);
        if (user == null || !user.get("userPwd").getAsString().equalsIgnoreCase(ShopServer.param(params, "userInfo.userPwd"))) {
            throw new ShopServer.Refusal(402, "用户名或密码错误");
        }
        checkCode(server, params, phone, "third");
        user.addProperty("openId", openId);
        user.addProperty("userPlat", plat);
        return "绑定成功";
    }
}
