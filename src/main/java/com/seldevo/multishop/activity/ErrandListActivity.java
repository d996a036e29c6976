/*
 * Shows a paged list of errand orders. initData shows the loading view and asks for page 1,
 * load-more raises pageNumber and asks again, and reLoad starts over at page 1. getErrandOrder
 * writes the page number into the parameter map held by the GET_SELECT_ERRAND_LIST action and
 * posts it. A page-1 reply clears the list before the new items are appended, a failure shows the
 * load-failure view, and the completion callback refreshes the adapter.
 */
package com.seldevo.multishop.activity;

import android.view.View;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseListActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.view.MyTitleView;

import java.util.List;
import java.util.Map;

public class ErrandListActivity extends BaseListActivity {
    /**
     * Page sent with the next request; it also decides whether a reply replaces the list (page 1)
     * or adds to it.
     */
    private int pageNumber = 1;
    @Override
    protected BaseViewHolder getViewHolder(View itemView,int type) {

        return new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.item_errand_clientele;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder)holder;
        data.get(position);
        // Every row gets the same fixed labels and values, whichever item it is bound to.
        viewHolder.errand_order_type_text.setText("可接订单");
        viewHolder.errand_order_number_text.setText("订单号：");
        viewHolder.errand_addr_text.setText("目标地址：");
        viewHolder.errand_addrs_text.setText("XXXXXX");
        viewHolder.errand_money_text.setText("悬赏金额：");
        viewHolder.errand_moneys_text.setText("￥：");
        viewHolder.errand_distance_text.setText("距离：");
        viewHolder.errand_distances_text.setText("0km");
        viewHolder.errand_status_text.setText("状态：");
        viewHolder.errand_statuss_text.setText("可接单");


    }

    private class ViewHolder extends BaseViewHolder{
        private TextView errand_order_type_text,errand_order_number_text,errand_addr_text,
        errand_addrs_text,errand_distance_text,errand_distances_text,
        errand_money_text,errand_moneys_text,errand_status_text,
        errand_statuss_text;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            errand_order_type_text = (TextView) itemView.findViewById(R.id.errand_order_type_text);
            errand_order_number_text = (TextView) itemView.findViewById(R.id.errand_order_number_text);
            errand_addr_text = (TextView) itemView.findViewById(R.id.errand_addr_text);
            errand_addrs_text = (TextView) itemView.findViewById(R.id.errand_addrs_text);
            errand_money_text = (TextView) itemView.findViewById(R.id.errand_money_text);
            errand_moneys_text = (TextView) itemView.findViewById(R.id.errand_moneys_text);
            errand_distance_text = (TextView) itemView.findViewById(R.id.errand_distance_text);
            errand_distances_text = (TextView) itemView.findViewById(R.id.errand_distances_text);
            errand_status_text = (TextView) itemView.findViewById(R.id.errand_status_text);
            errand_statuss_text = (TextView) itemView.findViewById(R.id.errand_statuss_text);

        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_errand_list);
    }
    @Override
    protected void initView() {
        super.initView();
        setTitleMode(MyTitleView.TitleMode.OPTIONS);
        setOptionsImageResource(R.drawable.add_card_item);
        setTitleText("可接单列表");
        setOptionsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }
    @Override
    public void reLoad() {
        // Starting again at page 1 makes the reply clear the old rows before adding the new ones.
        pageNumber = 1;
        getErrandOrder();
    }
    @Override
    protected void initData() {
        // The loading view is shown before the first request so the screen is not blank while it
        // runs.
        emptyLoading();
        getErrandOrder();
    }
    @Override
    public void onLoadMore(int itemsCount, int maxLastVisiblePosition) {
        super.onLoadMore(itemsCount, maxLastVisiblePosition);
        // For example, going from page 1 to 2 means the reply is appended, because only page 1
        // clears the data.
        pageNumber++;
        getErrandOrder();
    }

    private void getErrandOrder(){
        // The page number is written into the map returned by the action's own parameter object,
        // and that action is then posted.
        Map<String,Object> params = RequestAction.GET_SELECT_ERRAND_LIST.parameter.getParameters();
        params.put("pageNum",pageNumber);

        sendPostRequest(RequestAction.GET_SELECT_ERRAND_LIST);
    }
    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_SELECT_ERRAND_LIST:
                // A page-1 reply is a fresh load, so the earlier rows are dropped before the new
                // list is added.
                if (pageNumber == 1) {
                    data.clear();
                }
                List<Object> list = (List<Object>) success.getResultContent();

                addAll(list);

                // Called after the rows are added, once the page has arrived.
                emptyLoadSuccess();

                break;
        }
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            case GET_SELECT_ERRAND_LIST:
                // A failed request on any page shows the load-failure view.
                emptyLoadFailure();
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            case GET_SELECT_ERRAND_LIST:
                // The adapter is refreshed in the completion callback rather than in the success
                // branch.
                notifyDataChange();
                break;
        }
    }
}
