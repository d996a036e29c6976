/*
 * Lays out the home page modules through the shared BaseAdapter: header views are only wrapped,
 * and each module row gets a MoudleViewHolder whose grid has its own CommodityAdapter. Binding a
 * row copies that module's items into the holder's commodities list, which both the grid adapter
 * and the click handler read. The activity supplies inflating and navigation, and the display
 * metrics fix the size of every product image.
 */
package com.seldevo.multishop.adapter;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.CommodityDetailActivity;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.adapter.base.BaseAdapter;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.index.bean.vo.IndexMoudleContentVo;
import com.seldevo.multishop.bean.index.bean.vo.IndexMoudleVo;
import com.seldevo.multishop.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的模块列表: 每个模块一行，模块名和它的商品(每行三个)；点商品打开商品详情
 */
public class MallIndexAdapter extends BaseAdapter<IndexMoudleVo> {

    /**
     * Read only when a grid cell is first inflated, to size its image.
     */
    private final DisplayMetrics outMetrics;
    private final BaseActivity activity;

    public MallIndexAdapter(List<IndexMoudleVo> data, DisplayMetrics outMetrics, BaseActivity activity) {
        super(data);
        this.outMetrics = outMetrics;
        this.activity = activity;
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        // 头部(轮翻图片、导航)自己填数据，这里只包一层
        return new BaseViewHolder(view) {
            @Override
            public void initItemView(View itemView) {
            }
        };
    }

    @Override
    public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        // Every view type gets the same module layout; viewType is not used.
        return new MoudleViewHolder(activity.inflate(R.layout.layout_index_product_item_tfont_left, parent, false));
    }

    @Override
    public void onBindDataForItem(BaseViewHolder holder, int position) {
        ((MoudleViewHolder) holder).initItemData(position);
    }

    class MoudleViewHolder extends BaseViewHolder implements AdapterView.OnItemClickListener {
        /**
         * These fields are set by initItemView, which runs before any field initializer in this
         * class. An initializer on any of them, even = null, would run afterwards and wipe what
         * initItemView set.
         */
        TextView tvMoudleName;
        MyGridView mgvMoudleCommodity;
        // 由 initItemView 创建: 它在父类构造方法中调用，早于字段初始化
        List<IndexMoudleContentVo> commodities;
        CommodityAdapter commodityAdapter;

        MoudleViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            tvMoudleName = (TextView) itemView.findViewById(R.id.tv_moudle_name);
            mgvMoudleCommodity = (MyGridView) itemView.findViewById(R.id.mgv_moudle_commodity);
            commodities = new ArrayList<>();
            commodityAdapter = new CommodityAdapter();
            mgvMoudleCommodity.setAdapter(commodityAdapter);
            mgvMoudleCommodity.setOnItemClickListener(this);
        }

        @Override
        public void initItemData(int position) {
            IndexMoudleVo moudle = data.get(position);
            tvMoudleName.setText(moudle.getMoudleName());
            // The list is cleared and refilled in place rather than replaced, because
            // CommodityAdapter and onItemClick both read this same field. A module whose content
            // list is null shows an empty grid.
            commodities.clear();
            if (moudle.getIndexMoudleContentList() != null) {
                commodities.addAll(moudle.getIndexMoudleContentList());
            }
            // Needed because the grid's data changed in place; without it a recycled row would
            // still show the previous module's items.
            commodityAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Bundle bundle = new Bundle();
            // The grid position indexes commodities directly, so the third cell opens the product
            // of commodities.get(2).
            bundle.putInt("shopInfo.shopId", commodities.get(position).getShopId());
            activity.startActivity(CommodityDetailActivity.class, bundle);
        }

        class CommodityAdapter extends android.widget.BaseAdapter {

            @Override
            public int getCount() {
                return commodities.size();
            }

            @Override
            public Object getItem(int position) {
                return commodities.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The image size is set only on a fresh inflate, and a recycled convertView keeps
                // it. A 1080-pixel-wide screen gives 1080 / 3 = 360 pixels square, with any
                // remainder dropped.
                if (convertView == null) {
                    convertView = activity.inflate(R.layout.layout_index_moudle_commodity_item, parent, false);
                    // 图片宽高为屏幕宽度的三分之一
                    int size = outMetrics.widthPixels / 3;
                    convertView.findViewById(R.id.iv_commodity_image)
                            .setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
                // Image, name and price are set on every call, since a recycled view still shows
                // its old item. A showPrice of 12.0 reads as ￥12.0.
                IndexMoudleContentVo commodity = commodities.get(position);
                imageLoader.displayImage(commodity.getShowImg(),
                        (ImageView) convertView.findViewById(R.id.iv_commodity_image), MallApplication.options);
                ((TextView) convertView.findViewById(R.id.tv_commodity_name)).setText(commodity.getShopName());
                ((TextView) convertView.findViewById(R.id.tv_commodity_price)).setText("￥" + commodity.getShowPrice());
                return convertView;
            }
        }
    }
}
