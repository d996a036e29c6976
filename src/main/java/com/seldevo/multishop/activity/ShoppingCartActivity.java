/*
 * Hosts the shopping cart screen. It hides the base toolbar, inflates the cart layout and puts a
 * cart fragment into that layout's parent container. This activity loads no data itself.
 */
package com.seldevo.multishop.activity;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.multi_merchant.fragment.ShoppingCartByActivityFragment;
import com.seldevo.multishop.utils.FragmentUtils;

public class ShoppingCartActivity extends BaseActivity {
    @Override
    protected boolean isEnableToolBar() {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_shopping_cart);
    }

    @Override
    protected void initView() {
        // The fragment replaces whatever the container holds, so the cart content comes entirely
        // from it.
        FragmentUtils.replaceFragment(this,new ShoppingCartByActivityFragment(), R.id.rl_shopping_cart_parent);
    }

    @Override
    protected void initData() {

    }
}
