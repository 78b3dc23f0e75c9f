/*
 * Runs a ten-page quiz in a ViewPager and switches between the question pages and a status panel
 * that shows the exam result. On each start it asks the view model for a stored result: a non-null
 * result opens the status panel, and null opens the questions. The public methods all act on the
 * page currently shown, so the pager index doubles as the answer slot in the view model. On the
 * last page, going forward submits the exam, and a progress overlay stays up until the view
 * model's callback delivers the result.
 */
package com.garrovia.mainApp.module.navMission;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.ResultCallback;

import app.util.UiUtils;
import exam.ExamResult;

public class KnowledgeTestActivity extends FragmentActivity {

    /**
     * Filled in by KnowledgeTestActivity_ViewBinding when ButterKnife.bind runs in onCreate, so
     * these fields are null before that call.
     */
    @BindView(R.id.knowledgeTestPager)
    ViewPager mPager;
    @BindView(R.id.knowledgeTestStatusView)
    RelativeLayout examStatusView;
    @BindView(R.id.knowledgeTestStatusLogo)
    ImageView examStatusLogo;
    @BindView(R.id.knowledgeTestRetryButton)
    AppCompatButton buttonReTry;
    @BindView(R.id.knowledgeTestStatusText)
    TextView examStatusTextView;
    @BindView(R.id.knowledgeTestProgress)
    FrameLayout progressBar;

    private PagerAdapter pagerAdapter;
    private KnowledgeTestViewModel viewModel;

    /**
     * Hides the pager and fills the status panel from the result. A null result is shown like a
     * first failure. A non-rewarded result with count 1 or less shows the retry message and
     * button, and count 2 shows the final-failure text with retry hidden.
     */
    private void showResult(ExamResult examResult) {
        // Returns to the first page so that a later retry starts from question one.
        mPager.setCurrentItem(0);
        mPager.setVisibility(View.INVISIBLE);
        examStatusView.setVisibility(View.VISIBLE);
        if (examResult != null) {
            if (examResult.rewarded) {
                // Concatenation turns the numeric reward into the string argument for the
                // examSuccess format.
                String amount = "" + examResult.getRewardAmount();
                examStatusLogo.setImageResource(R.drawable.garrovia_logo_tks);
                examStatusTextView.setText(getString(R.string.examSuccess, amount));
                buttonReTry.setVisibility(View.INVISIBLE);
            } else {
                examStatusLogo.setImageResource(R.drawable.garrovia_logo_alert);
                int count = examResult.count;
                if (count > 1) {
                    if (count == 2) {
                        examStatusTextView.setText(R.string.finalFailExam);
                        buttonReTry.setVisibility(View.INVISIBLE);
                    }
                } else {
                    examStatusTextView.setText(R.string.failExamOnce);
                    buttonReTry.setVisibility(View.VISIBLE);
                }
            }
        } else {
            examStatusLogo.setImageResource(R.drawable.garrovia_logo_alert);
            examStatusTextView.setText(R.string.failExamOnce);
            buttonReTry.setVisibility(View.VISIBLE);
        }
    }

    private void showQuestions() {
        mPager.setCurrentItem(0);
        mPager.setVisibility(View.VISIBLE);
        examStatusView.setVisibility(View.INVISIBLE);
    }

    @OnClick
    void clickBack() {
        onBackPressed();
    }

    /**
     * Shows the pager again from page 0, but leaves the stored answers in the view model, so
     * earlier choices are still there.
     */
    @OnClick
    void clickRetry() {
        mPager.setCurrentItem(0);
        mPager.setVisibility(View.VISIBLE);
        examStatusView.setVisibility(View.INVISIBLE);
    }

    /**
     * Back walks one page toward the start and only leaves the activity from the first page;
     * clickBack goes through here too.
     */
    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == 0)
            super.onBackPressed();
        else
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_test);
        ButterKnife.bind(this);

        // The view model is scoped to this activity and outlives configuration changes, so answers
        // survive rotation.
        this.viewModel = new ViewModelProvider(this).get(KnowledgeTestViewModel.class);

        Toolbar toolbar = findViewById(R.id.knowledgeTestToolbar);
        Window window = getWindow();
        // Keeps the soft keyboard hidden while this screen is shown.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        UiUtils.applyToolbarTopMargin(this, window, toolbar.getLayoutParams());

        // The int argument is passed through to FragmentStatePagerAdapter as its behavior flag.
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), 1);
        mPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so coming back to the screen refreshes whether the result or the
        // questions are shown.
        viewModel.loadResult(new ResultCallback<ExamResult>() {
            @Override
            public void onResult(ExamResult examResult) {
                if (examResult != null) {
                    showResult(examResult);
                } else {
                    showQuestions();
                }
            }
        });
    }

    /**
     * Returns -1 when the current question has not been answered yet, since the view model fills
     * its answers with -1.
     */
    public int getCurrentAnswer() {
        int index = mPager.getCurrentItem();
        return viewModel.getAnswer(index);
    }

    public void goNextOrSubmit() {
        // With ten pages the last index is 9; only there does the call submit instead of paging
        // forward.
        if (mPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
            progressBar.setVisibility(View.VISIBLE);
            viewModel.submitExam(new ResultCallback<ExamResult>() {
                @Override
                public void onResult(ExamResult examResult) {
                    progressBar.setVisibility(View.INVISIBLE);
                    showResult(examResult);
                }
            });
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1);
        }
    }

    public void goPrevious() {
        mPager.setCurrentItem(mPager.getCurrentItem() - 1);
    }

    /**
     * Stores the answer under the current pager index, so it must be called while the question's
     * own page is shown.
     */
    public void saveAnswer(int answer) {
        int index = mPager.getCurrentItem();
        viewModel.setAnswer(index, answer);
    }

    /**
     * Builds a new fragment for each page from the view model's question at the same index; the
     * fixed count of 10 matches the view model's ten answer slots.
     */
    private class QuestionPagerAdapter extends FragmentStatePagerAdapter {
        public QuestionPagerAdapter(FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        @Override
        public int getCount() {
            return 10;
        }

        @Override
        public Fragment getItem(int position) {
            Question question = viewModel.getQuestion(position);
            return new KnowledgeQuestionFragment(question);
        }
    }
}
