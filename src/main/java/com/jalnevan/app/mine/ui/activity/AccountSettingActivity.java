/*
 * Runs an account settings screen whose five entries open profile screens, start a password
 * change, bind a WeiXin account or log out, each routed through onClick by view id. Binding first
 * asks the server through API.isBindTp whether an account is already linked. If not, it runs the
 * WeiXin login with the activity's ShareManager and sends the returned UserTpDTOModel to
 * API.bindThirdpart. Logout asks for confirmation and calls API.loginOut; on success it clears
 * stored user data, opens the main action and posts an ExitLoginEvent.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.ExitLoginEvent;
import com.jalnevan.app.api.model.UserTpDTOModel;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.response.NullDataResponse;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.frame.manager.ShareManager;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.services.manager.WeiXinLoginManager;
import com.jalnevan.app.services.widget.dialog.MessageDialog;
import com.rey.material.widget.Button;
import com.rey.material.widget.TextView;

import org.greenrobot.eventbus.EventBus;

public class AccountSettingActivity extends ToolbarActivity implements View.OnClickListener {

    private TextView information;
    private TextView personalityInformation;
    private TextView changePassword;
    private TextView relevanceWeixin;
    private Button loginOUt;

    /**
     * Created once in initView and passed to every WeiXin login; onActivityResult also forwards
     * results to it, so it must exist before any result arrives.
     */
    private ShareManager shareManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        setTitle(R.string.account_setting2);
        initView();
        initEvent();
    }

    private void initView() {
        information = (TextView) findViewById(R.id.tv_information);
        personalityInformation = (TextView) findViewById(R.id.tv_personality_information);
        changePassword = (TextView) findViewById(R.id.tv_change_password);
        relevanceWeixin = (TextView) findViewById(R.id.tv_relevance_weixin);
        loginOUt = (Button) findViewById(R.id.login_out_button);

        shareManager = new ShareManager(this);
    }

    private void initEvent() {
        information.setOnClickListener(this);
        personalityInformation.setOnClickListener(this);
        changePassword.setOnClickListener(this);
        relevanceWeixin.setOnClickListener(this);
        loginOUt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_information) {
            Utils.switchActivity(MineInformationActivity.class);
        } else if (id == R.id.tv_personality_information) {
            Utils.switchActivity(PersonalityInformationActivity.class);
        } else if (id == R.id.tv_change_password) {
            // The login screen is reached by its implicit action string, with SET_PASSWORD_TYPE in
            // the loginSkip extra.
            Intent intent = new Intent("com.jalnevan.app.action.LOGIN");
            intent.putExtra("loginSkip", Constants.LoginType.SET_PASSWORD_TYPE);
            Utils.switchActivity(intent);
        } else if (id == R.id.tv_relevance_weixin) {
            isBindTp();
        } else if (id == R.id.login_out_button) {
            showExitDialog();
        }
    }

    private void showExitDialog() {
        // Declared final so the two anonymous listeners can dismiss the same dialog they are
        // attached to.
        final MessageDialog dialog = new MessageDialog(this);
        MessageDialog.Builder builder = new MessageDialog.Builder()
                .setMessage(R.string.confirm_exit_hint)
                .setConfirmButton(R.string.confirm2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // exit only starts the asynchronous logout request, and the dialog closes
                        // at once without waiting for the server reply.
                        exit();
                        dialog.dismiss();
                    }
                })
                .setCancelButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.showDialog(builder);
        dialog.setCancelButtonColor(0xffc8c8c8);
    }

    private void exit() {
        API.loginOut(this, new ResponseListener<NullDataResponse>() {
            @Override
            public void onSuccess(NullDataResponse response) {
                // Saved data is removed only when getCurrentUser returns an object; the server
                // logout has already succeeded in either case.
                if (getCurrentUser() != null) {
                    getCurrentUser().exitLoginRemoveSaveData();
                }
                // Stored data is cleared first. Then the main screen is opened by its action
                // string, ExitLoginEvent with EXIT_LOGIN_TYPE is posted for other subscribers, and
                // a success toast is shown.
                Intent intent = new Intent("com.jalnevan.app.action.MAIN");
                Utils.switchActivity(intent);
                EventBus.getDefault().post(new ExitLoginEvent(ExitLoginEvent.EXIT_LOGIN_TYPE));
                ToastHint.longToast(R.string.login_out_success);
            }

            @Override
            public void onError(HError err) {
                // Failures go to the base listener's error handling, and nothing is cleared
                // locally, so the user stays logged in.
                super.onError(err);
            }
        });
    }

    private void isBindTp() {
        API.isBindTp(this, new ResponseListener<BooleanDataResponse>() {
            @Override
            public void onSuccess(BooleanDataResponse response) {
                // getData is a nullable Boolean. Only an explicit true counts as bound, null or
                // false goes on to binding, and the null check avoids an unboxing
                // NullPointerException.
                if (response.getData()!= null && response.getData()) {
                    ToastHint.longToast(R.string.already_bind_weixin);
                } else {
                    relevanceWeixin();
                }
            }

            @Override
            public void onError(HError err) {
                // A failed check is treated as not bound, so the binding flow still starts when
                // the status request errors.
                relevanceWeixin();
            }
        });
    }

    private void relevanceWeixin() {
        WeiXinLoginManager weiXinLoginManager = WeiXinLoginManager.getInstance();
        // The activity's shareManager is passed in; onActivityResult feeds results to that same
        // instance.
        weiXinLoginManager.weixinLogin(this, shareManager, new WeiXinLoginManager.WeiXinLoginCallback() {
            @Override
            public void onSuccess(UserTpDTOModel userTpDTOModel) {
                // The identity returned by the WeiXin login is sent to the server to link it with
                // the current account. A success toast is the only feedback, and errors go to the
                // base listener.
                API.bindThirdpart(AccountSettingActivity.this, userTpDTOModel, new ResponseListener<NullDataResponse>() {
                    @Override
                    public void onSuccess(NullDataResponse response) {
                        ToastHint.longToast(R.string.relevance_weixin_success);
                    }

                    @Override
                    public void onError(HError err) {
                        super.onError(err);
                    }
                });
            }

            @Override
            public void onFailed(String errMsg) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to shareManager after the base class has handled it.
        shareManager.onActivityResult(requestCode, resultCode, data);
    }
}
