package com.seldevo.multishop.multi_merchant.bean;

import java.io.Serializable;

/////////////////////////////////////////////////////
/////////     商家商品      bean            //////////
////////////////////////////////////////////////
public class MerchantCommodityBean implements Serializable {
    /**
     * Result type of the shop goods list action. No member of it is read anywhere in the code
     * yet.
     */
}
