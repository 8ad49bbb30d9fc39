/*
 * Holds one route line's device, destination, flags and extra text. Every field starts as an empty
 * string rather than null, so a getter returns null only after its setter was given null.
 */
package cn.tellarel.network.listener;

/** One line of netcfg's output. */
class RouteEntry {
    private String device = "";
    private String destination = "";
    private String flags = "";
    private String extra = "";

    String getDevice() {
        return device;
    }

    void setDevice(String device) {
        this.device = device;
    }

    String getDestination() {
        return destination;
    }

    void setDestination(String destination) {
        this.destination = destination;
    }

    String getFlags() {
        return flags;
    }

    void setFlags(String flags) {
        this.flags = flags;
    }

    void setExtra(String extra) {
        this.extra = extra;
    }
}
