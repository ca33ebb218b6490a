/*
 * Plays raw resources through a SoundPool of up to four streams. It maps each resource to its pool
 * sound id, loading each resource only once. A play request made before the load finishes is
 * stored with its volume, and the load-complete listener plays it when the sound is ready.
 */
package lorvivio.learngerman;

import android.content.Context;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Plays raw sound resources through a SoundPool. A sound asked for before it has loaded plays as
 * soon as its load completes; resource id 0 (no such sound) plays nothing.
 */
public class SoundPlayer {
    final Context context;
    final SoundPool soundPool;
    /**
     * Resource id to SoundPool sound id, filled by loadSound.
     */
    final HashMap<Integer, Integer> soundIds = new HashMap<>();
    /**
     * Pool sound ids whose load has completed.
     */
    final HashSet<Integer> loaded = new HashSet<>();
    /**
     * Sounds requested before their load finished, with the volume to play them at.
     */
    final HashMap<Integer, Float> waiting = new HashMap<>();

    public SoundPlayer(Context context) {
        this.context = context;
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int soundId, int status) {
                // Status 0 means the load succeeded; a failed load is still recorded here but
                // plays nothing.
                loaded.add(soundId);
                // Only the latest volume is kept, so several requests before the load gives a
                // single play.
                Float volume = waiting.remove(soundId);
                if (volume != null && status == 0) {
                    pool.play(soundId, volume, volume, 1, 0, 1f);
                }
            }
        });
    }

    public int loadSound(int resourceId) {
        Integer soundId = soundIds.get(resourceId);
        if (soundId == null) {
            // A resource is loaded only on its first request; later calls return the same sound
            // id.
            soundId = soundPool.load(context, resourceId, 1);
            soundIds.put(resourceId, soundId);
        }
        return soundId;
    }

    public void play(int resourceId) {
        playAtVolume(resourceId, 1f);
    }

    public void playAtVolume(int resourceId, float volume) {
        // Id 0 means the word has no sound, so nothing is loaded or played.
        if (resourceId == 0) {
            return;
        }
        int soundId = loadSound(resourceId);
        if (loaded.contains(soundId)) {
            soundPool.play(soundId, volume, volume, 1, 0, 1f);
        } else {
            waiting.put(soundId, volume);
        }
    }

    public void release() {
        soundPool.release();
    }
}
