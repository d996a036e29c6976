/*
 * Stub shop server (see ShopServer): the commodities. The two-level commodity classes (shopTypes,
 * limited to a shop's classes when a shop is named), the commodities of a class, of a shop or
 * matching a keyword (shopInfos, ordered as the list asks, paged), one commodity with whether the
 * user collected it, collecting a commodity (kept in shopCollections, which the collection list and
 * its delete action read), and the hot search words.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CommodityActions {

    static final int PAGE_SIZE = 6;

    static void register(final ShopServer server) {
        server.on("shopServer/site/shop/shoptype/selectMsdTypeShopTypeList.action",
                params -> shopTypes(server, params.getOrDefault("shopTypeInfo.dianpuId", "0")));
        server.on("shopServer/site/shop/shopinfo/selectDianpuTypeShopInfoList.action",
                params -> ShopServer.page(commodities(server, params), params, PAGE_SIZE));
        server.on("shopServer/site/shop/shopinfo/selectShopInfoList.action",
                params -> ShopServer.page(commodities(server, params), params, PAGE_SIZE));
        server.on("shopServer/site/shop/shopinfo/selectShopInfo.action", params -> {
            JsonObject commodity = commodity(server, ShopServer.param(params, "shopInfo.shopId")).deepCopy();
            commodity.addProperty("isCollection", collected(server, params.get("shopInfo.userId"), commodity) ? 1 : 0);
            return commodity;
        });
        server.on("shopServer/site/shopcollection/insertShopCollection.action", params -> collect(server, params));
        server.on("shopServer/site/hot/selectHotWordList.action", params -> server.list("hotWords"));
    }

    /** Top-level classes with their children; with a shop, only the classes holding its commodities. */
    static JsonArray shopTypes(ShopServer server, String dianpuId) throws ShopServer.Refusal {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.list("shopTypes")) {
            JsonObject parent = element.getAsJsonObject();
            if (parent.get("parentId").getAsInt() != 0) {
                continue;
            }
            JsonArray sons = new JsonArray();
            for (JsonElement son : server.list("shopTypes")) {
                JsonObject type = son.getAsJsonObject();
                if (type.get("parentId").getAsInt() == parent.get("typeId").getAsInt()
                        && ("0".equals(dianpuId) || hasCommodity(server, type.get("typeId").getAsInt(), dianpuId))) {
                    sons.add(type);
                }
            }
            if (sons.size() > 0) {
                JsonObject type = parent.deepCopy();
                type.add("sonShopTypeList", sons);
                result.add(type);
            }
        }
        if (result.size() == 0) {
            throw new ShopServer.Refusal(201, "暂无分类");
        }
        return result;
    }

    private static boolean hasCommodity(ShopServer server, int typeId, String dianpuId) {
        for (JsonElement element : server.list("shopInfos")) {
            JsonObject commodity = element.getAsJsonObject();
            if (commodity.get("typeId").getAsInt() == typeId && commodity.get("dianpuId").getAsString().equals(dianpuId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The commodities of shopInfo.typeId (the class or, for a top-level class, its children), of
     * shopInfo.dianpuId and with shopInfo.shopName in their name, each filter only when sent (0 and
     * empty send none), ordered by shopInfo.index: pub newest, sale best selling, priceAsc,
     * priceDesc, hpLv best rated.
     */
    static JsonArray commodities(ShopServer server, Map<String, String> params) {
        int typeId = intParam(params, "shopInfo.typeId");
        int dianpuId = intParam(params, "shopInfo.dianpuId");
        String keyword = params.getOrDefault("shopInfo.shopName", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : server.list("shopInfos")) {
            JsonObject commodity = element.getAsJsonObject();
            if (typeId != 0 && commodity.get("typeId").getAsInt() != typeId
                    && parentOf(server, commodity.get("typeId").getAsInt()) != typeId) {
                continue;
            }
            if (dianpuId != 0 && commodity.get("dianpuId").getAsInt() != dianpuId) {
                continue;
            }
            if (!commodity.get("shopName").getAsString().toLowerCase(Locale.ROOT).contains(keyword)) {
                continue;
            }
            found.add(commodity);
        }
        found.sort(order(params.getOrDefault("shopInfo.index", "pub")));
        JsonArray result = new JsonArray();
        for (JsonObject commodity : found) {
            result.add(commodity);
        }
        return result;
    }

    private static Comparator<JsonObject> order(String index) {
        switch (index) {
            case "sale":
                return Comparator.comparingInt((JsonObject c) -> c.get("saleNum").getAsInt()).reversed();
            case "priceAsc":
                return Comparator.comparingDouble(c -> c.get("showPrice").getAsDouble());
            case "priceDesc":
                return Comparator.comparingDouble((JsonObject c) -> c.get("showPrice").getAsDouble()).reversed();
            case "hpLv":
                return Comparator.comparingDouble((JsonObject c) -> c.get("shopZhPj").getAsDouble()).reversed();
            default:
                return Comparator.comparingInt((JsonObject c) -> c.get("shopId").getAsInt()).reversed();
        }
    }

    private static int parentOf(ShopServer server, int typeId) {
        JsonObject type = server.find("shopTypes", "typeId", String.valueOf(typeId));
        return type == null ? -1 : type.get("parentId").getAsInt();
    }

    private static int intParam(Map<String, String> params, String key) {
        String value = params.get(key);
        try {
            return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject commodity(ShopServer server, String shopId) throws ShopServer.Refusal {
        JsonObject commodity = server.find("shopInfos", "shopId", shopId);
        if (commodity == null) {
            throw new ShopServer.Refusal(402, "商品不存在");
        }
        return commodity;
    }

    private static boolean collected(ShopServer server, String userId, JsonObject commodity) {
        if (userId == null) {
            return false;
        }
        for (JsonElement element : server.list("shopCollections")) {
            JsonObject collection = element.getAsJsonObject();
            if (collection.get("userId").getAsString().equals(userId)
                    && collection.get("shopId").getAsInt() == commodity.get("shopId").getAsInt()) {
                return true;
            }
        }
        return false;
    }

    /** Adds the commodity to the user's collection (the fields the collection list shows). */
    private static String collect(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        String userId = ShopServer.param(params, "shopCollection.userId");
        if (server.find("users", "userId", userId) == null) {
            throw new ShopServer.Refusal(402, "用户不存在");
        }
        JsonObject commodity = commodity(server, ShopServer.param(params, "shopCollection.shopId"));
        if (collected(server, userId, commodity)) {
            throw new ShopServer.Refusal(402, "已收藏该商品");
        }
        JsonObject collection = new JsonObject();
        collection.addProperty("userId", Integer.parseInt(userId));
        for (String field : new String[]{"shopId", "shopName", "shopIcon", "showPrice"}) {
            collection.add(field, commodity.get(field));
        }
        server.list("shopCollections").add(collection);
        return "收藏成功";
    }
}
