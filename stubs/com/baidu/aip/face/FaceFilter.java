// Stand-in for the face SDK's face tracking filter (on-device face detection, not available here): the track
// listener and the tracked face handed to it.
package com.baidu.aip.face;

import android.graphics.Bitmap;

import com.baidu.aip.ImageFrame;
import com.baidu.idl.facesdk.FaceInfo;

public class FaceFilter {

    public interface OnTrackListener {
        /** trackedModel is null when the frame holds no face. */
        void onTrack(TrackedModel trackedModel);
    }

    public static class TrackedModel {
        private final FaceInfo info;
        private final ImageFrame imageFrame;

        TrackedModel(FaceInfo info, ImageFrame imageFrame) {
            this.info = info;
            this.imageFrame = imageFrame;
        }

        public FaceInfo getInfo() {
            return info;
        }

        public ImageFrame getImageFrame() {
            return imageFrame;
        }

        /** The face lies wholly inside the frame and is at least a quarter of its width. */
        public boolean meetCriteria() {
            int half = info.mWidth / 2;
            return info.mWidth * 4 >= imageFrame.getWidth()
                    && info.mCenter_x - half >= 0 && info.mCenter_x + half <= imageFrame.getWidth()
                    && info.mCenter_y - half >= 0 && info.mCenter_y + half <= imageFrame.getHeight();
        }

        /** The square around the face, cut from the frame (null if nothing of it lies in the frame). */
        public Bitmap cropFace() {
            int half = info.mWidth / 2;
            int left = Math.max(0, info.mCenter_x - half);
            int top = Math.max(0, info.mCenter_y - half);
            int right = Math.min(imageFrame.getWidth(), info.mCenter_x + half);
            int bottom = Math.min(imageFrame.getHeight(), info.mCenter_y + half);
            if (right <= left || bottom <= top) {
                return null;
            }
            return Bitmap.createBitmap(imageFrame.getArgb(), top * imageFrame.getWidth() + left,
                    imageFrame.getWidth(), right - left, bottom - top, Bitmap.Config.ARGB_8888);
        }
    }
}
