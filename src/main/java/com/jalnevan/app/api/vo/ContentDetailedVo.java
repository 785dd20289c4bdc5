/*
 * Article detail: id, title, author with avatar, cover image, collection count and flag, a switch
 * for showing the product title, the body as ContentItemVo paragraphs, and related
 * RecordsProductVo goods. Only the collection count and flag have setters, so those two can be
 * changed in place while the rest stays as received.
 */
package com.jalnevan.app.api.vo;

import java.util.List;

/**
 * ContentDetailedVo
 *
 * 内容(文章)详情
 */
public class ContentDetailedVo extends BaseVO {

    private Long contentId;
    private String name;
    private String author;
    private String authorImage;
    private String entryImage;
    /**
     * Primitive int, so it is 0 when absent; setCollectionCount accepts any value, negatives
     * included.
     */
    private int collectionCount;
    /**
     * The field keeps the is prefix while its accessors are isCollection and setCollection, so
     * mapping by field name and mapping by bean property see different names.
     */
    private boolean isCollection;
    private boolean isShowProductTitle;
    private List<ContentItemVo> items;
    private List<RecordsProductVo> goods;

    public Long getContentId() {
        return contentId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorImage() {
        return authorImage;
    }

    public String getEntryImage() {
        return entryImage;
    }

    public int getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(int collectionCount) {
        this.collectionCount = collectionCount;
    }

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public boolean isShowProductTitle() {
        return isShowProductTitle;
    }

    public List<ContentItemVo> getItems() {
        return items;
    }

    public List<RecordsProductVo> getGoods() {
        return goods;
    }

    /**
     * 内容段落
     */
    public static class ContentItemVo extends BaseVO {

        /**
         * Type is a plain string, and nothing here ties it to which of text, image or videoUrl is
         * filled.
         */
        private String type;
        private String text;
        private String image;
        private String imageDesc;
        /**
         * Image width and height are strings, so a caller must parse them before working out a
         * ratio; for example, 800 and 600 give 4:3.
         */
        private String imageW;
        private String imageH;
        private String videoUrl;

        public String getType() {
            return type;
        }

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }

        public String getImageDesc() {
            return imageDesc;
        }

        public String getImageW() {
            return imageW;
        }

        public String getImageH() {
            return imageH;
        }

        public String getVideoUrl() {
            return videoUrl;
        }
    }
}
