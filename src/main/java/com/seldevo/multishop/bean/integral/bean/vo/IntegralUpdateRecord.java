package com.seldevo.multishop.bean.integral.bean.vo;

import com.seldevo.multishop.bean.user.bean.vo.UserIntegralRecordVo;

import java.util.List;

/**
 * 用户积分及积分变动记录. userIntegral stays null when the server sends none; the screen then
 * shows 0.
 */
public class IntegralUpdateRecord {

    private Double userIntegral;
    private List<UserIntegralRecordVo> userIntegralRecordList;

    /**
     * Named with a lower-case "user" because the caller uses this exact name.
     */
    public Double getuserIntegral() {
        return userIntegral;
    }

    public void setuserIntegral(Double userIntegral) {
        this.userIntegral = userIntegral;
    }

    public List<UserIntegralRecordVo> getUserIntegralRecordList() {
        return userIntegralRecordList;
    }

    public void setUserIntegralRecordList(List<UserIntegralRecordVo> userIntegralRecordList) {
        this.userIntegralRecordList = userIntegralRecordList;
    }
}
