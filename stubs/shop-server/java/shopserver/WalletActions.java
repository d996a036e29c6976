/*
 * Stub shop server (see ShopServer): the wallet and the user's lists. Balance and points with their
 * records (paged), recharge orders, withdrawal to an account with the pay password, the pay
 * password itself (set or changed with a verification code), the withdrawal accounts, favourite
 * commodities and shops, and coupons (mine, usable for an order total, the square, taking one).
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;

class WalletActions {

    static final int PAGE_SIZE = 10;
    private static final Random RANDOM = new Random();

    static void register(final ShopServer server) {
        // 余额、积分及其记录
        server.on("shopServer/site/integral/selectUserMoneyRecord.action", params -> {
            JsonObject user = user(server, params.get("userId"));
            JsonObject answer = new JsonObject();
            answer.add("userMoney", user.get("userMoney"));
            answer.add("userMoneyRecordList", firstPageOrMore(ofUser(server.list("userMoneyRecords"), user), params));
            return answer;
        });
        server.on("shopServer/site/integral/selectUserIntegralRecord.action", params -> {
            JsonObject user = user(server, params.get("userId"));
            JsonObject answer = new JsonObject();
            answer.add("userIntegral", user.has("userIntegral") ? user.get("userIntegral") : null);
            answer.add("userIntegralRecordList", firstPageOrMore(ofUser(server.list("userIntegralRecords"), user), params));
            return answer;
        });

        // 支付密码
        server.on("shopServer/site/user/selectUserPayPwdIsExist.action",
                params -> hasPayPwd(user(server, params.get("userInfo.userId"))) ? "YES" : "NO");
        server.on("shopServer/site/user/sendYzmForSetPayPwd.action", params -> sendCode(server, params, false));
        server.on("shopServer/site/user/sendYzmForUpdatePayPwd.action", params -> sendCode(server, params, true));
        server.on("shopServer/site/user/updateUserInfoForpayPwd.action", params -> savePayPwd(server, params, false));
        server.on("shopServer/site/user/updateUserPayPwd.action", params -> savePayPwd(server, params, true));

        // 充值、提现
        server.on("shopServer/site/user/insertUserMoneyInInfo.action", params -> recharge(server, params));
        server.on("shopServer/site/user/insertUserMoneyOut.action", params -> withdraw(server, params));

        // 提现账户
        server.on("shopServer/site/useraccount/selectUserAccountList.action",
                params -> ofUser(server.list("userAccounts"), user(server, params.get("userAccount.userId"))));
        server.on("shopServer/site/useraccount/insertUserAccount.action", params -> insertAccount(server, params));
        server.on("shopServer/site/useraccount/delUserAccount.action", params -> {
            JsonObject user = user(server, params.get("userAccount.userId"));
            remove(server.list("userAccounts"), user, "accountId", ShopServer.param(params, "userAccount.accountId"), "提现账户不存在");
            return "删除成功";
        });

        // 收藏
        server.on("shopServer/site/shopcollection/selectShopCollection.action", params -> ShopServer.page(
                ofUser(server.list("shopCollections"), user(server, params.get("shopCollection.userId"))), params, PAGE_SIZE));
        server.on("shopServer/site/shopcollection/deleteShopCollection.action", params -> {
            JsonObject user = user(server, params.get("shopCollection.userId"));
            remove(server.list("shopCollections"), user, "shopId", ShopServer.param(params, "shopCollection.shopId"), "没有收藏该商品");
            return "已取消收藏";
        });
        server.on("shopServer/site/dianpu/selectDianpuCollection.action", params -> ShopServer.page(
                ofUser(server.list("dianpuCollections"), user(server, params.get("dianpuCollection.userId"))), params, PAGE_SIZE));

        // 优惠券
        server.on("shopServer/site/coupons/selectCouponsRecordInfoList.action", params -> ShopServer.page(
                ofUser(server.list("couponsRecords"), user(server, params.get("couponsRecordInfo.userId"))), params, PAGE_SIZE));
        server.on("shopServer/site/coupons/selectUserUsdCouponsList.action", params -> {
            JsonObject user = user(server, params.get("couponsRecordInfo.userId"));
            double total = Double.parseDouble(ShopServer.param(params, "couponsRecordInfo.totalPrice"));
            JsonArray usable = new JsonArray();
            for (JsonElement element : ofUser(server.list("couponsRecords"), user)) {
                JsonObject record = element.getAsJsonObject();
                if (record.get("isUsed").getAsInt() == 0 && record.get("fullMoney").getAsDouble() <= total) {
                    usable.add(record);
                }
            }
            return ShopServer.page(usable, params, PAGE_SIZE);
        });
        server.on("shopServer/site/coupons/selectCouponsInfoList.action",
                params -> ShopServer.page(server.list("coupons"), params, PAGE_SIZE));
        server.on("shopServer/site/coupons/insertCouponsRecordInfo.action", params -> takeCoupon(server, params));
    }

    //------------------------------------------------用户------------------------------------------------

    /** The user with this id, or the refusal. */
    static JsonObject user(ShopServer server, String userId) throws ShopServer.Refusal {
        JsonObject user = userId == null ? null : server.find("users", "userId", userId);
        if (user == null) {
            throw new ShopServer.Refusal(402, "用户不存在");
        }
        return user;
    }

    /** The elements of a state array that belong to the user, in their order. */
    static JsonArray ofUser(JsonArray all, JsonObject user) {
        JsonArray mine = new JsonArray();
        for (JsonElement element : all) {
            if (element.getAsJsonObject().get("userId").getAsInt() == user.get("userId").getAsInt()) {
                mine.add(element);
            }
        }
        return mine;
    }

    /** The first page is answered even when empty (it carries the balance); later ones answer 201 past the end. */
    private static JsonArray firstPageOrMore(JsonArray all, Map<String, String> params) throws ShopServer.Refusal {
        if (all.size() == 0 && (!params.containsKey("pageNum") || "1".equals(params.get("pageNum")))) {
            return all;
        }
        return ShopServer.page(all, params, PAGE_SIZE);
    }

    /** Removes the user's element whose field has this value, or refuses. */
    private static void remove(JsonArray all, JsonObject user, String field, String value, String notFound) throws ShopServer.Refusal {
        for (int i = 0; i < all.size(); i++) {
            JsonObject object = all.get(i).getAsJsonObject();
            if (object.get("userId").getAsInt() == user.get("userId").getAsInt() && object.get(field).getAsString().equals(value)) {
                all.remove(i);
                return;
            }
        }
        throw new ShopServer.Refusal(402, notFound);
    }

    private static int nextId(JsonArray all, String field) {
        int max = 0;
        for (JsonElement element : all) {
            max = Math.max(max, element.getAsJsonObject().get(field).getAsInt());
        }
        return max + 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static double money(double value) {
        return Math.round(value * 100) / 100.0;
    }

    //------------------------------------------------支付密码------------------------------------------------

    static boolean hasPayPwd(JsonObject user) {
        return user.has("payPwd") && !user.get("payPwd").isJsonNull() && !user.get("payPwd").getAsString().isEmpty();
    }

    /** The code that would go out by SMS is kept in payPwdCodes under the user's id. */
    private static String sendCode(ShopServer server, Map<String, String> params, boolean update) throws ShopServer.Refusal {
        JsonObject user = user(server, params.get("userInfo.userId"));
        checkPayPwdState(user, update);
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        if (!server.data.has("payPwdCodes")) {
            server.data.add("payPwdCodes", new JsonObject());
        }
        server.data.getAsJsonObject("payPwdCodes").addProperty(user.get("userId").getAsString(), code);
        String phone = user.get("userName").getAsString();
        return "验证码已发送至" + (phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
    }

    private static String savePayPwd(ShopServer server, Map<String, String> params, boolean update) throws ShopServer.Refusal {
        JsonObject user = user(server, params.get("userInfo.userId"));
        checkPayPwdState(user, update);
        String code = ShopServer.param(params, "userInfo.yzm");
        String payPwd = ShopServer.param(params, "userInfo.payPwd");
        JsonObject codes = server.data.getAsJsonObject("payPwdCodes");
        String userId = user.get("userId").getAsString();
        if (codes == null || !codes.has(userId) || !codes.get(userId).getAsString().equals(code)) {
            throw new ShopServer.Refusal(402, "验证码错误");
        }
        if (!payPwd.matches("\\d{6}")) {
            throw new ShopServer.Refusal(402, "支付密码须为6位数字");
        }
        codes.remove(userId);
        user.addProperty("payPwd", payPwd);
        return update ? "支付密码修改成功" : "支付密码设置成功";
    }

    private static void checkPayPwdState(JsonObject user, boolean update) throws ShopServer.Refusal {
        if (update && !hasPayPwd(user)) {
            throw new ShopServer.Refusal(402, "尚未设置支付密码");
        }
        if (!update && hasPayPwd(user)) {
            throw new ShopServer.Refusal(402, "已设置支付密码，请修改支付密码");
        }
    }

    //------------------------------------------------充值、提现------------------------------------------------

    /** A recharge order waiting for its online payment; the balance changes only once it is paid. */
    private static JsonObject recharge(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject user = user(server, params.get("userMoneyIn.userId"));
        double amount = Double.parseDouble(ShopServer.param(params, "userMoneyIn.moneyIn"));
        if (amount <= 0) {
            throw new ShopServer.Refusal(402, "充值金额须大于0");
        }
        JsonArray moneyIns = server.list("userMoneyIns");
        JsonObject order = new JsonObject();
        order.addProperty("moneyInId", nextId(moneyIns, "moneyInId"));
        order.addProperty("orderNo", "CZ" + System.currentTimeMillis() + user.get("userId").getAsInt());
        order.addProperty("userId", user.get("userId").getAsInt());
        order.addProperty("money", money(amount));
        order.addProperty("pay_from", "recharge");
        order.addProperty("payState", 0);
        order.addProperty("createTime", now());
        moneyIns.add(order);
        return order;
    }

    private static String withdraw(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject user = user(server, params.get("userMoneyOut.userId"));
        double amount = Double.parseDouble(ShopServer.param(params, "userMoneyOut.moneyOut"));
        String accountId = ShopServer.param(params, "userMoneyOut.accountId");
        if (!hasPayPwd(user)) {
            throw new ShopServer.Refusal(402, "请先设置支付密码");
        }
        if (!user.get("payPwd").getAsString().equals(params.get("userMoneyOut.payPwd"))) {
            throw new ShopServer.Refusal(402, "支付密码错误");
        }
        JsonObject account = null;
        for (JsonElement element : ofUser(server.list("userAccounts"), user)) {
            if (element.getAsJsonObject().get("accountId").getAsString().equals(accountId)) {
                account = element.getAsJsonObject();
            }
        }
        if (account == null) {
            throw new ShopServer.Refusal(402, "提现账户不存在");
        }
        double balance = user.get("userMoney").getAsDouble();
        if (amount <= 0) {
            throw new ShopServer.Refusal(402, "提现金额须大于0");
        }
        if (amount > balance) {
            throw new ShopServer.Refusal(402, "余额不足");
        }
        user.addProperty("userMoney", money(balance - amount));
        JsonObject record = new JsonObject();
        record.addProperty("userId", user.get("userId").getAsInt());
        record.addProperty("recordType", 1);
        record.addProperty("recordWhy", "提现至" + account.get("accountOrg").getAsString() + ":" + account.get("accountCard").getAsString());
        record.addProperty("recordMoney", money(amount));
        record.addProperty("createTime", now());
        // 最新的记录在前
        JsonArray records = server.list("userMoneyRecords");
        JsonArray updated = new JsonArray();
        updated.add(record);
        updated.addAll(records);
        server.data.add("userMoneyRecords", updated);
        return "提现申请已提交";
    }

    private static String insertAccount(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject user = user(server, params.get("userAccount.userId"));
        String org = ShopServer.param(params, "userAccount.accountOrg").trim();
        String card = ShopServer.param(params, "userAccount.accountCard").trim();
        JsonArray accounts = server.list("userAccounts");
        for (JsonElement element : ofUser(accounts, user)) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("accountOrg").getAsString().equals(org) && account.get("accountCard").getAsString().equals(card)) {
                throw new ShopServer.Refusal(402, "该账户已添加");
            }
        }
        JsonObject account = new JsonObject();
        account.addProperty("accountId", nextId(accounts, "accountId"));
        account.addProperty("userId", user.get("userId").getAsInt());
        account.addProperty("accountOrg", org);
        account.addProperty("accountCard", card);
        accounts.add(account);
        return "添加成功";
    }

    //------------------------------------------------优惠券------------------------------------------------

    private static String takeCoupon(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject user = user(server, params.get("couponsRecordInfo.userId"));
        String couponsId = ShopServer.param(params, "couponsRecordInfo.couponsId");
        JsonObject coupon = server.find("coupons", "couponsId", couponsId);
        if (coupon == null) {
            throw new ShopServer.Refusal(402, "优惠券不存在");
        }
        JsonArray records = server.list("couponsRecords");
        for (JsonElement element : ofUser(records, user)) {
            if (element.getAsJsonObject().get("couponsId").getAsString().equals(couponsId)) {
                throw new ShopServer.Refusal(402, "您已领取过该优惠券");
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("recordId", nextId(records, "recordId"));
        record.addProperty("userId", user.get("userId").getAsInt());
        record.addProperty("couponsId", coupon.get("couponsId").getAsInt());
        record.addProperty("couponsName", coupon.get("couponsName").getAsString());
        record.addProperty("money", coupon.get("money").getAsDouble());
        record.addProperty("fullMoney", coupon.get("fullMoney").getAsDouble());
        record.addProperty("isUsed", 0);
        // 新领取的排在前面
        JsonArray updated = new JsonArray();
        updated.add(record);
        updated.addAll(records);
        server.data.add("couponsRecords", updated);
        return "领取成功";
    }
}
