/*
 * Holds the data for one feed item: its id, title, source, timestamps, type codes, image URLs,
 * optional video or audio payload, and an extension block that carries a request id. Public
 * mutable flags sit beside private fields that are reached through getters and setters.
 * getHighlights and getImgURLs replace a null field with an empty array or list and store it, so
 * callers never get null from them. getReqId falls back to REQID_DEFAULT when the extension block
 * or its reqId is missing. Equality and hashing use only id, so two articles with the same id
 * count as one element in a set or map.
 */
package com.vallenix.android.module.feed.model;

import com.vallenix.android.common.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils2;

@SuppressWarnings("unused")
public class Article extends BaseData {
    /**
     * These public flags are not part of equals or hashCode, so changing them never moves an
     * article within a hash set or map.
     */
    public boolean selected;
    public boolean readed;
    public boolean pin;
    public boolean isPlaying;
    public int progress;

    /**
     * cardType holds one of these codes, but nothing in this class checks that a value set through
     * setCardType is one of them.
     */
    public final static int CARD_TYPE_LAST_INDEX = 999999;
    public final static int CARD_TYPE_BIG_IMG = 1;
    public final static int CARD_TYPE_TWO_IMG = 2;
    public final static int CARD_TYPE_LITTLE_IMG = 3;
    public final static int CARD_TYPE_TEXT = 4;
    public final static int CARD_TYPE_ONLY_IMG = 5;
    public final static int CARD_TYPE_THREE_IMG = 6;
    public final static int CARD_TYPE_VIDEO = 7;
    public final static int CARD_TYPE_AUDIO = 8;

    /**
     * contentType is meant to hold one of these codes, and like cardType it is never checked here.
     */
    public final static int CARD_CONTENT_TYPE_NORMAL = 1;
    public static final int CARD_CONTENT_TYPE_NATIVE = 2;
    public final static int CARD_CONTENT_TYPE_VIDEO = 3;
    public static final int CARD_CONTENT_TYPE_AUDIO = 4;

    /**
     * getReqId returns this value whenever no usable reqId is present, so callers receive this
     * string instead of null.
     */
    public static final String REQID_DEFAULT = "-1";

    private String id;
    private String title;
    private String source;
    private long favoriteTime;
    private long issueTime;
    private long updateTime;
    private int contentType;
    private int businessType;
    private String contentURL;
    private int cardType;
    private int visitors;  /* 流量 */
    /**
     * Stays null until getHighlights runs or the field is filled from outside this class.
     */
    private int[][] highlights;
    private List<String> imgURLs;
    private Video video;
    private Audio audio;
    private ExtendInfo extendInfo;

    /**
     * new int[0][0] is an empty outer array, and it is stored so that later calls return the same
     * instance rather than a new one.
     */
    public int[][] getHighlights() {
        if (highlights == null) {
            highlights = new int[0][0];
        }
        return highlights;
    }

    /**
     * The stored list itself is returned, not a copy, so items a caller adds become part of this
     * article.
     */
    public List<String> getImgURLs() {
        if (imgURLs == null) {
            imgURLs = new ArrayList<>();
        }
        return imgURLs;
    }

    /**
     * Passing null is allowed, and the next getImgURLs call then replaces it with a fresh empty
     * list.
     */
    public void setImgURLs(List<String> imgURLs) {
        this.imgURLs = imgURLs;
    }

    public String getId() {
        return id;
    }

    public void setId(String rid) {
        this.id = rid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public long getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(long issueTime) {
        this.issueTime = issueTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getContentURL() {
        return contentURL;
    }

    public void setContentURL(String contentURL) {
        this.contentURL = contentURL;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getVisitors() {
        return visitors;
    }

    public void setVisitors(int visitors) {
        this.visitors = visitors;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public Audio getAudio() {
        return audio;
    }

    public void setAudio(Audio audio) {
        this.audio = audio;
    }

    public ExtendInfo getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(ExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * Example: with no extendInfo the result is "-1"; with a reqId that StringUtils2.isEmpty
     * reports as empty it is still "-1"; with reqId "abc" it is "abc".
     */
    public String getReqId() {
        if (extendInfo == null) {
            return REQID_DEFAULT;
        } else if (StringUtils2.isEmpty(extendInfo.getReqId())) {
            return REQID_DEFAULT;
        } else {
            return extendInfo.getReqId();
        }
    }

    /**
     * Extra metadata attached to an article; only reqId is read by the outer class.
     */
    public static class ExtendInfo extends BaseData {
        private String reqId;
        private String from;

        public String getFrom() {
            return from;
        }

        public void setFrom(String from) {
            this.from = from;
        }

        public String getReqId() {
            return reqId;
        }

        public void setReqId(String reqId) {
            this.reqId = reqId;
        }
    }

    /**
     * Video payload: a source URL, a cover image URL and a duration whose unit is not fixed by
     * this class.
     */
    public static class Video extends BaseData {
        private String sourceURL;
        private String coverURL;
        private long duration;

        public String getSourceURL() {
            return sourceURL;
        }

        public void setSourceURL(String sourceURL) {
            this.sourceURL = sourceURL;
        }

        public String getCoverURL() {
            return coverURL;
        }

        public void setCoverURL(String coverURL) {
            this.coverURL = coverURL;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }

    /**
     * Audio payload with display name, singer, source and cover URLs and a duration.
     */
    public static class Audio extends BaseData {
        private String name;
        private String singer;
        private String sourceURL;
        private String coverURL;
        private long duration;

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public String getSourceURL() {
            return sourceURL;
        }

        public void setSourceURL(String sourceURL) {
            this.sourceURL = sourceURL;
        }

        public String getCoverURL() {
            return coverURL;
        }

        public void setCoverURL(String coverURL) {
            this.coverURL = coverURL;
        }

        public String getSinger() {
            return singer;
        }

        public void setSinger(String singer) {
            this.singer = singer;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Only ids are compared, and instanceof also accepts subclasses of Article; all flags, titles
     * and payloads are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof Article)) {
            return false;
        }
        // Two articles whose ids are both null are equal; if only one id is null they are not.
        return this.id == null ? ((Article) obj).getId() == null : this.id.equals(((Article) obj).getId());
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
