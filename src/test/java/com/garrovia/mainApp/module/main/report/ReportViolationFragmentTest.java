/*
 * Drives the violation report form inside the host that ReportScreens builds, files tickets for
 * both violation kinds, and checks the folders they leave under the app's files directory. Each
 * test hosts a new form for rider 42 with camera and storage granted. The first test files through
 * both tabs in turn, reopening the form between them. The second test checks that covering the
 * form with another fragment and popping back brings its tabs and buttons back.
 */
package com.garrovia.mainApp.module.main.report;

import static com.garrovia.mainApp.module.main.report.ReportScreens.alertText;
import static com.garrovia.mainApp.module.main.report.ReportScreens.click;
import static com.garrovia.mainApp.module.main.report.ReportScreens.read;
import static com.garrovia.mainApp.module.main.report.ReportScreens.tickets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.garrovia.mainApp.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.util.FragmentTransactionHelper;

@RunWith(RobolectricTestRunner.class)
public class ReportViolationFragmentTest {

    /**
     * Runs after each test, passing or not, so the host kept in ReportScreens' static field is
     * paused, stopped and destroyed before the next test builds its own.
     */
    @After
    public void closeScreen() {
        ReportScreens.close();
    }

    /**
     * Fills the time, address and plate fields of whichever tab's ids are passed with the same
     * three values, so both tickets carry plate EAA-0427 and the assertions below can match whole
     * lines.
     */
    private static void fill(AppCompatActivity activity, int time, int address, int plate) {
        ((EditText) activity.findViewById(time)).setText("18:20");
        ((EditText) activity.findViewById(address)).setText("Station Rd 3");
        ((EditText) activity.findViewById(plate)).setText("EAA-0427");
    }

    @Test
    public void illegalParkingAndDoubleRidingAreEachFiledAsATicket() throws Exception {
        AppCompatActivity activity = ReportScreens.host(ReportViolationFragment.newInstance(ReportScreens.rider()));
        TabLayout tabs = activity.findViewById(R.id.violationSelectTabLayout);
        assertEquals("Illegal parking", tabs.getTabAt(0).getText().toString());
        assertEquals("Double riding", tabs.getTabAt(1).getText().toString());

        fill(activity, R.id.violation_parking_edit_time, R.id.violation_parking_edit_address, R.id.violation_parking_edit_plate);
        // The photo slot is tapped first because takePhoto answers the activity-for-result request
        // that this click started; the thumbnail then ends up as the report_parking2 file checked
        // below.
        click(activity, R.id.violation_parking_photo_default_2);
        ReportScreens.takePhoto(activity);
        click(activity, R.id.violation_parking_button_submit);
        assertEquals("Thanks for your report", alertText());
        // Dismissing the thanks alert closes the form, which is why the fragment tagged "report"
        // is then expected to be gone.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_view_btn).performClick();
        ReportScreens.idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("report"));

        // Opened again for a double ride: its tab shows the form.
        FragmentTransactionHelper.replaceFragment(activity, android.R.id.content, ReportViolationFragment.newInstance(ReportScreens.rider()), "report");
        ReportScreens.idle();
        tabs = activity.findViewById(R.id.violationSelectTabLayout);
        // Clicking the second tab's view switches the form to double riding. Submitting it empty
        // must raise the no-selected-item alert and file nothing, which the count of two tickets
        // below confirms.
        tabs.getTabAt(1).view.performClick();
        ReportScreens.idle();
        click(activity, R.id.violation_ride_button_submit);
        assertEquals(activity.getString(R.string.report_info_message_no_selected_item), alertText());
        fill(activity, R.id.violation_ride_edit_time, R.id.violation_ride_edit_address, R.id.violation_ride_edit_plate);
        click(activity, R.id.violation_ride_button_submit);

        // tickets() sorts the folders by name, so index 0 is taken as the parking ticket. That
        // folder holds the photo as well as ticket.txt, while the ride folder, filed without a
        // photo, holds only ticket.txt.
        File[] filed = tickets();
        assertEquals(2, filed.length);
        String parking = read(new File(filed[0], "ticket.txt"));
        assertTrue(parking, parking.startsWith("違規舉報 違規停車 For Scooter: EAA-0427\n"));
        assertTrue(parking, parking.contains("UserId : 42\n違規時間 : 18:20\n違規地點 : Station Rd 3\n違規車號 : EAA-0427"));
        assertTrue(new File(filed[0], "report_parking2").length() > 0);
        assertTrue(read(new File(filed[1], "ticket.txt")).startsWith("違規舉報 違規雙載 For Scooter: EAA-0427\n"));
        assertEquals(1, filed[1].list().length);
    }

    /**
     * Replacing the form with a plain Fragment and then popping the back stack makes the form
     * build its view again; the test passes only if both tabs and the parking submit button come
     * back.
     */
    @Test
    public void aScreenOpenedOverTheReportLeavesItsTabsAndFormsOnReturn() {
        AppCompatActivity activity = ReportScreens.host(ReportViolationFragment.newInstance(ReportScreens.rider()));
        FragmentTransactionHelper.replaceFragment(activity, android.R.id.content, new Fragment(), "tutorial");
        ReportScreens.idle();
        activity.getSupportFragmentManager().popBackStack();
        ReportScreens.idle();

        TabLayout tabs = activity.findViewById(R.id.violationSelectTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertNotNull(activity.findViewById(R.id.violation_parking_button_submit));
    }
}
