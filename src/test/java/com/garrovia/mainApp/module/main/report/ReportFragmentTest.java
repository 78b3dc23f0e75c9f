/*
 * Fills in the problem report fragment, hosted by ReportScreens in a plain activity, and checks
 * what submitting it files. A valid report becomes one ticket directory that holds a text file and
 * one file for each photo taken, and a thank-you alert follows. An invalid report gets an alert
 * that names the first problem found, and nothing is filed. tickets() lists the ticket
 * directories, and read() returns a file's text.
 */
package com.garrovia.mainApp.module.main.report;

import static com.garrovia.mainApp.module.main.report.ReportScreens.alertText;
import static com.garrovia.mainApp.module.main.report.ReportScreens.click;
import static com.garrovia.mainApp.module.main.report.ReportScreens.read;
import static com.garrovia.mainApp.module.main.report.ReportScreens.tickets;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.garrovia.mainApp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {

    /**
     * Closing the hosted screen after each test keeps one test's screen from running into the
     * next.
     */
    @After
    public void closeScreen() {
        ReportScreens.close();
    }

    @Test
    public void aProblemReportIsFiledAsOneTicketWithItsPhotos() throws Exception {
        AppCompatActivity activity = ReportScreens.host(ReportFragment.newInstance(ReportScreens.rider()));
        ((Spinner) activity.findViewById(R.id.report_layout_spinner)).setSelection(1);
        ((EditText) activity.findViewById(R.id.report_layout_et_plate)).setText("0427");
        ((CheckBox) activity.findViewById(R.id.report_layout_accb_physical_damage)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.report_layout_accb_helmet)).setChecked(true);
        ((EditText) activity.findViewById(R.id.report_layout_et_other_issue)).setText("Mirror loose");
        // Tapping an empty photo slot and then taking a photo fills that slot; slots 1 and 3 give
        // the files report1 and report3.
        click(activity, R.id.report_layout_iv_default_1);
        ReportScreens.takePhoto(activity);
        click(activity, R.id.report_layout_iv_default_3);
        ReportScreens.takePhoto(activity);
        // Once slot 3 holds a photo, its placeholder image is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.report_layout_iv_default_3).getVisibility());

        click(activity, R.id.report_layout_acb_submit);

        File[] filed = tickets();
        assertEquals(1, filed.length);
        String ticket = read(new File(filed[0], "ticket.txt"));
        // The first line of the ticket carries the plate entered, 0427.
        assertTrue(ticket, ticket.startsWith("消費者問題回報 EAB-0427\n"));
        assertTrue(ticket, ticket.contains("UserId : 42\n"));
        // Ticked issues are written one to a line, in this order, and an unticked issue is left
        // out.
        assertTrue(ticket, ticket.contains("Physical damage\nHelmet problem\n"));
        assertTrue(ticket, !ticket.contains("Parking problem"));
        assertTrue(ticket, ticket.contains("Mirror loose"));
        assertTrue(new File(filed[0], "report1").length() > 0);
        assertTrue(new File(filed[0], "report3").length() > 0);
        // Three entries means no stray file was written for the two empty photo slots.
        assertEquals(3, filed[0].list().length); // the ticket and its two photos
        assertEquals("Thanks for your report", alertText());
    }

    @Test
    public void aReportWithoutPlateOrIssueIsSentBackAndNothingIsFiled() {
        AppCompatActivity activity = ReportScreens.host(ReportFragment.newInstance(ReportScreens.rider()));
        ((CheckBox) activity.findViewById(R.id.report_layout_accb_ignition)).setChecked(true);
        ((EditText) activity.findViewById(R.id.report_layout_et_plate)).setText("042");
        // The three-character plate is refused first, even though an issue is ticked.
        click(activity, R.id.report_layout_acb_submit);
        assertEquals(activity.getString(R.string.report_info_message_no_plate), alertText());

        ((EditText) activity.findViewById(R.id.report_layout_et_plate)).setText("0427");
        ((CheckBox) activity.findViewById(R.id.report_layout_accb_ignition)).setChecked(false);
        click(activity, R.id.report_layout_acb_submit);
        // With a valid plate but no issue ticked and no text entered, the alert names the missing
        // issue instead.
        assertEquals(activity.getString(R.string.report_info_message_no_selected_item), alertText());
        // The progress overlay never shows for a refused report, and no ticket directory is
        // created.
        assertEquals(View.GONE, activity.findViewById(R.id.report_layout_fl_progress).getVisibility());
        assertEquals(0, tickets().length);
    }
}
