/*
 * Pairs a game type with a map of string report values for that game; both are read-only after
 * parsing.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.util.Map;

public class GameReportInfo extends BaseData {
    private int gameType;
    private Map<String, String> reportDataMap;

    public int getGameType() {
        return this.gameType;
    }

    public Map<String, String> getReportDataMap() {
        return this.reportDataMap;
    }
}
