/*
 * Shows the settings screen's three text entries and sends each tap to another screen. onCreate
 * sets the layout before initView looks up the views and initEvent registers this activity as
 * their shared click listener. The account entry checks the current user first, and a signed-out
 * user goes to login through an implicit action instead.
 */
package com.jalnevan.app.mine.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalnevan.app.base.User;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.mine.R;

/**
 * 设置:账户设置(未登录时去登录)、联系客服、关于我们
 */
public class SettingActivity extends ToolbarActivity implements View.OnClickListener {

    private TextView accountSetting;
    private TextView contactService;
    private TextView aboutUs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(R.string.setting);
        initView();
        // initView must run before initEvent, because initEvent calls setOnClickListener on the
        // fields that initView fills.
        initEvent();
    }

    private void initView() {
        accountSetting = (TextView) findViewById(R.id.tv_account_setting);
        contactService = (TextView) findViewById(R.id.tv_contact_service);
        aboutUs = (TextView) findViewById(R.id.tv_about_us);
    }

    private void initEvent() {
        accountSetting.setOnClickListener(this);
        contactService.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_account_setting) {
            User user = getCurrentUser();
            // A null user and a user who is not logged in are treated alike: both go to the login
            // action.
            if (user != null && user.isLogin()) {
                Utils.switchActivity(AccountSettingActivity.class);
            } else {
                Utils.switchActivity(new Intent("com.jalnevan.app.action.LOGIN"));
            }
        } else if (id == R.id.tv_contact_service) {
            Utils.switchActivity(ContactServiceActivity.class);
        } else if (id == R.id.tv_about_us) {
            Utils.switchActivity(AboutUsActivity.class);
        }
    }
}
