/*
 * Shows one notice as a web page. initData reads informationId from the extras, turns on
 * JavaScript and loads the address from getLoadUrl, passed through Requester.serverUrl. Once the
 * WebView reports the page title, it replaces the screen title. getLoadUrl is protected so a
 * subclass can load another page; informationId is set before it is called.
 */
package com.seldevo.multishop.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.http.request.Requester;
import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

/**
 * 公告详情: WebView 显示 getLoadUrl() 的页面；informationId 来自 extras 的 information.informationId
 */
public class NoticeDetailActivity extends BaseActivity {

    /**
     * 0 when the extra is missing; protected so a subclass's getLoadUrl can use it.
     */
    protected int informationId;
    private WebView wv_notice_detail;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_notice_detail);
    }

    @Override
    protected void initView() {
        setTitleText(R.string.lab_notice_detail);
        wv_notice_detail = (WebView) findViewById(R.id.wv_notice_detail);
    }

    @Override
    protected void initData() {
        informationId = getInt("information.informationId", 0);
        wv_notice_detail.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient makes links open inside this WebView instead of handing them to
        // another app.
        wv_notice_detail.setWebViewClient(new WebViewClient());
        // 页面的标题作为界面标题
        wv_notice_detail.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitleText(title);
            }
        });
        wv_notice_detail.loadUrl(Requester.serverUrl(getLoadUrl()));
    }

    /**
     * 要显示的页面地址
     */
    protected String getLoadUrl() {
        // The notice id goes into signed parameters, which createEncryptionParam appends to the
        // page path.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("information.informationId", informationId);
        return "http://203.0.113.10:8081/shopServer/site/index/selectInformationDetails.action"
                + SignUtils.createEncryptionParam(params);
    }
}
