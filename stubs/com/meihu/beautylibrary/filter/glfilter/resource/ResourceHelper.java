// Stand-in for the beauty SDK's sticker resource registry (GL beauty renderer, not available here): nothing
// renders stickers here, so registering one has no effect.
package com.meihu.beautylibrary.filter.glfilter.resource;

public class ResourceHelper {

    public static void addStickerSource(String name, String path, String unzipFolder, String thumb) {
    }
}
