// Stand-in for the SingSound speech evaluation SDK's com.tt.SSound (no registry serves the SDK; the
// real class is the bridge to the native engine). It loads no native code and scores nothing:
// an engine counts the audio fed to it, and on stop answers through the start's callback with one
// plain JSON result whose overall score is 0 and whose wavetime is the length of that audio.
package com.tt;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SSound {

    public static final int SSOUND_MESSAGE_TYPE_JSON = 1;

    /** 16000 Hz, 2 bytes per sample, one channel: 32 bytes of audio per millisecond. */
    private static final int BYTES_PER_MS = 32;

    public interface ssound_callback {

        int run(byte[] userdata, int type, byte[] msg, int len);
    }

    private static final Map<Long, Engine> ENGINES = new HashMap<>();
    private static long nextHandle = 1;

    private static class Engine {
        String appKey = "";
        Session session;
    }

    private static class Session {
        String recordId;
        JSONObject params;
        byte[] userdata;
        ssound_callback callback;
        long fedBytes;
    }

    /**
     * @return the engine handle, or 0 when the configuration is not JSON
     */
    public static synchronized long ssound_new(String cfg, Context context) {
        Engine engine = new Engine();
        try {
            engine.appKey = new JSONObject(cfg).optString("appKey");
        } catch (JSONException e) {
            return 0;
        }
        long handle = nextHandle++;
        ENGINES.put(handle, engine);
        return handle;
    }

    /**
     * Starts a session and writes its record id into {@code id}.
     */
    public static synchronized int ssound_start(long handle, String param, byte[] id, ssound_callback callback,
                                                Context context) {
        Engine engine = ENGINES.get(handle);
        if (engine == null) {
            return -1;
        }
        Session session = new Session();
        try {
            session.params = new JSONObject(param);
        } catch (JSONException e) {
            return -1;
        }
        session.recordId = UUID.randomUUID().toString().replace("-", "");
        session.callback = callback;
        if (id != null) {
            byte[] recordId = session.recordId.getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(recordId, 0, id, 0, Math.min(recordId.length, id.length));
            session.userdata = id.clone();
        }
        engine.session = session;
        return 0;
    }

    public static synchronized int ssound_feed(long handle, byte[] data, int size) {
        Engine engine = ENGINES.get(handle);
        if (engine == null || engine.session == null) {
            return -1;
        }
        engine.session.fedBytes += Math.max(0, size);
        return 0;
    }

    /**
     * Ends the session and hands its result to the session's callback.
     */
    public static int ssound_stop(long handle) {
        Session session;
        String appKey;
        synchronized (SSound.class) {
            Engine engine = ENGINES.get(handle);
            if (engine == null || engine.session == null) {
                return -1;
            }
            session = engine.session;
            engine.session = null;
            appKey = engine.appKey;
        }

        byte[] msg;
        try {
            JSONObject result = new JSONObject();
            result.put("overall", 0);
            result.put("wavetime", session.fedBytes / BYTES_PER_MS);

            JSONObject json = new JSONObject();
            json.put("tokenId", session.recordId);
            json.put("recordId", session.recordId);
            json.put("applicationId", appKey);
            json.put("audioUrl", "");
            json.put("eof", 1);
            json.put("params", session.params);
            json.put("result", result);
            msg = json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return -1;
        }

        if (session.callback != null) {
            session.callback.run(session.userdata, SSOUND_MESSAGE_TYPE_JSON, msg, msg.length);
        }
        return 0;
    }

    /**
     * Drops the session without a result.
     */
    public static synchronized int ssound_cancel(long handle) {
        Engine engine = ENGINES.get(handle);
        if (engine == null) {
            return -1;
        }
        engine.session = null;
        return 0;
    }

    public static synchronized int ssound_delete(long handle) {
        return ENGINES.remove(handle) == null ? -1 : 0;
    }

    public static int ssound_log(long handle, String log) {
        return 0;
    }
}
