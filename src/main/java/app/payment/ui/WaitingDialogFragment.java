/*
 * Shows a frameless waiting dialog with a single message, which newInstance stores in the
 * arguments and onCreateView reads back.
 */
package app.payment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garrovia.mainApp.R;

public class WaitingDialogFragment extends DialogFragment {
    public static final String TAG = WaitingDialogFragment.class.getSimpleName();

    public static WaitingDialogFragment newInstance(String message) {
        WaitingDialogFragment instance = new WaitingDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("arg_key_message", message);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle runs in onCreate, before the dialog is built, so the no-frame style and the app
        // theme take effect.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default text applies both when the key is absent and when newInstance was given a
        // null message.
        String message = getArguments().getString("arg_key_message", getString(R.string.waiting_line_pay));
        View v = inflater.inflate(R.layout.line_pay_waiting_view, container, false);
        TextView tv = v.findViewById(R.id.line_pay_waiting_view_tv_msg);
        tv.setText(message);
        return v;
    }
}
