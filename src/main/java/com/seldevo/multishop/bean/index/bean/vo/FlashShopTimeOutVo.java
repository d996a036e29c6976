package com.seldevo.multishop.bean.index.bean.vo;

import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;

import java.util.List;

/**
 * 限时抢购. endTime and nowTime are the server's time strings; the countdown runs from nowTime to
 * endTime.
 */
public class FlashShopTimeOutVo {

    private List<ShopInfoVo> shopInfoList;
    private String endTime;
    private String nowTime;

    public List<ShopInfoVo> getShopInfoList() {
        return shopInfoList;
    }

    public void setShopInfoList(List<ShopInfoVo> shopInfoList) {
        this.shopInfoList = shopInfoList;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }
}
