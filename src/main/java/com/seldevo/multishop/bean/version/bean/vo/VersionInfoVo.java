package com.seldevo.multishop.bean.version.bean.vo;

import java.io.Serializable;

/**
 * 版本信息. versionNo is compared with the installed version code; a larger one means an update.
 */
public class VersionInfoVo implements Serializable {

    private int versionNo;
    private String versionName;
    private String versionDesc;
    /*安装包地址(相对服务器)*/
    private String downloadUrl;

    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
