/*
 * Walks LoginActivity through its flows on screen: password login, a Weixin-only account setting a
 * password, registration with an SMS code, forgot-password, and Weixin login for a bound user and
 * for a new one. setUp gets the Backend server, gives the current User an empty ClientInfoModel
 * and starts the activity. The helpers type into fields and tap, letting the form's switch
 * animation run. They also wait for toasts or the main-screen intent, and chain the mobile, code
 * and new-password steps that several flows share. Checks read the server state for sessions,
 * users and the last verify code sent.
 */
package com.jalnevan.app.login.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.model.RegisterModel;
import com.jalnevan.app.api.response.GetVerifyCodeResponse;
import com.jalnevan.app.api.response.LoginResponse;
import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.model.ClientInfoModel;
import com.jalnevan.app.base.util.Md5Utils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private Application app;
    private User user;
    private LoginActivity activity;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
        user = App.getInstance().getCurrentUser();
        user.setClientInfoOrJson(new ClientInfoModel());
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        // Platform data set through the static UMShareAPI call would carry into the next test, so
        // it is reset to null.
        UMShareAPI.setPlatformUserData(SHARE_MEDIA.WEIXIN, null);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** 点击并让表单的切换动画走完 */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        // One second of virtual time on the main looper covers the form's switch animation, so the
        // next step sees the new form.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void awaitToast(int resId) {
        String text = app.getString(resId);
        // The toast appears only after the server replies, so this polls for it instead of
        // asserting at once.
        Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void awaitMain() {
        Backend.await(() -> {
            // peek rather than get leaves the intent queued for later checks. The main action
            // shows that the flow finished and the app moved on.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && "com.jalnevan.app.action.MAIN".equals(next.getAction());
        });
        assertTrue(user.isLogin());
    }

    /** 手机号一步:输入并发送验证码,再输入收到的验证码 */
    private void mobileAndCode(String mobile) {
        // The verify code is read from server state rather than from the toast. It is typed into
        // the password field, which this step uses for the code.
        type(R.id.et_login_mobile, mobile);
        tap(R.id.iv_login_nextButton);
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("验证码"));
        // One more second lets the form switch to the code input before typing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(R.id.et_login_password, Backend.server().state().lastVerifyCode(mobile));
        tap(R.id.iv_login_nextButton);
    }

    private void newPassword(String password) {
        // The new-password step is reached once the mobile field's tag reads the set-password
        // string. The same password is typed into both fields.
        Backend.await(() -> activity.getString(R.string.setting_password).equals(
                ((TextView) activity.findViewById(R.id.tv_login_mobile_tag)).getText().toString()));
        type(R.id.et_login_mobile, password);
        type(R.id.et_login_password, password);
        tap(R.id.iv_login_nextButton);
    }

    @Test
    public void logInWithPhoneAndPassword() {
        type(R.id.et_login_mobile, "13800000001");
        // Tapping next with an empty password first gives the password_null toast. The right
        // password then logs in, and the server must hold a session for the stored user token.
        tap(R.id.iv_login_nextButton);
        awaitToast(R.string.password_null);

        type(R.id.et_login_password, "123456");
        tap(R.id.iv_login_nextButton);
        awaitToast(R.string.login_success);
        awaitMain();
        assertNotNull(Backend.server().state().session(user.getUserToken()));
    }

    /** 没有密码的微信账号:先选微信登录(手机上没有微信),再输入手机号选"设置密码" */
    @Test
    public void weixinOnlyMobileSetsAPasswordAfterAFailedWeixinTry() {
        // Typing this number alone, with no tap, raises the already-registered dialog. Cancel
        // takes the Weixin route, which fails here, as the toast check shows.
        type(R.id.et_login_mobile, "13800000002");
        Backend.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.accounts_registered),
                ((TextView) dialog.findViewById(R.id.tv_message_dialog_title)).getText().toString());
        dialog.findViewById(R.id.cancel_button).performClick();
        assertTrue(Screen.toast().startsWith("微信登录失败"));

        type(R.id.et_login_mobile, "13800000002");
        // Typing the number again must raise a new dialog, not the earlier one. Its confirm button
        // leads to the code step and then to a new password.
        Backend.await(() -> ShadowDialog.getLatestDialog() != dialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        mobileAndCode("13800000002");
        newPassword("wx2222");
        awaitToast(R.string.set_password_success);
        // Logging in with the new password shows the server accepted it.
        Screen.login("13800000002", "wx2222");
    }

    @Test
    public void registerThroughCodeAndPassword() {
        // Switches the form to registration. A wrong code, 123, must give the input_code_error
        // toast before the real code is accepted.
        tap(R.id.tv_login_register);
        type(R.id.et_login_mobile, "13900000108");
        tap(R.id.iv_login_nextButton);
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("验证码"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(R.id.et_login_password, "123");
        tap(R.id.iv_login_nextButton);
        awaitToast(R.string.input_code_error);

        type(R.id.et_login_password, Backend.server().state().lastVerifyCode("13900000108"));
        tap(R.id.iv_login_nextButton);
        newPassword("abc123");
        awaitToast(R.string.register_success);
        awaitMain();
        // Registration must leave a server user for this mobile.
        assertNotNull(Backend.server().state().userByMobile("13900000108"));
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        String mobile = "13900000109";
        // The account is first registered through the API, off screen, with old111. The screen
        // flow then replaces that password with new222.
        Backend.Result<GetVerifyCodeResponse> code = new Backend.Result<>();
        API.getVerifyCode(app, 1, mobile, code);
        RegisterModel register = new RegisterModel();
        register.setType(1);
        register.setMobile(mobile);
        register.setTempToken(code.ok().getData().getTempToken());
        register.setVerificationCode(Backend.server().state().lastVerifyCode(mobile));
        register.setPassword(Md5Utils.md5("old111"));
        Backend.Result<LoginResponse> registered = new Backend.Result<>();
        API.register(app, register, registered);
        registered.ok();

        tap(R.id.tv_login_forgetPassword);
        mobileAndCode(mobile);
        newPassword("new222");
        awaitToast(R.string.set_password_success);
        // After the password is set, the activity finishes instead of opening the main screen, and
        // the new password must then log in.
        assertTrue(activity.isFinishing());
        Screen.login(mobile, "new222");
    }

    /**
     * Builds Weixin user data keyed by unionid, deriving openid from it so each unionid has its
     * own openid.
     */
    private static Map<String, String> weixin(String unionid) {
        Map<String, String> data = new HashMap<>();
        data.put("unionid", unionid);
        data.put("openid", "open-" + unionid);
        data.put("screen_name", "微信烘焙");
        return data;
    }

    @Test
    public void weixinLoginOfBoundUser() {
        // wx-union-0002 belongs to server user 2, so Weixin login goes straight to the main screen
        // and the session must be for user id 2.
        UMShareAPI.setPlatformUserData(SHARE_MEDIA.WEIXIN, weixin("wx-union-0002"));
        tap(R.id.tv_login_weixin);
        awaitToast(R.string.login_success);
        awaitMain();
        assertEquals(2, Backend.server().state().session(user.getUserToken()).userId);
    }

    @Test
    public void weixinLoginOfNewUserBindsAMobile() {
        // An unknown unionid leads to the bind-mobile screen. After the code step, the server user
        // for that mobile must carry the unionid.
        UMShareAPI.setPlatformUserData(SHARE_MEDIA.WEIXIN, weixin("wx-union-0110"));
        tap(R.id.tv_login_weixin);
        Backend.await(() -> activity.getString(R.string.bind_mobile).equals(activity.getTitle().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mobileAndCode("13900000110");
        awaitToast(R.string.bind_mobile_success);
        awaitMain();
        assertEquals("wx-union-0110", Backend.server().state().userByMobile("13900000110").unionid);
    }
}
