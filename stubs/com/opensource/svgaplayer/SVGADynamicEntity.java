// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGADynamicEntity: the images that replace
// named layers of an animation (by image URL and layer key).
package com.opensource.svgaplayer;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, String> dynamicImageUrls = new HashMap<>();

    public void setDynamicImage(String url, String forKey) {
        dynamicImageUrls.put(forKey, url);
    }
}
