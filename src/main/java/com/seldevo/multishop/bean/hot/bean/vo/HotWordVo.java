/*
 * Holds the text of one hot search word in hotName and has no other state.
 */
package com.seldevo.multishop.bean.hot.bean.vo;

import java.io.Serializable;

/**
 * 热门搜索词
 */
public class HotWordVo implements Serializable {

    private String hotName;

    public String getHotName() {
        return hotName;
    }

    public void setHotName(String hotName) {
        this.hotName = hotName;
    }
}
