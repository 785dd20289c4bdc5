/*
 * Robolectric test of the customer-service message screen. A submit with an empty field must be
 * refused, and a typed message is then submitted. The reply screen opened next must list that
 * message together with a reply from the backend data. Backend.await polls each asynchronous
 * result, whether that is a toast text or the contents of the list.
 */
package com.jalnevan.app.mine.ui.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactServiceActivityTest {

    @Test
    public void leaveAMessageAndReadTheReplies() {
        Application app = RuntimeEnvironment.getApplication();
        Backend.server();
        Screen.login("13800000001", "123456");
        ContactServiceActivity activity = Robolectric.setupActivity(ContactServiceActivity.class);
        // Submitting with the message field empty must give the please_input_reply_info toast.
        activity.findViewById(R.id.tv_submit_reply).performClick();
        Backend.await(() -> app.getString(R.string.please_input_reply_info).equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.et_leave_message)).setText("奶油打发失败怎么办？");
        activity.findViewById(R.id.tv_submit_reply).performClick();
        Backend.await(() -> app.getString(R.string.submit_message_success).equals(ShadowToast.getTextOfLatestToast()));

        View badge = activity.findViewById(R.id.tv_service_reply_message);
        (badge.getVisibility() == View.VISIBLE ? badge : activity.findViewById(R.id.tv_service_reply)).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceReplyActivity.class.getName(), next.getComponent().getClassName());
        ServiceReplyActivity replies = Robolectric.buildActivity(ServiceReplyActivity.class, next).setup().get();
        View list = replies.findViewById(R.id.rv_service_reply);
        // Lays out the list again on every poll, because rows for data that arrives asynchronously
        // only exist after a layout pass.
        Backend.await(() -> {
            Screen.layout(list);
            return Screen.texts(list).contains("奶油打发失败怎么办？");
        });
        List<String> texts = Screen.texts(list);
        // The reply text must appear in the same list as the new message.
        assertTrue(texts.contains("您好，黄油分切后可冷冻保存三个月。"));
    }
}
