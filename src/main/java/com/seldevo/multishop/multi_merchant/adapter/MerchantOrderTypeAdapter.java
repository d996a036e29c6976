package com.seldevo.multishop.multi_merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.multi_merchant.bean.MerchantOrderTypeBean;

import java.util.List;

/**
 * 商家列表筛选弹窗的条目，选中的一项标红
 */
public class MerchantOrderTypeAdapter extends BaseAdapter {
    private final Context context;
    private final List<MerchantOrderTypeBean> list;

    public MerchantOrderTypeAdapter(Context context, List<MerchantOrderTypeBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MerchantOrderTypeBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_merchant_order, parent, false);
        }
        MerchantOrderTypeBean bean = getItem(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_merchant_order_name);
        tvName.setText(bean.getTypeName());
        tvName.setTextColor(context.getResources().getColor(bean.getIsSelected() ? R.color.title_bar_color : R.color.text_general_color));
        return convertView;
    }
}
