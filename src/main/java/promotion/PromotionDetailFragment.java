/*
 * Shows one promotion in one of two modes. With a coupon, it shows the coupon code and a barcode;
 * with no coupon, it shows the event's web page in an embedded WebView. newInstance stores the
 * coupon and the event as serializable arguments. onCreateView reads them, loads the event image,
 * wires the back and info buttons and picks the mode. onViewCreated then draws the barcode into
 * the view that onCreateView found. The inner WebViewClient shows the progress overlay while a
 * page loads.
 */
package promotion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import barcode.BarcodeGenerator;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.Coupon;
import com.garrovia.mainApp.data.bean.EventInfo;
import com.garrovia.mainApp.module.account.WebViewActivity;
import com.squareup.picasso.Picasso;

import app.util.UiUtils;

public class PromotionDetailFragment extends Fragment {
    private Coupon coupon;
    private FrameLayout progressContainer;
    private WebView webView;
    private RelativeLayout webContainer;
    private ScrollView scrollView;
    private ImageView barcodeImage;

    /**
     * A null coupon selects web mode in onCreateView.
     */
    public static PromotionDetailFragment newInstance(Coupon coupon, EventInfo eventInfo) {
        PromotionDetailFragment fragment = new PromotionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_tag_promotion_event_coupon", coupon);
        bundle.putSerializable("arg_tag_promotion_event", eventInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_promotion_detail, container, false);
        Toolbar toolbar = view.findViewById(R.id.fragment_promotion_detail_toolbar);
        UiUtils.applyToolbarTopMargin(getActivity(), getActivity().getWindow(), toolbar.getLayoutParams());
        view.findViewById(R.id.fragment_promotion_detail_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the activity's fragment back stack rather than finishing the activity.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        coupon = getArguments().containsKey("arg_tag_promotion_event_coupon") ? (Coupon) getArguments().getSerializable("arg_tag_promotion_event_coupon") : null;
        EventInfo eventInfo = getArguments().containsKey("arg_tag_promotion_event_coupon") ? (EventInfo) getArguments().getSerializable("arg_tag_promotion_event") : null;
        webContainer = view.findViewById(R.id.fragment_promotion_detail_rl_web);
        webView = view.findViewById(R.id.fragment_promotion_detail_wv);
        progressContainer = view.findViewById(R.id.fragment_promotion_detail_fl_progress);
        scrollView = view.findViewById(R.id.fragment_promotion_detail_sv);
        ImageView iv = view.findViewById(R.id.fragment_promotion_detail_iv_pic);

        if (eventInfo.getImage() != null && !eventInfo.getImage().isEmpty()) {
            // Picasso loads the image into the view asynchronously. A null or empty URL leaves the
            // view as it was laid out.
            Picasso.get().load(eventInfo.getImage()).into(iv);
        }

        view.findViewById(R.id.fragment_promotion_detail_btn_info).setOnClickListener(new View.OnClickListener() {
            final EventInfo capturedEvent = eventInfo;

            @Override
            public void onClick(View v) {
                if (capturedEvent != null) {
                    // Opens the event page in WebViewActivity, passing the page URL as an extra.
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("arg_key_web_view_url", capturedEvent.getPage());
                    startActivity(intent);
                } else {
                    UiUtils.showAlert(getActivity(), getString(R.string.general_error));
                }
            }
        });
        barcodeImage = view.findViewById(R.id.fragment_promotion_detail_iv_barcode);
        TextView tvCode = view.findViewById(R.id.fragment_promotion_detail_tv_code);
        if (coupon == null) {
            scrollView.setVisibility(View.GONE);
            webContainer.setVisibility(View.VISIBLE);
            webView.setWebViewClient(new PromotionWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // The overlay starts hidden; onPageStarted shows it once loadUrl begins loading.
            progressContainer.setVisibility(View.GONE);
            webView.loadUrl(eventInfo.getPage());
        } else {
            scrollView.setVisibility(View.VISIBLE);
            webContainer.setVisibility(View.GONE);
            // Only the code text is set here. The barcode image is drawn in onViewCreated, which
            // runs after this method returns.
            tvCode.setText(coupon.getCoupon());
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (coupon != null) {
            int width = UiUtils.getScreenWidth(getActivity());
            // Keeps a 332:70 width-to-height ratio with integer math, multiplying first so the
            // fraction is not lost. A width of 1080 gives 1080*70/332 = 227 pixels high.
            int height = width * 70 / 332;
            Bitmap bitmap = BarcodeGenerator.encode(coupon.getCoupon(), width, height);
            barcodeImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Shows the progress overlay between the start and the finish of each page load.
     */
    class PromotionWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressContainer.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView. Returning true stops the default handling of
            // the URL.
            view.loadUrl(url);
            return true;
        }
    }
}
