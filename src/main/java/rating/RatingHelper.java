package rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.garrovia.mainApp.R;

/**
 * Asks the user to rate the app in the store. "Rate" and "never" are kept in the "erd_rating"
 * preferences (KEY_WAS_RATED, KEY_NEVER_REMINDER), which EndTripPaymentActivity also reads;
 * "later" keeps nothing, so the prompt may come again.
 */
public class RatingHelper {

    public interface ShowCondition {
        boolean isSatisfied();
    }

    private static final String PREFS = "erd_rating";
    private static final String KEY_WAS_RATED = "KEY_WAS_RATED";
    private static final String KEY_NEVER_REMINDER = "KEY_NEVER_REMINDER";

    private final Activity activity;
    private final SharedPreferences prefs;
    private ShowCondition condition;

    public RatingHelper(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setCondition(ShowCondition condition) {
        this.condition = condition;
    }

    public boolean isRated() {
        return prefs.getBoolean(KEY_WAS_RATED, false);
    }

    public boolean isDismissed() {
        return prefs.getBoolean(KEY_NEVER_REMINDER, false);
    }

    /**
     * Shows the prompt unless the condition set says no.
     */
    public void show() {
        if (condition != null && !condition.isSatisfied()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rating_title)
                .setMessage(R.string.rating_message)
                .setPositiveButton(R.string.rating_rate_now, (dialog, which) -> {
                    prefs.edit().putBoolean(KEY_WAS_RATED, true).apply();
                    openStore();
                })
                .setNeutralButton(R.string.rating_later, null)
                .setNegativeButton(R.string.rating_never, (dialog, which) ->
                        prefs.edit().putBoolean(KEY_NEVER_REMINDER, true).apply())
                .show();
    }

    private void openStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No browser or store app: the rating is still kept as given.
        }
    }
}
