/*
 * Opens the TodayWord activity under Robolectric with different start intents and checks what it
 * shows. A given word comes with its sounds and like button, and without a word the page shows the
 * intro or the error text. The page also has the interval spinner and stop toggle that drive the
 * today-word alarm, and an auto-start card for one manufacturer. Each page is built through
 * create, start and resume, so its views and sound player exist before the checks.
 */
package lorvivio.learngerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import lorvivio.chinese.R;

/** The TodayWord page, opened by a notification's word or by MainActivity's button. */
@RunWith(RobolectricTestRunner.class)
public class TodayWordTest {
    final Context app = RuntimeEnvironment.getApplication();

    ActivityController<TodayWord> open(Intent intent) {
        return Robolectric.buildActivity(TodayWord.class, intent).setup();
    }

    String shownText(TodayWord page) {
        TextView text = page.findViewById(R.id.wordTextView);
        // Fails unless the text view is actually shown on screen, not merely filled.
        assertTrue(text.isShown());
        return text.getText().toString();
    }

    @Test
    public void aWordIsShownOncePlayedAndLiked() {
        Word hallo = WordRepository.getInstance(app).getWord("Hallo");
        ActivityController<TodayWord> controller = open(new Intent(app, TodayWord.class).putExtra("word", hallo));
        SoundPlayer first = controller.get().soundPlayer;
        // Pausing and resuming gives the page a new sound player and ends the first player's pool.
        controller.pause().resume();
        TodayWord page = controller.get();
        assertEquals(0, (int) ReflectionHelpers.getField(first.soundPool, "mState")); // released
        ShadowSoundPool pool = shadowOf(page.soundPlayer.soundPool);
        pool.notifyResourceLoaded(R.raw.hallo, true);
        pool.notifyResourceLoaded(R.raw.hallo_s, true);
        // Both the normal and the slow sound of the word play once loaded.
        assertTrue(pool.wasResourcePlayed(R.raw.hallo) && pool.wasResourcePlayed(R.raw.hallo_s));

        LinearLayout words = page.findViewById(R.id.todayWordLL);
        assertEquals("Hallo", ((TextView) words.getChildAt(0).findViewById(R.id.wordTextView)).getText().toString());
        // The word's row comes first, followed by the like button, which opens a view intent.
        assertEquals(R.id.facebookLikeButton, words.getChildAt(1).getId());
        words.getChildAt(1).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutAWordItShowsTheIntroOrTheError() {
        TodayWord intro = open(new Intent(app, TodayWord.class)).get();
        assertEquals(app.getString(R.string.today_word_intro), shownText(intro));
        // An intent with extras but no word gives the error text instead of the intro.
        TodayWord error = open(new Intent(app, TodayWord.class).putExtra("other", 1)).get();
        assertEquals(app.getString(R.string.error_message), shownText(error));
    }

    @Test
    public void intervalIsStoredAndScheduledUnlessStopped() {
        TodayWord page = open(new Intent(app, TodayWord.class)).get();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        Spinner spinner = page.findViewById(R.id.todayWordCountSpinner);
        // Position 0 is the daily interval: it is stored, and the alarm is rescheduled with it.
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmManager.INTERVAL_DAY, page.prefs.getInterval());
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).interval);

        TextView label = page.findViewById(R.id.stopTodayWordTV);
        page.findViewById(R.id.stopTodayWord).performClick();
        assertEquals(app.getString(R.string.start_today_word), label.getText().toString());
        // Stopping swaps the label to its start text and removes the scheduled alarm.
        assertEquals(0, alarms.getScheduledAlarms().size());
        spinner.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        // While stopped, choosing another position does not change the stored interval.
        assertEquals(AlarmManager.INTERVAL_DAY, page.prefs.getInterval());

        page.findViewById(R.id.stopTodayWord).performClick();
        assertEquals(app.getString(R.string.stop_today_word), label.getText().toString());
        // Starting again schedules the alarm with the interval stored before.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).interval);
        page.findViewById(R.id.moreWords).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoStartCardShowsOnXiaomiBesideTheAd() {
        // With this manufacturer the auto-start card appears and the ad view stays visible too;
        // the card's video row opens a video URI.
        ShadowBuild.setManufacturer("Xiaomi");
        TodayWord page = open(new Intent(app, TodayWord.class)).get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.autoStartCardView).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.adViewInTodayWords).getVisibility());
        page.findViewById(R.id.youtubeLL).performClick();
        assertEquals("vnd.youtube:9Hseqibb168", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
