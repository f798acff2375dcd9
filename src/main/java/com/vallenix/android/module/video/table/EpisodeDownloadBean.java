/*
 * Maps one row of the "episode_download" table, one download for each pair of user id and episode
 * id. The string primary key _id is built as "uid_episodeId" and rebuilt whenever setUid or
 * setEpisodeId runs, and the two ids also share a unique index. Episode detail, meta and keynote
 * meta are kept as JSON strings and decoded on demand into unpersisted fields that cache the
 * objects.
 */
package com.vallenix.android.module.video.table;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.data.KeynoteMeta;
import com.vallenix.android.module.video.data.MediaMeta;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "episode_download")
public class EpisodeDownloadBean {

	/**
	 * Most match the column names ORMLite takes from the field names; course_set is set explicitly
	 * on its field.
	 */
	public static final String COLUMN_KEY_ID = "_id";
	public static final String COLUMN_KEY_EPISODE_ID = "episodeId";
	public static final String COLUMN_KEY_COURSE_SET = "course_set";
	public static final String COLUMN_KEY_STATUS = "status";
	public static final String COLUMN_KEY_CTIME = "ctime";
	public static final String COLUMN_KEY_UID = "uid";

	public static final int STATUS_PAUSE = 0;
	public static final int STATUS_START = 1;
	public static final int STATUS_END = 2;
	public static final int STATUS_WAIT = 3;

	/**
	 * Set apart from the 0 to 3 status codes above.
	 */
	public static final int STATUS_IDLE = 99;

	/**
	 * For uid 7 and episode 42 the key is "7_42".
	 */
	@DatabaseField(id = true)
	private String _id;

	/**
	 * Giving episodeId and uid the same uniqueIndexName makes one composite unique index over the
	 * pair.
	 */
	@DatabaseField(uniqueIndexName = "uid_episodeId")
	private long episodeId;

	@DatabaseField(uniqueIndexName = "uid_episodeId")
	private int uid;

	@DatabaseField(columnName = COLUMN_KEY_COURSE_SET)
	private String courseSet;

	@DatabaseField
	private int status;

	@DatabaseField
	private String detail;

	@DatabaseField
	private String meta;

    @DatabaseField
	@Deprecated
    private String keynoteMeta;

	/**
	 * Held as an int, 1 or 0 from the boolean setter; isForceNotWifi treats any nonzero value as
	 * true.
	 */
	@DatabaseField
	private int forceNotWifi;

	@DatabaseField
	private Date ctime;

	@DatabaseField
	private String from;

	// 本字段可表明用户信息是否下载。
	@DatabaseField
	private int isDownloadUserinfo;

	/**
	 * These three fields carry no DatabaseField, so they are never stored and serve only as
	 * decoded caches.
	 */
	private EpisodeMeta metaInfo;

	private KeynoteMeta keynoteMetaInfo;

	private Episode episodeInfo;

	public EpisodeDownloadBean() {
	}

	/**
	 * Assigns episodeId directly instead of through setEpisodeId, so neither uid nor _id is set
	 * here.
	 */
	public EpisodeDownloadBean(long episodeId, String courseSet, int status, String detail, String meta, Date ctime) {
		this.episodeId = episodeId;
		this.status = status;
		this.detail = detail;
		this.meta = meta;
		this.ctime = ctime;
		this.courseSet = courseSet;
	}

	/**
	 * Unlike setEpisodeInfo, only the JSON string changes; a cached episodeInfo stays as it was.
	 */
	public void setDetail(Episode detail) {
		this.detail = DbHelper.encode(detail);
	}

	/**
	 * Decodes detail once and reuses the result, so later changes to the detail string are not
	 * seen here.
	 */
	public Episode getEpisodeDetailObj() {
		if (episodeInfo == null) {
			episodeInfo = DbHelper.decode(detail, Episode.class);
		}
		return episodeInfo;
	}

	public void setEpisodeInfo(Episode episodeInfo) {
		this.episodeInfo = episodeInfo;
		this.detail = DbHelper.encode(episodeInfo);
	}

	public void setMeta(EpisodeMeta metaInfo) {
		this.meta = DbHelper.encode(metaInfo);
		this.metaInfo = metaInfo;
	}

	/**
	 * The meta column of an episode downloaded as one video file, read as that file's media meta.
	 */
	public MediaMeta getMediaEpisodeMetaObj() {
		// Decodes meta as a MediaMeta on every call, without touching the EpisodeMeta cache.
		return DbHelper.decode(meta, MediaMeta.class);
	}

	public EpisodeMeta getMetaObj() {
		if (metaInfo == null) {
			metaInfo = DbHelper.decode(meta, EpisodeMeta.class);
		}
		return metaInfo;
	}

	/**
	 * Only the cache changes; the meta string that gets stored stays as it was.
	 */
	public void setMetaInfo(EpisodeMeta metaInfo) {
		this.metaInfo = metaInfo;
	}

	public long getEpisodeId() {
		return episodeId;
	}

	public void setEpisodeId(long episodeId) {
		this.episodeId = episodeId;
        composeUniqueId();
	}

	public String getCourseSet() {
		return courseSet;
	}

	public void setCourseSet(String courseSet) {
		this.courseSet = courseSet;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getMeta() {
		return meta;
	}

	public void setMeta(String meta) {
		this.meta = meta;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

    public String getKeynoteMeta() {
        return keynoteMeta;
    }

    public void setKeynoteMeta(String keynoteMeta) {
        this.keynoteMeta = keynoteMeta;
    }

	public int getForceNotWifi() {
		return forceNotWifi;
	}

	public void setForceNotWifi(int forceNotWifi) {
		this.forceNotWifi = forceNotWifi;
	}

	public void setForceNotWifi(boolean forceNotWifi) {
		this.setForceNotWifi(forceNotWifi ? 1 : 0);
	}

	public boolean isForceNotWifi() {
		return forceNotWifi != 0;
	}

    @Deprecated
    public KeynoteMeta getKeynoteMetaInfo() {
        if (keynoteMetaInfo == null) {
			keynoteMetaInfo = DbHelper.decode(keynoteMeta, KeynoteMeta.class);
        }
        return keynoteMetaInfo;
    }

    public void setKeynoteMetaInfo(KeynoteMeta keynoteMetaInfo) {
        this.keynoteMetaInfo = keynoteMetaInfo;
		this.keynoteMeta = DbHelper.encode(keynoteMetaInfo);
    }

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
        composeUniqueId();
	}

	public int getIsDownloadUserinfo() {
		return isDownloadUserinfo;
	}

	public void setIsDownloadUserinfo(int isDownloadUserinfo) {
		this.isDownloadUserinfo = isDownloadUserinfo;
	}

	/**
	 * True only for exactly 1, whereas isForceNotWifi accepts any nonzero value.
	 */
	public boolean isDownloadUserInfo() {
		return isDownloadUserinfo == 1;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	/**
	 * Uses the current uid and episodeId, so the key is right once both are set in either order:
	 * setUid(7) then setEpisodeId(42) gives "7_0" and then "7_42".
	 */
	private void composeUniqueId() {
		_id = composeUniqueId(uid, episodeId);
	}

	/**
	 * Static, so callers can build the key to look up a row without creating a bean.
	 */
	public static String composeUniqueId(int uid, long episodeId) {
		return uid + "_" + episodeId;
	}
}
