/*
 * Plain stand-in for the Baidu map SDK (com.baidu.mapapi), written for this project.
 * Not the real library: only the members this app calls.
 */
package com.baidu.mapapi.navi;

import android.content.Context;
import android.util.Log;

/** Navigation: there is no navigation here, the stand-in only reports and keeps what was asked. */
public class BaiduMapNavigation {

    private static NaviParaOption lastWebNavi;

    public static void openWebBaiduMapNavi(NaviParaOption para, Context context) {
        lastWebNavi = para;
        Log.i("BaiduMapNavigation", "web navigation asked: " + para.getStartPoint() + " -> " + para.getEndPoint());
    }

    /** The last web navigation asked for, or null. */
    public static NaviParaOption getLastWebNavi() {
        return lastWebNavi;
    }
}
