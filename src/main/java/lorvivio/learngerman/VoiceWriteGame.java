/*
 * Runs a dictation game over the list's words that have sounds. showWord clears the answer field
 * and plays the current word's sound. The next button checks the answer through showAnswer, whose
 * dialog calls showNextQuestion to move wordIndex on. The answered flag allows one scored answer
 * per word.
 */
package lorvivio.learngerman;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import lorvivio.chinese.R;

/**
 * Plays the sound of each word of the list that has one, and the player writes the word. An answer
 * is right when it equals the word, case and outer spaces aside; an empty answer is not scored.
 */
public class VoiceWriteGame extends GameActivity {
    final ArrayList<Word> words = new ArrayList<>();
    int wordIndex = 0;
    /**
     * The current word's raw resource id, which the play button replays.
     */
    int soundID;
    /**
     * Set when an answer is scored, so a second tap on the next button does not score the same
     * word again.
     */
    boolean answered = false;
    EditText answerEditText;

    /**
     * The full word list from the intent; onCreate keeps only the words that have a sound.
     */
    ArrayList<Word> gameWords() {
        return (ArrayList<Word>) getIntent().getSerializableExtra("words");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initGame(R.layout.activity_voice_write);
        for (Word word : gameWords()) {
            if (QuestionFactory.soundId(this, word) != 0) {
                words.add(word);
            }
        }
        answerEditText = findViewById(R.id.answerET);
        findViewById(R.id.playSoundImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundPlayer.play(soundID);
            }
        });
        findViewById(R.id.nextBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String answer = answerEditText.getText().toString().trim();
                // Taps with an empty or all-space answer are ignored and not scored.
                if (answered || answer.isEmpty()) {
                    return;
                }
                answered = true;
                String word = words.get(wordIndex).getWord().trim();
                // For example, " haus " is trimmed to "haus" and counts as right for "Haus"; the
                // last index makes showAnswer end the game.
                showAnswer(answer.equalsIgnoreCase(word), word, wordIndex == words.size() - 1);
            }
        });
        showWord();
    }

    void showWord() {
        // Resetting the flag and the field here prepares each new word for one fresh answer.
        answered = false;
        answerEditText.setText("");
        // The sound plays as soon as the word is shown.
        soundID = QuestionFactory.soundId(this, words.get(wordIndex));
        soundPlayer.play(soundID);
    }

    @Override
    void showNextQuestion() {
        wordIndex++;
        showWord();
    }
}
