// Stand-in for the Tencent VOD player SDK's com.tencent.rtmp.ui.TXCloudVideoView (no registry
// serves the SDK): the view the player renders into. Nothing is rendered here, so it stays an
// empty FrameLayout.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
