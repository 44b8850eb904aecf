// Stand-in for the custom-capture helper module's texture frame (GL capture, not available here): a plain
// holder of a texture id, its EGL context and its size.
package com.tencent.custom.customcapture.structs;

import android.opengl.EGLContext;

public class TextureFrame {
    public int textureId;
    public EGLContext eglContext;
    public int width;
    public int height;
}
