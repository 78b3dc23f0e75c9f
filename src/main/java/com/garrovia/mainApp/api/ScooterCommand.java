/*
 * Maps the raw integer codes of scooter commands to enum constants and to matching timeout codes.
 */
package com.garrovia.mainApp.api;

public enum ScooterCommand {
    reset(9999),
    lock(3),
    unlock(2),
    flash(4),
    trunk(6),
    whistle(5),
    scooterStatus(8),
    buzzer(9),

    timeout(1000);

    private final int value;

    ScooterCommand(int i) {
        value = i;
    }

    /**
     * The timeout code is 1000 plus the raw code for 2 to 6, 8 and 9, so unlock's 2 gives 1002;
     * 9999, 1000, 7 and any other value give -1.
     */
    public static int CommandTimeoutFromRaw(int t) {
        switch (t) {

            case 2:
                return 1002;
            case 3:
                return 1003;
            case 4:
                return 1004;
            case 5:
                return 1005;
            case 6:
                return 1006;

            case 8:
                return 1008;
            case 9:
                return 1009;
            default:
                return -1;
        }
    }

    /**
     * Reverses getValue for every constant except timeout; any unmatched code, including 1000 or
     * 7, falls back to lock.
     */
    public static ScooterCommand CommandTypeFromRaw(int t) {
        ScooterCommand ret = lock;
        switch (t) {
            case 9999:
                ret = reset;
                break;
            case 2:
                ret = unlock;
                break;
            case 3:
                ret = lock;
                break;
            case 4:
                ret = flash;
                break;
            case 5:
                ret = whistle;
                break;
            case 6:
                ret = trunk;
                break;
            case 8:
                ret = scooterStatus;
                break;
            case 9:
                ret = buzzer;
                break;

        }
        return ret;
    }

    public int getValue() {
        return value;
    }
}
