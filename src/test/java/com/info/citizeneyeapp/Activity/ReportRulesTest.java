/*
 * Checks the report screen's refusals: the order of its validation alerts, the five-photo limit, a
 * service refusal, an unreachable service, negative answers to the category and city parsers, and
 * starting without a network. sendAndReadAlert and sendAlertAfterOk read txtMsg from the app's own
 * alert layout rather than from an AlertDialog message.
 */
package com.info.citizeneyeapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.info.citizeneyeapp.Commanfunction.SharedPreferencesUtil;
import com.info.citizeneyeapp.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ReportRulesTest extends AppTestBase {

    private static String sendAndReadAlert(ReportAnIncidentActivity report) {
        report.btnSend.performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMsg)).getText().toString();
    }

    @Test
    public void validationAsksForEachMissingFieldInOrder() throws Exception {
        // A null GPS fix leaves latitude at 0.0, which validation treats as no location; each
        // later step fills exactly the field the previous alert named.
        ReportAnIncidentActivity report = openReport(null);
        assertEquals("0.0", report.edtLat.getText().toString());
        assertEquals("Please Enable Your GPS to get Location.", sendAndReadAlert(report));
        report.edtLat.setText("18.5204");
        assertEquals("Please Select City.", sendAndReadAlert(report));
        report.edt_selectCity.performClick();
        pick(0);
        assertEquals("Please Select Category.", sendAndReadAlert(report));
        report.edt_selectCategory.performClick();
        pick(0);
        assertEquals("Please Enter Description.", sendAndReadAlert(report));
        report.edtDescription.setText("Broken light");
        assertEquals("Please Enter Person of Contact.", sendAndReadAlert(report));
        report.edtFullName.setText("Ravi");
        assertEquals("Please Enter Mobile No.", sendAndReadAlert(report));
        report.edtContactNo.setText("9000000000");
        assertEquals("Please Enter Place Name.", sendAndReadAlert(report));
        // The run stops at the place-name alert; the absence of reports.txt in the service folder
        // shows that no failed validation sent anything.
        assertFalse(new File(data, "reports.txt").exists());
    }

    @Test
    public void noMorePhotosAfterFive() throws Exception {
        ReportAnIncidentActivity report = openReport();
        // Filling the list with five names reaches the limit without real photos; camera and
        // gallery each toast their own text and start nothing.
        report.tempStoreImageName.addAll(Arrays.asList("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg"));
        report.btnCamera.performClick();
        assertEquals("Max number of upload image exceeded.", ShadowToast.getTextOfLatestToast());
        report.btnGallery.performClick();
        assertEquals("You have already attached max limit of Photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void refusedReportShowsTheServicesMsgAndNoNotification() throws Exception {
        // 999 is not a login id in users.csv, so the service answers with a refusal message, which
        // the screen shows unchanged.
        SharedPreferencesUtil.setSharedPrefer(app, SharedPreferencesUtil.LOGIN_ID, "999");
        ReportAnIncidentActivity report = openReport();
        fillForm(report);
        report.btnSend.performClick();
        waitFor(() -> !report.pd.isShowing());
        assertEquals("Unknown login id 999.", sendAlertAfterOk());
        // Unlike a delivered report, a refusal posts no notification, stores nothing and keeps the
        // typed form.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
        assertFalse(new File(data, "reports.txt").exists());
        assertEquals("Deep pothole", report.edtDescription.getText().toString());
    }

    @Test
    public void unreachableServiceSaysTheReportIsNotDeliveredAndKeepsTheForm() throws Exception {
        ReportAnIncidentActivity report = openReport();
        fillForm(report);
        // Switched after openReport, so categories and cities loaded normally and only the send
        // hits the closed port.
        pointAtAClosedPort();
        report.btnSend.performClick();
        waitFor(() -> !report.pd.isShowing());
        assertEquals("Your information is not delivered.", sendAlertAfterOk());
        assertEquals("Deep pothole", report.edtDescription.getText().toString());
    }

    /** The message of the alert the send left, which OK then closes. */
    private static String sendAlertAfterOk() {
        // The message is read before OK is clicked, so the text is captured while the dialog is
        // still up.
        Dialog alert = ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(R.id.txtMsg)).getText().toString();
        alert.findViewById(R.id.btnOk).performClick();
        return message;
    }

    @Test
    public void falseOrFailedAnswersAddNoCategoriesOrCities() throws Exception {
        ReportAnIncidentActivity report = openReport();
        // The parsers are called directly: an answer whose Result is False adds nothing even when
        // it carries items, and neither does an array holding only a No Record Found result.
        report.ParsingCategory("{\"Result\":\"False\",\"Category\":[{\"CategoryId\":\"9\",\"CategoryName\":\"Noise\"}]}");
        report.ParsingCity("{\"Result\":\"False\",\"City\":[{\"city_id\":\"9\",\"city_name\":\"Thane\"}]}");
        report.ParsingCity("[{\"result\":\"No Record Found\"}]");
        // The counts stay at what openReport loaded from the service, 4 categories and 3 cities,
        // in both the name lists and the DTO lists.
        assertEquals(4, report.categoryList.size());
        assertEquals(3, report.cityList.size());
        assertEquals(4, report.categoryDTOArrayList.size());
        assertEquals(3, report.cityDTOArrayList.size());
    }

    @Test
    public void withoutNetworkTheReportScreenSaysSoAndLoadsNothing() {
        // The network is removed before the screen is built, so the screen finds it missing as it
        // starts: the toast shows and no category is loaded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ReportAnIncidentActivity report = Robolectric.buildActivity(ReportAnIncidentActivity.class).setup().get();
        assertEquals(report.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast());
        assertTrue(report.categoryList.isEmpty());
    }
}
