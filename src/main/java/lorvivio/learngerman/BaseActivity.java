/*
 * Gives the game activities one SoundPlayer that has the right-answer and wrong-answer sounds
 * loaded, and a mute flag. playGameSound checks the flag, and the mute button toggles it.
 */
package lorvivio.learngerman;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import lorvivio.chinese.R;

/**
 * The games' base: a sound player with the right and wrong answer sounds, which a mute button
 * silences.
 */
public class BaseActivity extends Activity {
    SoundPlayer soundPlayer;
    boolean muted = false;

    /**
     * Loading both answer sounds here lets their first play start at once instead of waiting in
     * SoundPlayer's queue for the load to finish.
     */
    void initSounds(Context context) {
        soundPlayer = new SoundPlayer(context);
        soundPlayer.loadSound(R.raw.correct);
        soundPlayer.loadSound(R.raw.wrong_ans);
    }

    /**
     * Only sounds played through this method respect mute; code that calls soundPlayer.play
     * directly is not silenced.
     */
    void playGameSound(int resourceId) {
        if (!muted) {
            soundPlayer.play(resourceId);
        }
    }

    /** Each click toggles the mute; the button is dimmed while muted. */
    void setMuteButtonOnClickListener(View muteButton) {
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                muted = !muted;
                view.setAlpha(muted ? 0.4f : 1f);
            }
        });
    }
}
