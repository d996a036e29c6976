package com.seldevo.multishop.bean.user.bean.vo;

import java.io.Serializable;

/**
 * 充值结果 (REQUEST_CONFIRM_MONEY). No caller reads its members yet, so it has none; Gson skips the
 * keys of the answer that have no field here.
 */
public class UserRechargeVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
