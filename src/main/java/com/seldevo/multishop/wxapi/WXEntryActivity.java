package com.seldevo.multishop.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享调用的交互界面
 */
public class WXEntryActivity extends WXCallbackActivity {
}
