package unnamed;

/**
 * Marker whose class name is the Intent-extra key for the share type (channel id) of a share
 * screen.
 */
public final class ShareType {

    private ShareType() {
    }
}
