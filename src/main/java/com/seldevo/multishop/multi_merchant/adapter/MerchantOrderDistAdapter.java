package com.seldevo.multishop.multi_merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.multi_merchant.bean.MerchantOrderDistBean;

import java.util.List;

/**
 * 商家列表筛选弹窗的条目，选中的一项标红
 */
public class MerchantOrderDistAdapter extends BaseAdapter {
    private final Context context;
    private final List<MerchantOrderDistBean> list;

    public MerchantOrderDistAdapter(Context context, List<MerchantOrderDistBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MerchantOrderDistBean getItem(int position) {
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
        MerchantOrderDistBean bean = getItem(position);
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_merchant_order_name);
        tvName.setText(bean.getDistName());
        tvName.setTextColor(context.getResources().getColor(bean.getIsSelected() ? R.color.title_bar_color : R.color.text_general_color));
        return convertView;
    }
}
