/*
 * Handles the recurring word alarm and the boot broadcast. Unless the stored stopped flag is set,
 * a boot re-enables and reschedules the alarm with the stored interval. Any other broadcast picks
 * a random word and posts a notification; tapping it opens TodayWord with that word as the "word"
 * extra.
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

public class TodayWordAlarmReceiver extends BroadcastReceiver {

  FavoritesStore prefs;
  /**
   * The same id is set on the builder and used to create the channel on Android O and later, so
   * the notification is posted to that channel.
   */
  final String channelId = "10001";

  @Override
  public void onReceive(Context context, Intent intent) {

    // nothing to do while stopped
    prefs = FavoritesStore.getInstance(context);
    // A null store skips this check and processing continues.
    if (prefs != null && prefs.isStopped()) {
      return;
    }

    // after boot only schedule the alarm again
    if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
      prefs.setAlarmEnabled(true);
      WordHelper.scheduleTodayWordAlarm(context, prefs.getInterval());
      return;
    }

    Word word = WordRepository.getInstance(context.getApplicationContext()).getRandomWord();

    // Intent that opens today's word from the notification.
    Intent todayWordIntent = new Intent(context, TodayWord.class);
    todayWordIntent.putExtra("word", word);
    // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so a tap opens
    // the newest word. FLAG_IMMUTABLE is required when targeting Android 12 or later.
    PendingIntent resultPendingIntent = PendingIntent.getActivity(
        context, 0, todayWordIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

    // actual notification
    NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "default");
    // The "default" channel passed to the constructor is overridden by setChannelId below.
    builder.setSmallIcon(R.mipmap.ic_launcher)
            .setColor(0xff0000)
            .setContentTitle(context.getResources().getString(
                    R.string.today_word))
            .setContentText(context.getResources().getString(
                    R.string.today_word_question) + " " + word.getWord() + "؟")
            .setAutoCancel(true)
            .setChannelId(channelId)
            .setContentIntent(resultPendingIntent);
    Notification notification = builder.build();
    NotificationManager notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
    // Channels exist only from API 26. Creating a channel whose id already exists does not reset
    // the user's settings for it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(
              channelId,
              "NOTIFICATION_CHANNEL_NAME",
              NotificationManager.IMPORTANCE_HIGH);
      notificationManager.createNotificationChannel(channel);
    }
    // The fixed id 999 makes each alarm replace the previous word notification rather than add
    // another.
    notificationManager.notify(999, notification);
  }
}
