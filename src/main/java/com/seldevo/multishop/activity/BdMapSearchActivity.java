/*
 * Fills a Baidu map with markers for the terminals inside the visible area, and queries again
 * after each pan or zoom. initView centers the map once on the position in
 * MallApplication.bdMapBean and installs a status listener. Each gesture start wipes the map. Each
 * gesture end converts the MapView's top-left and bottom-right pixels to coordinates and posts
 * them with GET_SELECT_CLOSE_TERMINAL. onRequestSuccess then adds markers for every returned
 * MerchantCampaignVo, and tapping one shows the terminal's name in an InfoWindow. The navigation
 * helpers open an installed map app, or web navigation, for a destination passed in by the caller.
 */
package com.seldevo.multishop.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;

import com.seldevo.multishop.R;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.fragment.base.BaseFragment;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.multi_merchant.bean.MerchantCampaignVo;
import com.seldevo.multishop.utils.com.john.util.LocationUtil;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public class BdMapSearchActivity extends BaseFragment {

    //地图控件
    private MapView bmapView;

    private BaiduMap mBaiduMap;

    //覆盖物相关
    private BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
    private InfoWindow mInfoWindow;

    /**
     * Holds the plain marker from the latest getShowLoaction call. Clicks are matched against each
     * call's animated marker, not against this field.
     */
    private Marker mMarker;

    // 百度地图APP包名
    private static final String BAIDU_MAP_PACKAGE_NAME = "com.baidu.BaiduMap";
    // 高德地图APP包名
    private static final String GAODE_MAP_PACKAGE_NAME = "com.autonavi.minimap";

    private void initOverlay() {
        // 地图状态监听
        mBaiduMap
                .setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                    @Override
                    public void onMapStatusChangeStart(MapStatus status) {
                        // Clearing at the start of every pan or zoom removes all markers, so the
                        // reply for the new area is drawn onto an empty map.
                        mBaiduMap.clear();
                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus status) {
                        // 指定终端位置最左上坐标为0,0 获取对应的经纬度
                        Point pt = new Point();
                        pt.x = 0;
                        pt.y = 0;
                        // LatLng 该点在地图上的经纬度
                        LatLng ll = mBaiduMap.getProjection().fromScreenLocation(pt);
                        // 获取终端屏幕信息
                        DisplayMetrics dm = new DisplayMetrics();
                        // The bottom-right corner is bmapView's own, as the map may be smaller
                        // than the display.
                        parentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                        Point pty = new Point();
                        // For example, a 1080 by 1600 map view gives (1080, 1600), its
                        // bottom-right pixel.
                        pty.x = bmapView.getWidth();
                        pty.y = bmapView.getHeight();
                        // 指定终端位置最右下坐标 获取对应的经纬度
                        LatLng lly = mBaiduMap.getProjection().fromScreenLocation(pty);
                        // For each corner the longitude comes before the latitude, matching the
                        // parameter order longLU, LatLU, LongRD, LatRD. The first pair is the
                        // north-west corner only while the map is not rotated.
                        getZhongduanLoaction(ll.longitude, ll.latitude, lly.longitude, lly.latitude);
                    }

                    @Override
                    public void onMapStatusChange(MapStatus arg0) {
                    }
                });
    }

    /**
     * 请求屏幕范围内的终端位置
     */
    private void getZhongduanLoaction(double longLU, double LatLU, double LongRD, double LatRD) {
        // The four corners go into the action's parameter map under longAndLatitude keys, in the
        // order this method receives them, before the request is sent.
        Map<String, Object> params = RequestAction.GET_SELECT_CLOSE_TERMINAL.parameter.getParameters();
        params.put("longAndLatitude.longLU", longLU);
        params.put("longAndLatitude.LatLU", LatLU);
        params.put("longAndLatitude.LongRD", LongRD);
        params.put("longAndLatitude.LatRD", LatRD);
        sendPostRequest(RequestAction.GET_SELECT_CLOSE_TERMINAL);
    }

    /**
     * 标出屏幕范围内的终端
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        // super runs first. Only GET_SELECT_CLOSE_TERMINAL replies are drawn here. An empty list
        // adds no markers, so the map stays as cleared at the gesture start.
        super.onRequestSuccess(success);
        if (success.getRequestAction() == RequestAction.GET_SELECT_CLOSE_TERMINAL) {
            for (MerchantCampaignVo terminal : (List<MerchantCampaignVo>) success.getResultContent()) {
                getShowLoaction(terminal.getLatitude(), terminal.getLongitude(), terminal.getTerminalName());
            }
        }
    }

    /**
     * 添加标注并设置点击弹出的InfoWindow
     */
    private void getShowLoaction(double Latitude, double Longitude, String title) {
        // Each terminal gets two markers at the same spot: a static one kept in mMarker, and an
        // animated growing one that alone reacts to taps.
        LatLng llA = new LatLng(Latitude, Longitude);
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);

        OverlayOptions options = new MarkerOptions().position(llA).icon(bdA)
                .zIndex(9).draggable(false);
        mMarker = (Marker) mBaiduMap.addOverlay(options);
        LatLng ll = llA;
        MarkerOptions oo = new MarkerOptions().position(ll).icon(bdA)
                .zIndex(9).period(10).draggable(false);
        oo.animateType(MarkerOptions.MarkerAnimateType.grow);
        final Marker growMarker = (Marker) mBaiduMap.addOverlay(oo);
        //构造InfoWindow显示的按钮
        //-47 InfoWindow相对于标注位置在y轴的偏移量
        final Button button = new Button(parentActivity);
        button.setBackgroundResource(R.drawable.popup);
        button.setText(title);
        //设置marker点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                if (marker == growMarker) {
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
        // This removes every overlay, as a status-change start also does, and forgets mMarker.
        mBaiduMap.clear();
        mMarker = null;
    }


    @Override
    public void onPause() {
        // The MapView's pause, resume and destroy calls follow the fragment's own, and the bitmap
        // descriptor is recycled only after the map is destroyed.
        bmapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        bmapView.onResume();
        super.onResume();
    }


    @Override
    protected int getFragmentLayoutId() {
        return R.layout.activity_bd_map;
    }

    @Override
    protected void initView(View parentView) {
        //获取地图控件引用
        bmapView = (MapView) parentView.findViewById(R.id.bmapView);
        mBaiduMap = bmapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The map is centered on the user's stored position at zoom 18 once per fragment instance,
        // and the flag is cleared before the move.
        if (isFirstLoc) {
            isFirstLoc = !isFirstLoc;
            LatLng ll = new LatLng(MallApplication.bdMapBean.getLatitude(), MallApplication.bdMapBean.getLontitude());
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ll).zoom(18.0f);
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory
                    .newMapStatus(builder.build()));
        }
        // The status listener is installed only here, so terminals are requested after a map
        // status change has finished.
        initOverlay();
    }

    @Override
    protected void initData() {
    }

    boolean isFirstLoc = true;// 是否首次定位

    @Override
    public void onDestroy() {
        bmapView.onDestroy();
        super.onDestroy();
        bd.recycle();
    }

    /**
     * The app in GAODE_MAP_PACKAGE_NAME is tried first, then BAIDU_MAP_PACKAGE_NAME, then web
     * navigation. The destination lat, lon and addr all come from the caller.
     */
    private void startNavi(double lat, double lon, String addr) {
        try {
            double[] latLon = LocationUtil.bd_encrypt(MallApplication.bdMapBean.getLatitude(), MallApplication.bdMapBean.getLontitude());
            Intent intent;
            if (isInstallByread(GAODE_MAP_PACKAGE_NAME)) {
                intent = Intent.getIntent("androidamap://navi?sourceApplication="
                        + getResources().getString(R.string.app_name) + "&poiname="
                        + addr + "&sname=当前位置&lat=" + lat
                        + "&lon=" + lon
                        + "&dname=终点位置&dev=0&style=2");
                intent.setPackage(GAODE_MAP_PACKAGE_NAME);
            } else if (isInstallByread(BAIDU_MAP_PACKAGE_NAME)) {
                // Only the Baidu app URL gets the destination through bd_encrypt. The other app's
                // URI takes lat and lon as passed.
                double[] latLonEnd = LocationUtil.bd_encrypt(lat, lon);
                String url = "intent://map/direction?" + "origin=latlng:" + latLon[0] + "," + latLon[1] + "|name:起点&destination=latlng:" +
                        latLonEnd[0] + "," + latLonEnd[1] + "|name:终点&mode=walking&" + "src=" + getResources().getString(R.string.app_name) +
                        "#Intent;scheme=bdapp;package=" + BAIDU_MAP_PACKAGE_NAME + ";end";
                intent = Intent.getIntent(url);
                intent.setPackage(BAIDU_MAP_PACKAGE_NAME);
            } else {
                startWebNavi(lat, lon);
                return;
            }
            startActivity(intent);

        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            startWebNavi(lat, lon);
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

    public void startWebNavi(double lat, double lon) {
        LatLng pt1 = new LatLng(MallApplication.bdMapBean.getLatitude(), MallApplication.bdMapBean.getLontitude());
        LatLng pt2 = new LatLng(lat, lon);
        // 构建 导航参数
        NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2);

        // parentActivity is passed as the context because the fragment itself is not one.
        BaiduMapNavigation.openWebBaiduMapNavi(para, parentActivity);
    }

}
