/*
 * Shows a merchant's descriptive page in a WebView, switching the empty view to loading when a
 * page starts and to success when it finishes. The URL is built by adding the merchant id to the
 * shared signed parameters, appending their encrypted form to the endpoint, and passing the result
 * through Requester.serverUrl before loading.
 */
package com.seldevo.multishop.multi_merchant.activity;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.http.request.Requester;
import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

public class MerchantPTDetailActivity extends BaseActivity {
    private WebView wv_merchant_detail;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_merchant_ptdetail);
    }

    @Override
    protected void initView() {
        setTitleText("图文详情");
        wv_merchant_detail = (WebView) findViewById(R.id.wv_merchant_detail);
        bindEmptyView(wv_merchant_detail);
    }

    @Override
    protected void initData() {
        wv_merchant_detail.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                emptyLoading();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                emptyLoadSuccess();
            }
        });
        // Without a merchantId value the id defaults to 0 and is still sent.
        int merchantId = getInt("merchantId", 0);
        Map<String, Object> parameters = SignUtils.getParameters();
        parameters.put("dianpuInfo.dianpuId", merchantId);
        // JavaScript is enabled before loadUrl so that it applies to the first page loaded.
        wv_merchant_detail.getSettings().setJavaScriptEnabled(true);
        String url = "http://203.0.113.10:8081/exampleShop/site/dianpu/selectDianpuDesc.action"
                + SignUtils.createEncryptionParam(parameters);
        wv_merchant_detail.loadUrl(Requester.serverUrl(url));
        Log.i("json", url);
    }
}
