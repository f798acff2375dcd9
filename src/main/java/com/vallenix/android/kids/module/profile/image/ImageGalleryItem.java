package com.vallenix.android.kids.module.profile.image;

/**
 * One picture slot of the feedback form: the picked image's uri, its upload state and the id the
 * server gave it once uploaded.
 */
public class ImageGalleryItem {

    public enum Status {
        NONE,
        UPLOADING,
        UPLOADED
    }

    private String uriString;
    private String imageId;
    private Status status = Status.NONE;

    public String getUriString() {
        return uriString;
    }

    public void setUriString(String uriString) {
        this.uriString = uriString;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
