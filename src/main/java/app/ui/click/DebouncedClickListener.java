/*
 * Ignores clicks while an earlier one is still pending: the first click clears a shared flag, runs
 * onDebouncedClick, and posts a reset to the view's queue.
 */
package app.ui.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * Static, so one click blocks every listener of this type until the reset runs.
     */
    static boolean ready = true;

    private static final Runnable resetReady = () -> enableClick();

    private static void enableClick() {
        ready = true;
    }

    public abstract void onDebouncedClick(View v);

    @Override
    final public void onClick(View v) {
        if(ready) {
            ready = false;
            // The reset is posted, so it runs only after the current message finishes; clicks
            // handled before then are dropped.
            v.post(resetReady);
            onDebouncedClick(v);
        }
    }

}
