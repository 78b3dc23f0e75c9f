/*
 * Holds one user session: start assigns a fresh random id and resets the clock, stop only clears
 * the active flag, and elapsed time is counted in whole seconds.
 */
package analytics;

import java.util.UUID;

public class Session {
    private String id = "";
    private Boolean active = false;
    private long startTime = System.currentTimeMillis();

    Session() {
    }

    public void start() {
        id = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
        active = true;
    }

    public String getId() {
        return id;
    }

    public Boolean isActive() {
        return active && !id.isEmpty();
    }

    public void stop() {
        active = false;
    }

    /**
     * Integer division truncates, so 1999 ms reports 1; stop does not freeze the clock, so the
     * count keeps growing from the last start.
     */
    public long getElapsedSeconds() {
        return (System.currentTimeMillis() - startTime) / 1000;
    }
}
