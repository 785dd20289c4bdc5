/*
 * Persists the current user's session in a private SharedPreferences file: tokens, login flag,
 * phone, address and area codes, cached profile and city json, avatar URL, the first-launch flag
 * and device info. Each accessor reads or writes one key, and writes use apply() so they do not
 * block the caller. setClientInfoOrJson saves only the device fields and returns the full json.
 * getClientInfo reads the device fields back, leaving the session fields for the caller to fill
 * in. exitLoginRemoveSaveData clears the session keys in one edit.
 */
package com.jalnevan.app.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.jalnevan.app.base.model.ClientInfoModel;

/**
 * 当前用户的会话信息,保存在 SharedPreferences 中
 */
public class User {

    private static final String USER_TOKEN = "userToken";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String LOGIN = "login";
    private static final String PHONE = "phone";
    private static final String ADDRESS_ID = "addressId";
    private static final String AREA_CODE = "areaCode";
    private static final String CLIENT_INFO = "clientInfo";
    private static final String FIRST_IN_APP = "firstInApp";
    private static final String USER_BASE = "userBaseVo";
    private static final String HEADER_URL = "userHeaderUrl";
    private static final String CITY_INFO = "cityInfo";

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    /**
     * Package-private, so only code in com.jalnevan.app.base can create an instance.
     */
    User(Context context) {
        sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return sp.getString(key, null);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following get already sees the new value.
     */
    private void store(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public String getUserToken() {
        return get(USER_TOKEN);
    }

    public void storeUserToken(String userToken) {
        store(USER_TOKEN, userToken);
    }

    public String getAccessToken() {
        return get(ACCESS_TOKEN);
    }

    public void storeAccessToken(String accessToken) {
        store(ACCESS_TOKEN, accessToken);
    }

    /**
     * Defaults to false, so a fresh install counts as logged out.
     */
    public boolean isLogin() {
        return sp.getBoolean(LOGIN, false);
    }

    public void setLogin(boolean login) {
        sp.edit().putBoolean(LOGIN, login).apply();
    }

    public String getPhone() {
        return get(PHONE);
    }

    public void setPhone(String phone) {
        store(PHONE, phone);
    }

    public String getAddressId() {
        return get(ADDRESS_ID);
    }

    public void storeAddressId(String addressId) {
        store(ADDRESS_ID, addressId);
    }

    public void removeAddressId() {
        remove(ADDRESS_ID);
    }

    public String getAreaCode() {
        return get(AREA_CODE);
    }

    public void storeAreaCode(String areaCode) {
        store(AREA_CODE, areaCode);
    }

    public void removeAreaCode() {
        remove(AREA_CODE);
    }

    /**
     * 设备信息;每次返回新的对象,不带 userToken、addrId、areaCode,由调用者按当前值填入
     */
    public ClientInfoModel getClientInfo() {
        String json = get(CLIENT_INFO);
        // Null until setClientInfoOrJson has stored something; only device fields were saved, so
        // the session fields of the result are unset.
        return json == null ? null : gson.fromJson(json, ClientInfoModel.class);
    }

    /**
     * 保存设备信息(会话字段不保存),返回含会话字段的 json
     */
    public String setClientInfoOrJson(ClientInfoModel clientInfo) {
        if (clientInfo == null) return null;
        // This json is taken before the session fields are cleared, so the returned string still
        // carries userToken, addrId and areaCode.
        String json = gson.toJson(clientInfo);
        // Round-tripping through json yields a separate copy, so clearing the session fields below
        // leaves the caller's object untouched.
        ClientInfoModel device = gson.fromJson(json, ClientInfoModel.class);
        device.setUserToken(null);
        device.setAddrId(null);
        device.setAreaCode(null);
        // Gson leaves out null fields by default, so the saved json holds only the device fields.
        store(CLIENT_INFO, gson.toJson(device));
        return json;
    }

    public boolean getFirstInApp() {
        // Defaults to true, so it reads true on first launch until storeIsFirstInApp(false) is
        // called.
        return sp.getBoolean(FIRST_IN_APP, true);
    }

    public void storeIsFirstInApp(boolean first) {
        sp.edit().putBoolean(FIRST_IN_APP, first).apply();
    }

    public String getUserBaseVoJson() {
        return get(USER_BASE);
    }

    public void storeUserBaseVoJson(String json) {
        store(USER_BASE, json);
    }

    public void removeUserBaseVoJson() {
        remove(USER_BASE);
    }

    public Gson getGson() {
        return gson;
    }

    public void storeUserHeaderUrl(String url) {
        store(HEADER_URL, url);
    }

    public void storeCityInfoData(String json) {
        store(CITY_INFO, json);
    }

    public String getCityInfoData() {
        return get(CITY_INFO);
    }

    /**
     * 退出登录:清除登录相关数据,保留设备信息和首次启动标记
     */
    public void exitLoginRemoveSaveData() {
        // All removals share one editor and one apply, so the keys are cleared together;
        // clientInfo, firstInApp and cityInfo are left in place.
        sp.edit().remove(USER_TOKEN).remove(ACCESS_TOKEN).remove(LOGIN).remove(PHONE)
                .remove(USER_BASE).remove(HEADER_URL).remove(ADDRESS_ID).remove(AREA_CODE).apply();
    }
}
