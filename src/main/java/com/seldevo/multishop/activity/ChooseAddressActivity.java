/*
 * Lets the user pick a province, then a city, then an area from lists loaded from the server, and
 * returns the joined names to the caller. A tap on a province or city sends the request for the
 * next level. That reply refills the one shared adapter, sets state to the new level and stores
 * the address text so far in levelText. A tap at area level appends the area and finishes with
 * result code 1000 and the full text under "userDspt.dsptArea". The three value-object lists stay
 * index-aligned with the adapter rows, which hold only names.
 */
package com.seldevo.multishop.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.seldevo.multishop.R;
import com.seldevo.multishop.activity.base.BaseActivity;
import com.seldevo.multishop.adapter.QBaseAdapter;
import com.seldevo.multishop.bean.address.bean.vo.AreaInfoVo;
import com.seldevo.multishop.bean.address.bean.vo.CityInfoVo;
import com.seldevo.multishop.bean.address.bean.vo.ProviceInfoVo;
import com.seldevo.multishop.http.entity.RequestAction;
import com.seldevo.multishop.http.entity.ResponseFailure;
import com.seldevo.multishop.http.entity.ResponseSuccess;
import com.seldevo.multishop.utils.SignUtils;

import java.util.ArrayList;
import java.util.Map;

public class ChooseAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tells onItemClick which of the three lists to index.
     */
    public enum State {
        province, city, area;
    }

    /**
     * Each list is replaced by its reply. Row i of the adapter is element i of the list for the
     * current state.
     */
    private ArrayList<ProviceInfoVo> proviceInfoVos = new ArrayList<>();
    private ArrayList<CityInfoVo> cityInfoVos = new ArrayList<>();
    private ArrayList<AreaInfoVo> areaInfoVos = new ArrayList<>();

    /**
     * 当前选择的地址级别
     */
    private State state = State.province;
    /**
     * 当前级别的列表显示时已选的地址, 点选时接在它后面, 重选同一级别不会重复
     */
    private String levelText = "";
    private TextView tvChooseAddress;
    private ListView lvChooseAddressList;
    private DataAdapter mAdapter;

    private void assignViews() {
        tvChooseAddress = (TextView) findViewById(R.id.tv_choose_address);
        lvChooseAddressList = (ListView) findViewById(R.id.lv_choose_address_list);
        lvChooseAddressList.setOnItemClickListener(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.layout_choose_address);
    }

    @Override
    protected void initView() {
        setTitleText(getResourceString(R.string.title_choose_address));
        assignViews();
        mAdapter = new DataAdapter(this);
        lvChooseAddressList.setAdapter(mAdapter);
        // Provinces are fetched with the action's own parameters. The city and area requests build
        // fresh signed maps and set them on their actions.
        loadProvinceDataFromServer();
    }

    /**
     * 获取省份列表
     */
    private void loadProvinceDataFromServer() {
        sendPostRequest(RequestAction.SELECT_PROVINCE_LIST);
    }

    /**
     * 根据省份ID获取城市列表
     *
     * @param provinceId 省份ID
     */
    private void loadCityDataFromServerByProvinceId(String provinceId) {
        Map<String, Object> params = SignUtils.getParameters();
        // The id arrives as a string, made in onItemClick by appending "" to it.
        params.put("provinceId", provinceId);
        RequestAction.SELECT_CITY_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.SELECT_CITY_LIST);
    }

    /**
     * 根据城市ID获取地区列表
     *
     * @param cityId 城市ID
     */
    private void loadAreaDataFromServerByCityId(String cityId) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("cityId", cityId);
        RequestAction.SELECT_AREA_LIST.parameter.setParameters(params);
        sendPostRequest(RequestAction.SELECT_AREA_LIST);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onRequestSuccess(ResponseSuccess success) {
        switch (success.getRequestAction()) {
            case SELECT_PROVINCE_LIST:
                proviceInfoVos = (ArrayList<ProviceInfoVo>) success.getResultContent();
                // The adapter is emptied and refilled from the names, so its rows line up
                // one-to-one with proviceInfoVos. The city and area branches follow the same
                // pattern.
                mAdapter.datas.clear();
                for (int i = 0; i < proviceInfoVos.size(); i++) {
                    mAdapter.addOneData(proviceInfoVos.get(i).getProvince());
                }
                mAdapter.notifyDataSetChanged();
                // state changes only here, once the level's list is shown, so onItemClick indexes
                // the rows on screen.
                state = State.province;
                break;
            case SELECT_CITY_LIST:
                cityInfoVos = (ArrayList<CityInfoVo>) success.getResultContent();
                mAdapter.datas.clear();
                for (int i = 0; i < cityInfoVos.size(); i++) {
                    mAdapter.addOneData(cityInfoVos.get(i).getCity());
                }
                mAdapter.notifyDataSetChanged();
                state = State.city;
                break;
            case SELECT_AREA_LIST:
                areaInfoVos = (ArrayList<AreaInfoVo>) success.getResultContent();
                mAdapter.datas.clear();
                for (int i = 0; i < areaInfoVos.size(); i++) {
                    mAdapter.addOneData(areaInfoVos.get(i).getArea());
                }
                mAdapter.notifyDataSetChanged();
                state = State.area;
                break;
        }
        // This runs after each reply. Example: tapping "Zhejiang" shows "Zhejiang", and when the
        // cities arrive levelText becomes "Zhejiang". Tapping "Hangzhou" then shows
        // "ZhejiangHangzhou". Tapping "Ningbo" before the area reply arrives shows
        // "ZhejiangNingbo" instead of adding to it.
        levelText = tvChooseAddress.getText().toString();
    }

    @Override
    public void onRequestFailure(ResponseFailure failure) {
        // state still names the level on screen, so the next tap picks from its rows again.
        showShortToast(failure.getMessage());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Province and city taps update the text and request the next level, but leave state
            // unchanged until that reply lands.
            switch (state) {
                case province:
                    tvChooseAddress.setText(levelText + proviceInfoVos.get(i).getProvince());
                    loadCityDataFromServerByProvinceId(proviceInfoVos.get(i).getProvinceid() + "");
                    break;
                case city:
                    tvChooseAddress.setText(levelText + cityInfoVos.get(i).getCity());
                    loadAreaDataFromServerByCityId(cityInfoVos.get(i).getCityId() + "");
                    break;
                case area:
                    // At area level the name is appended to the current text rather than to
                    // levelText. The activity finishes right after, so this runs only once.
                    tvChooseAddress.setText(tvChooseAddress.getText().toString() + areaInfoVos.get(i).getArea());
                    Intent intent = new Intent();
                    intent.putExtra("userDspt.dsptArea", tvChooseAddress.getText().toString());
                    setResult(1000, intent);
                    finish();
                    break;
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.putExtra("userDspt.dsptArea", tvChooseAddress.getText().toString());
            setResult(1000, intent);
            finish();
        }
    }

    public class DataAdapter extends QBaseAdapter<String> {

        public DataAdapter(Context context) {
            super(context);
        }

        @Override
        public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. The item layout's root must be a TextView, because convertView is
            // cast to one directly.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_choise_address_item, parent, false);
            }
            ((TextView) convertView).setText(datas.get(position));
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
