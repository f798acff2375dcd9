/*
 * Read-only game record holding its id, a content string and a numeric game type.
 */
package com.vallenix.module.kids.pronunciation.lecturegame.data;

import com.vallenix.android.common.data.BaseData;

public class GameDetail extends BaseData {
    public static final int GAME_TYPE_SELECT = 0;// 点选图片
    /**
     * Type value for the balloon game; content is expected to match whichever type is set.
     */
    public static final int GAME_TYPE_BEATBALLOON = 1;

    private int gameId;
    private String content;
    private int gameType;

    public int getGameId() {
        return gameId;
    }

    public String getContent() {
        return content;
    }

    public int getGameType() {
        return gameType;
    }
}
