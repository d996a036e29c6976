/*
 * Keeps the local shopping cart as database rows through LitePal's DataSupport and answers stock
 * questions from those rows. Every lookup goes through findOne, which treats specId NO_SPEC as the
 * key for a plain product and any other value as a spec key. Because of this, saveOne, saveShopNum
 * and shopCartNumber all agree on which row counts as the same item. The stock checks compare the
 * stored quantity plus a requested count against the product's stock or the spec's stock.
 */
package com.seldevo.multishop.db;

import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopSpecVo;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 本地购物车: 购物车条目用 DataSupport 保存在数据库中。
 * 一个条目由 shopId 加规格确定: 无规格商品(isSpec -1)按 shopId, 有规格商品(isSpec 0)按 shopId 和 specId。
 */
public class ShoppingCartDBUtils {

    /**
     * 无规格商品的 specId 参数(shopCartNumber)
     */
    public static final int NO_SPEC = -1;

    /**
     * 购物车中全部条目, 按加入的先后
     */
    public static List<ShoppingCartVo> findAll() {
        return DataSupport.findAll(ShoppingCartVo.class);
    }

    /**
     * 加入购物车: 已有同一商品(同一规格)时数量累加, 否则新增一条
     */
    public static void saveOne(ShoppingCartVo shoppingCart) {
        if (shoppingCart == null) {
            return;
        }
        // A spec product's row is found by shopId and specId. A plain product's row is found by
        // shopId alone, so its stored specId is ignored.
        ShoppingCartVo saved = findOne(shoppingCart.getShopId(), specIdOf(shoppingCart));
        if (saved == null) {
            // No matching row exists yet, so the passed object itself is saved as the new row.
            shoppingCart.save();
        } else {
            // Example: 2 in the cart plus 3 added gives 5. No stock limit is applied here; canAdd
            // is where that check lives.
            saved.setShopNum(saved.getShopNum() + shoppingCart.getShopNum());
            // The entry stays checked if either the stored row or the new one was checked.
            saved.setIsChecked(shoppingCart.getIsChecked() || saved.getIsChecked());
            saved.save();
        }
    }

    /**
     * 把条目的数量改为 shoppingCart 的数量; 数量小于 1 时删除该条目
     */
    public static void saveShopNum(ShoppingCartVo shoppingCart) {
        if (shoppingCart == null) {
            return;
        }
        // A zero or negative quantity deletes the row instead of storing it; for example,
        // decrementing from 1 to 0 removes the item.
        if (shoppingCart.getShopNum() < 1) {
            deleteOne(shoppingCart);
            return;
        }
        ShoppingCartVo saved = findOne(shoppingCart.getShopId(), specIdOf(shoppingCart));
        if (saved == null) {
            // Setting a quantity on an item that is not yet in the cart inserts it.
            shoppingCart.save();
        } else {
            saved.setShopNum(shoppingCart.getShopNum());
            saved.save();
        }
    }

    /**
     * 删除一个条目(按 shopId、isSpec 和 specId)
     */
    public static void deleteOne(ShoppingCartVo shoppingCart) {
        if (shoppingCart == null) {
            return;
        }
        if (shoppingCart.getIsSpec() == -1) {
            // Query arguments are strings, so the ids are concatenated with an empty string. These
            // filters are the same ones findOne uses, so deletion and lookup target the same rows.
            DataSupport.deleteAll(ShoppingCartVo.class, "shopId=? and isSpec=?", shoppingCart.getShopId() + "", "-1");
        } else {
            // Any isSpec other than -1 counts as a spec row, which matches findOne.
            DataSupport.deleteAll(ShoppingCartVo.class, "shopId=? and isSpec<>? and specId=?",
                    shoppingCart.getShopId() + "", "-1", shoppingCart.getSpecId() + "");
        }
    }

    /**
     * 购物车中某商品的数量
     *
     * @param specId 规格ID, 无规格商品为 -1
     */
    public static int shopCartNumber(int shopId, int specId) {
        ShoppingCartVo saved = findOne(shopId, specId);
        // Returns 0 when the item is not in the cart.
        return saved == null ? 0 : saved.getShopNum();
    }

    /**
     * 购物车中是否已有这个无规格商品
     */
    public static boolean isHaveStock(ShopInfoVo shopInfo) {
        return isHaveStock(shopInfo, null);
    }

    /**
     * 购物车中是否已有这个商品: 无规格商品看 shopId, 有规格商品看所给规格(没有规格时为 false)
     */
    public static boolean isHaveStock(ShopInfoVo shopInfo, ShopSpecVo shopSpec) {
        if (shopInfo == null) {
            return false;
        }
        if (shopInfo.getIsGuige() == -1) {
            // isGuige -1 marks a plain product, which is looked up under the NO_SPEC key.
            return shopCartNumber(shopInfo.getShopId(), NO_SPEC) > 0;
        }
        return shopSpec != null && shopCartNumber(shopInfo.getShopId(), shopSpec.getSpecId()) > 0;
    }

    /**
     * 还能否再加一件: 购物车中的数量加 1 不超过库存(有规格商品看规格的库存 specNum)时为 true
     */
    public static boolean isOverflow(ShopInfoVo shopInfo, ShopSpecVo shopSpec) {
        // Delegates with a count of 1. Example: with stock 5 and 4 in the cart, 4+1<=5 gives true;
        // with 5 in the cart it gives false.
        return canAdd(shopInfo, shopSpec, 1);
    }

    /**
     * 购物车中的数量加 count 是否不超过库存
     */
    public static boolean canAdd(ShopInfoVo shopInfo, ShopSpecVo shopSpec, int count) {
        // A count below 1 is rejected, so asking to add 0 units reports false.
        if (shopInfo == null || count < 1) {
            return false;
        }
        if (shopInfo.getIsGuige() == -1) {
            return shopCartNumber(shopInfo.getShopId(), NO_SPEC) + count <= shopInfo.getShopStock();
        }
        // A spec product with no chosen spec yields false. The limit here is the spec's specNum,
        // not the product's shopStock.
        return shopSpec != null
                && shopCartNumber(shopInfo.getShopId(), shopSpec.getSpecId()) + count <= shopSpec.getSpecNum();
    }

    /**
     * 购物车中全部商品的件数
     */
    public static int countAll() {
        // Sums quantities, not rows: two rows holding 2 and 3 give 5.
        int count = 0;
        for (ShoppingCartVo shoppingCart : findAll()) {
            count += shoppingCart.getShopNum();
        }
        return count;
    }

    private static int specIdOf(ShoppingCartVo shoppingCart) {
        // Maps a cart row to the key findOne expects.
        return shoppingCart.getIsSpec() == -1 ? NO_SPEC : shoppingCart.getSpecId();
    }

    private static ShoppingCartVo findOne(int shopId, int specId) {
        List<ShoppingCartVo> list;
        if (specId == NO_SPEC) {
            list = DataSupport.where("shopId=? and isSpec=?", shopId + "", "-1").find(ShoppingCartVo.class);
        } else {
            list = DataSupport.where("shopId=? and isSpec<>? and specId=?", shopId + "", "-1", specId + "")
                    .find(ShoppingCartVo.class);
        }
        // Only the first match is used. An empty result yields null, which the callers here treat
        // as not in the cart.
        return list.isEmpty() ? null : list.get(0);
    }
}
