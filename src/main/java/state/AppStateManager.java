package state;

/**
 * Process-wide record of whether the app is in the foreground, kept by the process lifecycle
 * listener.
 */
public final class AppStateManager {
    private static final AppStateManager instance = new AppStateManager();

    private volatile boolean appInForeground;

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return instance;
    }

    public void setAppInForeground(boolean appInForeground) {
        this.appInForeground = appInForeground;
    }
}
