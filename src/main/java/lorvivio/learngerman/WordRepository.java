/*
 * Reads the asset words.tsv once in the singleton's constructor. Each line becomes a Word that
 * goes into its category's list and into allWords. Lookups by category, by text and at random then
 * read these in-memory lists.
 */
package lorvivio.learngerman;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Random;

/**
 * The words of the asset words.tsv, by category in file order. Each line holds the category, the
 * word, its meaning, its pronunciation and its sound's name, separated by tabs.
 */
public class WordRepository {
    /**
     * Created on the first getInstance and kept for the life of the process.
     */
    private static WordRepository instance;
    /**
     * A LinkedHashMap keeps the categories in the order they first appear in the file.
     */
    final LinkedHashMap<String, ArrayList<Word>> categories = new LinkedHashMap<>();
    final ArrayList<Word> allWords = new ArrayList<>();
    final Random random = new Random();

    private WordRepository(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open("words.tsv"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The limit -1 keeps trailing empty fields, so a line with no sound name still has
                // a fields[4], which is the empty string.
                String[] fields = line.split("\t", -1);
                Word word = new Word(fields[1], fields[2], fields[3], fields[4]);
                if (!categories.containsKey(fields[0])) {
                    categories.put(fields[0], new ArrayList<Word>());
                }
                categories.get(fields[0]).add(word);
                allWords.add(word);
            }
        } catch (IOException e) {
            // A failed read stops the app with an unchecked exception instead of leaving the word
            // lists partly loaded.
            throw new IllegalStateException("words.tsv can't be read", e);
        }
    }

    /**
     * Synchronized, so two threads can't both read the file; the first caller's context supplies
     * the assets.
     */
    public static synchronized WordRepository getInstance(Context context) {
        if (instance == null) {
            instance = new WordRepository(context);
        }
        return instance;
    }

    public ArrayList<String> getCategories() {
        // A copy, so callers can't change the stored categories.
        return new ArrayList<>(categories.keySet());
    }

    public ArrayList<Word> getWords(String category) {
        // Returns a copy of the category's list, so games can shuffle or trim it without touching
        // the stored one.
        return new ArrayList<>(categories.get(category));
    }

    /** The word whose text is the given one, or null. */
    public Word getWord(String text) {
        for (Word word : allWords) {
            // The first word in file order with this text wins.
            if (word.getWord().equals(text)) {
                return word;
            }
        }
        return null;
    }

    public Word getRandomWord() {
        // Each word in the file is equally likely, so a word listed twice is twice as likely.
        return allWords.get(random.nextInt(allWords.size()));
    }
}
