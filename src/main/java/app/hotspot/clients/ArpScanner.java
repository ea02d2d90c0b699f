/*
 * Scans the kernel neighbour table on a background thread and hands the reachable hosts to the
 * main activity. run first asks for the table to be flushed, then reads /proc/net/arp line by
 * line, pinging each address whose hardware column looks like a MAC and keeping only those that
 * answer. The collected entries are then posted to the main looper, where they rebuild the
 * activity's client list and adapter and start DownloadService with a result receiver. run has to
 * execute off the main thread, because each ping blocks; WifiApManager.startScan gives it its own
 * thread.
 */
package app.hotspot.clients;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.torlelio.hotspotmanager.DownloadService;
import com.torlelio.hotspotmanager.MainActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class ArpScanner implements Runnable {

    public final ClientCallback listener;
    public final WifiApManager apManager;


    public ArpScanner(WifiApManager apManager, ClientCallback listener) {
        this.apManager = apManager;
        this.listener = listener;
    }

    @Override
    public void run() {
        final Runtime runtime = Runtime.getRuntime();
        // flush the neighbour table before reading it
        try {
            // If the command cannot be started, the error is only printed and the scan goes on
            // with the table as it is.
            runtime.exec("sh ip -s -s neigh flush all", null, new File("/proc/net"));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Filled on the worker thread and read only by the posted runnable, after the read loop
        // has finished.
        final ArrayList<ArpEntry> reachableEntries = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
            for (; ; ) {
                final String line = reader.readLine();
                if (line == null)
                    break;
                // Splitting on runs of spaces puts the hardware address in column 3. The header
                // line splits as "IP", "address", "HW", "type", …, so its column 3 is "type",
                // which fails the MAC pattern and is skipped.
                String[] columns = line.split(" +");
                if (columns.length >= 4 && columns[3].matches("..:..:..:..:..:..")) {
                    // Blocks for several seconds per address, since pingHost waits for eight
                    // probes.
                    boolean reachable = apManager.pingHost(columns[0]);
                    if (reachable) {
                        // columns[5] is the device column; a row with fewer than six columns
                        // throws here, and the catch below ends the scan with the entries gathered
                        // so far.
                        ArpEntry arpEntry = new ArpEntry(columns[0], columns[3], columns[5], reachable);
                        reachableEntries.add(arpEntry);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops reading the table; the entries already collected are still
            // posted.
            Log.e(getClass().toString(), e.toString());
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException e) {
                Log.e(ArpScanner.class.toString(), e.getMessage());
            }
        }

        // Views may only be touched on the main thread, so the results are handed to a Handler on
        // the main looper.
        final Handler mHandler = new Handler(this.apManager.context.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener must be a MainActivity.ScanResultCallback, or this cast throws on
                // the main thread.
                final MainActivity.ScanResultCallback callback = (MainActivity.ScanResultCallback) listener;
                // A fresh list on each scan, so clients from earlier scans are dropped.
                callback.activity.clients = new ArrayList<>();
                for (ArpEntry entry : reachableEntries) {
                    if (reachableEntries.size() > 0 || WifiApState.WIFI_AP_STATE_ENABLED.equals(callback.activity.hotspotController.getApState())) {
                        Client client = new Client();
                        client.setStatusText("Checking Connection...");
                        client.ip = entry.ip;
                        client.mac = entry.getMac();
                        // addresses starting with 169 are left out
                        if (entry.ip.charAt(0) != '1' || entry.ip.charAt(1) != '6' || entry.ip.charAt(2) != '9') {
                            callback.activity.clients.add(client);
                            // clientMacs is static, and this code only appends to it.
                            MainActivity.clientMacs.add(entry.getMac());
                        }
                    } else {
                        callback.activity.showNoDevices(true);
                        if (!WifiApState.WIFI_AP_STATE_ENABLED.equals(callback.activity.hotspotController.getApState()))
                            callback.activity.updateHotspotIcon(false);
                        break;
                    }
                }
                // When no host answered a ping, the list is left empty and the "no devices" view
                // is shown instead.
                if (reachableEntries.size() > 0) {
                    callback.activity.clientAdapter = new ClientListAdapter(callback.activity.getApplicationContext(), callback.activity.clients);
                    callback.activity.deviceList.setAdapter(callback.activity.clientAdapter);
                    callback.activity.clientAdapter.notifyDataSetChanged();
                    Intent intent = new Intent(callback.activity.getApplicationContext(), DownloadService.class);
                    // Created while running on the main thread, so the receiver's Handler is bound
                    // to the main looper.
                    MainActivity.ProgressResultReceiver receiver = callback.activity.new ProgressResultReceiver(new Handler());
                    intent.putExtra("receiver", receiver);
                    // From Android O on, a service started this way must be started as a
                    // foreground service.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        callback.activity.startForegroundService(intent);
                    } else {
                        callback.activity.startService(intent);
                    }
                } else callback.activity.showNoDevices(true);
            }
        });
    }
}
