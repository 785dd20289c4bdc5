/*
 * Hosts the app's main screen, where a bottom radio group of five buttons switches which fragment
 * fills the fl_main_fragment container. Every tab change goes through selectTab, which checks the
 * matching button and shows the fragment. A change can come from the launching intent's "mainSkip"
 * extra, a button press or a MainTabEvent posted on EventBus. On create the activity also asks
 * SplashServer for a version check. The reply comes back as a CheckVersionEvent, and if the
 * server's version string differs from the installed one, storage permission is requested and,
 * once granted, an update dialog is shown.
 */
package com.jalnevan.app.ui.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnevan.app.R;
import com.jalnevan.app.api.business.SplashServer;
import com.jalnevan.app.api.event.CheckVersionEvent;
import com.jalnevan.app.api.event.Event;
import com.jalnevan.app.api.event.MainTabEvent;
import com.jalnevan.app.api.vo.CheckVersionVo;
import com.jalnevan.app.base.callback.PermissionsCallback;
import com.jalnevan.app.base.callback.UpdateDialogClickCallback;
import com.jalnevan.app.base.manager.PermissionsManager;
import com.jalnevan.app.base.ui.activity.BaseActivity;
import com.jalnevan.app.base.update.Update;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.goods.ui.fragment.GoodsFragment;
import com.jalnevan.app.home.ui.fragment.HomeFragment;
import com.jalnevan.app.master.ui.fragment.MasterFragment;
import com.jalnevan.app.mine.ui.fragment.MineFragment;
import com.jalnevan.app.services.Constants;
import com.jalnevan.app.shopping.ui.fragment.ShoppingFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {
    /**
     * 底部导航按钮组
     */
    private RadioGroup radioGroup;
    /**
     * 底部导航的五个按钮
     */
    private RadioButton[] radioButs = {null, null, null, null, null};

    /**
     * Dialog currently shown, kept so onDestroy can dismiss it; it stays null until a differing
     * version has been found and permission granted.
     */
    private Update update;
    /**
     * Built anew on each checkPermission call; onRequestPermissionsResult forwards system results
     * to it so its callback can fire.
     */
    private PermissionsManager permissionsManager;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration comes before the checkVersion call below, so the CheckVersionEvent reply
        // can reach mainTabEvent.
        EventBus.getDefault().register(this);
        radioGroup = (RadioGroup) findViewById(R.id.rg_main_radioGroup);
        // Must run after setContentView, because it looks the buttons up in the inflated layout.
        initRadioButtonImageSize();
        initView();
        initEvent();
        SplashServer.checkVersion(CheckVersionEvent.MAIN_ACTIVITY_CHECK);
    }

    private void initView() {
        // Defaults to the home tab when the extra is absent. A value of -1 shows HomeFragment
        // without checking any button, and any other value that matches no case in selectTab shows
        // nothing.
        int selectType = getIntent().getIntExtra("mainSkip", Constants.MainTab.MAIN_HOME_TAB);
        if (selectType != -1) {
            selectTab(selectType);
        } else {
            showFragment(HomeFragment.class);
        }
    }

    private void initEvent() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_main_delivery:
                        selectTab(Constants.MainTab.MAIN_DELIVERY_TAB);
                        break;
                    case R.id.rb_main_goods:
                        selectTab(Constants.MainTab.MAIN_GOODS_TAB);
                        break;
                    case R.id.rb_main_shopping:
                        selectTab(Constants.MainTab.MAIN_SHOPPING_TAB);
                        break;
                    case R.id.rb_main_mine:
                        selectTab(Constants.MainTab.MAIN_MINE_TAB);
                        break;
                    case R.id.rb_main_home:
                        selectTab(Constants.MainTab.MAIN_HOME_TAB);
                        break;
                }
            }
        });
    }

    /**
     * Select  tab
     */
    public void selectTab(int selectTab) {
        // Each case keeps the checked button and the visible fragment in step. When a tap fires
        // the listener, selectTab calls check on the id the group already has checked, which
        // RadioGroup ignores, so the chain stops after one round and only the fragment changes.
        switch (selectTab) {
            case Constants.MainTab.MAIN_HOME_TAB:
                radioGroup.check(R.id.rb_main_home);
                showFragment(HomeFragment.class);
                break;
            case Constants.MainTab.MAIN_DELIVERY_TAB:
                radioGroup.check(R.id.rb_main_delivery);
                showFragment(MasterFragment.class);
                break;
            case Constants.MainTab.MAIN_GOODS_TAB:
                radioGroup.check(R.id.rb_main_goods);
                showFragment(GoodsFragment.class);
                break;
            case Constants.MainTab.MAIN_SHOPPING_TAB:
                radioGroup.check(R.id.rb_main_shopping);
                showFragment(ShoppingFragment.class);
                break;
            case Constants.MainTab.MAIN_MINE_TAB:
                radioGroup.check(R.id.rb_main_mine);
                showFragment(MineFragment.class);
                break;
        }
    }

    /**
     * Every tab fragment goes into the same fl_main_fragment container through the BaseActivity
     * overload.
     */
    private Fragment showFragment(Class<? extends Fragment> fragmentClass) {
        return showFragment(fragmentClass, R.id.fl_main_fragment);
    }


    /**
     * 修改底部图标的大小
     */
    public void initRadioButtonImageSize() {
        radioButs[0] = (RadioButton) findViewById(R.id.rb_main_home);
        radioButs[1] = (RadioButton) findViewById(R.id.rb_main_delivery);
        radioButs[2] = (RadioButton) findViewById(R.id.rb_main_goods);
        radioButs[3] = (RadioButton) findViewById(R.id.rb_main_shopping);
        radioButs[4] = (RadioButton) findViewById(R.id.rb_main_mine);
        // Resizes each button's top drawable (index 1 in left, top, right, bottom order) to w60 by
        // h60 pixels. setCompoundDrawables uses these bounds as set rather than the intrinsic
        // size. Each button must have a top drawable for this to work.
        for (RadioButton radioBut : radioButs) {
            Drawable[] drawables = radioBut.getCompoundDrawables();
            drawables[1].setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.w60), getResources().getDimensionPixelOffset(R.dimen.h60));
            radioBut.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }
    }

    /**
     * One subscriber handles both event kinds, delivered on the main thread so it can change views
     * and show dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainTabEvent(Event event) {
        if (event != null) {
            // A MainTabEvent whose type is -1 is ignored; any other type goes to selectTab.
            if (event instanceof MainTabEvent && event.getType() != -1) {
                selectTab(event.getType());
            } else if (event instanceof CheckVersionEvent && event.getType() == CheckVersionEvent.MAIN_ACTIVITY_CHECK) {
                if (event.getData() != null && event.getData() instanceof CheckVersionVo) {
                    CheckVersionVo checkVersionVo = (CheckVersionVo) event.getData();
                    final String appVersion = checkVersionVo.getAppVersion();
                    final String downloadUrl = checkVersionVo.getDownloadUrl();
                    final String content = checkVersionVo.getContent();
                    final String isEnforce = checkVersionVo.getIsEnforce();
                    String versionName = getPhoneManager().getVersionName();
                    // Any difference in the version strings triggers the prompt, not only a higher
                    // version; for example, server "1.2.0" against installed "1.3.0" still
                    // prompts. A null appVersion skips it.
                    if (appVersion != null && !appVersion.equals(versionName)) {
                        checkPermission(isEnforce, downloadUrl, content);
                    }
                }
            }
        }
    }

    private void showUpdateDialog(String url, String content, boolean isForceUpdate) {
        // The dialog gets the download url, the text and the force flag, and the instance is kept
        // in update for onDestroy.
        update = new Update.Builder(this)
                .setDownloadUrl(url)
                .setAppName("幸福烘焙")
                .isForceUpdate(isForceUpdate)
                .setContent(content)
                .setCallBack(new UpdateDialogClickCallback() {
                    public void cancel() {

                    }

                    public void confirm() {

                    }
                })
                .build();
        update.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity, and dismissing the
        // dialog keeps it from staying attached to a finished window.
        EventBus.getDefault().unregister(this);
        if (update != null) {
            update.dismiss();
        }
    }

    //Double-click exit
    private final long WAIT_TIME = 2000L;
    /**
     * Time of the last back press that only showed the toast; it starts at 0, so the first press
     * never exits.
     */
    private long back_time = 0L;

    public void onBackPressed() {
        long current_time = System.currentTimeMillis();
        // For example, a press at t=10000 stores the time and shows the toast. A second press at
        // 11500 is 1500 ms later, under 2000, so the activity goes back. A press at 12500 would
        // instead toast again and reset the timer.
        if ((current_time - back_time) < WAIT_TIME) {
            super.onBackPressed();
        } else {
            back_time = current_time;
            ToastHint.longToast(R.string.press_again_exit);
        }
    }

    public void checkPermission(final String isEnforce, final String downloadUrl, final String content) {
        permissionsManager = new PermissionsManager(this, new PermissionsCallback() {
            @Override
            public void ok() {
                // An isEnforce value of "0" yields a forced update; any other value, including
                // null, gives an optional one.
                if ("0".equals(isEnforce)) {
                    showUpdateDialog(downloadUrl, content, true);
                } else {
                    showUpdateDialog(downloadUrl, content, false);
                }
            }

            @Override
            public void cancel() {

            }
        });
        // The dialog only appears after storage permission is granted; on cancel the prompt is
        // dropped without a message.
        permissionsManager.requestPermissions(PermissionsManager.PermissionsGroup.STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Null until checkPermission has run, so results arriving before then go only to the
        // superclass.
        if (permissionsManager != null) {
            permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
