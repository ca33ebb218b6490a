// Stand-in for AndroidX's NotificationCompat, which the registries here serve only as an AAR. It
// keeps the short member names the app calls and hands each on to android.app.Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

  public static class Builder {
    final Notification.Builder builder;

    public Builder(Context context, String channelId) {
      builder = new Notification.Builder(context, channelId);
    }

    /** Small icon. */
    public Builder o(int icon) {
      builder.setSmallIcon(icon);
      return this;
    }

    /** Accent colour. */
    public Builder g(int color) {
      builder.setColor(color);
      return this;
    }

    /** Title. */
    public Builder j(CharSequence title) {
      builder.setContentTitle(title);
      return this;
    }

    /** Text. */
    public Builder i(CharSequence text) {
      builder.setContentText(text);
      return this;
    }

    /** Auto-cancel on tap. */
    public Builder e(boolean autoCancel) {
      builder.setAutoCancel(autoCancel);
      return this;
    }

    /** Channel id. */
    public Builder f(String channelId) {
      builder.setChannelId(channelId);
      return this;
    }

    /** Content intent. */
    public Builder h(PendingIntent intent) {
      builder.setContentIntent(intent);
      return this;
    }

    /** Builds the notification. */
    public Notification b() {
      return builder.build();
    }
  }
}
