/*
 * Stub shop server (see ShopServer): the home page's content (banners in their order, navs,
 * modules joined with their commodities, the running flash sale), the notice list, the flash sale
 * list, and the notice and campaign pages the WebViews load.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class IndexActions {

    static final int PAGE_SIZE = 10;

    static void register(final ShopServer server) {
        server.on("shopServer/site/index/selectIndexContent.action", params -> indexContent(server));
        server.on("shopServer/site/index/selectInformationList.action",
                params -> ShopServer.page(sorted(server.list("informations"), "createTime", true), params, PAGE_SIZE));
        server.on("shopServer/site/shop/timeout/selectShopTimeOutList.action", params -> flashSales(server, params));
        server.on("shopServer/site/index/selectInformationDetails.action", params -> noticePage(server, params));
        server.on("shop/site/dianpu/selectCampaignDetailsByCampaignId.action", params -> campaignPage(server, params));
    }

    /** Banners by their indexs, the navs, each module with its commodities, the flash sale while it runs. */
    static JsonObject indexContent(ShopServer server) {
        JsonObject content = new JsonObject();
        content.add("indexLunfanContentList", sorted(server.list("indexLunfans"), "indexs", false));
        content.add("indexNavList", server.list("indexNavs"));
        JsonArray moudles = new JsonArray();
        for (JsonElement element : server.list("indexMoudles")) {
            JsonObject moudle = element.getAsJsonObject().deepCopy();
            JsonArray commodities = new JsonArray();
            for (JsonElement item : server.list("indexMoudleContents")) {
                if (item.getAsJsonObject().get("moudleId").equals(moudle.get("moudleId"))) {
                    commodities.add(item);
                }
            }
            moudle.add("indexMoudleContentList", commodities);
            moudles.add(moudle);
        }
        content.add("indexMoudleList", moudles);
        JsonObject flashSale = runningFlashSale(server);
        if (flashSale != null) {
            JsonArray firstThree = new JsonArray();
            JsonArray all = flashSale.getAsJsonArray("shopInfoList");
            for (int i = 0; i < Math.min(3, all.size()); i++) {
                firstThree.add(all.get(i));
            }
            flashSale.add("shopInfoList", firstThree);
            content.add("shopTimeOut", flashSale);
        }
        return content;
    }

    /** One page of the flash sale's commodities with its end time; none once it has ended. */
    static JsonObject flashSales(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject flashSale = runningFlashSale(server);
        if (flashSale == null) {
            throw new ShopServer.Refusal(201, "暂无限时抢购");
        }
        flashSale.add("shopInfoList", ShopServer.page(flashSale.getAsJsonArray("shopInfoList"), params, PAGE_SIZE));
        return flashSale;
    }

    /** A copy of the flash sale with the server's time as nowTime, or null when it has ended. */
    static JsonObject runningFlashSale(ShopServer server) {
        if (!server.data.has("flashSale")) {
            return null;
        }
        JsonObject flashSale = server.data.getAsJsonObject("flashSale").deepCopy();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        if (flashSale.get("endTime").getAsString().compareTo(now) <= 0) {
            return null;
        }
        flashSale.addProperty("nowTime", now);
        return flashSale;
    }

    static ShopServer.Page noticePage(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject notice = server.find("informations", "informationId", ShopServer.param(params, "information.informationId"));
        if (notice == null) {
            return page("公告", "<p>公告不存在</p>");
        }
        return page(notice.get("title").getAsString(), "<h3>" + escape(notice.get("title").getAsString()) + "</h3><p>"
                + escape(notice.get("createTime").getAsString()) + "</p><p>" + escape(notice.get("content").getAsString()) + "</p>");
    }

    /** The campaign with this id, in whichever list of the state holds campaigns. */
    static ShopServer.Page campaignPage(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        String campaignId = ShopServer.param(params, "dianpuCampaign.campaignId");
        for (Map.Entry<String, JsonElement> entry : server.data.entrySet()) {
            JsonObject campaign = entry.getValue().isJsonArray() ? server.find(entry.getKey(), "campaignId", campaignId) : null;
            if (campaign != null) {
                return page(text(campaign, "campaignName"), "<h3>" + escape(text(campaign, "campaignName")) + "</h3><p>"
                        + escape(text(campaign, "beginTime")) + " - " + escape(text(campaign, "endTime")) + "</p><p>"
                        + escape(text(campaign, "campaignTheme")) + "</p>");
            }
        }
        return page("活动", "<p>活动不存在</p>");
    }

    /** The array's elements ordered by a field, as text or as numbers. */
    static JsonArray sorted(JsonArray all, final String field, boolean descending) {
        List<JsonElement> list = new ArrayList<>();
        all.forEach(list::add);
        Comparator<JsonElement> order = Comparator.comparing(e -> e.getAsJsonObject().get(field).getAsString(),
                (a, b) -> a.matches("-?\\d+(\\.\\d+)?") && b.matches("-?\\d+(\\.\\d+)?")
                        ? Double.compare(Double.parseDouble(a), Double.parseDouble(b)) : a.compareTo(b));
        list.sort(descending ? order.reversed() : order);
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
    }

    private static ShopServer.Page page(String title, String body) {
        return new ShopServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title)
                + "</title></head><body>" + body + "</body></html>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
