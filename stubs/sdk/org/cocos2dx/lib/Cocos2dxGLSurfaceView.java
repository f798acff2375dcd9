// Stand-in for cocos2d-x's org.cocos2dx.lib.Cocos2dxGLSurfaceView (no registry serves the engine).
// No renderer is ever set, so no GL thread starts and nothing is drawn.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
    }
}
