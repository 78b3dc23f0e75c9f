package crashreport;

import com.facebook.FacebookSdk;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class CrashReporter {

    /**
     * Weak keys mean this set never keeps a caller alive. A caller that has been collected simply
     * drops out.
     */
    private static final Set<Object> reportedObjects =
            Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Reporting stays off until enable() is called. Nothing here turns it off again.
     */
    private static boolean enabled = false;

    /**
     * Enables crash reporting.
     */
    public static void enable() {
        enabled = true;
    }

    /**
     * Records a crash exception and marks the object as crashed. If crash reporting is not {@link #enable() enabled},
     * this is a no-op.
     *
     * @param e      The exception
     * @param caller The object that crashed
     */
    public static void report(Throwable e, Object caller) {
        if (!enabled) {
            return;
        }

        // The caller is marked before the getAutoLogAppEventsEnabled() check, so isReported returns
        // true even when no record is saved.
        reportedObjects.add(caller);
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e);
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save();
        }
        ignore(e);
    }

    /**
     * Completely ignore any crash exceptions
     *
     * @param e The exception
     */
    private static void ignore(Throwable e) {
        // Do nothing
    }

    /**
     * Whether or not the object called report already
     *
     * @param object The Object that crashed
     */
    public static boolean isReported(Object object) {
        return reportedObjects.contains(object);
    }
}
