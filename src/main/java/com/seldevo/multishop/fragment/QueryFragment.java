/*
 * Lets the user search commodities by keyword in a paged list, showing hot-word chips until a
 * search returns results. initData wires the listeners and requests the hot words. Tapping a hot
 * word or the confirm button runs doSearch, which starts again at page 1 and sends
 * GET_SEARCH_COMMODITY_LIST, and loadMore fetches the next page. onRequestSuccess appends results
 * to the inherited data list, onRequestCompleted refreshes the adapter, and onRequestFailure rolls
 * back the page counter, so all of these share currentPageNum.
 */
package com.seldevo.multishop.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.CommodityDetailActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.hot.bean.vo.HotWordVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.multi_merchant.activity.MerchantSearchActivity;
import com.seldevo.multishop.utils.DensityUtil;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.flowlayout.FlowLayout;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Map;

/**
 * 用户 搜索商品 页面
 */
public class QueryFragment extends BaseListFragment implements View.OnClickListener, TextWatcher {
	/**
	 * The 1-based page sent as pageNum. doSearch resets it, loadMore increments it and a failed
	 * later page decrements it.
	 */
	private int currentPageNum = 1;

	private LinearLayout llTitleBack;

	private EditText etSearchInputBox;
	private Button btnSearchConfirm;
	private FlowLayout flSearchHotWords;

	private TextView tv_search_merchant_key;

	private void assignViews(View parentView) {
		llTitleBack = (LinearLayout) parentView.findViewById(R.id.ll_title_back);
		llTitleBack.setVisibility(View.GONE);
		etSearchInputBox = (EditText) parentView.findViewById(R.id.et_search_input_box);
		btnSearchConfirm = (Button) parentView.findViewById(R.id.btn_search_confirm);
		flSearchHotWords = (FlowLayout) parentView.findViewById(R.id.fl_search_hot_words);
		tv_search_merchant_key = (TextView) parentView.findViewById(R.id.tv_search_merchant_key);
	}

	@Override
	protected void initView(View parentView) {
		super.initView(parentView);
		assignViews(parentView);
		// The list stays hidden until the first commodity result makes it visible in
		// onRequestSuccess, so only the hot words show at first.
		setEnableSwipeRefresh(false);
		recyclerView.setVisibility(View.GONE);
		addItemDecoration(new HorizontalDividerItemDecoration.Builder(parentActivity)
				.size(DensityUtil.dip2px(parentActivity, 1f)).build());
		bindEmptyView(recyclerView);
		emptyLoadSuccess();
	}

	@Override
	protected int getFragmentLayoutId() {
		return R.layout.activity_commodity_search;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Closes the keyboard when the fragment stops being visible to the user.
		if (!isVisibleToUser) {
			hideSoftInputFromWindow(etSearchInputBox);
		}
	}

	@Override
	protected void initData() {
		etSearchInputBox.addTextChangedListener(this);

		llTitleBack.setOnClickListener(this);
		btnSearchConfirm.setOnClickListener(this);
		tv_search_merchant_key.setOnClickListener(this);

		getSearchHotWords();
	}

	private void getSearchHotWords() {
		sendPostRequest(RequestAction.GET_SEARCH_HOT_WORDS);
	}

	private void initSearchHotWords(List<HotWordVo> hotWords) {
		// A null or empty reply returns early and leaves any chips already shown in place.
		if (hotWords == null || hotWords.size() < 1) {
			return;
		}
		flSearchHotWords.removeAllViews();
		for (HotWordVo hotWord : hotWords) {
			TextView tv_hot_word = (TextView) inflate(R.layout.layout_search_hot_word, null);
			tv_hot_word.setText(hotWord.getHotName());
			tv_hot_word.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting the text fires afterTextChanged, which enables the confirm button,
					// before the search runs.
					etSearchInputBox.setText(tv_hot_word.getText());
					doSearch();
				}
			});
			flSearchHotWords.addView(tv_hot_word);
		}
	}

	private void doSearch() {
		emptyLoading();
		onRefresh();
		// The counter is reset before the request is sent, so the page-1 branch in
		// onRequestSuccess replaces old results instead of appending to them.
		currentPageNum = 1;
		clearAllData();
		getSearchCommodityList();
	}

	private void getSearchCommodityList() {
		String keyword = etSearchInputBox.getText().toString();
		Map<String, Object> params = SignUtils.getParameters();
		// The keyword is sent under "shopInfo.shopName", taken unchanged from the input box.
		params.put("shopInfo.shopName", keyword);
		params.put("pageNum", currentPageNum);
		// Parameters are stored on the shared RequestAction constant, so each call overwrites the
		// previous ones and must come before sendPostRequest.
		RequestAction.GET_SEARCH_COMMODITY_LIST.parameter.setParameters(params);
		sendPostRequest(RequestAction.GET_SEARCH_COMMODITY_LIST);
	}

	@Override
	protected void onItemClick(RecyclerView parent, View itemView, int position) {
		super.onItemClick(parent, itemView, position);
		// Positions index the data list, which holds the ShopInfoVo items appended from search
		// replies.
		ShopInfoVo shopInfo = (ShopInfoVo) data.get(position);
		Bundle bundle = new Bundle();
		bundle.putInt("shopInfo.shopId", shopInfo.getShopId());
		startActivity(CommodityDetailActivity.class, bundle);
	}

	@Override
	public void loadMore(int itemsCount, int maxLastVisiblePosition) {
		super.loadMore(itemsCount, maxLastVisiblePosition);
		// Incremented before the request; if it fails, onRequestFailure undoes it. For example, a
		// failed page 3 drops the counter back to 2, so the next load-more asks for page 3 again.
		currentPageNum++;
		getSearchCommodityList();
	}

	@Override
	protected BaseViewHolder getViewHolder(View itemView, int type) {
		return new ListFontViewHolder(itemView);
	}

	@Override
	protected int getItemLayoutResId(int type) {
		return R.layout.layout_commodity_item_list_mode;
	}

	@Override
	protected void initItemData(BaseViewHolder holder, int position) {
		ShopInfoVo commodity = (ShopInfoVo) data.get(position);
		ListFontViewHolder listFontViewHolder = (ListFontViewHolder) holder;
		// The price is shown after a "￥" prefix and the comment count in parentheses, so a count
		// of 12 shows as "(12)".
		imageLoader.displayImage(commodity.getShopIcon(), listFontViewHolder.ivCommodityIcon, MallApplication.options);
		listFontViewHolder.tvCommodityName.setText(commodity.getShopName());
		listFontViewHolder.ratingCommodityScore.setRating(commodity.getShopZhPj());
		listFontViewHolder.tvCommodityPrice.setText("￥" + commodity.getShowPrice());
		listFontViewHolder.tv_commodity_comment_num.setText("(" + commodity.getShopPjNum() + ")");
	}

	@Override
	public void onRequestSuccess(ResponseSuccess success) {
		switch (success.getRequestAction()) {
			case GET_SEARCH_HOT_WORDS: {
				// The unchecked cast relies on the reply for this action carrying a list of hot
				// words.
				List<HotWordVo> hotWords = (List<HotWordVo>) success.getResultContent();
				initSearchHotWords(hotWords);
				goneEmptyView();
			}
			break;
			case GET_SEARCH_COMMODITY_LIST: {
				// A first-page reply replaces the list, while later pages are appended after the
				// rows already shown.
				if (currentPageNum == 1) {
					clearAllData();
				}
				// Once results arrive, the chips are hidden for good; nothing in this class shows
				// them again.
				flSearchHotWords.setVisibility(View.GONE);
				recyclerView.setVisibility(View.VISIBLE);
				List<ShopInfoVo> shopInfos = (List<ShopInfoVo>) success.getResultContent();
				// Only the data changes here; the adapter is notified in onRequestCompleted.
				data.addAll(shopInfos);
			}
			break;
			default:
		}
	}

	@Override
	public void onRequestFailure(ResponseFailure failure) {
		switch (failure.getRequestAction()) {
			case GET_SEARCH_HOT_WORDS: {
				// Only the hot-word failure shows a message; a commodity failure just adjusts the
				// page counter.
				showShortToast(failure.getMessage());
			}
			break;
			case GET_SEARCH_COMMODITY_LIST: {
				// A failed later page is asked for again by the next load-more.
				if (currentPageNum > 1) currentPageNum--;
			}
			break;
			default:
		}
	}

	@Override
	public void onRequestCompleted(ResponseComplete complete) {
		switch (complete.getRequestAction()) {
			case GET_SEARCH_COMMODITY_LIST: {
				emptyLoadSuccess();
				// The adapter for this list is refreshed only here, which makes the rows appended
				// in onRequestSuccess appear.
				notifyDataChange();
			}
			break;
			default:
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_search_confirm: {
				hideSoftInputFromWindow(etSearchInputBox);
				doSearch();
			}
			break;
			case R.id.tv_search_merchant_key: {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSearchList", true);
				// Passes the current input text to the merchant search screen, flagged as a list
				// search.
				bundle.putString("inputKey", etSearchInputBox.getText().toString());
				startActivity(MerchantSearchActivity.class, bundle);
			}
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The shop-search shortcut appears only when there is text and the result list is showing.
		// For example, typing abc after a search shows 搜索"abc"店铺; before any search it stays
		// hidden.
		if (s.length() > 0 && recyclerView.getVisibility() != View.GONE) {
			tv_search_merchant_key.setText("搜索\"" + s.toString() + "\"店铺");
			tv_search_merchant_key.setVisibility(View.VISIBLE);
		} else {
			tv_search_merchant_key.setVisibility(View.GONE);
		}
		// The confirm button is enabled only while the input box holds at least one character.
		btnSearchConfirm.setEnabled(etSearchInputBox.length() > 0 ? true : false);
	}

	/**
	 * Holds the views of one row of layout_commodity_item_list_mode, looked up in initItemView and
	 * filled by initItemData.
	 */
	class ListFontViewHolder extends BaseViewHolder {
		ImageView ivCommodityIcon;
		TextView tvCommodityName;
		TextView tvCommodityPrice;
		RatingBar ratingCommodityScore;
		TextView tv_commodity_comment_num;

		public ListFontViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void initItemView(View itemView) {
			ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
			tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
			tvCommodityPrice = (TextView) itemView.findViewById(R.id.tv_commodity_price);
			ratingCommodityScore = (RatingBar) itemView.findViewById(R.id.rating_commodity_score);
			tv_commodity_comment_num = (TextView) itemView.findViewById(R.id.tv_commodity_comment_num);
		}
	}
}
