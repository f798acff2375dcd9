package com.vallenix.android.module.share;

import java.io.Serializable;

/**
 * What one share sends: a web page (title, description, thumbnail, jump URL), or a picture
 * (imageUrl, a local path or an http URL), plus the plain text used where a channel takes text.
 * It travels between screens as a Serializable extra keyed by this class's name.
 */
public class ShareInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String description;
    private String text;
    private String thumbUrl;
    private String imageUrl;
    private String jumpUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
