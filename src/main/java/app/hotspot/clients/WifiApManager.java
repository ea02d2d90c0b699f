/*
 * Wraps the platform WifiManager to read the hotspot state, ping hosts and launch neighbour scans.
 * startScan runs an ArpScanner on a new thread, and that scanner calls back into pingHost for each
 * candidate address and uses context to reach the main looper. getApState reads the hidden
 * getWifiApState method through reflection and maps its integer onto WifiApState, returning FAILED
 * when the call fails.
 */
package app.hotspot.clients;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class WifiApManager {
    public final WifiManager wifiManager;
    public Context context;


    /**
     * Each call starts a separate thread.
     */
    public void startScan(boolean clean, ClientCallback listener) {
        ArpScanner scanner = new ArpScanner(this, listener);
        new Thread(scanner).start();
    }

    public WifiApManager(Context context) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    }

    public WifiApState getApState() {
        try {
            // getWifiApState is called by reflection; values from 10 up are mapped onto the enum order
            Object state = wifiManager.getClass().getMethod("getWifiApState").invoke(this.wifiManager);
            // A result that is not an Integer throws here and ends up as FAILED.
            int i = ((Integer) state).intValue();
            if (i >= 10)
                i -= 10;
            // Example: a platform value of 13 becomes 3, giving WIFI_AP_STATE_ENABLED. A value
            // above 14 indexes past the five constants and throws, which also yields FAILED.
            return WifiApState.class.getEnumConstants()[i];
        } catch (Exception e) {
            Log.e(WifiApManager.class.toString(), "", e);
        }
        return WifiApState.WIFI_AP_STATE_FAILED;
    }

    public boolean pingHost(String host) {
        Process process = null;
        try {
            // The -c 8 option makes ping send eight probes and then exit.
            process = Runtime.getRuntime().exec("/system/bin/ping -c 8 " + host);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            // The whole of standard output is drained before waitFor, so the process never blocks
            // on a full pipe.
            for (; ; ) {
                int read = reader.read(buffer);
                if (read <= 0)
                    break;
                output.append(buffer, 0, read);
            }
            reader.close();
            boolean unreachable = output.toString().contains("Destination Host Unreachable");
            boolean hasError = output.toString().contains("error");
            // counted as reachable only when ping exits 0 (a reply came) and reports neither an
            // unreachable host nor an error
            return process.waitFor() == 0 && !unreachable && !hasError;
        } catch (Exception e) {
            // Any failure to run or read the process makes the host count as unreachable.
            e.printStackTrace();
        } finally {
            // destroy also closes the process's output and error streams
            if (process != null)
                process.destroy();
        }
        return false;
    }
}
