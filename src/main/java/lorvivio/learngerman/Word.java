/*
 * Holds one word's text, meaning, pronunciation and sound name in final fields. It is Serializable
 * so that lists of words can be passed between activities as intent extras.
 */
package lorvivio.learngerman;

import java.io.Serializable;

/**
 * A German word with its Arabic meaning and pronunciation. The sound file name is the name of a raw
 * resource, with "_s" added for its slow version; it is empty when the word has no sound.
 */
public class Word implements Serializable {
    final String word;
    final String meaning;
    final String pronounce;
    /**
     * A raw resource name, turned into an id by QuestionFactory.soundId.
     */
    final String soundFileName;

    Word(String word, String meaning, String pronounce, String soundFileName) {
        this.word = word;
        this.meaning = meaning;
        this.pronounce = pronounce;
        this.soundFileName = soundFileName;
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    public String getPronounce() {
        return pronounce;
    }

    public String getSoundFileName() {
        return soundFileName;
    }
}
