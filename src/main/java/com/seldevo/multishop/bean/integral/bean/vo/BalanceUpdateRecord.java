package com.seldevo.multishop.bean.integral.bean.vo;

import com.seldevo.multishop.bean.user.bean.vo.UserBalanceRecordVo;

import java.util.List;

/**
 * 用户余额及余额变动记录. userMoney stays null when the server sends none.
 */
public class BalanceUpdateRecord {

    private Double userMoney;
    private List<UserBalanceRecordVo> userMoneyRecordList;

    public Double getUserMoney() {
        return userMoney;
    }

    public void setUserMoney(Double userMoney) {
        this.userMoney = userMoney;
    }

    /**
     * Named with a lower-case "user" because the caller uses this exact name.
     */
    public List<UserBalanceRecordVo> getuserMoneyRecordList() {
        return userMoneyRecordList;
    }

    public void setuserMoneyRecordList(List<UserBalanceRecordVo> userMoneyRecordList) {
        this.userMoneyRecordList = userMoneyRecordList;
    }
}
