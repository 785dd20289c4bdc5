/*
 * Drives the content list, content detail and custom-content screens under Robolectric against the
 * backend started in setUp, and checks what each screen shows once its loads finish. Each test
 * builds an activity and uses Backend.await with a condition on an adapter or view. It then
 * asserts on texts gathered by the Screen helpers, and user actions go through performClick and
 * the latest dialog from ShadowDialog. Two tests change shared backend state, a route in the
 * template route map and the top flags of seed contents, and put it back in finally so other tests
 * see the original data. defaultNoteId and noteHolds query the same backend through API to check
 * the effects of liking on the server side.
 */
package com.jalnevan.app.services.ui.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.ContentNotesResponse;
import com.jalnevan.app.api.response.UserNoteDetailResponse;
import com.jalnevan.app.api.vo.ContentVo;
import com.jalnevan.app.api.vo.UserNoteVo;
import com.jalnevan.app.services.ui.adapter.ContentListAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.backend.BackendServer;
import com.shuyu.gsyvideoplayer.GSYVideoPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContentActivitiesTest {

    /**
     * Set in setUp before each test; used as the context for API calls and intents.
     */
    private Application app;

    @Before
    public void setUp() {
        // Called before any activity is built, so the backend is set up ahead of the screens'
        // first requests.
        Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Unwraps the inner RecyclerView from the RefreshLoadRecyclerView with the given id; a view of
     * another type under that id fails with ClassCastException.
     */
    private static RecyclerView list(View root, int id) {
        return ((RefreshLoadRecyclerView) root.findViewById(id)).getRefreshLoadRecyclerView();
    }

    /** 默认笔记本里的内容 id */
    private Long defaultNoteId() {
        // Lists the logged-in user's notebooks and returns the id of the first one flagged
        // default; if none is flagged, the AssertionError fails the calling test.
        Backend.Result<ContentNotesResponse> notes = new Backend.Result<>();
        API.getNoteList(app, notes);
        for (UserNoteVo note : notes.ok().getData().getNotes()) {
            if (note.isDefault()) return note.getId();
        }
        throw new AssertionError("no default notebook");
    }

    private boolean noteHolds(Long noteId, long contentId) {
        // Loads the notebook's entries from the backend and reports whether any entry has the
        // given content id; an empty notebook gives false.
        Backend.Result<UserNoteDetailResponse> detail = new Backend.Result<>();
        API.noteDetailedList(app, noteId, detail);
        for (ContentVo content : detail.ok().getData().getNoteDatas()) {
            if (content.getContentId() == contentId) return true;
        }
        return false;
    }

    /** J42:文章视频列表,筛选视频后只剩视频 */
    @Test
    public void contentListShowsTheContentsAndTheVideoFilterLeavesTheVideo() {
        // The list should load four contents with their titles in this order; the filter dialog's
        // video option must narrow it to the single video entry.
        ContentListActivity activity = Robolectric.setupActivity(ContentListActivity.class);
        final RecyclerView list = list(activity.getWindow().getDecorView(), R.id.rv_content_recyclerView);
        final ContentListAdapter adapter = (ContentListAdapter) list.getAdapter();
        // Waits on the adapter's data size instead of on the views, because rows exist only after
        // a layout pass.
        Backend.await(() -> adapter.getListData().size() == 4);
        assertEquals("[零失败戚风蛋糕, 软欧面包的家庭做法, 黄油的保存方法, 三分钟学会裱花]",
                Screen.texts(layout(list), R.id.tv_content_title).toString());

        activity.findViewById(R.id.iv_content_filtrate).performClick();
        // The filter opens as a dialog, so the video option is looked up in the latest dialog
        // rather than in the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_filtrate_video).performClick();
        Backend.await(() -> adapter.getListData().size() == 1);
        assertEquals("[三分钟学会裱花]", Screen.texts(layout(list), R.id.tv_content_title).toString());
    }

    /**
     * Runs a layout pass so the RecyclerView binds its rows before texts are read, and returns the
     * same view so the call can wrap an argument inline.
     */
    private static View layout(View view) {
        Screen.layout(view);
        return view;
    }

    /** J43:文章点赞收进默认笔记本,再点取消 */
    @Test
    public void likeCollectsIntoTheDefaultNotebookAndLikeAgainUncollects() {
        // Uses its own registered and logged-in user, whose default notebook the like and unlike
        // below change.
        Screen.registerAndLogin("13907090043");
        // detailedType 6 with detailedId 601 opens the content whose title is awaited next.
        Intent intent = new Intent(app, ContentDetailedActivity.class)
                .putExtra("detailedType", "6").putExtra("detailedId", "601");
        ContentDetailedActivity activity = Robolectric.buildActivity(ContentDetailedActivity.class, intent).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.tool_bar_title);
        Backend.await(() -> "零失败戚风蛋糕".equals(title.getText().toString()));
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Screen.layout(list);
        final TextView likes = (TextView) list.findViewById(R.id.tv_content_likeNumber);
        // Records the starting like count so the later checks are relative to it: after liking the
        // text must read count+1, after unliking count again.
        final int count = Integer.parseInt(likes.getText().toString());
        assertTrue(Screen.texts(list).contains("戚风蛋糕的关键是蛋白打发到硬性发泡。"));

        list.findViewById(R.id.iv_content_like).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final RecyclerView notes = list(dialog.getWindow().getDecorView(), R.id.refresh_recyclerView);
        // Waits for more than two items in the dialog's notebook list before laying it out and
        // clicking the default notebook row.
        Backend.await(() -> notes.getAdapter().getItemCount() > 2);
        Screen.layout(notes);
        Screen.click(notes, "默认笔记本");
        Backend.await(() -> likes.getText().toString().equals(String.valueOf(count + 1)));
        assertTrue(list.findViewById(R.id.iv_content_like).isSelected());
        // Checks the server side as well as the screen: content 601 must now be in the default
        // notebook.
        assertTrue(noteHolds(defaultNoteId(), 601));

        // A second click on the same like button unlikes. The count returns to its start, the
        // cancel-collection toast shows, and the backend no longer holds 601.
        list.findViewById(R.id.iv_content_like).performClick();
        Backend.await(() -> likes.getText().toString().equals(String.valueOf(count)));
        assertEquals(app.getString(R.string.cancel_collection_success), Screen.toast());
        assertFalse(noteHolds(defaultNoteId(), 601));
    }

    /** J43:还没有笔记本的用户点赞,列表里有"新建一本笔记" */
    @Test
    public void likeWithoutNotebooksOffersANewNotebook() throws Exception {
        Screen.registerAndLogin("13907090044");
        // Replaces the note-list route with a handler that returns an empty notes array, so this
        // user appears to have no notebooks. The original handler is kept and restored in finally
        // because the route map is shared.
        Map<String, BackendServer.Handler> routes = Backend.routes("templateRoutes");
        BackendServer.Handler noteList = routes.get("api/note/{source}/list");
        JsonObject none = new JsonObject();
        none.add("notes", new JsonArray());
        routes.put("api/note/{source}/list", r -> none);
        try {
            Intent intent = new Intent(app, ContentDetailedActivity.class)
                    .putExtra("detailedType", "6").putExtra("detailedId", "601");
            ContentDetailedActivity activity = Robolectric.buildActivity(ContentDetailedActivity.class, intent).setup().get();
            final TextView title = (TextView) activity.findViewById(R.id.tool_bar_title);
            Backend.await(() -> "零失败戚风蛋糕".equals(title.getText().toString()));
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
            Screen.layout(list);
            list.findViewById(R.id.iv_content_like).performClick();
            final RecyclerView notes = list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.refresh_recyclerView);
            // With no notebooks, the like dialog is expected to offer the create-notebook row.
            Backend.await(() -> Screen.find(layout(notes), "新建一本笔记") != null);
        } finally {
            routes.put("api/note/{source}/list", noteList);
        }
    }

    /** J42:下拉刷新后,轮播图换成新的置顶内容 */
    @Test
    public void pullToRefreshShowsTheNewTopContentsInTheBanner() {
        ContentListActivity activity = Robolectric.setupActivity(ContentListActivity.class);
        View root = activity.getWindow().getDecorView();
        RefreshLoadRecyclerView refresh = (RefreshLoadRecyclerView) root.findViewById(R.id.rv_content_recyclerView);
        ContentListAdapter adapter = (ContentListAdapter) refresh.getRefreshLoadRecyclerView().getAdapter();
        Backend.await(() -> adapter.getListData().size() == 4);
        assertTrue(Screen.texts(layout(root), R.id.tv_banner_name).contains("零失败戚风蛋糕"));

        // Edits the backend's seed data in place: content 601 at index 0 loses its top flag and
        // 603 at index 2 gains it, so a refresh must bring a different banner.
        JsonArray contents = Backend.server().state().seed.getAsJsonArray("contents");
        contents.get(0).getAsJsonObject().addProperty("top", false);   // 601
        contents.get(2).getAsJsonObject().addProperty("top", true);    // 603
        try {
            // autoRefresh runs the pull-to-refresh path without a touch gesture.
            refresh.getPtrClassicFrameLayout().autoRefresh();
            Backend.await(() -> Screen.texts(layout(root), R.id.tv_banner_name).contains("黄油的保存方法"));
            // The old top content must also have left the banner, not just the new one appeared.
            assertFalse(Screen.texts(root, R.id.tv_banner_name).contains("零失败戚风蛋糕"));
        } finally {
            // Restores both top flags whatever the outcome, so later tests see the original
            // banner.
            contents.get(0).getAsJsonObject().addProperty("top", true);
            contents.get(2).getAsJsonObject().addProperty("top", false);
        }
    }

    /** J43:视频文章显示视频说明,点屏幕上的播放按钮播放该视频 */
    @Test
    public void videoShowsItsCaptionAndPlaysFromItsPlayButton() {
        // Content 604 is the video item; its detail must show the video caption and a visible play
        // button.
        Intent intent = new Intent(app, ContentDetailedActivity.class)
                .putExtra("detailedType", "6").putExtra("detailedId", "604");
        ContentDetailedActivity activity = Robolectric.buildActivity(ContentDetailedActivity.class, intent).setup().get();
        final TextView title = (TextView) activity.findViewById(R.id.tool_bar_title);
        Backend.await(() -> "三分钟学会裱花".equals(title.getText().toString()));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        Screen.layout(list);
        assertTrue(Screen.texts(list).contains("裱花视频"));
        View play = list.findViewById(R.id.iv_content_videoStart);
        assertTrue(play.isShown());

        play.performClick();
        // Lays the list out again after the click so the player view exists before it is searched
        // for.
        Screen.layout(list);
        // Takes the first GSYVideoPlayer in the list; it must carry content 604's video URL and be
        // playing.
        GSYVideoPlayer player = Screen.first(list, GSYVideoPlayer.class);
        assertEquals("https://video.sweetshop.example/content/604.mp4", player.getUrl());
        assertTrue(player.isPlaying());
    }

    /** J44:专属内容页显示标题和内容 */
    @Test
    public void customContentsShowTheirTitleAndItems() {
        // activityType 2 with activityData 701 opens the custom-content page; its toolbar title
        // and two of its item titles are checked.
        Intent intent = new Intent(app, NoteDetailedActivity.class)
                .putExtra("activityType", 2).putExtra("activityData", "701");
        NoteDetailedActivity activity = Robolectric.buildActivity(NoteDetailedActivity.class, intent).setup().get();
        final RecyclerView list = list(activity.getWindow().getDecorView(), R.id.refresh_recyclerView);
        Backend.await(() -> list.getAdapter().getItemCount() > 2);
        assertEquals("烘焙小白的专栏", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        List<String> texts = Screen.texts(layout(list));
        // Passes the collected texts as the failure message so a failing run shows what was on
        // screen.
        assertTrue(texts.toString(), texts.contains("零失败戚风蛋糕"));
        assertTrue(texts.contains("黄油的保存方法"));
    }
}
