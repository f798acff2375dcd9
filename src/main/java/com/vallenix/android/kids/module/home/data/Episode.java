/*
 * Home-screen episode model, filled by Gson from responses and passed between screens as a
 * Parcelable. It pairs a lecture id and an episode id with cover and description image URLs and an
 * optional inner episode from another package. The list rows read the title, teacher, play status,
 * start time and name from that inner episode.
 */
package com.vallenix.android.kids.module.home.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class Episode extends BaseData implements Parcelable{
    private int lectureId;
    /**
     * Gson reads the key episodeId and also accepts the alternate spelling given, so both forms
     * fill this field.
     */
    @SerializedName(value = "episodeId", alternate = "epioseId")
    private long episodeId;
    private String descPicUrl;
    private String coverUrl;

    /**
     * Fully qualified because it shares this class's simple name; it is null for placeholder
     * episodes, which the view holder binds as rows with no click action.
     */
    private com.vallenix.android.business.ke.data.Episode keEpisode;

    public Episode() {
        super();
    }

    public com.vallenix.android.business.ke.data.Episode getKeEpisode() {
        return keEpisode;
    }

    public void setKeEpisode(com.vallenix.android.business.ke.data.Episode keEpisode) {
        this.keEpisode = keEpisode;
    }

    public int getLectureId() {
        return lectureId;
    }

    public long getEpisodeId() {
        return episodeId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public void setEpisodeId(long episodeId) {
        this.episodeId = episodeId;
    }

    public String getDescPicUrl() {
        return descPicUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /**
     * Falls back to an empty string, so a row can bind a title even without the inner episode.
     */
    public String getTitle() {
        return this.keEpisode != null ? this.keEpisode.getTitle() : "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    private Episode(Parcel in) {
        this.lectureId = in.readInt();
        this.episodeId = in.readLong();
        this.descPicUrl = in.readString();
        this.coverUrl = in.readString();
        // The inner episode's own class loader is passed so the parcel can rebuild that Parcelable
        // class.
        this.keEpisode = in.readParcelable(com.vallenix.android.business.ke.data.Episode.class.getClassLoader());
    }

    public static final Creator<Episode> CREATOR = new Creator<Episode>() {

        @Override
        public Episode createFromParcel(Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.lectureId);
        dest.writeLong(this.episodeId);
        dest.writeString(this.descPicUrl);
        dest.writeString(this.coverUrl);
        dest.writeParcelable(this.keEpisode, flags);
    }
}
