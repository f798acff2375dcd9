/*
 * Holds the lists the home screen shows: lecture groups, episodes, articles and expert courses.
 * Each list has a plain getter and setter and stays null until it is set.
 */
package unnamed;

import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.android.kids.module.home.data.LectureGroup;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.module.kids.expert.data.ExpertCourse;

import java.util.List;

public class HomeData {
	private List<LectureGroup> lectures;
	private List<Episode> episodes;
	private List<Article> articles;
	private List<ExpertCourse> expertCourses;

	public List<LectureGroup> getLectures() {
		return lectures;
	}

	public void setLectures(List<LectureGroup> lectures) {
		this.lectures = lectures;
	}

	public List<Episode> getEpisodes() {
		return episodes;
	}

	public void setEpisodes(List<Episode> episodes) {
		this.episodes = episodes;
	}

	public List<Article> getArticles() {
		return articles;
	}

	public void setArticles(List<Article> articles) {
		this.articles = articles;
	}

	/**
	 * transient excludes loaded from serialized forms that honor the modifier. It starts true, so
	 * a new object counts as loaded until it is set to false.
	 */
	private transient boolean loaded = true;

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public List<ExpertCourse> getExpertCourses() {
		return expertCourses;
	}

	public void setExpertCourses(List<ExpertCourse> expertCourses) {
		this.expertCourses = expertCourses;
	}
}
