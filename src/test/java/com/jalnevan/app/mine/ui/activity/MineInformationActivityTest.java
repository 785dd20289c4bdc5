/*
 * Robolectric test of the profile editor. The nickname and birthday are saved to the backend user.
 * Leaving with unsaved edits asks first: cancel discards the edit and confirm saves it. The
 * BackendState.User record is read directly, so every check sees what the server stored.
 */
package com.jalnevan.app.mine.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.backend.BackendState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MineInformationActivityTest {

    @Test
    public void saveNicknameAndBirthdayAndAskBeforeLeavingUnsaved() {
        Application app = RuntimeEnvironment.getApplication();
        Backend.server();
        Screen.login("13800000001", "123456");
        BackendState.User stored = Backend.server().state().userByMobile("13800000001");
        MineInformationActivity activity = Robolectric.setupActivity(MineInformationActivity.class);
        EditText nickname = (EditText) activity.findViewById(R.id.et_nickname);
        // Waits until the screen has filled in the stored nickname, so the edits below are not
        // overwritten when loading finishes.
        Backend.await(() -> stored.nickName.equals(nickname.getText().toString()));

        nickname.setText("周末烘焙");
        activity.findViewById(R.id.tv_birthday).performClick();
        // 日期选择框:标题栏的第三个控件是"确定"
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();
        // The birthday is read back from the screen because it comes from the picker's preset
        // date, which the test accepts unchanged.
        String birthday = ((TextView) activity.findViewById(R.id.tv_birthday)).getText().toString();
        // The save action is a toolbar item, found by its text.
        Screen.click(activity.findViewById(R.id.ll_toolbar), app.getString(R.string.save));
        Backend.await(() -> app.getString(R.string.save_information_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("周末烘焙", stored.nickName);
        assertEquals(birthday, stored.birthday);

        nickname.setText("没保存的昵称");
        // 离开界面(返回键最终调用 finish)
        activity.finish();
        // finish() with a pending change must show the is_save_edit question and keep the activity
        // alive.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.is_save_edit),
                ((TextView) ask.findViewById(R.id.tv_message_dialog_message)).getText().toString());
        assertFalse(activity.isFinishing());
        // Cancel leaves without saving, so the stored nickname keeps the value saved earlier.
        ask.findViewById(R.id.cancel_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("周末烘焙", stored.nickName);

        // 改了昵称离开时选"保存",保存的是改后的昵称
        MineInformationActivity again = Robolectric.setupActivity(MineInformationActivity.class);
        // A second instance must load the saved nickname before the next edit is typed.
        EditText nickname2 = (EditText) again.findViewById(R.id.et_nickname);
        Backend.await(() -> "周末烘焙".equals(nickname2.getText().toString()));
        nickname2.setText("离开前保存");
        again.finish();
        // Confirm saves the edited nickname, and the activity then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Backend.await(() -> "离开前保存".equals(stored.nickName));
        assertTrue(again.isFinishing());
    }
}
