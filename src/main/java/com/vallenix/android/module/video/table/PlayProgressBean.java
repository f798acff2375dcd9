package com.vallenix.android.module.video.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Where a user stopped watching a replay: one row per (uid, episodeId), progress in seconds.
 */
@DatabaseTable(tableName = "play_progress")
public class PlayProgressBean {

	@DatabaseField(generatedId = true)
	private int id;

	@DatabaseField
	private int uid;

	@DatabaseField
	private long episodeId;

	@DatabaseField
	private int progress;

	/**
	 * For OrmLite.
	 */
	PlayProgressBean() {
	}

	public PlayProgressBean(int uid, long episodeId, int progress) {
		this.uid = uid;
		this.episodeId = episodeId;
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
