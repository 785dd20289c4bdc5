/*
 * Renders a titled, white, vertical card that lists content feed items, one ContentFeed row per
 * item, under a header TextView. The constructor fixes the card's own layout params and inflates
 * item_feed_content into this view, keeping references to the row container and the title view.
 * setContentFeedList then rebuilds only that inner container from a list of ContentFeedVo, so the
 * title survives a refresh. Row clicks are forwarded to the caller's ContentFeedClickListener
 * together with the item that produced the row.
 */
package com.jalnevan.app.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.ContentFeedVo;
import com.jalnevan.app.home.R;
import com.jalnevan.app.home.callback.ContentFeedClickListener;

import java.util.List;

public class ContentFeedList extends LinearLayout {

    private LinearLayout contentContainer;

    private TextView contentTitle;

    private Context context;

    public ContentFeedList(Context context) {
        this(context, null);
    }

    public ContentFeedList(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two shorter constructors chain here, so the full width, the bottom margin of dimen h60,
     * the orientation and the white background apply however the view is created.
     */
    public ContentFeedList(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,0,getResources().getDimensionPixelOffset(R.dimen.h60));
        this.setLayoutParams(params);
        this.setOrientation(VERTICAL);
        this.setBackgroundColor(Color.WHITE);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated layout to this view and returns this
        // view, so the lookups below search the card's own children.
        View view = LayoutInflater.from(context).inflate(R.layout.item_feed_content, this);
        contentContainer = view.findViewById(R.id.ll_feed_content);
        contentTitle = view.findViewById(R.id.tv_feed_content_title);
    }


    /**
     * A null or empty list returns at once and leaves any rows from an earlier call in place;
     * otherwise the container is cleared and refilled in list order.
     */
    public void setContentFeedList(List<ContentFeedVo> contentFeedList, final ContentFeedClickListener contentListener) {
        if(contentFeedList != null && contentFeedList.size() > 0) {
            contentContainer.removeAllViews();
            for(int i=0; i<contentFeedList.size(); i++) {
                final ContentFeedVo contentFeedVo = contentFeedList.get(i);
                // Null entries are skipped without a placeholder, so a list of three with one null
                // shows two rows.
                if(contentFeedVo != null) {
                    ContentFeed contentFeed = new ContentFeed(context);
                    String imgUrl = contentFeedVo.getImgUrl();
                    String title = contentFeedVo.getTitle();
                    String description = contentFeedVo.getDescription();
                    String contentType = contentFeedVo.getContentType();
                    contentFeed.setFeedImage(imgUrl);
                    contentFeed.setFeedTitle(title);
                    contentFeed.setFeedSubTitle(description);
                    // The literal is the receiver of equals, so a null content type is not
                    // dereferenced and simply counts as false.
                    if("2".equals(contentType)) {
                        contentFeed.isVideo(true);
                    }else {
                        contentFeed.isVideo(false);
                    }
                    // With no listener the rows get no click handler at all.
                    if(contentListener != null) {
                        contentFeed.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The final local captured by the handler binds each row to its
                                // own item.
                                contentListener.contentItemClick(v, contentFeedVo);
                            }
                        });
                    }
                    contentContainer.addView(contentFeed);
                }
            }
        }
    }

    /**
     * Both overloads write the header view inflated in init; the int form takes a string resource
     * id.
     */
    public void setContentTitle(String title) {
        contentTitle.setText(title);
    }
    public void setContentTitle(@StringRes int title) {
        contentTitle.setText(title);
    }
}
