/*
 * Runs on the IntentService worker thread: it snapshots the scan's MAC list, copies it entry by
 * entry into a new list while posting a percentage through the caller's ResultReceiver, then
 * publishes the new list and posts the final value. The caller puts the receiver in the intent and
 * reads "progress" from each result.
 */
package com.torlelio.hotspotmanager;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the MACs that the scan found (MainActivity.clientMacs) into downloadedMacs, reporting
 * its progress to the "receiver" extra with result code 8344; 100 means done.
 */
public class DownloadService extends IntentService {

    /**
     * Replaced as a whole at the end of each run and never edited in place, so readers get either
     * the previous run's list or the finished new one.
     */
    public static List<String> downloadedMacs = new ArrayList<>();

    /**
     * Id of the low-importance channel that the foreground notification is posted in.
     */
    public static final String CHANNEL_ID = "device_loading";

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Started with startForegroundService from Android O on, so it must go foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Loading devices",
                    NotificationManager.IMPORTANCE_LOW);
            // Creating a channel that already exists with the same settings changes nothing, so
            // repeating this on every service start is allowed.
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText("Loading hotspot devices...")
                    .setSmallIcon(R.drawable.waves)
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // Copies clientMacs first, so changes made to it while the loop runs do not reach this
        // run.
        List<String> scanned = new ArrayList<>(MainActivity.clientMacs);
        List<String> macs = new ArrayList<>();
        // Example with 3 MACs: the loop posts 25, 50 and 75, then the final send posts 100; with
        // no MACs only 100 is posted and downloadedMacs becomes an empty list.
        for (int i = 0; i < scanned.size(); i++) {
            macs.add(scanned.get(i));
            // One more step than there are MACs, so progress stays below 100 until all are done.
            send(receiver, (i + 1) * 100 / (scanned.size() + 1));
        }
        downloadedMacs = macs;
        send(receiver, 100);
    }

    /**
     * Each value goes out with the same result code and in a fresh Bundle under the key
     * "progress".
     */
    private static void send(ResultReceiver receiver, int progress) {
        Bundle resultData = new Bundle();
        resultData.putInt("progress", progress);
        receiver.send(8344, resultData);
    }
}
