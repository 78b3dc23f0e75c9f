/*
 * Hosts the friends screen: a tab bar tied to a ViewPager whose pages come from
 * ReferralPagerAdapter, while the activity acts as listener for both the invitation and the redeem
 * fragments. onCreate wires the views and starts loadReferralInfo, which shows a progress overlay,
 * fetches the user's ReferralInfo through SignupViewModel and only then builds the pager, so the
 * adapter exists only after that result. An incoming intent whose data carries a referral code
 * opens the redeem tab with that code filled in. shareInvitation sends the code through the system
 * share chooser, and redeemCode posts a typed code and maps the numeric result to an alert or to
 * the adapter's onCodeRedeemed.
 */
package com.garrovia.mainApp.module.navFriends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.google.android.material.tabs.TabLayout;

import app.signup.viewmodel.SignupViewModel;
import app.util.UiUtils;
import referral.ReferralInfo;
import adapter.ReferralPagerAdapter;

public class MyFriendsActivity extends AppCompatActivity implements InvitationFragment.InvitationListener, RedeemInvitationFragment.RedeemInvitationListener {
    private SignupViewModel viewModel;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private FrameLayout progressLayout;
    private ReferralInfo referralInfo;
    private ReferralPagerAdapter pagerAdapter;

    private void loadReferralInfo() {

        progressLayout.setVisibility(View.VISIBLE);
        viewModel.loadReferralInfo(new ResultCallback<ReferralInfo>() {
            @Override
            public void onResult(ReferralInfo info) {
                progressLayout.setVisibility(View.GONE);

                // Kept even when null, in which case shareInvitation does nothing. It is handed to
                // the adapter as it is.
                referralInfo = info;

                if (getIntent() != null && getIntent().getScheme() != null) {
                    String dataString = getIntent().getDataString();
                    if (dataString != null && !dataString.isEmpty() && dataString.contains("?referral=")) {
                        // The '?' is escaped because split takes a regex. The code is the text
                        // after the first marker: data ending in '?referral=ABC123' splits into
                        // two parts and gives 'ABC123'.
                        String[] referralArray = dataString.split("\\?referral=");
                        if (referralArray.length > 1 && referralArray[1] != null && !referralArray[1].isEmpty()) {
                            setupPager(referralArray[1]);
                            // Index 1 is the redeem tab. The pager must be built first, or there
                            // is no page to switch to.
                            viewPager.setCurrentItem(1); // 切換至輸入邀請碼分頁
                            return;
                        }
                    }

                }

                // Every other case, including an intent with no data or an empty code after the
                // marker, builds the pager with an empty code to prefill.
                setupPager("");


            }
        });


    }

    private void setupPager(String redeemCode) {
        // Each call replaces the pager's content with a new adapter. redeemCode later calls
        // onCodeRedeemed on whichever adapter is stored here.
        pagerAdapter = new ReferralPagerAdapter(getSupportFragmentManager(), 0, this, referralInfo, redeemCode);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ButterKnife.bind(this);
        viewModel = new ViewModelProvider(this).get(SignupViewModel.class);

        Toolbar toolbar = findViewById(R.id.inviteFriendsToolbar);
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());

        progressLayout = findViewById(R.id.inviteFriendsProgressFL);
        tabLayout = findViewById(R.id.inviteFriendsTabLayout);
        viewPager = findViewById(R.id.inviteFriendsViewPager);

        // The second argument, true, makes the tabs follow adapter changes, so the tabs appear
        // once setupPager installs the adapter.
        tabLayout.setupWithViewPager(viewPager, true);

        loadReferralInfo();

    }

    @Override
    public void shareInvitation() {


        if (referralInfo != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The code appears twice: once in the message and once as the query value of a link.
            // The link uses the same '?referral=' marker that loadReferralInfo looks for in
            // incoming intent data.
            String invitation = "嗨！這是我的 Boxmart 專屬邀請碼： " + referralInfo.getReferralCode() + "，立即註冊即可免費體驗最便利的交" +
                    " https://app.boxmart.example/invite?referral=" + referralInfo.getReferralCode();
            sendIntent.putExtra(Intent.EXTRA_TEXT, invitation);
            sendIntent.setType("text/plain");

            // A null title lets the system chooser use its default heading.
            Intent chooser = Intent.createChooser(sendIntent, null);
            startActivity(chooser);

        }


    }

    /**
     * MyFriendsActivity_ViewBinding attaches this to the back button.
     */
    @OnClick
    void clickBack() {

        onBackPressed();
    }

    @Override
    public void redeemCode(String code) {

        progressLayout.setVisibility(View.VISIBLE);
        viewModel.redeemReferral(code, new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer code) {
                progressLayout.setVisibility(View.GONE);


                String string;

                if (code != null) {
                    // 404 and 422 mean an invalid code, and 500 means a duplicate claim. Any other
                    // non-null value, e.g. 200, counts as success: the adapter is told through
                    // onCodeRedeemed and no alert is shown.
                    if (code == 404 || code == 422) {
                        string = getString(R.string.my_friends_claim_error_msg_invalid_code);
                    }else if(code == 500){
                        string = getString(R.string.my_friends_claim_error_msg_duplicated);
                    }else {
                        if (pagerAdapter != null) {
                            pagerAdapter.onCodeRedeemed();
                            return;
                        } else {
                            string = getString(R.string.general_error);
                        }

                    }


                } else {
                    // A null result falls through to the general error message.
                    string = getString(R.string.general_error);
                }

                UiUtils.showAlert(MyFriendsActivity.this, string);


            }
        });


    }

}
