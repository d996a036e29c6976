/*
 * Binds shopping-cart rows to a RecyclerView under headers identified by the merchant id parsed
 * from each row's merchant JSON. Each row wires three controls back to the shared data list and
 * the presenter. The count editor stores the new quantity, persists it through ShoppingCartDBUtils
 * and recomputes the total for checked rows. The checkbox stores the checked flag and has the
 * presenter refresh select-all, the total and the settlement button. The delete icon asks for
 * confirmation before the presenter removes the row. Tapping a row opens its product detail.
 */
package com.seldevo.multishop.multi_merchant.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.CommodityDetailActivity;
import com.seldevo.multishop.adapter.base.BaseAdapter;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.cart.bean.vo.MerchantVo;
import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.multishop.db.ShoppingCartDBUtils;
import com.seldevo.multishop.multi_merchant.shoppingcart.presenter.ShoppingCartPresenter;
import com.seldevo.multishop.utils.DialogUtil;
import com.seldevo.multishop.view.CommodityCountEditText;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartAdapter extends BaseAdapter<ShoppingCartVo> {

    /**
     * Every presenter call in this adapter receives the whole data list, so totals and selection
     * state are derived from the rows' own flags and counts rather than from the views.
     */
    private ShoppingCartPresenter presenter;
    /**
     * Gains one checkbox for each row ViewHolder created, and nothing in this class removes
     * entries, so it also holds checkboxes of recycled holders that may now show other rows.
     */
    private List<CheckBox> checkCommodities = new ArrayList<>();

    public ShoppingCartAdapter(List<ShoppingCartVo> data, ShoppingCartPresenter presenter) {
        super(data);
        this.presenter = presenter;
    }

    public List<CheckBox> getCheckCommodities() {
        return checkCommodities;
    }

    @Override
    public void onBindDataForItem(BaseViewHolder holder, final int position) {
        final ShoppingCartVo shoppingCart = data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvCommodityName.setText(shoppingCart.getShopName());
        viewHolder.tvCommoditySpec.setText(shoppingCart.getSpecName());
        // The price is shown as the yen sign followed by the raw value with no formatting, e.g.
        // 12.5 becomes ￥12.5.
        viewHolder.tvCommodityPrice.setText("￥" + shoppingCart.getPrice());
        imageLoader.displayImage(shoppingCart.getShopIcon(), viewHolder.ivCommodityImage, MallApplication.options);
        // The delete listener captures the row object at bind time, so it removes that object even
        // if positions shift before the tap.
        viewHolder.ivCommodityDelete.setOnClickListener(new CommodityDelClick(position));
        viewHolder.ccetCommodityCount.setCommodityMaxCount(shoppingCart.getShopStock());
        viewHolder.ccetCommodityCount.setCommodityCount(shoppingCart.getShopNum());
        viewHolder.ccetCommodityCount.setCommodityCountInterface(new CommodityCountEditText.OnCommodityCount() {
            @Override
            public void onCommodityCounts(int number) {
                shoppingCart.setShopNum(number);
                // Only a checked row contributes to the total, so for an unchecked row the new
                // quantity is just stored and persisted.
                if (shoppingCart.getIsChecked())
                    presenter.countCommodityTotal(data);
                ShoppingCartDBUtils.saveShopNum(shoppingCart);
            }
        });
        // The listener is attached before setChecked, so when a recycled checkbox's state differs
        // from the row's stored flag, restoring it fires this listener, which writes back the same
        // flag and makes the presenter recompute.
        viewHolder.cbShoppingCartChoose.setOnCheckedChangeListener(new CommodityCheckedListener(shoppingCart));
        viewHolder.cbShoppingCartChoose.setChecked(shoppingCart.getIsChecked());
    }

    @Override
    public BaseViewHolder onCreateViewHolderItem(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart_goods, parent, false);
        // The position is looked up when the click happens, not when the view is created, because
        // the same view is reused for different rows.
        itemView.setOnClickListener(new OnItemClickListener((RecyclerView) parent));
        return new ViewHolder(itemView);
    }

    private Gson gson = new Gson();


    // Create a ViewHolder object to contain each header
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shopping_cart_header, parent, false);
        return new HeaderViewHolder(itemView);
    }

    // Bind header views
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The merchant is stored on each row as a JSON string and parsed on every header bind; if
        // parsing yields null, the header's name text is left unchanged.
        MerchantVo merchant = gson.fromJson(data.get(position).getMerchant(), MerchantVo.class);
        if (merchant != null) {
            HeaderViewHolder hvh = (HeaderViewHolder) holder;
            hvh.tvMerchantName.setText(merchant.getMerchantName());
        }
    }

    // Get an id for each header
    @Override
    public long generateHeaderId(int position) {
        ShoppingCartVo shoppingCart = data.get(position);
        MerchantVo merchant = gson.fromJson(shoppingCart.getMerchant(), MerchantVo.class);
        // Rows whose merchant parses to null all share the id -1; otherwise the merchant's
        // dianpuId is the id, e.g. two rows with dianpuId 7 both return 7.
        return merchant == null ? -1L : merchant.getDianpuId();
    }

    @Override
    public BaseViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    class OnItemClickListener implements View.OnClickListener {
        private RecyclerView recyclerView;

        public OnItemClickListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onClick(View v) {
            // The layout position is used directly as an index into data, so it must match the
            // row's data index.
            int position = recyclerView.getChildLayoutPosition(v);
            ShoppingCartVo shoppingCart = data.get(position);
            Bundle bundle = new Bundle();
            // The detail screen receives the product id under the shopInfo.shopId key.
            bundle.putInt("shopInfo.shopId", shoppingCart.getShopId());
            Intent intent = new Intent(v.getContext(), CommodityDetailActivity.class);
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
        }
    }

    class CommodityDelClick implements View.OnClickListener {

        private ShoppingCartVo shoppingCart;

        public CommodityDelClick(int position) {
            this.shoppingCart = data.get(position);
        }

        @Override
        public void onClick(View v) {
            DialogUtil.showDialog(v.getContext(), null, "确定要删除选择商品?", "确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs only from the confirm button; the cancel button is given no listener.
                    presenter.deleteOneShoppingCart(shoppingCart);
                }
            }, "取消", null);
        }
    }

    class CommodityCheckedListener implements CompoundButton.OnCheckedChangeListener {
        private ShoppingCartVo shoppingCart;

        public CommodityCheckedListener(ShoppingCartVo shoppingCart) {
            this.shoppingCart = shoppingCart;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The flag is written first because all three presenter calls read it from data;
            // select-all, then the total, then the settlement button are refreshed in that order.
            shoppingCart.setIsChecked(isChecked);
            presenter.isChoiceAll(data);
            presenter.countCommodityTotal(data);
            presenter.isEnableSettlementButton(data);
        }
    }

    /**
     * Keeps a row's quantity in step with typed text: non-empty text is parsed as an integer,
     * stored on the row, counted in the total when the row is checked, and saved through
     * ShoppingCartDBUtils; empty text changes nothing.
     */
    class CommodityCountChangeListener implements TextWatcher {
        private ShoppingCartVo shoppingCart;
        private int pos;

        public CommodityCountChangeListener(ShoppingCartVo shoppingCart, int pos) {
            this.shoppingCart = shoppingCart;
            this.pos = pos;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(s)) {
                // Integer.valueOf throws NumberFormatException for text that is not a valid int,
                // such as digits beyond the int range.
                int currentCount = Integer.valueOf(s.toString());
                shoppingCart.setShopNum(currentCount);
                if (shoppingCart.getIsChecked())
                    presenter.countCommodityTotal(data);
                // When pos still refers to the same row this sets the same object again; it
                // differs only if pos now indexes another row.
                data.get(pos).setShopNum(currentCount);
                ShoppingCartDBUtils.saveShopNum(shoppingCart);
            }
        }
    }

    class ViewHolder extends BaseViewHolder {
        CheckBox cbShoppingCartChoose;
        ImageView ivCommodityImage;
        TextView tvCommodityName, tvCommodityPrice, tvCommoditySpec;
        ImageView ivCommodityDelete;
        CommodityCountEditText ccetCommodityCount;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            cbShoppingCartChoose = (CheckBox) itemView.findViewById(R.id.cb_shopping_cart_choose);
            ivCommodityImage = (ImageView) itemView.findViewById(R.id.iv_commodity_image);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            tvCommoditySpec = (TextView) itemView.findViewById(R.id.tv_commodity_spec);
            ivCommodityDelete = (ImageView) itemView.findViewById(R.id.iv_commodity_delete);
            ccetCommodityCount = (CommodityCountEditText) itemView.findViewById(R.id.ccet_commodity_count);
            // Registering at holder creation is what fills checkCommodities; binding a row does
            // not add to it.
            checkCommodities.add(cbShoppingCartChoose);
        }
    }

    class HeaderViewHolder extends BaseViewHolder {
        CheckBox cbMerchantChoose;
        TextView tvMerchantName;

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            cbMerchantChoose = (CheckBox) itemView.findViewById(R.id.cb_merchant_choose);
            tvMerchantName = (TextView) itemView.findViewById(R.id.tv_merchant_name);
        }
    }
}
