/*
 * Builds a content detail screen as one RecyclerView list: an author header row, then one row per
 * content item (text plus an optional image or video), then an optional product title row, then
 * the product rows held in the inherited dataList. getItemViewTypes and getItemCounts share one
 * position layout. onBindViewHolders reverses that layout by subtracting the header, title and
 * content item offsets to find the right list index. Content data comes from a ContentDetailedVo
 * passed to the constructor or to setContentDetailedVo. Video rows register with a ListVideoUtil
 * set through setListVideoUtil. Tapping the like icon runs the collect or uncollect flow, which
 * updates the header views and the shared ContentDetailedVo together.
 */
package com.jalnevan.app.services.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.response.BooleanDataResponse;
import com.jalnevan.app.api.vo.ContentDetailedVo;
import com.jalnevan.app.api.vo.RecordsProductVo;
import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;
import com.jalnevan.app.base.util.GlideUtils;
import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.base.util.Utils;
import com.jalnevan.app.base.widget.transform.GlideCircleTransform;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.ui.activity.DetailedActivity;
import com.jalnevan.app.services.ui.holder.ProductHolder;
import com.jalnevan.app.services.widget.EmptyView;
import com.jalnevan.app.services.widget.LoadMoreRecyclerView;
import com.jalnevan.app.services.widget.ResizableImageView;
import com.jalnevan.app.services.widget.dialog.AddNoteDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;

import java.util.List;

@SuppressWarnings("all")
public class ContentDetailedAdapter extends LoadMoreRecyclerAdapter<RecordsProductVo> {

    /**
     * View type ids for the four row kinds. onCreateViewHolders and onBindViewHolders both switch
     * on these values, so each must stay distinct from the others.
     */
    public static final int CONTENT_HEADER_TYPE = 3;
    public static final int CONTENT_IMAGE_TEXT_TYPE = 4;
    public static final int CONTENT_PRODUCT_TYPE = 6;
    public static final int CONTENT_PRODUCT_TITLE_TYPE = 5;

    private LayoutInflater inflater;
    private ContentDetailedVo contentDetailedVo;
    /**
     * Cached from contentDetailedVo.getItems(). It stays null when no VO was given, and then no
     * content rows are counted or typed.
     */
    private List<ContentDetailedVo.ContentItemVo> contentItemList;
    /**
     * Cached from the VO. When true, one extra row sits between the content rows and the products.
     */
    private boolean showProductTitle;
    /**
     * While this is null, video rows still load a cover, but they register no player and get no
     * start-button handler.
     */
    private ListVideoUtil listVideoUtil;

    public ContentDetailedAdapter(Context context, LoadMoreRecyclerView loadMoreRecyclerView, EmptyView emptyView,
                                  ContentDetailedVo contentDetailedVo) {
        super(context, loadMoreRecyclerView, emptyView);
        this.contentDetailedVo = contentDetailedVo;
        // A null VO is accepted here. The list then holds the header row and any products, because
        // contentItemList stays null and showProductTitle stays false.
        if (contentDetailedVo != null) {
            this.contentItemList = contentDetailedVo.getItems();
            this.showProductTitle = contentDetailedVo.isShowProductTitle();
        }
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (CONTENT_HEADER_TYPE == viewType) {
            View authorHeaderView = this.inflater.inflate(R.layout.item_content_author, parent, false);
            holder = new AuthorHeaderHolder(authorHeaderView);
        } else if (CONTENT_IMAGE_TEXT_TYPE == viewType) {
            View textImageView = this.inflater.inflate(R.layout.item_content_detailed, parent, false);
            holder = new TextImageHolder(textImageView);
        } else if (CONTENT_PRODUCT_TITLE_TYPE == viewType) {
            View productTitleView = this.inflater.inflate(R.layout.item_product_title, parent, false);
            holder = new ProductTitleHolder(productTitleView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
            holder = new ProductHolder(view, context);
        }
        return holder;
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        if (null != holder) {
            // The type is recomputed from the position rather than read from the holder, and each
            // case still checks the holder class before casting.
            int itemViewType = getItemViewTypes(position);
            switch (itemViewType) {
                case CONTENT_HEADER_TYPE:
                    if (holder instanceof AuthorHeaderHolder) {
                        final AuthorHeaderHolder headerHolder = (AuthorHeaderHolder) holder;
                        // With a null VO the header views keep their layout defaults, and the like
                        // icon gets no listener.
                        if (contentDetailedVo != null) {
                            String name = contentDetailedVo.getName();
                            String author = contentDetailedVo.getAuthor();
                            int collectionCount = contentDetailedVo.getCollectionCount();
                            String authorImage = contentDetailedVo.getAuthorImage();
                            boolean collection = contentDetailedVo.isCollection();
                            headerHolder.author.setText(author);
                            headerHolder.name.setText(name);
                            // Appending an empty string passes a CharSequence, because
                            // setText(int) would treat the number as a string resource id.
                            headerHolder.likeNumber.setText(collectionCount + "");
                            headerHolder.likeIcon.setSelected(collection);
                            // The avatar is cropped to fill and then cut to a circle. Skipping the
                            // memory cache reloads it on every bind, and the default header image
                            // shows while loading or on failure.
                            Glide.
                                    with(Utils.getContext())
                                    .load(authorImage)
                                    .skipMemoryCache(true)
                                    .placeholder(R.mipmap.ic_default_header)
                                    .error(R.mipmap.ic_default_header)
                                    .bitmapTransform(new CenterCrop(Utils.getContext()),
                                            new GlideCircleTransform(Utils.getContext()))
                                    .into(headerHolder.authorHeader);

                            // A new listener is set on each bind, so it always refers to the views
                            // of the holder being bound.
                            headerHolder.likeIcon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    collectionContent(headerHolder);
                                }
                            });
                        }
                    }
                    break;
                case CONTENT_IMAGE_TEXT_TYPE:
                    // Position 0 is the header, so content item i sits at adapter position i + 1.
                    // For example, position 3 shows contentItemList.get(2).
                    int realContentItemPosition = position - 1;
                    if (realContentItemPosition >= 0) {
                        // Positions past the end of the content list are left unbound.
                        if (null != contentItemList && realContentItemPosition < contentItemList.size()) {
                            if (holder instanceof TextImageHolder) {
                                final TextImageHolder textImageHolder = (TextImageHolder) holder;
                                ContentDetailedVo.ContentItemVo contentItemVo = contentItemList.get(realContentItemPosition);
                                if (null != contentItemVo) {
                                    String image = contentItemVo.getImage();
                                    String imageDesc = contentItemVo.getImageDesc();
                                    String imageH = contentItemVo.getImageH();
                                    String imageW = contentItemVo.getImageW();
                                    String text = contentItemVo.getText();
                                    final String videoUrl = contentItemVo.getVideoUrl();
                                    final String type = contentItemVo.getType();
                                    if (StringUtils.isNotEmpty(text)) {
                                        textImageHolder.text.setVisibility(View.VISIBLE);
                                        textImageHolder.text.setText(text);
                                    } else {
                                        //标志图片前有没有内容
                                        if (realContentItemPosition == 0) {
                                            // For the first item, INVISIBLE keeps the empty text
                                            // view's space above the media. Later items use GONE
                                            // so that no gap is left.
                                            textImageHolder.text.setVisibility(View.INVISIBLE);
                                        } else {
                                            textImageHolder.text.setVisibility(View.GONE);
                                        }
                                    }

                                    // type is a string code: 0 hides both media containers, 1
                                    // shows an image and 2 shows a video. Any other value leaves
                                    // the containers as a recycled view last had them.
                                    if ("0".equals(type)) {
                                        //隐藏
                                        textImageHolder.videoContainer.setVisibility(View.GONE);
                                        textImageHolder.imageContainer.setVisibility(View.GONE);
                                    } else if ("1".equals(type)) {
                                        //显示图片
                                        textImageHolder.videoContainer.setVisibility(View.GONE);
                                        textImageHolder.imageContainer.setVisibility(View.VISIBLE);
                                        // When both size strings are present, they are parsed to
                                        // ints for Glide's override. Otherwise GlideUtils loads
                                        // the image with its own sizing.
                                        if (!StringUtils.isEmpty(imageH) && !StringUtils.isEmpty(imageW)) {
                                            // A non-numeric size throws NumberFormatException, and
                                            // a null image URL throws on toUpperCase. Both land in
                                            // the catch, which shows the placeholder image
                                            // instead.
                                            try {
                                                // The suffix test is case-insensitive, so both a.gif
                                                // and a.GIF load as animated GIFs, with the source
                                                // cached on disk and no crossfade.
                                                if (image.toUpperCase().endsWith(".GIF")) {
                                                    Glide.with(Utils.getContext())
                                                            .load(image)
                                                            .asGif()
                                                            .skipMemoryCache(true)
                                                            .override(Integer.parseInt(imageW), Integer.parseInt(imageH))
                                                            .placeholder(R.mipmap.ic_image)
                                                            .error(R.mipmap.ic_image)
                                                            .dontAnimate()
                                                            .centerCrop()
                                                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                                            .into(textImageHolder.image);
                                                } else {
                                                    // Static images get a center crop and a crossfade,
                                                    // and the memory cache is skipped here as well.
                                                    Glide.with(Utils.getContext())
                                                            .load(image)
                                                            .skipMemoryCache(true)
                                                            .override(Integer.parseInt(imageW), Integer.parseInt(imageH))
                                                            .placeholder(R.mipmap.ic_image)
                                                            .error(R.mipmap.ic_image)
                                                            .centerCrop()
                                                            .crossFade()
                                                            .into(textImageHolder.image);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                textImageHolder.image.setImageResource(R.mipmap.ic_image);
                                            }
                                        } else {
                                            GlideUtils.intoContentImage(context, textImageHolder.image, image);
                                        }
                                        if (StringUtils.isNotEmpty(imageDesc)) {
                                            textImageHolder.videoSubTitle.setVisibility(View.VISIBLE);
                                            textImageHolder.videoSubTitle.setText(imageDesc);
                                        } else {
                                            textImageHolder.videoSubTitle.setVisibility(View.GONE);
                                        }
                                    } else if ("2".equals(type)) {
                                        //内容类型为视频
                                        textImageHolder.videoContainer.setVisibility(View.VISIBLE);
                                        textImageHolder.imageContainer.setVisibility(View.GONE);
                                        // The cover goes into the holder's code-built coverImage,
                                        // not into the row layout. It reaches the screen only by
                                        // being handed to ListVideoUtil below, together with the
                                        // video frame and the start button.
                                        GlideUtils.into(context, textImageHolder.coverImage, image);
                                        if (listVideoUtil != null) {
                                            // The player is registered under the content item
                                            // index (not the adapter position) and
                                            // DetailedActivity.TAG. The start button handler uses
                                            // the same pair, so the two must stay in step.
                                            listVideoUtil.addVideoPlayer(realContentItemPosition, textImageHolder.coverImage, DetailedActivity.TAG, textImageHolder.video, textImageHolder.videoStart);
                                            // This copy is final so that the anonymous click
                                            // listener can capture it.
                                            final int videoPosition = realContentItemPosition;
                                            textImageHolder.videoStart.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Every row is rebound first. Then this item's index
                                                    // and tag are recorded as the play position, and its
                                                    // URL starts playing.
                                                    notifyDataSetChanged();
                                                    listVideoUtil.setPlayPositionAndTag(videoPosition, DetailedActivity.TAG);
                                                    listVideoUtil.startPlay(videoUrl);
                                                }
                                            });
                                        }
                                        if (StringUtils.isNotEmpty(imageDesc)) {
                                            textImageHolder.imageSubTitle.setVisibility(View.VISIBLE);
                                            textImageHolder.imageSubTitle.setText(imageDesc);
                                        } else {
                                            textImageHolder.imageSubTitle.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                case CONTENT_PRODUCT_TITLE_TYPE:
                    break;
                case CONTENT_PRODUCT_TYPE:
                    // The product index is the position minus 1 for the header, minus 1 more if
                    // the title row is shown, minus the number of content items. Example: with 3
                    // content items and the title shown, position 5 gives 5 − 1 − 1 − 3 = 0, the
                    // first product.
                    int realProductPosition = position - 1;
                    if (showProductTitle) {
                        realProductPosition = realProductPosition - 1;
                    }
                    if (contentItemList != null) {
                        realProductPosition = realProductPosition - contentItemList.size();
                    }
                    // When the layout and dataList disagree, the range check leaves the row
                    // unbound instead of throwing.
                    if (realProductPosition >= 0 && realProductPosition < dataList.size()) {
                        if (holder instanceof ProductHolder) {
                            ProductHolder productHolder = (ProductHolder) holder;
                            RecordsProductVo productVo = dataList.get(realProductPosition);
                            if (null != productVo) {
                                productHolder.onBind(realProductPosition, productVo);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getItemCounts(int count) {
        //有类型头
        count = count + 1;
        if (contentItemList != null) {
            //类型头的下面是内容项
            count = count + contentItemList.size();
        }
        if (showProductTitle) {
            //有没有商品标题
            count = count + 1;
        }
        if (null != dataList) {
            count = count + dataList.size();
        }
        return count;
    }

    @Override
    public int getItemViewTypes(int position) {
        if (position == 0) {
            return CONTENT_HEADER_TYPE;
        }
        //可以加载文字或图片内容
        if (null != contentItemList && contentItemList.size() > 0 && position - 1 < contentItemList.size()) {
            return CONTENT_IMAGE_TEXT_TYPE;
        }
        //是否显示商品标题
        if (showProductTitle && null != contentItemList && position - 1 - contentItemList.size() == 0) {
            return CONTENT_PRODUCT_TITLE_TYPE;
        }
        return CONTENT_PRODUCT_TYPE;
    }

    public ListVideoUtil getListVideoUtil() {
        return listVideoUtil;
    }

    /**
     * Registration happens during binding, so this must be set before video rows bind for them to
     * get a player.
     */
    public void setListVideoUtil(ListVideoUtil listVideoUtil) {
        this.listVideoUtil = listVideoUtil;
    }

    /**
     * Expects a non-null VO. It does not notify the RecyclerView, so rows change only after the
     * caller triggers a refresh.
     */
    public void setContentDetailedVo(ContentDetailedVo contentDetailedVo) {
        this.contentDetailedVo = contentDetailedVo;
        this.contentItemList = contentDetailedVo.getItems();
        this.showProductTitle = contentDetailedVo.isShowProductTitle();
    }

    /**
     * Handles a tap on the like icon, and needs an Activity context because the note dialog is
     * built from one; with any other context the tap does nothing. A logged-out user is sent to
     * the login action with the shoppingSkip extra set.
     */
    private void collectionContent(final AuthorHeaderHolder headerHolder) {
        if (context instanceof Activity) {
            User user = App.getInstance().getCurrentUser();
            if (user == null || !user.isLogin()) {
                //回到登陆
                Intent intent = new Intent("com.jalnevan.app.action.LOGIN");
                intent.putExtra("shoppingSkip", true);
                Utils.switchActivity(intent);
            } else {
                // Collecting goes through AddNoteDialog. The dialog receives the VO and reports
                // the server result to the listener below.
                if (!contentDetailedVo.isCollection()) {
                    AddNoteDialog addNoteDialog = new AddNoteDialog((Activity) context, contentDetailedVo);
                    addNoteDialog.setCollectionResponseListener(new ResponseListener<BooleanDataResponse>() {
                        @Override
                        public void onSuccess(BooleanDataResponse response) {
                            int collectionCounts = contentDetailedVo.getCollectionCount();
                            boolean data = response.getData();
                            // True data means the content is now collected. The count goes up by
                            // one and is written to both the header views and the VO, so a later
                            // rebind shows the same values.
                            if (data) {
                                collectionCounts++;
                                headerHolder.likeNumber.setText(collectionCounts + "");
                                headerHolder.likeIcon.setSelected(true);
                                contentDetailedVo.setCollectionCount(collectionCounts);
                                contentDetailedVo.setCollection(true);
                            }
                        }

                        @Override
                        public void onError(HError error) {
                            super.onError(error);
                        }
                    });
                    addNoteDialog.show();
                } else {
                    //取消收藏
                    API.contentCollection(context, null,
                            contentDetailedVo.getContentId(),
                            !contentDetailedVo.isCollection(),
                            new ResponseListener<BooleanDataResponse>() {
                                @Override
                                public void onSuccess(BooleanDataResponse response) {
                                    // The request above sends !isCollection(), which is false
                                    // here, so a false response means the content is no longer
                                    // collected.
                                    if (!response.getData()) {
                                        ToastHint.longToast(R.string.cancel_collection_success);
                                        int collectionCounts = contentDetailedVo.getCollectionCount();
                                        // The count and flags change only while the count is above
                                        // 0, so the shown number never goes negative. At 0 the
                                        // icon stays selected and the VO stays collected, even
                                        // though the success toast was shown.
                                        if (collectionCounts > 0) {
                                            collectionCounts--;
                                            headerHolder.likeNumber.setText(collectionCounts + "");
                                            contentDetailedVo.setCollectionCount(collectionCounts);
                                            contentDetailedVo.setCollection(false);
                                            headerHolder.likeIcon.setSelected(false);
                                        }
                                    }
                                }

                                @Override
                                public void onError(HError error) {
                                    super.onError(error);
                                }
                            });
                }
            }
        }
    }

    /**
     * Static because it only wraps views. The adapter's bind code reads its private fields
     * directly.
     */
    public static class AuthorHeaderHolder extends RecyclerView.ViewHolder {

        private ImageView authorHeader;
        private TextView author;
        private TextView name;
        private TextView likeNumber;
        private ImageView likeIcon;

        public AuthorHeaderHolder(View itemView) {
            super(itemView);
            authorHeader = (ImageView) itemView.findViewById(R.id.iv_content_authorHeader);
            author = (TextView) itemView.findViewById(R.id.tv_content_author);
            likeNumber = (TextView) itemView.findViewById(R.id.tv_content_likeNumber);
            likeIcon = (ImageView) itemView.findViewById(R.id.iv_content_like);
            name = (TextView) itemView.findViewById(R.id.tv_content_name);
        }
    }

    /**
     * A non-static inner class, because its constructor needs the adapter's context to build
     * coverImage.
     */
    public class TextImageHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private LinearLayout videoContainer;
        private TextView videoSubTitle;
        private FrameLayout video;
        private ImageView videoStart;
        private LinearLayout imageContainer;
        private ResizableImageView image;
        private TextView imageSubTitle;
        /**
         * Built in code rather than looked up in the layout. It is used only as the cover passed
         * to ListVideoUtil for video rows.
         */
        private ImageView coverImage;

        public TextImageHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_content_text);
            videoContainer = (LinearLayout) itemView.findViewById(R.id.rl_content_video_container);
            video = (FrameLayout) itemView.findViewById(R.id.fl_content_video);
            videoStart = (ImageView) itemView.findViewById(R.id.iv_content_videoStart);
            videoSubTitle = (TextView) itemView.findViewById(R.id.tv_content_video_subTitle);

            imageContainer = (LinearLayout) itemView.findViewById(R.id.ll_content_imageContainer);
            image = (ResizableImageView) itemView.findViewById(R.id.iv_content_image);
            imageSubTitle = (TextView) itemView.findViewById(R.id.tv_content_image_subTitle);

            coverImage = new ImageView(context);
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * The title row's content is fixed in its layout, so this holder keeps no view references and
     * binding does nothing.
     */
    public static class ProductTitleHolder extends RecyclerView.ViewHolder {
        public ProductTitleHolder(View itemView) {
            super(itemView);
        }
    }
}
