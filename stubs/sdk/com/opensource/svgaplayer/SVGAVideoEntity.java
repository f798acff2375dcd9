// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGAVideoEntity (no registry serves the
// library for this build): a parsed animation. The stand-in parser decodes no frames, so an entity
// holds only its size.
package com.opensource.svgaplayer;

import com.opensource.svgaplayer.utils.SVGARect;

public class SVGAVideoEntity {

    private final SVGARect videoSize;

    SVGAVideoEntity(SVGARect videoSize) {
        this.videoSize = videoSize;
    }

    public SVGARect getVideoSize() {
        return videoSize;
    }
}
