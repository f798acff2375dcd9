/*
 * Stores an Episode as a JSON string in the "data" column of the "episode" table, keyed by the
 * episode's id and tagged with a course set.
 */
package com.vallenix.android.module.video.table;

import com.vallenix.android.business.ke.data.Episode;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import unnamed.JsonUtils;

@DatabaseTable(tableName = "episode")
public class EpisodeBean {

	public static final String COLUMN_KEY_ID = "id";

	public static final String COLUMN_KEY_COURSE_SET = "course_set";

	@DatabaseField(id = true)
	private long id;

	@DatabaseField
	private String data;

	@DatabaseField(columnName = COLUMN_KEY_COURSE_SET)
	private String courseSet;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Takes the id from the episode and serializes the whole episode, so id and data stay in step.
	 */
	public void setEpisdoe(Episode episode) {
		this.id = episode.getId();
		this.data = JsonUtils.toJson(episode);
	}

	/**
	 * Parses the stored JSON again on every call; nothing is cached.
	 */
	public Episode getEpisode() {
		return JsonUtils.getGson().fromJson(data, Episode.class);
	}

	public String getCourseSet() {
		return courseSet;
	}

	public void setCourseSet(String courseSet) {
		this.courseSet = courseSet;
	}
}
