/*
 * Shows a white, vertical block with a title above a horizontally scrolling row of scene cards.
 * init inflates the layout and gives the recycler a horizontal LinearLayoutManager. Each
 * setSceneData call with data creates a fresh SceneAdapter, fills it, and optionally attaches a
 * click handler that maps a clicked position back to its SceneFeedVo. SceneAdapter inflates one
 * card per item, sets its width and margins by position, alternates two background drawables, and
 * loads the image with Glide.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.SceneFeedVo;
import com.jalnevan.app.base.ui.adapter.RecyclerViewBaseAdapter;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.home.R;
import com.jalnevan.app.home.callback.SceneFeedClickListener;
import com.jalnevan.app.services.ptr.recyclerview.CollideSlideRecyclerView;
import com.bumptech.glide.Glide;

import java.util.List;

public class SceneFeed extends LinearLayout {
    private TextView sceneTitle;
    private CollideSlideRecyclerView recyclerView;

    public SceneFeed(Context context) {
        this(context, null);
    }

    public SceneFeed(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneFeed(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.WHITE);
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scene_feed, this);
        sceneTitle = (TextView) view.findViewById(R.id.tv_scene_title);

        recyclerView = (CollideSlideRecyclerView) view.findViewById(R.id.scene_recyclerView);

        // HORIZONTAL with reverseLayout false puts item 0 at the left edge and scrolls sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    public void setParent(ViewGroup parent) {
        recyclerView.setParent(parent);
    }

    public void setSceneData(List<SceneFeedVo> sceneData, final SceneFeedClickListener sceneFeedClickListener) {
        // Null or empty data leaves the recycler untouched, so an adapter from an earlier call
        // keeps its old items and listener.
        if (sceneData != null && sceneData.size() > 0) {

            // A new adapter per call means any earlier click listener is dropped along with the
            // old adapter.
            final SceneAdapter adapter = new SceneAdapter(getContext());
            recyclerView.setAdapter(adapter);
            adapter.setDataAll(sceneData);

            if (sceneFeedClickListener != null) {
                // Without a listener no click handler is set on the adapter at all.
                adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list is read from the adapter when the click happens, not from the
                        // sceneData argument, so the lookup matches what the adapter currently
                        // holds.
                        List<SceneFeedVo> listData = adapter.getListData();
                        // Positions outside the list, such as -1 or a value at or past the size,
                        // and null entries are ignored instead of being passed to the listener.
                        if (position >= 0 && position < listData.size()) {
                            if (listData.get(position) != null) {
                                SceneFeedVo sceneFeedVo = listData.get(position);
                                sceneFeedClickListener.sceneItemClick(view, sceneFeedVo);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Overload for a string resource id; the one below takes literal text.
     */
    public void setSceneTitle(@StringRes int title) {
        sceneTitle.setText(title);
    }

    public void setSceneTitle(CharSequence title) {
        sceneTitle.setText(title);
    }


    /**
     * Looks up the card's views once per inflated item so binding does not search the view tree
     * again.
     */
    public static class SceneHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private RelativeLayout imageBg;
        private ImageView image;
        private TextView name;

        public SceneHolder(final View itemView) {
            super(itemView);

            container = (LinearLayout) itemView.findViewById(R.id.ll_feed_container);
            imageBg = (RelativeLayout) itemView.findViewById(R.id.rl_image_bg);
            image = (ImageView) itemView.findViewById(R.id.iv_scene_image);
            name = (TextView) itemView.findViewById(R.id.tv_scene_name);

        }
    }

    public static class SceneAdapter extends RecyclerViewBaseAdapter<SceneHolder, SceneFeedVo> {
        public SceneAdapter(Context context) {
            super(context);
        }

        @Override
        public SceneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false applies the parent's layout params while
            // leaving attachment to the RecyclerView.
            View view = LayoutInflater.from(context).inflate(R.layout.item_scene_data, parent, false);
            return new SceneHolder(view);
        }

        @Override
        public void onBindViewHolder(SceneHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            // Guards against a null holder and a position beyond the current list size.
            if (holder != null && position < dataList.size()) {
                if (dataList.get(position) != null) {
                    SceneFeedVo sceneFeedVo = dataList.get(position);
                    String imgUrl = sceneFeedVo.getImgUrl();
                    String title = sceneFeedVo.getTitle();
                    // Every card gets a fixed width of w128 and a wrapped height, so all cards in
                    // the row are the same width.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.w128),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Only the first card gets a left inset of w70; every card gets a right gap of
                    // w40. For example, position 0 gets margins (w70, 0, w40, 0) and position 3
                    // gets (0, 0, w40, 0).
                    if (position == 0) {
                        layoutParams.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.w70), 0,
                                context.getResources().getDimensionPixelOffset(R.dimen.w40), 0);
                    } else {
                        layoutParams.setMargins(0, 0, context.getResources().getDimensionPixelOffset(R.dimen.w40), 0);
                    }
                    // New params are built on every bind, so a recycled holder that last showed
                    // position 0 loses its extra left margin when it is reused at another
                    // position.
                    holder.container.setLayoutParams(layoutParams);
                    // Backgrounds alternate by parity: positions 0 and 2 get feed_small_bg2, and
                    // positions 1 and 3 get feed_small_bg3.
                    if (position % 2 == 0) {
                        holder.imageBg.setBackgroundResource(R.drawable.feed_small_bg2);
                    } else {
                        holder.imageBg.setBackgroundResource(R.drawable.feed_small_bg3);
                    }

                    // centerCrop fills the image view by cropping the image, and crossFade fades
                    // the loaded image in.
                    Glide.with(Utils.getContext()).load(imgUrl).centerCrop().crossFade().into(holder.image);
                    holder.name.setText(title);
                }
            }
        }

    }
}
