/*
 * Holds one points-change entry as a plain Serializable bean: each of its four fields has a getter
 * and a setter and no logic, so whatever values deserialization fills in are returned unchanged.
 */
package com.seldevo.multishop.bean.user.bean.vo;

import java.io.Serializable;

/**
 * 积分变动记录, an entry of IntegralUpdateRecord's userIntegralRecordList (GET_USER_INTEGRAL_RECORD).
 */
public class UserIntegralRecordVo implements Serializable {

    /**
     * Fixed serialization id; changing it makes instances serialized with the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    private int recordType;  // 0 增加, 其他 减少
    private String recordWhy;  // 变动原因
    /**
     * Kept as a double, so fractional point amounts are not truncated.
     */
    private double recordIntegral;  // 变动积分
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

    public double getRecordIntegral() {
        return recordIntegral;
    }

    public void setRecordIntegral(double recordIntegral) {
        this.recordIntegral = recordIntegral;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
