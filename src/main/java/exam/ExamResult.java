package exam;

import com.garrovia.mainApp.data.bean.CouponQuota;

import java.io.Serializable;

/**
 * The daily knowledge test's result from account/me/exam: whether it earned a reward, the
 * promotion id of that reward (code), the number of right answers, and the coupon fetched for it.
 */
public class ExamResult implements Serializable {
    public boolean rewarded;
    public long code;
    public int count;
    public CouponQuota coupon;

    public long getRewardAmount() {
        return coupon != null ? coupon.getTotal() : 0;
    }
}
