/*
 * Screen for picking the donation code used for invoices. The list of codes arrives as a
 * serializable fragment argument and becomes one DonateOptionView per entry; the current user's
 * code, taken from the shared view model's LiveData, preselects a row. A tap on a row records that
 * entry as selectedLoveCode and rechecks every row by code. Save writes that code through the view
 * model, closing the screen on success or showing an error.
 */
package com.garrovia.mainApp.module.navPayment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.util.UiUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;

import model.LoveCodeInfo;

import java.util.ArrayList;

public class InvoiceDonateFragment extends Fragment {
    /**
     * Bundle key for the code list; newInstance writes it and onCreateView reads it back.
     */
    private static final String ARG_TAG = "arg_tag_love_code_info_list";

    // Instance Variables
    private InvoiceSettingViewModel viewModel;
    private FrameLayout progressLayout;
    /**
     * Every row created in onCreateView, kept so one selection can update all the radio buttons.
     */
    private ArrayList<DonateOptionView> optionViews = new ArrayList<>();
    /**
     * Chosen entry, set by a row tap or by the user observer; save shows an error and makes no
     * request while it is null.
     */
    private LoveCodeInfo selectedLoveCode;

    public static InvoiceDonateFragment newInstance(ArrayList<LoveCodeInfo> infoList) {
        InvoiceDonateFragment fragment = new InvoiceDonateFragment();

        // Argument
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_TAG, infoList);
        fragment.setArguments(bundle);

        return fragment;
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Live data observer
    //--------------------------------------------------------------------------------
    private Observer<User> userObserver = new Observer<User>() {
        @Override
        public void onChanged(@Nullable User user) {
            if (user != null) {
                selectOption(user.getLoveCode());
            }
        }
    };

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Override Methods
    //-------------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_invoice_donate, container, false);
        this.viewModel = ViewModelProviders.of(requireActivity()).get(InvoiceSettingViewModel.class);

        // Retrieve the love code list data
        ArrayList<LoveCodeInfo> loveCodeList = (ArrayList<LoveCodeInfo>) getArguments().getSerializable(ARG_TAG);

        // Toolbar Margin
        Toolbar toolbar = layout.findViewById(R.id.fragment_invoice_donate_toolbar);
        Window window = getActivity().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UiUtils.applyToolbarTopMargin(getContext(), window, toolbar.getLayoutParams());

        // Back button
        layout.findViewById(R.id.fragment_invoice_donate_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Options
        LinearLayout optionLayout = layout.findViewById(R.id.fragment_invoice_donate_ll_options);
        // One row per list entry, added in list order; an empty list yields no rows, so no row can
        // be tapped to make a selection.
        for (LoveCodeInfo info: loveCodeList) {
            DonateOptionView view = new DonateOptionView(getContext(), info, new DonateOptionView.OnSelectListener() {
                @Override
                public void onSelected(LoveCodeInfo loveCode) {
                    selectedLoveCode = loveCode;
                    for (DonateOptionView v: optionViews) {
                        // Rows are matched by code, so every row whose code equals the tapped one
                        // ends up checked and all the others unchecked.
                        boolean isSelected = v.getLoveCodeInfo().getCode() == loveCode.getCode();
                        v.setChecked(isSelected);
                    }
                }
            });
            view.setTag(info);
            optionViews.add(view);
            optionLayout.addView(view);
        }

        // Save button
        layout.findViewById(R.id.fragment_invoice_donate_acb_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show progress
                progressLayout.setVisibility(View.VISIBLE);

                if (selectedLoveCode != null) {
                    // Only the loveCode field changes; the view model copies every other field
                    // from the current user into the request.
                    viewModel.saveField("loveCode", selectedLoveCode.getCode(), new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            progressLayout.setVisibility(View.GONE);
                            // The user may have left the screen while the save ran.
                            if (!isAdded()) return;
                            if (result) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            } else {
                                UiUtils.showAlert(getContext(), getString(R.string.general_error));
                            }
                        }
                    });
                } else {
                    progressLayout.setVisibility(View.GONE);
                    UiUtils.showAlert(getContext(), getString(R.string.general_error));
                }
            }
        });
        // Assigned after the save listener is set, which works because that listener only runs on
        // a later tap.
        progressLayout = layout.findViewById(R.id.fragment_invoice_donate_fl_progress);

        this.viewModel.getUserInfoLiveData().observe(this, userObserver);

        return layout;
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Private Helper Methods
    //-------------------------------------------------------------------------------
    private void selectOption(int loveCode) {
        // Applies the user's stored code. For example, code 5 checks the row whose code is 5,
        // unchecks the rest and makes that row's entry the selection; if no row has the code, all
        // rows are unchecked and the earlier selection is kept.
        for (DonateOptionView v: optionViews) {
            boolean isSelected = v.getLoveCodeInfo().getCode() == loveCode;
            if (isSelected) {
                selectedLoveCode = v.getLoveCodeInfo();
            }
            v.setChecked(isSelected);
        }
    }
}
