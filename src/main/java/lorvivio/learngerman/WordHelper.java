/*
 * Builds one list row for a word. It fills in the word, meaning and pronunciation, adds normal and
 * slow sound buttons only when a matching raw resource exists, links the heart button to
 * FavoritesStore and the more button to WordMoreClickListener. It also schedules and cancels the
 * repeating broadcast alarms for the ask-me and today-word receivers, and launches intents for a
 * profile page, a YouTube video and app sharing. The ask-me alarm uses request code 1 and the
 * today-word alarm uses code 0. cancelTodayWordAlarm rebuilds the same intent and code so its
 * cancel matches the scheduled alarm.
 */
package lorvivio.learngerman;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import lorvivio.chinese.R;

/**
 * Static helpers for word rows, alarms and sharing. askMeDialog is created once per screen by
 * WordPopupMenuListener and reused by its rows afterwards.
 */
public class WordHelper {
    /**
     * Stays null until the first ask-me menu choice, and is replaced whenever its owner activity
     * is not the row's context.
     */
    static Dialog askMeDialog;

    /**
     * Inflates a fresh row on every call and never reuses a recycled view; favorites is only read
     * when isLettersMode is false.
     */
    public static View createWordView(Context context, final FavoritesStore favorites, SoundPlayer soundPlayer, Word item, boolean isLettersMode, ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.words_list, parent, false);

        final TextView wordView = itemView.findViewById(R.id.wordTextView);
        final TextView meaningView = itemView.findViewById(R.id.meaningTextView);
        final TextView pronounceView = itemView.findViewById(R.id.pronounceTextView);
        ImageButton playImageButton = itemView.findViewById(R.id.playSoundImageView);
        ImageButton playSoundSlowlyImageView = itemView.findViewById(R.id.playSoundSlowlyImageView);

        String word = item.getWord();
        // A null word or meaning leaves the layout's own text in place; trimming only changes what
        // is shown, while favorites use the untrimmed item.getWord() as the key.
        if (word != null)
            wordView.setText(word.trim());
        String meaning = item.getMeaning();
        if (meaning != null)
            meaningView.setText(meaning.trim());

        String pronounce = item.getPronounce();
        // Pronunciation is hidden when null or empty; whitespace-only text stays visible and shows
        // as empty after trimming.
        if (pronounce == null || pronounce.isEmpty())
            pronounceView.setVisibility(View.GONE);
        else
            pronounceView.setText(pronounce.trim());

        String soundFileName = item.getSoundFileName();
        int resourceId;
        // getIdentifier returns 0 when no raw resource has that name, so the button hides for a
        // missing resource as well as a null or empty name; the assignment inside the condition
        // runs only for a non-empty name.
        if (soundFileName == null || soundFileName.isEmpty() ||
                (resourceId = context.getResources().getIdentifier(soundFileName, "raw", context.getPackageName())) == 0) {
            playImageButton.setVisibility(View.GONE);
        } else {
            // Each button gets its own listener holding its resolved id, so the normal and slow
            // buttons play different resources.
            PlaySoundListener playSoundListener = new PlaySoundListener(soundPlayer);
            playSoundListener.setResourceId(resourceId);
            playImageButton.setOnClickListener(playSoundListener);
        }

        // The slow version of a sound uses the same name with a "_s" suffix
        if (soundFileName == null || soundFileName.isEmpty() ||
                (resourceId = context.getResources().getIdentifier(soundFileName + "_s", "raw", context.getPackageName())) == 0) {
            playSoundSlowlyImageView.setVisibility(View.GONE);
        } else {
            PlaySoundListener playSoundListener = new PlaySoundListener(soundPlayer);
            playSoundListener.setResourceId(resourceId);
            playSoundSlowlyImageView.setOnClickListener(playSoundListener);
        }

        ImageButton likeWordBtn = itemView.findViewById(R.id.likeUnlikeWordIB);
        if (isLettersMode)
            likeWordBtn.setVisibility(View.GONE);
        else {
            // The heart's first look comes from the store when the row is built.
            likeWordBtn.setBackgroundResource(favorites.isFavorite(item.getWord()) ? R.drawable.filled_heart : R.drawable.empty_heart);
            // The click handler reads the favorite key back from this tag rather than from item.
            likeWordBtn.setTag(item.getWord());
            likeWordBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // State is read from the store at click time, not cached, so the toggle flips
                    // whatever is stored now: stored true shows the empty heart and the removal
                    // toast, then writes false.
                    boolean currentFavoriteState = favorites.isFavorite((String) v.getTag());
                    if (currentFavoriteState) {
                        v.setBackgroundResource(R.drawable.empty_heart);
                        Toast.makeText(v.getContext(), "تم ازالة الكلمة من المفضلة", Toast.LENGTH_SHORT).show();
                    } else {
                        v.setBackgroundResource(R.drawable.filled_heart);
                        Toast.makeText(v.getContext(), "تم اضافة الكلمة الى المفضلة", Toast.LENGTH_SHORT).show();
                    }
                    favorites.setFavorite((String) v.getTag(),!currentFavoriteState);
                }
            });
        }

        ImageButton moreButton = itemView.findViewById(R.id.moreIB);
        // The popup menu later reads the displayed, trimmed text back from these three views.
        moreButton.setOnClickListener(new WordMoreClickListener(context, moreButton, favorites, wordView, meaningView, pronounceView));
        return itemView;
    }


    public static void scheduleAskMeAlarm(Context context) {
        Intent askMeIntent = new Intent(context, AskMeAlarmReceiver.class);
        // FLAG_CANCEL_CURRENT replaces any pending intent with this receiver and request code 1,
        // so calling again resets the alarm instead of adding a second one. The first trigger is
        // now and repeats are inexact, about daily. ELAPSED_REALTIME does not wake a sleeping
        // device.
        PendingIntent askMePendingIntent = PendingIntent.getBroadcast(context, 1, askMeIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_DAY, askMePendingIntent);
    }

    public static void scheduleTodayWordAlarm(Context context, long notificationInterval) {
        Intent todayWordIntent = new Intent(context, TodayWordAlarmReceiver.class);
        // notificationInterval is the repeat period in milliseconds, as AlarmManager expects;
        // request code 0 keeps this alarm apart from the ask-me alarm.
        PendingIntent todayWordPendingIntent = PendingIntent.getBroadcast(context, 0, todayWordIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), notificationInterval, todayWordPendingIntent);
    }


    public static void openFacebookProfile(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/profile")));
    }

    public static void openYoutubeVideo(Context context, String videoId) {
        // When no installed app handles the vnd.youtube scheme, startActivity throws, and a long
        // toast asks the user to install YouTube instead of crashing.
        try {
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("vnd.youtube:" + videoId)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "من فضلك قُم بتثبيت تطبيق اليوتيوب حتى تتمكن من مشاهدة الفيديو", Toast.LENGTH_LONG).show();
        }
    }

    public static void shareApp(Context context) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Message is part1, a space, the app name, part2, then a newline and the app link.
        String sharingText = context.getString(R.string.sharingTextPart1) + " " +
                context.getString(R.string.app_name) +
                context.getString(R.string.sharingTextPart2);
        sharingText += "\n";
        sharingText += context.getString(R.string.applink);
        // Subject is sharingSubject followed directly by the app name, with no space between.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.sharingSubject) + context.getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
        context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.sharingChooserTitle)));
    }

    public static void cancelTodayWordAlarm(Context context) {
        // Rebuilds a pending intent equal to the one in scheduleTodayWordAlarm (same receiver,
        // code 0), which is what lets AlarmManager.cancel find and remove that alarm.
        Intent todayWordIntent = new Intent(context, TodayWordAlarmReceiver.class);
        PendingIntent todayWordPendingIntent = PendingIntent.getBroadcast(context, 0, todayWordIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(todayWordPendingIntent);
    }
}
