package com.vallenix.module.kids.pronunciation.data;

import java.util.List;

/**
 * Game step: the games of this segment; screens open the first one.
 */
public class GameSegment extends LessonBaseStep {
    private List<GameInfo> gameList;

    public List<GameInfo> getGameList() {
        return gameList;
    }
}
