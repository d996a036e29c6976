package com.seldevo.multishop.utils;

import android.view.View;
import android.widget.TextView;

import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.multishop.db.ShoppingCartDBUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 购物车数量角标: 界面用 bind 登记自己的角标 TextView, showNumber 把购物车中的件数显示到所有角标上
 * (0 件时隐藏)。购物车变化时各界面会在 EventBus 上发送 ShoppingCartVo, 这里收到后也刷新角标。
 */
public class ShowShoppingNumberUtil {

    /**
     * Weak references let destroyed screens' badges be collected; cleared entries are removed on
     * the next refresh.
     */
    private static final List<WeakReference<TextView>> badges = new ArrayList<>();
    private static final CartListener listener = new CartListener();

    /**
     * 登记一个角标并立即显示当前件数
     */
    public static void bind(TextView badge) {
        // Registers the shared listener only once, no matter how many badges are bound.
        if (!EventBus.getDefault().isRegistered(listener)) {
            EventBus.getDefault().register(listener);
        }
        badges.add(new WeakReference<>(badge));
        showNumber();
    }

    /**
     * 刷新所有角标
     */
    public static void showNumber() {
        // Counts the items in the database each time, so every badge shows the same current count.
        int number = ShoppingCartDBUtils.countAll();
        for (Iterator<WeakReference<TextView>> it = badges.iterator(); it.hasNext(); ) {
            TextView badge = it.next().get();
            if (badge == null) {
                it.remove();
                continue;
            }
            // Counts above 99 show as "99+", for example 150.
            badge.setText(number > 99 ? "99+" : String.valueOf(number));
            badge.setVisibility(number > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 购物车变化的事件(EventBus 只调用公开类的公开方法)
     */
    public static class CartListener {
        /**
         * Called on the main thread, where the TextViews may be touched, for every ShoppingCartVo
         * posted.
         */
        public void onEventMainThread(ShoppingCartVo shoppingCart) {
            showNumber();
        }
    }
}
