/*
 * Lets the user create a new delivery address or edit an existing one, depending on the "state"
 * intent extra. On save, the form is checked and copied into addressVoParams, and getLocation
 * starts an asynchronous Baidu geocode of the full address. onGetGeoCodeResult then adds latitude
 * and longitude if a location was found and calls the add or edit API, chosen by requestType,
 * which must be set before getLocation runs. addressVoParams is shared state: the city picker
 * writes the province, city and district into it, and the save handler writes the other fields. A
 * successful request stores the district code and an address id on the current user and posts an
 * AddressEvent.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.AddressEvent;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.response.LongDataResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.vo.AddressVo;
import com.jalnevan.app.api.vo.AreaVo;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.Logger;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.widget.ToolbarLinearLayout;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.widget.dialog.SelectCityDialog;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.rey.material.widget.Button;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 添加地址
 */

public class AddAddressActivity extends ToolbarActivity implements OnGetGeoCoderResultListener {
    /**
     * The request body, built up over the activity's lifetime. Picker selections and save-time
     * fields both land in this one instance, so province data chosen earlier stays until it is
     * overwritten.
     */
    private AddressVo addressVoParams = new AddressVo();

    private EditText name;
    private EditText mobile;
    private TextView provinces;
    private EditText detailedAddress;

    private Button saveEmploy;
    /**
     * Read as a string and compared with "1" (add) and "2" (edit). Only "2" loads bandAddressVo
     * and shows the edit title.
     */
    private String skipState;
    /**
     * Original address passed in for editing. It is the baseline for change detection and the
     * source of id, default flag and unchanged area codes.
     */
    private AddressVo bandAddressVo;//传入对象

    /**
     * Set while a SelectCityDialog is open so repeated taps on the province field cannot open a
     * second picker. The dialog's listener clears it.
     */
    private boolean isShowCityDialog = false;
    private GeoCoder mSearch = null;
    private static final int ADD_ADDRESS_TYPE = 1;
    private static final int EDIT_ADDRESS_TYPE = 2;
    /**
     * Read asynchronously in onGetGeoCodeResult to decide between requestAddAddress and
     * requestEditAddress, so each save path assigns it just before calling getLocation.
     */
    private int requestType = ADD_ADDRESS_TYPE;

    /**
     * Defaults to -1 when the extra is absent. After a successful add, it is compared with
     * Constants.Address.SELECT_ADDRESS_STATE to choose how many screens to close.
     */
    private int selectAddressState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the Baidu map SDK with the application context before the GeoCoder is
        // created in initView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_add_address);
        // Keeps the keyboard hidden on entry and resizes the layout when it appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        name = (EditText) findViewById(R.id.et_address_name);
        mobile = (EditText) findViewById(R.id.et_address_mobile);
        provinces = (TextView) findViewById(R.id.et_address_provinces);
        detailedAddress = (EditText) findViewById(R.id.et_address_detailedAddress);
        saveEmploy = (Button) findViewById(R.id.save_employ_button);
        mSearch = GeoCoder.newInstance();
        // The activity receives geocode callbacks. The GeoCoder lives until onDestroy releases it.
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        skipState = intent.getStringExtra("state");  //1新建地址 2修改地址
        selectAddressState = intent.getIntExtra("selectAddress", -1);

        // Edit mode cannot work without the original address, so the screen closes right away if
        // the serializable extra is missing.
        if ("2".equals(skipState)) {
            bandAddressVo = (AddressVo) intent.getSerializableExtra("addressVo");
            if (bandAddressVo == null) {
                finish();
                return;
            }
            setTitle(R.string.edit_address);
            saveEmploy.setText(R.string.edit);
            initInfo();
        } else {
            setTitle(R.string.add_address);
            saveEmploy.setText(R.string.save_employ);
        }

        name.setHintTextColor(0xFF544014);
        mobile.setHintTextColor(0xFF544014);
        detailedAddress.setHintTextColor(0xFF544014);
    }

    private void initInfo() {
        String receiveName = bandAddressVo.getReceiveName();
        String mobileStr = bandAddressVo.getMobile();
        String province = bandAddressVo.getProvince();
        String city = bandAddressVo.getCity();
        String district = bandAddressVo.getDistrict();
        String detail = bandAddressVo.getDetail();
        if (StringUtils.isNotEmpty(receiveName)) {
            name.setText(receiveName);
        }
        if (StringUtils.isNotEmpty(mobileStr)) {
            mobile.setText(mobileStr);
        }
        // Formats province, city and district into one display string with the address_province
        // resource. The same call in the save handler reproduces this text, which is how a changed
        // area selection is detected.
        String provinceInfo = getString(R.string.address_province, province, city, district);
        if (StringUtils.isNotEmpty(provinceInfo)) {
            provinces.setText(provinceInfo);
        }
        if (StringUtils.isNotEmpty(detail)) {
            detailedAddress.setText(detail);
        }
    }

    private void initEvent() {
        // The set-default action is added only in edit mode, because it sends bandAddressVo, which
        // exists only there.
        if ("2".equals(skipState)) {
            addRightView(new ToolbarLinearLayout.RightBuild().setText(R.string.setting_default).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setDefaultAddress();
                }
            }));
        }

        provinces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionsPicker();
            }
        });

        saveEmploy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add path. Checks run in order: name present, name at least 2 characters, mobile
                // present, area chosen, detail present. The first failure shows a toast and stops,
                // e.g. the name "A" gives input_name_less and no request is sent.
                if ("1".equals(skipState)) {
                    String editName = name.getText().toString().trim();
                    if (StringUtils.isEmpty(editName)) {
                        ToastHint.longToast(R.string.please_input_name);
                        return;
                    }
                    if (editName.length() < 2) {
                        ToastHint.longToast(R.string.input_name_less);
                        return;
                    }
                    addressVoParams.setReceiveName(editName);
                    String editMobile = mobile.getText().toString().trim();
                    if (StringUtils.isEmpty(editMobile)) {
                        ToastHint.longToast(R.string.please_input_mobile);
                        return;
                    }

                    addressVoParams.setMobile(editMobile);
                    String provincesStr = getString(R.string.provinces2);
                    String cityProvinces = provinces.getText().toString().trim();
                    // If the province view still shows the provinces2 placeholder text, no
                    // complete area was picked, and the province, city and district fields of
                    // addressVoParams were never set.
                    if (provincesStr.equals(cityProvinces)) {
                        ToastHint.longToast(R.string.please_select_city);
                        return;
                    }
                    String addressInfo = detailedAddress.getText().toString().trim();
                    if (StringUtils.isEmpty(addressInfo)) {
                        ToastHint.longToast(R.string.please_input_detailed_address);
                        return;
                    }
                    addressVoParams.setDetail(addressInfo);
                    requestType = ADD_ADDRESS_TYPE;
                    getLocation();
                } else {
                    // Edit path. The original values are reformatted the same way as initInfo so
                    // they can be compared with the current field texts.
                    String receiveName = bandAddressVo.getReceiveName();
                    String mobileStr = bandAddressVo.getMobile();
                    String province = bandAddressVo.getProvince();
                    String city = bandAddressVo.getCity();
                    String district = bandAddressVo.getDistrict();
                    String provinceInfo = getString(R.string.address_province, province, city, district);
                    String detail = bandAddressVo.getDetail();

                    String editName = name.getText().toString().trim();
                    String editMobile = mobile.getText().toString().trim();
                    String cityProvinces = provinces.getText().toString().trim();
                    String addressInfo = detailedAddress.getText().toString().trim();

                    // Proceeds only if at least one of name, mobile, area text or detail differs
                    // from the original. Otherwise it shows not_modification_data and sends
                    // nothing.
                    if (!editName.equals(receiveName) || !editMobile.equals(mobileStr) || !provinceInfo.equals(cityProvinces) || !addressInfo.equals(detail)) {

                        if (StringUtils.isEmpty(editName)) {
                            ToastHint.longToast(R.string.please_input_name);
                            return;
                        }
                        if (editName.length() < 2) {
                            ToastHint.longToast(R.string.input_name_less);
                            return;
                        }

                        if (StringUtils.isEmpty(editMobile)) {
                            ToastHint.longToast(R.string.please_input_mobile);
                            return;
                        }

                        if (StringUtils.isEmpty(addressInfo)) {
                            ToastHint.longToast(R.string.please_input_detailed_address);
                            return;
                        }

                        addressVoParams.setReceiveName(editName);
                        addressVoParams.setMobile(editMobile);
                        addressVoParams.setDetail(addressInfo);
                        // Carries the original id and default flag so the edit targets the same
                        // record and keeps its default status.
                        addressVoParams.setId(bandAddressVo.getId());
                        addressVoParams.setDefault(bandAddressVo.isDefault());

                        // 未重新选择省市区时沿用原地址的省市区
                        if (provinceInfo.equals(cityProvinces)) {
                            addressVoParams.setProvince(province);
                            addressVoParams.setProvinceCode(bandAddressVo.getProvinceCode());
                            addressVoParams.setCity(city);
                            addressVoParams.setCityCode(bandAddressVo.getCityCode());
                            addressVoParams.setDistrict(district);
                            addressVoParams.setDistrictCode(bandAddressVo.getDistrictCode());
                        }
                        // If the area text changed, the picker callback has already written the
                        // new names and codes into addressVoParams, so nothing more is copied
                        // here.
                        requestType = EDIT_ADDRESS_TYPE;
                        getLocation();
                    } else {
                        ToastHint.longToast(R.string.not_modification_data);
                    }
                }
            }
        });
    }

    //设置默认地址
    private void setDefaultAddress() {
        // Sends the original bandAddressVo, not the edited field values. On success it posts the
        // same ADD_ADDRESS_TYPE event as add and edit so listeners refresh their address data.
        API.setDefaultAddress(AddAddressActivity.this, bandAddressVo, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                ToastHint.longToast(R.string.setting_default_success);
                EventBus.getDefault().post(new AddressEvent(AddressEvent.ADD_ADDRESS_TYPE));
            }

            @Override
            public void onError(HError error) {
                ToastHint.longToast(R.string.setting_default_error);
            }
        });
    }

    @Override
    public void addToStack() {
        // Registers this screen under the "address" tag, which finishByTag("address") in
        // requestAddAddress uses to close the tagged screens together.
        addToStack("address");
    }

    //新建地址
    private void requestAddAddress() {
        API.addAddress(AddAddressActivity.this, addressVoParams, new ResponseListener<LongDataResponse>() {
            @Override
            public void onSuccess(LongDataResponse response) {
                // On success, the new address's district code and the id returned by the server
                // are saved on the current user. Either step is skipped if there is no user or no
                // returned id.
                User user = getCurrentUser();
                if (null != user) {
                    if (addressVoParams != null) {
                        user.storeAreaCode(addressVoParams.getDistrictCode());
                    }

                    if (null != response.getData()) {
                        user.storeAddressId(response.getData().toString());
                    }
                }

                ToastHint.longToast(R.string.add_delivery_address_success);
                EventBus.getDefault().post(new AddressEvent(AddressEvent.ADD_ADDRESS_TYPE));
                // When opened from an address selection flow, every screen tagged "address" is
                // closed. Otherwise only this activity finishes.
                if (selectAddressState == Constants.Address.SELECT_ADDRESS_STATE) {
                    finishByTag("address");
                } else {
                    finish();
                }
            }

            @Override
            public void onError(HError error) {
                // Errors get only the default handling of ResponseListener. The activity stays
                // open with the form intact.
                super.onError(error);
            }
        });
    }

    //修改地址
    private void requestEditAddress() {
        API.editAddress(AddAddressActivity.this, addressVoParams, new ResponseListener<LongDataResponse>() {
            @Override
            public void onSuccess(LongDataResponse response) {
                User user = getCurrentUser();
                if (null != user) {
                    // Tracks whether the server returned an id. If it did not, the edited record's
                    // own id is stored instead, or an empty string if that id is null.
                    boolean isStoreAddressId = false;
                    if (null != response.getData()) {
                        isStoreAddressId = true;
                        user.storeAddressId(response.getData().toString());
                    }

                    if (addressVoParams != null) {
                        user.storeAreaCode(addressVoParams.getDistrictCode());
                        if (!isStoreAddressId) {
                            user.storeAddressId(addressVoParams.getId() != null ? addressVoParams.getId().toString() : "");
                        }
                    }
                }
                ToastHint.longToast(R.string.edit_delivery_address_success);
                EventBus.getDefault().post(new AddressEvent(AddressEvent.ADD_ADDRESS_TYPE));
                finish();
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }


    /**
     * 得到经度纬度
     */
    private void getLocation() {
        String province = addressVoParams.getProvince();
        String city = addressVoParams.getCity();
        String district = addressVoParams.getDistrict();
        String detail = addressVoParams.getDetail();
        // Plain concatenation, so a null part becomes the text "null". For example, parts "P",
        // "C", "D" and "12 Road" give "PCD12 Road".
        String addressInfo = province + city + district + detail;

        // Asynchronous. The result arrives in onGetGeoCodeResult, which sends the add or edit
        // request. The search is limited to the selected city.
        mSearch.geocode(new GeoCodeOption()
                .city(addressVoParams.getCity())
                .address(addressInfo));
    }


    private void showOptionsPicker() {
        // Shows the picker only when none is already open. The flag is reset by the success or
        // error callback passed to the dialog.
        if (!isShowCityDialog) {
            isShowCityDialog = true;
            SelectCityDialog dialog = new SelectCityDialog(this, new ResponseListener<BooleanDataResponse>() {
                @Override
                public void onSuccess(BooleanDataResponse response) {
                    isShowCityDialog = false;
                }

                @Override
                public void onError(HError error) {
                    isShowCityDialog = false;
                }
            });
            dialog.setOnOptionsSelectListener(new SelectCityDialog.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(AreaVo provinceVo, AreaVo cityVo, AreaVo areaVo) {
                    // All three levels must be chosen. Otherwise the text goes back to the
                    // provinces2 placeholder, which blocks the add path's area check, while values
                    // already in addressVoParams are left as they were.
                    if (null != provinceVo && null != cityVo && null != areaVo) {
                        String provinceName = provinceVo.getName();
                        String provinceCode = provinceVo.getCode();
                        String cityName = cityVo.getName();
                        String cityCode = cityVo.getCode();
                        String districtName = areaVo.getName();
                        String districtCode = areaVo.getCode();

                        addressVoParams.setProvince(provinceName);
                        addressVoParams.setProvinceCode(provinceCode);
                        addressVoParams.setCity(cityName);
                        addressVoParams.setCityCode(cityCode);
                        addressVoParams.setDistrict(districtName);
                        addressVoParams.setDistrictCode(districtCode);


                        String cityText = getString(R.string.address_province, provinceVo.getName(), cityVo.getName(), areaVo.getName());
                        provinces.setText(cityText);
                    } else {
                        provinces.setText(R.string.provinces2);
                    }
                }
            });
        }
    }


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        // A failed or empty geocode does not block saving. The request is sent anyway, with
        // latitude and longitude left at whatever addressVoParams already held.
        if (null == geoCodeResult || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            //没有检索到
            Logger.d("location", "没有检索到结果");
            switch (requestType) {
                case ADD_ADDRESS_TYPE:
                    requestAddAddress();
                    break;
                case EDIT_ADDRESS_TYPE:
                    requestEditAddress();
                    break;
            }

        } else {
            //详细地址
            LatLng location = geoCodeResult.getLocation();
            if (location != null) {
                double latitude = location.latitude;
                double longitude = location.longitude;

                Logger.d("location", "latitude++" + latitude + "   longitude++++" + longitude);
                // Coordinates are sent as decimal strings from Double.toString, e.g. 39.9 becomes
                // "39.9".
                addressVoParams.setLatitude(Double.valueOf(latitude).toString());
                addressVoParams.setLongitude(Double.valueOf(longitude).toString());

                switch (requestType) {
                    case ADD_ADDRESS_TYPE:
                        requestAddAddress();
                        break;
                    case EDIT_ADDRESS_TYPE:
                        requestEditAddress();
                        break;
                }
            }

        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // Reverse geocoding is never requested by this screen, and this callback does nothing.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the GeoCoder created in initView. The null check covers a destroy before
        // initView ran.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }
}
