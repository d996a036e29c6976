/*
 * The callback takes no arguments, so the subclass cannot tell which product was tapped, and every
 * item leads to the same action. The Context is kept only to inflate item views.
 */
package com.seldevo.multishop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.adapter.base.BaseAdapter;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.order.bean.vo.OrderDetailVo;

import java.util.List;

/**
 * 订单中的商品(图片横排)，点击任一商品时回调 onOrderCommodityClickListener
 */
public abstract class OrderCommodityAdapter extends BaseAdapter<OrderDetailVo> {

    private final Context context;

    public OrderCommodityAdapter(Context context, List<OrderDetailVo> data) {
        super(data);
        this.context = context;
    }

    /**
     * 点击了订单中的商品
     */
    public abstract void onOrderCommodityClickListener();

    @Override
    public void onBindDataForItem(BaseViewHolder holder, int position) {
        // A recycled holder gets a new image and a new click listener on each bind, replacing the
        // old ones.
        imageLoader.displayImage(data.get(position).getShopImg(), ((ViewHolder) holder).ivCommodityIcon, MallApplication.options);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOrderCommodityClickListener();
            }
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_commodity, parent, false));
    }

    /**
     * Finds its image view in initItemView, which BaseViewHolder calls from its constructor, so
     * the field is set before the holder is first bound.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView ivCommodityIcon;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
        }
    }
}
