package com.vallenix.android.kids;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpCookie;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Robolectric's MediaPlayer knows only the media a test describes. A device reads the length from
 * the file; this does the same for the app's raw sounds and for local files when they are WAV (the
 * app's placeholders and what the stand-in serves). Media a test describes keep what it says.
 */
@Implements(MediaPlayer.class)
public class MediaDurationShadow extends ShadowMediaPlayer {

    @Implementation
    protected void setDataSource(String path) throws IOException {
        learnDuration(path);
        super.setDataSource(path);
    }

    @Implementation
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers, List<HttpCookie> cookies)
            throws IOException {
        learnDuration(uri.toString());
        super.setDataSource(context, uri, headers, cookies);
    }

    private static void learnDuration(String source) {
        DataSource dataSource = DataSource.toDataSource(source);
        if (getMediaInfo(dataSource) != null) {
            return;
        }
        try (InputStream in = open(source)) {
            if (in != null) {
                int millis = wavMillis(in.readAllBytes());
                if (millis >= 0) {
                    addMediaInfo(dataSource, new MediaInfo(millis, 0));
                }
            }
        } catch (IOException | RuntimeException e) {
            // not a sound this host can read: left unknown, as before
        }
    }

    private static InputStream open(String source) throws IOException {
        Uri uri = Uri.parse(source);
        if ("android.resource".equals(uri.getScheme())) {
            return RuntimeEnvironment.getApplication().getResources()
                    .openRawResource(Integer.parseInt(uri.getLastPathSegment()));
        }
        if (source.startsWith("/") || "file".equals(uri.getScheme())) {
            return new FileInputStream(source.startsWith("/") ? source : uri.getPath());
        }
        return null;
    }

    /** The length of a RIFF/WAVE file: its data size over its byte rate; -1 for anything else. */
    private static int wavMillis(byte[] bytes) {
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        if (bytes.length < 12 || b.getInt(0) != 0x46464952 || b.getInt(8) != 0x45564157) {
            return -1;
        }
        int byteRate = 0;
        for (int at = 12; at + 8 <= bytes.length; at += 8 + ((b.getInt(at + 4) + 1) & ~1)) {
            String chunk = new String(bytes, at, 4, java.nio.charset.StandardCharsets.US_ASCII);
            if (chunk.equals("fmt ")) {
                byteRate = b.getInt(at + 16);
            } else if (chunk.equals("data") && byteRate > 0) {
                return (int) (b.getInt(at + 4) * 1000L / byteRate);
            }
        }
        return -1;
    }
}
