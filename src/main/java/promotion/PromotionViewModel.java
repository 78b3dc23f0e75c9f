/*
 * Gives promotion screens a view model that forwards each load to the shared UserRepository and
 * keeps no results itself. Each callback goes straight to the repository, which delivers the
 * outcome through it.
 */
package promotion;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.garrovia.mainApp.RequestCallback;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.Coupon;
import com.garrovia.mainApp.data.bean.EventInfo;

import java.util.List;

import app.repository.UserRepository;

public class PromotionViewModel extends AndroidViewModel {
    private static final String tag = PromotionViewModel.class.getName();
    private UserRepository repository = UserRepository.getInstance();

    public PromotionViewModel(Application application) {
        super(application);
    }

    /**
     * The event id chooses which promotion's coupon is requested, and the callback receives that
     * coupon.
     */
    public void loadPromotion(long eventId, RequestCallback<Coupon> callback){
        repository.getPromotionCoupon(eventId, callback);
    }

    public void loadPromotions(ResultCallback<List<EventInfo>> callback){
        repository.getPromotionList(callback);
    }
}
