/*
 * Trip event logged as scooter_control for one command sent to a scooter, recording the command
 * name, the trip and scooter ids, the serial and the result.
 */
package analytics;

import android.os.Bundle;

import com.garrovia.mainApp.api.ScooterCommand;

public class ScooterControlEvent extends TripEvent {
    /**
     * The constant's name is sent verbatim under result, so renaming a constant changes the
     * reported value.
     */
    public enum ControlResult {
        btleSuccess, lteSuccess, failure;
    }

    private ScooterCommand command;
    private long tripId;
    private long scooterId;
    private String serial;
    private ControlResult result;

    public ScooterControlEvent(ScooterCommand command, long tripId,
            long scooterId, String serial, ControlResult result) {
        this.command = command;
        this.tripId = tripId;
        this.scooterId = scooterId;
        this.serial = serial;
        this.result = result;
    }

    @Override
    public Bundle toBundle() {
        // Keys are sent exactly as written, mixing trip_id with scooterId, so renaming one changes
        // the reported parameter name.
        Bundle bundle = super.toBundle();
        bundle.putString("scooter_command", command.name());
        bundle.putLong("trip_id", tripId);
        bundle.putLong("scooterId", scooterId);
        bundle.putString("serial", serial);
        bundle.putString("result", result.name());
        return bundle;
    }

    @Override
    public String eventName() {
        return "scooter_control";
    }
}
