/*
 * Shows one full-screen ad image whose drawable id comes in through the arguments Bundle.
 * onCreateView reads the id back, puts it on the image view and wires two tap targets: the
 * fragment_ad_rl view and the image itself. For the invite image, a tap also starts
 * WebViewActivity with a URL extra before the fragment is popped.
 */
package com.garrovia.mainApp.module.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.fragment.app.Fragment;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.account.WebViewActivity;

/**
 * Ad page. Every tap path ends with the same popBackStack() call on the activity's fragment manager.
 */
public class AdFragment extends Fragment {

    public AdFragment() {
    }

    /**
     * Stores the id under the key that onCreateView reads. The fragment must be built this way,
     * because onCreateView calls getArguments() without a null check.
     */
    public static AdFragment newInstance(@DrawableRes int imageResourceId) {
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        args.putInt("arg_tag_ad_image_resource_id", imageResourceId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ad, container, false);
        // -1 marks a missing id. In that case no image is set here, so the image view shows only
        // what the layout gives it.
        int adImageResourceId = getArguments().getInt("arg_tag_ad_image_resource_id", -1);

        rootView.findViewById(R.id.fragment_ad_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        ImageView adImageView = rootView.findViewById(R.id.fragment_ad_iv);

        if (adImageResourceId != -1) {
            adImageView.setImageResource(adImageResourceId);
        }

        // Only ad_invite15 opens a web page. Every other image just pops the back stack.
        adImageView.setOnClickListener(adImageResourceId == R.drawable.ad_invite15 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web activity is started first and the pop is queued right after it, because
                // popBackStack runs asynchronously rather than inside this click.
                Intent webViewIntent = new Intent(getActivity(), WebViewActivity.class);
                webViewIntent.putExtra("arg_key_web_view_url", "https://blog.example/?p=3149");
                startActivity(webViewIntent);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        } : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        return rootView;
    }
}
