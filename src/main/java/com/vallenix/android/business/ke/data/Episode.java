/*
 * Holds one episode's server fields and lets it pass between Android components inside a Parcel.
 * writeToParcel flattens the fields, including the nested Teacher, and the static CREATOR rebuilds
 * an Episode through the Parcel constructor.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

/**
 * One live or recorded class of a lecture, as the server sends it. Times are epoch milliseconds.
 * playStatus: 0 not started, 1 live now, anything else replay. The parcel order in
 * writeToParcel must match Episode(Parcel).
 */
public class Episode extends BaseData implements Parcelable {

    private long id;
    private String title;
    private long startTime;
    private long endTime;
    private int playStatus;
    private int keynoteId;
    private int replayDataVersion;
    private long offlineSizeBytes;
    /**
     * Nested object; it crosses the parcel as a Parcelable of its own.
     */
    private Teacher teacher;

    public Episode() {
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The course name shown in statistics: the episode title.
     */
    public String getName() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public int getKeynoteId() {
        return keynoteId;
    }

    public int getReplayDataVersion() {
        return replayDataVersion;
    }

    public long getOfflineSizeBytes() {
        return offlineSizeBytes;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    /**
     * The reads go long, string, long, long, int, int, int, long, parcelable. If one field is
     * added or moved here but not in writeToParcel, every later field reads the wrong bytes.
     */
    protected Episode(Parcel in) {
        id = in.readLong();
        title = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        playStatus = in.readInt();
        keynoteId = in.readInt();
        replayDataVersion = in.readInt();
        offlineSizeBytes = in.readLong();
        // Teacher's class loader lets Android find Teacher's CREATOR. A null teacher written by
        // writeParcelable reads back as null.
        teacher = in.readParcelable(Teacher.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(playStatus);
        dest.writeInt(keynoteId);
        dest.writeInt(replayDataVersion);
        dest.writeLong(offlineSizeBytes);
        // The flags are passed on, so the teacher is written under the same parcelable flags as
        // the episode.
        dest.writeParcelable(teacher, flags);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel an Episode; newArray
     * supports arrays of episodes.
     */
    public static final Parcelable.Creator<Episode> CREATOR = new Parcelable.Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel source) {
            return new Episode(source);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };
}
