/*
 * Drawer menu panel that, once its layout is inflated, looks up its child views, wires taps and
 * shows user details and reminder badges. onFinishInflate finds the header views and badges and
 * then calls setupMenuClicks. Most taps are forwarded to menuListener as a MenuItem, while the
 * news entry records a seen flag in shared preferences and opens the news screen itself. bindUser
 * reads the user and the same preferences to fill the name, points, avatar and badges, so it is
 * meant to run after inflation.
 */
package com.garrovia.mainApp.module.main.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.User;
import com.garrovia.mainApp.module.main.navNews.NewsActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Navigation menu view.
 * bindUser(User user) updates the header and the menu badges.
 */
public class MainNavigationView extends FrameLayout {

    /**
     * Values passed to menuListener; the news tap is handled inside this view and does not reach
     * the listener.
     */
    public enum MenuItem {
        menu_account, menu_points, menu_dailyMission, menu_trip_records, menu_friends, menu_payment, menu_news, menu_settings, menu_help, menu_profileImage
    }

    /**
     * Must be set before any menu item or the profile image is tapped, since the click handlers
     * call it without a null check.
     */
    public MenuListener menuListener;

    public interface MenuListener {
        void onMenuItemSelected(MenuItem menuItem);
    }

    public MainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View accountItem;
    private View pointsItem;
    private View missionItem;
    private View tripSummaryItem;
    private View friendsItem;
    private View paymentItem;
    private View newsItem;
    private View settingsItem;
    private View helpItem;

    /**
     * Runs from onFinishInflate, after the child views exist. Each lookup here expects the item to
     * be in the layout, because the listener is set on the result directly.
     */
    private void setupMenuClicks() {
        newsItem = this.findViewById(R.id.nav_news);
        newsItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks news as seen in the "Garrovia" preferences, the same flag bindUser reads to
                // hide the news badge. commit() writes it synchronously before the activity
                // starts.
                SharedPreferences sp = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
                sp.edit().putBoolean("preferences_key_is_news_checked", true).commit();
                MainNavigationView.this.getContext().startActivity(new Intent(MainNavigationView.this.getContext(), NewsActivity.class));
            }
        });


        accountItem = this.findViewById(R.id.nav_myAccount);
        accountItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onMenuItemSelected(MenuItem.menu_account);
            }
        });

        pointsItem = this.findViewById(R.id.nav_myPoints);
        pointsItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onMenuItemSelected(MenuItem.menu_points);
            }
        });

        missionItem = this.findViewById(R.id.nav_mission);
        missionItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onMenuItemSelected(MenuItem.menu_dailyMission);
            }
        });

        tripSummaryItem = this.findViewById(R.id.nav_myTripSummary);
        tripSummaryItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onMenuItemSelected(MenuItem.menu_trip_records);
            }
        });

        friendsItem = this.findViewById(R.id.nav_myFriends);
        friendsItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onMenuItemSelected(MenuItem.menu_friends);
            }
        });

        paymentItem = this.findViewById(R.id.nav_myPayment);
        paymentItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onMenuItemSelected(MenuItem.menu_payment);
            }
        });

        settingsItem = this.findViewById(R.id.nav_settings);
        settingsItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onMenuItemSelected(MenuItem.menu_settings);
            }
        });

        helpItem = this.findViewById(R.id.nav_help);
        helpItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onMenuItemSelected(MenuItem.menu_help);
            }
        });
    }

    private TextView userNameText, pointsText;
    private CircleImageView profileImage;
    private ImageView accountBadge, pointsBadge, newsBadge, settingsBadge;

    /**
     * A null user only blanks the name with a single space and leaves points, picture and badges
     * as they were. Every other view is checked for null, so layouts missing a badge or header
     * view still bind.
     */
    public void bindUser(User user) {
        if (user == null) {
            userNameText.setText(" ");
            return;
        }

        if (userNameText != null) {
            String name = user.getGivenName();
            // When the e-mail has no @, split returns it whole and the full e-mail becomes the
            // name. A blank name with an empty e-mail stays blank.
            if (name.trim().isEmpty() && !user.getContactEmail().isEmpty()) {
                // Fall back to the local part of the e-mail address
                String[] emails = user.getContactEmail().split("@");
                name = emails[0];
            }
            userNameText.setText(name);
        }

        if (pointsText != null) {
            // Concatenating with an empty string turns the points number into text.
            pointsText.setText("" + user.getRemainPoints());
        }

        // The user's avatar URL wins. Otherwise the large Graph API picture for the current
        // Facebook token is used, but only when a token exists and it has not expired.
        if (user.getAvatar() != null && !user.getAvatar().isEmpty() && profileImage != null) {
            Picasso.get().load(user.getAvatar()).into(profileImage);
        } else {
            // The token store needs a started SDK; its init provider is not declared here (no token then).
            AccessToken accessToken = com.facebook.FacebookSdk.isInitialized() ? AccessToken.getCurrentAccessToken() : null;
            // With neither an avatar nor a valid token, the current image is left unchanged.
            if (accessToken != null && !accessToken.isExpired()) {
                String uri = "https://graph.facebook.com/" + accessToken.getUserId() + "/picture?type=large";
                Picasso.get().load(uri).into(profileImage);
            }
        }

        if (accountBadge != null) {
            // Shown until the profile is complete.
            accountBadge.setVisibility(user.isProfileComplete() ? View.GONE : View.VISIBLE);
        }

        if (pointsBadge != null) {
            // The points and news badges each show until their boolean flag in this preferences
            // file is true. A missing key reads as false, so both show until their flags are
            // written.
            SharedPreferences sp = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
            boolean isCouponCodeChecked = sp.getBoolean("preferences_key_is_coupon_checked", false);
            pointsBadge.setVisibility(isCouponCodeChecked ? View.GONE : View.VISIBLE);
        }

        if (newsBadge != null) {
            SharedPreferences sp = GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE);
            boolean isNewsClick = sp.getBoolean("preferences_key_is_news_checked", false);
            newsBadge.setVisibility(isNewsClick ? View.GONE : View.VISIBLE);
        }

        if (settingsBadge != null) {
            // Shown when either getAddress or getWorkAddress is empty; both must be non-empty to
            // hide it.
            if (user.getAddress().isEmpty() || user.getWorkAddress().isEmpty()) {
                settingsBadge.setVisibility(View.VISIBLE);
            } else settingsBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Child views exist only from here on, so the lookups and setupMenuClicks run after super, and
     * bindUser depends on the fields set here.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        userNameText = findViewById(R.id.textUserName);
        pointsText = findViewById(R.id.textPoints);

        profileImage = findViewById(R.id.profile_image);
        // The profile picture is the one header view that forwards a tap, as menu_profileImage.
        profileImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onMenuItemSelected(MenuItem.menu_profileImage);
            }
        });

        newsBadge = findViewById(R.id.nav_news_right_icon);
        accountBadge = findViewById(R.id.nav_myAccount_right_icon);
        pointsBadge = findViewById(R.id.nav_myPoints_right_icon);
        settingsBadge = findViewById(R.id.nav_settings_remind);

        setupMenuClicks();
    }
}
