/*
 * Vertical LinearLayout that inflates splash_form into itself and keeps its two EditText children,
 * so one setFocusable call switches the container and both fields together.
 */
package com.garrovia.mainApp.module.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garrovia.mainApp.R;

public class FormView extends LinearLayout {
	private EditText firstEdit;
	private EditText secondEdit;

	public FormView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(VERTICAL);
		// Passing this as root attaches the inflated children to this layout.
		LayoutInflater.from(getContext()).inflate(R.layout.splash_form, this);
		firstEdit = findViewById(R.id.edit1);
		secondEdit = findViewById(R.id.edit2);
	}

	@Override
	public void setFocusable(boolean focusable) {
		super.setFocusable(focusable);
		// Needs edit1 and edit2 in splash_form; a missing one leaves a null field here.
		firstEdit.setFocusable(focusable);
		secondEdit.setFocusable(focusable);
	}
}
