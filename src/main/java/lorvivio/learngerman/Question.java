/*
 * Holds a word together with its answers, which QuestionFactory builds with the right one among
 * them.
 */
package lorvivio.learngerman;

import java.util.ArrayList;

/**
 * Asks for the meaning of a word, heard through its sound or read as its text.
 */
public class Question {
    final Word word;
    final ArrayList<Answer> answers;

    Question(Word word, ArrayList<Answer> answers) {
        this.word = word;
        this.answers = answers;
    }

    public Word getWord() {
        return word;
    }

    public ArrayList<Answer> getAnswers() {
        return answers;
    }

    /**
     * The name may be empty for words without a sound; QuestionFactory.soundId turns that into 0.
     */
    public String getAudioName() {
        return word.getSoundFileName();
    }
}
