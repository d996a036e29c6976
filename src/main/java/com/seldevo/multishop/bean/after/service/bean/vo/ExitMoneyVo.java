package com.seldevo.multishop.bean.after.service.bean.vo;

import java.io.Serializable;

/**
 * 退款/退货/换货记录 (GET_USER_EXIT_MONEY_LIST, GET_USER_EXIT_GOODS_LIST, GET_USER_EXCHANG_GOODS_LIST).
 * No caller reads its members yet, so it has none; Gson skips the keys of the answer that have no
 * field here.
 */
public class ExitMoneyVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
