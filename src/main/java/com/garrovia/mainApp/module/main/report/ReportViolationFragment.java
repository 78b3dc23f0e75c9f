/*
 * Shows a tabbed pager of violation pages for a user. onCreateView inflates the layout, binds the
 * views while keeping the Unbinder, links the tab layout to the pager, and attaches a
 * ViolationPagerAdapter built from the child fragment manager, the activity and the user.
 * onDestroyView releases the bindings, and the back button pops the activity's back stack.
 */
package com.garrovia.mainApp.module.main.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.User;
import com.google.android.material.tabs.TabLayout;

import adapter.ViolationPagerAdapter;

public class ReportViolationFragment extends Fragment {
    private ViolationPagerAdapter pagerAdapter;
    private User user;
    private Unbinder unbinder;
    @BindView(R.id.violationSelectTabLayout)
    TabLayout violationTab;
    @BindView(R.id.violationSelectViewPager)
    ViewPager violationViewPager;
    @BindView(R.id.violationProgressView)
    FrameLayout progressView;
    public static ReportViolationFragment newInstance(User user) {
        ReportViolationFragment fragment = new ReportViolationFragment();
        fragment.setUser(user);
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        fragment.setArguments(args);
        return fragment;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments copy replaces the field, so the user is still available when the fragment
        // is recreated without setUser being called.
        if (getArguments() != null) user = (User) getArguments().getSerializable("user");
        View view = inflater.inflate(R.layout.fragment_violation, container, false);
        unbinder = ButterKnife.bind(this, view);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Passing true makes the tabs refresh when the pager's adapter content changes; setupPager
        // runs afterwards to attach the adapter.
        violationTab.setupWithViewPager(violationViewPager, true);
        setupPager();
        return view;

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields and their listeners, so the fragment holds no views from
        // the destroyed hierarchy.
        unbinder.unbind();
    }
    private void setupPager() {
        // The adapter is built only while pagerAdapter is null, and a recreated view gets it again.
        // It uses the child manager, so the pages go with this fragment.
        if(pagerAdapter == null)
        {
            pagerAdapter = new ViolationPagerAdapter(getChildFragmentManager(), getActivity(), user);
        }
        violationViewPager.setAdapter(pagerAdapter);
    }
    @OnClick({R.id.violationBackButton})
    void onClickX() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
}
