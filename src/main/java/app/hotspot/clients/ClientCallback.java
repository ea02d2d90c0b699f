package app.hotspot.clients;

/**
 * What WifiApManager.startScan hands to ArpScanner; MainActivity.ScanResultCallback is the one
 * that the activity gives.
 */
public interface ClientCallback {
}
