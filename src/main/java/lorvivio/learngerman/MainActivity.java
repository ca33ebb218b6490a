/*
 * Builds the home screen. A spinner lists WordRepository's categories, and each selection puts a
 * new WordsAdapter for that category's words on the list view, sharing one SoundPlayer that
 * onDestroy releases. Buttons open TodayWord or share the app. On every creation it asks for the
 * notification permission where needed, schedules the ask-me alarm and arms the today-word alarm
 * once through FavoritesStore's flags.
 */
package lorvivio.learngerman;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import lorvivio.chinese.R;

/**
 * The start: a category chooser above the chosen category's words. It also arms the ask-me alarm
 * and, unless the user stopped it, the today-word alarm.
 */
public class MainActivity extends Activity {

    /**
     * Shared by every WordsAdapter this screen creates, and released in onDestroy.
     */
    SoundPlayer soundPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        soundPlayer = new SoundPlayer(getApplicationContext());

        // The repository reads the word file only on its first getInstance, so later screens reuse
        // the words already loaded.
        final WordRepository repository = WordRepository.getInstance(getApplicationContext());
        final ListView wordsListView = findViewById(R.id.wordsListView);
        Spinner categorySpinner = findViewById(R.id.categorySpinner);
        categorySpinner.setAdapter(new ArrayAdapter<>(
                this, android.R.layout.simple_spinner_dropdown_item, repository.getCategories()));
        // Every selection replaces the list's adapter with one built from a fresh copy of that
        // category's words.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String category = (String) adapterView.getItemAtPosition(i);
                wordsListView.setAdapter(new WordsAdapter(
                        MainActivity.this, repository.getWords(category), soundPlayer, category, true));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        findViewById(R.id.todayWordButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, TodayWord.class));
            }
        });
        findViewById(R.id.shareAppButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WordHelper.shareApp(MainActivity.this);
            }
        });

        // Notifications show on Android 13 and later only with this permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Request code 0 is used, and this class does not read the permission result.
            requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
        }
        // This runs on every creation of the screen, unlike the today-word alarm below.
        WordHelper.scheduleAskMeAlarm(this);
        FavoritesStore prefs = FavoritesStore.getInstance(this);
        // The alarm is armed only when it was never armed and the user has not stopped it. The
        // enabled flag is set first, so later starts skip this block.
        if (!prefs.isAlarmEnabled() && !prefs.isStopped()) {
            prefs.setAlarmEnabled(true);
            WordHelper.scheduleTodayWordAlarm(this, prefs.getInterval());
        }
    }

    @Override
    protected void onDestroy() {
        soundPlayer.release();
        super.onDestroy();
    }
}
