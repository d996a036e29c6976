/*
 * Robolectric tests of the merchant screens against a local ShopServer, with the location fixed
 * through the system property baidu.location before each test. Tests grow the server's shop data
 * with copies of existing shops, or wrap and replace its actions with server.on to record queries
 * or answer nothing. They check results through the text of the screen (shows), list rows (rowOf
 * and find) and map overlays (markers). tearDown stops the server and clears the location, the
 * user and the static GET_SHOP_LIST parameters, which would otherwise keep a class filter or
 * search word for the next test.
 */
package com.seldevo.multishop.multi_merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.BdMapActivity;
import com.seldevo.multishop.activity.BdMapSearchActivity;
import com.seldevo.multishop.activity.MallIndexActivity;
import com.seldevo.multishop.activity.UserCollectActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.multi_merchant.activity.MerchantDetailActivity;
import com.seldevo.multishop.multi_merchant.activity.MerchantDetailNewActivity;
import com.seldevo.multishop.multi_merchant.activity.MerchantPTDetailActivity;
import com.seldevo.multishop.multi_merchant.activity.MerchantSearchActivity;
import com.seldevo.multishop.multi_merchant.bean.MerchantListInfoBean;
import com.seldevo.multishop.multi_merchant.bean.MerchantOrderTypeBean;
import com.seldevo.multishop.multi_merchant.fragment.MerchantListFragment;

import launcher.Host;
import shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

/** Merchants: the list with its class filter and search, a shop's detail and collecting it, the nearby terminals. */
@RunWith(RobolectricTestRunner.class)
public class MerchantTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // The location device answers with this position (MallApplication keeps it in bdMapBean).
        System.setProperty("baidu.location", "39.915,116.404");
        shadowOf(Looper.getMainLooper()).idle();
        server = Host.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("baidu.location");
        MallApplication.user = null;
        // The parameters belong to a static request action, so a class or name filter set in one
        // test would narrow the shop list of the next.
        RequestAction.GET_SHOP_LIST.parameter.getParameters().clear();
    }

    /**
     * The 4000dp-tall screen fits a whole page, so the list keeps loading pages until it reaches
     * its end.
     */
    @Test
    @Config(qualifiers = "w360dp-h4000dp")
    public void theListShowsTheServersShopsAClassNarrowsItAndARowOpensTheShop() {
        // Ten more fruit shops: the whole list has two pages, and so has the fruit class.
        JsonArray shops = server.data.getAsJsonArray("dianpus");
        // Ten copies of shop 0 with ids 100 to 109 and names 果园分店0 to 9, so they share its class.
        for (int i = 0; i < 10; i++) {
            JsonObject shop = shops.get(0).getAsJsonObject().deepCopy();
            shop.addProperty("dianpuId", 100 + i);
            shop.addProperty("dianpuName", "果园分店" + i);
            shops.add(shop);
        }
        MerchantSearchActivity activity = Robolectric.setupActivity(MerchantSearchActivity.class);
        MerchantListFragment list = (MerchantListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // The screen holds a whole page, so the list loads on to its end.
        assertTrue(Host.runUntil(() -> shows(activity, "鲜果园水果店", "128人收藏", "惠民生活超市", "没有更多数据了"), 20000));
        // Fourteen shops means four in the original data plus the ten copies.
        assertEquals(14, list.mGeneralAdapter.getAllData().size());

        activity.findViewById(R.id.rl_type_order).performClick();
        // The class chooser opens as a popup window, and the application shadow keeps the latest
        // one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) popup.getContentView().findViewById(R.id.lv_merchant_order);
        for (int i = 0; i < types.getCount(); i++) {
            if (((MerchantOrderTypeBean) types.getItemAtPosition(i)).getTypeName().equals("水果生鲜")) {
                // Clicks the class named 水果生鲜 through the ListView, with a fresh row view from its
                // adapter.
                types.performItemClick(types.getAdapter().getView(i, null, types), i, i);
            }
        }
        // A new class pages again from its first page, to its end before a word is typed.
        assertTrue(Host.runUntil(() -> shows(activity, "水果生鲜", "鲜果园水果店", "东四果蔬铺", "没有更多数据了")
                && !shows(activity, "惠民生活超市") && list.mGeneralAdapter.getAllData().size() == 12, 20000));

        // A word in the class: its two pages hold each of its shops once and no other shop.
        ((EditText) activity.findViewById(R.id.et_search_input_box)).setText("果园");
        activity.findViewById(R.id.btn_search_confirm).performClick();
        assertTrue(Host.runUntil(() -> shows(activity, "果园分店9", "没有更多数据了"), 20000));
        // Gives any late page request time to finish, so the duplicate check sees the final data.
        Host.runFor(1000);
        Set<String> names = new TreeSet<>();
        for (Object shop : list.mGeneralAdapter.getAllData()) {
            names.add(((MerchantListInfoBean) shop).getDianpuName());
        }
        // Eleven rows and eleven distinct names (鲜果园水果店 plus the ten copies) show that no shop
        // came twice across the two pages.
        assertEquals(11, list.mGeneralAdapter.getAllData().size());
        assertEquals(11, names.size());
        assertTrue(names.stream().allMatch(name -> name.contains("果园")));

        ((EditText) activity.findViewById(R.id.et_search_input_box)).setText("东四");
        activity.findViewById(R.id.btn_search_confirm).performClick();
        assertTrue(Host.runUntil(() -> shows(activity, "东四果蔬铺") && !shows(activity, "鲜果园水果店"), 20000));

        rowOf(activity, "东四果蔬铺").performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantDetailNewActivity.class.getName(), opened.getComponent().getClassName());
        // The row passes its shop id to the detail screen, and 3 is the id of 东四果蔬铺, the same id
        // the detail tests open.
        assertEquals(3, opened.getIntExtra("commodityId", 0));

        // the list opened again is not narrowed by that search
        MerchantSearchActivity again = Robolectric.setupActivity(MerchantSearchActivity.class);
        assertTrue(Host.runUntil(() -> shows(again, "鲜果园水果店", "惠民生活超市", "东四果蔬铺"), 20000));
    }

    /**
     * The 2400dp screen fits the whole first page, so the second page loads without scrolling.
     */
    @Test
    @Config(qualifiers = "w360dp-h2400dp")
    public void aShopSearchAsksForItsFirstPageOnceAndPages() {
        // The server notes the key of each first-page query of the shop list.
        String path = "shopServer/site/dianpu/selectDianpuInfoList.action";
        // The original action is kept so the wrapper can only record each query and still answer
        // as before.
        ShopServer.Action shopList = server.action(path);
        // A Vector, because the server's thread adds to it while the test thread reads it.
        List<String> firstPages = new Vector<>();
        server.on(path, params -> {
            // Only first-page queries are recorded, each by its shop-name filter.
            if ("1".equals(params.get("pageNum"))) {
                firstPages.add(params.get("dianpuInfo.dianpuName"));
            }
            return shopList.answer(params);
        });
        // Ten more shops with 东四 in the name and ten with 果园: each search has eleven, two pages.
        // The screen holds the whole first page, so the second loads at once.
        JsonArray shops = server.data.getAsJsonArray("dianpus");
        // The expected order is the original 东四 shop followed by the copies in the order they were
        // added.
        List<String> expected = new ArrayList<>(Arrays.asList("东四果蔬铺"));
        for (int i = 0; i < 20; i++) {
            JsonObject shop = shops.get(3).getAsJsonObject().deepCopy();
            shop.addProperty("dianpuId", 100 + i);
            // Ids 100 to 119, with 东四分店0 to 9 and then 果园分店10 to 19, so each word matches ten
            // copies.
            shop.addProperty("dianpuName", (i < 10 ? "东四分店" : "果园分店") + i);
            shops.add(shop);
            if (i < 10) {
                expected.add("东四分店" + i);
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantSearchActivity.class)
                .putExtra("isSearchList", true).putExtra("inputKey", "东四");
        MerchantSearchActivity activity = Robolectric.buildActivity(MerchantSearchActivity.class, intent).setup().get();
        MerchantListFragment list = (MerchantListFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(Host.runUntil(() -> list.mGeneralAdapter.getAllData().size() >= 11, 20000));
        // Waits a little longer after eleven rows so that a repeated first page would show up as
        // extra rows.
        Host.runFor(1000);
        List<String> names = new ArrayList<>();
        for (Object shop : list.mGeneralAdapter.getAllData()) {
            names.add(((MerchantListInfoBean) shop).getDianpuName());
        }
        assertEquals(expected, names);
        // Exactly one first-page query, for 东四, means the search was not sent twice.
        assertEquals(Arrays.asList("东四"), firstPages);

        // at the end of 东四, a new word pages again
        assertTrue(Host.runUntil(() -> shows(activity, "没有更多数据了"), 20000));
        ((EditText) activity.findViewById(R.id.et_search_input_box)).setText("果园");
        activity.findViewById(R.id.btn_search_confirm).performClick();
        // 果园 matches 鲜果园水果店 and 果园分店10 to 19, which makes eleven, the last being 果园分店19.
        assertTrue(Host.runUntil(() -> list.mGeneralAdapter.getAllData().size() == 11 && shows(activity, "果园分店19"), 20000));
    }

    @Test
    public void theDetailShowsTheShopAndCollectingItListsItAmongTheCollectedShops() {
        UserInfoVo user = new UserInfoVo();
        user.setUserId(1);
        MallApplication.user = user;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailNewActivity.class).putExtra("commodityId", 3);
        MerchantDetailNewActivity detail = Robolectric.buildActivity(MerchantDetailNewActivity.class, intent).setup().get();
        assertTrue(Host.runUntil(() -> shows(detail, "东四果蔬铺", "45人收藏", "营业时间：06:30-20:00",
                "北京市东城区东四北大街20号", "胡同里的老字号果蔬铺"), 20000));
        // 活动: the shop has none, the list ends at once
        detail.viewPager.setCurrentItem(2);
        assertTrue(Host.runUntil(() -> shows(detail, "没有更多活动了"), 20000));

        // The address opens the map with the shop marked; 导航 asks the navigation for the way there.
        detail.findViewById(R.id.tv_merchant_address).performClick();
        // The map is built from the intent the address click started.
        BdMapActivity map = Robolectric.buildActivity(BdMapActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        // Exactly one marker, at the shop's position.
        assertEquals("[39.929,116.417]", markers(((MapView) map.findViewById(R.id.bmapView)).getMap()).toString());
        map.findViewById(R.id.tv_title_edit).performClick();
        // The navigation's end point must be the shop's longitude, compared within 1e-9.
        assertEquals(116.417, BaiduMapNavigation.getLastWebNavi().getEndPoint().longitude, 1e-9);

        // The description opens from the stub server, as shop.server names it.
        detail.findViewById(R.id.ll_merchant_introduce_detail).performClick();
        MerchantPTDetailActivity description = Robolectric.buildActivity(MerchantPTDetailActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) description.findViewById(R.id.wv_merchant_detail)).getLastLoadedUrl();
        // The assertion message is the URL itself, so a failure shows what was actually loaded.
        assertTrue(url, url.startsWith(server.url() + "exampleShop/site/dianpu/selectDianpuDesc.action?"));

        ImageView collect = (ImageView) detail.findViewById(R.id.iv_title_options);
        collect.performClick();
        // The collect icon turns to the checked drawable only once the server has answered.
        assertTrue(Host.runUntil(() -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.ic_merchant_collection_checked, 20000));

        UserCollectActivity collected = Robolectric.setupActivity(UserCollectActivity.class);
        // Page 1 of the collect screen lists shops, so the shop collected above must appear there
        // and reopen its detail.
        collected.viewPager.setCurrentItem(1);
        assertTrue(Host.runUntil(() -> shows(collected, "东四果蔬铺"), 20000));
        rowOf(collected, "东四果蔬铺").performClick();
        Intent opened = shadowOf(collected).getNextStartedActivity();
        assertEquals(MerchantDetailNewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(3, opened.getIntExtra("commodityId", 0));
    }

    @Test
    public void aShopWithoutADetailStaysOpen() {
        // The detail action answers null, and after 1500 ms the screen must still be open.
        server.on("shopServer/site/dianpu/selectDianpuInfo.action", params -> null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailNewActivity.class).putExtra("commodityId", 3);
        MerchantDetailNewActivity detail = Robolectric.buildActivity(MerchantDetailNewActivity.class, intent).setup().get();
        Host.runFor(1500);
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theOtherDetailScreenOpensWithTheShopAndItsCollectState() {
        MallApplication.user = new UserInfoVo();
        MallApplication.user.setUserId(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailActivity.class).putExtra("commodityId", 2);
        MerchantDetailActivity detail = Robolectric.buildActivity(MerchantDetailActivity.class, intent).setup().get();
        assertTrue(Host.runUntil(() -> shows(detail, "惠民生活超市", "560人收藏", "营业时间：07:00-23:00"), 20000));
        // The collect control is a CheckBox used as the action view of the options menu item. It
        // must start out checked because user 1's server data already holds shop 2.
        CheckBox collect = (CheckBox) shadowOf(detail).getOptionsMenu().findItem(R.id.menu_collection).getActionView();
        assertEquals(R.drawable.ic_merchant_collection_checked, shadowOf(collect.getButtonDrawable()).getCreatedFromResId());
    }

    @Test
    public void aShopOpenedOnItsGoodsPageListsItsOwnClassesAndCommodities() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantDetailNewActivity.class)
                .putExtra("commodityId", 1).putExtra("currentItem", 1);
        MerchantDetailNewActivity shop = Robolectric.buildActivity(MerchantDetailNewActivity.class, intent).setup().get();
        assertTrue(Host.runUntil(() -> shows(shop, "食品生鲜", "生鲜水果", "有机红富士苹果", "有机红富士苹果 5斤装"), 20000));
        Host.runFor(1000);
        // After extra time the screen must still show no 数码, a class that this shop does not have.
        assertFalse(shows(shop, "数码"));
    }

    @Test
    public void theNearbyPageMarksOnlyTheTerminalsInsideTheVisibleBox() {
        MallIndexActivity activity = Robolectric.setupActivity(MallIndexActivity.class);
        View page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The nearby page is a fragment whose class is BdMapSearchActivity, and its view holds
            // the map.
            if (fragment instanceof BdMapSearchActivity) {
                page = fragment.getView();
            }
        }
        MapView mapView = (MapView) page.findViewById(R.id.bmapView);
        BaiduMap map = mapView.getMap();
        // 王府井 (39.9152,116.4043) and 东单 (39.9147,116.4036) are on screen, 建国门 and 朝阳门 are not.
        assertTrue(Host.runUntil(() -> markers(map).size() == 2, 20000));
        assertEquals("[39.9147,116.4036, 39.9152,116.4043]", markers(map).toString());

        // Drag the map 200 pixels to the left: 东单 leaves the screen.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 200, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 200, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 200, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 200, 0));
        assertTrue(Host.runUntil(() -> markers(map).toString().equals("[39.9152,116.4043]"), 20000));
    }

    private static boolean shows(Activity activity, String... texts) {
        // Every given text must appear among the screen texts Host.screenText collects; one
        // missing text makes it false.
        return Host.screenText(activity).containsAll(Arrays.asList(texts));
    }

    /** The positions of the map's markers. */
    private static Set<String> markers(BaiduMap map) {
        // A TreeSet sorts the "lat,lng" strings, so toString lists them in string order, for
        // example "39.9147…" before "39.9152…". Each overlay is cast to Marker.
        Set<String> positions = new TreeSet<>();
        for (Overlay overlay : map.getOverlays()) {
            positions.add(((Marker) overlay).getPosition().latitude + "," + ((Marker) overlay).getPosition().longitude);
        }
        return positions;
    }

    /** The list row that shows the text. */
    private static View rowOf(Activity activity, String text) {
        // Climbs from the matching text view up to the direct child of a RecyclerView. If no view
        // shows the text, find returns null and this throws.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Same exact-text, depth-first search as hasText in the wallet tests, but it returns the
        // matching view, or null when none matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
