/*
 * Binds a HelpInfoView to its inflated view tree. It assigns the options container and routes
 * clicks on the four option views through DebouncedClickListener to the view's onClick methods. It
 * keeps the option views so that unbind can detach their listeners, and unbind may run only once
 * per binder.
 */
package com.garrovia.mainApp.module.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class HelpInfoView_ViewBinding implements Unbinder
{
    private HelpInfoView target;

    private View manualView;
    private View reportView;
    private View qaView;
    private View serviceView;

    public HelpInfoView_ViewBinding(final HelpInfoView helpInfoView, View view)
    {
        this.target = helpInfoView;

        // Fields binding
        helpInfoView.mOptionsLL = Utils.findRequiredViewAsType(view, R.id.help_info_layout_ll_options, "field 'mOptionsLL'", LinearLayout.class);

        // Methods binding
        View view1 = Utils.findRequiredView(view, R.id.help_info_layout_tv_manual, "method 'onClickManual'");
        // Kept only so that unbind can remove this view's click listener.
        manualView = view1;
        // Each click reaches onClickManual through onDebouncedClick, not through a plain onClick.
        view1.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View view)
            {
                helpInfoView.onClickManual();
            }
        });

        View view2 = Utils.findRequiredView(view, R.id.help_info_layout_tv_report, "method 'onClickReport'");
        reportView = view2;
        view2.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View view)
            {
                helpInfoView.onClickReport();
            }
        });

        View view3 = Utils.findRequiredView(view, R.id.help_info_layout_tv_qa, "method 'onClickQA'");
        qaView = view3;
        view3.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View view)
            {
                helpInfoView.onClickQA();
            }
        });

        View view4 = Utils.findRequiredView(view, R.id.help_info_layout_tv_service, "method 'onClickService'");
        serviceView = view4;
        view4.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onDebouncedClick(View view)
            {
                helpInfoView.onClickService();
            }
        });
    }

    @Override
    public void unbind()
    {
        HelpInfoView helpInfoView = this.target;
        // target is cleared first, so a second unbind finds null and throws.
        if (helpInfoView == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        helpInfoView.mOptionsLL = null;

        // Removing the listeners drops the anonymous classes that hold helpInfoView, so the option
        // views no longer reference it.
        this.manualView.setOnClickListener(null);
        this.manualView = null;
        this.reportView.setOnClickListener(null);
        this.reportView = null;
        this.qaView.setOnClickListener(null);
        this.qaView = null;
        this.serviceView.setOnClickListener(null);
        this.serviceView = null;
    }
}
