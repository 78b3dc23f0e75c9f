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

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.data.bean.User;
import com.google.android.material.tabs.TabLayout;

import adapter.ViolationPagerAdapter;

/**
 * Shows violation pages for the given user in a tabbed ViewPager.
 */
public class ReportViolationFragment extends Fragment {
    private ViolationPagerAdapter pagerAdapter;
    private User user;
    @BindView(R.id.violation_tab)
    TabLayout violationTab;
    @BindView(R.id.violation_viewpager)
    ViewPager violationViewPager;
    @BindView(R.id.report_layout_fl_progress)
    FrameLayout progressView;
    public static ReportViolationFragment newInstance(User user) {
        ReportViolationFragment fragment = new ReportViolationFragment();
        fragment.setUser(user);
        return fragment;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_violation, container, false);
        ButterKnife.bind(this, view);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // With autoRefresh set to true, the tabs follow the adapter, so setupPager can set it
        // afterwards.
        violationTab.setupWithViewPager(violationViewPager, true);
        setupPager();
        return view;

    }
    private void setupPager() {
        // The adapter is built only while pagerAdapter is null. It uses the activity's fragment
        // manager, not the child manager.
        if(pagerAdapter == null)
        {
            pagerAdapter = new ViolationPagerAdapter(getActivity().getSupportFragmentManager(), getActivity(), user);
            violationViewPager.setAdapter(pagerAdapter);
        }
    }
    @OnClick({R.id.report_layout_ib_x})
    void onClickX() {
        getActivity().getSupportFragmentManager().e1();
    }
}
