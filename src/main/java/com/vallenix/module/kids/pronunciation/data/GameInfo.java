package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * One game of a game segment; its id is used to fetch the game's detail.
 */
public class GameInfo extends BaseData implements Serializable {
    private int gameId;

    public int getGameId() {
        return gameId;
    }
}
