/*
 * Robolectric tests of the delivery-address screens against the backend. They cover picking an
 * address, which changes the current user and later product queries; editing an address that has
 * no receiver; and adding an address through the form, with validation and the city picker. setUp
 * starts the server, keeps its BackendState so tests can read stored addresses directly, and logs
 * in. Helpers add addresses through the API, open the list and wait for a known address, and poll
 * for toasts, so each UI action is followed by a check of both the screen and the stored state.
 */
package com.jalnevan.app.mine.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.LongDataResponse;
import com.jalnevan.app.api.response.ProductDetailedResponse;
import com.jalnevan.app.api.vo.AddressVo;
import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;
import com.jalnevan.app.mine.widget.dialog.SelectCityDialog;
import com.jalnevan.backend.BackendState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 收货地址:选择地址、新增地址
 */
@RunWith(RobolectricTestRunner.class)
public class MineAddressActivityTest {

    /**
     * Used to resolve string resources for the toast checks.
     */
    private Application app;
    /**
     * The server's state, read directly to see what the UI saved.
     */
    private BackendState state;

    @Before
    public void setUp() {
        state = Backend.server().state();
        app = RuntimeEnvironment.getApplication();
        Screen.login("13800000001", "123456");
    }

    /**
     * Returns only once the list shows the 科技园南路8号 address, which proves it has loaded; each poll
     * lays out the window again so that newly bound rows can be found.
     */
    private MineAddressActivity open(Intent intent) {
        MineAddressActivity activity = Robolectric.buildActivity(MineAddressActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Backend.await(() -> {
            Screen.layout(root);
            return Screen.find(root, "广东省-深圳市-南山区-科技园南路8号") != null;
        });
        return activity;
    }

    /**
     * Polls instead of asserting once, because the toast follows an asynchronous backend reply.
     */
    private void awaitToast(int resId) {
        Backend.await(() -> app.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 正在显示的该类对话框(加载中的对话框除外) */
    private static Dialog shown(Class<? extends Dialog> type) {
        // getShownDialogs can return dialogs that were already dismissed, so isShowing is checked
        // too; returns null when nothing matches, which callers use as the not-yet condition in
        // polls.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return dialog;
        }
        return null;
    }

    /**
     * Returns the first stored address whose detail matches, or null, so each test uses its own
     * detail string.
     */
    private BackendState.Address storedAddress(String detail) {
        for (BackendState.Address a : state.addresses) {
            if (detail.equals(a.detail)) return a;
        }
        return null;
    }

    /** 在深圳宝安区添加一个地址,返回带 id 的地址 */
    private AddressVo addAddress(String detail) {
        // Names and codes are set together so the stored address has a full province, city and
        // district; 440306 is later expected as the user's area code.
        AddressVo vo = new AddressVo();
        vo.setReceiveName("李四");
        vo.setMobile("13800000005");
        vo.setProvince("广东省");
        vo.setProvinceCode("440000");
        vo.setCity("深圳市");
        vo.setCityCode("440300");
        vo.setDistrict("宝安区");
        vo.setDistrictCode("440306");
        vo.setDetail(detail);
        Backend.Result<LongDataResponse> added = new Backend.Result<>();
        API.addAddress(app, vo, added);
        // The id from the add response is put on the vo so that callers can match it against the
        // user's addressId or edit the address by id.
        vo.setId(added.ok().getData());
        return vo;
    }

    @Test
    public void chosenAddressTravelsInClientInfo() {
        Long id = addAddress("宝安大道1号").getId();

        Intent intent = new Intent("com.jalnevan.app.action.MANAGER_ADDRESS");
        // With selectAddress set to 3, tapping a row must finish the screen and make that address
        // the current one.
        intent.putExtra("selectAddress", 3);
        MineAddressActivity activity = open(intent);
        Screen.click(activity.getWindow().getDecorView(), "广东省-深圳市-宝安区-宝安大道1号");
        assertTrue(activity.isFinishing());
        User user = App.getInstance().getCurrentUser();
        assertEquals(id.toString(), user.getAddressId());
        assertEquals("440306", user.getAreaCode());

        // A product detail fetched after the pick must carry the chosen district and street.
        Backend.Result<ProductDetailedResponse> detail = new Backend.Result<>();
        API.productDetailed(app, "1", "1001", detail);
        assertEquals("宝安区", detail.ok().getData().getDistrict());
        assertEquals("宝安大道1号", detail.data.getData().getAddress());
    }

    /** 编辑一个没有收货人的地址:填上收货人就能保存 */
    @Test
    public void editingAnAddressWithoutReceiverSavesTheTypedReceiver() {
        AddressVo vo = addAddress("海秀路19号");
        // Only the vo handed to the form loses its receiver, so the edit form (state "2") opens
        // with an empty receiver for an address that is already stored.
        vo.setReceiveName(null);
        Intent intent = new Intent(app, AddAddressActivity.class).putExtra("state", "2").putExtra("addressVo", vo);
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
        View form = edit.getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.et_address_name)).setText("赵六");
        form.findViewById(R.id.save_employ_button).performClick();
        awaitToast(R.string.edit_delivery_address_success);
        // Looks up the stored record by id, so the check reads what the backend saved and not the
        // vo given to the form.
        assertEquals("赵六", state.addressById(vo.getId()).receiveName);
    }

    @Test
    public void newAddressIsCheckedSavedAndListed() {
        MineAddressActivity list = open(new Intent(app, MineAddressActivity.class));
        list.findViewById(R.id.new_address_button).performClick();
        Intent addIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), addIntent.getComponent().getClassName());
        // The add button must open the form with state "1", as opposed to the "2" used for
        // editing.
        assertEquals("1", addIntent.getStringExtra("state"));

        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, addIntent).setup().get();
        View form = add.getWindow().getDecorView();
        ((EditText) form.findViewById(R.id.et_address_name)).setText("王");
        form.findViewById(R.id.save_employ_button).performClick();
        awaitToast(R.string.input_name_less);

        ((EditText) form.findViewById(R.id.et_address_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.et_address_mobile)).setText("13800000006");
        ((EditText) form.findViewById(R.id.et_address_detailedAddress)).setText("福华路66号");
        form.findViewById(R.id.et_address_provinces).performClick();
        Backend.await(() -> shown(SelectCityDialog.class) != null);
        Dialog picker = shown(SelectCityDialog.class);
        // Confirming the picker without changing it must fill in 广东省 深圳市 福田区.
        picker.findViewById(R.id.confirm_button).performClick();
        assertEquals("广东省 深圳市 福田区", ((TextView) form.findViewById(R.id.et_address_provinces)).getText().toString());

        form.findViewById(R.id.save_employ_button).performClick();
        awaitToast(R.string.add_delivery_address_success);
        assertTrue(add.isFinishing());
        BackendState.Address saved = storedAddress("福华路66号");
        assertNotNull(saved);
        assertEquals("王小明", saved.receiveName);
        // 440304 must be the stored district code for that pick; latitude is expected to stay
        // unset.
        assertEquals("440304", saved.districtCode);
        assertNull(saved.latitude);
        // A newly added address also becomes the current user's address.
        assertEquals(saved.id.toString(), App.getInstance().getCurrentUser().getAddressId());

        // The list activity, still open under the form, must refresh and show the new address.
        View listRoot = list.getWindow().getDecorView();
        Backend.await(() -> {
            Screen.layout(listRoot);
            return Screen.find(listRoot, "广东省-深圳市-福田区-福华路66号") != null;
        });
    }
}
