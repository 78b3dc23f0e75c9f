/*
 * Turns each Tutorial into a page view for a ViewPager. The title and optional message come from
 * HTML string resources, and the page shows either a still image or a looping video from raw
 * resources. instantiateItem adds the inflated view to the container and returns it as the page
 * key, which isViewFromObject compares by identity. destroyItem stops that page's video before
 * removing the view.
 */
package app.onboarding;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.model.MediaType;
import com.garrovia.mainApp.model.Tutorial;

import java.util.List;

public class TutorialPageAdapter extends PagerAdapter {

    private Context context;
    private List<Tutorial> tutorials;

    public TutorialPageAdapter(Context context, List<Tutorial> tutorials) {
        this.context = context;
        this.tutorials = tutorials;
    }

    /**
     * Clearing the prepared listener before stopping prevents a video that finishes preparing
     * after removal from being started.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        final VideoView mvv = view.findViewById(R.id.tutorial_view_mvv);
        mvv.setOnPreparedListener(null);
        mvv.stopPlayback();

        ((ViewPager) container).removeView(view);
    }

    @Override
    public int getCount() {
        return tutorials.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tabs created by setupWithViewPager get no text from this.
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.tutorial_view, container, false);

        Tutorial tutorial = tutorials.get(position);

        final ImageView iv = view.findViewById(R.id.tutorial_view_iv);

        final VideoView mvv = view.findViewById(R.id.tutorial_view_mvv);

        TextView titleTv = view.findViewById(R.id.tutorial_view_tv_title);
        // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            titleTv.setText(Html.fromHtml(context.getString(tutorial.getTitleResId()), Html.FROM_HTML_MODE_LEGACY));
        } else {
            titleTv.setText(Html.fromHtml(context.getString(tutorial.getTitleResId())));
        }

        TextView messageTv = view.findViewById(R.id.tutorial_view_tv_message);
        // A message id of -1 marks a page without a message, and the text view is then hidden.
        if (tutorial.getMessageResId() != -1) {
            messageTv.setVisibility(View.VISIBLE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                messageTv.setText(Html.fromHtml(context.getString(tutorial.getMessageResId()), Html.FROM_HTML_MODE_LEGACY));
            } else {
                messageTv.setText(Html.fromHtml(context.getString(tutorial.getMessageResId())));
            }
        } else {
            messageTv.setVisibility(View.GONE);
        }

        // Any media type other than PIC is treated as video.
        if (tutorial.getType() == MediaType.PIC) {
            iv.setVisibility(View.VISIBLE);
            mvv.setVisibility(View.GONE);

            iv.setImageResource(tutorial.getPicResId());
        } else {
            iv.setVisibility(View.GONE);
            mvv.setVisibility(View.VISIBLE);

            // Video is played from the app's raw resources
            mvv.setVideoURI(Uri.parse("android.resource://" + context.getPackageName() + "/" + tutorial.getVideoResId()));

            mvv.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Loops and starts as soon as the player is ready, so the clip plays without
                    // user action and repeats until the page is destroyed.
                    mp.setLooping(true);
                    mp.start();
                }
            });
        }

        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
