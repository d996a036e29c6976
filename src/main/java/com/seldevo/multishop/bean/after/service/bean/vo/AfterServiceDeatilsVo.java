package com.seldevo.multishop.bean.after.service.bean.vo;

import java.io.Serializable;

/**
 * 售后服务详情 (GET_AFTER_SERVICE_DETAILS). No caller reads its members yet, so it has none; Gson
 * skips the keys of the answer that have no field here.
 */
public class AfterServiceDeatilsVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
