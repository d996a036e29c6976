/*
 * Stub shop server (see ShopServer): the start's actions, the splash image, the version check and
 * the login with a user's name and MD5 password.
 */
package shopserver;

import com.google.gson.JsonObject;

import java.util.Map;

class StartActions {

    static void register(final ShopServer server) {
        server.on("shopServer/site/start/selectStartInfo.action", params -> server.data.get("startInfo"));
        server.on("shopServer/site/version/selectVersionInfo.action", params -> server.data.get("versionInfo"));
        server.on("shopServer/site/user/userLogin.action", params -> login(server, params));
    }

    /** The user whose name and MD5 password match, or the server's refusal. */
    static JsonObject login(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject user = server.find("users", "userName", ShopServer.param(params, "userInfo.userName"));
        if (user == null || !user.get("userPwd").getAsString().equalsIgnoreCase(ShopServer.param(params, "userInfo.userPwd"))) {
            throw new ShopServer.Refusal(402, "用户名或密码错误");
        }
        return user;
    }
}
