/*
 * Carries the end-of-lesson report: the learner's avatar and nickname, listen time, ranking and
 * level, interaction counts, and learned-item totals. It also holds the important words and
 * sentences, the recorded voices with stars, an extension section, a game report and the texts and
 * links for sharing. It extends LessonBaseStep, so it can be handled wherever a lesson step is
 * expected. Only shareUrl and avatar can be changed after parsing, through their setters.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class LessonReport extends LessonBaseStep {
    private String avatar;
    private GameReport gameReport;
    private List<LessonReportContent> importantSentence;
    private List<LessonReportContent> importantWord;
    private int interactCount;
    /**
     * The boolean field keeps the "is" prefix, so JSON parsing by field name expects the key
     * isContainInteract.
     */
    private boolean isContainInteract;
    private List<LessonReportKidVoice> kidVoiceList;
    private String learnLevel;
    private LessonReportExtend lessonExtend;
    private String lessonName;
    private String lessonPicUrl;
    private int listenTime;
    private int totalLearnedLetter;
    private int totalLearnedKeyword;
    private int totalLearnedSentence;
    private String nickName;
    /**
     * Kept as a String, so any formatting such as a percent sign comes from the server value as
     * is.
     */
    private String percentRanking;
    private String shareDesc;
    private String sharePicUrl;
    private String shareTitle;
    private String shareUrl;

    public String getShareUrl() {
        return this.shareUrl;
    }

    public String getShareTitle() {
        return this.shareTitle;
    }

    public String getShareDesc() {
        return this.shareDesc;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePicUrl() {
        return this.sharePicUrl;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getLessonName() {
        return this.lessonName;
    }

    public boolean isContainInteract() {
        return this.isContainInteract;
    }

    public int getInteractCount() {
        return this.interactCount;
    }

    public String getLearnLevel() {
        return this.learnLevel;
    }

    public int getListenTime() {
        return this.listenTime;
    }

    public String getPercentRanking() {
        return this.percentRanking;
    }

    public List<LessonReportContent> getImportantWord() {
        return this.importantWord;
    }

    public List<LessonReportContent> getImportantSentence() {
        return this.importantSentence;
    }

    public List<LessonReportKidVoice> getKidVoiceList() {
        return this.kidVoiceList;
    }

    public LessonReportExtend getLessonExtend() {
        return this.lessonExtend;
    }

    public GameReport getGameReport() {
        return this.gameReport;
    }

    public String getLessonPicUrl() {
        return this.lessonPicUrl;
    }

    /**
     * Learned counts shown by the letter and little lesson reports.
     */
    public int getTotalLearnedLetter() {
        return this.totalLearnedLetter;
    }

    public int getTotalLearnedKeyword() {
        return this.totalLearnedKeyword;
    }

    public int getTotalLearnedSentence() {
        return this.totalLearnedSentence;
    }
}
