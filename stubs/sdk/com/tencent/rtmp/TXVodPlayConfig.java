// Stand-in for the Tencent VOD player SDK's com.tencent.rtmp.TXVodPlayConfig (no registry serves
// the SDK).
package com.tencent.rtmp;

public class TXVodPlayConfig {

    private String cacheFolderPath;

    public void setCacheFolderPath(String path) {
        this.cacheFolderPath = path;
    }
}
