package com.baidu.ar;

import android.opengl.GLSurfaceView;
import android.os.Handler;

/**
 * The AR view's render loop state that its handler a$1 drives: the handler, the renderer it asks for a
 * frame and the surface it asks to redraw.
 */
class a_2 {
    Handler mHandler;
    FrameRenderer b;
    GLSurfaceView d;

    interface FrameRenderer {
        void render();
    }
}
