/*
 * Holds the IP and hardware address of one neighbour-table row that ArpScanner found reachable.
 */
package app.hotspot.clients;

public class ArpEntry {
    public String ip;
    public String mac;
    public ArpEntry(String ip, String hwAddress, String device, boolean isReachable) {
        this.ip = ip;
        this.mac = hwAddress;
    }

    public String getMac() {
        return this.mac;
    }
}
