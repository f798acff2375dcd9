package unnamed;

/**
 * Marker whose class name is the Intent-extra key for the share channel id (see ShareChannels).
 */
public final class ShareChannelExtra {

    private ShareChannelExtra() {
    }
}
