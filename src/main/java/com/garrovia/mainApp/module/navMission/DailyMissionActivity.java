/*
 * Shows the daily mission screen with a back button and a button that opens KnowledgeTestActivity.
 * ButterKnife.bind connects both clicks through DailyMissionActivity_ViewBinding.
 */
package com.garrovia.mainApp.module.navMission;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;

import app.util.UiUtils;

public class DailyMissionActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_mission);
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.dailyMissionToolbar);
        Window window = getWindow();
        // Keeps the soft keyboard hidden when the screen opens. UiUtils then sets the toolbar's
        // top margin for this window.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());


    }

    @OnClick
    void clickBack() {
        onBackPressed();
    }

    /**
     * Opens the quiz as a new activity on top of this one.
     */
    @OnClick
    void clickTest() {
        startActivity(new Intent(this, KnowledgeTestActivity.class));
    }
}
