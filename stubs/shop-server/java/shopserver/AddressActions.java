/*
 * Stub shop server (see ShopServer): each user's delivery addresses (list, add, change, delete, one
 * default at a time), the province / city / area lists from the data file, and the errand list.
 */
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

class AddressActions {

    static final String ERRAND_PATH = "shopServer/site/shop/shopinfo/selectDianpuTypeShopInfoList.action";

    static void register(final ShopServer server) {
        server.on("shopServer/site/userdspt/selectUserDsptList.action",
                params -> ShopServer.page(addresses(server, params), params, 10));
        server.on("shopServer/site/userdspt/insertUserDspt.action", params -> insert(server, params));
        server.on("shopServer/site/userdspt/updateUserDspt.action", params -> update(server, params));
        server.on("shopServer/site/userdspt/deleteUserDspt.action", params -> delete(server, params));
        server.on("shopServer/site/userdspt/updateUserDsptDefault.action", params -> setDefault(server, params));
        server.on("shopServer/system/selectProvinceList.action", params -> server.list("provinces"));
        server.on("shopServer/system/selectCityList.action",
                params -> select(server, "cities", "provinceId", ShopServer.param(params, "provinceId")));
        server.on("shopServer/system/selectAreaList.action",
                params -> select(server, "areas", "cityId", ShopServer.param(params, "cityId")));
        // The errand list shares its path with a merchant's commodity list (shopInfo.dianpuId set):
        // those requests go to the action registered there before this one.
        final ShopServer.Action previous = server.action(ERRAND_PATH);
        server.on(ERRAND_PATH, params -> {
            if (params.containsKey("shopInfo.dianpuId") && previous != null) {
                return previous.answer(params);
            }
            return ShopServer.page(server.list("errands"), params, 10);
        });
    }

    /** The user named by userDspt.userId, or the refusal. */
    private static String userId(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        String userId = ShopServer.param(params, "userDspt.userId");
        if (server.find("users", "userId", userId) == null) {
            throw new ShopServer.Refusal(402, "用户不存在");
        }
        return userId;
    }

    /** The user's addresses, in the order they were added. */
    private static JsonArray addresses(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        return select(server, "addresses", "userId", userId(server, params));
    }

    /** The user's address named by userDspt.dsptId, or the refusal. */
    private static JsonObject address(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        String dsptId = ShopServer.param(params, "userDspt.dsptId");
        for (JsonElement element : addresses(server, params)) {
            if (element.getAsJsonObject().get("dsptId").getAsString().equals(dsptId)) {
                return element.getAsJsonObject();
            }
        }
        throw new ShopServer.Refusal(402, "收货地址不存在");
    }

    /** The name, phone, area and detail of the request, each required. */
    private static void fill(JsonObject address, Map<String, String> params) throws ShopServer.Refusal {
        for (String field : new String[]{"dsptName", "dsptPhone", "dsptArea", "dsptAddress"}) {
            address.addProperty(field, ShopServer.param(params, "userDspt." + field));
        }
    }

    private static String insert(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        String userId = userId(server, params);
        JsonObject address = new JsonObject();
        fill(address, params);
        int dsptId = 0;
        for (JsonElement element : server.list("addresses")) {
            dsptId = Math.max(dsptId, element.getAsJsonObject().get("dsptId").getAsInt());
        }
        address.addProperty("dsptId", dsptId + 1);
        address.addProperty("userId", Integer.parseInt(userId));
        // The user's first address is the default one.
        address.addProperty("isDefault", addresses(server, params).size() == 0 ? 1 : 0);
        server.list("addresses").add(address);
        return "添加成功";
    }

    private static String update(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject address = address(server, params);
        fill(address, params);
        return "修改成功";
    }

    private static String delete(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject address = address(server, params);
        for (Iterator<JsonElement> it = server.list("addresses").iterator(); it.hasNext(); ) {
            if (it.next() == address) {
                it.remove();
            }
        }
        return "删除成功";
    }

    private static String setDefault(ShopServer server, Map<String, String> params) throws ShopServer.Refusal {
        JsonObject chosen = address(server, params);
        for (JsonElement element : addresses(server, params)) {
            element.getAsJsonObject().addProperty("isDefault", element == chosen ? 1 : 0);
        }
        return "设置成功";
    }

    /** The elements of a state array whose field equals the value. */
    private static JsonArray select(ShopServer server, String name, String field, String value) {
        JsonArray selected = new JsonArray();
        for (JsonElement element : server.list(name)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                selected.add(object);
            }
        }
        return selected;
    }

}
