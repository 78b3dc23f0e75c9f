/*
 * Static helpers for screen metrics, HTML string resources, status-bar layout and a family of
 * custom alert dialogs. Each dialog method first calls isActivityAlive and silently returns unless
 * the context is a live Activity. It then inflates a layout, builds a dialog with a transparent
 * window background that outside touches cannot close, wires buttons that dismiss it and sometimes
 * report through ResultCallback, and shows it. The margin helpers rely on setTransparentStatusBar
 * and getStatusBarHeight to push content below a status bar it now draws under.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;

public class UiUtils {
    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at density
     * 2.75 gives 27.5 + 0.5 = 28 px. Negative sizes truncate toward zero, so -10 dp gives -27.
     */
    public static int dpToPx(Context context, float sizeInDp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (sizeInDp * scale + 0.5f);
    }

    /**
     * Returns the unrounded value; the same 10 dp at density 2.75 gives 27.5.
     */
    public static float dpToPxFloat(Context context, int sizeInDp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                sizeInDp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Parses the string resource as HTML. On API 24 and up the legacy-mode overload is used; older
     * devices use the deprecated one-argument form, which the suppression covers.
     */
    @SuppressWarnings("deprecation")
    public static Spanned resourceToSpanned(Context context, int resId) {
        Spanned spanned;
        int sdkVersion = Build.VERSION.SDK_INT;
        String htmlString = context.getString(resId);

        if (sdkVersion >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else
            spanned = Html.fromHtml(htmlString);

        return spanned;
    }

    @SuppressWarnings("deprecation")
    public static Spanned formatToSpanned(Context context, int resId, Object... args) {
        Spanned spanned;
        int sdkVersion = Build.VERSION.SDK_INT;
        // Arguments are formatted into the resource before parsing, so any HTML markup inside the
        // arguments is interpreted too.
        String htmlString = context.getString(resId, args);

        if (sdkVersion >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
        } else
            spanned = Html.fromHtml(htmlString);

        return spanned;
    }

    public static int getOptionsViewCollapsedHeight(Context context) {
        // add status bar height for Android 6+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and up the status bar height is added, matching applyTopMargin, which adds
            // it on the same versions; older versions use the dimension alone.
            return context.getResources().getDimensionPixelOffset(R.dimen.options_view_collapsed_height)
                    + getStatusBarHeight(context);

        } else {
            return context.getResources().getDimensionPixelOffset(R.dimen.options_view_collapsed_height);
        }
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics display = new DisplayMetrics();
        // Fills DisplayMetrics from the window's default display and returns its width in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(display);
        return display.widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform dimension by name; if it is not found, the id is 0 and the method
        // returns 0.
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Only an Activity that is neither finishing nor destroyed counts. An application context, a
     * service, or a wrapper around an Activity returns false, and the dialog helpers then show
     * nothing.
     */
    public static boolean isActivityAlive(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }

            // Checks isDestroyed as well, since isFinishing stays false when the system destroys
            // an Activity for a configuration change.
            return !activity.isDestroyed();
        } else {
            // a context that is not an activity never counts as alive
            return false;
        }
    }

    /**
     * Reads the toolbar's default top margin in pixels and passes it on, so the status bar
     * handling lives in one place.
     */
    public static void applyToolbarTopMargin(Context context, Window window, ViewGroup.LayoutParams lp) {
        int topMargin = context.getResources().getDimensionPixelSize(R.dimen.toolbar_default_margin_top);
        applyTopMargin(context, window, lp, topMargin);
    }

    /**
     * Changes lp in place without requesting a layout. It also alters the window's status bar as a
     * side effect.
     */
    public static void applyTopMargin(Context context, Window window, ViewGroup.LayoutParams lp, int topMargin) {
        // Transparent status bar
        setTransparentStatusBar(window);

        // Shift down view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // For example, a 16 px margin with a 63 px status bar becomes 79 px.
            topMargin += getStatusBarHeight(context);
        }

        // Left, right and bottom margins are reset to 0. Params of any other type, such as
        // FrameLayout's, are left unchanged.
        if (lp instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) lp).setMargins(0, topMargin, 0, 0);

        } else if (lp instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) lp).setMargins(0, topMargin, 0, 0);

        } else if (lp instanceof ConstraintLayout.LayoutParams) {
            ((ConstraintLayout.LayoutParams) lp).setMargins(0, topMargin, 0, 0);

        } else if (lp instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) lp).setMargins(0, topMargin, 0, 0);

        }
    }

    /**
     * On API 23 and up, clears the translucent flag and makes the window draw a transparent status
     * bar with dark icons; on older versions it does nothing.
     */
    public static void setTransparentStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar, which
            // is why callers add getStatusBarHeight to their top margin.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The status bar color takes effect only while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is
            // set, hence the addFlags call before it.
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * One-button message dialog whose button only dismisses it. Back still closes it, because only
     * outside touches are disabled.
     */
    public static void showAlert(final Context context, String message) {
        if (!isActivityAlive(context)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the dialog becomes the view's parent once setView attaches
        // it.
        final View view = inflater.inflate(R.layout.alert_view, null, false);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        // getWindow is used after create. The transparent background lets the layout's own shape
        // replace the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMsg = view.findViewById(R.id.alert_view_tv_msg);
        tvMsg.setText(message);

        view.findViewById(R.id.alert_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Uses the same one-button layout, but Back is also disabled, so the button is the only way to
     * close it and the callback receives true.
     */
    public static void showConfirmAlert(final Context context, String message, final ResultCallback<Boolean> callback) {
        if (!isActivityAlive(context)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.alert_view, null, false);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMsg = view.findViewById(R.id.alert_view_tv_msg);
        tvMsg.setText(message);

        view.findViewById(R.id.alert_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                dialog.dismiss();

                // Dismissing before the callback lets the callback open another dialog without
                // this one still showing.
                callback.onResult(true);
            }
        });

        dialog.show();
    }

    /**
     * Same as showConfirmAlert but takes a Spanned message, so formatting from resourceToSpanned
     * or formatToSpanned is kept.
     */
    public static void showSpannedConfirmAlert(final Context context, Spanned message, final ResultCallback<Boolean> callback) {
        if (!isActivityAlive(context)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.alert_view, null, false);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMsg = view.findViewById(R.id.alert_view_tv_msg);
        tvMsg.setText(message);

        view.findViewById(R.id.alert_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                dialog.dismiss();

                callback.onResult(true);
            }
        });

        dialog.show();
    }

    /**
     * Two-button dialog that Back and outside touches cannot close. Cancel reports false and
     * confirm reports true, each after dismissing.
     */
    public static void showTwoButtonAlert(final Context context, int messageResId, final ResultCallback<Boolean> callback) {
        if (!isActivityAlive(context)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.alert_view_with_two_buttons, null, false);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMsg = view.findViewById(R.id.alert_view_with_two_buttons_tv_msg);
        // The message is an HTML string resource, parsed through resourceToSpanned.
        tvMsg.setText(resourceToSpanned(context, messageResId));
        view.findViewById(R.id.alert_view_with_two_buttons_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                dialog.dismiss();

                callback.onResult(false);
            }
        });

        view.findViewById(R.id.alert_view_with_two_buttons_btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                dialog.dismiss();

                callback.onResult(true);
            }
        });

        dialog.show();
    }

    /**
     * Like showAlert with an added image from picResId; the button only dismisses, and Back also
     * closes it.
     */
    public static void showAlertWithPic(final Context context, String message, int picResId) {
        if (!isActivityAlive(context)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.alert_view_with_pic, null, false);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMsg = view.findViewById(R.id.alert_view_with_pic_tv_msg);
        tvMsg.setText(message);

        ImageView ivPic = view.findViewById(R.id.alert_view_with_pic_iv_pic);
        // picResId must be a drawable resource id, since it is passed directly to
        // setImageResource.
        ivPic.setImageResource(picResId);

        view.findViewById(R.id.alert_view_with_pic_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Spanned-message variant using the top-image layout; the button only dismisses it.
     */
    public static void showAlertWithTopPic(final Context context, Spanned message, int picResId) {
        if (!isActivityAlive(context)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.alert_view_with_top_pic, null, false);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMsg = view.findViewById(R.id.alert_view_with_top_pic_tv_msg);
        tvMsg.setText(message);

        ImageView ivPic = view.findViewById(R.id.alert_view_with_top_pic_iv_pic);
        ivPic.setImageResource(picResId);

        view.findViewById(R.id.alert_view_with_top_pic_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Back is not disabled here, so closing the dialog that way never calls the callback; only the
     * button reports true.
     */
    public static void showThanksAlert(final Context context, String message, final ResultCallback<Boolean> callback) {
        if (!isActivityAlive(context)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.thanks_alert_view, null, false);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMsg = view.findViewById(R.id.thanks_alert_view_tv_msg);
        tvMsg.setText(message);

        view.findViewById(R.id.thanks_alert_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                dialog.dismiss();

                callback.onResult(true);
            }
        });

        dialog.show();
    }

    /**
     * Thanks layout with Spanned text and no callback; the button and Back both just dismiss it.
     */
    public static void showSpannedThanksAlert(Context context, Spanned message) {
        if (!isActivityAlive(context)) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.thanks_alert_view, null, false);

        builder.setView(view);

        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvMsg = view.findViewById(R.id.thanks_alert_view_tv_msg);
        tvMsg.setText(message);

        view.findViewById(R.id.thanks_alert_view_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                dialog.dismiss();
            }
        });

        dialog.show();
    }
}
