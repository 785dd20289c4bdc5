/*
 * Base for activities that records each instance in a shared static list when it is created and
 * removes it when it is destroyed, so activities joined under a common tag can later be finished
 * together. It also switches fragments inside a container by hiding and showing cached instances
 * keyed by class name. It creates one PhoneManager per activity on first use. It toggles a
 * transparent status bar and remembers the original color so it can be restored. The current User
 * comes from the App singleton.
 */
package com.jalnevan.app.base.ui.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.manager.PhoneManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类:Activity 栈(可按标签关闭)、Fragment 切换、用户与手机信息、状态栏
 */
public class BaseActivity extends AppCompatActivity {
    /** 存活的 Activity 及其标签 */
    private static final List<StackEntry> STACK = new ArrayList<>();

    /**
     * Created on the first getPhoneManager call and then kept for the life of this activity.
     */
    private PhoneManager phoneManager;
    /** 修改前的状态栏颜色 */
    private Integer statusBarColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the overridable addToStack(), so a subclass can override it to call
        // addToStack(tag) and join a tagged group from creation.
        addToStack();
    }

    @Override
    protected void onDestroy() {
        // Scans backwards so that removing by index does not skip the element that shifts down;
        // every entry for this activity is dropped.
        synchronized (STACK) {
            for (int i = STACK.size() - 1; i >= 0; i--) {
                if (STACK.get(i).activity == this) {
                    STACK.remove(i);
                }
            }
        }
        super.onDestroy();
    }

    /**
     * 加入 Activity 栈(无标签),子类可重写为 addToStack(tag)
     */
    public void addToStack() {
        addToStack(null);
    }

    /**
     * 以标签加入 Activity 栈,之后可用 finishByTag(tag) 一起关闭
     */
    public void addToStack(String tag) {
        // If this activity is already listed, only its tag is replaced, so this method never adds
        // an activity twice.
        synchronized (STACK) {
            for (StackEntry entry : STACK) {
                if (entry.activity == this) {
                    entry.tag = tag;
                    return;
                }
            }
            STACK.add(new StackEntry(this, tag));
        }
    }

    /**
     * 关闭所有以 tag 加入栈的 Activity(包括自己)
     */
    public void finishByTag(String tag) {
        // Targets are collected under the lock and finished after it is released, which keeps
        // finish() calls out of the locked iteration over the shared list.
        List<Activity> targets = new ArrayList<>();
        synchronized (STACK) {
            for (StackEntry entry : STACK) {
                // A null tag matches nothing, so untagged activities are never closed here; for
                // example, finishByTag("pay") closes only entries added with "pay".
                if (tag != null && tag.equals(entry.tag)) {
                    targets.add(entry.activity);
                }
            }
        }
        for (Activity activity : targets) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 在容器中显示 Fragment(空 Bundle 作参数)
     */
    public Fragment showFragment(Class<? extends Fragment> cls, int containerViewId) {
        return showFragment(cls, containerViewId, null);
    }

    /**
     * 在容器中显示 Fragment:已添加过则复用同一实例,同容器中的其他 Fragment 隐藏(hide/show,不 replace)
     *
     * @param args 首次创建时的参数,为空时使用空 Bundle
     */
    public Fragment showFragment(Class<? extends Fragment> cls, int containerViewId, Bundle args) {
        FragmentManager fm = getSupportFragmentManager();
        // The class name is the fragment tag, so this method keeps at most one instance of each
        // Fragment class per FragmentManager.
        String tag = cls.getName();
        Fragment fragment = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (fragment == null) {
            try {
                // newInstance needs a public no-argument constructor; any failure is rethrown as
                // IllegalArgumentException naming the class.
                fragment = cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("can not instantiate " + tag, e);
            }
            // Arguments are set only on first creation; when an existing instance is reused, the
            // args passed in are ignored.
            fragment.setArguments(args != null ? args : new Bundle());
            ft.add(containerViewId, fragment, tag);
        }
        // Hides every other visible fragment in the same container so only the target shows;
        // fragments in other containers are left alone.
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                // The f != fragment check keeps the target from being hidden in the same
                // transaction that shows it.
                if (f != null && f != fragment && f.getId() == containerViewId && !f.isHidden()) {
                    ft.hide(f);
                }
            }
        }
        ft.show(fragment);
        try {
            // Commits synchronously so the fragment is already added when it is returned; loss of
            // saved state is accepted.
            ft.commitNowAllowingStateLoss();
        } catch (IllegalStateException e) {
            //正在执行其他事务时不能同步提交
            ft.commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * 当前用户(全局唯一的 User)。
     * 注:不能命名为 getUser(),编译用的 android-all 中 ContextWrapper 已有 UserHandle getUser()
     */
    public User getCurrentUser() {
        return App.getInstance().getCurrentUser();
    }

    public PhoneManager getPhoneManager() {
        if (phoneManager == null) {
            phoneManager = new PhoneManager(this);
        }
        return phoneManager;
    }

    /**
     * 沉浸式状态栏:true 时状态栏透明且内容延伸到状态栏下方
     */
    public void setStatusBar(boolean isTransparent) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            View decor = window.getDecorView();
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // The original color is captured only on the first call, so a second transparent call
            // does not overwrite it with TRANSPARENT and restoring still brings back the real
            // color.
            if (statusBarColor == null) {
                statusBarColor = window.getStatusBarColor();
            }
            // The translucent flag is cleared and system bar background drawing is enabled,
            // because setStatusBarColor only takes effect with these flags.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (isTransparent) {
                // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar;
                // other visibility bits are kept by OR-ing the flags in and AND-NOT masking them
                // out when restoring.
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
                window.setStatusBarColor(statusBarColor);
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            if (isTransparent) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * Pairs an activity with its tag, which can be changed later; lookups compare the activity by
     * identity.
     */
    private static class StackEntry {
        final Activity activity;
        String tag;

        StackEntry(Activity activity, String tag) {
            this.activity = activity;
            this.tag = tag;
        }
    }
}
