/*
 * Plain holder for one device row; every field is public and set directly, and title is the only
 * one with a setter.
 */
package app.hotspot.clients;

/**
 * One row of the device list: a device seen in the ARP table that answered a ping.
 */
public class Client {
    public String ip;
    public String mac;
    public String displayMac;
    /** The row's first line; setStatusText sets it. */
    public String title;
    public String imageUri;
    /** Null until the connection is known; rows with a result hide their progress view. */
    public Object connectionResult;

    /**
     * Writes the status into title, so it replaces whatever the row's first line showed.
     */
    public void setStatusText(String statusText) {
        this.title = statusText;
    }
}
