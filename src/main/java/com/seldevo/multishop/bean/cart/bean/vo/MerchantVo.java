package com.seldevo.multishop.bean.cart.bean.vo;

import java.io.Serializable;

/**
 * 购物车条目所属商家. ShoppingCartVo keeps it as a JSON string (merchant); ShoppingCartAdapter parses
 * it with Gson for the group header.
 */
public class MerchantVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int dianpuId;  // 商家(店铺)ID
    private String merchantName;  // 商家名称

    public int getDianpuId() {
        return dianpuId;
    }

    public void setDianpuId(int dianpuId) {
        this.dianpuId = dianpuId;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }
}
