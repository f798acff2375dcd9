// Stand-in for the Tencent VOD player SDK's com.tencent.rtmp.ITXVodPlayListener (no registry
// serves the SDK).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
