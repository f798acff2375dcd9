package com.vallenix.module.kids.pronunciation.data;

import java.util.List;

/**
 * Song step: the song's audio, a title picture and the timed lyric lines shown while it plays.
 */
public class ChildrenSong extends LessonBaseStep {
    private String audioUrl;
    private String titlePicUrl;
    private List<Lyric> lyricList;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getTitlePicUrl() {
        return titlePicUrl;
    }

    public List<Lyric> getLyricList() {
        return lyricList;
    }
}
