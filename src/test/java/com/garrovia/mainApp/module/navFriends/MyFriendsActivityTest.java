/*
 * Exercises the invite-friends screen for a signed-in account: sharing the referral link, opening
 * the screen from such a link, and refusing bad codes. Each test first reads the signed-in user's
 * own referral code from UserRepository, because the shared link, the redeemed code and the
 * duplicate check all depend on it. open starts the screen and waits until the pager has its
 * adapter and the redemption field exists. tearDown closes every screen so that the next test
 * starts with none open.
 */
package com.garrovia.mainApp.module.navFriends;

import static com.garrovia.mainApp.module.Screens.alert;
import static com.garrovia.mainApp.module.Screens.start;
import static com.garrovia.mainApp.module.Screens.tap;
import static com.garrovia.mainApp.module.Screens.tapInAlert;
import static com.garrovia.mainApp.module.Screens.text;
import static com.garrovia.mainApp.module.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.repository.UserRepository;
import referral.ReferralInfo;

@RunWith(RobolectricTestRunner.class)
public class MyFriendsActivityTest {

    @Before
    public void setUp() {
        Screens.signedIn();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Both conditions are waited on because tests read the redemption field at once, and a null
     * view there would fail before any assertion runs.
     */
    private static MyFriendsActivity open(Intent intent) {
        MyFriendsActivity screen = start(MyFriendsActivity.class, intent);
        ViewPager pager = screen.findViewById(R.id.inviteFriendsViewPager);
        StandIns.idleUntil(() -> pager.getAdapter() != null && screen.findViewById(R.id.fragment_redemption_ed) != null);
        return screen;
    }

    @Test
    public void inviteSharesTheLinkWithTheCode() {
        // The shared text must end with the invite link plus this code, so the code is read from
        // the repository rather than from the screen it is being compared against.
        String code = StandIns.<ReferralInfo>await(UserRepository.getInstance()::getReferralInfo).getReferralCode();
        MyFriendsActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), MyFriendsActivity.class));
        assertEquals(code, text(screen, R.id.fragment_invitation_tv_code));
        tap(screen, R.id.fragment_invitation_acb_invite);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://app.boxmart.example/invite?referral=" + code));
    }

    @Test
    public void linkFillsTheRedeemPageAndTheCodeIsRedeemed() {
        String code = StandIns.<ReferralInfo>await(UserRepository.getInstance()::getReferralInfo).getReferralCode();
        // Signing in as a second user before opening the link makes the code belong to someone
        // else, so it can be redeemed. The pager is expected to open on page 1, the redemption
        // page, with the field already filled from the link's referral parameter.
        StandIns.signIn("friend@example.com");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.boxmart.example/invite?referral=" + code));
        link.setClass(RuntimeEnvironment.getApplication(), MyFriendsActivity.class);
        MyFriendsActivity screen = open(link);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.inviteFriendsViewPager)).getCurrentItem());
        assertEquals(code, text(screen, R.id.fragment_redemption_ed));

        tap(screen, R.id.fragment_redemption_acb_confirm);
        // After a successful claim the redeemed message shows and the confirm button is hidden;
        // the account's coupon sum, read back through fetchCouponSum, is expected to be 30.
        StandIns.idleUntil(() -> screen.findViewById(R.id.fragment_redemption_ll_redeemed_message).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.fragment_redemption_acb_confirm).getVisibility());
        assertEquals(30L, (long) StandIns.<Long>await(UserRepository.getInstance()::fetchCouponSum));
    }

    @Test
    public void unknownOrOwnCodeIsRefused() {
        // Two refusals happen in one run. An unknown code gives the invalid-code alert, which is
        // dismissed before the second try. The user's own code gives the duplicated alert and
        // leaves the confirm button visible for another attempt.
        String own = StandIns.<ReferralInfo>await(UserRepository.getInstance()::getReferralInfo).getReferralCode();
        MyFriendsActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), MyFriendsActivity.class));
        type(screen, R.id.fragment_redemption_ed, "NOSUCH");
        tap(screen, R.id.fragment_redemption_acb_confirm);
        assertEquals(screen.getString(R.string.my_friends_claim_error_msg_invalid_code), alert());
        tapInAlert(R.id.alert_view_btn);

        type(screen, R.id.fragment_redemption_ed, own);
        tap(screen, R.id.fragment_redemption_acb_confirm);
        assertEquals(screen.getString(R.string.my_friends_claim_error_msg_duplicated), alert());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_redemption_acb_confirm).getVisibility());
    }
}
