/*
 * Edit screen for company invoice details: company name, tax ID and contact email. It shares the
 * activity-scoped InvoiceSettingViewModel, fills the fields when the user LiveData emits, and
 * enables the save button only while all three fields hold text. On save it validates the fields
 * in order and stops at the first failure. It then builds a map of only the fields that differ
 * from the loaded user, and either saves them through the view model or pops straight back when
 * nothing changed. The progress overlay is shown at the start of save and hidden on each exit
 * path.
 */
package com.garrovia.mainApp.module.navPayment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.util.AppUtils;
import app.util.UiUtils;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;
import com.garrovia.mainApp.data.bean.User;

import java.util.HashMap;

public class InvoiceCompanyFragment extends Fragment {
    private InvoiceSettingViewModel viewModel;
    /**
     * Last user emitted by the LiveData; the save handler compares the edited values against it to
     * decide which fields changed.
     */
    private User userInfo;

    // Views
    private EditText companyNameEdit;
    private TextView companyNameError;
    private EditText taxIdEdit;
    private TextView taxIdError;
    private EditText emailEdit;
    private TextView emailError;
    private AppCompatButton saveButton;
    private FrameLayout progressLayout;

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Static Methods
    //-------------------------------------------------------------------------------
    public static InvoiceCompanyFragment newInstance() {
        return new InvoiceCompanyFragment();
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Live data observer
    //-------------------------------------------------------------------------------
    private Observer<User> userObserver = new Observer<User>() {
        @Override
        public void onChanged(@Nullable User user) {
            if (user != null) {
                userInfo = user;
                companyNameEdit.setText(user.getBusinessName());
                taxIdEdit.setText(user.getUbn());
                emailEdit.setText(user.getContactEmail());
            }
        }
    };

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Override Methods
    //-------------------------------------------------------------------------------
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Initialize view model
        viewModel = ViewModelProviders.of(requireActivity()).get(InvoiceSettingViewModel.class);
        View layout = inflater.inflate(R.layout.fragment_invoice_company, container, false);

        // Toolbar Margin
        Toolbar toolbar = layout.findViewById(R.id.fragment_invoice_company_toolbar);
        Window window = getActivity().getWindow();
        // Pan rather than resize, so the layout keeps its size when the keyboard opens and the
        // window shifts to show the focused field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UiUtils.applyToolbarTopMargin(getContext(), window, toolbar.getLayoutParams());

        // Back button
        layout.findViewById(R.id.fragment_invoice_company_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Company name
        companyNameEdit = layout.findViewById(R.id.fragment_invoice_company_et_company_name);
        companyNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edited field counts as filled by length alone while the other two are
                // trimmed, so a value of only spaces passes here; the save handler trims it and
                // rejects it.
                boolean allowSave = s.length() > 0 && !emailEdit.getText().toString().trim().isEmpty()
                                    && !taxIdEdit.getText().toString().trim().isEmpty();
                setSaveEnabled(allowSave);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        companyNameError = layout.findViewById(R.id.fragment_invoice_company_tv_company_name_error);

        // Tax id
        taxIdEdit = layout.findViewById(R.id.fragment_invoice_company_et_tax_id);
        taxIdEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean allowSave = s.length() > 0 && !emailEdit.getText().toString().trim().isEmpty()
                                    && !companyNameEdit.getText().toString().trim().isEmpty();
                setSaveEnabled(allowSave);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        taxIdError = layout.findViewById(R.id.fragment_invoice_company_tv_tax_id_error);

        // Email
        emailEdit = layout.findViewById(R.id.fragment_invoice_company_et_email);
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean allowSave = s.length() > 0 && !taxIdEdit.getText().toString().trim().isEmpty()
                                    && !companyNameEdit.getText().toString().trim().isEmpty();
                setSaveEnabled(allowSave);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        emailError = layout.findViewById(R.id.fragment_invoice_company_tv_email_error);

        // Save Button
        saveButton = layout.findViewById(R.id.fragment_invoice_company_acb_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run name, tax ID, email; the first failure shows its label, hides the
                // overlay and returns, leaving the labels of later fields as they were.
                progressLayout.setVisibility(View.VISIBLE);
                // Make sure all the inputs are valid
                // company name
                String companyNameText = companyNameEdit.getText().toString().trim();
                if (companyNameText.isEmpty()) {
                    companyNameError.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    return;
                } else {
                    companyNameError.setVisibility(View.INVISIBLE);
                }

                // tax id
                String taxId = taxIdEdit.getText().toString().trim();
                // The trimmed tax ID must pass AppUtils.isEightCharacters; a cleared error label
                // is set INVISIBLE rather than GONE, so it keeps its space in the layout.
                if (!AppUtils.isEightCharacters(taxIdEdit.getText().toString().trim())){
                    taxIdError.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    return;
                } else {
                    taxIdError.setVisibility(View.INVISIBLE);
                }

                // email
                String email = emailEdit.getText().toString().trim();
                if (!AppUtils.isValidEmail(email)){ // invalid email
                    emailError.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                    return;
                } else {
                    emailError.setVisibility(View.INVISIBLE);
                }

                // Check if anything has changed
                HashMap<String, String> fieldNameSet = new HashMap<>();
                boolean needSave = false;

                // Tax id
                if (!userInfo.getUbn().equals(taxId)) {
                    fieldNameSet.put("ubn", taxId);
                    needSave = true;
                }

                // Company Name
                if (!companyNameText.equals(userInfo.getBusinessName())) {
                    fieldNameSet.put("businessName", companyNameText);
                    needSave = true;
                }

                // email
                if (!userInfo.getContactEmail().equals(email)) {
                    fieldNameSet.put("contactEmail", email);
                    needSave = true;
                }

                // When nothing changed no request is made and the screen simply closes.
                if (needSave) {
                    // The callback gets true only when the repository returned a non-null result;
                    // on true the screen pops back, otherwise an error alert is shown and the
                    // screen stays open.
                    viewModel.saveInvoiceFields(fieldNameSet, new ResultCallback<Boolean>() {
                        @Override
                        public void onResult(Boolean result) {
                            progressLayout.setVisibility(View.GONE);
                            if (result) {
                                getActivity().getSupportFragmentManager().popBackStack();
                            } else {
                                UiUtils.showAlert(getContext(), getString(R.string.general_error));
                            }
                        }
                    });
                } else {
                    progressLayout.setVisibility(View.GONE);
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        // Looked up after the click listener is set, which works because the listener only runs on
        // a later tap.
        progressLayout = layout.findViewById(R.id.fragment_invoice_company_fl_progress);

        // init button status
        setSaveEnabled(AppUtils.isEightCharacters(taxIdEdit.getText().toString().trim())
                && AppUtils.isValidEmail(emailEdit.getText().toString().trim()));

        // Live data observer
        viewModel.getUserInfoLiveData().observe(this, userObserver);

        return layout;
    }

    //+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
    // Private Helper Methods
    //-------------------------------------------------------------------------------
    private void setSaveEnabled(boolean value) {
        saveButton.setEnabled(value);
        saveButton.setBackgroundResource(value ? R.drawable.rounded_button : R.drawable.round_corner_thanks_btn_disabled);
    }
}
