/*
 * Sets up app-wide state when the process starts. It installs the crash handler and creates a
 * folder on the SD card. It starts the Baidu SDK and a location client whose listener copies the
 * first location result into the static bdMapBean and then stops the client. It builds the static
 * image display options and the global ImageLoader setup that adapters such as UserTeamAdapter
 * rely on. Static constants pick the app variant and switch features on or off at compile time.
 */
package com.seldevo.multishop.application;

import android.graphics.Bitmap;
import android.os.Environment;

import com.seldevo.multishop.R;
import com.seldevo.multishop.bean.map.bean.vo.BdMapBean;
import com.seldevo.multishop.bean.map.bean.vo.BdMapPoiBean;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.http.request.ShopImageDownloader;
import com.seldevo.multishop.utils.PickLocalImageUtils;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.Poi;
import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * Static fields such as user, bdMapBean and the display options are shared across the whole
 * process and read by other classes.
 */
public class MallApplication extends LitePalApplication {

    /**
     * 商城
     */
    public static final int APP_MALL = 0;
    /**
     * 商城+
     */
    public static final int APP_MALL_JIAN = 2;
    /**
     * 商城可
     */
    public static final int APP_MALL_CAN = 1;

    /**
     * 当前APP的类型
     */
    public static final int APP_TYPE = APP_MALL;

    /**
     * 是否进入系统时间,限时购买
     */
    public static final boolean IS_TIME_OUT = false;

    /**
     * 是否启用售后
     */
    public static final boolean IS_AFTER_SERVICE = true;

    /**
     * 是否启用定时配送
     */
    public static final boolean IS_ADD_DELIVERY = false;

    /**
     * 首页商品是否显示有效期！
     */
    public static final boolean IS_SHOW_GOODS_TIME = false;

    /**
     * 当前用户信息
     */
    public static UserInfoVo user;
    /**
     * 百度地图信息
     */
    public static BdMapBean bdMapBean = new BdMapBean();

    //百度定位
    public LocationClient mLocationClient = null;
    /**
     * Created when the field is set, before onCreate, so it is ready to register. As an inner
     * class it can reach mLocationClient to stop it.
     */
    public BDLocationListener myListener = new MyLocationListener();

    /**
     * Stays null until onCreate builds it; adapters pass it to displayImage.
     */
    public static DisplayImageOptions options;
    /**
     * Same settings as options except that the placeholder is the default user head image.
     */
    public static DisplayImageOptions options_user_headimg;

    @Override
    public void onCreate() {
        // The parent's setup runs first, before any of this class's work.
        super.onCreate();
        //异常捕获
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Set up before the map SDK and image loader, so it is in place while the rest of startup
        // runs.
        crashHandler.init(getApplicationContext());
        PickLocalImageUtils.createSDCardDir();

        //百度地图初始化
        SDKInitializer.initialize(this);
        // Built only after SDKInitializer has run, using the application context so the client is
        // not tied to one screen.
        mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        // Options are applied before start so that the first request already uses them.
        initLocation();
        // Results arrive in MyLocationListener, which stops the client after the first result, so
        // the 10-second scan span rarely repeats.
        mLocationClient.start();


        // The image disk cache lives on external storage under Seldevo_Mall/cache.
        String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Seldevo_Mall" + File.separator + "cache";
        //图片加载framework
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_img_large)                    //默认图片
                .showImageForEmptyUri(R.drawable.ic_default_img_large)                //错误图片
                .showImageOnFail(R.drawable.ic_default_img_large)                    //错误图片
                .cacheInMemory(true)                                                    //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                                    //设置下载的图片是否缓存在SDCard中
                .considerExifParams(true)                                            //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)                   //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)                                  //设置图片的解码类型
                .resetViewBeforeLoading(true)                                         //设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(10))                          //是否设置为圆角，弧度为多少
                .displayer(new SimpleBitmapDisplayer())                                 //设置下载好的图片在显示之前的处理
                .build();
        // Built the same way as options; only the three placeholder drawables differ.
        options_user_headimg = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_user_head)                    //默认图片
                .showImageForEmptyUri(R.drawable.ic_default_user_head)                //错误图片
                .showImageOnFail(R.drawable.ic_default_user_head)                    //错误图片
                .cacheInMemory(true)                                                    //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                                                    //设置下载的图片是否缓存在SDCard中
                .considerExifParams(true)                                            //是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)                   //设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)                                  //设置图片的解码类型
                .resetViewBeforeLoading(true)                                         //设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(10))                          //是否设置为圆角，弧度为多少
                .displayer(new SimpleBitmapDisplayer())                                 //设置下载好的图片在显示之前的处理
                .build();
        // Memory cache capped at 3 * 1024 * 1024 = 3,145,728 bytes with FIFO eviction, and the
        // disk cache lives under cachePath. LIFO order loads the most recently requested image
        // first, which suits fast scrolling. Downloads go through ShopImageDownloader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(720, 1280)                // default = device screen dimensions
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new FIFOLimitedMemoryCache(3 * 1024 * 1024))
                .memoryCacheSize(3 * 1024 * 1024)
                .memoryCacheSizePercentage(15)
                .diskCache(new UnlimitedDiskCache(new File(cachePath)))
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new ShopImageDownloader(getApplicationContext()))
                .writeDebugLogs()
                .build();  //开始构建
        // This must run before any displayImage call; the loader throws IllegalStateException if
        // it is used before init.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 百度地图
     */
    private void initLocation() {
        // Uses mLocationClient, so it must be called after the client is created in onCreate.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系
        // 10000 ms gives a request every 10 seconds while the client runs.
        int span = 10000;
        option.setScanSpan(span);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setLocationNotify(true);//可选，默认false，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);//可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);//可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false);//可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false);//可选，默认false，设置是否收集CRASH信息，默认收集
        option.setEnableSimulateGps(false);//可选，默认false，设置是否需要过滤gps仿真结果，默认需要
        mLocationClient.setLocOption(option);
    }

    /**
     * 百度地图监听
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Each result overwrites the fields of the static bdMapBean; errorCode holds the location
         * type code, not a separate error value.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location


            bdMapBean.setTime(location.getTime());
            bdMapBean.setErrorCode(location.getLocType());
            bdMapBean.setLatitude(location.getLatitude());
            bdMapBean.setLontitude(location.getLongitude());
            bdMapBean.setRadius(location.getRadius());
            // An address is stored only for GPS and network fixes. Other types leave the previous
            // address in place, and codes not listed here leave the description unchanged.
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                bdMapBean.setAddr(location.getAddrStr());
                bdMapBean.setDescribe("gps定位成功");
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                bdMapBean.setAddr(location.getAddrStr());
                bdMapBean.setDescribe("网络定位成功");
            } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                bdMapBean.setDescribe("离线定位成功，离线定位结果也是有效的");
            } else if (location.getLocType() == BDLocation.TypeServerError) {
                bdMapBean.setDescribe("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
            } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                bdMapBean.setDescribe("网络不同导致定位失败，请检查网络是否通畅");
            } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                bdMapBean.setDescribe("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
            }


            bdMapBean.setLocationDescribe(location.getLocationDescribe());
            // A null POI list leaves the previous list in bdMapBean; otherwise it is replaced by a
            // new list built from this result.
            List<Poi> list = location.getPoiList();
            if (list != null) {
                List<BdMapPoiBean> bean = new ArrayList<>();
                for (Poi p : list) {
                    BdMapPoiBean poiBean = new BdMapPoiBean();
                    poiBean.setPoiId(p.getId());
                    // The POI's name, not an address, is stored as poiAddr.
                    poiBean.setPoiAddr(p.getName());
                    poiBean.setPoiRank(p.getRank());
                    bean.add(poiBean);
                }
                bdMapBean.setPoiList(bean);
            }

            // Stopping after the first result means there is one update per start; a new fix needs
            // start to be called again.
            if (mLocationClient != null) {
                mLocationClient.stop();//收到定位结果后停止定位
            }
        }
    }
}
