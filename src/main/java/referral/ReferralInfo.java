package referral;

import java.io.Serializable;

/**
 * The user's own referral code, from account/me/referral.
 */
public class ReferralInfo implements Serializable {
    private String referralCode;

    public String getReferralCode() {
        return referralCode;
    }
}
