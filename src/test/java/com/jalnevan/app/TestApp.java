/*
 * Robolectric test application that, after each test method, clears EventBus's private static
 * defaultInstance field by reflection, so the next EventBus.getDefault() call builds a new bus.
 */
package com.jalnevan.app;

import com.jalnevan.app.base.App;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 测试用的 App(robolectric.properties 指定):每个测试之后换一条新的默认 EventBus,
 * 上一个测试留下未销毁的页面不再收到下一个测试发出的事件
 */
public class TestApp extends App implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            // set(null, null) passes null as the receiver because the field is static. Any lookup
            // or access failure is rethrown unchecked, so the run stops instead of going on with a
            // shared bus.
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
