/*
 * Robolectric test that opening a product's detail through the API records it in the browsing
 * history, and that the history screen then lists it. The test registers a fresh user, so the
 * history starts from a new account.
 */
package com.jalnevan.app.mine.ui.activity;

import android.support.v7.widget.RecyclerView;

import com.jalnevan.app.Backend;
import com.jalnevan.app.R;
import com.jalnevan.app.Screen;
import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.ProductDetailedResponse;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineHistoryActivityTest {

    /** J47:浏览足迹列出看过详情的商品 */
    @Test
    public void historyListsTheGoodsWhoseDetailWasOpened() {
        Backend.server();
        Screen.registerAndLogin("13907090047");
        Backend.Result<ProductDetailedResponse> detail = new Backend.Result<>();
        API.productDetailed(RuntimeEnvironment.getApplication(), "1", "1003", detail);
        // The result is read before the history screen opens, so the visit has been recorded
        // first.
        detail.ok();

        MineHistoryActivity activity = Robolectric.setupActivity(MineHistoryActivity.class);
        final RecyclerView list = ((RefreshLoadRecyclerView) activity.findViewById(R.id.refresh_recyclerView)).getRefreshLoadRecyclerView();
        // Product 1003 must be listed as 总统淡奶油; the list is laid out again on every poll because
        // its rows are bound asynchronously.
        Backend.await(() -> {
            Screen.layout(list);
            return Screen.texts(list).contains("总统淡奶油");
        });
    }
}
