/*
 * Runs a timed recognition game. A self-reposting Runnable on a Handler moves the banner one word
 * forward every second, wrapping round the list. The asked meanings come from a shuffled copy of
 * that list, and a tap compares the shown Word with the asked Word. The loop is stopped both at
 * the end of the game and in onDestroy.
 */
package lorvivio.learngerman;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import lorvivio.chinese.R;

/**
 * A banner shows the list's words in turn, one a second, below an asked meaning. A tap while the
 * banner shows that meaning's word is right and the next meaning is asked; a tap on another word is
 * wrong. The game ends when every meaning was asked once.
 */
public class BannerGame extends GameActivity {
    /**
     * The banner's words, in the order they came in the intent.
     */
    ArrayList<Word> words;
    /**
     * The same Word objects as words, in shuffled order; askedIndex walks through it once.
     */
    ArrayList<Word> asked;
    int shownIndex = 0;
    int askedIndex = 0;
    TextView bannerTextView;
    final Handler handler = new Handler();
    /**
     * Each run advances shownIndex modulo the list size, so with 4 words it goes 0, 1, 2, 3, 0. It
     * then posts itself again, which keeps the loop going until removeCallbacks is called.
     */
    final Runnable nextWord = new Runnable() {
        @Override
        public void run() {
            shownIndex = (shownIndex + 1) % words.size();
            bannerTextView.setText(words.get(shownIndex).getWord());
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGame(R.layout.activity_banner);
        words = (ArrayList<Word>) getIntent().getSerializableExtra("words");
        // A copy of the list, so the shuffle leaves the banner order alone while both lists still
        // share the Word objects.
        asked = new ArrayList<>(words);
        Collections.shuffle(asked);
        ((TextView) findViewById(R.id.meaningTV)).setText(asked.get(0).getMeaning());

        bannerTextView = findViewById(R.id.bannerTV);
        bannerTextView.setText(words.get(0).getWord());
        bannerTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once every meaning has been asked, further taps are ignored.
                if (askedIndex == asked.size()) {
                    return;
                }
                // Reference equality works here because both lists hold the same Word instances.
                boolean right = words.get(shownIndex) == asked.get(askedIndex);
                scoreAnswer(right);
                if (!right) {
                    return;
                }
                askedIndex++;
                if (askedIndex == asked.size()) {
                    // Stopping the banner loop here keeps it from running on behind the end
                    // dialog.
                    handler.removeCallbacks(nextWord);
                    showEnd("النتيجة: " + score);
                } else {
                    ((TextView) findViewById(R.id.meaningTV)).setText(asked.get(askedIndex).getMeaning());
                }
            }
        });
        // The first word shows at once, and the first step comes after one second.
        handler.postDelayed(nextWord, 1000);
    }

    @Override
    protected void onDestroy() {
        // Removing the Runnable stops a loop that would otherwise keep posting after the activity
        // is gone.
        handler.removeCallbacks(nextWord);
        super.onDestroy();
    }
}
