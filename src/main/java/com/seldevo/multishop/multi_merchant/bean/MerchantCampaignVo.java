/*
 * Carries one shop campaign as plain fields with getters and setters, plus a terminal's name and
 * coordinates; only the icon getter changes what it returns.
 */
package com.seldevo.multishop.multi_merchant.bean;

/////////////////////////////////////////////////////
/////////     商店活动      vo              //////////
////////////////////////////////////////////////
public class MerchantCampaignVo {
    private Integer campaignId;
    private Integer dianpuId;
    private String infoIcon;
    private String campaignName;
    private String campaignTheme;
    /**
     * Begin and end times are kept as text exactly as supplied; nothing here parses or compares
     * them.
     */
    private String beginTime;
    private String endTime;
    /**
     * 终端机(附近页 GET_SELECT_CLOSE_TERMINAL 的返回): 名称和百度坐标
     */
    private String terminalName;
    /**
     * Primitive doubles, so an unset latitude or longitude reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    /**
     * Prefixes the stored relative path with a fixed server base URL on every read, so a null icon
     * yields the base followed by the text null.
     */
    public String getInfoIcon() {
        return "http://203.0.113.10:8081/" + infoIcon;
    }

    /**
     * Stores the raw path; setting a value that already carries the base URL would get it prefixed
     * twice on read.
     */
    public void setInfoIcon(String infoIcon) {
        this.infoIcon = infoIcon;
    }

    public Integer getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(Integer campaignId) {
        this.campaignId = campaignId;
    }

    public Integer getDianpuId() {
        return dianpuId;
    }

    public void setDianpuId(Integer dianpuId) {
        this.dianpuId = dianpuId;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getCampaignTheme() {
        return campaignTheme;
    }

    public void setCampaignTheme(String campaignTheme) {
        this.campaignTheme = campaignTheme;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTerminalName() {
        return terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
