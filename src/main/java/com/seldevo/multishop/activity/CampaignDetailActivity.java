/*
 * Builds the campaign detail page URL by putting informationId as campaignId into SignUtils'
 * parameters and appending their encrypted form to a fixed endpoint.
 */
package com.seldevo.multishop.activity;

import com.seldevo.multishop.utils.SignUtils;

import java.util.Map;

/**
 * 活动详情
 */
public class CampaignDetailActivity extends NoticeDetailActivity {

    @Override
    protected String getLoadUrl() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("dianpuCampaign.campaignId", informationId);
        return "http://203.0.113.10:8081/shop/site/dianpu/selectCampaignDetailsByCampaignId.action"
                + SignUtils.createEncryptionParam(params);
    }
}
