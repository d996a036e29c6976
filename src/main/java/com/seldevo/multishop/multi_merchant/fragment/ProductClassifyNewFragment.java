/*
 * Shows a shop's two-level category list by hosting a first-level and a second-level child
 * fragment and feeding them data. initData reads the shop id, adds both panes and sends the
 * type-list request, and setUserVisibleHint sends the request again each time the page is shown.
 * On success, a local broadcast pushes the list to the first-level pane and the event bus carries
 * the first category's children. A background thread then mirrors the first two levels into the
 * local database. A repeat response with the same top-level type ids in the same order leaves the
 * screen and the cache untouched.
 */
package com.seldevo.multishop.multi_merchant.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.CommoditySearchActivity;
import com.seldevo.multishop.bean.shop.bean.vo.ShopTypeVo;
import com.seldevo.multishop.fragment.ProductFirstClassifyFragment;
import com.seldevo.multishop.fragment.base.BaseFragment;
import com.seldevo.multishop.http.StatusCode;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.FragmentUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 页面：分类列表<br/> 功能简述： 分类列表
 */
public class ProductClassifyNewFragment extends BaseFragment
    implements View.OnClickListener {

  /**
   * The shop id, sent as shopTypeInfo.dianpuId; read from the commodityId argument, and 0 when the
   * argument is absent.
   */
  private int commodityId;

  /**
   * 商店分类集合
   */
  private List<ShopTypeVo> shopTypes;

  ///////////////////////////////////////////////////////////////////////////
  // 控件定义
  ///////////////////////////////////////////////////////////////////////////
  private LinearLayout  search_title;
  /**
   * The container of both panes, bound to the empty view; once it is non-null, setUserVisibleHint
   * knows initView has run.
   */
  private LinearLayout ll_commodity_classify_parent;

  @Override protected int getFragmentLayoutId() {
    return R.layout.fragment_product_classify;
  }

  @Override protected void initView(View parentView) {
    search_title=(LinearLayout) parentView.findViewById(R.id.search_title);
    // The search bar of the shared layout is hidden on this page.
    search_title.setVisibility(View.GONE);
    ll_commodity_classify_parent= (LinearLayout) parentView.findViewById(R.id.ll_commodity_classify_parent);
    bindEmptyView(ll_commodity_classify_parent);
  }

  @Override protected void initData() {
    commodityId = getInt("commodityId", 0);
    // Both panes are added to the parent activity's containers before the first request is sent.
    FragmentUtils.addFragment(parentActivity, new ProductFirstClassifyFragment(), R.id.ll_first_classify);
    FragmentUtils.addFragment(parentActivity, new ProductSecondClassifyByCanFragment(),
        R.id.ll_second_classify);
    reLoad();
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // The type list is requested again each time this page becomes visible, without showing the
    // loading state. ViewPager calls this before the page is created too; initData loads it then.
    if (isVisibleToUser && ll_commodity_classify_parent != null) {
      reLoadHint();
    }
  }

  /**
   * Sends the same request as reLoad but skips emptyLoading, so the current list stays on screen
   * while the request runs.
   */
  private void reLoadHint() {
    Map<String, Object> params =
        RequestAction.GET_SELECT_MSD_TYPE_SHOP_TYPE_LIST.parameter.getParameters();
    params.put("shopTypeInfo.dianpuId", commodityId);
    sendPostRequest(RequestAction.GET_SELECT_MSD_TYPE_SHOP_TYPE_LIST);
  }

  /**
   * Returns true only when both lists have the same size and the same type id at each index; child
   * lists are not compared. For example, [3,5] and [3,5] give true, [3,5] and [5,3] give false,
   * and [3] and [3,5] give false.
   */
  private boolean compareShopType(List<ShopTypeVo> list1, List<ShopTypeVo> list2) {
    if (list1.size() == list2.size()) {
      for (int i = 0; i < list1.size(); i++) {
        if (list1.get(i).getTypeId() != list2.get(i).getTypeId()) {
          return false;
        }
      }
      return true;
    } else {
      return false;
    }
  }

  @SuppressWarnings("unchecked") @Override
  public void onRequestSuccess(ResponseSuccess success) {
    switch (success.getRequestAction()) {
      case GET_SELECT_MSD_TYPE_SHOP_TYPE_LIST:
        // A non-empty earlier list means this is a repeat load. The view and the cache change only
        // when compareShopType reports a difference, and an unchanged list gets no
        // emptyLoadSuccess call.
        if (shopTypes != null && shopTypes.size() >= 1) {
          if (!compareShopType(shopTypes, (List<ShopTypeVo>) success.getResultContent())) {
            shopTypes = (List<ShopTypeVo>) success.getResultContent();
            fillData(shopTypes);
            emptyLoadSuccess();
            // 有变化---缓存数据操作
            new Thread(new Runnable() {
              @Override public void run() {
                cacheData(shopTypes);
              }
            }).start();
          }
        } else {
          // On the first load, or when the earlier list was empty, whatever arrived is shown and
          // cached.
          shopTypes = (List<ShopTypeVo>) success.getResultContent();
          fillData(shopTypes);
          emptyLoadSuccess();
          // 第一次获取，缓存数据
          new Thread(new Runnable() {
            @Override public void run() {
              cacheData(shopTypes);
            }
          }).start();
        }
        break;
      default:
        break;
    }
  }

  @Override public void onRequestFailure(ResponseFailure failure) {
    switch (failure.getRequestAction()) {
      case GET_SELECT_MSD_TYPE_SHOP_TYPE_LIST:
        // NOT_MORE_DATA counts as a finished load with nothing to show, not as a failure.
        if (failure.getStatusCode() == StatusCode.NOT_MORE_DATA) {
          emptyLoadSuccess();
        } else {
          // The retry button is wired to reLoad only when a real failure occurs.
          clickReloadButton(this, "reLoad");
          emptyLoadFailure(failure.getMessage(), "请重试");
        }
        break;
      default:
        break;
    }
  }

  /**
   * Requires a non-empty list, because get(0) is read, and an ArrayList, because of the cast. The
   * second pane starts with the first category's children.
   */
  private void fillData(List<ShopTypeVo> shopTypes) {
    Intent firstClassifyIntent = new Intent("com.seldevo.nyg.ProductFirstClassifyReceiver");
    firstClassifyIntent.putParcelableArrayListExtra("shopTypes", (ArrayList<? extends Parcelable>) shopTypes);
    lbm.sendBroadcast(firstClassifyIntent);// 向第一类送集合数据
    postEventBus(shopTypes.get(0).getSonShopTypeList());
  }

  /**
   * synchronized, so two caching threads started by quick successive responses cannot interleave
   * one thread's deleteAll with the other's saves. The table is cleared and refilled with the
   * top-level types and their direct children; a null or empty list leaves the cache as it was.
   */
  private synchronized void cacheData(final List<ShopTypeVo> shopTypes) {
    // 缓存数据 // 只有1，2级数据  如有变化，刷新
    if (shopTypes != null && shopTypes.size() >= 1) {
      DataSupport.deleteAll(ShopTypeVo.class);
      for (ShopTypeVo shopType : shopTypes) {
        shopType.save();
        List<ShopTypeVo> sonShopTypes = shopType.getSonShopTypeList();
        if (sonShopTypes != null && sonShopTypes.size() > 0) {
          for (ShopTypeVo sonShopType : sonShopTypes) {
            sonShopType.save();
          }
        }
      }
    }
  }

  /**
   * 从数据库查询出数据整合为分类集合
   *
   * @return 分类集合
   */
  private List<ShopTypeVo> getCacheData() {
    // Rebuilds the tree from the cache: rows with parentId 0 form the top level, and each row's
    // children are the rows whose parentId equals its typeId.
    List<ShopTypeVo> shopTypeVos =
        DataSupport.where("parentId=?", 0 + "").find(ShopTypeVo.class);
    if (shopTypeVos != null && shopTypeVos.size() > 0) {
      for (ShopTypeVo shopType : shopTypeVos) {
        List<ShopTypeVo> sonShopTypeVos =
            DataSupport.where("parentId=?", shopType.getTypeId() + "").find(ShopTypeVo.class);
        shopType.setSonShopTypeList(sonShopTypeVos);
      }
    }
    return shopTypeVos;
  }

  /**
   * Shows the loading state, then sends the type-list request for this shop.
   */
  @Override public void reLoad() {
    emptyLoading();
    Map<String, Object> params =
        RequestAction.GET_SELECT_MSD_TYPE_SHOP_TYPE_LIST.parameter.getParameters();
    params.put("shopTypeInfo.dianpuId", commodityId);
    sendPostRequest(RequestAction.GET_SELECT_MSD_TYPE_SHOP_TYPE_LIST);
  }

  @Override public void onDestroy() {
    super.onDestroy();
  }

  /**
   * Opens product search when the search entry view is clicked.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.ll_index_search:
        startActivity(CommoditySearchActivity.class);
        break;
      default:
        break;
    }
  }
}
