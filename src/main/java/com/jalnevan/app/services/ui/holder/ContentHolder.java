/*
 * Shows one content entry in a recycled list row and switches between text, image and video
 * layouts by the entry's content type. The constructor receives a display type, kept for onBind,
 * and a flag that shows or hides the delete icon. onBind fills the category, title, author and
 * image, and rebinds two click handlers. The row opens ContentDetailedActivity, and the delete
 * icon forwards the entry id to a listener that callers attach later through
 * setDeleteCollectionContentListener.
 */
package com.jalnevan.app.services.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnevan.app.api.vo.ContentVo;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.callback.DeleteCollectionContentListener;
import com.jalnevan.app.services.ui.activity.ContentDetailedActivity;

public class ContentHolder extends RecyclerViewBaseHolder<ContentVo> {

    private View tag;
    private TextView category;
    private TextView title;
    private TextView author;
    private ImageView delete;
    private ImageView image;
    private ImageView videoIcon;
    private TextView content;
    //显示类型
    private int showType;
    //删除监听器
    private DeleteCollectionContentListener deleteListener;

    public ContentHolder(View itemView, Context context,int type,boolean showDelete) {
        super(itemView, context);
        this.showType = type;
        tag = itemView.findViewById(R.id.view_tag);
        category = (TextView) itemView.findViewById(R.id.tv_content_category);
        title = (TextView) itemView.findViewById(R.id.tv_content_title);
        author = (TextView) itemView.findViewById(R.id.tv_content_author);
        delete = (ImageView) itemView.findViewById(R.id.iv_content_delete);
        image = (ImageView) itemView.findViewById(R.id.iv_content_image);
        videoIcon = (ImageView) itemView.findViewById(R.id.iv_content_videoIcon);
        content = (TextView) itemView.findViewById(R.id.tv_content);

        // Delete visibility is set once here and not per bind, so every item bound to this holder
        // shares it.
        if (showDelete) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBind( int position, ContentVo contentVo) {

        // The tag view appears only on the first row and only when the holder was built with type
        // 1. For example, position 0 with type 2 hides it.
        if (position == 0&&showType==1) {
            tag.setVisibility(View.VISIBLE);
        } else {
            tag.setVisibility(View.GONE);
        }
        /**
         * 资讯图片
         */
        String imageUrl = contentVo.getImage();
        /**
         * 资讯名称
         */
        String name = contentVo.getName();
        /**
         * 作者
         */
        String authorStr = contentVo.getAuthor();

        //资讯类型
        String contentType = contentVo.getContentType();

        // Type 0 hides the image and video icon and shows the text view, 1 shows only the image,
        // and 2 shows the image plus the video icon. Any other value leaves the visibilities and
        // category text as the recycled row last had them.
        if ("0".equals(contentType)) {
            image.setVisibility(View.GONE);
            videoIcon.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            category.setText(context.getString(R.string.category, "文章"));

        } else if ("1".equals(contentType)) {
            image.setVisibility(View.VISIBLE);
            videoIcon.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            category.setText(context.getString(R.string.category, "图文"));

        } else if ("2".equals(contentType)) {
            image.setVisibility(View.VISIBLE);
            videoIcon.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
            category.setText(context.getString(R.string.category, "视频"));
        }

        //加载图片
        if (StringUtils.isNotEmpty(imageUrl)) {
            try {
                GlideUtils.intoContentImage(context, image, imageUrl);
            } catch (Exception e) {
                e.printStackTrace();
                image.setImageResource(R.mipmap.ic_image);
            }
        } else {
            image.setImageResource(R.mipmap.ic_image);
        }
        title.setText(name);
        author.setText(context.getString(R.string.content_author, authorStr));

        final String type = contentVo.getType();
        final Long contentId = contentVo.getContentId();
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换Activity
                Intent intent = new Intent(context, ContentDetailedActivity.class);
                // A null id becomes an empty string, so the detail screen always receives a String
                // extra.
                intent.putExtra("detailedId", contentId!=null? contentId.toString() : "");
                intent.putExtra("detailedType", type);
                Utils.switchActivity(intent);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a listener is attached the delete tap is ignored, and the id passed may be
                // null.
                if (deleteListener != null) {
                    deleteListener.onClick(v,contentId);
                }
            }
        });

    }


    /**
     * 设置删除收藏资讯的监听
     *
     * @param listener
     */
    public void setDeleteCollectionContentListener(DeleteCollectionContentListener listener) {
        // Only one listener is kept, and a later call replaces the earlier one. onClick reads the
        // field at tap time, so the change applies to the next delete tap without rebinding.
        this.deleteListener = listener;
    }


}
