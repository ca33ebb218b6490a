/*
 * Builds the word list for a voice-write game over the "الحروف" category. It finds the first word
 * equal to the intent's "letter" extra and keeps that word and every word after it.
 */
package lorvivio.learngerman;

import java.util.ArrayList;

/**
 * VoiceWriteGame over the letters of the category "الحروف", from the "letter" extra onwards.
 */
public class WriteLetterGame extends VoiceWriteGame {

    @Override
    ArrayList<Word> gameWords() {
        ArrayList<Word> letters = WordRepository.getInstance(getApplicationContext()).getWords("الحروف");
        String letter = getIntent().getStringExtra("letter");
        for (int i = 0; i < letters.size(); i++) {
            if (letters.get(i).getWord().equals(letter)) {
                return new ArrayList<>(letters.subList(i, letters.size()));
            }
        }
        // When no word matches the extra, the whole category is played.
        return letters;
    }
}
