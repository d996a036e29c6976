/*
 * Image requests pass their URI through Requester.serverUrl before the normal network load. Images
 * on the built-in server base then follow the shop.server property like posts do, and any other
 * URI loads unchanged.
 */
package com.seldevo.multishop.http.request;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片下载: 与请求一样使用 shop.server 设置的服务器地址
 */
public class ShopImageDownloader extends BaseImageDownloader {

    public ShopImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        return super.getStreamFromNetwork(Requester.serverUrl(imageUri), extra);
    }
}
