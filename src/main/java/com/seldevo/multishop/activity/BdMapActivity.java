/*
 * Shows one shop on a Baidu map and hands off navigation to it. The shop arrives as a parcelable
 * MerchantDetailBean. initView gets the map from the layout and wires the title bar's edit button
 * to startNavi. initData then centers the map on the shop, and initOverlay drops a marker whose
 * tap pops an InfoWindow with the shop name. startNavi tries the app in GAODE_MAP_PACKAGE_NAME,
 * then the app in BAIDU_MAP_PACKAGE_NAME, and otherwise opens Baidu web navigation from the
 * position held in MallApplication.bdMapBean.
 */
package com.seldevo.multishop.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.multi_merchant.bean.MerchantDetailBean;
import com.seldevo.multishop.utils.com.john.util.LocationUtil;
import com.seldevo.multishop.view.MyTitleView;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

import java.io.File;
import java.net.URISyntaxException;

public class BdMapActivity extends BaseActivity {

    //地图控件
    private MapView bmapView;

    private BaiduMap mBaiduMap;
    //覆盖物相关
    private BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    private InfoWindow mInfoWindow;

    /**
     * The shop marker from initOverlay. The click listener compares taps against it by identity,
     * and after clearOverlay sets it to null no marker matches.
     */
    private Marker mMarker;

    private MerchantDetailBean merchantDetail;

    // 百度地图APP包名
    private static final String BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";
    // 高德地图APP包名
    private static final String GAODE_MAP_PACKAGE_NAME = "com.autonavi.minimap";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_bd_map);
    }

    @Override
    protected void initView() {
        setTitleText("店铺位置");
        setTitleMode(MyTitleView.TitleMode.EDITABLE);
        setEditButtonText("导航");
        setEditButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNavi();
            }
        });
        //获取地图控件引用
        bmapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    @Override
    protected void initData() {
        // mBaiduMap must already be set by initView, because both the camera move and initOverlay
        // below use it.
        merchantDetail = (MerchantDetailBean) getParcelable("merchantDetail");
        // The map is centered on the shop at zoom 18 only while isFirstLoc is true, and the flag
        // is then flipped. A repeated initData call adds the marker again without moving the
        // camera.
        if (isFirstLoc) {
            LatLng ll = new LatLng(merchantDetail.getDianpuLat(),
                    merchantDetail.getDianpuLon());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()));
            isFirstLoc = !isFirstLoc;
        }
        initOverlay();
    }

    boolean isFirstLoc = true;// 是否首次定位

    private void initOverlay() {

        LatLng ll = new LatLng(merchantDetail.getDianpuLat(), merchantDetail.getDianpuLon());
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
        // The marker is not draggable and grows in when added. zIndex 9 draws it above overlays
        // with a lower z.
        MarkerOptions oo = new MarkerOptions().position(ll).icon(bdA)
                .zIndex(9).period(10).draggable(false);
        oo.animateType(MarkerOptions.MarkerAnimateType.grow);
        mMarker = (Marker) mBaiduMap.addOverlay(oo);
        //构造InfoWindow显示的按钮
        //-47 InfoWindow相对于标注位置在y轴的偏移量
        final Button button = new Button(getApplicationContext());
        button.setBackgroundResource(R.drawable.popup);
        button.setText(merchantDetail.getDianpuName());
        button.setTextColor(getResourceColor(R.color.black));
        //设置marker点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                if (marker == mMarker) {
                    InfoWindow.OnInfoWindowClickListener listener = new
                            InfoWindow.OnInfoWindowClickListener() {
                                @Override
                                public void onInfoWindowClick() {
                                }
                            };
                    LatLng ll = marker.getPosition();
                    mInfoWindow = new InfoWindow(
                            BitmapDescriptorFactory.fromView(button),
                            ll, -47, listener);
                    mBaiduMap.showInfoWindow(mInfoWindow);
                }
                return true;
            }
        });
    }

    public void clearOverlay() {
        mBaiduMap.clear();
        mMarker = null;
    }

    @Override
    protected void onPause() {
        // The MapView must be paused, resumed and destroyed together with its host, so each
        // callback forwards to it. In onDestroy the bitmap descriptor is released last, after the
        // map is gone.
        bmapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        bmapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        bmapView.onDestroy();
        super.onDestroy();
        bd.recycle();
    }

    private void startNavi() {
        try {
            // The start point is the position in MallApplication.bdMapBean passed through
            // LocationUtil.bd_encrypt. latLon[0] and latLon[1] go into the Baidu URL after
            // "latlng:" in that order.
            double[] latLon = LocationUtil.bd_encrypt(MallApplication.bdMapBean.getLatitude(), MallApplication.bdMapBean.getLontitude());
            Intent intent;
            // The app in GAODE_MAP_PACKAGE_NAME is preferred when both apps are present. Its URI
            // carries only the shop's raw coordinates and name as the destination, and leaves the
            // start point to that app.
            if (isInstallByread(GAODE_MAP_PACKAGE_NAME)) {
                intent = Intent.getIntent("androidamap://navi?sourceApplication="
                        + getResources().getString(R.string.app_name) + "&poiname="
                        + merchantDetail.getDianpuName() + "&sname=当前位置&lat=" + merchantDetail.getDianpuLat()
                        + "&lon=" + merchantDetail.getDianpuLon()
                        + "&dname=终点位置&dev=0&style=2");
                intent.setPackage(GAODE_MAP_PACKAGE_NAME);
            } else if (isInstallByread(BAIDU_MAP_PACKAGE_NAME)) {
                // Unlike the first branch, the shop coordinates also pass through bd_encrypt here,
                // and the route asks for walking mode.
                double[] latLonEnd = LocationUtil.bd_encrypt(merchantDetail.getDianpuLat(), merchantDetail.getDianpuLon());
                String url = "intent://map/direction?" + "origin=latlng:" + latLon[0] + "," + latLon[1] + "|name:起点&destination=latlng:" +
                        latLonEnd[0] + "," + latLonEnd[1] + "|name:终点&mode=walking&" + "src=" + getResources().getString(R.string.app_name) +
                        "#Intent;scheme=bdapp;package="+BAIDU_MAP_PACKAGE_NAME+";end";
                // Intent.getIntent parses the intent: URI, and setPackage then restricts
                // resolution to that one package.
                intent = Intent.getIntent(url);
                intent.setPackage(BAIDU_MAP_PACKAGE_NAME);
            } else {
                startWebNavi();
                return;
            }
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            startWebNavi();
        }
    }

    /**
     * 判断程序是否安装在/data/data文件夹下
     *
     * @param packagename 程序包名
     * @return true：安装在/data/data下面
     */
    private boolean isInstallByread(String packagename) {
        // An app counts as installed when its directory under /data/data exists.
        return new File("/data/data/" + packagename).exists();
    }

    public void startWebNavi() {
        // Web navigation takes both points exactly as stored, without bd_encrypt.
        LatLng pt1 = new LatLng(MallApplication.bdMapBean.getLatitude(), MallApplication.bdMapBean.getLontitude());
        LatLng pt2 = new LatLng(merchantDetail.getDianpuLat()
                , merchantDetail.getDianpuLon());
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2);
        BaiduMapNavigation.openWebBaiduMapNavi(para, this);
    }

}
