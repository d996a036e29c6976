/*
 * Robolectric tests for delivery addresses, the region chooser and the errand list, run against a
 * ShopServer started for each test with user 1 set as MallApplication.user. The address list is an
 * UltimateRecyclerView; helpers reach its inner RecyclerView, count rows through the adapter and
 * fetch a row's child view after scrolling it into place. Server-side effects are read straight
 * from the server's JSON addresses array as "name:isDefault" strings, so assertions can compare
 * the whole list in order. Screens that return results are driven by taking the started intent
 * from the Robolectric shadow and feeding results back by hand.
 */
package com.seldevo.multishop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.seldevo.multishop.R;
import com.seldevo.multishop.application.MallApplication;
import com.seldevo.multishop.bean.address.bean.vo.AddressInfoVo;
import com.seldevo.multishop.bean.user.bean.vo.UserInfoVo;

import launcher.Host;
import shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Delivery addresses (list, add, change, default, delete, pick), regions and errands. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.startServer();
        // Only id and name are set; the screens need just a logged-in user, and serverAddresses
        // filters by this id.
        UserInfoVo user = new UserInfoVo();
        user.setUserId(1);
        user.setUserName("13800000001");
        MallApplication.user = user;
    }

    @After
    public void tearDown() {
        server.stop();
        MallApplication.user = null;
    }

    /** The names of user 1's addresses on the server, and their isDefault marks. */
    private List<String> serverAddresses() {
        List<String> names = new ArrayList<>();
        for (JsonElement element : server.data.getAsJsonArray("addresses")) {
            JsonObject address = element.getAsJsonObject();
            if (address.get("userId").getAsInt() == 1) {
                // An entry named 张三 marked default gives "张三:1".
                names.add(address.get("dsptName").getAsString() + ":" + address.get("isDefault").getAsInt());
            }
        }
        return names;
    }

    private static RecyclerView list(Activity activity) {
        // The inner RecyclerView is read from the widget's mRecyclerView field.
        return ((UltimateRecyclerView) activity.findViewById(R.id.generalRecyclerView)).mRecyclerView;
    }

    private static int rows(Activity activity) {
        return ((UltimateViewAdapter) list(activity).getAdapter()).getAdapterItemCount();
    }

    /** The view of a row of the list, once it is laid out. */
    private static View row(Activity activity, int position, int viewId) {
        // A row has a view holder only once laid out, so it is scrolled into place first;
        // runUntil's result is not checked, and the next line fails if the row never appears.
        list(activity).scrollToPosition(position);
        Host.runUntil(() -> list(activity).findViewHolderForAdapterPosition(position) != null, 5000);
        return list(activity).findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }

    private DeliveryAddressListActivity openAddresses(Intent intent) {
        DeliveryAddressListActivity activity = Robolectric.buildActivity(DeliveryAddressListActivity.class, intent).setup().get();
        // Starts each test from a list that already shows all of user 1's server addresses.
        assertTrue(Host.runUntil(() -> rows(activity) == serverAddresses().size(), 20000));
        return activity;
    }

    private static void fill(Activity form, String name, String phone, String detail) {
        ((EditText) form.findViewById(R.id.et_delivery_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_delivery_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.et_delivery_address)).setText(detail);
    }

    /** Hands the region chooser's answer to a form, as ChooseAddressActivity gives it. */
    private static void chooseArea(Activity form, String area) {
        // Tapping the area opens the chooser for a result; the test checks the target and answers
        // with code 1000 and the area extra, as the chooser itself does.
        form.findViewById(R.id.tv_delivery_area).performClick();
        Intent chooser = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(ChooseAddressActivity.class.getName(), chooser.getComponent().getClassName());
        shadowOf(form).receiveResult(chooser, 1000, new Intent().putExtra("userDspt.dsptArea", area));
    }

    @Test
    public void addingAnAddressListsIt() {
        DeliveryAddressListActivity list = openAddresses(new Intent());
        list.findViewById(R.id.btn_add_delivery_address).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        NewAddDeliveryActivity form = Robolectric.buildActivity(NewAddDeliveryActivity.class, add).setup().get();
        fill(form, "王五", "13700000003", "中关村大街3号");
        chooseArea(form, "北京市北京市海淀区");
        form.findViewById(R.id.btn_delivery_save).performClick();
        assertTrue(Host.runUntil(form::isFinishing, 20000));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new address is user 1's third (index 2) and is not the default.
        assertEquals("王五:0", serverAddresses().get(2));

        // The list gets the form's result by hand, since the form was built on its own; RESULT_OK
        // makes it reload to 3 rows.
        shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(Host.runUntil(() -> rows(list) == 3, 20000));
        // The row shows the area followed by the street.
        assertEquals("北京市北京市海淀区中关村大街3号", ((TextView) row(list, 2, R.id.tv_user_address_detail)).getText().toString());
    }

    @Test
    public void changingAnAddressShowsItsNewText() {
        DeliveryAddressListActivity list = openAddresses(new Intent());
        row(list, 1, R.id.tv_user_address_edit).performClick();
        Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
        ModifyDeliveryAddressActivity form = Robolectric.buildActivity(ModifyDeliveryAddressActivity.class, edit).setup().get();
        // The edit form opens filled with row 1's data.
        assertEquals("李四", ((EditText) form.findViewById(R.id.et_delivery_name)).getText().toString());
        fill(form, "李四", "13900000002", "文三路99号");
        form.findViewById(R.id.btn_delivery_save).performClick();
        assertTrue(Host.runUntil(form::isFinishing, 20000));

        // The form's own result intent is passed through to the list.
        shadowOf(list).receiveResult(edit, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // The area was not changed, so the row keeps 浙江省杭州市西湖区 before the new street.
        assertTrue(Host.runUntil(() -> "浙江省杭州市西湖区文三路99号".equals(
                ((TextView) row(list, 1, R.id.tv_user_address_detail)).getText().toString()), 20000));
        assertEquals(2, rows(list));
    }

    @Test
    public void settingAnotherDefaultMovesTheMark() {
        DeliveryAddressListActivity list = openAddresses(new Intent());
        RadioButton first = (RadioButton) row(list, 0, R.id.rb_address_set_default);
        // Row 0 (张三) starts as the default.
        assertTrue(first.isChecked());
        row(list, 1, R.id.rb_address_set_default).performClick();
        assertTrue(Host.runUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()), 20000));
        // The server now marks only the second address as default.
        assertEquals("[张三:0, 李四:1]", serverAddresses().toString());
        // The first row's button is cleared at once, before any rebinding.
        assertFalse(first.isChecked());
        // bound again, the rows show the new default
        list(list).getAdapter().notifyDataSetChanged();
        // Gives the rebinding a moment to run before the rows are read.
        Host.runFor(100);
        assertFalse(((RadioButton) row(list, 0, R.id.rb_address_set_default)).isChecked());
        assertTrue(((RadioButton) row(list, 1, R.id.rb_address_set_default)).isChecked());
    }

    @Test
    public void deletingTakesItOff() {
        DeliveryAddressListActivity list = openAddresses(new Intent());
        row(list, 0, R.id.tv_user_address_del).performClick();
        // Deleting asks for confirmation; the positive button confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.runUntil(() -> rows(list) == 1, 20000));
        // Only 李四 remains, and it does not become the default.
        assertEquals("[李四:0]", serverAddresses().toString());
        assertEquals("李四", ((TextView) row(list, 0, R.id.tv_user_address_username)).getText().toString());
    }

    @Test
    public void scrollingALongListLeavesTheDefaultAlone() {
        // Adds six copies of 李四's entry (index 1, not default) with ids 3 to 8 and names 收货人3 to
        // 收货人8, giving 8 addresses, enough for the list to scroll.
        for (int i = 3; i <= 8; i++) {
            JsonObject address = server.data.getAsJsonArray("addresses").get(1).getAsJsonObject().deepCopy();
            address.addProperty("dsptId", i);
            address.addProperty("dsptName", "收货人" + i);
            server.list("addresses").add(address);
        }
        DeliveryAddressListActivity list = openAddresses(new Intent());
        // Scrolling far down and back rebinds rows; after 1000 ms the server must still show 张三 as
        // the only default, so rebinding sent no default change.
        list(list).scrollBy(0, 10000);
        list(list).scrollBy(0, -10000);
        assertTrue(((RadioButton) row(list, 0, R.id.rb_address_set_default)).isChecked());
        Host.runFor(1000);
        assertEquals("[张三:1, 李四:0, 收货人3:0, 收货人4:0, 收货人5:0, 收货人6:0, 收货人7:0, 收货人8:0]", serverAddresses().toString());
    }

    @Test
    public void pickingAnAddressHandsItBack() {
        // isGetAddress puts the list in pick mode: delete is hidden, and tapping a row finishes
        // with that address under user_address.
        DeliveryAddressListActivity list = openAddresses(new Intent().putExtra("isGetAddress", true));
        assertEquals(View.GONE, row(list, 1, R.id.tv_user_address_del).getVisibility());
        list(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(list.isFinishing());
        AddressInfoVo picked = shadowOf(list).getResultIntent().getParcelableExtra("user_address");
        assertEquals("李四", picked.getDsptName());
    }

    @Test
    public void choosingAProvinceListsOnlyItsCities() {
        ChooseAddressActivity chooser = Robolectric.setupActivity(ChooseAddressActivity.class);
        ListView regions = (ListView) chooser.findViewById(R.id.lv_choose_address_list);
        // The chooser opens with 3 provinces.
        assertTrue(Host.runUntil(() -> regions.getAdapter().getCount() == 3, 20000));
        // the cities fail once: the provinces stay, and are picked from again
        String cities = "shopServer/system/selectCityList.action";
        // The real handler is kept so it can be restored after the failing one.
        ShopServer.Action cityList = server.action(cities);
        // The refusal's message is expected to reach the user as a toast, with the provinces still
        // listed.
        server.on(cities, params -> {
            throw new ShopServer.Refusal(500, "城市暂不可选");
        });
        regions.performItemClick(null, 0, 0);
        assertTrue(Host.runUntil(() -> "城市暂不可选".equals(ShadowToast.getTextOfLatestToast()), 20000));
        server.on(cities, cityList);
        regions.performItemClick(null, 0, 0);
        // Row 0 at each level walks 广东省, then 广州市 of 广州市 and 深圳市, then the first district, which
        // yields 广东省广州市天河区.
        assertTrue(Host.runUntil(() -> "深圳市".equals(regions.getAdapter().getItem(regions.getAdapter().getCount() - 1)), 20000));
        assertEquals(2, regions.getAdapter().getCount());
        assertEquals("广州市", regions.getAdapter().getItem(0));
        regions.performItemClick(null, 0, 0);
        assertTrue(Host.runUntil(() -> "越秀区".equals(regions.getAdapter().getItem(regions.getAdapter().getCount() - 1)), 20000));
        regions.performItemClick(null, 0, 0);
        assertTrue(chooser.isFinishing());
        // Result code 1000 is the same one chooseArea feeds to the forms.
        assertEquals(1000, shadowOf(chooser).getResultCode());
        assertEquals("广东省广州市天河区", shadowOf(chooser).getResultIntent().getStringExtra("userDspt.dsptArea"));
    }

    @Test
    public void anAddressFormWithAnEmptyNameSendsNothing() {
        NewAddDeliveryActivity form = Robolectric.setupActivity(NewAddDeliveryActivity.class);
        // An empty name is refused on the form itself: after 1000 ms the form is still open and
        // the server still holds 2 addresses.
        fill(form, "", "13700000003", "中关村大街3号");
        chooseArea(form, "北京市北京市海淀区");
        form.findViewById(R.id.btn_delivery_save).performClick();
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        Host.runFor(1000);
        assertFalse(form.isFinishing());
        assertEquals(2, serverAddresses().size());
    }

    @Test
    public void errandsComeAPageAtATime() {
        ErrandListActivity errands = Robolectric.setupActivity(ErrandListActivity.class);
        // The first page has 10 errands; scrolling to position 10 loads the rest, up to 12.
        assertTrue(Host.runUntil(() -> rows(errands) == 10, 20000));
        assertEquals("可接订单", ((TextView) row(errands, 0, R.id.errand_order_type_text)).getText().toString());
        list(errands).scrollToPosition(10);
        assertTrue(Host.runUntil(() -> rows(errands) == 12, 20000));
    }
}
