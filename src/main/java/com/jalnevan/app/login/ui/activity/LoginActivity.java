/*
 * Runs a phone login screen that reuses one animated pair of input rows for four steps: password
 * login, entering a mobile to request a code, entering the code, and typing a new password twice.
 * A click on the next button branches on the state field and calls an API method. On success it
 * usually slides the inputs out and back in, and the animation end calls state() to rewrite
 * labels, hints, input types and length limits. requestType and registerModel's type are set
 * together to pick register (1) or set-password (2). isThirdParty marks the WeiXin path, where a
 * verified code binds the mobile instead of asking for a password.
 */
package com.jalnevan.app.login.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.LoginRefreshDataEvent;
import com.jalnevan.app.api.event.MainTabEvent;
import com.jalnevan.app.api.model.LoginModel;
import com.jalnevan.app.api.model.RegisterModel;
import com.jalnevan.app.api.model.UserTpDTOModel;
import com.jalnevan.app.api.response.GetVerifyCodeResponse;
import com.jalnevan.app.api.response.LoginResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.api.vo.GetVerifyCodeVo;
import com.jalnevan.app.api.vo.LoginVo;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.Logger;
import com.jalnevan.app.base.util.Md5Utils;
import com.jalnevan.app.base.util.SPUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.frame.manager.ShareManager;
import com.jalnevan.app.login.R;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.manager.WeiXinLoginManager;
import com.jalnevan.app.services.widget.dialog.MessageDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Preference key for the wall-clock time when the last 60-second code countdown started;
     * GET_CODE_STATE reads it so re-entering the code step within 60 s resumes the remaining time
     * instead of starting over.
     */
    private final static String TIME_MILLIS_KEY = "TimeMillis";
    /**
     * inputContainer is the wrapper that the slide animations move; inputContainer1 holds the
     * first row (mobile, or the new password) and inputContainer2 the second row (password, code
     * or repeated password).
     */
    private RelativeLayout inputContainer;
    private LinearLayout inputContainer1, inputContainer2;
    /**
     * Links and labels whose visibility and text are set per step by state().
     */
    private TextView inputMobileTag, inputPasswordTag, forgetPassword, register, countdown, loginTag, login, notReceiveCode;
    /**
     * Both fields change role by step: in GET_CODE_STATE passwordEditText holds the 4-digit code,
     * and in SETTING_PASSWORD_STATE mobileEditText holds the new password while passwordEditText
     * holds the repeat.
     */
    private EditText mobileEditText, passwordEditText;
    private ImageView nextButton;
    /**
     * Current step; onClick and EditTextWatcher branch on it, and only state() assigns it, so
     * during a slide animation it still holds the previous step.
     */
    private int state = Constants.LoginState.LOGIN_STATE;
    /**
     * Set while a code request is pending or the resend dialog is open, and cleared by sendCode's
     * callbacks or the dialog's cancel button, so extra taps show a hint instead of sending a
     * second request.
     */
    private boolean isSendCode = false;
    /**
     * Collects type, mobile, temp token, verification code and hashed password across the steps;
     * the same object is sent to verifyCode, register and setPassword, so a later step relies on
     * fields set by earlier ones.
     */
    private RegisterModel registerModel = new RegisterModel();
    private LoginModel loginModel = new LoginModel();
    /**
     * Mobile captured when next or resend is pressed; saveUserData stores it as the user's phone
     * and uses it as the key prefix in setLocalData.
     */
    private String userMobile;
    private User user;
    //首先定义为1，注册流程，定义为2忘记密码流程
    private int requestType = 1;
    /**
     * Set true by every state() case except GET_CODE_STATE, so a still-running TimeCount blanks
     * the countdown text on its next tick instead of writing it.
     */
    private boolean isCancelCountdown = false;
    private TimeCount timeCount;
    /**
     * True while binding a mobile after WeiXin authorization; it hides the back-to-login link and
     * makes a verified code go to setTpMobile instead of the password step.
     */
    private boolean isThirdParty = false;
    private SPUtils sp = SPUtils.getInstance();
    private RelativeLayout weixin;
    private ShareManager shareManager;
    /**
     * WeiXin user data kept from the authorization callback so setTpMobile can send it together
     * with the verified mobile.
     */
    private UserTpDTOModel userDTOModel;
    //是否是跳过购物车的登录
    private boolean isShoppingCartSkip;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login);
        isHiddenArcView(true);
        // Order matters: views must be found before initData calls state(), and watchers are
        // attached last, so the setText("") calls made by the first state() do not reach
        // EditTextWatcher.
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        inputContainer = (RelativeLayout) findViewById(R.id.ll_login_inputContainer);
        inputContainer1 = (LinearLayout) findViewById(R.id.ll_inputContainer1);
        inputContainer2 = (LinearLayout) findViewById(R.id.ll_inputContainer2);
        inputMobileTag = (TextView) findViewById(R.id.tv_login_mobile_tag);
        mobileEditText = (EditText) findViewById(R.id.et_login_mobile);
        inputPasswordTag = (TextView) findViewById(R.id.tv_login_password_tag);
        passwordEditText = (EditText) findViewById(R.id.et_login_password);
        nextButton = (ImageView) findViewById(R.id.iv_login_nextButton);
        register = (TextView) findViewById(R.id.tv_login_register);
        forgetPassword = (TextView) findViewById(R.id.tv_login_forgetPassword);
        countdown = (TextView) findViewById(R.id.tv_login_countdown);
        loginTag = (TextView) findViewById(R.id.tv_login_tag);
        login = (TextView) findViewById(R.id.tv_login);
        notReceiveCode = (TextView) findViewById(R.id.tv_not_receive_code);
        // The resend link starts disabled; TimeCount.onFinish is the only place that enables it,
        // after a countdown ends.
        notReceiveCode.setEnabled(false);
        weixin = (RelativeLayout) findViewById(R.id.tv_login_weixin);
    }

    private void initData() {
        user = getCurrentUser();
        shareManager = new ShareManager(this);
        // A loginSkip extra equal to SET_PASSWORD_TYPE opens straight at the mobile step in
        // set-password mode (type 2), with no animation. Any other value, including the -1 default
        // when the extra is absent, starts at password login.
        int skipType = getIntent().getIntExtra("loginSkip", -1);
        isShoppingCartSkip = getIntent().getBooleanExtra("shoppingSkip", false);
        if (skipType == Constants.LoginType.SET_PASSWORD_TYPE) {
            requestType = 2;
            registerModel.setType(2);
            setTitle(R.string.change_password2);
            state(Constants.LoginState.REGISTER_STATE);
        } else {
            state(Constants.LoginState.LOGIN_STATE);
        }
    }

    private void initEvent() {
        nextButton.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        login.setOnClickListener(this);
        notReceiveCode.setOnClickListener(this);
        weixin.setOnClickListener(this);
        register.setOnClickListener(this);
        // Watcher type 1 watches the second field and type 2 the first; EditTextWatcher decides
        // per step what each change does.
        passwordEditText.addTextChangedListener(new EditTextWatcher(1));
        mobileEditText.addTextChangedListener(new EditTextWatcher(2));
    }

    @Override
    public void onClick(View v) {

        // Every click from the screen arrives here and is told apart by view id. The next button's
        // meaning depends on the current step.
        int id = v.getId();
        if (id == R.id.iv_login_nextButton) {
            if (state == Constants.LoginState.LOGIN_STATE) {
                // Password login: both fields are trimmed and must be non-empty. The password is
                // MD5-hashed with Md5Utils before it is put on loginModel, so loginModel never
                // holds the typed text.
                final String mobile = mobileEditText.getText().toString().trim();
                final String password = passwordEditText.getText().toString().trim();
                if (StringUtils.isEmpty(mobile)) {
                    ToastHint.longToast(R.string.mobile_null);
                } else if (StringUtils.isEmpty(password)) {
                    ToastHint.longToast(R.string.password_null);
                } else {
                    userMobile = mobile;
                    //登录
                    loginModel.setLoginType(1);
                    loginModel.setUserName(mobile);
                    String passwordMd5 = Md5Utils.md5(password);
                    loginModel.setPassword(passwordMd5);
                    login();
                }
            } else if (state == Constants.LoginState.REGISTER_STATE) {
                final String mobile = mobileEditText.getText().toString().trim();
                if (StringUtils.isEmpty(mobile)) {
                    ToastHint.longToast(R.string.mobile_null);
                } else {
                    userMobile = mobile;
                    // isSendCode blocks a second request while one is pending. false is passed as
                    // isAgainSendCode, so a successful reply advances to the code step.
                    if (!isSendCode) {
                        isSendCode = true;
                        //发送验证码接口
                        sendCode(mobile, false);
                    } else {
                        ToastHint.longToast(R.string.send_code_hint);
                    }

                }
            } else if (state == Constants.LoginState.GET_CODE_STATE) {
                final String code = passwordEditText.getText().toString().trim();
                // After trimming, the code must be exactly 4 characters, matching the
                // LengthFilter(4) set in GET_CODE_STATE; for example "123" shows the error toast
                // and "1234" is sent for verification.
                if (StringUtils.isEmpty(code) || code.length() != 4) {
                    ToastHint.longToast(R.string.input_code_error);
                } else {
                    //验证验证码接口
                    registerModel.setVerificationCode(code);
                    verifyCode();
                }
            } else if (state == Constants.LoginState.SETTING_PASSWORD_STATE) {
                // In this step the first field holds the new password and the second the repeat.
                // Both must be non-empty and equal; a mismatch only shows a dialog and keeps the
                // step.
                final String password = mobileEditText.getText().toString().trim();
                final String password2 = passwordEditText.getText().toString().trim();
                if (StringUtils.isEmpty(password)) {
                    ToastHint.longToast(R.string.password_null);
                } else if (StringUtils.isEmpty(password2)) {
                    ToastHint.longToast(R.string.password_null);
                } else {
                    if (!password.equals(password2)) {
                        final MessageDialog dialog = new MessageDialog(LoginActivity.this);
                        dialog.showDialog(new MessageDialog.Builder()
                                .setMessage("两次输入的密码不一样。")
                                .setConfirmButton(R.string.confirm, new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }));
                    } else {
                        //调注册或者忘记密码接口
                        String passwordMd5 = Md5Utils.md5(password);
                        registerModel.setPassword(passwordMd5);
                        // requestType 2 was set by forgot password, by the set-password intent
                        // extra, or by the existPW dialog, and calls API.setPassword. Any other
                        // value registers a new account.
                        if (requestType == 2) {
                            //忘记密码
                            registerOrSetPassword(false);
                        } else {
                            //注册
                            registerOrSetPassword(true);
                        }
                    }
                }
            }
        } else if (id == R.id.tv_login_forgetPassword) {
            // Forgot password sets type 2 both locally and on registerModel, so the code request
            // and the later password call use the same type.
            requestType = 2;
            isThirdParty = false;
            registerModel.setType(2);
            setTitle(R.string.forget_password2);
            inRightToLeftAnim(Constants.LoginState.REGISTER_STATE);
        } else if (id == R.id.tv_login) {
            isThirdParty = false;
            // Returning to login slides the other way. state() then clears both fields and shows
            // the login links again.
            outLeftToRight(Constants.LoginState.LOGIN_STATE);
        } else if (id == R.id.tv_not_receive_code) {
            // Resend uses whatever is now in the first field. Confirming calls sendCode with
            // false, which replays the slide into GET_CODE_STATE: the code field is cleared, and a
            // fresh 60 s countdown starts because the link is only enabled after 60 s have passed.
            final String mobile = mobileEditText.getText().toString().trim();
            if (StringUtils.isEmpty(mobile)) {
                ToastHint.longToast(R.string.mobile_null);
            } else {
                userMobile = mobile;
                if (!isSendCode) {
                    isSendCode = true;
                    //重新发送验证码接口
                    final MessageDialog dialog = new MessageDialog(LoginActivity.this);
                    dialog.showDialog(new MessageDialog.Builder()
                            .setMessage("重新获取验证码。")
                            .setConfirmButton(R.string.confirm, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    sendCode(mobile, false);
                                    dialog.dismiss();
                                }
                            })
                            .setCancelButton(R.string.cancel, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling releases the guard so the link can open the
                                    // dialog again.
                                    isSendCode = false;
                                    dialog.dismiss();
                                }
                            }));


                } else {
                    ToastHint.longToast(R.string.send_code_hint);
                }
            }
        } else if (id == R.id.tv_login_weixin) {
            //微信授权
            isThirdParty = true;
            requestType = 1;
            registerModel.setType(1);
            weixinLogin();
        } else if (id == R.id.tv_login_register) {
            //注册
            requestType = 1;
            // Register clears the third-party flag so the back-to-login link is shown and a
            // verified code leads to the password step.
            isThirdParty = false;
            registerModel.setType(1);
            setTitle(R.string.register);
            inRightToLeftAnim(Constants.LoginState.REGISTER_STATE);
        }
    }


    /**
     * Shows the login error in a dialog. The destroyed/finishing guard keeps a late network reply
     * from opening a dialog on a closing activity, and isDestroyed needs API 17, hence the
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void showLoginDialog(String message) {
        if (!isDestroyed() && !isFinishing()) {
            final MessageDialog dialog = new MessageDialog(LoginActivity.this);
            // A null or empty message falls back to the fixed wrong-mobile-or-password text.
            if (StringUtils.isEmpty(message)) {
                dialog.showDialog(new MessageDialog.Builder()
                        .setMessage("您输入的手机号码或密码错误，\n请重新输入。")
                        .setConfirmButton(R.string.confirm, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }));
            } else {
                dialog.showDialog(new MessageDialog.Builder()
                        .setMessage(message)
                        .setConfirmButton(R.string.confirm, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }));
            }

        }

    }

    private void login() {
        // On a reply with data, tokens are saved and the screen leaves through skipActivity. A
        // reply without data does nothing, and an error shows the server message or the default
        // text.
        API.login(this, loginModel, new ResponseListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                if (response != null && response.getData() != null) {
                    LoginVo data = response.getData();
                    saveUserData(data);
                    ToastHint.longToast(R.string.login_success);
                    skipActivity();
                }
            }

            @Override
            public void onError(HError error) {
                if (StringUtils.isNotEmpty(error.getErrorMsg())) {
                    showLoginDialog(error.getErrorMsg());
                } else {
                    showLoginDialog(null);
                }
            }
        });
    }

    /**
     * Requests a code for requestType. On success it stores the mobile and temp token on
     * registerModel, which verifyCode needs later. It advances to the code step only when
     * isAgainSendCode is false; every call in this class passes false.
     */
    private void sendCode(final String mobile, final boolean isAgainSendCode) {
        API.getVerifyCode(this, requestType, mobile, new ResponseListener<GetVerifyCodeResponse>() {
            @Override
            public void onSuccess(GetVerifyCodeResponse response) {
                // Cleared first, so both the data and no-data outcomes allow a new request.
                isSendCode = false;
                if (response != null && response.getData() != null) {
                    GetVerifyCodeVo data = response.getData();
                    String tempToken = data.getTempToken();
                    String msg = response.getMsg();
                    // The mobile saved here is the one verifyCode and setTpMobile use later, even
                    // if the field is edited afterwards.
                    registerModel.setMobile(mobile);
                    registerModel.setTempToken(tempToken);
                    if (StringUtils.isNotEmpty(msg)) {
                        ToastHint.longToast(msg);
                    }
                    if (!isAgainSendCode) {
                        inRightToLeftAnim(Constants.LoginState.GET_CODE_STATE);
                    }

                } else {
                    ToastHint.longToast(R.string.send_code_error);
                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
                // Cleared after the base listener's handling so a failed request does not leave
                // the next button stuck on the hint.
                isSendCode = false;
            }
        });
    }

    private void verifyCode() {
        // Sends registerModel with the code and temp token. On success the WeiXin path binds the
        // mobile right away, and the plain path moves to the password step; errors are left to the
        // base listener.
        API.verifyCode(this, registerModel, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                if (isThirdParty) {
                    setTpMobile(registerModel.getMobile());
                } else {
                    inRightToLeftAnim(Constants.LoginState.SETTING_PASSWORD_STATE);
                }

            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }

    /**
     * isRegister picks between the register call and the set-password call; both send the same
     * registerModel, and their error handlers show a failure toast before the base handling.
     */
    private void registerOrSetPassword(final boolean isRegister) {
        if (isRegister) {
            API.register(this, registerModel, new ResponseListener<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse response) {
                    if (response != null && response.getData() != null) {
                        LoginVo data = response.getData();
                        saveUserData(data);
                        ToastHint.longToast(R.string.register_success);
                        skipActivity();
                    } else {
                        ToastHint.longToast(R.string.register_error);
                    }
                }

                @Override
                public void onError(HError error) {
                    ToastHint.longToast(R.string.register_error);
                    super.onError(error);
                }
            });
        } else {
            API.setPassword(this, registerModel, new ResponseListener<LoginResponse>() {
                @Override
                public void onSuccess(LoginResponse response) {
                    // Set-password does not go through skipActivity: it saves tokens, posts the
                    // refresh event and just finishes, so the main screen is never launched from
                    // here.
                    if (response != null && response.getData() != null) {
                        LoginVo data = response.getData();
                        saveUserData(data);
                        ToastHint.longToast(R.string.set_password_success);
                        EventBus.getDefault().post(new LoginRefreshDataEvent(LoginRefreshDataEvent.AUTO_REFRESH_DATA));
                        finish();
                    }

                }

                @Override
                public void onError(HError error) {
                    ToastHint.longToast(R.string.set_password_error);
                    super.onError(error);
                }
            });
        }
    }

    /**
     * The refresh event is always posted first. A shopping-cart entry just finishes back to the
     * caller; otherwise the main screen is started by its action string, and a MainTabEvent
     * selects the home tab before this screen finishes.
     */
    private void skipActivity() {
        EventBus.getDefault().post(new LoginRefreshDataEvent(LoginRefreshDataEvent.AUTO_REFRESH_DATA));
        if (isShoppingCartSkip) {
            finish();
        } else {
            Intent intent = new Intent("com.jalnevan.app.action.MAIN");
            Utils.switchActivity(intent);
            EventBus.getDefault().post(new MainTabEvent(Constants.MainTab.MAIN_HOME_TAB));
            finish();
        }
    }

    /**
     * Stores both tokens, the login flag and userMobile on the current User. userMobile is only
     * set when next or resend is pressed, so a direct WeiXin login may leave it unset;
     * setLocalData runs only when it is non-empty.
     */
    private void saveUserData(LoginVo data) {
        String accessToken = data.getAccessToken();
        String userToken = data.getUserToken();
        user.storeAccessToken(accessToken);
        user.storeUserToken(userToken);
        user.setLogin(true);
        user.setPhone(userMobile);
        if (StringUtils.isNotEmpty(userMobile)) {
            setLocalData(userMobile);
        }
    }


    /**
     * The only writer of the state field. Each known case sets visibility for the links, the rows
     * and the next button, moves the next button with a top margin (h250 with two rows, h94 with
     * one), and sets labels, hints, input types and length filters. An unknown value changes
     * nothing.
     */
    private void state(int states) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nextButton.getLayoutParams();
        switch (states) {
            case Constants.LoginState.LOGIN_STATE:
                state = Constants.LoginState.LOGIN_STATE;
                setTitle(R.string.login);
                register.setVisibility(View.VISIBLE);
                forgetPassword.setVisibility(View.VISIBLE);
                loginTag.setVisibility(View.VISIBLE);
                login.setVisibility(View.GONE);
                weixin.setVisibility(View.VISIBLE);
                notReceiveCode.setVisibility(View.GONE);
                forgetPassword.setText(R.string.forget_password);
                countdown.setText("");
                // Silences any running TimeCount, since the countdown only belongs to the code
                // step.
                isCancelCountdown = true;
                inputContainer1.setVisibility(View.VISIBLE);
                inputContainer2.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.h250), 0, 0);
                nextButton.setLayoutParams(layoutParams);
                inputMobileTag.setText(R.string.mobile);
                inputMobileTag.setTextColor(0xffb2b2b2);
                mobileEditText.setText("");
                mobileEditText.setTextColor(0xff544014);
                mobileEditText.setHint(R.string.please_input_mobile);
                mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                // Mobile input is capped at 11 characters, the length at which the watchers act.
                mobileEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                inputPasswordTag.setText(R.string.password);
                inputPasswordTag.setTextColor(0xffb2b2b2);
                passwordEditText.setText("");
                passwordEditText.setTextColor(0xff544014);
                passwordEditText.setHint(R.string.please_input_password);
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                break;
            case Constants.LoginState.REGISTER_STATE:
                state = Constants.LoginState.REGISTER_STATE;
                register.setVisibility(View.GONE);
                forgetPassword.setVisibility(View.GONE);
                loginTag.setVisibility(View.GONE);
                if (isThirdParty) {
                    login.setVisibility(View.GONE);
                } else {
                    login.setVisibility(View.VISIBLE);
                }
                weixin.setVisibility(View.GONE);
                notReceiveCode.setVisibility(View.GONE);
                countdown.setText("");
                isCancelCountdown = true;
                inputContainer1.setVisibility(View.VISIBLE);
                // Only the mobile row is shown, and the next button stays hidden until the watcher
                // sees 11 characters.
                inputContainer2.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.h94), 0, 0);
                nextButton.setLayoutParams(layoutParams);
                inputMobileTag.setText(R.string.mobile);
                inputMobileTag.setTextColor(0xffb2b2b2);
                mobileEditText.setText("");
                mobileEditText.setTextColor(0xff544014);
                mobileEditText.setHint(R.string.please_input_mobile);
                mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                mobileEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case Constants.LoginState.GET_CODE_STATE:
                state = Constants.LoginState.GET_CODE_STATE;
                register.setVisibility(View.GONE);
                // Enables the countdown display and disables resend until the new timer finishes.
                isCancelCountdown = false;
                notReceiveCode.setEnabled(false);
                long outMillis = sp.getLong(TIME_MILLIS_KEY, -1);
                long currentTimeMillis = System.currentTimeMillis();
                // Any earlier timer is cancelled first so two timers never write the same
                // countdown view.
                if (timeCount != null) {
                    timeCount.cancel();
                }
                // Resume example: start saved at T, now T+20 000 ms, so 60 000 − 20 000 = 40 000
                // ms remain and the display starts near (40s). With no saved time (-1) or 60 s or
                // more elapsed, a full 60 000 ms timer starts and now is saved.
                if (outMillis != -1 && currentTimeMillis - outMillis < 60 * 1000) {
                    long millis = 60 * 1000 - (currentTimeMillis - outMillis);
                    timeCount = new TimeCount(this, millis, 1000, true);
                    timeCount.start();
                } else {
                    timeCount = new TimeCount(this, 60 * 1000, 1000, true);
                    timeCount.start();
                    sp.put(TIME_MILLIS_KEY, currentTimeMillis);
                }
                forgetPassword.setVisibility(View.GONE);
                loginTag.setVisibility(View.GONE);
                if (isThirdParty) {
                    login.setVisibility(View.GONE);
                } else {
                    login.setVisibility(View.VISIBLE);
                }
                weixin.setVisibility(View.GONE);
                notReceiveCode.setVisibility(View.VISIBLE);
                inputContainer1.setVisibility(View.VISIBLE);
                inputContainer2.setVisibility(View.VISIBLE);
                // The next button stays hidden until the watcher sees at least one code digit.
                nextButton.setVisibility(View.GONE);
                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.h250), 0, 0);
                nextButton.setLayoutParams(layoutParams);
                inputMobileTag.setText(R.string.mobile);
                inputMobileTag.setTextColor(0xffb2b2b2);
                // The mobile field is not cleared here, so it keeps the number typed in the
                // previous step, shown grey.
                mobileEditText.setTextColor(0xffb2b2b2);
                mobileEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                mobileEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                inputPasswordTag.setText(R.string.identifying_code);
                inputPasswordTag.setTextColor(0xff544014);
                passwordEditText.setHint(R.string.please_code);
                passwordEditText.setText("");
                passwordEditText.setTextColor(0xff9cdbc0);
                passwordEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                // The code field takes digits only, at most 4, matching the length check in
                // onClick.
                passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                break;
            case Constants.LoginState.SETTING_PASSWORD_STATE:
                state = Constants.LoginState.SETTING_PASSWORD_STATE;
                register.setVisibility(View.GONE);
                forgetPassword.setVisibility(View.GONE);
                loginTag.setVisibility(View.GONE);
                if (isThirdParty) {
                    login.setVisibility(View.GONE);
                } else {
                    login.setVisibility(View.VISIBLE);
                }
                weixin.setVisibility(View.GONE);
                notReceiveCode.setVisibility(View.GONE);
                inputContainer1.setVisibility(View.VISIBLE);
                inputContainer2.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                countdown.setText("");
                isCancelCountdown = true;
                layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.h250), 0, 0);
                nextButton.setLayoutParams(layoutParams);
                // The first row becomes the new-password field, so onClick reads the password from
                // mobileEditText in this step.
                inputMobileTag.setText(R.string.setting_password);
                inputMobileTag.setTextColor(0xffb2b2b2);
                mobileEditText.setText("");
                mobileEditText.setTextColor(0xff544014);
                mobileEditText.setHint(R.string.please_input_password);
                mobileEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mobileEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                inputPasswordTag.setText(R.string.repeat_password);
                inputPasswordTag.setTextColor(0xffb2b2b2);
                passwordEditText.setText("");
                passwordEditText.setTextColor(0xff544014);
                passwordEditText.setHint(R.string.please_input_password2);
                passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
                setTitle(R.string.setting_password2);
                break;
        }
    }

    /**
     * Plays the in_from_right animation on the container. Only at its end does it apply the new
     * state with the container hidden, then slide back in. Until then the state field keeps the
     * old step, so clicks during the animation act on the old step.
     */
    private void inRightToLeftAnim(final int state) {
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
        inputContainer.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                state(state);
                // Hidden so the rewritten rows are not seen before the entry animation, which
                // makes the container visible again when it starts.
                inputContainer.setVisibility(View.GONE);
                inLeftToRightAnim();

            }
        });


    }

    private void inLeftToRightAnim() {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
        inputContainer.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                inputContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }


    /**
     * Same as inRightToLeftAnim with the out_from_right and out_from_left animations, used when
     * going back to password login.
     */
    private void outLeftToRight(final int state) {

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.out_from_right);
        inputContainer.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LoginActivity.this.state(state);
                LoginActivity.this.inputContainer.setVisibility(View.GONE);
                outRightToLeft();
            }
        });
    }

    private void outRightToLeft() {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.out_from_left);
        inputContainer.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                inputContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }


    /**
     * Binds the verified mobile to the WeiXin account, using the model kept by weixinLogin. A
     * reply with data logs in and leaves like a normal login.
     */
    public void setTpMobile(final String tpMobile) {
        API.setTpMobile(this, tpMobile, userDTOModel, new ResponseListener<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                if (response.getData() != null) {
                    LoginVo loginVo = response.getData();
                    saveUserData(loginVo);
                    ToastHint.longToast(R.string.bind_mobile_success);
                    skipActivity();

                }
            }

            @Override
            public void onError(HError error) {
                super.onError(error);
            }
        });
    }


    /**
     * Reads a JSON string set stored under "deviceCode" and writes a true flag under the key
     * mobile+entry for each entry; for mobile M and entries A, B the keys are "MA" and "MB". The
     * source key is then removed so the set is only used once; a null or empty set writes nothing.
     */
    public void setLocalData(String mobile) {
        String mapJson = sp.getString("deviceCode", "");
        Gson gson = new Gson();
        Set<String> localSet = gson.fromJson(mapJson, new TypeToken<Set<String>>() {
        }.getType());
        if (localSet != null && localSet.size() > 0) {
            for (String str : localSet) {
                sp.put(mobile + str, true);
            }
        }
        sp.remove("deviceCode");
    }

    /**
     * 微信登陆
     */
    private void weixinLogin() {
        // Runs WeiXin authorization through the manager with this screen's ShareManager. On
        // success the returned model is kept and sent to thirdpartLogin; a logged-in reply leaves
        // the screen, and authorization failure does nothing.
        WeiXinLoginManager weiXinLoginManager = WeiXinLoginManager.getInstance();
        weiXinLoginManager.weixinLogin(this, shareManager, new WeiXinLoginManager.WeiXinLoginCallback() {
            @Override
            public void onSuccess(UserTpDTOModel userTpDTOModel) {
                LoginActivity.this.userDTOModel = userTpDTOModel;
                API.thirdpartLogin(LoginActivity.this, userTpDTOModel, new ResponseListener<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        if (response.getData() != null) {
                            LoginVo loginVo = response.getData();
                            saveUserData(loginVo);
                            ToastHint.longToast(R.string.login_success);
                            skipActivity();
                        }
                    }

                    @Override
                    public void onError(HError error) {
                        super.onError(error);
                        // Only this server error code starts the bind-mobile flow: it marks the
                        // WeiXin path, uses the register type and slides to the mobile step. Other
                        // errors end after the base handling.
                        if ("50300056".equals(error.getErrorCode())) {
                            //微信登陆 去绑定手机号码
                            Logger.d("requestAPI", "去绑定手机号码");
                            isThirdParty = true;
                            setTitle(R.string.bind_mobile);
                            requestType = 1;
                            registerModel.setType(1);
                            inRightToLeftAnim(Constants.LoginState.REGISTER_STATE);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * 查看账号是否注册
     */
    private void existPW(CharSequence s) {
        // Called from the login watcher once the mobile reaches 11 characters. Only this server
        // error code opens the choice dialog with the server's message; other errors go to the
        // base handling.
        API.existPW(this, s.toString(), new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                //获取成功，什么也不做
            }

            @Override
            public void onError(HError error) {
                if ("50300059".equals(error.getErrorCode())) {
                    //显示设置密码或微信登陆的选择对话框
                    showWeiXinLoginDialog(error.getErrorMsg());
                } else {
                    super.onError(error);
                }
            }
        });
    }

    /**
     * Uses the same destroyed/finishing guard as showLoginDialog. Confirm switches to set-password
     * (type 2); cancel starts WeiXin login instead.
     */
    private void showWeiXinLoginDialog(String message) {
        if(!isDestroyed() && !isFinishing()){
            final MessageDialog dialog = new MessageDialog(LoginActivity.this);
            dialog.showDialog(new MessageDialog.Builder()
                    .setTitle(R.string.accounts_registered)
                    .setMessage(message)
                    .setConfirmButton(R.string.setting_password, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestType = 2;
                            isThirdParty = false;
                            registerModel.setType(2);
                            setTitle(R.string.setting_password2);
                            // Switches without animation; state() clears the mobile field, so the
                            // user types the number again before requesting a code.
                            state(Constants.LoginState.REGISTER_STATE);
                            dialog.dismiss();
                        }
                    })
                    .setCancelButton(R.string.weixin_login, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isThirdParty = true;
                            weixinLogin();
                            dialog.dismiss();
                        }
                    }));
        }
    }


    /**
     * type 1 is attached to passwordEditText and type 2 to mobileEditText. Each reacts in
     * onTextChanged according to the current step, including changes made by state()'s own
     * setText("") calls after initEvent.
     */
    private class EditTextWatcher implements TextWatcher {
        private int type;

        private EditTextWatcher(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (type == 1) {
                if (state == Constants.LoginState.GET_CODE_STATE) {
                    // In the code step the next button appears after the first digit; the exact
                    // 4-digit check waits for the click.
                    if (s.length() > 0) {
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        nextButton.setVisibility(View.GONE);
                    }
                }
            } else if (type == 2) {
                if (state == Constants.LoginState.LOGIN_STATE) {
                    // Every change that leaves 11 or more characters calls existPW. With the
                    // 11-character filter, retyping the last digit, for example, sends another
                    // check.
                    if (s != null && s.length() >= 11) {
                        //查看账号是否注册
                        existPW(s);
                    }
                } else if (state == Constants.LoginState.REGISTER_STATE) {
                    // In the mobile step the next button is shown only while 11 characters are
                    // present, so shorter input cannot request a code.
                    if (s != null && s.length() >= 11) {
                        nextButton.setVisibility(View.VISIBLE);
                    } else {
                        nextButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Ticks every 1000 ms and shows the seconds left. Once silenced by isCancelCountdown or a
     * closing activity, it clears isShowCountdown and stays silent for the rest of its run.
     * onFinish still clears the text and enables resend.
     */
    private class TimeCount extends CountDownTimer {
        private Activity activity;
        private boolean isShowCountdown;

        private TimeCount(Activity activity, long millisInFuture, long countDownInterval, boolean isShowCountdown) {
            super(millisInFuture, countDownInterval);
            this.activity = activity;
            this.isShowCountdown = isShowCountdown;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void onTick(long millisUntilFinished) {

            if (isCancelCountdown || activity.isDestroyed() || activity.isFinishing()) {
                countdown.setText("");
                isShowCountdown = false;
            } else {
                if (isShowCountdown) {
                    // Integer division drops the remainder: 45 300 ms left shows "(45s)".
                    countdown.setText("(" + millisUntilFinished / 1000 + "s)");
                }
            }
        }

        @Override
        public void onFinish() {
            countdown.setText("");
            // Runs even after the display was silenced, so the link is enabled whenever a started
            // timer runs to its end.
            notReceiveCode.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it no longer touches this screen's views after destroy.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to the ShareManager that weixinLogin hands to the WeiXin
        // login manager.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }
}
