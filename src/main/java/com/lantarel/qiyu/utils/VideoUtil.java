/*
 * Takes one still frame from the video at the given path using MediaMetadataRetriever, and
 * releases the retriever whether or not the frame was read.
 */
package com.lantarel.qiyu.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class VideoUtil {
    public static Bitmap getVideoThumb(String videoPath){
        MediaMetadataRetriever retriever=new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // With no time argument, the retriever picks the frame itself; the result is null if
            // no frame can be read.
            return retriever.getFrameAtTime();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
