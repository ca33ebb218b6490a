/*
 * Checks, under Robolectric, the two alarms that a started MainActivity schedules and the
 * notifications their receivers post. Each test finds an alarm by the receiver its PendingIntent
 * targets and fires it through the shadow alarm manager. It then runs the main looper so the
 * broadcast is handled, and reads back every posted notification. A posted notification's content
 * intent must open TodayWord with the asked Word in its "word" extra. The ask-me alarm depends on
 * a word stored in FavoritesStore, and the today-word alarm on the stored interval and the stopped
 * flag.
 */
package lorvivio.learngerman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import lorvivio.chinese.R;

/** Jobs 4 and 5: the alarms that MainActivity arms, and the notifications they post. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {
    MainActivity activity;
    ShadowAlarmManager alarms;
    NotificationManager notificationManager;
    ShadowNotificationManager notifications;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so its alarms are already
        // scheduled when each test looks them up.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications = shadowOf(notificationManager);
    }

    /**
     * Matches on the class name of the saved intent's component, and gives null when no scheduled
     * alarm targets the receiver.
     */
    ShadowAlarmManager.ScheduledAlarm alarmOf(Class<?> receiver) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(receiver.getName())) {
                return alarm;
            }
        }
        return null;
    }

    List<Notification> fire(Class<?> receiver) {
        // Clearing first makes the returned list hold only what this firing posted, not
        // notifications from earlier steps.
        notificationManager.cancelAll();
        alarms.fireAlarm(alarmOf(receiver));
        shadowOf(Looper.getMainLooper()).idle();
        return notifications.getAllNotifications();
    }

    Word openedWord(Notification notification) {
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TodayWord.class.getName(), opened.getComponent().getClassName());
        return (Word) opened.getSerializableExtra("word");
    }

    @Test
    public void askMeAlarmAsksTheStoredWordOnce() {
        // With no word stored, the ask-me receiver posts nothing.
        assertEquals(0, fire(AskMeAlarmReceiver.class).size());
        FavoritesStore.getInstance(activity).setAskMeWord("Danke");
        List<Notification> posted = fire(AskMeAlarmReceiver.class);
        assertEquals(1, posted.size());
        assertEquals("Danke", openedWord(posted.get(0)).getWord());
        // The word is cleared once it is notified, so the next firing posts nothing again.
        assertNull(FavoritesStore.getInstance(activity).getAskMeWord());
        assertEquals(0, fire(AskMeAlarmReceiver.class).size());
    }

    @Test
    public void todayWordAlarmNotifiesAWordRearmsAfterBootAndRestsWhileStopped() {
        assertEquals(AlarmManager.INTERVAL_HOUR, alarmOf(TodayWordAlarmReceiver.class).interval);
        List<Notification> posted = fire(TodayWordAlarmReceiver.class);
        assertEquals(1, posted.size());
        Word word = openedWord(posted.get(0));
        // The text is the question string, a space, the word and an Arabic question mark.
        assertEquals(activity.getString(R.string.today_word_question) + " " + word.getWord() + "؟",
                shadowOf(posted.get(0)).getContentText());

        notificationManager.cancelAll();
        // A boot broadcast re-arms the alarm with the stored interval, daily instead of the hourly
        // default, and posts nothing itself.
        FavoritesStore.getInstance(activity).setInterval(AlarmManager.INTERVAL_DAY);
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(activity.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AlarmManager.INTERVAL_DAY, alarmOf(TodayWordAlarmReceiver.class).interval);
        assertEquals(0, notifications.getAllNotifications().size());

        // When stopped, the alarm may still fire, but its receiver posts no notification.
        FavoritesStore.getInstance(activity).setStopped(true);
        assertEquals(0, fire(TodayWordAlarmReceiver.class).size());
    }
}
