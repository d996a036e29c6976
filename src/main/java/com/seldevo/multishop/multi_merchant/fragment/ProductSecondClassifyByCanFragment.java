/*
 * Shows one shop's products in a two-column grid filtered by category labels, and lets the user
 * add or remove items in the local shopping cart from each cell. An EventBus list of ShopTypeVo
 * builds a RadioGroup of labels. Each checked label starts a paged list request whose successes
 * chain page after page until a failure response ends the chain. Cart taps write to
 * ShoppingCartDBUtils and post the changed ShoppingCartVo on EventBus, while shopNumberMap keeps
 * the per-item count shown in each cell. Items with specs go through a spec popup opened from a
 * detail request, and the popup's choice returns as a local broadcast that updates shopNumberMap.
 */
package com.seldevo.multishop.multi_merchant.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.CommodityDetailActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopNumberInfoVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopSpecVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.multishop.db.ShoppingCartDBUtils;
import com.seldevo.multishop.fragment.base.BaseListFragment;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.http.request.Requester;
import com.seldevo.multishop.utils.CompressStringUtil;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.widget.popupwindow.CommoditySpecPopupWindow;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductSecondClassifyByCanFragment extends BaseListFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * The control tapped in the last add click: the add button while the stepper is hidden,
     * otherwise the stepper's plus image.
     */
    private ImageView itemInsertCartImage;
    /**
     * Items of the page last received, passed to addAll.
     */
    private List<ShopInfoVo> shopInfoVos;
    /**
     * Spec last delivered by the popup broadcast; addShopMap reads it when a spec item first
     * enters shopNumberMap, and records nothing while it is null.
     */
    private ShopSpecVo currentShopSpec;
    /**
     * Item detail returned by the GET_CARD_SHOW request, shown in the spec popup.
     */
    private ShopInfoVo shopInfoVoCard;
    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;
    /**
     * Page sent with the next list request; reset to 1 whenever a label is chosen or the list
     * reloads, and raised by one after each successful page.
     */
    private int currentPageNum = 1;
    /**
     * Labels from the last EventBus event; entry i backs the radio button with id i + 1.
     */
    private List<ShopTypeVo> shopTypeList;
    /**
     * Sent as shopInfo.dianpuId with every list request; read from the arguments when the types
     * arrive.
     */
    private int commodityId;
    /**
     * Index into shopTypeList of the checked label, or -1 while "全部" is checked; the request paths
     * clamp -1 to 0 before using it.
     */
    private int chechkdId = 0;//选中的标签id
    /**
     * True while "全部" is checked, which makes list requests filter by parentId instead of typeId.
     */
    private boolean checkedState = true;
    private CommoditySpecPopupWindow popupWindow;
    /**
     * Cell image size, set once in initView from the screen width.
     */
    private LinearLayout.LayoutParams imageParams;
    /**
     * Formats prices with two decimals, e.g. 5 becomes "5.00" and 3.5 becomes "3.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");


    @Override
    protected int getItemLayoutResId(int type) {
        return R.layout.layout_product_second_classify_by_can_item;
    }


    /**
     * Keyed by shopId, one entry per item the user changed: isGuige -1 items keep their shown
     * count in shopStock, others keep it in specNum along with the chosen specId. Replaced with an
     * empty map on resume and when the page becomes visible, so every cell falls back to the add
     * button until new taps or broadcasts refill it.
     */
    private Map<Integer, ShopNumberInfoVo> shopNumberMap;//商品购物车数量
    /**
     * Buttons built by showRadio; slot 0 is "全部" and slot i + 1 is shopTypeList entry i.
     */
    private RadioButton radioButton[] = null;//标签数组

    @Override
    public void onResume() {
        super.onResume();
        // Counts are rebuilt from scratch on each resume; the refresh redraws every cell with the
        // add button.
        shopNumberMap = new HashMap<>();
        notifyDataChange();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only on becoming visible, so hiding the page keeps its counts.
        if (isVisibleToUser) {
            shopNumberMap = new HashMap<>();
            notifyDataChange();
        }
    }

    /**
     * @param holder   ViewHolder
     * @param position Position
     */
    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ShopInfoVo shopInfoVo = (ShopInfoVo) data.get(position);
        // The image frame takes the shared size from initView; both price views get the same text
        // below and showItemShopMapView decides which one is visible.
        viewHolder.iv_second_layout.setLayoutParams(imageParams);
        viewHolder.tvSecondClassifyName.setText(shopInfoVo.getShopName());
        imageLoader.displayImage(shopInfoVo.getShopIcon(), viewHolder.ivSecondClassifyImage,
                MallApplication.options);
        viewHolder.tv_second_classify_money.setText("¥ "+decimalFormat.format(shopInfoVo.getShowPrice()));
        viewHolder.shop_money_image_text.setText("¥ "+decimalFormat.format(shopInfoVo.getShowPrice()));
        showItemShopMapView(holder, shopInfoVo);
        // A new listener on each bind, so the tap acts on the item now bound to this holder.
        viewHolder.insertCartView.setOnClickListener(new ImageAddViewOnclick(shopInfoVo, holder));//加入购物车按钮
    }

    /**
     * 动态显示购物车
     *
     * @param shopInfoVo
     */
    private void showItemShopMapView(BaseViewHolder holder, ShopInfoVo shopInfoVo) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // No entry for the item: show the add button and the plain price.
        if (shopNumberMap == null || (shopNumberMap != null && shopNumberMap.get(shopInfoVo.getShopId()) == null)) {//判断是不是空的
            viewHolder.shop_number_layout.setVisibility(View.GONE);
            viewHolder.insertCartView.setVisibility(View.VISIBLE);
            viewHolder.tv_second_classify_money.setVisibility(View.VISIBLE);
            viewHolder.shop_money_image_text.setVisibility(View.GONE);
        } else if (shopNumberMap.get(shopInfoVo.getShopId()).getIsGuige() == -1 ? shopNumberMap.get(shopInfoVo.getShopId()).getShopStock() != 0 : shopNumberMap.get(shopInfoVo.getShopId()).getSpecNum() != 0) {//判断有没有规格
            viewHolder.shop_number_layout.setVisibility(View.VISIBLE);
            viewHolder.insertCartView.setVisibility(View.GONE);
            viewHolder.tv_second_classify_money.setVisibility(View.GONE);
            viewHolder.shop_money_image_text.setVisibility(View.VISIBLE);
            viewHolder.shop_number_text.setText((shopNumberMap.get(shopInfoVo.getShopId()).getIsGuige() == -1 ? shopNumberMap.get(shopInfoVo.getShopId()).getShopStock() : shopNumberMap.get(shopInfoVo.getShopId()).getSpecNum()) + "");
            // The stepper listeners are rebound here so they act on the item now in this cell.
            viewHolder.shop_number_cut_image.setOnClickListener(new ImageOutViewOnclick(shopInfoVo, holder));
            viewHolder.shop_number_add_image.setOnClickListener(new ImageAddViewOnclick(shopInfoVo, holder));
        } else {
            // An entry whose count dropped to 0 falls back to the add button, as if no entry
            // existed.
            viewHolder.shop_number_layout.setVisibility(View.GONE);
            viewHolder.insertCartView.setVisibility(View.VISIBLE);
            viewHolder.tv_second_classify_money.setVisibility(View.VISIBLE);
            viewHolder.shop_money_image_text.setVisibility(View.GONE);
        }
    }

    /**
     * 展示控件都数量加
     *
     * @param shopInfoVo
     */
    private void addShopMap(ShopInfoVo shopInfoVo) {
        // Builds a new entry object and replaces the old one rather than changing it in place.
        if (shopInfoVo != null) {
            //判断是展示有规格还是没有规格
            ShopNumberInfoVo shopNumberInfoVo = new ShopNumberInfoVo();
            // First add for this item: a no-spec item starts at 1; a spec item copies specId and
            // specNum from currentShopSpec, the spec last sent by the popup.
            if (shopNumberMap == null || (shopNumberMap != null && shopNumberMap.get(shopInfoVo.getShopId()) == null)) {
                if (shopInfoVo.getIsGuige() == -1) {//判断是否有规格
                    shopNumberInfoVo.setShopId(shopInfoVo.getShopId());
                    shopNumberInfoVo.setIsGuige(shopInfoVo.getIsGuige());
                    shopNumberInfoVo.setShopStock(1);
                } else {
                    shopNumberInfoVo.setShopId(shopInfoVo.getShopId());
                    shopNumberInfoVo.setIsGuige(shopInfoVo.getIsGuige());
                    // Without a spec from the popup there is nothing to record, so the map stays
                    // as it was.
                    if(currentShopSpec==null) return;
                    shopNumberInfoVo.setSpecId(currentShopSpec.getSpecId());
                    shopNumberInfoVo.setSpecNum(currentShopSpec.getSpecNum());
                }
            } else {
                // Later adds raise the stored count by one and keep the specId already chosen;
                // e.g. shopStock 2 becomes 3.
                if (shopInfoVo.getIsGuige() == -1) {
                    shopNumberInfoVo.setShopId(shopInfoVo.getShopId());
                    shopNumberInfoVo.setIsGuige(shopInfoVo.getIsGuige());
                    shopNumberInfoVo.setShopStock(shopNumberMap.get(shopInfoVo.getShopId()).getShopStock() + 1);
                } else {
                    shopNumberInfoVo.setShopId(shopInfoVo.getShopId());
                    shopNumberInfoVo.setIsGuige(shopInfoVo.getIsGuige());
                    shopNumberInfoVo.setSpecId(shopNumberMap.get(shopInfoVo.getShopId()).getSpecId());
                    shopNumberInfoVo.setSpecNum(shopNumberMap.get(shopInfoVo.getShopId()).getSpecNum() + 1);
                }
            }
            // Put also covers the first add, since the key was absent.
            shopNumberMap.put(shopInfoVo.getShopId(), shopNumberInfoVo);
        }
    }

    /**
     * 展示控件都数量减
     *
     * @param shopInfoVo
     */
    private void outShopMap(ShopInfoVo shopInfoVo) {
        // Only items that already have an entry can go down; the count changes in place and stops
        // at 0, e.g. 1 becomes 0 and a further call returns early.
        if (shopNumberMap != null && shopNumberMap.get(shopInfoVo.getShopId()) != null && shopInfoVo != null) {
            ShopNumberInfoVo shopNumberInfoVo = shopNumberMap.get(shopInfoVo.getShopId());
            if (shopInfoVo.getIsGuige() == -1) {
                if (shopNumberMap.get(shopInfoVo.getShopId()).getShopStock() < 1)
                    return;
                shopNumberInfoVo.setShopStock(shopNumberMap.get(shopInfoVo.getShopId()).getShopStock() - 1);
            } else {
                if (shopNumberMap.get(shopInfoVo.getShopId()).getSpecNum() < 1)
                    return;
                shopNumberInfoVo.setSpecNum(shopNumberMap.get(shopInfoVo.getShopId()).getSpecNum() - 1);
            }
            shopNumberMap.put(shopInfoVo.getShopId(), shopNumberInfoVo);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_product_second_classify_by_can;
    }

    /**
     * item 点击事件监听
     *
     * @param parent      RecyclerView
     * @param clickedView 当前被点击的子视图
     */
    @Override
    public void onItemClick(RecyclerView parent, View clickedView, int position) {
        // Opens the detail screen with the tapped item's shopId under the key "shopInfo.shopId".
        ShopInfoVo commodity = (ShopInfoVo) data.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("shopInfo.shopId", commodity.getShopId());
        startActivity(CommodityDetailActivity.class, bundle);
    }

    /**
     * 格式化数据
     *
     * @param shopTypesList 食品类型List
     */
    public void initListData(List<ShopTypeVo> shopTypesList) {
        // Old items are dropped before new labels are built.
        clearAllData();
        // The label group is looked up in the host activity's layout, not in this fragment's root.
        RadioGroup radioGroup = (RadioGroup) getActivity().findViewById(R.id.radiogroup_com);
        //防止数据错乱,如果已经有子view先清除它
        if (radioGroup.getChildCount() != 0) {
            // The listener is removed first so clearCheck and removeAllViews cannot call
            // onCheckedChanged with stale ids and request old labels.
            radioGroup.setOnCheckedChangeListener(null);
            radioGroup.clearCheck();
            radioGroup.removeAllViews();
            currentPageNum = 1;
        }
        showRadio(shopTypesList, radioGroup);
        RadioButton radioButtonChick = (RadioButton) radioGroup.getChildAt(0);
        // "全部" is checked before the listener is attached, so no request is sent here;
        // onEventMainThread sends the first request right after.
        radioButtonChick.setChecked(true);
        radioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 放入label
     */
    private void showRadio(List<ShopTypeVo> shopTypesList, RadioGroup radioGroup) {
        // One slot more than the type count for the "全部" button; e.g. 3 types give 4 buttons with
        // ids 0 to 3.
        radioButton = new RadioButton[shopTypesList.size() + 1];
        ShopTypeVo shopType;
        //设置位置和外边距
        RadioGroup.LayoutParams params_soiled = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int topM = 0;
        int rightM = (int) getResources().getDimension(R.dimen.less_margin);
        int leftM = 0;
        int bottomM = 0;
        // One params object with only a right margin is shared by every button.
        params_soiled.setMargins(leftM, topM, rightM, bottomM);

        radioButton[0] = new RadioButton(radioGroup.getContext());//全部按钮
        radioButtonStyle(radioButton[0]);
        radioButton[0].setText("全部");
        // Id 0 marks "全部"; onCheckedChanged relies on it.
        radioButton[0].setId(0);
        radioGroup.addView(radioButton[0], params_soiled);

        for (int i = 0; i < shopTypesList.size(); i++) {
            shopType = shopTypesList.get(i);
            radioButton[i + 1] = new RadioButton(getActivity());
            // Type i gets id i + 1, so onCheckedChanged subtracts 1 to reach the matching
            // shopTypeList entry.
            radioButton[i + 1].setId(i + 1);//因为增加了全部按钮
            radioButtonStyle(radioButton[i + 1]);
            // Type names pass through CompressStringUtil before display.
            radioButton[i + 1].setText(CompressStringUtil.compressStringUtil(shopType.getTypeName()));

            radioGroup.addView(radioButton[i + 1], params_soiled);
        }
    }

    /**
     * 改变radioButton样式
     */
    private void radioButtonStyle(RadioButton radioButton) {
        radioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.commodity_btn));
        radioButton.setTextSize(getResources().getInteger(R.integer.text_size));

        Bitmap bitmap = null;
        // A BitmapDrawable with no bitmap draws nothing, so the button shows no radio mark, only
        // its background and text.
        radioButton.setButtonDrawable(new BitmapDrawable(bitmap));

        int left = (int) getResources().getDimension(R.dimen.default_margin);
        int right = (int) getResources().getDimension(R.dimen.default_margin);
        int top = (int) getResources().getDimension(R.dimen.less_margin);
        int bottom = (int) getResources().getDimension(R.dimen.less_margin);
        radioButton.setPadding(left, top, right, bottom);

        // The colour state list lets the text colour follow the checked state.
        ColorStateList csl = getResources().getColorStateList(R.color.commodity_text);
        radioButton.setTextColor(csl);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedIds) {
        // Ids map back to list indexes: id 0 gives -1, id 2 gives 1.
        chechkdId = checkedIds - 1;
        // "全部" asks with isParent true, so the first type's parentId is sent; other labels send
        // their own typeId.
        if (checkedIds == 0) {//全部
            currentPageNum = 1;
            getCommodityList(shopTypeList.get(0), true);
            checkedState = true;
        } else {
            currentPageNum = 1;
            getCommodityList(shopTypeList.get(checkedIds - 1), false);
            checkedState = false;
        }
    }

    /**
     * 调用分类列表
     *
     * @param shopTypeList
     */
    private void getCommodityList(ShopTypeVo shopTypeList, Boolean isParent) {
        // Pending requests are cancelled first so a page for a previously chosen label cannot
        // arrive after the new label's pages.
        Requester.getInstance().cancelAllRequests(true);
        // Values are put into the map returned by the action's parameter and then sent with that
        // action.
        Map<String, Object> params = RequestAction.GET_SELECT_DIANPU_TYPE_SHOPINFO_LIST.parameter
                .getParameters();
        // Example: a type with parentId 4 and typeId 9 sends 4 when isParent is true and 9 when it
        // is false.
        params.put("shopInfo.typeId", isParent ? shopTypeList.getParentId() : shopTypeList.getTypeId());
        params.put("shopInfo.dianpuId", commodityId);
        params.put("shopInfo.index", "pub");
        params.put("pageNum", currentPageNum);
        sendPostRequest(RequestAction.GET_SELECT_DIANPU_TYPE_SHOPINFO_LIST);
    }

    /**
     * 调用商品
     */
    private void requestCommodityDetails(int id) {
        // A new map from SignUtils is installed on GET_CARD_SHOW; the reply opens the spec popup
        // through addShopInfoCard.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("shopInfo.shopId", id);
        RequestAction.GET_CARD_SHOW.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_CARD_SHOW);
    }

    @Override
    public void reLoad() {
        // Shows the loading state, then restarts the current label from page 1.
        emptyLoading();
        requestData();
    }

    private void requestData() {
        currentPageNum = 1;
        //"全部"标签对应的下标为-1,按第一个分类请求
        if (chechkdId < 0)
            chechkdId = 0;
        // With "全部" checked, chechkdId -1 becomes 0 and checkedState stays true, so the first
        // type's parentId is requested just as in onCheckedChanged.
        getCommodityList(shopTypeList.get(chechkdId), checkedState);
    }

    /**
     * 网络请求成功
     *
     * @param success 请求成功数据
     */
    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case GET_SELECT_DIANPU_TYPE_SHOPINFO_LIST:
                // Page 1 replaces the list; later pages append to it.
                emptyLoadSuccess();
                if (currentPageNum == 1) {
                    clearAllData();
                }
                shopInfoVos = (List<ShopInfoVo>) success.getResultContent();
                addAll(shopInfoVos);
                // The next page is requested right after each success, so pages chain until a
                // failure response, such as NOT_MORE_DATA handled in onRequestFailure, ends it.
                currentPageNum++;
                if (currentPageNum >= 2) {
                    if (chechkdId < 0)
                        chechkdId = 0;
                    getCommodityList(shopTypeList.get(chechkdId), checkedState);
                }
                break;
            case GET_CARD_SHOW:
                // The detail reply opens the spec popup for that item.
                shopInfoVoCard = (ShopInfoVo) success.getResultContent();
                addShopInfoCard();
                break;
        }
    }



    /**
     * 购物车中商品数量减一
     *
     * @param shopInfoVo
     * @param shopSpecVo
     */
    private void outShopInfoCard(ShopInfoVo shopInfoVo, ShopSpecVo shopSpecVo) {
        // Only when isHaveStock allows it, the stored cart count for this shopId and specId (-1
        // for no-spec items) is read and saved one lower, e.g. 3 becomes 2. A cart object with
        // count 1 is then posted on EventBus.
        if (shopInfoVo != null && ShoppingCartDBUtils.isHaveStock(shopInfoVo, shopSpecVo)) {
            ShoppingCartDBUtils.saveShopNum(
                    newShoppingCart(shopInfoVo, ShoppingCartDBUtils.shopCartNumber(shopInfoVo.getShopId()
                            , shopInfoVo.getIsGuige() == -1 ? -1 : shopSpecVo.getSpecId()) - 1, shopSpecVo));
            EventBus.getDefault().post(newShoppingCart(shopInfoVo, 1, shopSpecVo));
        }
    }

    private void addShopInfoCard() {
        // Nothing opens if the detail reply carried no item; the popup is placed at the bottom of
        // the fragment root.
        if (shopInfoVoCard != null) {
            popupWindow = new CommoditySpecPopupWindow(getActivity(), shopInfoVoCard);
            popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, getWindowHeight(), 0x00000002);
        }
    }

    /**
     * 保存至本地购物车并刷新底部栏总金额和数量
     *
     * @param shoppingCart
     */
    private void addToShoppingCart(ShoppingCartVo shoppingCart) {
        // The item is marked checked before saving, then the same object is posted on EventBus.
        shoppingCart.setIsChecked(true);
        ShoppingCartDBUtils.saveOne(shoppingCart);
        EventBus.getDefault().post(shoppingCart);
    }

    /**
     * 保存至本地购物车并发送购物车更新事件
     */
    private void addCartAnim(ShoppingCartVo shoppingCart) {
        // Same steps as addToShoppingCart: mark checked, save, post.
        shoppingCart.setIsChecked(true);
        ShoppingCartDBUtils.saveOne(shoppingCart);
        EventBus.getDefault().post(shoppingCart);
    }

    /**
     * @param shopInfo    ShopInfoVo
     * @param shopSpecVo  选中的规格
     *                    创建新的 ShoppingCartVo
     */
    private ShoppingCartVo newShoppingCart(final ShopInfoVo shopInfo,final int num,final ShopSpecVo shopSpecVo) {
        ShoppingCartVo shoppingCart = new ShoppingCartVo();
        // A no-spec item takes price, deduction price and stock from the item; a spec item takes
        // them from the given spec and also records its specId, with isSpec 0.
        if (shopInfo.getIsGuige() == -1) {
            shoppingCart.setIsSpec(-1);
            shoppingCart.setPrice(shopInfo.getShowPrice());
            shoppingCart.setDiKouPrice(shopInfo.getDikouPrice());
            shoppingCart.setShopStock(shopInfo.getShopStock());
        } else {
            // A spec item without a spec yields null instead of a cart object.
            if(shopSpecVo==null) return null;
            shoppingCart.setSpecId(shopSpecVo.getSpecId());
            shoppingCart.setIsSpec(0);
            shoppingCart.setPrice(shopSpecVo.getSpecPrice());
            shoppingCart.setDiKouPrice(shopSpecVo.getDikouPrice());
            shoppingCart.setShopStock(shopSpecVo.getSpecNum());
        }
        shoppingCart.setShopId(shopInfo.getShopId());
        shoppingCart.setShopIcon(shopInfo.getShopIcon());
        // num is the count written into the cart entry; callers pass 1 for a single add or the new
        // total when saving a decrement.
        shoppingCart.setShopNum(num);
        shoppingCart.setShopName(shopInfo.getShopName());
        shoppingCart.setMerchantOf(shopInfo);
        return shoppingCart;
    }

    /**
     * 网络请求失败
     *
     * @param failure 请求失败数据
     */
    @Override
    public void onRequestFailure(ResponseFailure failure) {

        // Both actions share one handling path.
        switch (failure.getRequestAction()) {
            case GET_SELECT_DIANPU_TYPE_SHOPINFO_LIST:
            case GET_CARD_SHOW:
                //服务器返回"201"表示没有更多商品了
                if (failure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
                    // isMaxPage set here is what loadMore checks to turn off further loading.
                    isMaxPage = true;
                    emptyLoadSuccess();
                } else {
                    // Other failures keep paging open and show the message; the full error view
                    // with retry appears only while currentPageNum is still 1, since the page
                    // number rises only on success.
                    isMaxPage = false;
                    showShortToast(failure.getMessage());
                    if (currentPageNum <= 1) {
                        emptyLoadFailure(failure.getMessage(), "请重试");
                    }
                }
                break;
        }
    }

    /**
     * 网络请求完成
     *
     * @param complete 请求完成数据
     */
    @Override
    public void onRequestCompleted(ResponseComplete complete) {

        // Only list replies refresh the adapter here.
        switch (complete.getRequestAction()) {
            case GET_SELECT_DIANPU_TYPE_SHOPINFO_LIST:
                notifyDataChange();
                break;

        }
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        bindEmptyView(recyclerView);
        // Swipe refresh is off; loading goes through the request chain and reLoad.
        setEnableSwipeRefresh(false);
        recyclerView.hideEmptyView();
        // The receiver gets the popup's cart results through the local broadcast manager;
        // onDestroyView unregisters it.
        commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
        IntentFilter itf = new IntentFilter("addCartAnimByCan");
        lbm.registerReceiver(commoditySpecPopupWindowReceiver, itf);
        // Width is three quarters of the screen split over two columns, height is 0.85 of that;
        // e.g. 1080 px gives 405 by 344.
        imageParams = new LinearLayout.LayoutParams((int) (outMetrics.widthPixels * 0.75 / 2), (int) (outMetrics.widthPixels * 0.75 / 2 * 0.85));
        shopNumberMap = new HashMap<>();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onDestroyView() {
        // Unregistered before super so the receiver from initView stops receiving once the view is
        // gone.
        lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
        super.onDestroyView();
    }

    /**
     * 加载更多的条件必须关闭
     * @return false
     */
    @Override
    protected boolean isEnableLoadMore() {
        // Scroll paging stays off because onRequestSuccess already requests each following page.
        return false;
    }

    /**
     * 设置布局管理器为GridLayoutManager
     * @return 布局管理器
     */
    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, matching the half-width image size from initView.
        return new GridLayoutManager(parentActivity, 2);
    }

    /**
     * 使用EventBus更新Ui
     *
     * @param shopTypes
     */
    public void onEventMainThread(List<ShopTypeVo> shopTypes) {
        // EventBus calls this on the main thread when a ShopTypeVo list is posted; commodityId is
        // read from the arguments, 0 when absent.
        commodityId = getInt("commodityId", 0);
        shopTypeList = shopTypes;
        // A new type starts on "全部": the label chosen under the old type is dropped.
        chechkdId = 0;
        checkedState = true;
        // Rebuilds the labels with "全部" checked, then requests page 1 with the first type's
        // parentId, so shopTypes needs at least one entry.
        initListData(shopTypes);
        getCommodityList(shopTypeList.get(0), true);
        notifyDataChange();
    }

    /**
     * 加载更多时判断是否已经没有更多数据
     *
     * @param itemsCount      数据总数
     * @param maxLastVisiblePosition 最后一个可显示的position
     */
    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        super.loadMore(itemsCount, maxLastVisiblePosition);
        // Once a failure has set isMaxPage, load-more is turned off with a message.
        if (isMaxPage)
            disableLoadMore("没有更多商品了");
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return new ViewHolder(itemView);
    }

    /**
     * Takes the cart entry and spec sent by the spec popup and writes the count into
     * shopNumberMap, replacing any older entry for that shopId.
     */
    class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("addCartAnimByCan".equals(intent.getAction())) {//添加商品
                ShoppingCartVo shoppingCart = intent.getParcelableExtra("newShoppingCart");
                // Kept even when the cart entry is missing, for the next addShopMap.
                currentShopSpec = intent.getParcelableExtra("newShoppingSpec");//当前规格
                if (shoppingCart != null) {
                    ShopNumberInfoVo shopNumberInfoVo = new ShopNumberInfoVo();
                    shopNumberInfoVo.setShopId(shoppingCart.getShopId());
                    // Every item gets the cart count in shopStock, the counter its cell shows when
                    // it has no spec.
                    shopNumberInfoVo.setShopStock(shoppingCart.getShopNum());
                    shopNumberInfoVo.setIsGuige(shoppingCart.getIsSpec());

                    // Spec items (isSpec 0) also get specId and specNum, the counter their cell
                    // shows; e.g. a cart count of 2 shows "2".
                    if (shoppingCart.getIsSpec() == 0 && currentShopSpec != null) {
                        shopNumberInfoVo.setSpecId(shoppingCart.getSpecId());
                        shopNumberInfoVo.setSpecNum(shoppingCart.getShopNum());
                    }
                    shopNumberMap.put(shoppingCart.getShopId(), shopNumberInfoVo);
                    // Redraws the grid so the cell switches from the add button to the stepper.
                    notifyDataChange();
                }
            }
        }
    }

    /**
     * Handles both the add button and the stepper's plus for the item bound when the listener was
     * made.
     */
    class ImageAddViewOnclick implements View.OnClickListener {

        private ShopInfoVo shopInfoVo;
        private BaseViewHolder holder;

        private ImageAddViewOnclick(ShopInfoVo shopInfoVo, BaseViewHolder holder) {
            this.shopInfoVo = shopInfoVo;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Only the two add controls act; any other view id is ignored.
            if (v.getId() == R.id.insert_card_view || v.getId() == R.id.shop_number_add_image) {
                itemInsertCartImage = ((ViewHolder) holder).shop_number_layout.getVisibility() == View.GONE ? ((ViewHolder) holder).insertCartView : ((ViewHolder) holder).shop_number_add_image;
                int[] start_location = new int[2];// 一个整型数组，用来存储按钮在窗口中的X、Y坐标
                itemInsertCartImage.getLocationInWindow(start_location);
                // A no-spec item adds one unit when isOverflow returns true, then updates the map
                // and this cell; when it returns false only a stock toast is shown.
                if (shopInfoVo.getIsGuige() == -1) {//判断是否有规格
                    if (ShoppingCartDBUtils.isOverflow(shopInfoVo, null)) {
                        addToShoppingCart(newShoppingCart(shopInfoVo, 1, null));
                        addShopMap(shopInfoVo);
                        showItemShopMapView(holder, shopInfoVo);
                    } else {
                        if (((ViewHolder) holder).shop_number_layout.getVisibility() == View.GONE) {
                            ImageView insertCartView = ((ViewHolder) holder).insertCartView;
                        }
                        showShortToast("添加商品超出库存");
                    }
                } else {
                    // Spec items return at once if the map is absent.
                    if (shopNumberMap == null) return;
                    // With an entry, the spec whose specId matches the stored one is looked up and
                    // one more unit of it is added; without an entry, a detail request opens the
                    // spec popup, whose choice comes back through
                    // CommoditySpecPopupWindowReceiver.
                    if (shopNumberMap.get(shopInfoVo.getShopId()) != null) {
                        ShopSpecVo shopSpec = null;
                        for (int i = 0; i < shopInfoVo.getShopSpecList().size(); i++) {
                            if (shopNumberMap.get(shopInfoVo.getShopId()).getSpecId() == shopInfoVo.getShopSpecList().get(i).getSpecId()) {
                                shopSpec = shopInfoVo.getShopSpecList().get(i);
                                break;
                            }
                        }
                        if (ShoppingCartDBUtils.isOverflow(shopInfoVo, shopSpec)) {
                            addToShoppingCart(newShoppingCart(shopInfoVo, 1, shopSpec));
                            addShopMap(shopInfoVo);
                            showItemShopMapView(holder, shopInfoVo);
                        } else {
                            if (((ViewHolder) holder).shop_number_layout.getVisibility() == View.GONE) {
                                ImageView insertCartView = ((ViewHolder) holder).insertCartView;
                            }
                            showShortToast("添加商品超出库存");
                            return;
                        }
                    } else {
                        //添加一个popupWindow规格选择
                        requestCommodityDetails(shopInfoVo.getShopId());
                    }

                }
            }
        }
    }

    /**
     * Handles the stepper's minus for one item: the cart database goes down first, then
     * shopNumberMap, then the cell is redrawn.
     */
    class ImageOutViewOnclick implements View.OnClickListener {

        private ShopInfoVo shopInfoVo;
        private BaseViewHolder holder;

        ImageOutViewOnclick(ShopInfoVo shopInfoVo, BaseViewHolder holder) {
            this.shopInfoVo = shopInfoVo;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.shop_number_cut_image) {
                if (shopInfoVo == null) return;
                // A count already at 0 ends the click, so neither the cart nor the map goes below
                // zero.
                if (shopInfoVo.getIsGuige() == -1 ? shopNumberMap.get(shopInfoVo.getShopId()).getShopStock() < 1 : shopNumberMap.get(shopInfoVo.getShopId()).getSpecNum() < 1)
                    return;
                // Spec items look up the spec matching the stored specId so the cart row of that
                // spec is the one reduced.
                if (shopInfoVo.getIsGuige() == 0) {//选中的规格Id
                    ShopSpecVo shopSpecVo = null;
                    for (int i = 0; i < shopInfoVo.getShopSpecList().size(); i++) {
                        if (shopInfoVo.getShopSpecList().get(i).getSpecId() == shopNumberMap.get(shopInfoVo.getShopId()).getSpecId()) {
                            shopSpecVo = shopInfoVo.getShopSpecList().get(i);
                            break;
                        }
                    }
                    outShopInfoCard(shopInfoVo, shopSpecVo);
                } else {
                    outShopInfoCard(shopInfoVo, null);
                }
                outShopMap(shopInfoVo);
                showItemShopMapView(holder, shopInfoVo);
            }
        }
    }

    /**
     * Holds the views of one grid cell; the TextWatcher methods toggle the cell from the shown
     * count text.
     */
    class ViewHolder extends BaseViewHolder implements TextWatcher {

        ImageView ivSecondClassifyImage;
        ImageView shop_number_cut_image;
        ImageView shop_number_add_image;
        ImageView insertCartView;
        TextView tvSecondClassifyName;
        TextView shop_money_image_text;
        TextView shop_number_text;
        TextView tv_second_classify_money;
        RelativeLayout shop_number_layout;
        FrameLayout iv_second_layout;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            // Every cell view is looked up once per holder and reused on each bind.
            ivSecondClassifyImage = (ImageView) itemView.findViewById(
                    R.id.iv_second_classify_image);
            shop_number_cut_image = (ImageView) itemView.findViewById(R.id.shop_number_cut_image);
            shop_number_add_image = (ImageView) itemView.findViewById(R.id.shop_number_add_image);
            insertCartView = (ImageView) itemView.findViewById(R.id.insert_card_view);
            tvSecondClassifyName = (TextView) itemView.findViewById(
                    R.id.tv_second_classify_name);
            shop_money_image_text = (TextView) itemView.findViewById(R.id.shop_money_image_text);
            shop_number_text = (TextView) itemView.findViewById(R.id.shop_number_text);
            tv_second_classify_money = (TextView) itemView.findViewById(R.id.tv_second_classify_money);
            shop_number_layout = (RelativeLayout) itemView.findViewById(R.id.shop_number_layout);
            iv_second_layout = (FrameLayout) itemView.findViewById(R.id.iv_second_layout);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A count text of "0" brings back the add button and plain price; any other text shows
            // the stepper.
            if ("0".equals(shop_number_text.getText().toString())) {
                shop_number_layout.setVisibility(View.GONE);
                insertCartView.setVisibility(View.VISIBLE);
                tv_second_classify_money.setVisibility(View.VISIBLE);
                shop_money_image_text.setVisibility(View.GONE);
            } else {
                shop_number_layout.setVisibility(View.VISIBLE);
                insertCartView.setVisibility(View.GONE);
                tv_second_classify_money.setVisibility(View.VISIBLE);
            }
        }
    }
}
