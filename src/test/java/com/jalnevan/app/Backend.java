/*
 * Keeps a single BackendServer for the whole test run and helps tests wait on asynchronous work by
 * pumping the Robolectric main looper. server starts it lazily and publishes its base URL as the
 * app.baseUrl property, and await polls a Condition. Result is a ResponseListener that records one
 * success or one error and can wait for it.
 */
package com.jalnevan.app;

import android.os.Looper;

import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.backend.BackendServer;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试用:整个测试过程共用一个后端替身,app.baseUrl 指向它;等待异步请求的结果
 */
public final class Backend {

    private static BackendServer server;

    private Backend() {
    }

    public static synchronized BackendServer server() {
        // Because the method is synchronized, concurrent first calls cannot start two servers.
        if (server == null) {
            server = BackendServer.start();
            System.setProperty("app.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** 处理主线程消息,直到条件成立 */
    public static void await(Condition condition) {
        // The condition is checked before each idle, so one that is already true returns at once.
        // The 1000 rounds with 10 ms sleeps mean at least 10 seconds pass before the test fails.
        for (int i = 0; i < 1000 && !condition.done(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!condition.done()) fail("timed out");
    }

    /** 后端替身的路由表("literalRoutes" 或 "templateRoutes"),测试可临时换掉某个接口 */
    @SuppressWarnings("unchecked")
    public static Map<String, BackendServer.Handler> routes(String table) throws Exception {
        Field field = BackendServer.class.getDeclaredField(table);
        field.setAccessible(true);
        // The map is read from the live server by field name, so an unknown table name throws, and
        // edits to the returned map change the server's routing.
        return (Map<String, BackendServer.Handler>) field.get(server());
    }

    public interface Condition {
        boolean done();
    }

    /** 记录一次请求的结果 */
    public static class Result<T> extends ResponseListener<T> {
        public T data;
        public HError error;

        @Override
        public void onSuccess(T result) {
            data = result;
        }

        @Override
        public void onError(HError error) {
            this.error = error;
        }

        public Result<T> await() {
            // A success whose result is null does not count as done, so it ends in a timeout.
            Backend.await(() -> data != null || error != null);
            return this;
        }

        /** 等待成功的结果 */
        public T ok() {
            await();
            if (error != null) fail("error " + error.getErrorCode() + " " + error.getErrorMsg());
            return data;
        }
    }
}
