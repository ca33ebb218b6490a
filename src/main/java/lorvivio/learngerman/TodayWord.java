/*
 * Shows one vocabulary word opened from a notification, or an intro text when opened without one,
 * and lets the user choose how often and whether the recurring word alarm fires. onCreate wires
 * the fixed controls once: an interval spinner and a stop/start toggle, which both write to the
 * FavoritesStore and then schedule or cancel the alarm through WordHelper, plus a link to the word
 * list and an ad banner. onResume rebuilds the word card each time from the intent's "word" extra
 * and plays its audio. The SoundPlayer field is created in onCreate, replaced on every resume and
 * released in onDestroy.
 */
package lorvivio.learngerman;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import lorvivio.chinese.R;

public class TodayWord extends Activity {

  /**
   * Holds the alarm interval, the stopped flag and the alarm-enabled flag. It is fetched in
   * onCreate and again on each resume; if it is null in onCreate, the spinner and the stop toggle
   * get no listeners.
   */
  FavoritesStore prefs;
  Dialog dialog = null;
  /**
   * Created in onCreate, swapped for a new one in each onResume after the old one is released, and
   * released in onDestroy.
   */
  SoundPlayer soundPlayer;

  /**
   * Fallback when the intent or word is missing: the word text becomes the error string, and the
   * sound and like controls are hidden so neither can act on an absent word.
   */
  private void showErrorMessage() {
    TextView tv = findViewById(R.id.wordTextView);
    tv.setText(getString(R.string.error_message));
    findViewById(R.id.playSoundImageView).setVisibility(View.GONE);
    findViewById(R.id.likeUnlikeWordIB).setVisibility(View.GONE);
  }

  /**
   * Failure notice for click handlers, which pass in the clicked view's context.
   */
  private void showErrorToast(Context context) {
    Toast.makeText(context, getString(R.string.error_message),
        Toast.LENGTH_LONG).show();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.today_word_page);

    // The auto-start card and both of its links are set up only when the manufacturer matches this
    // name, ignoring case; on other devices neither link gets a listener.
    if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
      findViewById(R.id.autoStartCardView).setVisibility(View.VISIBLE);
      findViewById(R.id.autoStartLL).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Explicit intent that names the vendor's auto-start settings screen by package and
          // class name.
          Intent intent = new Intent();
          intent.setComponent(
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
          );
          startActivity(intent);
        }
      });

      findViewById(R.id.youtubeLL).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          WordHelper.openYoutubeVideo(view.getContext(), "9Hseqibb168");
        }
      });
    }

    // sound player
    Context context = getApplicationContext();
    soundPlayer = new SoundPlayer(context);

    // prefs -- for interval setting
    prefs = FavoritesStore.getInstance(context);

    // spinner listener for interval
    if (prefs != null) {
      Spinner spinner = findViewById(R.id.todayWordCountSpinner);
      // Maps the stored interval back to a spinner row: day is 0, half day is 1, hour is 2, half
      // hour is 3 and fifteen minutes is 4. Any other stored value shows the hourly row.
      long interval = prefs.getInterval();
      int position;
      if (interval == AlarmManager.INTERVAL_DAY) {
        position = 0;
      } else if (interval == AlarmManager.INTERVAL_HALF_DAY) {
        position = 1;
      } else if (interval == AlarmManager.INTERVAL_HOUR) {
        position = 2;
      } else if (interval == AlarmManager.INTERVAL_HALF_HOUR) {
        position = 3;
      } else if (interval == AlarmManager.INTERVAL_FIFTEEN_MINUTES) {
        position = 4;
      } else {
        position = 2; // default hourly
      }
      // The row is selected before the listener is attached. A Spinner can still report its
      // initial row once laid out, and the equality check below makes that a no-op: a stored
      // hourly interval selects row 2, row 2 maps back to INTERVAL_HOUR, so nothing is stored or
      // rescheduled.
      spinner.setSelection(position);
      spinner.setOnItemSelectedListener(
          new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
              long interval;
              // Uses the same row-to-constant table as above, so both tables must match the
              // spinner's entries; an unexpected row falls back to hourly.
              switch (i) {
                case 0:
                  interval = AlarmManager.INTERVAL_DAY;
                  break;
                case 1:
                  interval = AlarmManager.INTERVAL_HALF_DAY;
                  break;
                case 2:
                  interval = AlarmManager.INTERVAL_HOUR;
                  break;
                case 3:
                  interval = AlarmManager.INTERVAL_HALF_HOUR;
                  break;
                case 4:
                  interval = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
                  break;
                default:
                  interval = AlarmManager.INTERVAL_HOUR;
              }
              // A changed choice is stored and scheduled only while the alarm is running. While
              // stopped, the choice is neither saved nor scheduled, so a later restart uses the
              // previously stored interval.
              if (prefs.getInterval() != interval && !prefs.isStopped()) {
                prefs.setInterval(interval);
                WordHelper.scheduleTodayWordAlarm(getBaseContext(), interval);
              }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
          }
      );
    }

    // show more
    findViewById(R.id.moreWords).setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // If the base context is null, the error toast uses the clicked view's context and no
          // activity is started.
          Context context = getBaseContext();
          if (context == null) {
            showErrorToast(view.getContext());
            return;
          }
          Intent intent = new Intent(context, MainActivity.class);
          startActivity(intent);
        }
     });

    // stop/start
    final LinearLayout stopLayout = findViewById(R.id.stopTodayWord);
    final TextView stopTextView = findViewById(R.id.stopTodayWordTV);
    if (prefs != null) {
      // The label names the action a click will take: stop while the alarm runs, start while it is
      // stopped.
      stopTextView.setText(
        !prefs.isStopped() ? getResources().getString(R.string.stop_today_word)
                          : getResources().getString(R.string.start_today_word)
      );
      stopLayout.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // prefs is reassigned in onResume, so it is checked again when the click happens.
            if (prefs == null) {
              showErrorToast(view.getContext());
            } else if (!prefs.isStopped()) {
              prefs.setStopped(true);
              stopTextView.setText(
                getBaseContext().getResources().getString(R.string.start_today_word)
              );
              WordHelper.cancelTodayWordAlarm(getBaseContext());
            } else if (prefs.isStopped()) {
              // Starting clears the flag, marks the alarm enabled and schedules it with the stored
              // interval, which may not match the spinner row if the row was changed while
              // stopped.
              prefs.setStopped(false);
              stopTextView.setText(
                getBaseContext().getResources().getString(R.string.stop_today_word)
              );
              prefs.setAlarmEnabled(true);
              WordHelper.scheduleTodayWordAlarm(getBaseContext(), prefs.getInterval());
            }
          }
        });
    }

    // ads
    final AdView mAdView = findViewById(R.id.adViewInTodayWords);
    // The banner is hidden when AdsHelper says so; otherwise a default ad request is loaded into
    // it.
    if (AdsHelper.shouldHideAds()) {
      mAdView.setVisibility(View.GONE);
    } else {
      AdRequest adRequest = new AdRequest.Builder().build();
      if (mAdView != null && adRequest != null) {
        mAdView.loadAd(adRequest);
      }
    }
  }

  @Override
  protected void onDestroy() {
    // Frees the current player before the activity is torn down.
    soundPlayer.release();
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // A new player, releasing the last, and the store are taken on every resume, and the intent is
    // read again, so returning to the activity rebuilds the word view from the same extra.
    Context context = getApplicationContext();
    soundPlayer.release();
    soundPlayer = new SoundPlayer(context);
    prefs = FavoritesStore.getInstance(context);
    Intent intent = getIntent();
    if (intent == null) {
      showErrorMessage();
      return;
    }

    if (intent.getExtras() == null) {
      // opened without a word: show the intro
      findViewById(R.id.wordsCardView).setVisibility(View.VISIBLE);
      TextView wordText = findViewById(R.id.wordTextView);
      wordText.setText(getString(R.string.today_word_intro));
      return;
    }

    // else it has an extra
    Word word = (Word)intent.getSerializableExtra("word");
    // Extras exist but hold no "word" value, so the error state is shown instead of a card.
    if (word == null) {
      showErrorMessage();
      return;
    }

    // The like button is wired and shown only once a valid word is present.
    View likeBtn = findViewById(R.id.facebookLikeButton);
    likeBtn.setOnClickListener(
      new View.OnClickListener(){
         @Override
         public void onClick(View view) {
           WordHelper.openFacebookProfile(view.getContext());
         }
    });
    likeBtn.setVisibility(View.VISIBLE);

    LinearLayout allViewsLayout = findViewById(R.id.todayWordLL);

    // remove the word view added on a previous resume
    if (allViewsLayout.findViewById(R.id.playSoundImageView) != null) {
      // The word view is added at index 0 below, so finding its sound icon inside this layout
      // means index 0 holds the card from the last resume; removing it keeps a single card.
      allViewsLayout.removeViewAt(0);
    }
    View wordView = WordHelper.createWordView(this, prefs, soundPlayer, word, false, null);
    allViewsLayout.addView(wordView, 0);

    // Audio plays only if createWordView left the sound icon visible. The clip is looked up by
    // name in res/raw, and getIdentifier returns 0 when there is no such resource.
    if (wordView.findViewById(R.id.playSoundImageView).getVisibility() == View.VISIBLE) {
      int soundID = context.getResources().getIdentifier(
          word.getSoundFileName(), "raw", context.getPackageName());
      soundPlayer.play(soundID);
    }

    // The slow clip uses the same name with "_s" appended, so "abc" becomes "abc_s". If both icons
    // are visible, both play calls are made, normal first.
    if (wordView.findViewById(R.id.playSoundSlowlyImageView).getVisibility() == View.VISIBLE) {
      int soundID = context.getResources().getIdentifier(
              word.getSoundFileName() + "_s", "raw", context.getPackageName());
      soundPlayer.play(soundID);
    }
  }
}
