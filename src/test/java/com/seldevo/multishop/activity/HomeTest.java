/*
 * Drives the shop's main screen under Robolectric against a local ShopServer, checking what the
 * home page shows and where its clicks lead. startHome sets up MallIndexActivity and polls through
 * Host.runUntil until the nav grid and the last module title are on screen. The assertions then
 * read the banner view, the nav grid's adapter items and the screen text. Clicks are checked by
 * popping started intents from the application's shadow, oldest first, so pops must match clicks
 * in order. tearDown stops any running server and clears the static logged-in user, since both
 * outlive a single test.
 */
package com.seldevo.multishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.seldevo.multishop.R;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.index.bean.vo.IndexNavVo;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.view.AlmightyRecyclerView;
import com.seldevo.multishop.view.take.turns.view.view.TakeTurnsView;

import launcher.Host;
import shopserver.ShopServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/** The home page (banner, navs, modules, kept content), its links, the notices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HomeTest {
    /**
     * Prefix of the banner image URLs the seeded server returns; assertShowsTheServersContent
     * expects banner1 to banner3 under it.
     */
    private static final String IMG = "http://203.0.113.10:8081/upload/index/";
    /**
     * Module titles the home page must show, checked as screen text; the last one, 蓝牙耳机, is also
     * what startHome waits for.
     */
    private static final List<String> MODULES = Arrays.asList("热卖推荐", "智能手机 6G+128G", "有机红富士苹果", "东北五常大米", "新品上架", "全脂纯牛奶", "蓝牙耳机");
    /**
     * Null when a test has already stopped the server itself and cleared it, so tearDown skips it.
     */
    private ShopServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        // MallApplication.user is static, so a login set by one test would otherwise reach the
        // next.
        MallApplication.user = null;
    }

    private static GridView navGrid(MallIndexActivity activity) {
        return (GridView) activity.findViewById(R.id.mgv_index_options);
    }

    private static List<String> navNames(GridView grid) {
        List<String> names = new ArrayList<>();
        // Reads adapter items rather than child views, so every nav is counted even if the grid
        // has not laid them all out.
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((IndexNavVo) grid.getItemAtPosition(i)).getNavName());
        }
        return names;
    }

    /** Starts the main screen and waits until the home page shows the navs of the server or of the kept content. */
    private static MallIndexActivity startHome() {
        MallIndexActivity activity = Robolectric.setupActivity(MallIndexActivity.class);
        // Waiting for more than four navs and for the last module title means both the nav list
        // and the module list have arrived; the 30 second limit turns a failed load into a failed
        // assert rather than a hang.
        assertTrue(Host.runUntil(() -> navGrid(activity) != null && navGrid(activity).getCount() > 4
                && Host.screenText(activity).contains("蓝牙耳机"), 30000));
        return activity;
    }

    private static Intent nextStarted() {
        // Pops the first start request not yet read, so repeated clicks must be checked in the
        // order they were made.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertShowsTheServersContent(MallIndexActivity activity) {
        assertEquals(Arrays.asList(IMG + "banner1.png", IMG + "banner2.png", IMG + "banner3.png"),
                ((TakeTurnsView) activity.findViewById(R.id.take_turns_view)).getImageUrls());
        // Eight navs in server order; the nav test clicks positions 0, 2 and 5 of this list.
        assertEquals(Arrays.asList("公告", "购物车", "我的订单", "我的收藏", "手机", "生鲜水果", "粮油副食", "日用百货"),
                navNames(navGrid(activity)));
        assertTrue(Host.screenText(activity).containsAll(MODULES));
    }

    @Test
    public void theHomePageShowsTheServersBannerNavsAndModuleCommodities() throws Exception {
        server = Host.startServer();
        MallIndexActivity activity = startHome();
        assertShowsTheServersContent(activity);
        // the running flash sale's first three commodities; the block opens the flash sale list
        assertTrue(Host.screenText(activity).containsAll(Arrays.asList("￥99.0", "￥19.9", "￥29.9")));
        activity.findViewById(R.id.flash_sale_layout).performClick();
        assertEquals(FlashSalesListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withTheServerDownASecondStartShowsTheKeptContent() throws Exception {
        server = Host.startServer();
        // Stopping right after start leaves nothing loaded and nothing kept, so this first
        // activity must show the bad-network text and its refresh text.
        server.stop();
        MallIndexActivity nothingKept = Robolectric.setupActivity(MallIndexActivity.class);
        assertTrue(Host.runUntil(() -> Host.screenText(nothingKept).containsAll(Arrays.asList("您的网络状况不佳", "刷新")), 30000));

        server = Host.startServer();
        // This load, made with the server up, is what later starts can fall back on.
        startHome();
        server.stop();
        // Cleared so tearDown does not stop it twice; with no server, the next startHome can only
        // succeed from the kept content.
        server = null;
        assertShowsTheServersContent(startHome());
    }

    @Test
    public void aNavEntryOpensTheCommodityListForItsTypeAndOrdersNeedALogin() throws Exception {
        server = Host.startServer();
        GridView grid = navGrid(startHome());
        // performItemClick takes view, position and id; position 5 is 生鲜水果, and the started list
        // must carry typeId 5.
        grid.performItemClick(grid.getChildAt(5), 5, 5);
        Intent intent = nextStarted();
        assertEquals(CommodityListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(5, intent.getIntExtra("shopInfo.typeId", 0));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(NoticeListActivity.class.getName(), nextStarted().getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // With no user set, the orders nav leads to the login screen; that class is compared by
        // name only.
        assertEquals("com.seldevo.multishop.activity.UserLoginActivity", nextStarted().getComponent().getClassName());
        // A bare UserInfoVo with no id set is enough for the orders nav to open the order list.
        MallApplication.user = new UserInfoVo();
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        assertEquals(OrderListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theNoticeListOpensANoticesPage() throws Exception {
        server = Host.startServer();
        NoticeListActivity list = Robolectric.setupActivity(NoticeListActivity.class);
        assertTrue(Host.runUntil(() -> Host.screenText(list).contains("春节期间配送安排"), 30000));
        List<String> texts = Host.screenText(list);
        // newest first
        assertTrue(texts.indexOf("新用户注册送积分") < texts.indexOf("春节期间配送安排"));
        assertTrue(texts.indexOf("春节期间配送安排") < texts.indexOf("商城服务升级公告"));

        // mRecyclerView is the list inside the AlmightyRecyclerView wrapper; row 0 is the newest
        // notice, whose id must be 2.
        RecyclerView rows = ((AlmightyRecyclerView) list.findViewById(R.id.generalRecyclerView)).mRecyclerView;
        rows.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("information.informationId", 0));
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.wv_notice_detail)).getLastLoadedUrl();
        // The page is a WebView load, so the test fetches the same URL itself to check that the
        // server renders the notice body.
        assertTrue(url, url.startsWith(server.url() + "shopServer/site/index/selectInformationDetails.action?"));
        assertTrue(read(url).contains("即日起新用户注册即送100积分"));

        // a campaign: the same page with its own address
        JsonObject campaign = new JsonObject();
        campaign.addProperty("campaignId", 7);
        campaign.addProperty("campaignName", "周末满减");
        // Campaign 7 is added to the server's campaigns list at run time; the reused intent's
        // informationId 7 is what the campaign page looks up.
        server.list("campaigns").add(campaign);
        // setClass keeps the intent's extras, so only the id needs overwriting.
        intent.setClass(RuntimeEnvironment.getApplication(), CampaignDetailActivity.class).putExtra("information.informationId", 7);
        CampaignDetailActivity campaignPage = Robolectric.buildActivity(CampaignDetailActivity.class, intent).setup().get();
        url = shadowOf((WebView) campaignPage.findViewById(R.id.wv_notice_detail)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "shop/site/dianpu/selectCampaignDetailsByCampaignId.action?"));
        assertTrue(read(url).contains("周末满减"));
    }

    private static String read(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next returns the whole body
            // as one token; an empty body would make next throw.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
