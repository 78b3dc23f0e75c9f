/*
 * Shows one question of a ten-step quiz inside KnowledgeTestActivity, either as four choice
 * options or as a true/false pair. The Question comes through the constructor, which also stores
 * its index in the arguments; after recreation it is fetched from KnowledgeTestViewModel by that
 * index instead. Tapping an option stores the answer in the host activity and marks the tapped
 * view selected. onResume marks the host's current answer again, and the next and previous buttons
 * hand paging to the host. ButterKnife fills the view fields in onCreateView, and onDestroyView
 * clears them through the returned Unbinder.
 */
package com.garrovia.mainApp.module.navMission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garrovia.mainApp.R;

public class KnowledgeQuestionFragment extends Fragment {


    @BindView(R.id.knowledgeQuestionTitle)
    TextView titleText;

    @BindView(R.id.knowledgeSelectionOneText)
    TextView selectOne;


    @BindView(R.id.knowledgeSelectionTwoText)
    TextView selectTwo;


    @BindView(R.id.knowledgeSelectionThreeText)
    TextView selectThree;


    @BindView(R.id.knowledgeSelectionFourText)
    TextView selectFour;


    @BindView(R.id.knowledgeSelectionTrue)
    View selectTrue;


    @BindView(R.id.knowledgeSelectionFalse)
    View selectFalse;


    @BindView(R.id.knowledgeTestPercentageText)
    TextView percentage;


    @BindView(R.id.knowledgeTestProgressBar)
    ProgressBar progressBar;

    @BindView(R.id.knowledgeTestNextButton)
    View nextButton;

    @BindView(R.id.knowledgeTestPrevButton)
    View prevButton;


    @BindView(R.id.knowledgeQuestionSelectionScroll)
    View selectionScroll;

    @BindView(R.id.knowledgeQuestionTruefalseScroll)
    View trueFalseScroll;


    /**
     * Null when the system recreates the fragment through the no-argument constructor.
     * onCreateView then fetches the question again.
     */
    private Question question;


    private Unbinder unbinder;

    /**
     * Needed when the fragment manager recreates the fragment. Such an instance relies on the
     * 'question_index' argument stored by the other constructor.
     */
    public KnowledgeQuestionFragment() {
    }

    public KnowledgeQuestionFragment(Question question) {
        this.question = question;
        Bundle args = new Bundle();
        // Only the index goes into the arguments, not the Question itself, so onCreateView looks
        // the question up again by that index.
        args.putInt("question_index", question.index);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledge_question, container, false);
        // Must come before bindQuestion, which writes to the bound views.
        unbinder = ButterKnife.bind(this, view);

        // A page restored by the pager is made with no question; it takes it again by its index.
        if (question == null) {
            // The view model is scoped to the activity, so every page reads from the same
            // instance.
            question = new ViewModelProvider(requireActivity()).get(KnowledgeTestViewModel.class).getQuestion(getArguments().getInt("question_index"));
        }
        bindQuestion(question);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Clears the view fields and click listeners so they do not outlive the view.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the highlight from the host's current answer each time the page resumes, so a
        // reshown page matches what the host has stored.
        restoreSelection();
    }

    @OnClick
    void selectOne() {
        selectOption(0);
    }

    @OnClick
    void selectTwo() {
        selectOption(1);
    }

    @OnClick
    void selectThree() {
        selectOption(2);
    }

    @OnClick
    void selectFour() {
        selectOption(3);
    }

    /**
     * True and false reuse answer indexes 0 and 1, the same values as the first two choice
     * options.
     */
    @OnClick
    void selectTrue() {
        selectOption(0);
    }

    @OnClick
    void selectFalse() {
        selectOption(1);
    }

    @OnClick
    void clickNext() {
        FragmentActivity activity = getActivity();
        if (activity instanceof KnowledgeTestActivity) {
            ((KnowledgeTestActivity) activity).goNextOrSubmit();
        }
    }

    @OnClick
    void clickPrev() {
        FragmentActivity activity = getActivity();
        if (activity instanceof KnowledgeTestActivity) {
            ((KnowledgeTestActivity) activity).goPrevious();
        }
    }

    /**
     * Stores the answer first and then marks the view. Outside KnowledgeTestActivity, only the
     * highlight changes.
     */
    private void selectOption(int which) {
        FragmentActivity activity = getActivity();
        if (activity instanceof KnowledgeTestActivity) {
            ((KnowledgeTestActivity) activity).saveAnswer(which);
        }


        highlightSelection(which);
    }

    private void restoreSelection() {

        FragmentActivity activity = getActivity();
        // -1 matches no option, so outside KnowledgeTestActivity every option is shown unselected.
        int which = -1;
        if (activity instanceof KnowledgeTestActivity) {
            which = ((KnowledgeTestActivity) activity).getCurrentAnswer();

        }

        highlightSelection(which);
    }

    /**
     * Only the views for the question's type change. For example, which = 2 on a choice question
     * selects the third option and clears the other three, while the true/false views keep their
     * state.
     */
    private void highlightSelection(int which) {
        if (question.type == Question.QuestionType.choice) {
            selectOne.setSelected(which == 0);
            selectTwo.setSelected(which == 1);
            selectThree.setSelected(which == 2);
            selectFour.setSelected(which == 3);
        } else if (question.type == Question.QuestionType.trueFalse) {
            selectTrue.setSelected(which == 0);
            selectFalse.setSelected(which == 1);
        }
    }

    private void bindQuestion(Question question) {

        if (question == null) {
            return;
        }

        selectionScroll.setVisibility(question.type == Question.QuestionType.choice ? View.VISIBLE : View.GONE);
        trueFalseScroll.setVisibility(question.type == Question.QuestionType.trueFalse ? View.VISIBLE : View.GONE);
        // The first question, at index 0, has no previous page, so its previous button is hidden.
        prevButton.setVisibility(question.index == 0 ? View.GONE : View.VISIBLE);

        titleText.setText(question.text);

        // Progress uses the 1-based position: index 2 gives 3, so the bar is set to 30 and the
        // text reads '3 / 10'.
        int i = question.index + 1;
        progressBar.setProgress(i * 10);
        percentage.setText(i + " / 10");

        // All four options are filled whatever the type. For true/false questions they sit in the
        // hidden choice view.
        selectOne.setText(question.getOption(0));
        selectTwo.setText(question.getOption(1));
        selectThree.setText(question.getOption(2));
        selectFour.setText(question.getOption(3));
    }
}
