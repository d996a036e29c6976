/*
 * Binds the district filter rows by handing each bean's name and selection flag to
 * MerchantOrderTypeAdapter.row, so district and type filters share one row layout, view reuse and
 * highlight colour.
 */
package com.seldevo.multishop.multi_merchant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.seldevo.multishop.adapter.QBaseAdapter;
import com.seldevo.multishop.multi_merchant.bean.MerchantOrderDistBean;

import java.util.List;

/**
 * 商家列表按区域筛选的条目，与按分类筛选的条目一样
 */
public class MerchantOrderDistAdapter extends QBaseAdapter<MerchantOrderDistBean> {

    public MerchantOrderDistAdapter(Context context, List<MerchantOrderDistBean> list) {
        super(context);
        datas = list;
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        MerchantOrderDistBean bean = getItem(position);
        return MerchantOrderTypeAdapter.row(mInflater, convertView, parent, bean.getDistName(), bean.getIsSelected());
    }
}
