/*
 * Shows one shop's campaigns as a paged list with pull-to-refresh and load-more, and opens a
 * campaign's detail screen on tap. initData reads the shop id from the arguments and calls reLoad.
 * Every path to getNoticeList sends the same request for currentPageNum. The response handlers
 * replace the list on page 1 or append on later pages, step the page back when a later page fails,
 * and redraw when the request completes. currentPageNum is the state that the refresh, load-more
 * and response paths share.
 */
package com.seldevo.multishop.multi_merchant.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.CampaignDetailActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.multi_merchant.bean.MerchantCampaignVo;
import com.seldevo.multishop.utils.DensityUtil;
import com.seldevo.multishop.utils.SignUtils;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 活动
 */
public class NoticeListFragment extends BaseListFragment {

  /**
   * Sent as dianpuInfo.dianpuId; read from the commodityId argument, and 0 when the argument is
   * absent.
   */
  private int commodityId;
  /**
   * The 1-based page of the last request; refresh resets it to 1 and load-more raises it.
   */
  private int currentPageNum = 1;

  @Override protected void initView(View parentView) {
    super.initView(parentView);
    bindEmptyView(recyclerView);
    // Passes this fragment and the method name reLoad to the empty view's retry button.
    clickReloadButton(this, "reLoad");
    HorizontalDividerItemDecoration.Builder builder =
        new HorizontalDividerItemDecoration.Builder(parentActivity);
    // The divider is 1dp thick, turned into pixels for the current screen.
    int size = DensityUtil.dip2px(parentActivity, 1);
    builder.size(size).build();
    addItemDecoration(builder.build());
  }

  @Override public void reLoad() {
    emptyLoading();
    getNoticeList();
  }

  @Override protected int getFragmentLayoutId() {
    return R.layout.activity_notice_list;
  }

  ///////////////////////////////////begin 网络请求///////////////////////////////////////////////

  private void getNoticeList() {
    Map<String, Object> params = SignUtils.getParameters();
    params.put("pageNum", currentPageNum);
    params.put("dianpuInfo.dianpuId", commodityId);
    // The parameters are stored on the shared request action constant, so they must be set before
    // that constant is sent.
    RequestAction.GET_SELECT_APP_CAMPAIGN.parameter.setParameters(params);
    sendPostRequest(RequestAction.GET_SELECT_APP_CAMPAIGN);
  }

  @Override protected void initData() {
    commodityId = getInt("commodityId", 0);
    reLoad();
  }

  @Override public void onRefresh() {
    super.onRefresh();
    currentPageNum = 1;
    getNoticeList();
  }

  @Override public void loadMore(int itemsCount, int maxLastVisiblePosition) {
    super.loadMore(itemsCount, maxLastVisiblePosition);
    // isMaxPage comes from the base list; once it is set, load-more is switched off instead of
    // asking for another page.
    if (isMaxPage) {
      disableLoadMore("没有更多活动了");
    } else {
      currentPageNum++;
      getNoticeList();
    }
  }

  @Override protected void onItemClick(RecyclerView parent, View itemView, int position) {
    super.onItemClick(parent, itemView, position);
    MerchantCampaignVo information = (MerchantCampaignVo) data.get(position);
    Bundle bundle = new Bundle();
    // The campaign id travels under the key information.informationId; 100 is the request code for
    // the result.
    bundle.putInt("information.informationId", information.getCampaignId());
    startActivityForResult(CampaignDetailActivity.class, bundle, 100);
  }

  @Override protected BaseViewHolder getViewHolder(View itemView, int type) {
    return new ViewHolder(itemView);
  }

  @Override protected int getItemLayoutResId(int type) {
    return R.layout.item_notice;
  }

  @Override protected void initItemData(BaseViewHolder holder, int position) {
    ViewHolder viewHolder = (ViewHolder) holder;
    MerchantCampaignVo information = (MerchantCampaignVo) data.get(position);
    LinearLayout.LayoutParams layoutParams =
        new LinearLayout.LayoutParams(getWindowWidth(), (int) (getWindowWidth() / 2.28f));
    viewHolder.fl_notice.setLayoutParams(layoutParams);
    viewHolder.tvNoticeTitle.setText(information.getCampaignName());
    viewHolder.tvNoticeTime.setText(information.getBeginTime());
    imageLoader.displayImage(information.getInfoIcon(), viewHolder.tvNoticeImage,
        MallApplication.options);
  }

  @SuppressWarnings("unchecked") @Override
  public void onRequestSuccess(ResponseSuccess success) {
    switch (success.getRequestAction()) {
      case GET_SELECT_APP_CAMPAIGN:
        emptyLoadSuccess();
        // Page 1 means a reload or a refresh, so the old rows are dropped first; later pages only
        // append.
        if (currentPageNum == 1) {
          clearAllData();
        }
        List<MerchantCampaignVo> informations = (List<MerchantCampaignVo>) success.getResultContent();
        addAll(informations);
        break;
      default:
        break;
    }
  }

  @Override public void onRequestFailure(ResponseFailure failure) {
    switch (failure.getRequestAction()) {
      case GET_SELECT_APP_CAMPAIGN:
        // An empty result is not treated as an error: the view leaves the loading state, load-more
        // is switched off, and currentPageNum stays as it is.
        if (failure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
          emptyLoadSuccess();
          disableLoadMore("没有更多活动了");
        } else {
          showShortToast(failure.getMessage());
          // Only a failed first page puts the empty view into its error state with a retry label;
          // on later pages the rows already shown stay.
          if (currentPageNum <= 1) {
            emptyLoadFailure(failure.getMessage(), "请重试");
          } else {
            // The failed page is asked for again by the next load-more.
            currentPageNum--;
          }
        }
        break;
      default:
        break;
    }
  }

  @Override public void onRequestCompleted(ResponseComplete complete) {
    switch (complete.getRequestAction()) {
      case GET_SELECT_APP_CAMPAIGN:
        // Redraws the list when the campaign request reports completion.
        notifyDataChange();
        break;
      default:
        break;
    }
  }

  /**
   * Holds the frame, title, time and image views of one item_notice row, looked up in
   * initItemView.
   */
  class ViewHolder extends BaseViewHolder {

    FrameLayout fl_notice;
    TextView tvNoticeTitle;
    TextView tvNoticeTime;
    ImageView tvNoticeImage;
    public ViewHolder(View itemView) {
      super(itemView);
    }

    @Override public void initItemView(View itemView) {
      fl_notice = (FrameLayout) itemView.findViewById(R.id.fl_notice);
      tvNoticeTitle = (TextView) itemView.findViewById(R.id.tv_notice_title);
      tvNoticeTime = (TextView) itemView.findViewById(R.id.tv_notice_time);
      tvNoticeImage = (ImageView) itemView.findViewById(R.id.tv_notice_image);
    }
  }
}
