/*
 * Holds a teacher's profile and an optional nested rating summary, and passes both between Android
 * components as a Parcel. Each class writes its fields in a fixed order and reads them back in the
 * same order in its Parcel constructor, so a change to one side must be mirrored in the other. The
 * teacher writes its summary as a nested Parcelable, which may be absent, and getScore then
 * reports 0.
 */
package com.vallenix.android.business.ke.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.vallenix.android.common.data.BaseData;

public class Teacher extends BaseData implements Parcelable {

    /**
     * 教师+学生评价信息
     */
    public static class TeacherStat extends BaseData implements Parcelable {

        private int teacherId;
        private int episodeCount;
        private int scoreCount;
        /**
         * 分数
         */
        private float avgScore;
        private long updateTime;

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public int getEpisodeCount() {
            return episodeCount;
        }

        public void setEpisodeCount(int episodeCount) {
            this.episodeCount = episodeCount;
        }

        public int getScoreCount() {
            return scoreCount;
        }

        public void setScoreCount(int scoreCount) {
            this.scoreCount = scoreCount;
        }

        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public TeacherStat() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes must match the reads in TeacherStat(Parcel): int, int,
            // int, float, long.
            dest.writeInt(this.teacherId);
            dest.writeInt(this.episodeCount);
            dest.writeInt(this.scoreCount);
            dest.writeFloat(this.avgScore);
            dest.writeLong(this.updateTime);
        }

        /**
         * Rebuilds a summary from the stream written by writeToParcel. It relies on the same field
         * order, so reordering either side silently mixes the values up.
         */
        protected TeacherStat(Parcel in) {
            this.teacherId = in.readInt();
            this.episodeCount = in.readInt();
            this.scoreCount = in.readInt();
            this.avgScore = in.readFloat();
            this.updateTime = in.readLong();
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }

        /**
         * Android finds this static field by reflection when it rebuilds a TeacherStat, including
         * inside Teacher's readParcelable call.
         */
        public static final Parcelable.Creator<TeacherStat> CREATOR = new Parcelable.Creator<TeacherStat>() {
            @Override
            public TeacherStat createFromParcel(Parcel source) {
                return new TeacherStat(source);
            }

            @Override
            public TeacherStat[] newArray(int size) {
                return new TeacherStat[size];
            }
        };

    }

    private int id;
    private String brief;
    private String desc;
    private String avatar;
    private String name;

    /**
     * Has no accessor in this class and is set only through the Parcel constructor.
     */
    private int userId;
    private TeacherStat teacherStat;

    /**
     * Uses the nested summary's average when it is present, and returns 0 when teacherStat is
     * null, for example after unparcelling a teacher that was written without one.
     */
    public float getScore() {
        if (teacherStat == null) {
            return 0;
        }
        return teacherStat.getAvgScore();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Teacher() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (id, userId, name, brief, desc, avatar, stat) must equal the read
        // order in Teacher(Parcel).
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.brief);
        dest.writeString(this.desc);
        dest.writeString(this.avatar);
        // A null teacherStat is written as a null marker, and readParcelable then gives back null,
        // which getScore handles.
        dest.writeParcelable(this.teacherStat, flags);
    }

    protected Teacher(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.name = in.readString();
        this.brief = in.readString();
        this.desc = in.readString();
        this.avatar = in.readString();
        // The TeacherStat class loader lets the nested CREATOR be found when the Parcel is read in
        // a context whose default loader lacks app classes.
        this.teacherStat = in.readParcelable(TeacherStat.class.getClassLoader());
    }

    public static final Parcelable.Creator<Teacher> CREATOR = new Parcelable.Creator<Teacher>() {
        @Override
        public Teacher createFromParcel(Parcel source) {
            return new Teacher(source);
        }

        @Override
        public Teacher[] newArray(int size) {
            return new Teacher[size];
        }
    };
}
