package com.seldevo.multishop.bean.user.bean.vo;

import java.io.Serializable;

/**
 * 用户地址列表项 (SELECT_USER_AREA_LIST). No caller reads its members yet, so it has none; Gson
 * skips the keys of the answer that have no field here.
 */
public class UserCityVo implements Serializable {

    private static final long serialVersionUID = 1L;
}
