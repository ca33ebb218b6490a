/*
 * Runs a matching game that picks up to six words that have sounds. It builds a column of sound
 * buttons and a column of word buttons, each tagged with its Word and each shuffled separately.
 * chosenSound holds the selected sound between a tap on a sound and a tap on a word, and the tags
 * decide whether the pair is right. Right pairs are disabled and counted in matched until all are
 * paired.
 */
package lorvivio.learngerman;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import lorvivio.chinese.R;

/**
 * Six words of the list that have sounds: six sound buttons and the six words, each side shuffled.
 * A tap on a sound plays and chooses it; a tap on a word then pairs them. A right pair is marked
 * done, a wrong one costs 5 and clears the choice. The game ends when all six are matched.
 */
public class MatchGame extends GameActivity {
    /**
     * After onCreate this holds at most six words, each of which has a sound resource.
     */
    ArrayList<Word> words = new ArrayList<>();
    /**
     * The highlighted sound button, or null when no sound is chosen.
     */
    Button chosenSound;
    /**
     * The number of right pairs; the game ends when it equals the number of words.
     */
    int matched = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGame(R.layout.activity_match);
        for (Word word : (ArrayList<Word>) getIntent().getSerializableExtra("words")) {
            // Words without a raw sound can't be matched by ear, so they are left out.
            if (QuestionFactory.soundId(this, word) != 0) {
                words.add(word);
            }
        }
        Collections.shuffle(words);
        // For example, 10 words with sounds give 6, while 4 give all 4. Copying the subList gives
        // a list that no longer depends on the old one.
        words = new ArrayList<>(words.subList(0, Math.min(6, words.size())));

        for (final Word word : words) {
            // Each button's tag is its Word, which is how the two columns are paired later.
            addButton(R.id.soundsLL, "▶", word).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This plays through soundPlayer directly, so the mute button does not silence
                    // it.
                    soundPlayer.play(QuestionFactory.soundId(MatchGame.this, word));
                    // Only one sound stays highlighted: choosing another resets the one chosen
                    // before.
                    if (chosenSound != null) {
                        chosenSound.setBackgroundResource(R.drawable.button);
                    }
                    chosenSound = (Button) view;
                    view.setBackgroundResource(R.drawable.rounded_corner_green);
                }
            });
        }
        // The second shuffle makes the word column's order differ from the sound column's.
        Collections.shuffle(words);
        for (Word word : words) {
            addButton(R.id.wordsLL, word.getWord(), word).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on a word with no sound chosen does nothing and is not scored.
                    if (chosenSound == null) {
                        return;
                    }
                    // The tags are the same Word objects, so reference equality means the pair is
                    // right.
                    boolean right = chosenSound.getTag() == view.getTag();
                    scoreAnswer(right);
                    // The highlight is cleared after every try, right or wrong.
                    chosenSound.setBackgroundResource(R.drawable.button);
                    if (right) {
                        chosenSound.setEnabled(false);
                        view.setEnabled(false);
                        chosenSound.setAlpha(0.3f);
                        view.setAlpha(0.3f);
                        matched++;
                    }
                    chosenSound = null;
                    // For example, with 6 words the sixth right pair makes matched 6 and shows the
                    // end dialog.
                    if (matched == words.size()) {
                        showEnd("النتيجة: " + score);
                    }
                }
            });
        }
    }

    /**
     * Adds a button for one word to the given column and tags it with that word.
     */
    Button addButton(int columnId, String text, Word word) {
        Button button = new Button(this);
        button.setText(text);
        button.setAllCaps(false);
        button.setTag(word);
        // 0xFFFFFFFF is opaque white text.
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundResource(R.drawable.button);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are given in pixels.
        params.setMargins(6, 6, 6, 6);
        ((LinearLayout) findViewById(columnId)).addView(button, params);
        return button;
    }
}
