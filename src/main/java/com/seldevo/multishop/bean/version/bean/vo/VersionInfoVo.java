package com.seldevo.multishop.bean.version.bean.vo;

import java.io.Serializable;

/**
 * 版本信息. versionNo is compared with the installed version code; a larger one means an update.
 */
public class VersionInfoVo implements Serializable {

    private int versionNo;

    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }
}
