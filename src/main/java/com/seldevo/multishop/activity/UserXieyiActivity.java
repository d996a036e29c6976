/*
 * Shows the user agreement page in a WebView and returns RESULT_OK to the caller when its button
 * is pressed. The page address carries signed parameters and goes through Requester.serverUrl, and
 * the page's own title replaces the screen title.
 */
package com.seldevo.multishop.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.http.request.Requester;
import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

/**
 * @Description: 用户协议
 */

public class UserXieyiActivity extends BaseActivity {

    private WebView user_xieyi_web;
    private Button user_xieyi_btn;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_user_xieyi);
    }

    @Override
    protected void initView() {
        setTitleText("用户协议");
        user_xieyi_web = (WebView) findViewById(R.id.user_xieyi_web);
        user_xieyi_btn = (Button) findViewById(R.id.user_xieyi_btn);
        user_xieyi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The result intent carries no data, so the caller only learns RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        loadDataFromServer();
    }

    // 加载用户协议页面
    private void loadDataFromServer() {
        // 封装参数
        Map<String, Object> params = SignUtils.getParameters();
        // The signed parameters from SignUtils are appended to the page path by
        // createEncryptionParam, and Requester.serverUrl then produces the address that is loaded.
        String url = "http://203.0.113.10:8081/seldevoShop/site/about/selectuserPaperConfigInfo.action" + SignUtils.createEncryptionParam(params);
        user_xieyi_web.loadUrl(Requester.serverUrl(url));

        // 启用JavaScript
        user_xieyi_web.getSettings().setJavaScriptEnabled(true);

        WebChromeClient mWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 标题过长时截断
                if (title.length() > 12) {
                    String s = title.substring(0, 12);
                    setTitleText(s + "...");
                } else {
                    setTitleText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

        };

        user_xieyi_web.setWebChromeClient(mWebChromeClient);
    }
}
