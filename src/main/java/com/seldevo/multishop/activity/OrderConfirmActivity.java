/*
 * Runs the order confirmation screen. It loads a priced order from server data, either from cart
 * items passed in the launch extras or, when a positive "codedContent" id is present, from an
 * existing order id. The goods appear as list rows, with a header for the delivery address and one
 * trailing footer for coupons, points, fees and a buyer message. Four fields hold the raw
 * subtotal, the coupon amount, the points deduction and the points limit. The confirm-info
 * response, the per-item count watcher, the points box watcher and the coupon result update them,
 * and each of these ends in setTotal, which derives the payable amount shown at the bottom.
 * Settling fetches the payment types, payAccount posts the order with the chosen type, and the
 * order response either starts PayService or opens OrderDetailActivity.
 */
package com.seldevo.multishop.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseListActivity;
import com.seldevo.multishop.adapter.base.BaseViewHolder;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.multishop.bean.cart.bean.vo.ShoppingCartVo;
import com.seldevo.multishop.bean.coupons.bean.vo.CouponsInfoVo;
import com.seldevo.multishop.bean.order.bean.vo.ConfirmOrderInfo;
import com.seldevo.multishop.bean.order.bean.vo.OrderDetailVo;
import com.seldevo.multishop.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.multishop.bean.order.bean.vo.PayTypeBeanVo;
import com.seldevo.multishop.fragment.UserCouponsFragment;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseComplete;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.service.PayService;
import com.seldevo.multishop.utils.DensityUtil;
import com.seldevo.multishop.utils.DialogUtil;
import com.seldevo.multishop.utils.LogUtils;
import com.seldevo.multishop.utils.ProgressDialogUtils;
import com.seldevo.multishop.utils.SignUtils;
import com.seldevo.multishop.view.CommodityCountEditText;
import com.seldevo.multishop.view.PhoneNoTextView;
import com.bigkoo.pickerview.OptionsPopupWindow;
import com.marshalchen.ultimaterecyclerview.divideritemdecoration.HorizontalDividerItemDecoration;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * 订单确认页面
 */
public class OrderConfirmActivity extends BaseListActivity implements TextWatcher, View.OnClickListener {

    /**
     * View types returned by getItemType: goods rows use 0 and the trailing footer row uses 1, and
     * both getViewHolder and getItemLayoutResId switch on them.
     */
    public static final int TYPE_COMMODITY_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    /**
     * The header is inflated once in initView, while footerView is reassigned whenever
     * FooterViewHolder.initItemView runs, so the footer fields below always refer to the most
     * recently created footer.
     */
    private View headerView;
    private View footerView;

    private LinearLayout llUserAddress;
    private TextView tvUserName;
    private PhoneNoTextView tvUserTel;
    private TextView tvUserAddress;

    private TextView tv_order_confirm_total;
    private Button btn_order_list_general;
    private TextView tvNotAddressHint;
    /**
     * Cart items from the launch extras; they stay null on the order-id path. reLoad serializes
     * them as JSON, and payAccount takes the shop id from the first item.
     */
    private List<ShoppingCartVo> shoppingCarts;
    /**
     * Order returned by a successful submission; it is handed to OrderDetailActivity under the
     * "orderInfo" key.
     */
    private OrderInfoVo orderInfoVo;
    /**
     * Null until the footer row has been bound, which is why the coupon-count response checks it
     * before writing.
     */
    private TextView tvCouponsUsableCount;
    private LinearLayout ll_my_score;
    private RelativeLayout rlOrderConfirmChooseCoupons;
    private RelativeLayout rl_order_confirm_receive_time;
    private TextView tvLabChooseCoupons;

    private TextView tvLabMyScore;
    private TextView tvMyScore;
    private TextView tvLabScoreExplain;
    private TextView tvLabDeductible;

    private EditText etOrderConfirmScore;
    private TextView tvLabFavourable;
    private TextView tvScoreDeductibleCount;
    private EditText etOrderConfirmMsg;

    /**
     * Goods subtotal before any discount: the sum of shopNum times shopPrice over the loaded
     * items, then moved by one unit price per quantity change. It is also the amount sent for
     * coupon lookups and to the coupon chooser.
     */
    private double total;
    /**
     * Amount of the chosen coupon, 0 until one is picked. A positive value also stops later
     * coupon-count responses from overwriting the coupon description.
     */
    private double couponsDeductibleAmount;
    /**
     * Money taken off by points: the entered points divided by 100, so 250 points give 2.5.
     */
    private double integralDeductibleAmount;
    /**
     * Upper limit for the points deduction, the sum of shopNum times shopDikou per item. For
     * example, 2 items at 1.5 and 1 at 0.8 give 3.8.
     */
    private double maxDeductibleAmount;

    /**
     * Bottom picker for the delivery slot. It is created in initData, and onBackPressed reads it,
     * so it has to exist before back is handled.
     */
    private OptionsPopupWindow opw;
    /**
     * Address that payAccount sends; confirmOrder refuses to go on while it is null. It is filled
     * from the server's default address or from the address-list result.
     */
    private AddressInfoVo selectedAddressInfo;
    /**
     * Server data for this confirmation. setTotal does nothing while it is null, and the footer
     * binding reads coupon, points and fee settings from it.
     */
    private ConfirmOrderInfo confirmOrderInfo;
    private int isTimeOut = -1;
    /**
     * Delivery slot text built by the picker; payAccount sends it only when non-empty.
     */
    private String receiveTime;
    /**
     * Request codes that onActivityResult switches on to tell the address pick from the coupon
     * pick.
     */
    private final int CODE_GET_ADDRESS = 100;
    private final int CODE_CHOOSE_COUPONS = 101;
    private String password;
    private TextView tv_deductible_score;
    private RelativeLayout rl_add_youfei;
    private LinearLayout ll_order_confirm_choose_address;
    private TextView tv_order_confirm_receive_time;
    private TextView tv_min_money;
    private TextView tv_add_money;
    private RelativeLayout rl_order_confirm_receive_youfei;
    private TextView tv_order_confirm_receive_youfei;
    private RelativeLayout rl_order_confirm_receive_vip;
    private TextView tv_order_confirm_receive_vip;
    private TextView tv_order_confirm_receive_zhekou;

    /**
     * Two-decimal pattern for the displayed total, so 75.5 is shown as "75.50".
     */
    private DecimalFormat decimalFormatTow = new DecimalFormat("0.00");
    /**
     * Order id from the "codedContent" extra, or -1 when absent. reLoad and payAccount use it to
     * choose between the cart requests and the order-id requests.
     */
    private int saoyisaoId = -1;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_order_confirm);
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText(getResourceString(R.string.title_order_confirm_activity));
        // initHeader must run before setNormalHeader because it is what inflates headerView and
        // finds its views.
        initHeader();
        setNormalHeader(headerView);
        tv_order_confirm_total = (TextView) findViewById(R.id.tv_order_confirm_total);
        btn_order_list_general = (Button) findViewById(R.id.btn_order_list_general);
        // Rows are separated by a 10dp divider in a light grey.
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this);
        builder.size(DensityUtil.dip2px(this, 10));
        builder.color(Color.parseColor("#E7E7E7"));
        addItemDecoration(builder.build());
        // The list is filled once from the confirm response, so pull-to-refresh is turned off here
        // and load-more is turned off in isEnableLoadMore.
        setEnableSwipeRefresh(false);
        bindEmptyView(recyclerView);

    }


    @Override
    protected void initData() {
        // PayService reports back here after payService.pay was started for pay type 0. Success
        // and error both end on the order detail screen and close this one; a waiting result does
        // nothing.
        payService.setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                showShortToast(info);
                btn_order_list_general.setEnabled(true);
                btn_order_list_general.setText("去结算");
                Bundle bundle = new Bundle();
                bundle.putParcelable("orderInfo", orderInfoVo);
                startActivity(OrderDetailActivity.class, bundle);
                finish();
            }

            @Override
            public void onPayWait(String waitInfo) {
            }

            @Override
            public void onPayError(String errInfo) {
                showShortToast(errInfo);
                toOrderDetail();
            }

        });
        opw = new OptionsPopupWindow(this);

        // A positive id means the order already exists on the server, so no cart items or timeout
        // flag are read.
        saoyisaoId = getInt("codedContent", -1);

        if (saoyisaoId <= 0) {
            shoppingCarts = getParcelableList("shoppingCarts");
            isTimeOut = getInt("OrderByIsTimeOut", -1);
            // Each cart item is stamped with the logged-in user's id before reLoad serializes the
            // list; without a user the items are sent as received.
            if (MallApplication.user != null) {
                if (shoppingCarts != null) {
                    for (ShoppingCartVo shoppingCart : shoppingCarts) {
                        shoppingCart.setUserId(MallApplication.user.getUserId());
                    }
                }
            }
        }
        btn_order_list_general.setOnClickListener(this);
        // The empty view's retry button calls reLoad by name, so a failed load can be repeated.
        clickReloadButton(this, "reLoad");
        reLoad();
    }


    /**
     * Re-enables the settle button, opens OrderDetailActivity with the submitted order, and
     * finishes this screen. It runs after a pay error, for pay type 4, and when the balance
     * request fails.
     */
    private void toOrderDetail() {
        btn_order_list_general.setEnabled(true);
        btn_order_list_general.setText("去结算");
        Bundle bundle = new Bundle();
        bundle.putParcelable("orderInfo", orderInfoVo);
        startActivity(OrderDetailActivity.class, bundle);
        finish();
    }

    @Override
    protected boolean isEnableLoadMore() {
        // All items arrive in a single confirm response, so there is nothing to page.
        return false;
    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            // Both load requests return a ConfirmOrderInfo and are handled the same way.
            case GET_ORDER_CONFIRM_INFO:
            case GET_SAOYISAO_ORDER_SELECT:
                emptyLoadSuccess();
                confirmOrderInfo = (ConfirmOrderInfo) success.getResultContent();
                // The server's default address becomes the initial selection. initAddress leaves
                // the no-address hint visible when it is null.
                selectedAddressInfo = confirmOrderInfo.getUserDspt();
                initAddress(selectedAddressInfo);
                List<OrderDetailVo> orderDetails = confirmOrderInfo.getOrderDetailList();
                // total is added to with +=, starting from 0. For example, 2 × 12.5 plus 1 × 30
                // gives 55.0.
                for (OrderDetailVo orderDetail : orderDetails) {
                    int shopNum = orderDetail.getShopNum();
                    total += shopNum * orderDetail.getShopPrice();
                }

                // Goods come first, then one placeholder object that stands for the footer row.
                // payAccount drops that last element before sending the items.
                data.addAll(orderDetails);
                data.add(new Object());
                // setTotal runs here before the points limit below has been added up for these
                // items.
                setTotal();
                notifyDataChange();
                for (OrderDetailVo orderDetail : orderDetails) {
                    maxDeductibleAmount += orderDetail.getShopNum() * orderDetail.getShopDikou();
                }
                break;
            case GET_SERVER_CURRENT_TIME:
                // Server time in milliseconds decides which delivery days and hours the picker
                // offers.
                Long timeStamp = (Long) success.getResultContent();
                openTimePicker(timeStamp);
                break;
            case REQUEST_CONFIRM_ORDER:
            case GET_SAOYISAO_ORDER:
                // The pay type on the returned order picks the next step. Types 3, 4 and 1 open
                // the order detail screen, type 0 starts PayService, and any other value does
                // nothing further here.
                orderInfoVo = (OrderInfoVo) success.getResultContent();
                // The confirmation info is posted on the event bus before any navigation happens.
                postEventBus(confirmOrderInfo);
                if (orderInfoVo.getPayType() == 4) {
                    //货到付款
                    toOrderDetail();
                } else if (orderInfoVo.getPayType() == 3) {
                    btn_order_list_general.setEnabled(true);
                    btn_order_list_general.setText("去结算");
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("orderInfo", orderInfoVo);
                    startActivity(OrderDetailActivity.class, bundle);
                    finish();
                } else {
                    if (orderInfoVo.getPayType() == 0) {
                        // Order number, amount due and pay_from go to PayService. The outcome
                        // arrives in the listener set up in initData.
                        payService.pay(this, orderInfoVo.getOrderNo(),
                                orderInfoVo.getOrderNeedPay(), orderInfoVo.getPay_from());
                    } else if (orderInfoVo.getPayType() == 1) {
                        btn_order_list_general.setEnabled(true);
                        btn_order_list_general.setText("去结算");
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("orderInfo", orderInfoVo);
                        startActivity(OrderDetailActivity.class, bundle);
                        finish();
                    }
                }

                break;
            case GET_COUPONS_AVAILABLE_COUNT:
                // Once a coupon is chosen, its description stays in place of later usable-count
                // updates. Before the footer is bound there is no view to update.
                if (couponsDeductibleAmount <= 0 && tvCouponsUsableCount != null) {
                    tvCouponsUsableCount.setText(success.getResultContent() + "张可用");
                }
                break;
            case SELECT_PAY_TYPE:
                //弹出一个对话框-来选择支付方式
                List<PayTypeBeanVo> payTypeBeanVoList = (List<PayTypeBeanVo>) success.getResultContent();

                final String[] payTypes = new String[payTypeBeanVoList.size()];
                final int[] payTypess = new int[payTypeBeanVoList.size()];
                for (int i = 0; i < payTypeBeanVoList.size(); i++) {
                    payTypes[i] = payTypeBeanVoList.get(i).getPayType();
                    payTypess[i] = payTypeBeanVoList.get(i).getPayNumber();
                }
                showPayDialog(payTypess, payTypes);
                break;
        }
    }

    //弹出一个对话框-来选择支付方式
    private void showPayDialog(final int[] payNumbers, final String[] payTypes) {
        //实例化一个Dialog对象
        new AlertDialog.Builder(this).setTitle("请选择支付方式").setItems(payTypes, new DialogInterface.OnClickListener() {
            // The settle button is disabled before anything is sent, so it can't be pressed again
            // while the order is in flight. Types 0, 1 and 3 submit at once, type 4 asks for
            // confirmation first, and any other number sends nothing.
            public void onClick(DialogInterface dialog, int which) {
                //按钮设置不可点击
                btn_order_list_general.setEnabled(false);
                btn_order_list_general.setText("结算中...");

                if (payNumbers[which] == 0) {
                    payAccount(0);
                } else if (payNumbers[which] == 1) {
                    payAccount(1);
                } else if (payNumbers[which] == 3) {
                    payAccount(3);
                } else if (payNumbers[which] == 4) {//货到付款
                    // In this prompt the positive button restores the settle button and the
                    // negative one submits type 4. Touching outside the prompt does not dismiss
                    // it.
                    AlertDialog alert = new AlertDialog.Builder(OrderConfirmActivity.this).setTitle(null)
                            .setMessage("确定货到付款？")
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // 修改按钮为可点击
                                    btn_order_list_general.setEnabled(true);
                                    btn_order_list_general.setText("结算");
                                }
                            })
                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    payAccount(4);
                                }
                            }).show();
                    alert.setCanceledOnTouchOutside(false);
                }
            }
        }).show();
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        switch (failure.getRequestAction()) {
            // A failed load shows the error with a retry action in the empty view and hides the
            // total and settle button, since there is no order to pay.
            case GET_ORDER_CONFIRM_INFO:
                showShortToast(failure.getMessage());
                emptyLoadFailure(failure.getMessage(), "点击重试");
                tv_order_confirm_total.setVisibility(View.GONE);
                btn_order_list_general.setVisibility(View.GONE);
            case GET_SAOYISAO_ORDER_SELECT:
                // Both buttons of this dialog close the screen, whichever one is pressed.
                DialogUtil.showDialog(this, "提示", failure.getMessage(), "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                tv_order_confirm_total.setVisibility(View.GONE);
                btn_order_list_general.setVisibility(View.GONE);
                break;
            case REQUEST_CONFIRM_ORDER:
            case GET_SAOYISAO_ORDER:
            case SELECT_PAY_TYPE:
                // Failures of order submission or of the payment-type lookup show the server
                // message.
                showShortToast(failure.getMessage());
                // The order can be settled again.
                btn_order_list_general.setEnabled(true);
                btn_order_list_general.setText("去结算");
                break;
            case GET_BALANCE_ACCOUNT:
                // Even when the balance request fails, the flow moves on to the order detail
                // screen.
                showShortToast(failure.getMessage());
                toOrderDetail();
                break;
        }
    }

    @Override
    public void onRequestCompleted(ResponseComplete complete) {
        switch (complete.getRequestAction()) {
            // For order submissions the progress dialog is closed here, whether the request
            // succeeded or failed.
            case REQUEST_CONFIRM_ORDER:
            case GET_SAOYISAO_ORDER:
                ProgressDialogUtils.closeProgressDialog(this);
                break;
        }
    }

    /**
     * 选择配送时间
     */
    private void openTimePicker(Long timeStamp) {

        // day holds the day labels. hour holds one slot list per day, in the same order, and
        // serves as the picker's linked second column.
        final ArrayList<String> day = new ArrayList<>();
        final ArrayList<ArrayList<String>> hour = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        // Hour of day from the server timestamp, read in the device's default time zone.
        int hours = calendar.get(Calendar.HOUR_OF_DAY);

        // Today is offered only up to hour 20; from hour 21 on, the first option is tomorrow.
        if (hours <= 20) {
            day.add("今天");//今天可以配送
        }
        day.add("明天");
        day.add("后天");

        for (int i = 0; i < day.size(); i++) {

            // Every day except today gets the full 08:00 to 21:00 list. Today also gets the full
            // list when the hour is before 8. Between 8 and 20, today's slots start at the current
            // hour. At hour 14, for example, today gets 14:00-15:00 through 20:00-21:00 (7 slots)
            // and the other days get 13 each.
            if (i != 0 || (hours < 8 || hours > 20)) { //全天时段 8:00-21:00
                ArrayList<String> day_hour = new ArrayList<>();

                for (int j = 8; j < 21; j++) {
                    String time = "";
                    // The zero padding depends on the hour: j=8 gives "08:00-09:00", j=9 gives
                    // "09:00-10:00" because its end hour already has two digits, and j=10 and
                    // later give "10:00-11:00".
                    if (j < 10) {
                        if (j == 9) {
                            time = "0" + j + ":00-" + (j + 1) + ":00";
                        } else {
                            time = "0" + j + ":00-0" + (j + 1) + ":00";
                        }
                    } else {
                        time = j + ":00-" + (j + 1) + ":00";
                    }
                    day_hour.add(time);
                }
                hour.add(day_hour);
            } else {
                ArrayList<String> day_hour = new ArrayList<>();
                for (int j = hours; j < 21; j++) {
                    String time = "";
                    // At hour 20 the loop runs only once, for j=20, so today's single entry is a
                    // fixed label instead of a time range.
                    if (hours == 20) {
                        time = "1小时送达";
                    } else {
                        if (j < 10) {
                            if (j == 9) {
                                time = "0" + j + ":00-" + (j + 1) + ":00";
                            } else {
                                time = "0" + j + ":00-0" + (j + 1) + ":00";
                            }
                        } else {
                            time = j + ":00-" + (j + 1) + ":00";
                        }
                    }

                    day_hour.add(time);
                }
                hour.add(day_hour);

            }
        }

        //加载数据
        opw.setPicker(day, hour, true);
        opw.setCyclic(true);

        opw.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int option1, int option2, int option3) {
                // option1 picks the day and its matching slot list, and option2 picks the slot
                // within that list.
                ArrayList<String> strings = hour.get(option1);
                String selectedTime = strings.get(option2);
                // The fixed label is stored as it is. Time ranges are prefixed with the day label
                // and followed by a suffix before being stored and shown.
                if ("1小时送达".equals(selectedTime)) {
                    tv_order_confirm_receive_time.setText(selectedTime);
                    receiveTime = selectedTime;
                } else {
                    receiveTime = day.get(option1) + selectedTime + "送达";
                    tv_order_confirm_receive_time.setText(receiveTime);
                }
            }
        });

        // The picker is anchored to the bottom of the screen's root view.
        opw.showAtLocation(root, Gravity.BOTTOM, 0, 0);

    }

    /**
     * 默认地址
     *
     * @param addressInfo
     */
    private void initAddress(AddressInfoVo addressInfo) {
        // With a null address the header is left unchanged, so the no-address hint stays in place.
        if (addressInfo != null) {
            llUserAddress.setVisibility(View.VISIBLE);
            tvNotAddressHint.setVisibility(View.GONE);
            tvUserName.setText(addressInfo.getDsptName());
            tvUserTel.setText(addressInfo.getDsptPhone());
            // Area and street are joined with no separator.
            tvUserAddress.setText(addressInfo.getDsptArea() + addressInfo.getDsptAddress());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open delivery picker and only leaves the screen when none is
        // showing.
        if (opw.isShowing()) {
            opw.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holder for one goods row; its views are looked up once in initItemView.
     */
    class ViewHolder extends BaseViewHolder {
        ImageView ivCommodityIcon;
        TextView tvCommodityName;
        TextView tvCommodityPrice;
        TextView tv_commodity_spec;
        CommodityCountEditText ccetCommodityCount;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ivCommodityIcon = (ImageView) itemView.findViewById(R.id.iv_commodity_icon);
            tvCommodityName = (TextView) itemView.findViewById(R.id.tv_commodity_name);
            tvCommodityPrice = (TextView) itemView.findViewById(R.id.tv_commodity_price);
            tv_commodity_spec = (TextView) itemView.findViewById(R.id.tv_commodity_spec);
            ccetCommodityCount = (CommodityCountEditText) itemView.findViewById(R.id.ccet_commodity_count);
        }
    }

    /**
     * Holder for the trailing footer row; creating it wires every footer field through initFooter.
     */
    class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            initFooter(itemView);
        }
    }

    private void initHeader() {
        // The header is inflated against the list without attaching it, then handed to
        // setNormalHeader by initView.
        headerView = inflate(R.layout.layout_order_confirm_header, recyclerView, false);

        llUserAddress = (LinearLayout) headerView.findViewById(R.id.ll_user_address);
        tvUserName = (TextView) headerView.findViewById(R.id.tv_user_name);
        tvUserTel = (PhoneNoTextView) headerView.findViewById(R.id.tv_user_tel);
        tvUserAddress = (TextView) headerView.findViewById(R.id.tv_user_address);
        tvNotAddressHint = (TextView) headerView.findViewById(R.id.tv_not_address_hint);
        ll_order_confirm_choose_address = (LinearLayout) headerView.findViewById(R.id.ll_order_confirm_choose_address);
        // Tapping the address area opens the address list in picking mode.
        ll_order_confirm_choose_address.setOnClickListener(this);
    }

    private void initFooter(View itemView) {
        // Until this runs, all footer fields are null. That is why setTotal, the coupon-count
        // response and the footer binding check some of them before use.
        footerView = itemView;
        ll_my_score = (LinearLayout) footerView.findViewById(R.id.ll_my_score);
        rlOrderConfirmChooseCoupons = (RelativeLayout) footerView.findViewById(R.id.rl_order_confirm_choose_coupons);
        rl_order_confirm_receive_time = (RelativeLayout) footerView.findViewById(R.id.rl_order_confirm_receive_time);
        /**配送时间*/
        rl_order_confirm_receive_time.setVisibility(View.GONE);
        /*优惠券*/
        tvLabChooseCoupons = (TextView) footerView.findViewById(R.id.tv_lab_choose_coupons);
        tvCouponsUsableCount = (TextView) footerView.findViewById(R.id.tv_coupons_usable_count);
        /**积分*/
        tvLabMyScore = (TextView) footerView.findViewById(R.id.tv_lab_my_score);
        tvMyScore = (TextView) footerView.findViewById(R.id.tv_my_score);
        tvLabScoreExplain = (TextView) footerView.findViewById(R.id.tv_lab_score_explain);
        //用户输入可以抵扣的金额
        tvLabDeductible = (TextView) footerView.findViewById(R.id.tv_lab_deductible);
        etOrderConfirmScore = (EditText) footerView.findViewById(R.id.et_order_confirm_score);
        tvLabFavourable = (TextView) footerView.findViewById(R.id.tv_lab_favourable);
        tvScoreDeductibleCount = (TextView) footerView.findViewById(R.id.tv_score_deductible_count);

        etOrderConfirmMsg = (EditText) footerView.findViewById(R.id.et_order_confirm_msg);
        tv_order_confirm_receive_time = (TextView) footerView.findViewById(R.id.tv_order_confirm_receive_time);
        tv_deductible_score = (TextView) footerView.findViewById(R.id.tv_deductible_score);
        rl_add_youfei = (RelativeLayout) footerView.findViewById(R.id.rl_add_youfei);
        tv_min_money = (TextView) footerView.findViewById(R.id.tv_min_money);
        tv_add_money = (TextView) footerView.findViewById(R.id.tv_add_money);

        rl_order_confirm_receive_youfei = (RelativeLayout) footerView.findViewById(R.id.rl_order_confirm_receive_youfei);
        tv_order_confirm_receive_youfei = (TextView) footerView.findViewById(R.id.tv_order_confirm_receive_youfei);

        rl_order_confirm_receive_vip = (RelativeLayout) footerView.findViewById(R.id.rl_order_confirm_receive_vip);
        tv_order_confirm_receive_vip = (TextView) footerView.findViewById(R.id.tv_order_confirm_receive_vip);
        tv_order_confirm_receive_zhekou = (TextView) footerView.findViewById(R.id.tv_order_confirm_receive_zhekou);

        // The activity itself watches the points box, so its onTextChanged recomputes the
        // deduction on every edit.
        etOrderConfirmScore.addTextChangedListener(this);
        rl_order_confirm_receive_time.setOnClickListener(this);
        rlOrderConfirmChooseCoupons.setOnClickListener(this);
        appType();
    }

    private void appType() {
    }

    @Override
    protected int getItemType(int position) {
        // A position equal to data.size() is treated as the footer, and every other position as a
        // goods row.
        return position == data.size() ? TYPE_FOOTER : TYPE_COMMODITY_ITEM;
    }

    @Override
    protected BaseViewHolder getViewHolder(View itemView, int type) {
        return type == TYPE_FOOTER ? new FooterViewHolder(itemView) : new ViewHolder(itemView);
    }

    @Override
    protected int getItemLayoutResId(int type) {
        return type == TYPE_FOOTER ? R.layout.layout_order_confirm_footer : R.layout.item_order_confrim_commodity;
    }

    @Override
    protected void initItemData(BaseViewHolder holder, int position) {
        // If a position or item type doesn't match, binding stops with a printed stack trace and
        // the row is left as it was.
        try {
            if (holder instanceof ViewHolder) {
                OrderDetailVo orderDetail = (OrderDetailVo) data.get(position);
                ViewHolder viewHolder = ((ViewHolder) holder);
                double shopPrice = orderDetail.getShopPrice();
                int shopNum = orderDetail.getShopNum();

                imageLoader.displayImage(orderDetail.getShopImg(), viewHolder.ivCommodityIcon, MallApplication.options);
                // The count editor is capped at the remaining stock and gets a watcher tied to
                // this item. Keyboard entry is turned off.
                viewHolder.ccetCommodityCount.setCommodityMaxCount(orderDetail.getYuStock());
                viewHolder.ccetCommodityCount.setTextChangedListener(new CountTextWatcher(orderDetail));
                viewHolder.ccetCommodityCount.setCommodityCount(shopNum);
                viewHolder.ccetCommodityCount.setInputEditEnable(false);
                viewHolder.tvCommodityName.setText(orderDetail.getShopName());
                // The unit price is shown as is, with no formatting.
                viewHolder.tvCommodityPrice.setText("￥" + shopPrice);
                viewHolder.tv_commodity_spec.setText(orderDetail.getShopSpecName());
            } else if (holder instanceof FooterViewHolder) {
                // Binding the footer rewrites the usable-coupon count from the confirm info.
                tvCouponsUsableCount.setText(confirmOrderInfo.getCouponsCount() + "张可用");
                tvLabScoreExplain.setText("1积分=" + confirmOrderInfo.getIntegerVsmoney() + "元");

                // 起送费
                if (confirmOrderInfo.getOrderPayMin() != null && rl_add_youfei != null) {
                    // Status -1 hides the minimum-order row. Otherwise a null or empty remark
                    // hides its label, and the threshold and reduction are shown.
                    if (confirmOrderInfo.getOrderPayMin().getStatus() == -1) {//没设置起送费价格信息
                        rl_add_youfei.setVisibility(View.GONE);
                    } else {
                        rl_add_youfei.setVisibility(View.VISIBLE);
                        if (confirmOrderInfo.getOrderPayMin().getRemark() == null ||
                                "".equals(confirmOrderInfo.getOrderPayMin().getRemark())) {
                            tv_min_money.setVisibility(View.GONE);
                        } else {
                            tv_min_money.setVisibility(View.VISIBLE);
                            tv_min_money.setText("" + confirmOrderInfo.getOrderPayMin().getRemark());
                        }
                        tv_add_money.setVisibility(View.VISIBLE);
                        tv_add_money.setText("满 " + confirmOrderInfo.getOrderPayMin().getTotalPay() + "减" + confirmOrderInfo.getOrderPayMin().getChangeMoney() + "元");
                    }
                } else {
                    if (rl_add_youfei != null) {
                        rl_add_youfei.setVisibility(View.GONE);
                    }
                }

                // 是否包邮
                if (confirmOrderInfo.getOrderPayAdd() != null && rl_order_confirm_receive_youfei != null) {
                    if (confirmOrderInfo.getOrderPayAdd().getStatus() == -1) {//没设置包邮设置信息
                        rl_order_confirm_receive_youfei.setVisibility(View.GONE);
                    } else {
                        rl_order_confirm_receive_youfei.setVisibility(View.VISIBLE);
                        // This compares the payable amount from the previous setTotal with the
                        // free-delivery threshold. setTotal then recomputes it and rewrites the
                        // same text from the fresh value.
                        if (ultimaMoney < confirmOrderInfo.getOrderPayAdd().getTotalPay()) {
                            tv_order_confirm_receive_youfei.setText("未满" + confirmOrderInfo.getOrderPayAdd().getTotalPay() + "加" + confirmOrderInfo.getOrderPayAdd().getChangeMoney() + "元配送费");
                        } else {
                            tv_order_confirm_receive_youfei.setText("已达到包邮价格");
                        }
                        setTotal();
                    }
                } else {
                    if (rl_order_confirm_receive_youfei != null) {
                        rl_order_confirm_receive_youfei.setVisibility(View.GONE);
                    }
                }

                // 会员折扣
                if (MallApplication.user != null) {
                    // The member name and discount are shown only when a user is logged in.
                    tv_order_confirm_receive_vip.setText(MallApplication.user.getMemberName());
                    tv_order_confirm_receive_zhekou.setText(MallApplication.user.getMemberDis() + "折");
                }

                tvMyScore.setText(confirmOrderInfo.getMyInteger() + "");//积分
                // The points limit is rounded half-up to two places for display, so 3.456 is shown
                // as "3.46".
                BigDecimal bigDecimal = new BigDecimal(maxDeductibleAmount);
                tv_deductible_score.setText((bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)) + "元");
                // The points box can be edited only when the items allow some deduction.
                if (maxDeductibleAmount > 0) {
                    etOrderConfirmScore.setEnabled(true);
                    etOrderConfirmScore.setHint("");
                } else {
                    etOrderConfirmScore.setEnabled(false);
                    etOrderConfirmScore.setHint("不支持积分抵扣");
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reLoad() {
        emptyLoading();
        // The cart path sends the cart items as JSON. The order-id path sends the order id and the
        // user id, which needs a logged-in user.
        if (saoyisaoId < 0) {
            Map<String, Object> params = SignUtils.getParameters();
            String jsonStr = gson.toJson(shoppingCarts);
            params.put("confirmShopParmJson", jsonStr);
            RequestAction.GET_ORDER_CONFIRM_INFO.parameter.setParameters(params);
            sendPostRequest(RequestAction.GET_ORDER_CONFIRM_INFO);
        } else {
            // This path writes into the action's existing parameter map in place, while the cart
            // path installs a fresh signed map.
            Map<String, Object> params = RequestAction.GET_SAOYISAO_ORDER_SELECT.parameter.getParameters();
            params.put("orderInfo.orderId", saoyisaoId);
            params.put("orderInfo.userId", MallApplication.user.getUserId());
            sendPostRequest(RequestAction.GET_SAOYISAO_ORDER_SELECT);
        }
    }

    /**
     * Asks how many coupons fit the current subtotal. The reply is handled under
     * GET_COUPONS_AVAILABLE_COUNT, and a logged-in user is required.
     */
    private void getAvailableCouponsCount() {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("couponsRecordInfo.userId", MallApplication.user.getUserId());
        params.put("couponsRecordInfo.totalPrice", total);
        RequestAction.GET_COUPONS_AVAILABLE_COUNT.parameter.setParameters(params);
        sendPostRequest(RequestAction.GET_COUPONS_AVAILABLE_COUNT);
    }

    @Override
    public void onClick(View v) {
        // The bundle is only used by the branches that open another screen.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.btn_order_list_general:
                confirmOrder();
                break;
            case R.id.rl_order_confirm_receive_time:
                getServerCurrentTime();
                break;
            case R.id.rl_order_confirm_choose_coupons:
                // The coupon chooser gets the raw subtotal. The chosen coupon comes back through
                // CODE_CHOOSE_COUPONS.
                bundle.putInt("coupons_action", UserCouponsFragment.ACTION_CHOOSE);
                bundle.putDouble("order_total", total);
                startActivityForResult(UserCouponsActivity.class, bundle, CODE_CHOOSE_COUPONS);
                break;
            case R.id.ll_order_confirm_choose_address:
                // The choice made in the address list comes back under "user_address".
                bundle.putBoolean("isGetAddress", true);//获取地址
                startActivityForResult(DeliveryAddressListActivity.class, bundle, CODE_GET_ADDRESS);
                break;
        }
    }

    private void confirmOrder() {
        // Settling needs an address. Otherwise the payment-type list is fetched, and its reply
        // opens showPayDialog.
        if (selectedAddressInfo == null) {
            showShortToast("请选择收货地址");
        } else {
            sendPostRequest(RequestAction.SELECT_PAY_TYPE);
        }
    }

    /**
     * 付款
     */
    private void payAccount(int payType) {
        // Points entered in the footer; 0 when the footer isn't bound or the box is empty.
        int integral = 0;
        if ((etOrderConfirmScore != null) && !TextUtils.isEmpty(etOrderConfirmScore.getText())) {
            integral = Integer.valueOf(etOrderConfirmScore.getText().toString());//需要抵扣的积分
        }

        //参数
        Map<String, Object> param = SignUtils.getParameters();
        param.put("orderInsertParm.payType", payType);
        // The user id and address id are always sent, so a logged-in user and a selected address
        // are required here.
        param.put("orderInsertParm.userId", MallApplication.user.getUserId());
        param.put("orderInsertParm.dsptId", selectedAddressInfo.getDsptId());

        //用户留言
        if ((etOrderConfirmMsg != null) && !TextUtils.isEmpty(etOrderConfirmMsg.getText())) {
            param.put("orderInsertParm.orderDesc", etOrderConfirmMsg.getText().toString().trim());
        } else {
            LogUtils.i("控件没有实例化");
        }

        if (!TextUtils.isEmpty(receiveTime)) {
            param.put("orderInsertParm.orderPeisongTime", receiveTime);
        }
        // record_id is positive only after a coupon was chosen in the coupon screen.
        if (record_id > 0) {
            param.put("orderInsertParm.isUseCoupons", 1);// 是否使用优惠券 无使用（0）使用（1）
            param.put("orderInsertParm.couponsId", record_id);//优惠券
        } else {
            param.put("orderInsertParm.isUseCoupons", 0);
        }
        // The points flag is 0 when points are used, with the count in integralPay, and -1 when
        // they are not.
        if (integral > 0) {
            param.put("orderInsertParm.isOnIntegral", 0);
            param.put("orderInsertParm.integralPay", integral);//积分抵扣
        } else {
            param.put("orderInsertParm.isOnIntegral", -1);
        }
        if ((shoppingCarts != null) && (shoppingCarts.size() > 0)) {
            // The shop id comes from the first cart item. It is not sent on the order-id path,
            // where shoppingCarts stays null.
            param.put("orderInsertParm.dianpuId", shoppingCarts.get(0).getMerchantId());
        }

        List<Object> orderDetails = new ArrayList<>();
        //避免数据冲突
        orderDetails.addAll(data);
        //去掉末尾的底部占位项
        orderDetails.remove(orderDetails.size() - 1);
        // The items carry their current shopNum, because CountTextWatcher writes each quantity
        // change back into the OrderDetailVo.
        String jsonStr = gson.toJson(orderDetails);
        param.put("orderInsertParm.orderDetailStrJson", jsonStr);//订单数据

        // The cart path creates a new order. The order-id path sends the same fields plus the
        // existing order id.
        if (saoyisaoId < 0) {
            RequestAction.REQUEST_CONFIRM_ORDER.parameter.setParameters(param);
            sendPostRequest(RequestAction.REQUEST_CONFIRM_ORDER);
        } else {
            param.put("orderInsertParm.orderId", saoyisaoId);
            RequestAction.GET_SAOYISAO_ORDER.parameter.setParameters(param);
            sendPostRequest(RequestAction.GET_SAOYISAO_ORDER);
        }
    }

    private void getServerCurrentTime() {
        sendPostRequest(RequestAction.GET_SERVER_CURRENT_TIME);
    }

    /**
     * Record id of the chosen coupon, 0 until one is chosen.
     */
    private int record_id;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The data parameter hides the list field of the same name inside this method.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GET_ADDRESS:
                    // Replaces the address used for the order and redraws the header.
                    selectedAddressInfo = data.getParcelableExtra("user_address");
                    initAddress(selectedAddressInfo);
                    break;
                case CODE_CHOOSE_COUPONS:
                    CouponsInfoVo couponsInfo = data.getParcelableExtra("coupons");
                    // The coupon description replaces the usable count, and setTotal subtracts the
                    // coupon amount.
                    tvCouponsUsableCount.setText(couponsInfo.getCouponsName() + ",可抵扣" + couponsInfo.getMoney() + "元");
                    record_id = couponsInfo.getRecordId();
                    couponsDeductibleAmount = couponsInfo.getMoney();    //优惠券抵扣金额
                    setTotal();
                    break;
            }
        }
    }

    /**
     * Last payable amount computed by setTotal; the footer's fee text compares against it.
     */
    private double ultimaMoney = 0;

    /**
     * 计算并显示合计
     */
    private void setTotal() {
        // There is nothing to compute until the confirm info has arrived.
        if (confirmOrderInfo != null) {
            // The local total hides the field, so the field keeps the raw subtotal and every call
            // starts again from it. For example, 100 minus a 10 coupon minus 5 in points gives
            // 85.00.
            BigDecimal bigDecimal = new BigDecimal(total - couponsDeductibleAmount - integralDeductibleAmount);
            double total = (bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue();


            // 满减
            if (confirmOrderInfo.getOrderPayMin() != null && confirmOrderInfo.getOrderPayMin().getStatus() == 0) {
                if (total >= confirmOrderInfo.getOrderPayMin().getTotalPay()) {
                    total -= confirmOrderInfo.getOrderPayMin().getChangeMoney();
                }
            }


            // 会员折扣
            float user_zhekou;
            // memberDis is on a scale of 10, and 0 counts as no discount. With 9, 75 × 9 / 10
            // gives 67.5. A logged-in user is required.
            if (MallApplication.user.getMemberDis() == 0) {
                user_zhekou = 10;
            } else {
                user_zhekou = MallApplication.user.getMemberDis();
            }
            total = total * user_zhekou / 10;


            // The delivery fee is added when the amount after discounts is below the free
            // threshold: 67.5 under 99 adds 8, giving 75.5, shown as "75.50". Before the footer is
            // bound, no fee is added.
            if (confirmOrderInfo.getOrderPayAdd() != null && rl_order_confirm_receive_youfei != null) {
                if (confirmOrderInfo.getOrderPayAdd().getStatus() == -1) {//没设置包邮设置信息
                    rl_order_confirm_receive_youfei.setVisibility(View.GONE);
                } else {
                    rl_order_confirm_receive_youfei.setVisibility(View.VISIBLE);
                    if (total < confirmOrderInfo.getOrderPayAdd().getTotalPay()) {
                        total += confirmOrderInfo.getOrderPayAdd().getChangeMoney();//加配送费
                        tv_order_confirm_receive_youfei.setText("未满" + confirmOrderInfo.getOrderPayAdd().getTotalPay() + "加" + confirmOrderInfo.getOrderPayAdd().getChangeMoney() + "元配送费");
                    } else {
                        tv_order_confirm_receive_youfei.setText("已达到包邮价格");
                    }
                }
            }

            ultimaMoney = total;
            tv_order_confirm_total.setText("合计:" + decimalFormatTow.format(ultimaMoney));

            // Once the footer exists, this repeats the footer's display of the points limit and
            // the enabled state of the points box.
            if (tv_deductible_score != null) {
                BigDecimal bigDecimalScore = new BigDecimal(maxDeductibleAmount);
                double deductibleAmount = (bigDecimalScore.setScale(2, BigDecimal.ROUND_HALF_UP)).doubleValue();
                tv_deductible_score.setText(deductibleAmount + "元");
                if (maxDeductibleAmount > 0) {
                    etOrderConfirmScore.setEnabled(true);
                    etOrderConfirmScore.setHint("");
                } else {
                    etOrderConfirmScore.setEnabled(false);
                    etOrderConfirmScore.setHint("不支持积分抵扣");
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The deduction is reset first, so an empty box means no points are deducted.
        tvScoreDeductibleCount.setText("0.0");
        integralDeductibleAmount = 0;
        if (!TextUtils.isEmpty(s)) {
            int score = Integer.valueOf(s.toString());
            //1、自己应有的积分大小
            if (score > confirmOrderInfo.getMyInteger()) {
                //EditText重新赋值，默认至最大值
                score = confirmOrderInfo.getMyInteger();// 最大积分
                // Rewriting the watched box calls this method again with the capped value, and
                // that call runs the calculation afresh. For example, 500 entered with 300 owned
                // becomes 300.
                etOrderConfirmScore.setText(score + "");
                //选中
                etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
            }
            //2、积分抵扣的大小
            integralDeductibleAmount = score / 100d;
            // The entry is capped at the limit × 100, or at the owned points when those are fewer.
            // A limit of 1.5 gives 150, so 200 entered becomes 150 if at least 150 points are
            // owned.
            if (integralDeductibleAmount > maxDeductibleAmount) {
                //转成对应积分最大值
                int integral = (int) (maxDeductibleAmount * 100);

                if (integral > confirmOrderInfo.getMyInteger()) {
                    score = confirmOrderInfo.getMyInteger();
                    etOrderConfirmScore.setText(score + "");
                    //选中
                    etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
                } else {
                    etOrderConfirmScore.setText(integral + "");
                    //选中
                    etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
                }
            }
            tvScoreDeductibleCount.setText(integralDeductibleAmount + "");//输入积分抵扣的值
        }
        // setTotal runs after every edit, including one that empties the box.
        setTotal();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /*EditText数量变化监听器*/
    class CountTextWatcher implements TextWatcher {
        /**
         * Unit price, stock and per-unit deduction are copied when the watcher is created.
         * commodityCount holds the previous count so each change can be compared with it.
         */
        private double price;
        private int commodityCount;
        private int stock;
        private double diKou;
        private OrderDetailVo orderDetail;

        public CountTextWatcher(OrderDetailVo orderDetail) {
            price = orderDetail.getShopPrice();
            commodityCount = orderDetail.getShopNum();
            stock = orderDetail.getYuStock();
            diKou = orderDetail.getShopDikou();
            this.orderDetail = orderDetail;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 仅在列表静止时处理
            if (!TextUtils.isEmpty(s) && recyclerViewScrollState == 0) {
                int newCount = Integer.valueOf(s.toString());
                // Counts above stock are clamped to it: with a stock of 3, an entry of 5 is
                // treated as 3.
                if (newCount > stock) {
                    newCount = stock;
                }
                // One text change moves the subtotal and the points limit by exactly one unit's
                // price and deduction. Going from 2 to 3 at 12.5, for example, adds 12.5.
                if (commodityCount < newCount) {
                    total += price;
                    maxDeductibleAmount += diKou;
                } else if (commodityCount > newCount) {
                    total -= price;
                    maxDeductibleAmount -= diKou;
                    //若以输入的积分，大于最大抵扣积分，则重新设置
                    if (!TextUtils.isEmpty(etOrderConfirmScore.getText())) {
                        int integral = Integer.valueOf(etOrderConfirmScore.getText().toString());
                        if (integral > (maxDeductibleAmount * 100)) {
                            etOrderConfirmScore.setText("" + (int) (maxDeductibleAmount * 100));//输入积分抵扣的值
                            //选中
                            etOrderConfirmScore.setSelection(etOrderConfirmScore.length());
                        }
                    }
                }
                // Coupon availability is fetched again for the new subtotal.
                getAvailableCouponsCount();
                commodityCount = newCount;
                // The new count is written back into the item so payAccount sends it.
                orderDetail.setShopNum(commodityCount);
                setTotal();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
