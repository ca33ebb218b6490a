/*
 * Handles the ask-me alarm broadcast by looking up the stored ask-me word in WordRepository and
 * posting a notification that asks for its meaning. The stored word is cleared before the
 * notification is built, so one choice gives one notification. A tap on the notification opens
 * TodayWord with the Word in the "word" extra.
 */
package lorvivio.learngerman;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import lorvivio.chinese.R;

/**
 * Asks for the meaning of the word the user chose with "ask me", once, in a notification that opens
 * TodayWord with that word. With no word stored it does nothing.
 */
public class AskMeAlarmReceiver extends BroadcastReceiver {

    /**
     * The builder and the Android O channel use this same id, so the notification lands in the
     * channel created below.
     */
    final String channelId = "10002";

    @Override
    public void onReceive(Context context, Intent intent) {
        FavoritesStore prefs = FavoritesStore.getInstance(context);
        // With no stored word, getWord receives null and, since no word's text equals null,
        // returns null, which ends the call here.
        Word word = WordRepository.getInstance(context.getApplicationContext()).getWord(prefs.getAskMeWord());
        if (word == null) {
            return;
        }
        // Clearing the word before notifying means a later broadcast with no new choice finds
        // nothing and posts nothing.
        prefs.setAskMeWord(null);

        Intent todayWordIntent = new Intent(context, TodayWord.class);
        todayWordIntent.putExtra("word", word);
        // Request code 1 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the tap
        // always carries the word asked now.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context, 1, todayWordIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(context.getString(R.string.ask_me))
                .setContentText(context.getString(R.string.today_word_question) + " " + word.getWord() + "؟")
                .setAutoCancel(true)
                .setChannelId(channelId)
                .setContentIntent(resultPendingIntent)
                .build();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; on older versions the builder's channel
        // id is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(
                    channelId, context.getString(R.string.ask_me), NotificationManager.IMPORTANCE_HIGH));
        }
        // The fixed id 1000 makes a new ask-me notification replace an earlier one instead of
        // adding a second.
        notificationManager.notify(1000, notification);
    }
}
