package adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrovia.mainApp.model.FriendsTab;
import com.garrovia.mainApp.module.navFriends.InvitationFragment;
import com.garrovia.mainApp.module.navFriends.RedeemInvitationFragment;

import referral.ReferralInfo;

/**
 * Invite and redeem pages of the friends screen, one per FriendsTab value in declaration order.
 */
public class ReferralPagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private ReferralInfo referralInfo;
    private String redeemCode;
    private RedeemInvitationFragment redeemFragment;

    public ReferralPagerAdapter(FragmentManager fm, int behavior, Context context, ReferralInfo referralInfo, String redeemCode) {
        super(fm, behavior);
        this.context = context;
        this.referralInfo = referralInfo;
        this.redeemCode = redeemCode;
    }

    @Override
    public int getCount() {
        return FriendsTab.values().length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(FriendsTab.values()[position].getTitleResId());
    }

    @Override
    public Fragment getItem(int position) {
        if (position == FriendsTab.INVITATION_CODE.ordinal()) {
            return InvitationFragment.newInstance(referralInfo);
        }
        return RedeemInvitationFragment.newInstance(redeemCode);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Keeps the redeem page actually shown, also when the fragment manager restored it.
        Object item = super.instantiateItem(container, position);
        if (item instanceof RedeemInvitationFragment) {
            redeemFragment = (RedeemInvitationFragment) item;
        }
        return item;
    }

    /** Shows the redeemed message on the redeem page once its views exist. */
    public void onCodeRedeemed() {
        if (redeemFragment != null && redeemFragment.getView() != null) {
            redeemFragment.showRedeemedMessage();
        }
    }
}
