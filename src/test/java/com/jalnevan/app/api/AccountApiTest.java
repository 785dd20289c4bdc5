/*
 * Exercises the account API calls against the Backend test server: requesting an SMS code,
 * registering, logging in with an MD5-hashed password, checking login state, recovering from an
 * expired user token, and the logged-out error path. Each test starts from setUp, which obtains
 * the Backend server, the Robolectric application and the current User. It also gives that User an
 * empty ClientInfoModel. The login helper builds the request. saveLogin copies the response
 * tokens, login flag and phone into the User, so the User holds the same state the login screen
 * leaves.
 */
package com.jalnevan.app.api;

import android.app.Application;
import android.content.Intent;

import com.jalnevan.app.Backend;
import com.jalnevan.app.api.model.LoginModel;
import com.jalnevan.app.api.model.RegisterModel;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.response.GetVerifyCodeResponse;
import com.jalnevan.app.api.response.LoginResponse;
import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.model.ClientInfoModel;
import com.jalnevan.app.base.util.Md5Utils;
import com.jalnevan.app.services.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    private Application app;
    private User user;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
        user = App.getInstance().getCurrentUser();
        // 启动页保存的设备信息,请求头 clientInfo 由它生成
        user.setClientInfoOrJson(new ClientInfoModel());
    }

    /** 登录界面登录成功后保存的内容 */
    private void saveLogin(LoginResponse response, String mobile) {
        user.storeAccessToken(response.getData().getAccessToken());
        user.storeUserToken(response.getData().getUserToken());
        user.setLogin(true);
        user.setPhone(mobile);
    }

    /**
     * Sends a password login with loginType 1. The password is MD5-hashed here, so callers pass
     * plain text. The Result holder is returned without waiting, so callers pick ok() for a
     * success or await() to inspect an error.
     */
    private Backend.Result<LoginResponse> login(String mobile, String password) {
        LoginModel loginModel = new LoginModel();
        loginModel.setLoginType(1);
        loginModel.setUserName(mobile);
        loginModel.setPassword(Md5Utils.md5(password));
        Backend.Result<LoginResponse> result = new Backend.Result<>();
        API.login(app, loginModel, result);
        return result;
    }

    @Test
    public void registerWithSmsCodeThenLogInWithPassword() {
        String mobile = "13900000009";
        Backend.Result<GetVerifyCodeResponse> code = new Backend.Result<>();
        API.getVerifyCode(app, 1, mobile, code);
        // The verify-code reply carries the code inside its message text. Stripping every
        // non-digit leaves just the code, which must be exactly 4 digits.
        String sms = code.ok().getMsg().replaceAll("\\D", "");
        assertEquals(4, sms.length());

        RegisterModel registerModel = new RegisterModel();
        registerModel.setType(1);
        registerModel.setMobile(mobile);
        // The tempToken from the code request links this registration to that SMS code. code.data
        // is already filled because ok() was called above.
        registerModel.setTempToken(code.data.getData().getTempToken());
        registerModel.setVerificationCode(sms);
        registerModel.setPassword(Md5Utils.md5("secret1"));
        Backend.Result<LoginResponse> registered = new Backend.Result<>();
        API.register(app, registerModel, registered);
        registered.ok();

        // Logs in with the password just registered and stores the tokens as the login screen
        // would, so the isLogin call below runs with that session.
        saveLogin(login(mobile, "secret1").ok(), mobile);
        assertNotNull(user.getUserToken());

        Backend.Result<BooleanDataResponse> isLogin = new Backend.Result<>();
        API.isLogin(app, isLogin);
        assertTrue(isLogin.ok().getData());
    }

    @Test
    public void wrongPasswordReachesListenerAsServerError() {
        // await() is used instead of ok() because this login must fail. The failure has to arrive
        // as an error with a code other than 0000 and a non-empty message, with no data.
        Backend.Result<LoginResponse> result = login("13800000001", "wrong-password").await();
        assertNull(result.data);
        assertNotEquals("0000", result.error.getErrorCode());
        assertTrue(result.error.getErrorMsg().length() > 0);
    }

    @Test
    public void expiredTokenLogsInAgainAndReplaysOnce() {
        saveLogin(login("13800000001", "123456").ok(), "13800000001");
        String oldToken = user.getUserToken();
        // Invalidates the user token on the server only; the client still holds oldToken.
        Backend.server().expireUserTokens("13800000001");

        Backend.Result<BooleanDataResponse> bound = new Backend.Result<>();
        API.isBindTp(app, bound);
        // The call must still succeed, the stored token must change, and the User must stay logged
        // in, so the expiry never reaches the caller.
        bound.ok();
        assertNotEquals(oldToken, user.getUserToken());
        assertTrue(user.isLogin());
    }

    @Test
    public void callNeedingLoginWhileLoggedOutOpensLogin() {
        // Clears the saved login so isBindTp goes out without a session. The result must be error
        // 201000003, and the next started activity must carry the login action.
        user.exitLoginRemoveSaveData();
        Backend.Result<BooleanDataResponse> bound = new Backend.Result<>();
        API.isBindTp(app, bound);
        assertEquals("201000003", bound.await().error.getErrorCode());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Constants.ActivityAction.LOGIN_ACTION, next.getAction());
    }
}
