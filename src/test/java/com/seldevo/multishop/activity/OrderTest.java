/*
 * Exercises the cart, order confirmation, payment and order-list flows under Robolectric against a
 * ShopServer started before each test, with user 1 set as the static MallApplication.user.
 * Activities are built through start, which records each controller so that tearDown can destroy
 * them. Screens are read by walking visible views for text and by reading list adapters. Server
 * state is seeded and inspected directly: cart rows are saved to the local database, orders are
 * copied into server.list, and JsonObjects fetched from server.data are the live records, so
 * polling their status sees the server's own changes. Order tabs 0 to 4 are reached through
 * openOrders and page.
 */
package com.seldevo.multishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.seldevo.multishop.R;
import com.seldevo.multishop.adapter.base.BaseAdapter;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.multishop.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.db.ShoppingCartDBUtils;
import com.seldevo.multishop.fragment.base.BaseListFragment;

import launcher.Host;
import shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The cart, confirming an order, paying it (balance or WeChat) and moving it through the order lists. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private ShopServer server;
    /**
     * Every controller built through start, in build order; tearDown destroys them all.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        UserInfoVo user = new UserInfoVo();
        user.setUserId(1);
        MallApplication.user = user;
    }

    @After
    public void tearDown() {
        // 注销界面的 EventBus 订阅，下一个测试的事件不会到达这里的界面
        for (ActivityController<?> controller : started) {
            try {
                // A failing destroy is swallowed, so the remaining controllers are still destroyed
                // and the server still stops.
                controller.destroy();
            } catch (RuntimeException ignored) {
            }
        }
        server.stop();
        MallApplication.user = null;
    }

    private <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Saves one cart row straight into the local database; all rows are under merchant 1 with
     * stock 10.
     */
    private static void cart(int shopId, String name, double price, int num, boolean checked) {
        ShoppingCartVo cart = new ShoppingCartVo();
        cart.setShopId(shopId);
        cart.setShopName(name);
        cart.setIsSpec(-1);
        cart.setPrice(price);
        cart.setShopNum(num);
        cart.setShopStock(10);
        cart.setIsChecked(checked);
        cart.setMerchantId(1);
        cart.setMerchant("{\"dianpuId\":1,\"merchantName\":\"鲜果园水果店\"}");
        cart.save();
    }

    private ShoppingCartActivity openCart() {
        return start(ShoppingCartActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class)
                .putExtra("shopping_cart_title_mode", 1));
    }

    private static RecyclerView list(View root) {
        return ((UltimateRecyclerView) root.findViewById(R.id.generalRecyclerView)).mRecyclerView;
    }

    private static boolean shows(View view, String text) {
        // A hidden view and everything under it count as not showing the text, so rows or parts
        // hidden by the app are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Matches substrings, so a search for 苹果 also matches any longer text that contains it.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The laid-out row of a list that shows this text, once it is there. */
    private static View row(View root, String text) {
        // Polls for up to 20 seconds because lists fill only after the server answers; find runs
        // once more afterwards because the lambda's result is not kept.
        assertTrue("no row with " + text, Host.runUntil(() -> find(root, text) != null, 20000));
        return find(root, text);
    }

    private static View find(View root, String text) {
        RecyclerView recyclerView = list(root);
        // Only attached children are searched, so a row that has not been laid out is not found.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (shows(recyclerView.getChildAt(i), text)) {
                return recyclerView.getChildAt(i);
            }
        }
        return null;
    }

    /** The orders a list page holds. */
    private static List<?> orders(View page) {
        // Reads the adapter's data rather than its views, so rows count even before they are laid
        // out; the cast requires the list's adapter to be the app's BaseAdapter.
        return ((BaseAdapter<?>) list(page).getAdapter()).getAllData();
    }

    /** The numbers of the orders a list page holds. */
    private static String orderNos(View page) {
        List<String> orderNos = new ArrayList<>();
        for (Object order : orders(page)) {
            orderNos.add(((OrderInfoVo) order).getOrderNo());
        }
        // Returned as List.toString, so a single order gives one bracketed number, which the tests
        // compare as a string.
        return orderNos.toString();
    }

    private static String text(android.app.Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Settles the checked cart goods and confirms the order with the pay type at this place of the list. */
    private JsonObject confirmOrder(int payTypeIndex) {
        ShoppingCartActivity cart = openCart();
        cart.findViewById(R.id.btn_shopping_cart_settlement).performClick();
        // The settlement click is read from the cart's own shadow; the confirm screen is then
        // built from that intent with start instead of being launched.
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        OrderConfirmActivity activity = start(OrderConfirmActivity.class, confirm);
        // The total only starts with 合计 once the confirm data has loaded, and the name 张三 must
        // then be showing.
        assertTrue(Host.runUntil(() -> text(activity, R.id.tv_order_confirm_total).startsWith("合计"), 20000));
        assertTrue(shows(activity.getWindow().getDecorView(), "张三"));
        activity.findViewById(R.id.btn_order_list_general).performClick();
        assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
        // Clicks a pay type by its list position; the tests use 1 for the balance and 0 for the
        // pay type that is left unpaid.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(payTypeIndex);
        // The confirm screen finishing is the sign that the order was placed.
        assertTrue(Host.runUntil(activity::isFinishing, 20000));
        // Takes the last entry of the server's orders array, the one just inserted; it is the live
        // object, so later status reads follow the server.
        JsonElement last = server.data.getAsJsonArray("orders").get(server.data.getAsJsonArray("orders").size() - 1);
        return last.getAsJsonObject();
    }

    private OrderListActivity openOrders(int page) {
        OrderListActivity orders = start(OrderListActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class));
        // Selects the tab before its fragment may exist; page then waits for it.
        orders.viewPager.setCurrentItem(page);
        return orders;
    }

    private static View page(OrderListActivity orders, int page) {
        // The wait's result is ignored, so a tab that never gets a view yields null and fails at
        // its first use.
        Host.runUntil(() -> pageOf(orders, page) != null, 20000);
        return pageOf(orders, page);
    }

    /** A copy of the seeded order 1 (user 1, one commodity) with this id and status. */
    private void order(int orderId, int status) {
        // deepCopy leaves the seeded order untouched; the copy keeps user 1 and its commodity, and
        // its number is the seeded prefix plus the id, so id 7 gives a number ending in 7.
        JsonObject order = server.find("orders", "orderId", "1").deepCopy();
        order.addProperty("orderId", orderId);
        order.addProperty("orderNo", "DD2024030110300000" + orderId);
        order.addProperty("status", status);
        // Added straight to the server list, so it appears the next time the matching tab loads.
        server.list("orders").add(order);
    }

    /** Clicks the order's row (or its commodity strip) and opens the detail, as the tab starts it for a result. */
    private OrderDetailActivity openDetail(OrderListActivity orders, View clicked, String orderNo) {
        clicked.performClick();
        // The tab starts the detail for a result; peeking leaves that request in place so nextStep
        // can pop it when it delivers the result.
        OrderDetailActivity detail = start(OrderDetailActivity.class, shadowOf(orders).peekNextStartedActivityForResult().intent);
        // The number field ends with the clicked order's number only after the detail has loaded
        // from the server.
        assertTrue(Host.runUntil(() -> text(detail, R.id.tv_order_detail_no).endsWith(orderNo), 20000));
        return detail;
    }

    /** Clicks the detail's next step (confirming its dialog, if asked) and hands its result to the tab. */
    private void nextStep(OrderListActivity orders, OrderDetailActivity detail, boolean dialog) {
        detail.findViewById(R.id.btn_order_detail_next).performClick();
        if (dialog) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(Host.runUntil(detail::isFinishing, 20000));
        // The tab's request is popped and the detail's result code is handed back by hand, since
        // the detail was built with start rather than launched by the tab; the tests then expect
        // the tab's list to have changed.
        shadowOf(orders).receiveResult(shadowOf(orders).getNextStartedActivityForResult().intent,
                shadowOf(detail).getResultCode(), null);
    }

    /** Pulls a tab's list down, as a user refreshes it. */
    private static void refresh(OrderListActivity orders, int page) {
        ((BaseListFragment) ((com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter) orders.viewPager.getAdapter())
                .getPage(page)).onRefresh();
    }

    private static View pageOf(OrderListActivity orders, int page) {
        android.support.v4.app.Fragment fragment =
                ((com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter) orders.viewPager.getAdapter()).getPage(page);
        // Null until the pager has created the fragment and its view.
        return fragment == null ? null : fragment.getView();
    }

    @Test
    public void theCartsTotalFollowsCheckAndCountChanges() {
        // Both rows start unchecked; the steps below trace 10.5 for one apple, 21.0 for two, 27.0
        // once two milks at 3 are checked too, and 9.0 when three milks stay checked without the
        // apples.
        cart(11, "苹果", 10.5, 1, false);
        cart(12, "牛奶", 3, 2, false);
        ShoppingCartActivity activity = openCart();
        View apple = row(activity.getWindow().getDecorView(), "苹果");
        View milk = row(activity.getWindow().getDecorView(), "牛奶");
        assertEquals(2, list(activity.getWindow().getDecorView()).getAdapter().getItemCount());
        apple.findViewById(R.id.cb_shopping_cart_choose).performClick();
        assertEquals("合计:￥10.5", text(activity, R.id.tv_shopping_cart_total));
        apple.findViewById(R.id.tv_commodity_count_add).performClick();
        assertEquals("合计:￥21.0", text(activity, R.id.tv_shopping_cart_total));
        // The count change is also written to the local database; the apple row is the first one
        // saved.
        assertEquals(2, ShoppingCartDBUtils.findAll().get(0).getShopNum());
        milk.findViewById(R.id.cb_shopping_cart_choose).performClick();
        assertEquals("合计:￥27.0", text(activity, R.id.tv_shopping_cart_total));
        // The settlement count sums the checked quantities: 2 apples plus 2 milks.
        assertEquals("结算(4)", text(activity, R.id.btn_shopping_cart_settlement));
        milk.findViewById(R.id.tv_commodity_count_add).performClick();
        apple.findViewById(R.id.cb_shopping_cart_choose).performClick();
        assertEquals("合计:￥9.0", text(activity, R.id.tv_shopping_cart_total));
    }

    @Test
    public void afterADeleteTheCountButtonsChangeTheirOwnRow() {
        cart(11, "苹果", 10.5, 1, true);
        cart(12, "牛奶", 3, 1, true);
        cart(13, "面包", 5, 1, true);
        ShoppingCartActivity activity = openCart();
        View root = activity.getWindow().getDecorView();
        row(root, "苹果").findViewById(R.id.iv_commodity_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deleted row leaves the list only after the dialog's confirm runs, so the test waits
        // for it.
        assertTrue(Host.runUntil(() -> find(root, "苹果") == null, 20000));
        row(root, "牛奶").findViewById(R.id.tv_commodity_count_add).performClick();
        // Milk at 2 × 3 plus bread at 5 gives 11.0, and 2 + 1 items give a count of 3; the click
        // must reach the milk row even though the rows moved up after the delete.
        assertEquals("合计:￥11.0", text(activity, R.id.tv_shopping_cart_total));
        assertEquals("结算(3)", text(activity, R.id.btn_shopping_cart_settlement));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCartDrawsTheShopNameAboveItsGoods() {
        cart(11, "苹果", 10.5, 1, false);
        ShoppingCartActivity activity = openCart();
        View apple = row(activity.getWindow().getDecorView(), "苹果");
        RecyclerView list = list(activity.getWindow().getDecorView());
        Bitmap screen = Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888);
        list.draw(new Canvas(screen));
        int name = 0;
        // Counts pixels of exactly 0xFF333333 in the band above the first goods row.
        for (int y = 0; y < apple.getTop(); y++) {
            for (int x = 0; x < list.getWidth(); x++) {
                name += screen.getPixel(x, y) == 0xFF333333 ? 1 : 0;
            }
        }
        // 店名栏铺满整行(直到行尾), 上面写着店名
        assertEquals(0xFFF2F2F2, screen.getPixel(list.getWidth() - 1, apple.getTop() - 1));
        assertTrue(name > 0);
    }

    @Test
    public void confirmingAnOrderFromTheCartListsItAsWaitingForPayment() {
        cart(11, "苹果", 10.5, 2, true);
        cart(12, "牛奶", 3, 1, false);
        // Only the apples are checked, so the order is 2 × 10.5 = 21.0, with one detail line,
        // status 0 and address 1.
        JsonObject order = confirmOrder(1);
        assertEquals(1, order.get("userId").getAsInt());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(21.0, order.get("orderNeedPay").getAsDouble(), 0.001);
        assertEquals(1, order.getAsJsonArray("orderDetailList").size());
        assertEquals(1, order.getAsJsonObject("userDspt").get("dsptId").getAsInt());
        // 下单的商品离开购物车，未选的留下
        assertEquals(1, ShoppingCartDBUtils.findAll().size());
        assertEquals("牛奶", ShoppingCartDBUtils.findAll().get(0).getShopName());

        // The new order must appear as a row on tab 0.
        View waitPay = page(openOrders(0), 0);
        row(waitPay, order.get("orderNo").getAsString());
    }

    @Test
    public void payingFromTheBalanceChecksThePayPasswordAndMovesTheOrderToWaitingForDelivery() {
        cart(11, "苹果", 10.5, 2, true);
        JsonObject order = confirmOrder(1);
        String orderNo = order.get("orderNo").getAsString();
        OrderListActivity orders = openOrders(0);
        // A wrong password comes first; after it the order must stay at status 0 and the balance
        // at 500.
        for (String pwd : new String[]{"000000", "123456"}) {
            row(page(orders, 0), orderNo).findViewById(R.id.btn_order_list_general).performClick();
            // Waiting for a showing dialog that holds the password field keeps the test from
            // reading an earlier dialog.
            assertTrue(Host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_pwd) != null, 20000));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_pay_pwd)).setText(pwd);
            dialog.findViewById(R.id.btn_pay_pwd_ok).performClick();
            if (pwd.equals("000000")) {
                assertTrue(Host.runUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
                assertEquals(0, order.get("status").getAsInt());
                assertEquals(500.0, server.find("users", "userId", "1").get("userMoney").getAsDouble(), 0.001);
                // Lets pending work from the failed try run before the row is clicked again.
                Host.runFor(500);
            }
        }
        // The 21.0 order paid from 500 leaves 479.0 with status 1, and the order leaves tab 0 for
        // tab 1.
        assertTrue(Host.runUntil(() -> order.get("status").getAsInt() == 1, 20000));
        assertEquals(479.0, server.find("users", "userId", "1").get("userMoney").getAsDouble(), 0.001);
        assertTrue(Host.runUntil(() -> orders(page(orders, 0)).isEmpty(), 20000));
        row(page(openOrders(1), 1), orderNo);
    }

    @Test
    public void aWeChatPaymentStaysUnpaid() {
        cart(11, "苹果", 10.5, 1, true);
        JsonObject order = confirmOrder(0);
        // Pay type 0 does not complete here: a toast says so, nothing is charged, and the app
        // opens the order detail.
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(500.0, server.find("users", "userId", "1").get("userMoney").getAsDouble(), 0.001);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void confirmingReceiptMovesTheOrderToWaitingForAComment() {
        OrderListActivity orders = openOrders(2);
        // Seeded order 1 is on tab 2; confirming it must set status 3 on the server and move it to
        // tab 3.
        row(page(orders, 2), "DD20240301103000001").findViewById(R.id.btn_order_list_general).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject order = server.find("orders", "orderId", "1");
        assertTrue(Host.runUntil(() -> order.get("status").getAsInt() == 3, 20000));
        assertTrue(Host.runUntil(() -> orders(page(orders, 2)).isEmpty(), 20000));
        row(page(orders, 3), "DD20240301103000001");
    }

    @Test
    public void cancellingFromTheDetailTakesItsRowOffTheWaitingForPaymentTab() {
        order(7, 0);
        order(8, 0);
        // 7, the second row, has two commodities: its row is a strip, and the strip opens the detail.
        server.find("orders", "orderId", "7").add("orderDetailList", server.find("orders", "orderId", "2").get("orderDetailList").deepCopy());
        OrderListActivity orders = openOrders(0);
        // The strip is the list nested inside the row; its first child is clicked as a user would
        // tap a commodity.
        RecyclerView strip = ((UltimateRecyclerView) row(page(orders, 0), "DD20240301103000007").findViewById(R.id.arv_order_commodity_list)).mRecyclerView;
        OrderDetailActivity detail = openDetail(orders, strip.getChildAt(0), "DD20240301103000007");
        assertEquals("取消订单", text(detail, R.id.btn_order_detail_next));
        nextStep(orders, detail, true);
        // Cancelling sets status 5, and the result handed to the tab leaves only order 8 on it.
        assertEquals(5, server.find("orders", "orderId", "7").get("status").getAsInt());
        assertEquals("[DD20240301103000008]", orderNos(page(orders, 0)));
    }

    @Test
    public void aReceivedOrderIsCommentedOnFromItsDetailAndMovesToTheCompletedTab() {
        OrderListActivity orders = openOrders(2);
        OrderDetailActivity detail = openDetail(orders, row(page(orders, 2), "DD20240301103000001"), "DD20240301103000001");
        // The comment form is hidden while the order waits for receipt; the next step there is
        // confirming receipt through a dialog.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_order_detail_comment).getVisibility());
        nextStep(orders, detail, true);
        JsonObject order = server.find("orders", "orderId", "1");
        assertEquals(3, order.get("status").getAsInt());
        row(page(orders, 3), "DD20240301103000001");

        orders.viewPager.setCurrentItem(3);
        // Waits until the completed tab's page also has a view before the comment is sent.
        page(orders, 4);
        OrderDetailActivity comment = openDetail(orders, row(page(orders, 3), "DD20240301103000001"), "DD20240301103000001");
        assertEquals("发表评价", text(comment, R.id.btn_order_detail_next));
        comment.findViewById(R.id.btn_order_detail_next).performClick();
        // Sending with no comment text is refused with a toast; the rating and text are then
        // filled in.
        assertEquals("请填写评价内容", ShadowToast.getTextOfLatestToast());
        ((RatingBar) comment.findViewById(R.id.rb_order_detail_comment)).setRating(4);
        ((EditText) comment.findViewById(R.id.et_order_detail_comment)).setText("苹果很新鲜");
        // No dialog this time; the comment is stored on the seeded order's commodity, shop 2, with
        // 4 stars, and the order reaches status 4 and tab 4.
        nextStep(orders, comment, false);
        assertEquals(4, order.get("status").getAsInt());
        JsonObject stored = server.find("shopInfos", "shopId", "2").getAsJsonArray("shopComments").get(0).getAsJsonObject();
        assertEquals("苹果很新鲜", stored.get("commentContent").getAsString());
        assertEquals(4, stored.get("commentStar").getAsInt());
        assertTrue(Host.runUntil(() -> orders(page(orders, 3)).isEmpty(), 20000));
        row(page(orders, 4), "DD20240301103000001");
    }

    @Test
    public void aCompletedOrdersStripOpensItAsCompleted() {
        OrderListActivity orders = openOrders(4);
        RecyclerView strip = ((UltimateRecyclerView) row(page(orders, 4), "DD20240215090000002").findViewById(R.id.arv_order_commodity_list)).mRecyclerView;
        strip.getChildAt(0).performClick();
        // A strip click on a completed order must pass isCompleted true to the detail.
        assertTrue(shadowOf(orders).getNextStartedActivityForResult().intent.getBooleanExtra("isCompleted", false));
    }

    @Test
    public void anOrderThatFailsCanBeSettledAgain() {
        cart(11, "苹果", 10.5, 1, true);
        String path = "shopServer/site/order/insertShopOrderInfo.action";
        // Keeps the real insert action so it can be put back after the first refused try.
        ShopServer.Action insert = server.action(path);
        server.on(path, params -> {
            // Each insert is refused with 402, and the app must show the refusal's message as a
            // toast.
            throw new ShopServer.Refusal(402, "库存不足");
        });
        ShoppingCartActivity cart = openCart();
        cart.findViewById(R.id.btn_shopping_cart_settlement).performClick();
        OrderConfirmActivity activity = start(OrderConfirmActivity.class, shadowOf(cart).getNextStartedActivity());
        assertTrue(Host.runUntil(() -> text(activity, R.id.tv_order_confirm_total).startsWith("合计"), 20000));
        for (int attempt = 0; attempt < 2; attempt++) {
            activity.findViewById(R.id.btn_order_list_general).performClick();
            assertTrue(Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20000));
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            // Clears the recorded dialog so that the next wait sees a new dialog rather than this
            // one.
            ShadowAlertDialog.reset();
            if (attempt == 0) {
                assertTrue(Host.runUntil(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()), 20000));
                // After a refusal the button must be enabled again with its original label, so
                // that the second try can place the order.
                assertTrue(activity.findViewById(R.id.btn_order_list_general).isEnabled());
                assertEquals("去结算", text(activity, R.id.btn_order_list_general));
                server.on(path, insert);
            }
        }
        // The second attempt goes through the restored action, and the confirm screen finishes.
        assertTrue(Host.runUntil(activity::isFinishing, 20000));
    }

    @Test
    public void aRefundTakesTheRefundedRowOffTheWaitingForDeliveryTab() {
        order(7, 1);
        order(8, 1);
        OrderListActivity orders = openOrders(1);
        row(page(orders, 1), "DD20240301103000007").findViewById(R.id.btn_order_list_general).performClick();
        // Tab 1's button starts the refund form for a result; the same intent is used later to
        // deliver the form's result to the tab.
        Intent apply = shadowOf(orders).getNextStartedActivityForResult().intent;
        ApplyDetailsActivity form = start(ApplyDetailsActivity.class, apply);
        ((EditText) form.findViewById(R.id.et_apply_reason)).setText("买错了");
        form.findViewById(R.id.btn_apply_submit).performClick();
        assertTrue(Host.runUntil(form::isFinishing, 20000));
        // Submitting the form must set order 7 to status 6.
        assertEquals(6, server.find("orders", "orderId", "7").get("status").getAsInt());
        shadowOf(orders).receiveResult(apply, shadowOf(form).getResultCode(), null);
        assertEquals("[DD20240301103000008]", orderNos(page(orders, 1)));
        // once 8 has left the tab too, a refresh empties it and says so
        server.find("orders", "orderId", "8").addProperty("status", 2);
        // The refresh reloads from the server, where order 8 now has status 2 and no longer
        // belongs on tab 1.
        refresh(orders, 1);
        assertTrue(Host.runUntil(() -> orders(page(orders, 1)).isEmpty(), 20000));
        // An empty list shows the 暂无订单 placeholder.
        assertTrue(shows(page(orders, 1), "暂无订单"));
    }
}
