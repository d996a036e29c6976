/*
 * Binds the type filter rows. The static row method does the inflating and colouring and is also
 * used by MerchantOrderDistAdapter, so a change to it affects both filter lists.
 */
package com.seldevo.multishop.multi_merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.adapter.QBaseAdapter;
import com.seldevo.multishop.multi_merchant.bean.MerchantOrderTypeBean;

import java.util.List;

/**
 * 商家列表筛选弹窗的条目，选中的一项标红
 */
public class MerchantOrderTypeAdapter extends QBaseAdapter<MerchantOrderTypeBean> {

    public MerchantOrderTypeAdapter(Context context, List<MerchantOrderTypeBean> list) {
        super(context);
        datas = list;
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        MerchantOrderTypeBean bean = getItem(position);
        return row(mInflater, convertView, parent, bean.getTypeName(), bean.getIsSelected());
    }

    /**
     * 一行筛选条件: 名称，选中时标红
     */
    static View row(LayoutInflater inflater, View convertView, ViewGroup parent, String name, boolean selected) {
        // A recycled row is reused as is; a new one is inflated with attachToRoot false because
        // the list attaches the view itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_merchant_order, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_merchant_order_name);
        tvName.setText(name);
        // The colour is set on every bind, selected or not, so a recycled row never keeps the
        // previous row's highlight.
        tvName.setTextColor(parent.getResources().getColor(selected ? R.color.title_bar_color : R.color.text_general_color));
        return convertView;
    }
}
