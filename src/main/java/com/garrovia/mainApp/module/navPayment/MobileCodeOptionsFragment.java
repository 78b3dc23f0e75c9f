/*
 * Lets the user choose how invoices are delivered: either the phone carrier type with a mobile
 * code, or the EzPay type with email, family name, given name and address. The user data comes
 * from an InvoiceSettingViewModel shared through the activity. profileObserver fills the form from
 * it and keeps that user as currentProfile, the baseline for spotting changes. Radio clicks and
 * text watchers decide whether save is enabled, each through setSaveEnabled. Saving checks the
 * mobile code and then the email, collects only the fields that differ from currentProfile, and
 * passes them to saveInvoiceFields, popping the back stack on success.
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
import android.widget.RadioButton;
import android.widget.TextView;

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

public class MobileCodeOptionsFragment extends Fragment {

    private EditText mobileCodeEt;
    private RadioButton carrierTypePhoneRadio, eInvoiceRadio;
    private AppCompatButton saveButton;

    private EditText emailEt, familyNameEt, givenNameEt, addressEt;
    private TextView mobileCodeError, emailError, familyNameError, givenNameError, addressError;

    private FrameLayout progressLayout;

    /**
     * Assigned only by profileObserver; the save handler reads it to decide which fields changed.
     */
    private User currentProfile;
    /**
     * Taken from the activity's ViewModel store, so any fragment of the same activity that asks
     * for InvoiceSettingViewModel gets this same instance and its user data.
     */
    private InvoiceSettingViewModel viewModel;

    /**
     * A null user is ignored, so the form keeps whatever it already shows.
     */
    private Observer<User> profileObserver = new Observer<User>() {
        @Override
        public void onChanged(User profile) {
            if (profile != null) {
                currentProfile = profile;

                selectCarrierType(profile.getCarrierType());
                // The stored carrier number is shown only if AppUtils.isValidToken accepts it;
                // otherwise the field is cleared.
                mobileCodeEt.setText(AppUtils.isValidToken(profile.getCarrierNum()) ? profile.getCarrierNum() : "");
                familyNameEt.setText(profile.getSurname());
                givenNameEt.setText(profile.getGivenName());
                emailEt.setText(profile.getContactEmail());
                // Each setText fires that field's text watcher, so the save state set by
                // selectCarrierType above is recomputed. The address watcher runs last, with every
                // field filled. Its result is final: enabled only if all four invoice fields are
                // non-empty and either EzPay is checked or the mobile code is non-blank.
                addressEt.setText(profile.getInvoiceAddress());
            }
        }
    };

    public static MobileCodeOptionsFragment newInstance() {return new MobileCodeOptionsFragment();}

    /**
     * Keeps the two radios mutually exclusive and sets the save state for the chosen type.
     * carrierType must be non-null, since equals is called on it. Any value other than the PHONE
     * or EzPay enum names unchecks both radios and disables save.
     */
    private void selectCarrierType(String carrierType) {
        boolean enabled = false;
        if (carrierType.equals(User.PaymentMethod.PHONE.name())) {
            carrierTypePhoneRadio.setChecked(true);
            eInvoiceRadio.setChecked(false);
            // In this path the phone type needs the trimmed code to pass isValidToken, while the
            // text watchers only test that the code is non-blank. The button state can therefore
            // depend on which of the two ran last.
            enabled = AppUtils.isValidToken(mobileCodeEt.getText().toString().trim());
        } else if (carrierType.equals(User.PaymentMethod.EzPay.name())) {
            carrierTypePhoneRadio.setChecked(false);
            eInvoiceRadio.setChecked(true);
            enabled = isFormFilled();
        } else {
            carrierTypePhoneRadio.setChecked(false);
            eInvoiceRadio.setChecked(false);
        }

        setSaveEnabled(enabled);
    }

    /**
     * Fields are not trimmed here, so a field holding only spaces counts as filled; all four must
     * be non-empty for true.
     */
    private boolean isFormFilled() {
        return !(emailEt.getText().toString().isEmpty() ||
                 familyNameEt.getText().toString().isEmpty() ||
                 givenNameEt.getText().toString().isEmpty() ||
                 addressEt.getText().toString().isEmpty());
    }

    /**
     * Keeps the enabled flag and the background drawable in step, so a disabled button also looks
     * disabled.
     */
    private void setSaveEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
        saveButton.setBackgroundResource(enabled ? R.drawable.rounded_button : R.drawable.round_corner_thanks_btn_disabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = ViewModelProviders.of(requireActivity()).get(InvoiceSettingViewModel.class);

        View view = inflater.inflate(R.layout.fragment_mobile_code_options, container, false);

        Toolbar toolbar = view.findViewById(R.id.fragment_mobile_code_options_toolbar);
        Window window = getActivity().getWindow();
        // Sets pan mode on the host activity's whole window, not just on this fragment's views.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        UiUtils.applyToolbarTopMargin(getContext(), window, toolbar.getLayoutParams());

        View backButton = view.findViewById(R.id.fragment_mobile_code_options_iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen by popping the activity's fragment back stack, not by
                // finishing the activity.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        carrierTypePhoneRadio = view.findViewById(R.id.fragment_mobile_code_options_rb_mobile_code);
        carrierTypePhoneRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses selectCarrierType, so a click both fixes the radio pair and recomputes
                // the save state.
                selectCarrierType(User.PaymentMethod.PHONE.name());
            }
        });
        mobileCodeEt = view.findViewById(R.id.fragment_mobile_code_options_et_mobile_code);
        mobileCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Unlike the other four watchers, this one ignores which radio is checked and counts
            // the untrimmed length. Clearing the code therefore disables save even with EzPay
            // checked, and a single space counts as text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save stays enabled while the code field holds any text.
                setSaveEnabled((isFormFilled() && s.length() > 0));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mobileCodeError = view.findViewById(R.id.fragment_mobile_code_options_tv_mobile_code_error);

        eInvoiceRadio = view.findViewById(R.id.fragment_mobile_code_options_rb_e_invoice);
        eInvoiceRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCarrierType(User.PaymentMethod.EzPay.name());
            }
        });
        emailEt = view.findViewById(R.id.fragment_mobile_code_options_et_email);
        emailEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Requires all four invoice fields, and a non-blank mobile code unless EzPay is
                // checked (EzPay has no mobile code).
                setSaveEnabled(isFormFilled()
                        && (eInvoiceRadio.isChecked() || !mobileCodeEt.getText().toString().trim().isEmpty()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        emailError = view.findViewById(R.id.fragment_mobile_code_options_tv_email_error);
        familyNameEt = view.findViewById(R.id.fragment_mobile_code_options_et_family_name);
        // Uses the same rule as the email watcher; the four invoice-field watchers are identical,
        // so it does not matter which field was edited.
        familyNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSaveEnabled(isFormFilled()
                        && (eInvoiceRadio.isChecked() || !mobileCodeEt.getText().toString().trim().isEmpty()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        familyNameError = view.findViewById(R.id.fragment_mobile_code_options_tv_family_name_error);
        givenNameEt = view.findViewById(R.id.fragment_mobile_code_options_et_given_name);
        givenNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSaveEnabled(isFormFilled()
                        && (eInvoiceRadio.isChecked() || !mobileCodeEt.getText().toString().trim().isEmpty()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        givenNameError = view.findViewById(R.id.fragment_mobile_code_options_tv_given_name_error);
        addressEt = view.findViewById(R.id.fragment_mobile_code_options_et_address);
        // Same rule again; because the profile observer sets this field last, this watcher also
        // settles the button state after a profile load.
        addressEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setSaveEnabled(isFormFilled()
                        && (eInvoiceRadio.isChecked() || !mobileCodeEt.getText().toString().trim().isEmpty()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        addressError = view.findViewById(R.id.fragment_mobile_code_options_tv_address_error);

        saveButton = view.findViewById(R.id.fragment_mobile_code_options_acb_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown at once. It is hidden again on a validation failure, when nothing changed,
                // or in the save callback.
                progressLayout.setVisibility(View.VISIBLE);

                String newInvoiceType = "";
                if (carrierTypePhoneRadio.isChecked()) {
                    newInvoiceType = User.PaymentMethod.PHONE.name();
                }
                // Runs after the phone check, so if both radios were somehow checked EzPay wins.
                // If neither is checked the type stays an empty string.
                if (eInvoiceRadio.isChecked()) {
                    newInvoiceType = User.PaymentMethod.EzPay.name();
                }

                // True once validation passes, even while the asynchronous save is still running,
                // so the final check leaves the progress overlay up until onResult hides it.
                boolean valid = false;
                // The mobile code is validated before the email, so only the first failing field
                // shows its error. EzPay has no mobile code, so only the email is checked for it.
                if (eInvoiceRadio.isChecked() || AppUtils.isValidToken(mobileCodeEt.getText().toString().trim())) {
                    mobileCodeError.setVisibility(View.INVISIBLE);

                    if (AppUtils.isValidEmail(emailEt.getText().toString().trim())) {
                        valid = true;
                        emailError.setVisibility(View.INVISIBLE);

                        // Only fields that differ from the current profile are sent
                        boolean changed = false;
                        HashMap<String, String> fields = new HashMap<>();
                        String newMobileCode = mobileCodeEt.getText().toString().trim();
                        // A change in either the carrier type or the number puts both keys, so the
                        // server always receives them as a pair. Example: type stays PHONE and the
                        // code goes from "A" to "B", so the map holds carrierNum "B" and
                        // carrierType PHONE. With EzPay, carrierNum is sent as whatever the
                        // trimmed code field holds, possibly empty.
                        if (!newInvoiceType.equals(currentProfile.getCarrierType())) {
                            fields.put("carrierType", newInvoiceType);
                            fields.put("carrierNum", newMobileCode);
                            changed = true;
                        }
                        if (!newMobileCode.equals(currentProfile.getCarrierNum())) {
                            fields.put("carrierNum", newMobileCode);
                            fields.put("carrierType", newInvoiceType);
                            changed = true;
                        }
                        String newEmail = emailEt.getText().toString().trim();
                        // Trimmed input is compared with the stored value as is, so a stored value
                        // with surrounding spaces counts as changed.
                        if (!newEmail.equals(currentProfile.getContactEmail())) {
                            fields.put("contactEmail", newEmail);
                            changed = true;
                        }
                        String newSurname = familyNameEt.getText().toString().trim();
                        if (!newSurname.equals(currentProfile.getSurname())) {
                            fields.put("surname", newSurname);
                            changed = true;
                        }
                        String newGivenName = givenNameEt.getText().toString().trim();
                        if (!newGivenName.equals(currentProfile.getGivenName())) {
                            fields.put("givenName", newGivenName);
                            changed = true;
                        }
                        String newAddress = addressEt.getText().toString().trim();
                        if (!newAddress.equals(currentProfile.getInvoiceAddress())) {
                            fields.put("invoiceAddress", newAddress);
                            changed = true;
                        }

                        // With no differences no request is made; the screen just closes.
                        if (changed) {
                            viewModel.saveInvoiceFields(fields, new ResultCallback<Boolean>() {
                                @Override
                                public void onResult(Boolean result) {
                                    // Hidden before the isAdded check, so the overlay is cleared
                                    // even when the screen is no longer attached.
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
                            // Closes the screen without a request, the same exit as a successful
                            // save.
                            getActivity().getSupportFragmentManager().popBackStack();
                        }

                    } else {
                        emailError.setVisibility(View.VISIBLE);
                    }
                } else {
                    mobileCodeError.setVisibility(View.VISIBLE);
                }

                if (!valid) {
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });

        // Found after the save listener is registered; this works because the listener reads
        // progressLayout only when clicked.
        progressLayout = view.findViewById(R.id.fragment_mobile_code_options_fl_progress);

        // Registered after every view is found, because profileObserver writes to them. LiveData
        // delivers its current user once the fragment is at least started, and again on each later
        // change.
        viewModel.getUserInfoLiveData().observe(this, profileObserver);

        return view;
    }
}
