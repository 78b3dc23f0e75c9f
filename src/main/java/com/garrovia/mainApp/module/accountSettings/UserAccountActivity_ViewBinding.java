/*
 * Connects UserAccountActivity's eighteen view fields and its click handlers to the activity
 * layout, and is the binding class ButterKnife.bind(this) in onCreate looks up. The constructor
 * finds each required id and sets debouncing click listeners on seven views: the password row, the
 * back button, and the family-name, given-name, mobile, contact-email and ID-validation rows.
 * Those seven views are kept in fields so unbind can remove their listeners, and unbind also nulls
 * every activity field; a second unbind throws.
 */
package com.garrovia.mainApp.module.accountSettings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garrovia.mainApp.R;

public class UserAccountActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private UserAccountActivity target;

  /**
   * These seven fields hold the clickable views only so that unbind can remove their listeners;
   * only the password row is also an activity field.
   */
  private View passwordView;

  private View backView;

  private View familyNameView;

  private View givenNameView;

  private View mobileNumberView;

  private View contactEmailView;

  private View idValidationView;

  public UserAccountActivity_ViewBinding(final UserAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type, and names the field in
    // the message.
    target.mFamilyNameTitleTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_family_name_title, "field 'mFamilyNameTitleTV'", TextView.class);
    target.mFamilyNameSetLL = Utils.findRequiredViewAsType(source, R.id.activity_user_account_ll_family_name_set, "field 'mFamilyNameSetLL'", LinearLayout.class);
    target.mFamilyNameTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_family_name, "field 'mFamilyNameTV'", TextView.class);
    target.mGivenNameTitleTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_given_name_title, "field 'mGivenNameTitleTV'", TextView.class);
    target.mGivenNameSetLL = Utils.findRequiredViewAsType(source, R.id.activity_user_account_ll_given_name_set, "field 'mGivenNameSetLL'", LinearLayout.class);
    target.mGivenNameTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_given_name, "field 'mGivenNameTV'", TextView.class);
    target.mMobileNumberTitleTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_mobile_number_title, "field 'mMobileNumberTitleTV'", TextView.class);
    target.mMobileNumberSetLL = Utils.findRequiredViewAsType(source, R.id.activity_user_account_ll_mobile_number_set, "field 'mMobileNumberSetLL'", LinearLayout.class);
    target.mMobileNumberTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_mobile_number, "field 'mMobileNumberTV'", TextView.class);
    target.mVerifiedTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_verified, "field 'mVerifiedTV'", TextView.class);
    target.mIDValidationTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_id_verified, "field 'mIDValidationTV'", TextView.class);
    target.mContactEmailTitleTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_contact_email_title, "field 'mContactEmailTitleTV'", TextView.class);
    target.mContactEmailSetLL = Utils.findRequiredViewAsType(source, R.id.activity_user_account_ll_contact_email_set, "field 'mContactEmailSetLL'", LinearLayout.class);
    target.mContactEmailTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_contact_email, "field 'mContactEmailTV'", TextView.class);
    target.mPasswordTitleTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_password_title, "field 'mPasswordTitleTV'", TextView.class);
    // The password row is both a field and a click target, so it is found once as a View and cast
    // separately; castView fails with a message naming mPasswordView if the layout uses another
    // type.
    view = Utils.findRequiredView(source, R.id.activity_user_account_ll_password, "field 'mPasswordView' and method 'clickPassword'");
    target.mPasswordView = Utils.castView(view, R.id.activity_user_account_ll_password, "field 'mPasswordView'", LinearLayout.class);
    passwordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickPassword();
      }
    });
    target.mPasswordSetLL = Utils.findRequiredViewAsType(source, R.id.activity_user_account_ll_password_set, "field 'mPasswordSetLL'", LinearLayout.class);
    target.mPasswordTV = Utils.findRequiredViewAsType(source, R.id.activity_user_account_tv_password, "field 'mPasswordTV'", TextView.class);
    // The back button has no activity field and is bound only to clickBack.
    view = Utils.findRequiredView(source, R.id.accountSettings_backButton, "method 'clickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickBack();
      }
    });
    // The family-name row calls clickLastName, which opens the editor with "last_name"; the
    // given-name row below calls clickFirstName with "first_name".
    view = Utils.findRequiredView(source, R.id.activity_user_account_ll_family_name, "method 'clickLastName'");
    familyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickLastName();
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_user_account_ll_given_name, "method 'clickFirstName'");
    givenNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickFirstName();
      }
    });
    // clickPhone opens the phone setting screen and also finishes the account screen.
    view = Utils.findRequiredView(source, R.id.activity_user_account_ll_mobile_number, "method 'clickPhone'");
    mobileNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickPhone();
      }
    });
    // clickContactEmail opens the editor with "contactEmail".
    view = Utils.findRequiredView(source, R.id.activity_user_account_ll_contact_email, "method 'clickContactEmail'");
    contactEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickContactEmail();
      }
    });
    // The ID validation row's action depends on viewModel.needsIdValidation() at tap time.
    view = Utils.findRequiredView(source, R.id.activity_user_account_ll_id_validation, "method 'clickIdValidation'");
    idValidationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickIdValidation();
      }
    });
  }

  @Override
  public void unbind() {
    UserAccountActivity target = this.target;
    // A null target means unbind already ran, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the activity holding no view references after unbind.
    target.mFamilyNameTitleTV = null;
    target.mFamilyNameSetLL = null;
    target.mFamilyNameTV = null;
    target.mGivenNameTitleTV = null;
    target.mGivenNameSetLL = null;
    target.mGivenNameTV = null;
    target.mMobileNumberTitleTV = null;
    target.mMobileNumberSetLL = null;
    target.mMobileNumberTV = null;
    target.mVerifiedTV = null;
    target.mIDValidationTV = null;
    target.mContactEmailTitleTV = null;
    target.mContactEmailSetLL = null;
    target.mContactEmailTV = null;
    target.mPasswordTitleTV = null;
    target.mPasswordView = null;
    target.mPasswordSetLL = null;
    target.mPasswordTV = null;

    // Each anonymous listener holds the activity through the captured target, so removing the
    // listeners keeps the views from keeping the activity alive.
    passwordView.setOnClickListener(null);
    passwordView = null;
    backView.setOnClickListener(null);
    backView = null;
    familyNameView.setOnClickListener(null);
    familyNameView = null;
    givenNameView.setOnClickListener(null);
    givenNameView = null;
    mobileNumberView.setOnClickListener(null);
    mobileNumberView = null;
    contactEmailView.setOnClickListener(null);
    contactEmailView = null;
    idValidationView.setOnClickListener(null);
    idValidationView = null;
  }
}
