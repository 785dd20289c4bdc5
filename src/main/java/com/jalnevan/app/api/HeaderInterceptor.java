/*
 * Adds default headers to every outgoing request and checks the rtn_code of each successful reply
 * to handle session problems. intercept sets the Content-Type and Accept-Encoding headers and a
 * clientInfo header built from the current User, sends the request, then reads the reply body into
 * a string. On the expired-token code it sends the auto-login request through the same chain,
 * stores the returned tokens with updateToken, and re-sends the original URL and body. On the
 * not-logged-in code it marks the user logged out and hands a login intent to
 * Utils.switchActivity.
 */
package com.jalnevan.app.api;

import android.content.Intent;

import com.jalnevan.app.api.model.AutoLoginModel;
import com.jalnevan.app.api.response.LoginResponse;
import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.model.ClientInfoModel;
import com.jalnevan.app.base.util.Logger;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.network.JsonResponse;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * One instance holds one lock, so only requests that pass through the same interceptor object are
 * serialized during auto-login.
 */
public class HeaderInterceptor implements Interceptor {

    /**
     * The rtn_code that starts the auto-login and retry path in intercept; it is compared as a
     * string, so it matches only this exact text.
     */
    private static final String TOKEN_EXPIRE = "50300020";
    /**
     * The rtn_code that sends the user to the login screen; the original reply is still returned
     * to the caller.
     */
    private static final String USER_NOT_LOGIN_ERROR = "201000003";
    /**
     * Held while auto-login runs, so concurrent requests that all see the expired code log in one
     * after another; each one still runs its own auto-login once it gets the lock.
     */
    private ReentrantLock lock = new ReentrantLock();

    /**
     * Only successful (2xx) replies are inspected; a null or non-2xx reply is returned as
     * received, with its body unread.
     */
    @Override
    public Response intercept(Chain chain) throws IOException {

        Request.Builder builder = chain.request().newBuilder();

        setDefaultHeader(builder);

        Request request = builder.build();
        // The body and URL are kept because, after a token refresh, anewRequest rebuilds the
        // request from just these two.
        RequestBody body = request.body();
        HttpUrl httpUrl = request.url();

        Response response = chain.proceed(request);


        /**验证返回结果是否正常*/
        if (response != null && response.isSuccessful()) {

            // string() reads and closes the body, so every branch below must return either a
            // rebuilt response or a new one. Returning the original would hand Retrofit a body
            // that has already been consumed.
            String responseJson = response.body().string();
            Logger.i("requestAPI", "URL:  " + httpUrl + "    responseSuccess:   " + responseJson);

            /*
             * 1，如果Token过期则执行自动登录，获取新的UserToken和AccessToken
             * 2，如果没有登录则跳转到登录页面
             * */
            String jsonCode = parseJsonToCode(responseJson);
            // A null code from parseJsonToCode matches neither constant and falls to the last
            // branch, so a non-JSON reply comes back rebuilt but otherwise unchanged.
            if (TOKEN_EXPIRE.equals(jsonCode)) { //如果Token过期，执行自动登录
                lock.lock();
                try {
                    // autoLogin returns false without any redirect when there is no current user.
                    // For a failed HTTP reply or a bad login code, it has already sent the login
                    // intent before returning false.
                    boolean isSuccess = autoLogin(chain);
                    if (isSuccess) {
                        // The expired reply is dropped and the retried reply is returned unread,
                        // so its rtn_code is not checked here.
                        response = anewRequest(chain, httpUrl, body);
                    } else {
                        response = getOldResponse(response, responseJson);
                    }
                } finally {
                    // The finally block releases the lock even when autoLogin or the retry throws
                    // an IOException.
                    lock.unlock();
                }
            } else if (USER_NOT_LOGIN_ERROR.equals(jsonCode)) { //没有登录正常跳转登录界面

                response = getOldResponse(response, responseJson);

                // For example, a request to .../api/cart/settleAccounts that gets the
                // not-logged-in code sends the login intent with shoppingSkip true; any other URL
                // sends false.
                if (null != httpUrl && StringUtils.isNotEmpty(httpUrl.toString()) && (httpUrl.toString().contains("/api/cart/settleAccounts") || httpUrl.toString().contains("/api/order/addMasterOrder"))) {
                    login(true);//jump login page
                } else {
                    login(false);//jump login page
                }

            } else {
                // Ordinary replies, including successful codes, are returned with the same text
                // that was read.
                response = getOldResponse(response, responseJson);
            }

        }
        return response;
    }

    /**
     * Wraps the already-read text in a new body with the original content type, and keeps the
     * status and headers, so later readers can parse it again.
     */
    private Response getOldResponse(Response response, String responseJson) {
        MediaType contentType = response.body().contentType();
        return response.newBuilder().body(ResponseBody.create(contentType, responseJson)).build();
    }

    /**
     * 设置默认RequestParam
     */
    private void setDefaultHeader(Request.Builder builder) {

        // With no current user, every value here is null, so only the two fixed headers are added.
        User user = App.getInstance().getCurrentUser();
        String userToken = user != null ? user.getUserToken() : null;
        String addressId = user != null ? user.getAddressId() : null;
        String areaCode = user != null ? user.getAreaCode() : null;
        ClientInfoModel clientInfo = user != null ? user.getClientInfo() : null;
        // The user's token, address id and area code overwrite the clientInfo fields only when
        // they are non-empty; empty values leave whatever clientInfo already holds.
        if (clientInfo != null) {

            if (StringUtils.isNotEmpty(userToken)) {
                clientInfo.setUserToken(userToken);
            }

            if (StringUtils.isNotEmpty(addressId)) {
                clientInfo.setAddrId(addressId);
            }
            if (StringUtils.isNotEmpty(areaCode)) {
                clientInfo.setAreaCode(areaCode);
            }

        }


        // The header value is whatever setClientInfoOrJson returns for the updated clientInfo, and
        // it is null when there is no user.
        String jsonString = user != null ? user.setClientInfoOrJson(clientInfo) : null;


        // addHeader appends, so any header of the same name already on the builder stays alongside
        // these.
        builder.addHeader("Content-Type", "application/json; charset=UTF-8");
        builder.addHeader("Accept-Encoding", "gzip, deflate");
        // The clientInfo header is left off when the serialized value is null or empty.
        if (StringUtils.isNotEmpty(jsonString)) {
            builder.addHeader("clientInfo", jsonString);
        }
    }

    /**
     * Returns null when the text is not a JSON object or has no rtn_code, because both cases raise
     * JSONException here.
     */
    private String parseJsonToCode(String json) {
        try {
            JSONObject object = new JSONObject(json);
            return object.getString("rtn_code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 执行自动登录
     */
    private boolean autoLogin(Chain chain) throws IOException {

        User user = App.getInstance().getCurrentUser();
        if (user != null) {
            String accessToken = user.getAccessToken();
            AutoLoginModel loginModel = new AutoLoginModel();
            loginModel.setAccessToken(accessToken);
            // The Retrofit Call is never executed; only its Request is taken, so the login travels
            // through chain.proceed and the rest of this chain.
            Call<LoginResponse> loginResponseCall = API.apiService.autoLogin(loginModel);
            Request autoRequest = loginResponseCall.request();
            Request.Builder newBuilder = autoRequest.newBuilder();
            // The headers are built from the same user state as the request that failed, while the
            // access token travels in the body.
            setDefaultHeader(newBuilder);
            Request autoLoginRequest = newBuilder.build();
            // proceed continues past this interceptor, so the auto-login reply is not itself
            // checked for the expired code, which avoids recursion.
            Response response = chain.proceed(autoLoginRequest);
            String loginResponse = null;
            if (response != null && response.isSuccessful()) {

                loginResponse = response.body().string();
                Logger.i("requestAPI", "   autoLoginJson received");
                //返回新的userToken和AccessToken并判断是否成功
                return updateToken(loginResponse, user);
            } else {
                // After a non-2xx auto-login reply, the user is sent to login, and intercept then
                // rebuilds and returns the original expired reply.
                login(false);    //jump login page
                return false;
            }
        } else {
            // With no user there is no login intent, and intercept returns the expired reply
            // rebuilt.
            return false;
        }


    }

    /**
     * 重新请求原请求
     */
    private Response anewRequest(Chain chain, HttpUrl httpUrl, RequestBody body) throws IOException {
        // Only the URL, the default headers and the body are carried over, so other headers of the
        // original request are dropped. The method is always POST, which matches every endpoint in
        // APIService.
        Request.Builder builder = new Request.Builder();
        builder.url(httpUrl);
        // The headers are built again here rather than reused from the first attempt, so they
        // reflect the user state after updateToken ran.
        setDefaultHeader(builder);
        builder.post(body);
        return chain.proceed(builder.build());
    }

    /**
     * 更新UserToken和AccessToken
     */
    private boolean updateToken(String autoLoginJson, User user) {
        try {

            JSONObject object = new JSONObject(autoLoginJson);
            String returnCode = object.getString("rtn_code");
            // Only a reply whose rtn_code equals JsonResponse.REQUEST_OK yields new tokens; any
            // other code logs the reply, sends the login intent and returns false.
            if (JsonResponse.REQUEST_OK.equals(returnCode)) {
                JSONObject jsonObject = object.getJSONObject("data");
                if (jsonObject != null) {
                    // If either field is missing, a JSONException is thrown and caught below, so
                    // neither token is stored unless both are present.
                    String newUserToken = jsonObject.getString("userToken");
                    String newAccessToken = jsonObject.getString("accessToken");

                    user.storeUserToken(newUserToken);
                    user.storeAccessToken(newAccessToken);
                    user.setLogin(true);
                    return true;
                }
            } else {
                Logger.i("requestAPI", "AutoLoginError: " + autoLoginJson);
                login(false);    //jump login page
                return false;
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing field also sends the user to login.
            login(false);    //jump login page
            e.printStackTrace();
        }

        // Reached after a caught JSONException, or when data is null.
        return false;
    }

    /**
     * 登录
     */
    private void login(boolean shoppingSkip) {
        // Marks the current user logged out before handing the login intent to
        // Utils.switchActivity; shoppingSkip is true only for the two URLs that intercept checks.
        User user = App.getInstance().getCurrentUser();
        if (user != null) user.setLogin(false);
        Intent intent = new Intent("com.jalnevan.app.action.LOGIN");
        intent.putExtra("shoppingSkip", shoppingSkip);
        Utils.switchActivity(intent);
    }


}
