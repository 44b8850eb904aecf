// Stand-in for the face SDK's detected-face record (on-device face detection, not available here): the centre
// and width of a face in frame pixels.
package com.baidu.idl.facesdk;

public class FaceInfo {
    public int mCenter_x;
    public int mCenter_y;
    public int mWidth;

    public FaceInfo(int centerX, int centerY, int width) {
        mCenter_x = centerX;
        mCenter_y = centerY;
        mWidth = width;
    }
}
