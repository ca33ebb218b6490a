/*
 * Wraps the SharedPreferences file "favorites" with typed getters and setters for each setting.
 * Each favorite word is stored under its own key. Writes use apply, so they are saved
 * asynchronously while later reads in the process already see the new value.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: favorite words, the today-word alarm's interval and state, and the word
 * the ask-me alarm asks about.
 */
public class FavoritesStore {
    final SharedPreferences prefs;

    /**
     * Every setting lives in this one private preferences file.
     */
    private FavoritesStore(Context context) {
        prefs = context.getSharedPreferences("favorites", Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new wrapper, but all of them read and write the same preferences, so they
     * always agree.
     */
    public static FavoritesStore getInstance(Context context) {
        return new FavoritesStore(context);
    }

    public long getInterval() {
        // With no stored value, the interval defaults to one hour.
        return prefs.getLong("interval", AlarmManager.INTERVAL_HOUR);
    }

    public void setInterval(long interval) {
        prefs.edit().putLong("interval", interval).apply();
    }

    /**
     * When this is true, MainActivity does not arm the today-word alarm.
     */
    public boolean isStopped() {
        return prefs.getBoolean("stopped", false);
    }

    public void setStopped(boolean stopped) {
        prefs.edit().putBoolean("stopped", stopped).apply();
    }

    /**
     * MainActivity sets this the first time it arms the today-word alarm, which keeps it from
     * arming the alarm again on later starts.
     */
    public boolean isAlarmEnabled() {
        return prefs.getBoolean("alarmEnabled", false);
    }

    public void setAlarmEnabled(boolean enabled) {
        prefs.edit().putBoolean("alarmEnabled", enabled).apply();
    }

    /**
     * The key is "favorite_" followed by the word's text, so two words with equal text share one
     * flag.
     */
    public boolean isFavorite(String word) {
        return prefs.getBoolean("favorite_" + word, false);
    }

    public void setFavorite(String word, boolean favorite) {
        prefs.edit().putBoolean("favorite_" + word, favorite).apply();
    }

    /** Null when no word is waiting to be asked. */
    public String getAskMeWord() {
        return prefs.getString("askMeWord", null);
    }

    /** Null forgets the word. */
    public void setAskMeWord(String word) {
        prefs.edit().putString("askMeWord", word).apply();
    }
}
