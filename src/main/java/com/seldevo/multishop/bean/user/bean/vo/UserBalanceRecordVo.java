package com.seldevo.multishop.bean.user.bean.vo;

import java.io.Serializable;

/**
 * 余额变动记录, an entry of BalanceUpdateRecord's userMoneyRecordList (GET_USER_BALANCE_RECORD).
 * The callers name the money getter getrecordMoney; the JSON key is recordMoney.
 */
public class UserBalanceRecordVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private int recordType;  // 0 收入, 其他 支出
    private String recordWhy;  // 变动原因
    private double recordMoney;  // 变动金额
    private String createTime;  // 变动时间

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public String getRecordWhy() {
        return recordWhy;
    }

    public void setRecordWhy(String recordWhy) {
        this.recordWhy = recordWhy;
    }

    public double getrecordMoney() {
        return recordMoney;
    }

    public void setrecordMoney(double recordMoney) {
        this.recordMoney = recordMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
