/*
 * Drives each game activity under Robolectric the way a user reaches it: a MainActivity row button
 * produces the start intent, and the game is built from that intent. Clicks on answers, dialogs
 * and banners are then checked against the shown score. The asserted scores all fit one rule: a
 * start of 10, plus 10 for a right answer and minus 5 for a wrong one, while a blank answer or a
 * stray tap leaves the score alone. Answer dialogs are closed with their next button before the
 * next question is asked.
 */
package lorvivio.learngerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.concurrent.TimeUnit;

import lorvivio.chinese.R;

/** Jobs 8 to 14: each game, started as the last word row's button starts it. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    /** The intent that the game button of the first category's last row sends. */
    static Intent startedBy(int buttonId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.wordsListView);
        // Inflates the list's last row, which carries the game buttons, and clicks the requested
        // one; the activity this starts is the intent a game is built from.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(buttonId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T play(Class<T> game, int buttonId) {
        return Robolectric.buildActivity(game, startedBy(buttonId)).setup().get();
    }

    static int correctIndex(Question question) {
        // Assumes three answers with exactly one correct; when neither of the first two is
        // correct, it returns 2.
        return question.getAnswers().get(0).correct ? 0 : question.getAnswers().get(1).correct ? 1 : 2;
    }

    @Test
    public void voiceGameScoresRightThenWrongAndIsSilentWhileMuted() {
        VoiceGame game = play(VoiceGame.class, R.id.voice_game);
        ShadowSoundPool pool = shadowOf(game.soundPlayer.soundPool);
        int[] answers = {R.id.ans1LL, R.id.ans2LL, R.id.ans3LL};
        // Muting before the first answer and unmuting before the second lets one test see one
        // sound suppressed and one played.
        game.findViewById(R.id.gameSoundsMute).performClick();
        game.findViewById(answers[correctIndex(game.questions.get(0))]).performClick();
        assertEquals("20", game.resultTextView.getText().toString());
        game.answerDialog.findViewById(R.id.nextLL).performClick();
        game.findViewById(R.id.gameSoundsMute).performClick();
        // Adding 1 modulo 3 always points at an answer other than the correct one; for example, a
        // correct index of 2 gives 0.
        game.findViewById(answers[(correctIndex(game.questions.get(1)) + 1) % 3]).performClick();
        assertEquals("15", game.resultTextView.getText().toString());
        // The loads are reported only after both answers, so the played flags show the mute state
        // at each answer.
        pool.notifyResourceLoaded(R.raw.correct, true);
        pool.notifyResourceLoaded(R.raw.wrong_ans, true);
        assertFalse(pool.wasResourcePlayed(R.raw.correct));
        assertTrue(pool.wasResourcePlayed(R.raw.wrong_ans));
    }

    @Test
    public void wordMeaningGameAsksEveryWordAndScoresRightThenWrong() {
        WordMeaningGame game = play(WordMeaningGame.class, R.id.word_meaning_game);
        // Eight questions, one for each word of the first category: the same eight words the voice
        // game receives.
        assertEquals(8, game.questions.size());
        int[] answers = {R.id.answer1, R.id.answer2, R.id.answer3};
        game.findViewById(answers[correctIndex(game.questions.get(0))]).performClick();
        assertEquals("20", game.resultTextView.getText().toString());
        game.answerDialog.findViewById(R.id.nextLL).performClick();
        // After next, the question view moves on to the second question's word.
        assertEquals(game.questions.get(1).getWord().getWord(),
                ((TextView) game.findViewById(R.id.questionWordTV)).getText().toString());
        game.findViewById(answers[(correctIndex(game.questions.get(1)) + 1) % 3]).performClick();
        assertEquals("15", game.resultTextView.getText().toString());
    }

    @Test
    public void challengePlayersTakeTurnsAndTheEndShowsBothScores() {
        ChallengeActivity game = play(ChallengeActivity.class, R.id.challenge_game);
        int[] answers = {R.id.answer1, R.id.answer2, R.id.answer3};
        for (int i = 0; i < game.questions.size(); i++) {
            // player 1 answers right, player 2 wrong
            game.findViewById(answers[(correctIndex(game.questions.get(i)) + i % 2) % 3]).performClick();
            game.answerDialog.findViewById(R.id.nextLL).performClick();
        }
        View popup = shadowOf(game.getApplication()).getLatestPopupWindow().getContentView();
        // These figures mean four turns each: 10 + 4 × 10 = 50 and 10 − 4 × 5 = −10.
        assertEquals("50", ((TextView) popup.findViewById(R.id.popUpResult1TV)).getText().toString());
        assertEquals("-10", ((TextView) popup.findViewById(R.id.popUpResult2TV)).getText().toString());
        // Showing the final popup also finishes the activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void voiceWriteGameTakesTheWordWhateverItsCaseAndNamesItWhenWrong() {
        VoiceWriteGame game = play(VoiceWriteGame.class, R.id.voice_write_game);
        // Seven words, not the eight that the list rows show.
        assertEquals(7, game.words.size());
        EditText answer = game.findViewById(R.id.answerET);
        // A blank answer leaves the score at 10 and does not move on: the next answer is still
        // checked against the first word.
        answer.setText(" ");
        game.findViewById(R.id.nextBtn).performClick();
        assertEquals("10", game.resultTextView.getText().toString());
        // Surrounding spaces and upper case are accepted, so the answer is compared trimmed and
        // without regard to case.
        answer.setText(" " + game.words.get(0).getWord().toUpperCase() + " ");
        game.findViewById(R.id.nextBtn).performClick();
        assertEquals("20", game.resultTextView.getText().toString());
        game.answerDialog.findViewById(R.id.nextLL).performClick();
        answer.setText("Auto");
        game.findViewById(R.id.nextBtn).performClick();
        assertEquals("15", game.resultTextView.getText().toString());
        // After a wrong answer, the dialog text ends with the expected word.
        assertTrue(((TextView) game.answerDialog.findViewById(R.id.body)).getText().toString()
                .endsWith(game.words.get(1).getWord()));
    }

    @Test
    public void writeLetterGameStartsAtTheGivenLetter() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.wordsListView);
        ((Spinner) main.findViewById(R.id.categorySpinner)).setSelection(1);
        // Index 1, selected above, is the letters category; idling runs the spinner's listener so
        // the list is refilled.
        shadowOf(Looper.getMainLooper()).idle();
        list.getAdapter().getView(4, null, list).findViewById(R.id.write_letter_game).performClick();
        WriteLetterGame game = Robolectric.buildActivity(WriteLetterGame.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Row 4 is "A", and the game keeps it and the four letters after it.
        assertEquals(5, game.words.size());
        assertEquals(R.raw.letter_a, game.soundID);
        // A letter extra set directly, without going through the list, also picks the starting
        // sound.
        Intent fromC = new Intent(main, WriteLetterGame.class).putExtra("letter", "C");
        assertEquals(R.raw.letter_c, Robolectric.buildActivity(WriteLetterGame.class, fromC).setup().get().soundID);
    }

    @Test
    public void matchGameScoresPairsAndEndsWhenAllSixAreMatched() {
        MatchGame game = play(MatchGame.class, R.id.match_game_button);
        LinearLayout sounds = game.findViewById(R.id.soundsLL);
        LinearLayout words = game.findViewById(R.id.wordsLL);
        // Six sounds and six words, paired by sharing one tag object, hence the == comparisons.
        assertEquals(6, sounds.getChildCount());
        // A word tapped with no sound selected changes nothing.
        words.getChildAt(0).performClick();
        assertEquals("10", game.resultTextView.getText().toString());
        View sound = sounds.getChildAt(0);
        sound.performClick();
        // Picks a word whose tag differs from the selected sound's tag, a wrong pair that takes 5
        // off.
        words.getChildAt(words.getChildAt(0).getTag() == sound.getTag() ? 1 : 0).performClick();
        assertEquals("5", game.resultTextView.getText().toString());
        for (int i = 0; i < 6; i++) {
            sounds.getChildAt(i).performClick();
            for (int j = 0; j < 6; j++) {
                if (words.getChildAt(j).getTag() == sounds.getChildAt(i).getTag()) {
                    words.getChildAt(j).performClick();
                }
            }
        }
        // Six right pairs give 5 + 6 × 10 = 65, and the end dialog shows.
        assertEquals("65", game.resultTextView.getText().toString());
        assertTrue(game.answerDialog.isShowing());
    }

    @Test
    public void bannerGameTakesATapWhileTheAskedWordShows() {
        ActivityController<BannerGame> controller =
                Robolectric.buildActivity(BannerGame.class, startedBy(R.id.banner_game)).setup();
        BannerGame game = controller.get();
        TextView banner = game.findViewById(R.id.bannerTV);
        // Advances the banner's timer one second at a time until the first asked word is on show.
        while (game.words.get(game.shownIndex) != game.asked.get(0)) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        banner.performClick();
        assertEquals("20", game.resultTextView.getText().toString());
        // A right tap moves the asked meaning on to the second word.
        assertEquals(game.asked.get(1).getMeaning(),
                ((TextView) game.findViewById(R.id.meaningTV)).getText().toString());
        // The banner still shows the first word, so this tap is wrong.
        banner.performClick();
        assertEquals("15", game.resultTextView.getText().toString());
        int shown = game.shownIndex;
        controller.destroy();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Three seconds after destroy the shown index is unchanged, so the timer no longer runs
        // once the activity is gone.
        assertEquals(shown, game.shownIndex);
    }
}
