/*
 * Stub shop server (see ShopServer): the merchants. Shop classes and areas, the shop list (filtered
 * by class, area and name, ordered, with the distance from the position sent), a shop's detail,
 * collecting a shop and cancelling it (kept in dianpuCollections, which the collected-shops list
 * reads), a shop's campaigns, its description page, and the terminals inside a box of the map.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MerchantActions {

    static final int PAGE_SIZE = 10;

    static void register(final ShopServer server) {
        server.on("shopServer/site/dianpu/selectDianpuTypeAndDist.action", params -> {
            JsonObject classes = new JsonObject();
            classes.add("dianpuTypeList", server.list("dianpuTypes"));
            classes.add("dianpuDistList", server.list("dianpuDists"));
            return classes;
        });
        server.on("shopServer/site/dianpu/selectDianpuInfoList.action", params -> shopList(server, params));
        server.on("shopServer/site/dianpu/selectDianpuInfo.action", params -> {
            JsonObject shop = shop(server, ShopServer.param(params, "dianpuInfo.dianpuId")).deepCopy();
            shop.addProperty("isCollection", collection(server, params.get("dianpuInfo.userId"), shop) != null ? 1 : 0);
            return shop;
        });
        server.on("shopServer/site/dianpu/insertDianpuCollection.action", params -> collect(server, params, true));
        server.on("shopServer/site/dianpu/deletedianpuCollection.action", params -> collect(server, params, false));
        server.on("shopServer/site/dianpu/selectAppCampaign.action", params -> {
            JsonArray campaigns = new JsonArray();
            for (JsonElement campaign : server.list("dianpuCampaigns")) {
                if (campaign.getAsJsonObject().get("dianpuId").getAsString().equals(params.get("dianpuInfo.dianpuId"))) {
                    campaigns.add(campaign);
                }
            }
            return ShopServer.page(campaigns, params, PAGE_SIZE);
        });
        server.on("exampleShop/site/dianpu/selectDianpuDesc.action", params -> {
            JsonObject shop = server.find("dianpus", "dianpuId", String.valueOf(params.get("dianpuInfo.dianpuId")));
            return new ShopServer.Page("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                    + (shop == null ? "<p>店铺不存在</p>" : "<h3>" + escape(shop.get("dianpuName").getAsString()) + "</h3><p>"
                    + escape(shop.get("dianpuDesc").getAsString()) + "</p>") + "</body></html>");
        });
        server.on("shopServer/site/dianpu/selectCloseTerminal.action", params -> terminalsInBox(server, params));
    }

    /** The shops of a class, an area and a name, ordered by index (1 nearest, 3 best rated, 4 most collected, else by id). */
    static JsonArray shopList(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        double lat = number(params, "dianpuInfo.dianpuLat");
        double lon = number(params, "dianpuInfo.dianpuLon");
        String name = params.getOrDefault("dianpuInfo.dianpuName", "");
        List<JsonObject> shops = new ArrayList<>();
        for (JsonElement element : server.list("dianpus")) {
            JsonObject shop = element.getAsJsonObject();
            if (matches(shop, "typeId", params.get("dianpuInfo.typeId")) && matches(shop, "distId", params.get("dianpuInfo.distId"))
                    && shop.get("dianpuName").getAsString().contains(name)) {
                JsonObject row = shop.deepCopy();
                row.addProperty("juli", Math.round(distance(lat, lon, shop.get("dianpuLat").getAsDouble(), shop.get("dianpuLon").getAsDouble())));
                row.addProperty("isCampaign", server.find("dianpuCampaigns", "dianpuId", shop.get("dianpuId").getAsString()) != null ? 1 : 0);
                shops.add(row);
            }
        }
        String index = params.getOrDefault("dianpuInfo.index", "2");
        Comparator<JsonObject> order = Comparator.comparingInt(shop -> shop.get("dianpuId").getAsInt());
        if (index.equals("1")) {
            order = Comparator.comparingDouble(shop -> shop.get("juli").getAsDouble());
        } else if (index.equals("3")) {
            order = Comparator.comparingDouble((JsonObject shop) -> -shop.get("hplv").getAsDouble());
        } else if (index.equals("4")) {
            order = Comparator.comparingInt((JsonObject shop) -> -shop.get("collectionCount").getAsInt());
        }
        shops.sort(order);
        JsonArray all = new JsonArray();
        shops.forEach(all::add);
        return ShopServer.page(all, params, PAGE_SIZE);
    }

    /** Collects the shop for the user (or cancels it); the shop's count follows. */
    static String collect(ShopServer server, Map<String, String> params, boolean collect) throws ShopServer.Refusal {
        String userId = ShopServer.param(params, "dianpuCollection.userId");
        if (server.find("users", "userId", userId) == null) {
            throw new ShopServer.Refusal(402, "请先登录");
        }
        JsonObject shop = shop(server, ShopServer.param(params, "dianpuCollection.dianpuId"));
        JsonObject collection = collection(server, userId, shop);
        if (collect == (collection != null)) {
            throw new ShopServer.Refusal(400, collect ? "已收藏该店铺" : "没有收藏该店铺");
        }
        shop.addProperty("collectionCount", shop.get("collectionCount").getAsInt() + (collect ? 1 : -1));
        if (!collect) {
            server.list("dianpuCollections").remove(collection);
            return "已取消收藏";
        }
        collection = new JsonObject();
        collection.addProperty("userId", Integer.parseInt(userId));
        for (String field : new String[]{"dianpuId", "dianpuName", "dianpuUrl", "dianpuAddr", "dianpuPhone", "shopCount", "collectionCount"}) {
            collection.add(field, shop.get(field));
        }
        server.list("dianpuCollections").add(collection);
        return "收藏成功";
    }

    /** The terminals whose position lies inside the box of the two corners. */
    static JsonArray terminalsInBox(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        double lon1 = number(params, "longAndLatitude.longLU");
        double lat1 = number(params, "longAndLatitude.LatLU");
        double lon2 = number(params, "longAndLatitude.LongRD");
        double lat2 = number(params, "longAndLatitude.LatRD");
        JsonArray inside = new JsonArray();
        for (JsonElement element : server.list("terminals")) {
            JsonObject terminal = element.getAsJsonObject();
            double lat = terminal.get("latitude").getAsDouble();
            double lon = terminal.get("longitude").getAsDouble();
            if (lat >= Math.min(lat1, lat2) && lat <= Math.max(lat1, lat2) && lon >= Math.min(lon1, lon2) && lon <= Math.max(lon1, lon2)) {
                inside.add(terminal);
            }
        }
        if (inside.size() == 0) {
            throw new ShopServer.Refusal(201, "附近没有终端");
        }
        return inside;
    }

    static JsonObject shop(ShopServer server, String dianpuId) throws ShopServer.Refusal {
        JsonObject shop = server.find("dianpus", "dianpuId", dianpuId);
        if (shop == null) {
            throw new ShopServer.Refusal(404, "店铺不存在");
        }
        return shop;
    }

    /** The user's collection of the shop, or null. */
    static JsonObject collection(ShopServer server, String userId, JsonObject shop) {
        for (JsonElement element : server.list("dianpuCollections")) {
            JsonObject collection = element.getAsJsonObject();
            if (collection.get("userId").getAsString().equals(userId) && collection.get("dianpuId").equals(shop.get("dianpuId"))) {
                return collection;
            }
        }
        return null;
    }

    /** No value, or 0, matches every shop. */
    private static boolean matches(JsonObject shop, String field, String value) {
        return value == null || value.isEmpty() || value.equals("0") || shop.get(field).getAsString().equals(value);
    }

    private static double number(Map<String, String> params, String key) throws ShopServer.Refusal {
        try {
            return Double.parseDouble(ShopServer.param(params, key));
        } catch (NumberFormatException e) {
            throw new ShopServer.Refusal(400, "参数有误 " + key);
        }
    }

    /** Metres between two points. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
