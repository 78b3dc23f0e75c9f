/*
 * Runs the knowledge quiz that is reached from the daily mission screen. setUp checks that tapping
 * the mission's test entry asks for KnowledgeTestActivity, then launches that activity through a
 * controller kept in a field so a test can recreate it, and waits for the pager to show. shownPage
 * supplies the page on show, and answer taps one option and the next button for each character
 * before waiting for the status view. The tests cover a pass, a recreated screen, and two failed
 * tries.
 */
package com.garrovia.mainApp.module.navMission;

import static com.garrovia.mainApp.module.Screens.launch;
import static com.garrovia.mainApp.module.Screens.start;
import static com.garrovia.mainApp.module.Screens.tap;
import static com.garrovia.mainApp.module.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrovia.mainApp.R;
import com.garrovia.mainApp.StandIns;
import com.garrovia.mainApp.module.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTestActivityTest {
    private ActivityController<KnowledgeTestActivity> controller;
    private KnowledgeTestActivity screen;

    @Before
    public void setUp() {
        Screens.signedIn();
        DailyMissionActivity mission = start(DailyMissionActivity.class);
        tap(mission, R.id.dailyMissionTest);
        // The started intent is only recorded by Robolectric, not run, so the quiz is launched by
        // hand just below.
        assertEquals(KnowledgeTestActivity.class.getName(), shadowOf(mission).getNextStartedActivity().getComponent().getClassName());
        controller = launch(KnowledgeTestActivity.class, new Intent(RuntimeEnvironment.getApplication(), KnowledgeTestActivity.class));
        screen = controller.get();
        StandIns.idleUntil(() -> screen.findViewById(R.id.knowledgeTestPager).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /**
     * Walks every fragment in the manager and keeps the view of the last resumed one, or null if
     * none is resumed; the tests use this as the question page currently on show.
     */
    private View shownPage() {
        View page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.isResumed()) page = f.getView();
        }
        return page;
    }

    /** Answers the ten questions on their pages (t/f, a-d) and sends them from the last one. */
    private void answer(String answers) {
        for (char a : answers.toCharArray()) {
            View page = shownPage();
            // Maps each answer letter to a view id. 't' and 'f' pick the true and false buttons,
            // and 'a' to 'd' index the four option texts, so 'c' gives index 2, the third option.
            // Any other letter falls outside the array and throws.
            int id = a == 't' ? R.id.knowledgeSelectionTrue : a == 'f' ? R.id.knowledgeSelectionFalse
                    : new int[]{R.id.knowledgeSelectionOneText, R.id.knowledgeSelectionTwoText, R.id.knowledgeSelectionThreeText, R.id.knowledgeSelectionFourText}[a - 'a'];
            tap(page.findViewById(id));
            tap(page.findViewById(R.id.knowledgeTestNextButton));
        }
        StandIns.idleUntil(() -> screen.findViewById(R.id.knowledgeTestStatusView).getVisibility() == View.VISIBLE);
    }

    @Test
    public void rightAnswersEarnTheReward() {
        // This string is the passing key. The failing test changes only its second letter for the
        // first try and only its last letter for the second. A pass shows the reward of 50 and
        // hides the retry button.
        answer("tfttfbcadb");
        assertEquals(screen.getString(R.string.examSuccess, "50"), text(screen, R.id.knowledgeTestStatusText));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.knowledgeTestRetryButton).getVisibility());
    }

    @Test
    public void aTurnedScreenShowsItsQuestionsAgain() {
        String first = ((TextView) shownPage().findViewById(R.id.knowledgeQuestionTitle)).getText().toString();

        // recreate rebuilds the activity as a configuration change would, so the field is
        // reassigned and the pager waited for again. The same first title and the counter "1 / 10"
        // show that the question order and position were kept.
        screen = controller.recreate().get();
        StandIns.idleUntil(() -> screen.findViewById(R.id.knowledgeTestPager).getVisibility() == View.VISIBLE);

        assertEquals(first, ((TextView) shownPage().findViewById(R.id.knowledgeQuestionTitle)).getText().toString());
        assertEquals("1 / 10", ((TextView) shownPage().findViewById(R.id.knowledgeTestPercentageText)).getText().toString());
    }

    @Test
    public void wrongAnswersFailOnceThenForGood() {
        answer("ttttfbcadb");
        assertEquals(screen.getString(R.string.failExamOnce), text(screen, R.id.knowledgeTestStatusText));
        // Retry shows the pager again for a second attempt. A second failure gives the final
        // message and hides retry.
        tap(screen, R.id.knowledgeTestRetryButton);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.knowledgeTestPager).getVisibility());

        answer("tfttfbcada");
        assertEquals(screen.getString(R.string.finalFailExam), text(screen, R.id.knowledgeTestStatusText));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.knowledgeTestRetryButton).getVisibility());
    }
}
