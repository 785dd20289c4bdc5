/*
 * Shows the startup screen after first requesting the phone permission group; if the user refuses,
 * the activity just finishes. Once the permission is granted, it shows a stored promotional image
 * if one is scheduled for now, saves device details on the current user, calls SplashServer for
 * splash data and starts a three-second wait. The image schedule is read from values stored under
 * SplashServer's key names before getSplashImage is called, so this launch shows what was stored
 * earlier. After the wait, a first-time user goes to the personal information screen and everyone
 * else to MainActivity.
 */
package com.jalnevan.app.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.jalnevan.app.R;
import com.jalnevan.app.api.business.SplashServer;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.callback.PermissionsCallback;
import com.jalnevan.app.base.manager.PermissionsManager;
import com.jalnevan.app.base.manager.PhoneManager;
import com.jalnevan.app.base.model.ClientInfoModel;
import com.jalnevan.app.base.ui.activity.BaseActivity;
import com.jalnevan.app.base.util.SPUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.greenrobot.eventbus.EventBus;

public class SplashActivity extends BaseActivity {
    private PermissionsManager permissionsManager;
    private ImageView mImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        checkPermission();
    }

    private void initView() {
        mImage = (ImageView) findViewById(R.id.iv_splash_image);
        SPUtils spUtils = SPUtils.getInstance();
        // Missing times default to "0", which makes current >= endTime true, so the stored entries
        // are cleared and the image is hidden.
        String startStr = spUtils.getString(SplashServer.SPLASH_START_TIME, "0");
        String endStr = spUtils.getString(SplashServer.SPLASH_END_TIME, "0");
        String imagePath = spUtils.getString(SplashServer.SPLASH_IMAGE, "");
        try {
            long current = System.currentTimeMillis();
            Long startTime = Long.valueOf(startStr);
            Long endTime = Long.valueOf(endStr);
            // Once the end time has passed, all three keys are removed so a stale image is not
            // tried again; for example, endTime 1000 with current 2000 takes this branch.
            if (current >= endTime) {
                spUtils.remove(SplashServer.SPLASH_END_TIME);
                spUtils.remove(SplashServer.SPLASH_START_TIME);
                spUtils.remove(SplashServer.SPLASH_IMAGE);
                mImage.setVisibility(View.GONE);
            } else {
                // The image shows only between startTime and endTime inclusive, with both times
                // non-zero and a non-empty path. Before the start time it stays hidden, but the
                // keys are kept for a later launch.
                if (startTime != 0 && endTime != 0 &&
                        current >= startTime && current <= endTime && StringUtils.isNotEmpty(imagePath)) {
                    // Loads with the context from Utils.getContext into a custom target, which
                    // sets the drawable on mImage itself and hides the view if loading fails.
                    Glide.with(Utils.getContext())
                            .load(imagePath)
                            .centerCrop()
                            .crossFade()
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onLoadStarted(Drawable placeholder) {
                                    super.onLoadStarted(placeholder);
                                }

                                @Override
                                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    mImage.setVisibility(View.GONE);
                                }

                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    mImage.setImageDrawable(resource);
                                    mImage.setVisibility(View.VISIBLE);
                                }
                            });
                } else {
                    mImage.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // A non-numeric stored time makes Long.valueOf throw NumberFormatException, which
            // lands here and hides the image.
            e.printStackTrace();
            mImage.setVisibility(View.GONE);
        }
    }

    private void loadSplashImage() {
        SplashServer.getSplashImage();
    }

    private void initClientInfo() {
        PhoneManager phoneManager = getPhoneManager();
        if (phoneManager != null) {
            // Fills the model from PhoneManager. tradename and appsystem both take
            // getClientSystem, and phonetype is formatted from phone_type_info with the model and
            // manufacturer.
            ClientInfoModel clientInfoModel = new ClientInfoModel();
            clientInfoModel.setAppsystem(phoneManager.getClientSystem());
            clientInfoModel.setAppversion(phoneManager.getVersionName());
            clientInfoModel.setAppsystemversion(phoneManager.getRelease());
            clientInfoModel.setDevicecode(phoneManager.getDeviceCode());
            clientInfoModel.setTradename(phoneManager.getClientSystem());
            clientInfoModel.setNettype(phoneManager.getNetworkType());
            clientInfoModel.setClientip(phoneManager.getLocalIpAddress());
            clientInfoModel.setPhonetype(getString(R.string.phone_type_info, phoneManager.getModel(), PhoneManager.getManufacturer()));
            User user = getCurrentUser();
            // The model is stored only when a current user exists; otherwise it is dropped.
            if (user != null) {
                user.setClientInfoOrJson(clientInfoModel);
            }
        }
    }

    private void autoSkip() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sleeps on a worker thread so the splash screen stays responsive during the three
                // seconds.
                SystemClock.sleep(3000);
                // If the activity is finishing or destroyed by the end of the wait, no screen is
                // opened.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                User user = getCurrentUser();
                // The first-in-app flag is cleared before switching, so the personal information
                // screen with "informationSkip" "1" opens only once; later launches go to
                // MainActivity.
                if (user != null && user.getFirstInApp()) {
                    user.storeIsFirstInApp(false);
                    Intent intent = new Intent("com.jalnevan.app.action.PERSONALITY_INFORMATION");
                    intent.putExtra("informationSkip", "1");
                    Utils.switchActivity(intent);
                } else {
                    Utils.switchActivity(MainActivity.class);
                }
                // Finishing the splash means pressing back on the next screen does not return
                // here.
                finish();
            }
        }).start();
    }

    public void checkPermission() {
        permissionsManager = new PermissionsManager(this, new PermissionsCallback() {
            @Override
            public void ok() {
                // Order matters: initView reads the stored schedule before loadSplashImage asks
                // for new data, and autoSkip starts the timer last.
                initView();
                initClientInfo();
                loadSplashImage();
                autoSkip();
            }

            @Override
            public void cancel() {
                // Refusing the phone permission closes the splash without opening another screen.
                finish();
            }
        });
        permissionsManager.requestPermissions(PermissionsManager.PermissionsGroup.PHONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionsManager != null) {
            // Forwards the system result so the PermissionsManager callback, ok or cancel, can
            // fire.
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
