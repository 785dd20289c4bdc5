/*
 * Runs the app under Robolectric and walks it from the manifest's launcher entry to MainActivity,
 * printing each screen's texts along the way. start first starts the shared backend through
 * Backend.server, opens the launcher activity, and answers any pending permission request. It then
 * repeatedly waits for the next started activity, opens it and taps any skip view it shows. open
 * resolves an Intent to an activity class and drives it to the resumed state, while show prints
 * the class, the selected main tab and the visible fragments, then lays out the window and lists
 * its nonblank texts through Screen.
 */
package com.jalnevan.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnevan.app.base.App;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * 启动 App:后端替身在同一进程的回环端口上运行,Robolectric 充当手机。
 * 从清单的 MAIN/LAUNCHER 入口打开启动页,像用户一样允许"电话"权限、首次启动时在个性化页点"跳过",
 * 跟随 App 打开的界面,打印每个界面显示的内容,到达 MainActivity 后结束。
 * 命令: mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Calling server first also sets the app.baseUrl property before any screen is opened.
        System.out.println("backend stand-in: " + Backend.server().baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Activity activity = open(app, intent);

        // 用户在权限对话框中点"允许"
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            // Without this clear, the loop below would take the dialog's intent as the next
            // screen.
            shadowOf(app).clearNextStartedActivities(); // 系统的权限对话框
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            // The result carries one PERMISSION_GRANTED entry, which matches a single requested
            // permission.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        while (!(activity instanceof MainActivity)) {
            // Backend.await fails the test on timeout if no activity starts, so the loop cannot
            // spin forever.
            Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            activity = open(app, shadowOf(app).getNextStartedActivity());
            View skip = activity.findViewById(R.id.tv_skip);
            if (skip != null) {
                System.out.println("tap: " + ((android.widget.TextView) skip).getText());
                skip.performClick();
            }
        }
        // 等首页内容加载后再打印
        RecyclerView feed = ((RefreshLoadRecyclerView) activity.findViewById(R.id.refresh_recyclerView)).getRefreshLoadRecyclerView();
        // The home screen is only printed once the feed shows more than one item, not merely once
        // an adapter exists.
        Backend.await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 1);
        show(activity);
    }

    /** 按 Intent 找到清单中的界面并打开它 */
    private static Activity open(Application app, Intent intent) throws Exception {
        // The package is set on a copy of the intent, so only this app's activities match.
        // found.get(0) needs at least one match whenever the intent names no component.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(new Intent(intent).setPackage(app.getPackageName()), 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // setup drives the activity through create, start and resume until it is visible, so its
        // views exist when show reads them.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        show(activity);
        return activity;
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        RadioGroup tabs = activity.findViewById(R.id.rg_main_radioGroup);
        if (tabs != null) {
            // Reading the checked button requires one tab to be checked, and the cast below
            // requires the host to be a FragmentActivity.
            RadioButton tab = activity.findViewById(tabs.getCheckedRadioButtonId());
            System.out.println("tab: " + tab.getText());
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) System.out.println("fragment: " + f.getClass().getSimpleName());
            }
        }
        View root = activity.getWindow().getDecorView();
        // Layout runs first so that lists bind their rows before the texts are collected.
        Screen.layout(root);
        for (String text : Screen.texts(root)) {
            if (!text.trim().isEmpty()) System.out.println("  " + text);
        }
    }
}
