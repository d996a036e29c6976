/*
 * A plain serializable record for one shop in a shop list, with a getter and setter per field and
 * no logic of its own.
 */
package com.seldevo.multishop.multi_merchant.bean;

import java.io.Serializable;

/////////////////////////////////////////////////////
/////////     商家列表条目   bean            //////////
////////////////////////////////////////////////
public class MerchantListInfoBean implements Serializable {

    /**
     * Stays 0 until set, because an unset int field defaults to 0.
     */
    private int dianpuId;
    private String dianpuName;
    /**
     * A relative path; the list screens prepend the server base themselves.
     */
    private String dianpuUrl;
    private String dianpuAddr;
    private String dianpuPhone;
    /**
     * 商品数量
     */
    private int shopCount;
    private int collectionCount;
    /**
     * 1 when the shop has a running campaign.
     */
    private int isCampaign;
    /**
     * Distance from the device in meters.
     */
    private double juli;

    public int getDianpuId() {
        return dianpuId;
    }

    public void setDianpuId(int dianpuId) {
        this.dianpuId = dianpuId;
    }

    public String getDianpuName() {
        return dianpuName;
    }

    public void setDianpuName(String dianpuName) {
        this.dianpuName = dianpuName;
    }

    public String getDianpuUrl() {
        return dianpuUrl;
    }

    public void setDianpuUrl(String dianpuUrl) {
        this.dianpuUrl = dianpuUrl;
    }

    public String getDianpuAddr() {
        return dianpuAddr;
    }

    public void setDianpuAddr(String dianpuAddr) {
        this.dianpuAddr = dianpuAddr;
    }

    public String getDianpuPhone() {
        return dianpuPhone;
    }

    public void setDianpuPhone(String dianpuPhone) {
        this.dianpuPhone = dianpuPhone;
    }

    public int getShopCount() {
        return shopCount;
    }

    public void setShopCount(int shopCount) {
        this.shopCount = shopCount;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    /**
     * Returns the raw int rather than a boolean, so callers compare it against 1 as the field
     * comment describes; any other value, including the default 0, means no campaign.
     */
    public int getIsCampaign() {
        return isCampaign;
    }

    public void setIsCampaign(int isCampaign) {
        this.isCampaign = isCampaign;
    }

    public double getJuli() {
        return juli;
    }

    /**
     * Stored as a double in meters, so a caller that displays kilometers must divide by 1000 and
     * choose its own rounding.
     */
    public void setJuli(double juli) {
        this.juli = juli;
    }
}
