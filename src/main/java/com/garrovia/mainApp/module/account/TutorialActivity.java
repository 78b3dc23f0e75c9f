/*
 * Shows a list of tutorial pages passed in the start intent, and closes once the user is on the
 * last page, has ticked the understood checkbox and taps next. Opening it stores is_first_login as
 * false. When it was not opened from MainActivity, finishing also starts MainActivity. The
 * page-change listener and the single-page case at the end of onCreate keep the checkbox row and
 * the button text in step with whether the last page is showing.
 */
package com.garrovia.mainApp.module.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewpager.widget.ViewPager;

import app.onboarding.TutorialPageAdapter;

import com.garrovia.mainApp.GarroviaApp;
import com.garrovia.mainApp.R;
import com.garrovia.mainApp.module.main.MainActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class TutorialActivity extends AppCompatActivity {

    /**
     * Mirrors the checkbox. The next button can finish the activity only while this is true.
     */
    private boolean understoodChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarroviaApp.appContext.getSharedPreferences("Garrovia", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("is_first_login", false)
                .commit();

        final Intent intent = getIntent();

        // getExtras is used directly, so the start intent must carry extras, and the list extra
        // must be a serializable List.
        final Boolean isOpenedByMainActivity = intent.getExtras().getBoolean("arg_key_is_open_by_main_activity", false);
        final List tutorialList = (List) intent.getExtras().getSerializable("arg_key_tutorial_list");

        setContentView(R.layout.activity_tutorial);

        final ViewPager viewPager = findViewById(R.id.activity_tutorial_vp);
        final TabLayout tabLayout = findViewById(R.id.activity_tutorial_tl);
        tabLayout.setupWithViewPager(viewPager);

        final TextView nextTextView = findViewById(R.id.activity_tutorial_tv_next);
        nextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 3 pages and page 1 showing, 1 + 1 < 3 moves to page 2. On page 2,
                // 3 < 3 fails, so the tap tries to finish instead, and does nothing while the
                // checkbox is unticked.
                if (viewPager.getCurrentItem() + 1 < tutorialList.size()) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                } else {
                    if (understoodChecked) {
                        if (!isOpenedByMainActivity) {
                            Intent startIntent = new Intent(TutorialActivity.this, MainActivity.class);
                            startActivity(startIntent);
                        }

                        TutorialActivity.this.finish();
                    }
                }
            }
        });

        AppCompatCheckBox checkBox = findViewById(R.id.activity_tutorial_accb);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                understoodChecked = b;
            }
        });

        final LinearLayout understoodLinearLayout = findViewById(R.id.activity_tutorial_ll_understood);

        // The adapter is set after setupWithViewPager, which picks up the adapter change and
        // builds the tabs from it.
        viewPager.setAdapter(new TutorialPageAdapter(this, tutorialList));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // onPageSelected doesn't fire for the first page shown, which is why the
                // single-page case is handled separately below.
                if (i == tutorialList.size() - 1) {
                    understoodLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    understoodLinearLayout.setVisibility(View.GONE);
                }
                if (i == tutorialList.size() - 1) {
                    nextTextView.setText(R.string.tutorial_understood);
                } else {
                    nextTextView.setText(R.string.tutorial_next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // With one page, the tabs are hidden but keep their space (INVISIBLE), and the understood
        // row and button text appear at once.
        if (tutorialList.size() == 1) {
            tabLayout.setVisibility(View.INVISIBLE);
            understoodLinearLayout.setVisibility(View.VISIBLE);
            nextTextView.setText(R.string.tutorial_understood);
        }
    }
}
