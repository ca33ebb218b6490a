/*
 * Plays one raw sound through a shared SoundPlayer when its view is clicked. The resource id can
 * be changed later, so one listener can be kept and pointed at another sound.
 */
package lorvivio.learngerman;

import android.view.View;

/**
 * Plays one raw sound when its view is clicked.
 */
class PlaySoundListener implements View.OnClickListener {
    final SoundPlayer soundPlayer;
    /**
     * Starts at 0, which SoundPlayer treats as no sound, so clicks play nothing until it is set.
     */
    int resourceId;

    PlaySoundListener(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public void onClick(View v) {
        soundPlayer.play(resourceId);
    }
}
