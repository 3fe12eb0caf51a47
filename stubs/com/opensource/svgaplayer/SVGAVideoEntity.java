// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity: an animation SVGAParser has
// loaded. This stand-in does not decode SVGA frames; it keeps the loaded bytes and where they came
// from.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final String source;
    private final byte[] data;

    SVGAVideoEntity(String source, byte[] data) {
        this.source = source;
        this.data = data;
    }
}
