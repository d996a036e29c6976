/*
 * Drives the app's commodity screens under Robolectric against a local ShopServer: the
 * classification fragment in a bare host activity, the type list with its sort tabs, keyword
 * search in both the main screen's search page and the search activity, and the detail page with
 * its cart and collection buttons. Each test starts the server first, builds an activity, and
 * waits through Host.runUntil until the loaded data shows. It then clicks views found by exact
 * text or id. Results are checked in the LitePal cart table, the server's JSON data, the latest
 * toast or the next started intent. tearDown stops the server and clears the static logged-in user
 * so neither leaks into the next test.
 */
package com.seldevo.multishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.adapter.base.BaseAdapter;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.db.ShoppingCartDBUtils;
import com.seldevo.multishop.fragment.QueryFragment;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.multi_merchant.fragment.ProductClassifyNewFragment;
import com.seldevo.multishop.multi_merchant.fragment.ProductSecondClassifyByCanFragment;
import com.seldevo.multishop.view.AlmightyRecyclerView;

import launcher.Host;
import shopserver.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Commodities: the classification page, the search page, the detail page and its collection. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CommodityTest {
    /**
     * Set by each test before any activity is built; tearDown stops it after the test.
     */
    private ShopServer server;

    /** A plain screen holding the classification page (a merchant's page holds it in the app). */
    public static class ClassifyHost extends BaseActivity {
        /**
         * Left empty so the activity inflates no layout of its own; initView builds the only
         * content.
         */
        @Override
        protected void setContentView() {
        }

        @Override
        protected void initView() {
            // No layout declares a container, so one is made with a generated id and added to the
            // window's content view; the fragment transaction needs that id.
            FrameLayout container = new FrameLayout(this);
            container.setId(View.generateViewId());
            ((ViewGroup) findViewById(android.R.id.content)).addView(container);
            getSupportFragmentManager().beginTransaction().add(container.getId(), new ProductClassifyNewFragment()).commit();
        }

        @Override
        protected void initData() {
        }
    }

    /**
     * Runs after every test, failed ones included; the user is reset because the collection test
     * logs one in through the static field that other screens read.
     */
    @After
    public void tearDown() {
        // Guards the case where a test failed before assigning a server.
        if (server != null) {
            server.stop();
        }
        MallApplication.user = null;
    }

    /**
     * Only the activity's own fragment manager is scanned, and the first fragment of the given
     * class is returned. Null means it is not attached yet, which the wait conditions rely on to
     * keep polling.
     */
    private static <T extends Fragment> T fragment(BaseActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /**
     * Reads the shop name of every item the adapter holds, in adapter order. Each item is cast to
     * ShopInfoVo, so an adapter of another item type throws ClassCastException.
     */
    private static List<String> names(BaseListFragment fragment) {
        List<String> names = new ArrayList<>();
        for (Object item : fragment.mGeneralAdapter.getAllData()) {
            names.add(((ShopInfoVo) item).getShopName());
        }
        return names;
    }

    /** A finger's tap: a disabled view ignores it. */
    private static void tap(View view) {
        // Down and up share the same down time, the up 50 ms later, at (1, 1) inside the view.
        // Dispatched touches pass the enabled check, which performClick does not. runFor then
        // gives the click's work 100 ms.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.runFor(100);
    }

    /**
     * Depth-first; returns the first TextView (RadioButtons and Buttons included, as subclasses)
     * whose text equals the string exactly, or null. A partial match is never returned.
     */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The classification, once the second level lists the first type's nine commodities. */
    private ClassifyHost openClassify() throws Exception {
        // The server starts before the activity so the activity's first requests reach it.
        server = Host.startServer();
        ClassifyHost host = Robolectric.setupActivity(ClassifyHost.class);
        // Nine rows means the second level has loaded the first type's full list; until the
        // fragment exists the condition stays false.
        assertTrue(Host.runUntil(() -> fragment(host, ProductSecondClassifyByCanFragment.class) != null
                && names(fragment(host, ProductSecondClassifyByCanFragment.class)).size() == 9, 30000));
        return host;
    }

    @Test
    public void aSecondLevelTypeListsItsCommoditiesAndAddingOnePutsItInTheCart() throws Exception {
        ClassifyHost host = openClassify();
        ProductSecondClassifyByCanFragment second = fragment(host, ProductSecondClassifyByCanFragment.class);
        // Three first-level types and the second level's labels for the first type, 全部 (all) among
        // them, must all be on screen.
        assertTrue(Host.screenText(host).containsAll(Arrays.asList("数码", "食品生鲜", "家居日用", "全部", "手机", "数码配件")));

        // Choosing a label reloads the second level; the wait compares the whole list, order
        // included, with the four phones.
        RadioGroup labels = (RadioGroup) host.findViewById(R.id.radiogroup_com);
        ((RadioButton) withText(labels, "手机")).performClick();
        List<String> phones = Arrays.asList("折叠屏手机", "5G手机 Pro", "老人手机 大字大声", "智能手机 6G+128G");
        assertTrue(Host.runUntil(() -> names(second).equals(phones), 20000));

        // Lets the reloaded rows lay out before their views are searched.
        Host.runFor(300);
        // The add button sits in the same parent as the name's TextView, so the row is that
        // parent.
        View row = (View) withText(second.getView(), "老人手机 大字大声").getParent();
        row.findViewById(R.id.insert_card_view).performClick();
        // shopCartNumber takes the commodity id and a spec id; NO_SPEC counts the entry kept
        // without a spec, here for commodity 6.
        assertEquals(1, ShoppingCartDBUtils.shopCartNumber(6, ShoppingCartDBUtils.NO_SPEC));
        // findLast returns the row with the highest id, the one just saved.
        ShoppingCartVo saved = DataSupport.findLast(ShoppingCartVo.class);
        assertEquals("老人手机 大字大声", saved.getShopName());
        assertEquals(199.0, saved.getPrice(), 0.001);
        // under its shop, to which the order goes
        assertEquals(2, saved.getMerchantId());
        assertTrue(saved.getMerchant(), saved.getMerchant().contains("惠民生活超市"));
        // The row's own count label follows the cart, here 1.
        assertEquals("1", ((TextView) row.findViewById(R.id.shop_number_text)).getText().toString());
    }

    @Test
    public void aRowsPlusAddsOneMoreWhileStockLastsAndMinusTakesOneAway() throws Exception {
        ClassifyHost host = openClassify();
        // Lets the rows lay out before they are searched by text.
        Host.runFor(300);
        // 折叠屏手机 has 3 in stock.
        View row = (View) withText(host.getWindow().getDecorView(), "折叠屏手机").getParent();
        // The first click puts one in the cart and two plus clicks make 3, equal to the stock.
        row.findViewById(R.id.insert_card_view).performClick();
        row.findViewById(R.id.shop_number_add_image).performClick();
        row.findViewById(R.id.shop_number_add_image).performClick();
        assertEquals(3, ShoppingCartDBUtils.shopCartNumber(8, ShoppingCartDBUtils.NO_SPEC));
        // A fourth plus would make 4 > 3, so it is refused with a toast and the count stays 3.
        row.findViewById(R.id.shop_number_add_image).performClick();
        assertEquals("添加商品超出库存", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShoppingCartDBUtils.shopCartNumber(8, ShoppingCartDBUtils.NO_SPEC));
        // Minus takes 3 to 2, and the row label shows the new count.
        row.findViewById(R.id.shop_number_cut_image).performClick();
        assertEquals(2, ShoppingCartDBUtils.shopCartNumber(8, ShoppingCartDBUtils.NO_SPEC));
        assertEquals("2", ((TextView) row.findViewById(R.id.shop_number_text)).getText().toString());
    }

    @Test
    public void aSpecRowsPlusWeighsItsOwnStockAfterAnotherCommoditysSpecs() throws Exception {
        // The server's JSON is edited before the activity is built, so the first load already sees
        // the changed stock and specs.
        server = Host.startServer();
        // 智能手机's black spec has 1 left; 折叠屏手机 has a spec too.
        JsonObject phone = server.find("shopInfos", "shopId", "1");
        // The phone's first spec gets 1 in stock.
        phone.getAsJsonArray("shopSpecList").get(0).getAsJsonObject().addProperty("specNum", 1);
        JsonObject fold = server.find("shopInfos", "shopId", "8");
        // Commodity 8 gets a one-entry spec list; later its add button opens the spec popup, as
        // the phone's does.
        fold.addProperty("isGuige", 0);
        // deepCopy keeps the new id 81 and name off the phone's own second spec.
        JsonObject standard = phone.getAsJsonArray("shopSpecList").get(1).getAsJsonObject().deepCopy();
        standard.addProperty("specId", 81);
        standard.addProperty("specName", "标准版");
        fold.add("shopSpecList", new JsonArray());
        fold.getAsJsonArray("shopSpecList").add(standard);
        ClassifyHost host = Robolectric.setupActivity(ClassifyHost.class);
        assertTrue(Host.runUntil(() -> fragment(host, ProductSecondClassifyByCanFragment.class) != null
                && names(fragment(host, ProductSecondClassifyByCanFragment.class)).size() == 9, 30000));
        Host.runFor(300);
        View root = host.getWindow().getDecorView();

        ((View) withText(root, "智能手机 6G+128G").getParent()).findViewById(R.id.insert_card_view).performClick();
        // Adding a commodity with specs opens the popup instead of adding at once.
        View popup = specPopup("智能手机 6G+128G");
        withText(popup, "黑色 6G+128G").performClick();
        popup.findViewById(R.id.btn_spec_confirm).performClick();
        Host.runFor(200);
        // The black spec is counted under spec id 11 of commodity 1, one in the cart against a
        // stock of 1.
        assertEquals(1, ShoppingCartDBUtils.shopCartNumber(1, 11));
        // the other's specs shown and closed, + on the phone finds its spec spent
        ((View) withText(root, "折叠屏手机").getParent()).findViewById(R.id.insert_card_view).performClick();
        // Closing the other commodity's popup is the step under test: the following plus must
        // still weigh stock for the phone's spec 11, not the spec last shown.
        specPopup("折叠屏手机").findViewById(R.id.tv_spec_close).performClick();
        ((View) withText(root, "智能手机 6G+128G").getParent()).findViewById(R.id.shop_number_add_image).performClick();
        // 1 in the cart plus 1 would exceed the stock of 1, so the toast shows and the count stays
        // 1.
        assertEquals("添加商品超出库存", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShoppingCartDBUtils.shopCartNumber(1, 11));
    }

    /** The spec popup's content, once it shows this commodity. */
    private static View specPopup(String name) {
        // An earlier popup may still be the latest one, so the wait also requires this commodity's
        // name inside it.
        assertTrue(Host.runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name) != null, 20000));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void anotherFirstLevelTypeStartsOnAllAfterALabelWasChosen() throws Exception {
        ClassifyHost host = openClassify();
        ProductSecondClassifyByCanFragment second = fragment(host, ProductSecondClassifyByCanFragment.class);
        ((RadioButton) withText(host.findViewById(R.id.radiogroup_com), "数码配件")).performClick();
        // That label narrows the list to five rows.
        assertTrue(Host.runUntil(() -> names(second).size() == 5, 20000));

        // 家居日用 has one label only.
        withText(host.getWindow().getDecorView(), "家居日用").performClick();
        // Switching the first-level type reloads the list with its single commodity.
        assertTrue(Host.runUntil(() -> names(second).equals(Arrays.asList("抽纸 3层24包")), 20000));
        // A further second lets any late answer for the earlier label arrive; the list must still
        // hold only the new type's row.
        Host.runFor(1000);
        assertEquals(Arrays.asList("抽纸 3层24包"), names(second));
        // The label group is reset to 全部 (all) for the new type.
        assertTrue(((RadioButton) withText(host.findViewById(R.id.radiogroup_com), "全部")).isChecked());
    }

    @Test
    public void aTypesListIsSortedByTheChosenTabAndARowOpensTheDetail() throws Exception {
        server = Host.startServer();
        // typeId 3 opens the list of the phones' type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityListActivity.class).putExtra("shopInfo.typeId", 3);
        CommodityListActivity list = Robolectric.buildActivity(CommodityListActivity.class, intent).setup().get();
        assertTrue(Host.runUntil(() -> Host.screenText(list).contains("智能手机 6G+128G"), 20000));
        // The first click puts the 199.0 phone ahead of the 1299.00 one, so it sorts by rising
        // price. The second click reverses the whole order.
        list.findViewById(R.id.ll_commodity_list_tab_price).performClick();
        assertTrue(Host.runUntil(() -> Host.screenText(list).toString().matches(".*老人手机.*智能手机.*5G手机.*折叠屏手机.*"), 20000));
        list.findViewById(R.id.ll_commodity_list_tab_price).performClick();
        assertTrue(Host.runUntil(() -> Host.screenText(list).toString().matches(".*折叠屏手机.*5G手机.*智能手机.*老人手机.*"), 20000));

        ((View) withText(list.getWindow().getDecorView(), "5G手机 Pro").getParent().getParent().getParent()).performClick();
        // Robolectric records started intents instead of launching them; this reads the detail
        // intent the row click sent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommodityDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes its commodity id, 7 for this phone, under the same extra key the detail
        // page reads.
        assertEquals(7, next.getIntExtra("shopInfo.shopId", 0));
    }

    /** The search page of the main screen, shown, with the hot words loaded. */
    private static QueryFragment searchPage(MallIndexActivity activity) {
        // Page 1 of the main screen's pager holds the search page; the wait ends when its hot
        // words have loaded.
        activity.viewPager.setCurrentItem(1);
        assertTrue(Host.runUntil(() -> fragment(activity, QueryFragment.class) != null
                && Host.screenText(activity).containsAll(Arrays.asList("手机", "苹果", "牛奶")), 30000));
        return fragment(activity, QueryFragment.class);
    }

    @Test
    public void aKeywordSearchListsOnlyMatchingCommoditiesAndASecondPageAppends() throws Exception {
        server = Host.startServer();
        QueryFragment page = searchPage(Robolectric.setupActivity(MallIndexActivity.class));
        ((EditText) page.getView().findViewById(R.id.et_search_input_box)).setText("手机");
        // tap, not performClick, so the confirm button's enabled state is respected.
        tap(page.getView().findViewById(R.id.btn_search_confirm));
        List<String> first = Arrays.asList("手机贴膜 钢化", "手机支架 桌面", "手机充电器 快充", "手机壳 磨砂防摔", "折叠屏手机", "5G手机 Pro");
        // The first page holds at least six rows, in the server's order.
        assertTrue(Host.runUntil(() -> names(page).size() >= 6, 20000));
        assertEquals(first, names(page).subList(0, 6));

        // AlmightyRecyclerView wraps the RecyclerView that scrolls and holds the adapter.
        RecyclerView list = ((AlmightyRecyclerView) page.getView().findViewById(R.id.generalRecyclerView)).mRecyclerView;
        // Reaching the last row asks for the next page, which appends two more to the six.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Host.runUntil(() -> names(page).size() == 8, 20000));
        assertEquals(Arrays.asList("老人手机 大字大声", "智能手机 6G+128G"), names(page).subList(6, 8));

        // past the last page; a new word pages again; a word matching nothing says so
        assertTrue(swipeUntil(page.getView(), () -> Host.screenText(page.getActivity()).contains("没有更多数据了")));
        // A shorter word matching more commodities must start paging again from its first page.
        search(page.getView(), "机");
        // to its end, so that no answer of this word comes after the next search
        assertTrue(swipeUntil(page.getView(), () -> rows(page.getView()).size() == 11
                && Host.screenText(page.getActivity()).contains("没有更多数据了")));
        // A word matching nothing shows the empty-state text instead of rows.
        search(page.getView(), "电视");
        assertTrue(Host.runUntil(() -> Host.screenText(page.getActivity()).contains("暂无数据"), 20000));
    }

    @Test
    public void anEmptyKeywordSendsNothing() throws Exception {
        server = Host.startServer();
        QueryFragment page = searchPage(Robolectric.setupActivity(MallIndexActivity.class));
        EditText input = (EditText) page.getView().findViewById(R.id.et_search_input_box);
        View confirm = page.getView().findViewById(R.id.btn_search_confirm);
        input.setText("手机");
        // The confirm button is enabled only while the input holds text.
        assertTrue(confirm.isEnabled());
        input.setText("");
        assertFalse(confirm.isEnabled());
        // The tap on the disabled button must send no search.
        tap(confirm);
        // Gives any request 1500 ms to arrive before checking that none did.
        Host.runFor(1500);
        assertTrue(names(page).isEmpty());
        // With no search run, the hot words stay shown.
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.fl_search_hot_words).getVisibility());
    }

    /**
     * Typing then tapping, so an empty word stays blocked by the disabled button.
     */
    private static void search(View root, String word) {
        ((EditText) root.findViewById(R.id.et_search_input_box)).setText(word);
        tap(root.findViewById(R.id.btn_search_confirm));
    }

    /**
     * Raw adapter items of any type; rows() reads data, not views, so rows off screen count too.
     */
    private static List<?> rows(View root) {
        return ((BaseAdapter<?>) ((AlmightyRecyclerView) root.findViewById(R.id.generalRecyclerView)).mRecyclerView.getAdapter()).getAllData();
    }

    /** Swipes the list to its end, again and again as a user does, until done holds. */
    private static boolean swipeUntil(View root, BooleanSupplier done) {
        // Each poll scrolls to the last item again: every appended page moves the end, and the
        // next page is asked for only when the end is reached again.
        RecyclerView list = ((AlmightyRecyclerView) root.findViewById(R.id.generalRecyclerView)).mRecyclerView;
        return Host.runUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return done.getAsBoolean();
        }, 20000);
    }

    @Test
    public void anotherSortOrderPagesAgainAfterTheLastPageOfOne() throws Exception {
        server = Host.startServer();
        // typeId 1 lists nine commodities, paged until the footer shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityListActivity.class).putExtra("shopInfo.typeId", 1);
        CommodityListActivity list = Robolectric.buildActivity(CommodityListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        assertTrue(swipeUntil(root, () -> rows(root).size() == 9 && Host.screenText(list).contains("没有更多数据了")));

        // Changing the sort after the last page must reset paging; the swipes then load the whole
        // list again in sales order.
        list.findViewById(R.id.tv_commodity_list_tab_sales_volume).performClick();
        List<String> bySales = Arrays.asList("手机贴膜 钢化", "手机壳 磨砂防摔", "手机充电器 快充", "智能手机 6G+128G", "蓝牙耳机",
                "手机支架 桌面", "老人手机 大字大声", "5G手机 Pro", "折叠屏手机");
        assertTrue(swipeUntil(root, () -> rows(root).stream().map(c -> ((ShopInfoVo) c).getShopName()).collect(Collectors.toList()).equals(bySales)));
    }

    @Test
    public void anotherSearchWordPagesAgainAfterTheLastPageOfOne() throws Exception {
        server = Host.startServer();
        // The search activity has its own input and list with the same ids as the search page, so
        // search() and rows() work on it too.
        CommoditySearchActivity activity = Robolectric.setupActivity(CommoditySearchActivity.class);
        View root = activity.getWindow().getDecorView();
        search(root, "手机");
        // Eight matches paged to the end, footer shown.
        assertTrue(swipeUntil(root, () -> rows(root).size() == 8 && Host.screenText(activity).contains("没有更多数据了")));
        // shops chosen, the goods go; goods again, and the search goes on
        activity.findViewById(R.id.search_text).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_searth_store).performClick();
        // Choosing shops empties the goods list at once.
        assertTrue(rows(root).isEmpty());
        activity.findViewById(R.id.search_text).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_searth_commodity).performClick();
        // Back on goods, a new word must page again past the earlier last page, to eleven rows.
        search(root, "机");
        assertTrue(swipeUntil(root, () -> rows(root).size() == 11));
    }

    private static CommodityDetailActivity startDetail(int shopId, String name) {
        // The detail page reads the commodity id from the extra and waits until the name is on
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailActivity.class).putExtra("shopInfo.shopId", shopId);
        CommodityDetailActivity detail = Robolectric.buildActivity(CommodityDetailActivity.class, intent).setup().get();
        assertTrue(Host.runUntil(() -> Host.screenText(detail).contains(name), 20000));
        return detail;
    }

    /** Opens the spec popup, picks the spec, types the count and confirms. */
    private static void addToCart(CommodityDetailActivity detail, String spec, int count) {
        // The add-to-cart button opens the spec popup, where the spec, count and confirm are set.
        detail.findViewById(R.id.btn_commodity_detail_add_cart).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        withText(popup, spec).performClick();
        ((EditText) popup.findViewById(R.id.et_commodity_count)).setText(String.valueOf(count));
        popup.findViewById(R.id.btn_spec_confirm).performClick();
        // Lets the cart write and the badge update run.
        Host.runFor(200);
    }

    @Test
    public void theDetailPageShowsTheCommodityAndAddsTheChosenSpecToTheCart() throws Exception {
        server = Host.startServer();
        CommodityDetailActivity detail = startDetail(1, "智能手机 6G+128G");
        // The price is shown with two decimals after the currency sign.
        assertTrue(Host.screenText(detail).contains("￥1299.00"));

        addToCart(detail, "白色 8G+256G", 2);
        ShoppingCartVo saved = DataSupport.findLast(ShoppingCartVo.class);
        // The chosen spec is stored with its id 12, name and its own price 1599.0, not the
        // commodity's 1299.00.
        assertEquals(12, saved.getSpecId());
        assertEquals("白色 8G+256G", saved.getSpecName());
        assertEquals(1599.0, saved.getPrice(), 0.001);
        assertEquals(2, saved.getShopNum());
        // The cart badge on the detail page shows the new total.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_shopping_cart_number)).getText().toString());

        // the spec has 5 in stock: 2 in the cart and 4 more are refused, 3 more fill it up
        addToCart(detail, "白色 8G+256G", 4);
        // 2 in the cart plus 4 makes 6 > 5 in stock, so the add is refused and the count stays 2.
        assertEquals("添加商品超出库存", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShoppingCartDBUtils.shopCartNumber(1, 12));
        // 2 plus 3 makes exactly 5, the stock, and is accepted.
        addToCart(detail, "白色 8G+256G", 3);
        assertEquals(5, ShoppingCartDBUtils.shopCartNumber(1, 12));
        // Adding the same spec again raises the existing row's count instead of saving a second
        // row.
        assertEquals(1, DataSupport.findAll(ShoppingCartVo.class).size());
    }

    /**
     * Reads the server's own shopCollections array, so the check is on server state, not on the
     * button label.
     */
    private static boolean collected(ShopServer server, int userId, int shopId) {
        for (JsonElement element : server.data.getAsJsonArray("shopCollections")) {
            if (element.getAsJsonObject().get("userId").getAsInt() == userId
                    && element.getAsJsonObject().get("shopId").getAsInt() == shopId) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void collectingNeedsALoginAndTogglesTheServersCollection() throws Exception {
        server = Host.startServer();
        CommodityDetailActivity detail = startDetail(5, "蓝牙耳机");
        // With no user, collecting opens the login screen instead of sending a request.
        detail.findViewById(R.id.tv_commodity_detail_collect).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Logging in is done by setting the static user; tearDown clears it.
        MallApplication.user = new UserInfoVo();
        MallApplication.user.setUserId(1);
        TextView collect = (TextView) detail.findViewById(R.id.tv_commodity_detail_collect);
        collect.performClick();
        // The label changes once the server answers, and the server then holds the pair.
        assertTrue(Host.runUntil(() -> "已收藏".equals(collect.getText().toString()), 20000));
        assertTrue(collected(server, 1, 5));
        // A second click removes the collection, on screen and on the server.
        collect.performClick();
        assertTrue(Host.runUntil(() -> "收藏".equals(collect.getText().toString()), 20000));
        assertFalse(collected(server, 1, 5));
    }
}
