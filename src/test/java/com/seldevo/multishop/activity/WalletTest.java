/*
 * Robolectric tests drive the wallet and user-list screens against a local ShopServer started
 * before each test, logged in as user 1 through the static MallApplication.user. Each test acts on
 * the screen, waits with Host.runUntil for the asynchronous requests to land, and then checks both
 * the screen and the server's JSON state. The helpers list, rows, row and hasText reach into the
 * inner RecyclerView of the UltimateRecyclerView and its BaseAdapter data. serverValues and
 * serverBalance read server.data directly. tearDown stops the server and clears the static user so
 * the login does not carry into later tests.
 */
package com.seldevo.multishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.seldevo.multishop.R;
import com.seldevo.multishop.adapter.base.BaseAdapter;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.coupons.bean.vo.CouponsInfoVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.bean.user.bean.vo.UserBalanceRecordVo;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.fragment.CommodityCollectFragment;
import com.seldevo.multishop.fragment.CouponsSquareFragment;
import com.seldevo.multishop.fragment.UserCouponsFragment;

import launcher.Host;
import shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The wallet and the user's lists: balance records, withdrawal, accounts, coupons, favourites. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Started in setUp and stopped in tearDown; tests read its state and sometimes change it
     * directly (server.data, server.find).
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before every test, so balance, record and account changes made by
        // one test are asserted against that test's own server.
        server = Host.startServer();
        UserInfoVo user = new UserInfoVo();
        user.setUserId(1);
        user.setUserName("13800000001");
        // User id 1 is the id that serverValues and serverBalance filter on, so the screens and
        // the server checks look at the same entries.
        MallApplication.user = user;
    }

    @After
    public void tearDown() {
        server.stop();
        // The user is a static field, so it must be cleared here or it would stay logged in for
        // whatever runs next in the same JVM.
        MallApplication.user = null;
    }

    private static RecyclerView list(View root) {
        // Every list screen tested here uses the view id generalRecyclerView, and the real
        // RecyclerView is the mRecyclerView field inside it.
        return ((UltimateRecyclerView) root.findViewById(R.id.generalRecyclerView)).mRecyclerView;
    }

    private static List<?> rows(View root) {
        // Returns all the adapter's data, loaded or not, rather than only the laid-out children; a
        // list whose adapter is not a BaseAdapter makes the cast throw.
        return ((BaseAdapter<?>) list(root).getAdapter()).getAllData();
    }

    /** The laid-out row of the list that shows this text. */
    private static View row(View root, String text) {
        RecyclerView recyclerView = list(root);
        // Only children that are currently laid out are searched, so a new row is not found until
        // layout has run; this is why tests call Host.runFor before row.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (hasText(child, text)) {
                return child;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static boolean hasText(View view, String text) {
        // The whole text must match exactly; a substring does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Searches depth first through nested view groups and stops at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Only fragments attached directly to the activity's support manager are searched, and the
        // first one of the type wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The values of a field of user 1's entries in a state array. */
    private List<String> serverValues(String array, String field) {
        List<String> values = new ArrayList<>();
        // Entries keep the server's order, so callers can compare whole lists. Every entry needs a
        // userId, because Gson's get returns null for a missing key and getAsInt would then throw.
        for (JsonElement element : server.data.getAsJsonArray(array)) {
            JsonObject object = element.getAsJsonObject();
            if (object.get("userId").getAsInt() == 1) {
                values.add(object.get(field).getAsString());
            }
        }
        return values;
    }

    private double serverBalance() {
        // The user is looked up by the string "1", and the balance is the numeric userMoney field.
        return server.find("users", "userId", "1").get("userMoney").getAsDouble();
    }

    @Test
    public void theBalancePageListsTheRecordsAndASecondPageAppends() {
        // setup runs create, start and resume. The controller is kept so the activity can later be
        // paused, stopped and restarted.
        ActivityController<UserBalanceActivity> controller = Robolectric.buildActivity(UserBalanceActivity.class).setup();
        UserBalanceActivity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        TextView balance = (TextView) activity.findViewById(R.id.tv_user_balance);
        // The first page holds ten records. The balance is read only after they arrive because it
        // comes back with that first page.
        assertTrue(Host.runUntil(() -> rows(root).size() == 10, 20000));
        assertEquals("500.00", balance.getText().toString());

        RecyclerView recyclerView = list(root);
        // Scrolling to the last row triggers the next page. Twelve rows means the second page adds
        // two (10 + 2), and index 11 is the last one.
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        assertTrue(Host.runUntil(() -> rows(root).size() == 12, 20000));
        assertEquals("注册奖励", ((UserBalanceRecordVo) rows(root).get(11)).getRecordWhy());

        // 第三页已超出记录: 201, 列表不变, 提示没有更多
        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
        // A third load finds no more records, so the footer shows the no-more hint and the row
        // count stays at 12.
        assertTrue(Host.runUntil(() -> hasText(recyclerView, "没有更多数据了"), 20000));
        assertEquals(12, rows(root).size());

        // 去提现(服务器的余额变了)再回来: 重新加载第一页
        controller.pause().stop();
        // The balance is changed on the server while the activity is stopped, so only a reload on
        // restart can show 400.00.
        server.find("users", "userId", "1").addProperty("userMoney", 400.0);
        controller.restart().resume();
        // The balance comes with the records' first page (the list, still at its end, may load the second at once).
        assertTrue(Host.runUntil(() -> "400.00".equals(balance.getText().toString()), 20000));
    }

    /** Types the amount, presses the button (enabled, as for a user) and gives the pay password to the dialog. */
    private static void withdraw(Activity activity, String money, String payPwd) {
        ((EditText) activity.findViewById(R.id.insert_money_text)).setText(money);
        assertTrue(activity.findViewById(R.id.withdraw_deposit_btn).isEnabled());
        activity.findViewById(R.id.withdraw_deposit_btn).performClick();
        // The dialog opened by the button click is the latest dialog. If none opened, this is null
        // and the next line throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_pay_pwd)).setText(payPwd);
        dialog.findViewById(R.id.btn_pay_pwd_ok).performClick();
    }

    @Test
    public void aWithdrawalWithTheRightPayPasswordLowersTheBalanceAndOnePastItIsRefused() {
        // The balance extra is passed as the same "500.00" the server holds for user 1.
        UserWithdrawDepositActivity activity = Robolectric.buildActivity(UserWithdrawDepositActivity.class,
                new Intent().putExtra("userBalance", "500.00")).setup().get();
        activity.findViewById(R.id.uer_pay_account_list).performClick();
        // The account chooser is started for a result. The test builds it from that same intent
        // and later hands its result back with receiveResult.
        Intent accounts = shadowOf(activity).getNextStartedActivityForResult().intent;
        UserPayAccountListActivity chooser = Robolectric.buildActivity(UserPayAccountListActivity.class, accounts).setup().get();
        View chooserRoot = chooser.getWindow().getDecorView();
        // User 1 starts with one account. runFor gives the row time to be laid out so row can find
        // it.
        assertTrue(Host.runUntil(() -> rows(chooserRoot).size() == 1, 20000));
        Host.runFor(100);
        row(chooserRoot, "13800000001").performClick();
        // Choosing an account finishes the chooser, and its result code and intent carry the
        // choice back.
        assertTrue(chooser.isFinishing());
        shadowOf(activity).receiveResult(accounts, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // The chosen account is shown as organisation and card joined by a colon.
        assertEquals("支付宝:13800000001", ((TextView) activity.findViewById(R.id.user_name_text)).getText().toString());

        // a lone decimal point, typed and withdrawn, is no amount
        ((EditText) activity.findViewById(R.id.insert_money_text)).setText(".");
        // A lone "." is refused before any request is sent, so the toast is checked at once with
        // no wait.
        activity.findViewById(R.id.withdraw_deposit_btn).performClick();
        assertEquals("提现金额超出范围", ShadowToast.getTextOfLatestToast());

        // The first two attempts must both be refused by the server: 600 is more than the balance
        // of 500, and 654321 is the wrong password. Neither may change the balance of 500 or the
        // 12 records.
        withdraw(activity, "600", "123456");
        assertTrue(Host.runUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 20000));
        withdraw(activity, "100", "654321");
        assertTrue(Host.runUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertEquals(500.0, serverBalance(), 0);
        assertEquals(12, serverValues("userMoneyRecords", "recordMoney").size());

        // 500 − 100 leaves 400, and one new record makes 13. The newest record comes first, and
        // Gson renders its number as "100.0".
        withdraw(activity, "100", "123456");
        assertTrue(Host.runUntil(activity::isFinishing, 20000));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(400.0, serverBalance(), 0);
        assertEquals(13, serverValues("userMoneyRecords", "recordMoney").size());
        assertEquals("100.0", serverValues("userMoneyRecords", "recordMoney").get(0));
    }

    @Test
    public void withoutAPayPasswordTheWithdrawalAsksToSetOneWhichNeedsTheRightCode() {
        // User 2 has an empty payPwd on the server, which is what sends the withdrawal to password
        // setting.
        MallApplication.user.setUserId(2);
        MallApplication.user.setUserName("13800000002");
        UserWithdrawDepositActivity withdrawal = Robolectric.buildActivity(UserWithdrawDepositActivity.class).setup().get();
        // Without a pay password the withdrawal screen finishes itself and starts the setting
        // screen with settingPwdType 1.
        assertTrue(Host.runUntil(withdrawal::isFinishing, 20000));
        Intent setting = shadowOf(withdrawal).getNextStartedActivity();
        assertEquals(1, setting.getIntExtra("settingPwdType", 0));
        SettingPasswordTypeActivity activity = Robolectric.buildActivity(SettingPasswordTypeActivity.class, setting).setup().get();

        activity.findViewById(R.id.btn_pay_pwd_get_code).performClick();
        assertTrue(Host.runUntil(() -> "验证码已发送至138****0002".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The real verification code is read straight from the server state payPwdCodes, keyed by
        // the user id "2".
        String code = server.data.getAsJsonObject("payPwdCodes").get("2").getAsString();
        ((EditText) activity.findViewById(R.id.et_pay_pwd)).setText("112233");
        ((EditText) activity.findViewById(R.id.et_pay_pwd_confirm)).setText("112233");
        ((EditText) activity.findViewById(R.id.et_pay_pwd_code)).setText(code.equals("000000") ? "000001" : "000000");
        activity.findViewById(R.id.btn_pay_pwd_confirm).performClick();
        assertTrue(Host.runUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // A wrong code must leave the stored pay password empty.
        assertEquals("", server.find("users", "userId", "2").get("payPwd").getAsString());

        ((EditText) activity.findViewById(R.id.et_pay_pwd_code)).setText(code);
        activity.findViewById(R.id.btn_pay_pwd_confirm).performClick();
        assertTrue(Host.runUntil(activity::isFinishing, 20000));
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("112233", server.find("users", "userId", "2").get("payPwd").getAsString());
    }

    @Test
    public void anAccountAddedIsListedAndOneDeletedIsGone() {
        // User 1 starts with one account, the card 13800000001.
        UserPayAccountListActivity activity = Robolectric.setupActivity(UserPayAccountListActivity.class);
        View root = activity.getWindow().getDecorView();
        assertTrue(Host.runUntil(() -> rows(root).size() == 1, 20000));
        ((EditText) activity.findViewById(R.id.et_account_org)).setText("中国银行");
        ((EditText) activity.findViewById(R.id.et_account_card)).setText("6222000011112222");
        activity.findViewById(R.id.btn_add_account).performClick();
        assertTrue(Host.runUntil(() -> rows(root).size() == 2, 20000));
        // The server keeps the existing account first and appends the new card.
        assertEquals("[13800000001, 6222000011112222]", serverValues("userAccounts", "accountCard").toString());
        Host.runFor(100);
        assertTrue(hasText(row(root, "6222000011112222"), "中国银行"));

        // Deleting asks for confirmation in an AlertDialog. Its positive button confirms the
        // deletion, and the server then keeps only the new card.
        row(root, "13800000001").findViewById(R.id.btn_delete_account).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> rows(root).size() == 1, 20000));
        assertEquals("[6222000011112222]", serverValues("userAccounts", "accountCard").toString());
    }

    @Test
    public void aCouponTakenFromTheSquareShowsAmongMine() {
        UserCouponsActivity activity = Robolectric.setupActivity(UserCouponsActivity.class);
        // Both pager fragments must already have views, since the mine list (1 coupon) and the
        // square list (3 coupons) are waited on together.
        View mine = fragment(activity, UserCouponsFragment.class).getView();
        View square = fragment(activity, CouponsSquareFragment.class).getView();
        assertTrue(Host.runUntil(() -> rows(mine).size() == 1 && rows(square).size() == 3, 20000));

        // Page 1 is the square. runFor lets its rows be laid out before row searches them.
        activity.viewPager.setCurrentItem(1);
        Host.runFor(200);
        row(square, "满100减10元").findViewById(R.id.btn_take_coupons).performClick();
        assertTrue(Host.runUntil(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // 再领一次被拒绝
        row(square, "满100减10元").findViewById(R.id.btn_take_coupons).performClick();
        assertTrue(Host.runUntil(() -> "您已领取过该优惠券".equals(ShadowToast.getTextOfLatestToast()), 20000));

        activity.viewPager.setCurrentItem(0);
        // Going back to page 0 reloads mine to two coupons, with the newly taken one first.
        assertTrue(Host.runUntil(() -> rows(mine).size() == 2, 20000));
        assertEquals("满100减10元", ((CouponsInfoVo) rows(mine).get(0)).getCouponsName());
    }

    @Test
    public void removingAFavouriteCommodityTakesItOffTheList() {
        UserCollectActivity activity = Robolectric.setupActivity(UserCollectActivity.class);
        View commodities = fragment(activity, CommodityCollectFragment.class).getView();
        // Three favourites load. Removing the milk row must leave shop ids 101 and 103 on the
        // server, so that row belongs to shop 102.
        assertTrue(Host.runUntil(() -> rows(commodities).size() == 3, 20000));
        Host.runFor(200);
        row(commodities, "全脂纯牛奶 250ml*12").findViewById(R.id.btn_cancel_collect).performClick();
        assertTrue(Host.runUntil(() -> rows(commodities).size() == 2, 20000));
        assertEquals("[101, 103]", serverValues("shopCollections", "shopId").toString());
        assertFalse(rows(commodities).stream().anyMatch(shop -> ((ShopInfoVo) shop).getShopId() == 102));
    }
}
