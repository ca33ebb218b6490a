/*
 * Checks MainActivity's screen under Robolectric: the first category's word rows, the category
 * spinner, the top buttons, each row's popup menu and the game buttons on a list's last row. Tests
 * call start() themselves, so stored preferences can be set first. Rows are inflated fresh from
 * the adapter, so each one shows the current state. WordHelper keeps the ask-me dialog in a static
 * field, which is cleared before every test.
 */
package lorvivio.learngerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import lorvivio.chinese.R;

/** Jobs 1, 2, 3 and 7: the start, the word rows, their menu and the game buttons. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    ListView list;

    @Before
    public void forgetDialog() {
        WordHelper.askMeDialog = null;
    }

    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.wordsListView);
    }

    View row(int position) {
        // A null convertView makes the adapter inflate a new row on each call, so a later call
        // shows state changed by an earlier click.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Selects by position in the repository's category list; idling runs the selection listener
     * that refills the list.
     */
    void choose(String category) {
        ((Spinner) activity.findViewById(R.id.categorySpinner))
                .setSelection(WordRepository.getInstance(activity).getCategories().indexOf(category));
        shadowOf(Looper.getMainLooper()).idle();
    }

    int scheduledAlarms() {
        return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().size();
    }

    @Test
    public void startShowsTheChosenCategoryAndArmsBothAlarms() {
        start();
        assertEquals("Hallo", ((TextView) row(0).findViewById(R.id.wordTextView)).getText().toString());
        choose("الألوان");
        // The colors category holds three words.
        assertEquals(3, list.getAdapter().getCount());

        activity.findViewById(R.id.todayWordButton).performClick();
        Intent today = shadowOf(activity).getNextStartedActivity();
        assertEquals(TodayWord.class.getName(), today.getComponent().getClassName());
        // With no extras, TodayWord opens on its intro text.
        assertNull(today.getExtras());
        activity.findViewById(R.id.shareAppButton).performClick();
        // Sharing the app goes through a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Both the ask-me and the today-word alarms are scheduled.
        assertEquals(2, scheduledAlarms());
        assertTrue(FavoritesStore.getInstance(activity).isAlarmEnabled());
    }

    @Test
    public void aStoppedTodayWordAlarmIsNotArmedAtStart() {
        FavoritesStore.getInstance(RuntimeEnvironment.getApplication()).setStopped(true);
        start();
        // With the stopped flag set before start, only one alarm is scheduled.
        assertEquals(1, scheduledAlarms());
        assertFalse(FavoritesStore.getInstance(activity).isAlarmEnabled());
    }

    @Test
    public void wordRowHidesWhatTheWordLacksAndTheHeartTogglesTheFavorite() {
        start();
        View hallo = row(0);
        // Rows 2, 6 and 7 lack a slow sound, a pronunciation and a sound respectively, and those
        // views are gone.
        assertEquals(View.VISIBLE, hallo.findViewById(R.id.playSoundSlowlyImageView).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.playSoundSlowlyImageView).getVisibility());
        assertEquals(View.GONE, row(6).findViewById(R.id.pronounceTextView).getVisibility());
        assertEquals(View.GONE, row(7).findViewById(R.id.playSoundImageView).getVisibility());

        hallo.findViewById(R.id.playSoundImageView).performClick();
        ShadowSoundPool pool = shadowOf(activity.soundPlayer.soundPool);
        // The sound plays only once its load is reported.
        pool.notifyResourceLoaded(R.raw.hallo, true);
        assertTrue(pool.wasResourcePlayed(R.raw.hallo));

        hallo.findViewById(R.id.likeUnlikeWordIB).performClick();
        assertTrue(FavoritesStore.getInstance(activity).isFavorite("Hallo"));
        // The second click is on a newly inflated row and clears the favorite again.
        row(0).findViewById(R.id.likeUnlikeWordIB).performClick();
        assertFalse(FavoritesStore.getInstance(activity).isFavorite("Hallo"));
    }

    @Test
    public void rowMenuAsksSharesAndReportsTheWord() {
        start();
        row(1).findViewById(R.id.moreIB).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(menu).getOnMenuItemClickListener();

        // Asking about row 1 stores its word and shows the dialog; an item the menu did not define
        // returns false.
        listener.onMenuItemClick(menu.getMenu().findItem(R.id.askMe));
        assertEquals("Danke", FavoritesStore.getInstance(activity).getAskMeWord());
        assertTrue(WordHelper.askMeDialog.isShowing());
        WordHelper.askMeDialog.findViewById(R.id.cancel).performClick();
        assertFalse(WordHelper.askMeDialog.isShowing());
        assertFalse(listener.onMenuItemClick(menu.getMenu().add("other")));

        listener.onMenuItemClick(menu.getMenu().findItem(R.id.shareWord));
        // The chooser wraps the share intent, whose text starts with the word and its meaning.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("معنى كلمة Danke هو شكرا"));

        // With activity checking on, starting an activity that nothing resolves fails, and
        // reporting falls back to the chooserProblem toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        listener.onMenuItemClick(menu.getMenu().findItem(R.id.reportWord));
        assertEquals(activity.getString(R.string.chooserProblem), ShadowToast.getTextOfLatestToast());

        shadowOf(activity.getApplication()).checkActivities(false);
        // A new activity: the ask-me dialog must now belong to it, not to the earlier one still
        // held in the static field.
        start();
        row(1).findViewById(R.id.moreIB).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.askMe));
        assertSame(activity, WordHelper.askMeDialog.getOwnerActivity());
    }

    @Test
    public void lastRowCarriesTheGamesThatTheListAllows() {
        start();
        // Row 7 is the last of the first category's eight words.
        View last = row(7);
        last.findViewById(R.id.voice_game).performClick();
        Intent voice = shadowOf(activity).getNextStartedActivity();
        assertEquals(VoiceGame.class.getName(), voice.getComponent().getClassName());
        // The voice game gets the whole list of eight words.
        assertEquals(8, ((ArrayList<?>) voice.getSerializableExtra("words")).size());
        assertEquals(View.VISIBLE, last.findViewById(R.id.match_game_button).getVisibility());
        last.findViewById(R.id.banner_game_help).performClick();
        assertEquals("vnd.youtube:fnkOnS-uyf0", shadowOf(activity).getNextStartedActivity().getDataString());

        choose("الحروف");
        row(4).findViewById(R.id.write_letter_game).performClick();
        // The write-letter button in row 4 of the letters list passes that row's letter.
        assertEquals("A", shadowOf(activity).getNextStartedActivity().getStringExtra("letter"));
        choose("الألوان");
        // In the three-word colors list, the last row has no word-meaning game button.
        assertNull(row(2).findViewById(R.id.word_meaning_game));
    }
}
