/*
 * Collects the list's distinct meanings once, then builds a Question for each word. Each question
 * gets the word's meaning as the right Answer plus up to two other meanings drawn at random, and
 * the answers are then shuffled. soundId maps a word's sound name to a raw resource id and is also
 * used by the games to filter out words without sound.
 */
package lorvivio.learngerman;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds meaning questions from a word list. Each question offers three answers in random order:
 * the word's meaning and two other meanings of the list.
 */
public class QuestionFactory {

    /** A question for each word that has a raw sound. */
    public static ArrayList<Question> create(Context context, ArrayList<Word> words) {
        // MatchGame and VoiceWriteGame filter with soundId themselves, while WordMeaningGame calls
        // the three-argument form with false.
        return create(context, words, true);
    }

    static ArrayList<Question> create(Context context, ArrayList<Word> words, boolean soundsOnly) {
        // Each meaning is kept once, so two words with the same meaning don't give a question two
        // equal answers.
        ArrayList<String> meanings = new ArrayList<>();
        for (Word word : words) {
            if (!meanings.contains(word.getMeaning())) {
                meanings.add(word.getMeaning());
            }
        }
        ArrayList<Question> questions = new ArrayList<>();
        for (Word word : words) {
            if (soundsOnly && soundId(context, word) == 0) {
                continue;
            }
            // Because meanings holds no duplicates, removing one occurrence takes the right
            // meaning out of the wrong answers completely.
            ArrayList<String> others = new ArrayList<>(meanings);
            others.remove(word.getMeaning());
            Collections.shuffle(others);
            ArrayList<Answer> answers = new ArrayList<>();
            answers.add(new Answer(word.getMeaning(), true));
            // With only two distinct meanings in the list, others has one entry and the question
            // gets two answers instead of three.
            for (String meaning : others.subList(0, Math.min(2, others.size()))) {
                answers.add(new Answer(meaning, false));
            }
            // The shuffle puts the right answer at a random position among the answers.
            Collections.shuffle(answers);
            questions.add(new Question(word, answers));
        }
        return questions;
    }

    /** The raw resource id of the word's sound, or 0 when it has none. */
    static int soundId(Context context, Word word) {
        String name = word.getSoundFileName();
        if (name == null || name.isEmpty()) {
            return 0;
        }
        // getIdentifier returns 0 when no raw resource has this name.
        return context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
