/*
 * Pages through notices. Every request posts GET_NOTICE_LIST with currentPageNum, which reLoad and
 * onRefresh reset to 1 and onLoadMore raises by one. A page-1 response clears the base class's
 * data list before appending the returned notices, so a refresh replaces the list and later pages
 * add to it. onRequestCompleted calls notifyDataChange for this action, so the list redraws after
 * both success and failure. Tapping a row opens NoticeDetailActivity with that notice's id.
 */
package com.seldevo.multishop.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseListActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.index.bean.vo.InformationVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;

import java.util.List;
import java.util.Map;

/**
 * 公告列表: 分页加载公告，点击打开公告详情
 */
public class NoticeListActivity extends BaseListActivity {

    /**
     * 1-based page sent as pageNum; e.g. after two load-mores from a fresh start it is 3.
     */
    private int currentPageNum = 1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_notice_list);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(R.string.lab_notice_list);
    }

    @Override
    protected void initData() {
        reLoad();
    }

    @Override
    public void reLoad() {
        // Shows the loading empty state before page 1 is requested; onRefresh restarts the same
        // way without it.
        emptyLoading();
        currentPageNum = 1;
        getNoticeList();
    }

    private void getNoticeList() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", currentPageNum);
        RequestAction.GET_NOTICE_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_NOTICE_LIST);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        currentPageNum = 1;
        getNoticeList();
    }

    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
        // Raised before sending, so the request asks for the next page.
        currentPageNum++;
        getNoticeList();
    }


    /**
     * Needed for the unchecked cast of the result content to a list of notices.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_NOTICE_LIST:
                // Cleared only when page 1's answer arrives, so old rows stay visible until then.
                if (currentPageNum == 1) {
                    clearAllData();
                }
                data.addAll((List<InformationVo>) success.getResultContent());
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_NOTICE_LIST:
                // Runs on completion whether the request succeeded or failed.
                notifyDataChange();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onItemClick(RecyclerView parent, View view, int position) {
        InformationVo information = (InformationVo) data.get(position);
        Bundle bundle = new Bundle();
        // The key matches the extra NoticeDetailActivity reads in initData.
        bundle.putInt("information.informationId", information.getInformationId());
        startActivity(NoticeDetailActivity.class, bundle);
    }

    @Override
    protected int getItemLayoutResId(int viewType) {
        return R.layout.item_notice;
    }

    @Override
    protected BaseViewHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        InformationVo information = (InformationVo) data.get(position);
        // 图片宽高比 2.28:1，占满屏幕宽度
        viewHolder.fl_notice.setLayoutParams(new LinearLayout.LayoutParams(getWindowWidth(), (int) (getWindowWidth() / 2.28f)));
        viewHolder.tvNoticeTitle.setText(information.getTitle());
        viewHolder.tvNoticeTime.setText(information.getCreateTime());
        imageLoader.displayImage(information.getInfoIcon(), viewHolder.tvNoticeImage, MallApplication.options);
    }

    /**
     * Holds the image frame, title, time and image views of one notice row.
     */
    class ViewHolder extends BaseViewHolder {
        FrameLayout fl_notice;
        TextView tvNoticeTitle;
        TextView tvNoticeTime;
        ImageView tvNoticeImage;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            fl_notice = (FrameLayout) itemView.findViewById(R.id.fl_notice);
            tvNoticeTitle = (TextView) itemView.findViewById(R.id.tv_notice_title);
            tvNoticeTime = (TextView) itemView.findViewById(R.id.tv_notice_time);
            tvNoticeImage = (ImageView) itemView.findViewById(R.id.tv_notice_image);
        }
    }
}
