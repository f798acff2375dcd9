/*
 * Holds everything needed to open one lesson: its identifying ids, name, type, cover and guide
 * audio, plus one object per possible section. The sections are prepare, core course, step, song,
 * picture book, parent course, letter identification and games. Any section a lesson does not
 * contain is left null by parsing, so callers must check before use. Only the ids and the first
 * group of sections have setters; the remaining fields are set only while parsing.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class LessonDetail extends BaseData implements Serializable {
    private ChildrenSong childrenSong;
    private int courseId;
    /**
     * A single game segment, while gameSegmentVOList below can carry several; both are kept and
     * read independently.
     */
    private GameSegment gameSegment;
    private int lectureId;
    /**
     * A separate int from lessonType; its getter and setter pass it through unchanged, with no
     * check on its range.
     */
    private int lessonContentType;
    private LessonCoreCourse lessonCoreCourse;
    private int lessonId;
    private LessonPrepare lessonPrepare;
    private LessonStep lessonStep;
    private ParentCourse parentCourse;
    private PictureBook pictureBook;
    private String lessonName;
    private int lessonType;
    private String coverUrl;
    private String audioUrl;
    private LetterIdentify letterIdentify;
    /**
     * Returned as parsed and may be null when the payload omits it.
     */
    private List<GameSegment> gameSegmentVOList;

    public int getLectureId() {
        return this.lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getLessonId() {
        return this.lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getLessonContentType() {
        return this.lessonContentType;
    }

    public void setLessonContentType(int lessonContentType) {
        this.lessonContentType = lessonContentType;
    }

    public LessonPrepare getLessonPrepare() {
        return this.lessonPrepare;
    }

    public void setLessonPrepare(LessonPrepare lessonPrepare) {
        this.lessonPrepare = lessonPrepare;
    }

    public LessonCoreCourse getLessonCoreCourse() {
        return this.lessonCoreCourse;
    }

    public void setLessonCoreCourse(LessonCoreCourse lessonCoreCourse) {
        this.lessonCoreCourse = lessonCoreCourse;
    }

    public LessonStep getLessonStep() {
        return this.lessonStep;
    }

    public void setLessonStep(LessonStep lessonStep) {
        this.lessonStep = lessonStep;
    }

    public ChildrenSong getChildrenSong() {
        return this.childrenSong;
    }

    public void setChildrenSong(ChildrenSong childrenSong) {
        this.childrenSong = childrenSong;
    }

    public PictureBook getPictureBook() {
        return this.pictureBook;
    }

    public void setPictureBook(PictureBook pictureBook) {
        this.pictureBook = pictureBook;
    }

    public ParentCourse getParentCourse() {
        return this.parentCourse;
    }

    public void setParentCourse(ParentCourse parentCourse) {
        this.parentCourse = parentCourse;
    }

    public GameSegment getGameSegment() {
        return this.gameSegment;
    }

    public void setGameSegment(GameSegment gameSegment) {
        this.gameSegment = gameSegment;
    }

    public String getLessonName() {
        return this.lessonName;
    }

    /**
     * 0 for a letter lesson (identify, read, game, song or book, report); other values for a
     * little lesson built around the core course.
     */
    public int getLessonType() {
        return this.lessonType;
    }

    public String getCoverUrl() {
        return this.coverUrl;
    }

    /**
     * Guide audio played the first time the lesson page opens.
     */
    public String getAudioUrl() {
        return this.audioUrl;
    }

    public LetterIdentify getLetterIdentify() {
        return this.letterIdentify;
    }

    public List<GameSegment> getGameSegmentVOList() {
        return this.gameSegmentVOList;
    }
}
