/*
 * Read-only article summary that extends CollectionVo, adding a content id, type, content type,
 * name, author and image.
 */
package com.jalnevan.app.api.vo;

/**
 * ContentVo
 *
 * 内容(文章)
 */
public class ContentVo extends CollectionVo {

    private Long contentId;
    /**
     * type and contentType are separate strings, and nothing here relates them.
     */
    private String type;
    private String contentType;
    private String name;
    private String author;
    private String image;

    public Long getContentId() {
        return contentId;
    }

    public String getType() {
        return type;
    }

    public String getContentType() {
        return contentType;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    public String getImage() {
        return image;
    }
}
