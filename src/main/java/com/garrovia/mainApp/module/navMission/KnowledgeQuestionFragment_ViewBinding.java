/*
 * Finds each view of the question layout and assigns it to the matching field of
 * KnowledgeQuestionFragment. Each clickable view also gets a DebouncedClickListener that calls the
 * fragment method named in its description string. Every clickable view is also kept in a private
 * field, so unbind can still remove its listener after the fragment's fields are nulled. unbind
 * may run only once per binding: it nulls the target first and throws on a second call.
 */
package com.garrovia.mainApp.module.navMission;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garrovia.mainApp.R;

import app.ui.click.DebouncedClickListener;
import butterknife.internal.Utils;

public class KnowledgeQuestionFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is told apart from the first.
   */
  private KnowledgeQuestionFragment target;

  /**
   * This binding's own reference to the clickable view, so its listener can be removed in unbind
   * after the fragment's field has been nulled.
   */
  private View selectOneView;

  private View selectTwoView;

  private View selectThreeView;

  private View selectFourView;

  private View selectTrueView;

  private View selectFalseView;

  private View nextButtonView;

  private View prevButtonView;

  public KnowledgeQuestionFragment_ViewBinding(final KnowledgeQuestionFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error carrying the description string if the view is
    // missing or is not a TextView.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.knowledgeQuestionTitle, "field 'titleText'", TextView.class);
    // One lookup serves both the field and the listener. castView then checks that the same view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.knowledgeSelectionOneText, "field 'selectOne' and method 'selectOne'");
    target.selectOne = Utils.castView(view, R.id.knowledgeSelectionOneText, "field 'selectOne'", TextView.class);
    selectOneView = view;
    // The listener calls selectOne on the fragment, which records answer index 0 through
    // selectOption.
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.selectOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.knowledgeSelectionTwoText, "field 'selectTwo' and method 'selectTwo'");
    target.selectTwo = Utils.castView(view, R.id.knowledgeSelectionTwoText, "field 'selectTwo'", TextView.class);
    selectTwoView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.selectTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.knowledgeSelectionThreeText, "field 'selectThree' and method 'selectThree'");
    target.selectThree = Utils.castView(view, R.id.knowledgeSelectionThreeText, "field 'selectThree'", TextView.class);
    selectThreeView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.selectThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.knowledgeSelectionFourText, "field 'selectFour' and method 'selectFour'");
    target.selectFour = Utils.castView(view, R.id.knowledgeSelectionFourText, "field 'selectFour'", TextView.class);
    selectFourView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.selectFour();
      }
    });
    view = Utils.findRequiredView(source, R.id.knowledgeSelectionTrue, "field 'selectTrue' and method 'selectTrue'");
    // The fragment declares this field as a plain View, so the true/false, next and previous views
    // need no cast.
    target.selectTrue = view;
    selectTrueView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.selectTrue();
      }
    });
    view = Utils.findRequiredView(source, R.id.knowledgeSelectionFalse, "field 'selectFalse' and method 'selectFalse'");
    target.selectFalse = view;
    selectFalseView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.selectFalse();
      }
    });
    target.percentage = Utils.findRequiredViewAsType(source, R.id.knowledgeTestPercentageText, "field 'percentage'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.knowledgeTestProgressBar, "field 'progressBar'", ProgressBar.class);
    // clickNext and clickPrev do nothing unless the fragment sits in KnowledgeTestActivity.
    view = Utils.findRequiredView(source, R.id.knowledgeTestNextButton, "field 'nextButton' and method 'clickNext'");
    target.nextButton = view;
    nextButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.clickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.knowledgeTestPrevButton, "field 'prevButton' and method 'clickPrev'");
    target.prevButton = view;
    prevButtonView = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void onDebouncedClick(View p0) {
        target.clickPrev();
      }
    });
    // The two scroll containers need only fields, because bindQuestion toggles their visibility
    // and no click is bound to them.
    target.selectionScroll = Utils.findRequiredView(source, R.id.knowledgeQuestionSelectionScroll, "field 'selectionScroll'");
    target.trueFalseScroll = Utils.findRequiredView(source, R.id.knowledgeQuestionTruefalseScroll, "field 'trueFalseScroll'");
  }

  @Override
  public void unbind() {
    // Copied to a local because the field is nulled before the fragment's view fields are cleared
    // through this reference.
    KnowledgeQuestionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing all thirteen view fields lets the fragment drop its old views after onDestroyView.
    target.titleText = null;
    target.selectOne = null;
    target.selectTwo = null;
    target.selectThree = null;
    target.selectFour = null;
    target.selectTrue = null;
    target.selectFalse = null;
    target.percentage = null;
    target.progressBar = null;
    target.nextButton = null;
    target.prevButton = null;
    target.selectionScroll = null;
    target.trueFalseScroll = null;

    // Each of the eight clickable views loses its listener, whose anonymous class holds the
    // fragment.
    selectOneView.setOnClickListener(null);
    selectOneView = null;
    selectTwoView.setOnClickListener(null);
    selectTwoView = null;
    selectThreeView.setOnClickListener(null);
    selectThreeView = null;
    selectFourView.setOnClickListener(null);
    selectFourView = null;
    selectTrueView.setOnClickListener(null);
    selectTrueView = null;
    selectFalseView.setOnClickListener(null);
    selectFalseView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    prevButtonView.setOnClickListener(null);
    prevButtonView = null;
  }
}
