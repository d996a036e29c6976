/*
 * Maps each named server call to one fixed RequestParameter, built from an endpoint URL and, in
 * most cases, the class the reply is read into. Code that makes a request picks a constant and
 * reads its public parameter field, so the enum is the single table of endpoints and reply types.
 * Every URL shares the same scheme, host, port and /shopServer prefix, so moving the server means
 * editing each string. Some constants repeat a URL and differ only in name or reply class, which
 * keeps them separate values that callers can tell apart.
 */
package com.seldevo.multishop.http.entity;

import com.seldevo.multishop.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.multishop.bean.address.bean.vo.AreaInfoVo;
import com.seldevo.multishop.bean.address.bean.vo.CityInfoVo;
import com.seldevo.multishop.bean.address.bean.vo.ProviceInfoVo;
import com.seldevo.multishop.bean.after.service.bean.vo.AfterServiceDeatilsVo;
import com.seldevo.multishop.bean.after.service.bean.vo.ExitMoneyVo;
import com.seldevo.multishop.bean.coupons.bean.vo.CouponsInfoVo;
import com.seldevo.multishop.bean.hot.bean.vo.HotWordVo;
import com.seldevo.multishop.bean.index.bean.vo.FlashShopTimeOutVo;
import com.seldevo.multishop.bean.index.bean.vo.IndexContentInfo;
import com.seldevo.multishop.bean.index.bean.vo.InformationVo;
import com.seldevo.multishop.bean.integral.bean.vo.BalanceUpdateRecord;
import com.seldevo.multishop.bean.integral.bean.vo.IntegralUpdateRecord;
import com.seldevo.multishop.bean.order.bean.vo.ConfirmOrderInfo;
import com.seldevo.multishop.bean.order.bean.vo.OrderCountVo;
import com.seldevo.multishop.bean.order.bean.vo.OrderInfoVo;
import com.seldevo.multishop.bean.order.bean.vo.PayTypeBeanVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopCommentVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopInfoVo;
import com.seldevo.multishop.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.multishop.bean.start.bean.vo.StartInfoVo;
import com.seldevo.multishop.bean.user.bean.vo.UserCityVo;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;
import com.seldevo.multishop.bean.user.bean.vo.UserPayAccountVo;
import com.seldevo.multishop.bean.user.bean.vo.UserRechargeVo;
import com.seldevo.multishop.bean.version.bean.vo.VersionInfoVo;
import com.seldevo.multishop.multi_merchant.bean.MerchantCampaignVo;
import com.seldevo.multishop.multi_merchant.bean.MerchantCommodityBean;
import com.seldevo.multishop.multi_merchant.bean.MerchantDetailBean;
import com.seldevo.multishop.multi_merchant.bean.MerchantListInfoBean;
import com.seldevo.multishop.multi_merchant.bean.MerchantOrderTypeListBean;
import com.seldevo.multishop.service.weixinpay.WeixinBean;

/**
 * Each constant is built once, when the enum class is first initialised, and stays one shared
 * instance after that. The reply class is passed as a class literal. Plain replies use String,
 * Long or Integer, and structured replies use a Vo or Bean class. GET_AFTER_SERVICE_ORDER_LIST is
 * the only constant built with the one-argument RequestParameter constructor, so its reply type is
 * whatever that constructor sets. Names go in pairs or groups on one URL: the comment good, medium
 * and bad entries; both order-cancel entries; both pay-password checks; and the three shop-list
 * entries. Because they are distinct constants, code can tell which screen or case made a request
 * even when the endpoint is the same.
 */
public enum RequestAction {
    //获取首页内容信息
    GET_INDEX_CONTENT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/index/selectIndexContent.action",
            IndexContentInfo.class)),
    /**
     * Same URL and reply class as GET_INDEX_CONTENT. Only the constant's identity differs, so
     * anything that compares constants treats the two as separate requests. Further down,
     * GET_SELECT_DIANPU_TYPE_SHOPINFO_LIST and GET_SELECT_ERRAND_LIST also share a URL, but one is
     * read as ShopInfoVo and the other as String. Changing one URL in such a group does not change
     * the others.
     */
    GET_INDEX_CONTENT_TOW(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/index/selectIndexContent.action",
            IndexContentInfo.class)),
    //修改订单支付方式和支付账号
    GET_UPDATE_PAY_TYPE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/updateOrderInfoPayType.action",
            String.class)),
    //获取商品分类描述信息
    GET_COMMODITY_CLASSIFY(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shop/shoptype/selectShopTypeList.action",
            ShopTypeVo.class)),
    //获取商品详情页面信息
    GET_COMMODITY_DETAILS(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shop/shopinfo/selectShopInfo.action",
            ShopInfoVo.class)),
    //获取注册界面验证码
    GET_REGISTER_ID_CODE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/sendYzmForReg.action",
            String.class)),
    //获取商品列表信息
    GET_COMMODITY_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shop/shopinfo/selectShopInfoList.action",
            ShopInfoVo.class)),
    //请求用户登录接口
    REQUEST_USER_LOGIN(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/userLogin.action",
            UserInfoVo.class)),
    //获取忘记密码验证码
    GET_REGISTER_FINDPWD_ID_CODE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/sendYzmForFindPwd.action",
            String.class)),
    //查找用户密码
    REQUEST_USER_FINDPWD_REGISTER(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/findUserPwd.action",
            String.class)),
    //请求用户修改密码接口
    REQUEST_USER_UPDATE_REGISTER(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/updateUserPwd.action",
            String.class)),
    //获取修改密码接口验证码
    GET_REGISTER_UPDATE_ID_CODE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/sendYzmForUpdatePwd.action",
            String.class)),
    //请求用户注册接口
    REQUEST_USER_REGISTER(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/userRegist.action",
            String.class)),
    //请求商户注册接口
    REQUEST_MERCHANT_REGISTER(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/dealerRegist.action",
            String.class)),
    //插入用户收货地址
    INSERT_USER_DSPT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/userdspt/insertUserDspt.action",
            String.class)),
    //更新用户收货地址
    UPDATE_USER_DSPT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/userdspt/updateUserDspt.action",
            String.class)),
    //删除用户收货地址
    DELETE_USER_DSPT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/userdspt/deleteUserDspt.action",
            String.class)),
    //获取用户收货地址列表
    SELECT_USER_DSPT_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/userdspt/selectUserDsptList.action",
            AddressInfoVo.class)),
    //获取省列表
    SELECT_PROVINCE_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/system/selectProvinceList.action",
            ProviceInfoVo.class)),
    //获取市列表
    SELECT_CITY_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/system/selectCityList.action",
            CityInfoVo.class)),
    //获取区列表
    SELECT_AREA_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/system/selectAreaList.action",
            AreaInfoVo.class)),
    //获取确认订单信息
    GET_ORDER_CONFIRM_INFO(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/confirmOrderInfo.action",
            ConfirmOrderInfo.class)),
    //设置默认地址
    SET_USERDSPT_DEFAULT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/userdspt/updateUserDsptDefault.action",
            String.class)),
    //添加商品收藏信息
    ADD_COMMODITY_COLLECT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shopcollection/insertShopCollection.action",
            String.class)),
    //删除商品收藏信息
    DEL_COMMODITY_COLLECT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shopcollection/deleteShopCollection.action",
            String.class)),
    //获取商品收藏信息
    GET_COMMODITY_COLLECT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shopcollection/selectShopCollection.action",
            ShopInfoVo.class)),
    //获取订单列表(待支付)
    GET_ORDER_LIST_WAIT_PAY(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/selectOrderInfoWaitPay.action",
            OrderInfoVo.class)),
    //获取订单列表(待发货)
    GET_ORDER_LIST_WAIT_DELIVERY(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/selectOrderInfoWaitSend.action",
            OrderInfoVo.class)),
    //获取订单列表(待收货)
    GET_ORDER_LIST_WAIT_RECEIVE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/selectOrderInfoWaitTake.action",
            OrderInfoVo.class)),
    //获取订单列表(待评论)
    GET_ORDER_LIST_WAIT_COMMENT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/selectOrderInfoWaitComment.action",
            OrderInfoVo.class)),
    //获取订单列表(已完成)
    GET_ORDER_LIST_COMPLETED(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/selectOrderInfoOver.action",
            OrderInfoVo.class)),
    //获取最新加载界面
    GET_LOADING_IMAGE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/start/selectStartInfo.action",
            StartInfoVo.class)),
    //获取我的优惠券列表信息
    GET_MY_COUPONS_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/coupons/selectCouponsRecordInfoList.action",
            CouponsInfoVo.class)),
    //获取可用优惠券列表信息
    GET_KEYONG_COUPONS_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/coupons/selectUserUsdCouponsList.action",
            CouponsInfoVo.class)),
    //获取取消订单状态信息
    REQUEST_ORDER_CANCEL_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/turnOrderInfo.action",
            String.class)),
    //获取订单取消详情
    REQUEST_ORDER_CANCEL_DETAIL(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/turnOrderInfo.action",
            String.class)),
    //获取用户订单数目
    GET_USER_ORDER_COUNT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/selectOrderMarketNum.action",
            OrderCountVo.class)),
    //获取当前服务器时间
    GET_SERVER_CURRENT_TIME(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/getSystemCurrent.action",
            Long.class)),
    //修改用户头像
    REQUEST_MODIFY_USER_HEAD_IMG(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/updateUserAvatar.action",
            String.class)),
    //确认订单
    REQUEST_CONFIRM_ORDER(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/insertShopOrderInfo.action",
            OrderInfoVo.class)),
    //获取订单详情信息
    GET_ORDER_DETAIL(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/selectOrderInfo.action",
            OrderInfoVo.class)),
    //获取版本信息
    GET_VERSION_INFO(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/version/selectVersionInfo.action",
            VersionInfoVo.class)),
    //获取确认收货订单状态信息
    REQUEST_CONFIRM_RECEIVE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/takeOrderInfo.action",
            String.class)),
    //获取优惠券广场列表信息
    GET_COUPONS_SQUARE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/coupons/selectCouponsInfoList.action",
            CouponsInfoVo.class)),
    //领取优惠券
    REQUEST_ADD_COUPONS(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/coupons/insertCouponsRecordInfo.action",
            String.class)),
    //获取我的优惠券可使用数量
    GET_COUPONS_AVAILABLE_COUNT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/coupons/selectUserUsdCouponsCount.action",
            Integer.class)),
    //获取用户积分更新记录
    GET_USER_INTEGRAL_RECORD(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/integral/selectUserIntegralRecord.action",
            IntegralUpdateRecord.class)),
    //获取余额变动记录
    GET_USER_BALANCE_RECORD(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/integral/selectUserMoneyRecord.action",
            BalanceUpdateRecord.class)),
    //获取商品评论 好评
    GET_COMMODITY_COMMENT_GOOD(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shopcomment/selectShopCommentList.action",
            ShopCommentVo.class)),
    //获取商品评论 中评
    GET_COMMODITY_COMMENT_MEDIUM(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shopcomment/selectShopCommentList.action",
            ShopCommentVo.class)),
    //获取商品评论 差评
    GET_COMMODITY_COMMENT_BAD(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shopcomment/selectShopCommentList.action",
            ShopCommentVo.class)),
    //提交商品评论
    SUBMIT_COMMODITY_COMMENT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shopcomment/insertShopComment.action",
            String.class)),
    //获取公告列表
    GET_NOTICE_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/index/selectInformationList.action",
            InformationVo.class)),
    //获取热门搜索词语列表
    GET_SEARCH_HOT_WORDS(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/hot/selectHotWordList.action",
            HotWordVo.class)),
    //获取商品相关列表
    GET_SEARCH_COMMODITY_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shop/shopinfo/selectShopInfoList.action",
            ShopInfoVo.class)),
    //提交用户反馈信息
    SUBMIT_USER_FEEDBACK(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/feedback/insertFeedBackInfo.action",
            String.class)),
    //金额支付账户接口
    GET_BALANCE_ACCOUNT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/insertOrderPayInfoForMoney.action",
            String.class)),
    //获取修改支付密码验证码
    GET_PAY_UPDATE_ID_CODE_SMS(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/sendYzmForUpdatePayPwd.action",
            String.class)),
    //获取设置支付密码验证码
    GET_PAY_INSERT_ID_CODE_SMS(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/sendYzmForSetPayPwd.action",
            String.class)),
    //设置支付密码
    GET_PAY_INSERT_ID_CODE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/updateUserInfoForpayPwd.action",
            String.class)),
    //修改支付密码
    GET_PAY_UPDATE_ID_CODE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/updateUserPayPwd.action",
            String.class)),
    //充值接口
    REQUEST_CONFIRM_MONEY(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/insertUserMoneyInInfo.action",
            UserRechargeVo.class)),
    //判断用户是否设置支付密码
    IS_PAY_PASSWORD(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/selectUserPayPwdIsExist.action",
            String.class)),

    //判断用户是否设置支付密码
    IS_PAY_PASSWORD_FRAGMENT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/selectUserPayPwdIsExist.action",
            String.class)),
    //提现接口
    WITHDRAW_DEPOSIT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/insertUserMoneyOut.action",
            String.class)),
    //获提现账户列表
    SELECT_ACCOUNT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/useraccount/selectUserAccountList.action",
            UserPayAccountVo.class)),
    //添加提现账户
    INSERT_ACCOUNT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/useraccount/insertUserAccount.action",
            String.class)),
    //删除转账账户接口
    DELETE_ACCOUNT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/useraccount/delUserAccount.action",
            String.class)),
    //获取客服电话拨打接口
    GET_SERVICE_PHONE_DIAL(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/about/selectKefuConfigInfo.action",
            String.class)),
    //显示商品详情
    GET_CARD_SHOW(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shop/shopinfo/selectShopInfo.action",
            ShopInfoVo.class)),
    //申请退款接口信息
    GET_USER_BACK_MONEY(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/orderservice/applyOrderServiceTuikuan.action",
            String.class)),
    //获取用户的退款详情列表
    GET_USER_EXIT_MONEY_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/orderservice/selectUserTuikuanList.action",
            ExitMoneyVo.class)),
    //获取用户退货详情列表
    GET_USER_EXIT_GOODS_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/orderservice/selectUserTuihuoList.action",
            ExitMoneyVo.class)),
    //获取用户换货详情列表
    GET_USER_EXCHANG_GOODS_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/orderservice/selectUserHuanhuoList.action",
            ExitMoneyVo.class)),
    //用户退货申请
    GET_EXIT_GOODS(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/orderservice/applyOrderServiceTuihuo.action",
            String.class)),
    //用户换货申请
    GET_EXCHANG_GOODS(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/orderservice/applyOrderServiceHuanhuo.action",
            String.class)),
    //售后订单列表页面
    GET_AFTER_SERVICE_ORDER_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/selectOrderInfoListService.action")),
    //订单服务详情页面
    GET_AFTER_SERVICE_DETAILS(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/orderservice/selectOrderServiceInfoForDetail.action",
            AfterServiceDeatilsVo.class)),
    //发货接口（换货）
    GET_ORDER_SERVICE_HUANHUO(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/orderservice/sendOrderServiceHuanhuoByUser.action",
            String.class)),
    //确认收货接口（换货）
    GET_ORDER_SERVICE_HUANHUO_QUEREN_SHOUHUO(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/orderservice/updateOrderServiceInfoForHuanhuoTake.action",
            String.class)),
    //发货接口（退货）
    GET_ORDER_SERVICE_FAHUO(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/orderservice/sendOrderServiceTuihuoByUser.action",
            String.class)),
    //获取限时抢购商品数据
    GET_FLASH_SALES_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shop/timeout/selectShopTimeOutList.action",
            FlashShopTimeOutVo.class)),
    //获取微信支付接口数据
    GET_WEIXIN_PAY(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/WXPayOrderInfo.action",
            WeixinBean.class)),
    //获取用户地址列表
    SELECT_USER_AREA_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/system/selectaddressList.action",
            UserCityVo.class)),
    //获取支持的网上支付列表
    SELECT_PAY_TYPE(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/selectorderPayTypeInfoList.action",
            PayTypeBeanVo.class)),
    /*以下是多商户相关API*/

    //获取商家分类列表
    GET_SHOP_CLASSIFY(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/selectDianpuTypeAndDist.action",
            MerchantOrderTypeListBean.class)),
    //获取商家列表
    GET_SHOP_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/selectDianpuInfoList.action",
            MerchantListInfoBean.class)),
    //获取一站购相关列表
    GET_SHOP_LIST_YIZHAN(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/selectDianpuInfoList.action",
            MerchantListInfoBean.class)),
    //获取商家详情
    GET_SHOP_DETAIL(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/selectDianpuInfo.action",
            MerchantDetailBean.class)),
    //获取商家商品列表
    GET_SHOP_COMMODITIES(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/selectShopInfoList.action",
            MerchantCommodityBean.class)),
    //商家收藏
    COLLECT_MERCHANT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/insertDianpuCollection.action",
            String.class)),
    //商家取消收藏
    COLLECT_MERCHANT_CANCEL(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/deletedianpuCollection.action",
            String.class)),
    //确认扫一扫订单支付
    GET_SAOYISAO_ORDER_SELECT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/confirmTerminalOrderInfo.action",
            ConfirmOrderInfo.class)),
    //扫一扫订单支付
    GET_SAOYISAO_ORDER(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/order/updateTerminalShopOrderInfo.action",
            OrderInfoVo.class)),
    //获取轮询终端机直播页面
    GET_ZHONGDUANJI_ZHIBO(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/about/selectZhiboConfigInfo.action",
            String.class)),
    //获取轮播图广告列表
    GET_SELECT_APP_CAMPAIGN(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/selectAppCampaign.action",
            MerchantCampaignVo.class)),
    //更新终端机地理经纬度
    GET_UPDATE_TERMINAL(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/updateTerminalLatiAndlongitude.action",
            String.class)),
    //获取关门终端机
    GET_SELECT_CLOSE_TERMINAL(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/selectCloseTerminal.action",
            MerchantCampaignVo.class)),

    //获取餐饮分类列表
    GET_SELECT_MSD_TYPE_SHOP_TYPE_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shop/shoptype/selectMsdTypeShopTypeList.action",
            ShopTypeVo.class)),
    //某一商家餐饮分类商品列表
    GET_SELECT_DIANPU_TYPE_SHOPINFO_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shop/shopinfo/selectDianpuTypeShopInfoList.action",
            ShopInfoVo.class)),
    //获取商家列表（餐饮片段）
    GET_SHOP_LIST_GRAGMENT(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/selectDianpuInfoList.action",
            MerchantListInfoBean.class)),
    //跑腿购物列表
    GET_SELECT_ERRAND_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/shop/shopinfo/selectDianpuTypeShopInfoList.action",
            String.class)),
    //第三方登录接口
    GET_USER_LOGIN_THRID(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/userLoginByThird.action",
            UserInfoVo.class)),
    /*获取手机验证码*/
    GET_SEND_YZM_FOR_THRID(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/sendYzmForThird.action",
            String.class)),
    /*第三方注册获取id*/
    GET_UPDATE_USER_POEN_ID_FOR_THIRD(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/user/updateUserOpenIdForThird.action",
            String.class)),
    //获取商家收藏列表
    GET_COLLECT_MERCHANT_LIST(new RequestParameter(
            "http://203.0.113.10:8081/shopServer/site/dianpu/selectDianpuCollection.action",
            MerchantListInfoBean.class));

    /*请求参数*/
    public RequestParameter parameter;


    /*标识查询接口*/
    RequestAction(RequestParameter parameter) {
        // Runs once per constant, in declaration order, while the enum is initialised. By the time
        // any constant can be used, every parameter has been set. The field is public and not
        // final, so callers read it directly, and it is the same object for every use of that
        // constant.
        this.parameter = parameter;
    }

}
