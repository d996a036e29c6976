package com.seldevo.multishop.bean.order.bean.vo;

import java.io.Serializable;

/**
 * 用户各状态订单数目 (GET_USER_ORDER_COUNT). No caller reads its members yet, so it has none; Gson
 * skips the keys of the answer that have no field here.
 */
public class OrderCountVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
