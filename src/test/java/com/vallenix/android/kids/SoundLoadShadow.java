package com.vallenix.android.kids;

import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool never reports a load. On a device the load finishes a moment later and
 * the pool's listener hears of it on the main thread; this reports each load in the same way
 * (a resource always loads, a file when it is there).
 */
@Implements(SoundPool.class)
public class SoundLoadShadow extends ShadowSoundPool {

    @Implementation
    protected int load(Context context, int resId, int priority) {
        int soundId = super.load(context, resId, priority);
        new Handler(Looper.getMainLooper()).post(() -> notifyResourceLoaded(resId, true));
        return soundId;
    }

    @Implementation
    protected int load(String path, int priority) {
        int soundId = super.load(path, priority);
        new Handler(Looper.getMainLooper()).post(() -> notifyPathLoaded(path, new File(path).isFile()));
        return soundId;
    }
}
