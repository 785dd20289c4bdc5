/*
 * Robolectric tests of the collections screen. On its article tab, notebooks are created, renamed,
 * opened and deleted; on its goods tab, ticked goods are deleted. Each test registers a fresh
 * phone number, acts through the UI, and cross-checks through API calls for the note list, note
 * details and collection list. Each test sets the activity field before any helper reads it, and
 * the list helpers lay out the RecyclerView on every poll so rows bound from asynchronous results
 * can be found.
 */
package com.jalnevan.app.mine.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.response.CollectionProductListResponse;
import com.jalnevan.app.api.response.ContentNotesResponse;
import com.jalnevan.app.api.response.UserNoteDetailResponse;
import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.api.vo.UserNoteVo;
import com.jalnevan.app.services.ui.activity.NoteDetailedActivity;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineCollectionActivityTest {

    private Application app;
    /**
     * Assigned inside each test after login; shownList reads it, so it must not be called before
     * that.
     */
    private MineCollectionActivity activity;

    @Before
    public void setUp() {
        Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** 当前显示的收藏页里的列表 */
    private RecyclerView shownList() {
        // Returns the list of the first fragment that is not hidden, and throws if every fragment
        // is hidden.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return ((RefreshLoadRecyclerView) fragment.getView().findViewById(R.id.refresh_recyclerView))
                        .getRefreshLoadRecyclerView();
            }
        }
        throw new AssertionError("no fragment shown");
    }

    /**
     * Lays out the list and returns it, so the call can be placed inside a polled condition.
     */
    private static RecyclerView layout(RecyclerView list) {
        Screen.layout(list);
        return list;
    }

    /** 后端替身里该用户的笔记本 */
    private List<UserNoteVo> notes() {
        Backend.Result<ContentNotesResponse> notes = new Backend.Result<>();
        API.getNoteList(app, notes);
        return notes.ok().getData().getNotes();
    }

    private List<String> noteNames() {
        List<String> names = new ArrayList<>();
        for (UserNoteVo note : notes()) names.add(note.getName());
        return names;
    }

    /**
     * Types into the most recent dialog, which is the name editor opened by the click just before.
     */
    private void editNoteName(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_note_edit)).setText(name);
        dialog.findViewById(R.id.note_confirm_button).performClick();
    }

    /** J45:新建(9个字被拒)、改名、打开笔记本删除一条内容、删除笔记本 */
    @Test
    public void notebooksAreCreatedRenamedOpenedAndDeleted() {
        Screen.registerAndLogin("13907090045");
        activity = Robolectric.setupActivity(MineCollectionActivity.class);
        activity.findViewById(R.id.tv_collection_article).performClick();
        // Clicking the article tab switches the shown fragment, and the 新建一本笔记 row appears once
        // the notebook list has loaded.
        Backend.await(() -> Screen.texts(layout(shownList())).contains("新建一本笔记"));
        final RecyclerView list = shownList();
        View defaultRow = Screen.row(list, "默认笔记本");
        // The default notebook must have neither the edit icon nor the delete icon.
        assertEquals(View.GONE, defaultRow.findViewById(R.id.iv_note_edit).getVisibility());
        assertEquals(View.GONE, defaultRow.findViewById(R.id.iv_note_delete).getVisibility());

        Screen.click(list, "新建一本笔记");
        // A nine-character name must be refused with note_name_greater, and the same dialog then
        // takes the shorter name that is accepted.
        editNoteName("一二三四五六七八九");
        assertEquals(app.getString(R.string.note_name_greater), Screen.toast());
        editNoteName("周末甜点");
        Backend.await(() -> Screen.find(layout(list), "周末甜点") != null);
        // Checked through the API as well as on screen, so the list and the backend must agree.
        assertTrue(noteNames().contains("周末甜点"));

        Screen.row(list, "周末甜点").findViewById(R.id.iv_note_edit).performClick();
        editNoteName("甜点合集");
        Backend.await(() -> Screen.find(layout(list), "甜点合集") != null);
        assertTrue(noteNames().contains("甜点合集"));
        // Renaming must replace the old name, not add a second notebook.
        assertFalse(noteNames().contains("周末甜点"));

        // 收进一条内容,打开笔记本删掉它
        Long noteId = notes().get(1).getId();
        // Index 1 relies on the new notebook coming second, after the default one, in the returned
        // list.
        Backend.Result<BooleanDataResponse> collected = new Backend.Result<>();
        // Collects content 602 into that notebook directly through the API; the notebook is then
        // expected to show 软欧面包的家庭做法.
        API.contentCollection(app, noteId, 602L, true, collected);
        assertTrue(collected.ok().getData());
        // Clears earlier intents so the next one read is the one started by clicking the notebook.
        shadowOf(app).clearNextStartedActivities();
        Screen.click(list, "甜点合集");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteDetailedActivity.class.getName(), open.getComponent().getClassName());
        // The notebook id must travel as the activityId extra; the default of -1 makes a missing
        // extra fail the check.
        assertEquals(noteId.longValue(), open.getLongExtra("activityId", -1));
        NoteDetailedActivity note = Robolectric.buildActivity(NoteDetailedActivity.class, open).setup().get();
        final RecyclerView contents = ((RefreshLoadRecyclerView) note.findViewById(R.id.refresh_recyclerView)).getRefreshLoadRecyclerView();
        Backend.await(() -> Screen.find(layout(contents), "软欧面包的家庭做法") != null);
        Screen.row(contents, "软欧面包的家庭做法").findViewById(R.id.iv_content_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Backend.await(() -> app.getString(R.string.delete_content_collection_success).equals(Screen.toast()));
        Backend.Result<UserNoteDetailResponse> detail = new Backend.Result<>();
        API.noteDetailedList(app, noteId, detail);
        // Deleting the only item must leave the notebook's contents empty in the backend.
        assertTrue(detail.ok().getData().getNoteDatas().isEmpty());

        // The notebook list is laid out again before the row is looked up, because it may have
        // been rebound while the notebook was open.
        Screen.row(layout(list), "甜点合集").findViewById(R.id.iv_note_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        Backend.await(() -> Screen.find(layout(list), "甜点合集") == null);
        assertFalse(noteNames().contains("甜点合集"));
    }

    /** 后端替身里收藏的商品 id */
    private List<String> collectedGoods() {
        Backend.Result<CollectionProductListResponse> result = new Backend.Result<>();
        // Collects the goods ids from the records of the page that is returned.
        API.collectionList(app, "1", 1, 20, result);
        List<String> ids = new ArrayList<>();
        for (RecordsProductVo goods : result.ok().getData().getRecords()) ids.add(goods.getGoodsId());
        return ids;
    }

    /** J46:收藏的商品列表;没勾选就删除给提示,勾选后删除 */
    @Test
    public void collectedGoodsAreListedAndTheTickedOnesDeleted() {
        Screen.registerAndLogin("13907090046");
        Backend.Result<BooleanDataResponse> like = new Backend.Result<>();
        // Collects goods 1006 through the API before the screen opens, so the list has the 总统发酵黄油
        // row to delete.
        API.collection(app, "1006", "1", like);
        assertTrue(like.ok().getData());

        activity = Robolectric.setupActivity(MineCollectionActivity.class);
        Backend.await(() -> Screen.texts(layout(shownList())).contains("总统发酵黄油"));
        final RecyclerView list = shownList();

        // Edit mode must show the button bar that holds the delete button.
        activity.findViewById(R.id.tv_collection_edit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_collection_buttonContainer).getVisibility());
        // Deleting with nothing ticked must give the please_select_product_hint toast.
        activity.findViewById(R.id.delete_Button).performClick();
        assertEquals(app.getString(R.string.please_select_product_hint), Screen.toast());

        // Clicking the row in edit mode ticks it.
        Screen.click(list, "总统发酵黄油");
        activity.findViewById(R.id.delete_Button).performClick();
        // 对话框里“确定”在 cancel_button 上
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button);
        assertEquals(app.getString(R.string.confirm), ((android.widget.TextView) confirm).getText().toString());
        confirm.performClick();
        Backend.await(() -> app.getString(R.string.delete_collection_success).equals(Screen.toast()));
        // Checked in the backend first, then the screen list is polled until the row is gone.
        assertFalse(collectedGoods().contains("1006"));
        Backend.await(() -> !Screen.texts(layout(list)).contains("总统发酵黄油"));
    }
}
