/*
 * Stub shop server (see ShopServer): the cart's order confirmation, the pay types, placing an order
 * from the posted commodities and address (with a coupon and points), paying it from the balance
 * with the pay password, the scanned (terminal) orders, the order lists by status, the order
 * detail, cancelling, refunding, confirming receipt and the comment that completes an order. WeChat
 * payment is not the server's: the app's stand-in answers it unpaid, so such orders stay waiting for
 * payment.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

class OrderActions {

    /** Order status: waiting for payment, delivery, receipt, a comment; completed, cancelled, refunding. */
    static final int WAIT_PAY = 0, WAIT_DELIVERY = 1, WAIT_RECEIVE = 2, WAIT_COMMENT = 3, COMPLETED = 4,
            CANCELLED = 5, REFUNDING = 6;
    /** Pay types the app knows: WeChat, balance, cash on delivery. */
    static final int PAY_WEIXIN = 0, PAY_BALANCE = 3, PAY_ON_DELIVERY = 4;
    static final int PAGE_SIZE = 10;

    static void register(final ShopServer server) {
        server.on("shopServer/site/order/confirmOrderInfo.action", params -> confirmInfo(server, params));
        server.on("shopServer/site/order/selectorderPayTypeInfoList.action", params -> server.list("payTypes"));
        server.on("shopServer/site/coupons/selectUserUsdCouponsCount.action", params -> usableCoupons(server,
                user(server, params.get("couponsRecordInfo.userId")),
                number(ShopServer.param(params, "couponsRecordInfo.totalPrice"))).size());
        server.on("shopServer/site/order/getSystemCurrent.action", params -> System.currentTimeMillis());
        server.on("shopServer/site/order/insertShopOrderInfo.action", params -> placeOrder(server, params, null));
        server.on("shopServer/site/order/confirmTerminalOrderInfo.action", params -> terminalInfo(server, params));
        server.on("shopServer/site/order/updateTerminalShopOrderInfo.action", params -> placeOrder(server, params,
                terminalOrder(server, ShopServer.param(params, "orderInsertParm.orderId"),
                        ShopServer.param(params, "orderInsertParm.userId"))));
        server.on("shopServer/site/order/insertOrderPayInfoForMoney.action", params -> payFromBalance(server, params));
        server.on("shopServer/site/order/selectOrderInfoWaitPay.action", params -> list(server, params, WAIT_PAY));
        server.on("shopServer/site/order/selectOrderInfoWaitSend.action", params -> list(server, params, WAIT_DELIVERY));
        server.on("shopServer/site/order/selectOrderInfoWaitTake.action", params -> list(server, params, WAIT_RECEIVE));
        server.on("shopServer/site/order/selectOrderInfoWaitComment.action", params -> list(server, params, WAIT_COMMENT));
        server.on("shopServer/site/order/selectOrderInfoOver.action", params -> list(server, params, COMPLETED));
        server.on("shopServer/site/order/selectOrderInfo.action", params -> order(server, params.get("orderInfo.orderId"),
                params.get("orderInfo.userId")));
        server.on("shopServer/site/order/turnOrderInfo.action", params -> cancel(server, params));
        server.on("shopServer/site/order/takeOrderInfo.action", params -> {
            JsonObject order = order(server, ShopServer.param(params, "orderInfo.orderId"), params.get("orderInfo.userId"));
            requireStatus(order, "订单不是待收货状态", WAIT_RECEIVE);
            order.addProperty("status", WAIT_COMMENT);
            return "已确认收货";
        });
        server.on("shopServer/site/shopcomment/insertShopComment.action", params -> comment(server, params));
        server.on("shopServer/site/orderservice/applyOrderServiceTuikuan.action", params -> {
            JsonObject order = order(server, ShopServer.param(params, "orderService.orderId"),
                    ShopServer.param(params, "orderService.userId"));
            requireStatus(order, "只有已付款待发货的订单可以申请退款", WAIT_DELIVERY);
            if (order.get("payType").getAsInt() == PAY_ON_DELIVERY) {
                throw new ShopServer.Refusal(402, "货到付款商品不支持退款");
            }
            order.addProperty("status", REFUNDING);
            order.addProperty("serviceReason", ShopServer.param(params, "orderService.serviceReason"));
            return "退款申请已提交";
        });
    }

    //------------------------------------------------确认订单------------------------------------------------

    /** The goods posted from the cart as the order's lines, the user's default address, coupons and points. */
    private static JsonObject confirmInfo(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonArray carts = JsonParser.parseString(ShopServer.param(params, "confirmShopParmJson")).getAsJsonArray();
        if (carts.size() == 0) {
            throw new ShopServer.Refusal(402, "请选择要结算的商品");
        }
        JsonObject user = user(server, carts.get(0).getAsJsonObject().get("userId").getAsString());
        JsonArray details = new JsonArray();
        double total = 0;
        for (JsonElement element : carts) {
            JsonObject cart = element.getAsJsonObject();
            JsonObject detail = new JsonObject();
            detail.add("shopId", cart.get("shopId"));
            detail.add("shopSpecId", cart.get("specId"));
            detail.add("isGuge", cart.get("isSpec"));
            detail.add("shopName", cart.get("shopName"));
            detail.add("shopSpecName", cart.get("specName"));
            detail.add("shopImg", cart.get("shopIcon"));
            detail.add("shopPrice", cart.get("price"));
            detail.add("shopNum", cart.get("shopNum"));
            detail.add("shopDikou", cart.get("diKouPrice"));
            detail.add("yuStock", cart.get("shopStock"));
            details.add(detail);
            total += cart.get("price").getAsDouble() * cart.get("shopNum").getAsInt();
        }
        return confirmInfo(server, user, details, total);
    }

    private static JsonObject confirmInfo(ShopServer server, JsonObject user, JsonArray details, double total) {
        JsonObject info = new JsonObject();
        info.add("userDspt", defaultAddress(server, user));
        info.add("orderDetailList", details);
        info.addProperty("couponsCount", usableCoupons(server, user, total).size());
        info.addProperty("integerVsmoney", 0.01);
        info.addProperty("myInteger", user.has("userIntegral") ? user.get("userIntegral").getAsInt() : 0);
        // 满减、包邮: 本商城未设置
        JsonObject notSet = new JsonObject();
        notSet.addProperty("status", -1);
        info.add("orderPayMin", notSet);
        info.add("orderPayAdd", notSet);
        return info;
    }

    /** A scanned order: made at a shop's terminal, not yet taken by a user (or taken by this one). */
    private static JsonObject terminalInfo(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject user = user(server, ShopServer.param(params, "orderInfo.userId"));
        JsonObject order = terminalOrder(server, ShopServer.param(params, "orderInfo.orderId"), user.get("userId").getAsString());
        return confirmInfo(server, user, order.getAsJsonArray("orderDetailList"), goodsTotal(order.getAsJsonArray("orderDetailList")));
    }

    private static JsonObject terminalOrder(ShopServer server, String orderId, String userId) throws ShopServer.Refusal {
        JsonObject order = server.find("orders", "orderId", orderId);
        if (order == null || !order.has("terminal") || order.get("status").getAsInt() != WAIT_PAY) {
            throw new ShopServer.Refusal(402, "订单不存在或已支付");
        }
        int owner = order.get("userId").getAsInt();
        if (owner != 0 && !String.valueOf(owner).equals(userId)) {
            throw new ShopServer.Refusal(402, "该订单已被其他用户确认");
        }
        return order;
    }

    //------------------------------------------------下单------------------------------------------------

    /**
     * A new order from the posted lines and address, or (terminal given) that order taken by the user:
     * the amount is the goods less the coupon and points, at the member's discount. Cash on delivery
     * waits for delivery; the other pay types wait for payment.
     */
    private static JsonObject placeOrder(ShopServer server, Map<String, String> params, JsonObject terminal) throws ShopServer.Refusal {
        JsonObject user = user(server, ShopServer.param(params, "orderInsertParm.userId"));
        int userId = user.get("userId").getAsInt();
        int payType = (int) number(ShopServer.param(params, "orderInsertParm.payType"));
        if (!knownPayType(server, payType)) {
            throw new ShopServer.Refusal(402, "不支持的支付方式");
        }
        JsonObject address = null;
        for (JsonElement element : server.list("addresses")) {
            JsonObject candidate = element.getAsJsonObject();
            if (candidate.get("userId").getAsInt() == userId
                    && candidate.get("dsptId").getAsString().equals(params.get("orderInsertParm.dsptId"))) {
                address = candidate;
            }
        }
        if (address == null) {
            throw new ShopServer.Refusal(402, "请选择收货地址");
        }
        JsonArray details = JsonParser.parseString(ShopServer.param(params, "orderInsertParm.orderDetailStrJson")).getAsJsonArray();
        if (details.size() == 0) {
            throw new ShopServer.Refusal(402, "订单中没有商品");
        }
        for (JsonElement element : details) {
            if (element.getAsJsonObject().get("shopNum").getAsInt() < 1) {
                throw new ShopServer.Refusal(402, "商品数量有误");
            }
        }
        double goods = goodsTotal(details);
        double need = goods;
        JsonObject coupon = null;
        if ("1".equals(params.get("orderInsertParm.isUseCoupons"))) {
            String recordId = ShopServer.param(params, "orderInsertParm.couponsId");
            for (JsonObject usable : usableCoupons(server, user, goods)) {
                if (usable.get("recordId").getAsString().equals(recordId)) {
                    coupon = usable;
                }
            }
            if (coupon == null) {
                throw new ShopServer.Refusal(402, "优惠券不可用");
            }
            need -= coupon.get("money").getAsDouble();
        }
        int integral = 0;
        if ("0".equals(params.get("orderInsertParm.isOnIntegral"))) {
            integral = (int) number(ShopServer.param(params, "orderInsertParm.integralPay"));
            int own = user.has("userIntegral") ? user.get("userIntegral").getAsInt() : 0;
            if (integral < 0 || integral > own) {
                throw new ShopServer.Refusal(402, "积分不足");
            }
            need -= integral / 100d;
        }
        double discount = user.has("memberDis") ? user.get("memberDis").getAsDouble() : 0;
        need = money(Math.max(0, need) * (discount > 0 ? discount / 10 : 1));

        if (coupon != null) {
            coupon.addProperty("isUsed", 1);
        }
        if (integral > 0) {
            user.addProperty("userIntegral", user.get("userIntegral").getAsInt() - integral);
        }
        JsonArray orders = server.list("orders");
        JsonObject order = terminal;
        if (order == null) {
            order = new JsonObject();
            order.addProperty("orderId", nextId(orders));
            order.addProperty("orderNo", "DD" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId(orders));
            order.addProperty("createTime", now());
            orders.add(order);
        }
        order.addProperty("userId", userId);
        if (params.containsKey("orderInsertParm.dianpuId")) {
            order.addProperty("dianpuId", (int) number(params.get("orderInsertParm.dianpuId")));
        }
        order.addProperty("orderNeedPay", need);
        order.addProperty("payType", payType);
        order.addProperty("pay_from", "order");
        order.addProperty("status", payType == PAY_ON_DELIVERY ? WAIT_DELIVERY : WAIT_PAY);
        order.add("orderDetailList", details);
        order.add("userDspt", address.deepCopy());
        order.addProperty("couponsRecordId", coupon == null ? 0 : coupon.get("recordId").getAsInt());
        order.addProperty("integralPay", integral);
        if (params.containsKey("orderInsertParm.orderDesc")) {
            order.addProperty("orderDesc", params.get("orderInsertParm.orderDesc"));
        }
        if (params.containsKey("orderInsertParm.orderPeisongTime")) {
            order.addProperty("orderPeisongTime", params.get("orderInsertParm.orderPeisongTime"));
        }
        return order;
    }

    /** Pays a waiting order of the user from the balance, once the pay password matches. */
    private static String payFromBalance(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject user = user(server, ShopServer.param(params, "orderPayInfo.userId"));
        JsonObject order = server.find("orders", "orderNo", ShopServer.param(params, "orderPayInfo.orderNo"));
        if (order == null || order.get("userId").getAsInt() != user.get("userId").getAsInt()) {
            throw new ShopServer.Refusal(402, "订单不存在");
        }
        requireStatus(order, "订单不是待付款状态", WAIT_PAY);
        String payPwd = user.has("payPwd") && !user.get("payPwd").isJsonNull() ? user.get("payPwd").getAsString() : "";
        if (payPwd.isEmpty()) {
            throw new ShopServer.Refusal(402, "请先设置支付密码");
        }
        if (!payPwd.equals(params.get("orderPayInfo.payPwd"))) {
            throw new ShopServer.Refusal(402, "支付密码错误");
        }
        double need = order.get("orderNeedPay").getAsDouble();
        double balance = user.get("userMoney").getAsDouble();
        if (need > balance) {
            throw new ShopServer.Refusal(402, "余额不足");
        }
        user.addProperty("userMoney", money(balance - need));
        order.addProperty("payType", PAY_BALANCE);
        order.addProperty("status", WAIT_DELIVERY);
        JsonObject record = new JsonObject();
        record.addProperty("userId", user.get("userId").getAsInt());
        record.addProperty("recordType", 1);
        record.addProperty("recordWhy", "订单支付:" + order.get("orderNo").getAsString());
        record.addProperty("recordMoney", need);
        record.addProperty("createTime", now());
        // 最新的余额记录在前
        JsonArray records = new JsonArray();
        records.add(record);
        records.addAll(server.list("userMoneyRecords"));
        server.data.add("userMoneyRecords", records);
        return "支付成功";
    }

    /** Cancels an unpaid order, or a cash-on-delivery one not yet sent; the coupon and points come back. */
    private static String cancel(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject order = order(server, ShopServer.param(params, "orderInfo.orderId"), params.get("orderInfo.userId"));
        int status = order.get("status").getAsInt();
        boolean codNotSent = status == WAIT_DELIVERY && order.get("payType").getAsInt() == PAY_ON_DELIVERY;
        if (status != WAIT_PAY && !codNotSent) {
            throw new ShopServer.Refusal(402, "该订单不能取消");
        }
        order.addProperty("status", CANCELLED);
        if (order.has("couponsRecordId")) {
            JsonObject coupon = server.find("couponsRecords", "recordId", order.get("couponsRecordId").getAsString());
            if (coupon != null) {
                coupon.addProperty("isUsed", 0);
            }
        }
        JsonObject user = server.find("users", "userId", order.get("userId").getAsString());
        if (user != null && order.has("integralPay") && order.get("integralPay").getAsInt() > 0) {
            user.addProperty("userIntegral", user.get("userIntegral").getAsInt() + order.get("integralPay").getAsInt());
        }
        return "订单已取消";
    }

    /** The user's comment on an order waiting for one: kept on each of its commodities; the order is completed. */
    private static String comment(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject order = order(server, ShopServer.param(params, "orderInfo.orderId"), ShopServer.param(params, "orderInfo.userId"));
        requireStatus(order, "订单不是待评价状态", WAIT_COMMENT);
        int star = (int) number(ShopServer.param(params, "shopComment.commentStar"));
        if (star < 1 || star > 5) {
            throw new ShopServer.Refusal(402, "请选择评分");
        }
        JsonObject comment = new JsonObject();
        comment.add("userId", order.get("userId"));
        comment.add("orderId", order.get("orderId"));
        comment.addProperty("commentStar", star);
        comment.addProperty("commentContent", ShopServer.param(params, "shopComment.commentContent"));
        comment.addProperty("createTime", now());
        for (JsonElement element : order.getAsJsonArray("orderDetailList")) {
            JsonObject commodity = server.find("shopInfos", "shopId", element.getAsJsonObject().get("shopId").getAsString());
            if (commodity != null) {
                if (!commodity.has("shopComments")) {
                    commodity.add("shopComments", new JsonArray());
                }
                commodity.getAsJsonArray("shopComments").add(comment);
            }
        }
        order.addProperty("status", COMPLETED);
        return "评价成功";
    }

    //------------------------------------------------订单列表和详情------------------------------------------------

    /** The user's orders in this status, newest first; the first page is answered even when empty. */
    private static JsonArray list(ShopServer server, Map<String, String> params, int status) throws ShopServer.Refusal {
        JsonObject user = user(server, params.get("orderInfo.userId"));
        JsonArray mine = new JsonArray();
        JsonArray orders = server.list("orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (order.get("userId").getAsInt() == user.get("userId").getAsInt() && order.get("status").getAsInt() == status) {
                mine.add(order);
            }
        }
        if (mine.size() == 0 && (!params.containsKey("pageNum") || "1".equals(params.get("pageNum")))) {
            return mine;
        }
        return ShopServer.page(mine, params, PAGE_SIZE);
    }

    /** The order with this id, when it belongs to the user (if one is named). */
    private static JsonObject order(ShopServer server, String orderId, String userId) throws ShopServer.Refusal {
        JsonObject order = orderId == null ? null : server.find("orders", "orderId", orderId);
        if (order == null || (userId != null && !order.get("userId").getAsString().equals(userId))) {
            throw new ShopServer.Refusal(402, "订单不存在");
        }
        return order;
    }

    private static void requireStatus(JsonObject order, String message, int status) throws ShopServer.Refusal {
        if (order.get("status").getAsInt() != status) {
            throw new ShopServer.Refusal(402, message);
        }
    }

    //------------------------------------------------工具------------------------------------------------

    private static JsonObject user(ShopServer server, String userId) throws ShopServer.Refusal {
        JsonObject user = userId == null ? null : server.find("users", "userId", userId);
        if (user == null) {
            throw new ShopServer.Refusal(402, "用户不存在");
        }
        return user;
    }

    /** The user's default address, else the first one, else null. */
    private static JsonObject defaultAddress(ShopServer server, JsonObject user) {
        JsonObject first = null;
        for (JsonElement element : server.list("addresses")) {
            JsonObject address = element.getAsJsonObject();
            if (address.get("userId").getAsInt() == user.get("userId").getAsInt()) {
                if (address.has("isDefault") && address.get("isDefault").getAsInt() == 1) {
                    return address;
                }
                first = first == null ? address : first;
            }
        }
        return first;
    }

    /** The user's unused coupons whose threshold the goods total reaches. */
    private static java.util.List<JsonObject> usableCoupons(ShopServer server, JsonObject user, double total) {
        java.util.List<JsonObject> usable = new java.util.ArrayList<>();
        for (JsonElement element : server.list("couponsRecords")) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("userId").getAsInt() == user.get("userId").getAsInt() && record.get("isUsed").getAsInt() == 0
                    && record.get("fullMoney").getAsDouble() <= total) {
                usable.add(record);
            }
        }
        return usable;
    }

    private static boolean knownPayType(ShopServer server, int payType) {
        for (JsonElement element : server.list("payTypes")) {
            if (element.getAsJsonObject().get("payNumber").getAsInt() == payType) {
                return true;
            }
        }
        return false;
    }

    private static double goodsTotal(JsonArray details) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            total = total.add(BigDecimal.valueOf(detail.get("shopPrice").getAsDouble())
                    .multiply(BigDecimal.valueOf(detail.get("shopNum").getAsInt())));
        }
        return total.doubleValue();
    }

    private static double number(String value) throws ShopServer.Refusal {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new ShopServer.Refusal(400, "参数有误: " + value);
        }
    }

    private static int nextId(JsonArray all) {
        int max = 0;
        for (JsonElement element : all) {
            max = Math.max(max, element.getAsJsonObject().get("orderId").getAsInt());
        }
        return max + 1;
    }

    private static double money(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
