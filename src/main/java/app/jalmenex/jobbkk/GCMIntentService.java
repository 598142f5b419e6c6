/*
 * Turns each pushed message into a notification. onMessage reads the message extra, builds a
 * notification whose tap opens GCMMessageView with that text, posts it, and wakes the screen for
 * five seconds. Of the registration callbacks, only unregistration does anything, and it only
 * logs.
 */
package app.jalmenex.jobbkk;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class GCMIntentService extends GCMBaseIntentService {

    String message;
    Intent intent;

    private static final String TAG = "GCM Tutorial::Service";
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public GCMIntentService() {
        super(SENDER_ID);
    }


    @Override
    protected void onError(Context context, String errorId) {
    }


    @Override
    protected void onRegistered(Context context, String gcmID) {
    }


    @Override
    protected void onUnregistered(Context context, String gcmID) {
        Log.i(TAG, "onUnregistered: registrationId=" + gcmID);
    }


    @Override
    protected void onMessage(Context context, Intent receiveIntent) {

        // The same millisecond time serves as the notification time, the PendingIntent request
        // code and the notification id. The int cast keeps only the low 32 bits, so messages
        // arriving in the same millisecond share both code and id.
        long when = System.currentTimeMillis();

        message = receiveIntent.getStringExtra("message");


        intent = new Intent(this, GCMMessageView.class);
        intent.putExtra("message", message);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // Each notification's PendingIntent has its own request code, so it keeps its own message.
        PendingIntent pIntent = PendingIntent.getActivity(this, (int) when, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        final Uri ringURI =
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The LED blinks blue, 500 ms on and 500 ms off, and the ticker and content text both show
        // the message.
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(R.drawable.icon_seeker01)
                .setWhen(when)
                .setContentTitle("WorkFinder")
                .setTicker(message)
                .setLights(Color.BLUE, 500, 500)
                .setSound(ringURI)
                .setDefaults( Notification.DEFAULT_VIBRATE )
                .setVibrate(new long[] { 1000, 2000, 1000, 1000} )
                .setContentText(message).setContentIntent(pIntent).getNotification();

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A new id for each message makes each notification appear separately instead of replacing
        // the last one.
        notificationManager.notify((int) when, notification);

        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, so a message that
        // arrives while the device sleeps lights the display.
        final PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "GCM_PUSH");
        mWakelock.acquire();

        //Set the release time to 5 seconds
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                mWakelock.release();
            }
            };
        Timer timer = new Timer();
        // The Timer thread releases the lock 5000 ms later; no other code releases it.
        timer.schedule(task, 5000);

    }

}
