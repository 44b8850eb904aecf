// Stand-in for the beauty SDK's sticker resource registry (GL beauty renderer, not available here): it records
// each registered sticker's folder and thumbnail by name.
package com.meihu.beautylibrary.filter.glfilter.resource;

import java.util.HashMap;
import java.util.Map;

public class ResourceHelper {
    private static final Map<String, String[]> STICKERS = new HashMap<>();

    public static void addStickerSource(String name, String path, String unzipFolder, String thumb) {
        STICKERS.put(name, new String[]{path, unzipFolder, thumb});
    }
}
