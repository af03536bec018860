/*
 * Gives each test fresh service and app state: startService runs before every test and stopService
 * after it, so no data, server or provider cache carries over. Tests then use waitFor to drive the
 * main looper until background work lands, openReport to reach the report screen once loading
 * ends, and pick and fillForm to work the app's list dialogs and text fields.
 */
package com.info.citizeneyeapp.Activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ListView;

import com.info.citizeneyeapp.Commanfunction.UrlUtil;
import com.info.citizeneyeapp.R;
import com.sun.net.httpserver.HttpServer;

import complaintservice.ComplaintService;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app as installed (manifest permissions granted), with the complaint service stand-in running
 * on a free 127.0.0.1 port over a copy of its data, and UrlUtil pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * TemporaryFolder deletes its folders after each test, so reports and uploads written by one
     * test never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected File data;
    protected Application app;
    private HttpServer server;

    @Before
    public void startService() throws Exception {
        data = folder.newFolder("service");
        for (String file : new String[] {"users.csv", "categories.csv", "cities.csv"}) {
            // The CSVs are read relative to the working directory; Files.copy throws if one is
            // missing, failing the test before the service starts.
            Files.copy(new File("stubs/service/data", file).toPath(), new File(data, file).toPath());
        }
        // Port 0 lets the system choose a free port, which the next line reads back from the
        // server's address.
        server = ComplaintService.start(0, data);
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest requests, so the app's permission checks pass
        // without prompts.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The support FileProvider caches its roots statically, while each test has a new storage folder.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopService() {
        server.stop(0);
    }

    protected static void pointAt(String base) {
        // These fields are static, so the change holds for every later request until the next
        // pointAt, which startService makes before each test.
        UrlUtil.URL = base + "UMCMobileService.asmx?WSDL";
        UrlUtil.IMAGE_UPLOAD_URL = base + "UploadComplaintDoc.ashx";
    }

    /** Points the app at a port of this machine where nothing listens. */
    protected static void pointAtAClosedPort() throws IOException {
        // The socket is closed when the try block ends, leaving a port the system handed out but
        // on which nothing is listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            pointAt("http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
    }

    /** Runs the main looper, while the app's background tasks work, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs everything queued on the main looper, such as results posted by
            // background tasks, before the condition is checked; the sleep then gives worker
            // threads time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition fails, so a condition that holds
            // just at the deadline still passes; fail throws, which ends the loop.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** GPS on with a fix, then the report screen with the service's categories and cities loaded. */
    protected ReportAnIncidentActivity openReport() throws InterruptedException {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5204);
        fix.setLongitude(73.8567);
        return openReport(fix);
    }

    /**
     * gpsFix may be null, as in the validation test, and the screen then shows latitude 0.0.
     */
    protected ReportAnIncidentActivity openReport(Location gpsFix) throws InterruptedException {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, gpsFix);
        ReportAnIncidentActivity activity = Robolectric.buildActivity(ReportAnIncidentActivity.class).setup().get();
        // Returns only once neither pd nor pd1 is showing; waitFor fails the test after 15 seconds
        // otherwise.
        waitFor(() -> !activity.pd.isShowing() && !activity.pd1.isShowing());
        return activity;
    }

    static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.spinneritemlist);
        shadowOf(list).performItemClick(position);
        // Choosing an item must also close the list dialog, so the next getLatestDialog finds the
        // next list opened.
        assertFalse(dialog.isShowing());
    }

    /** Picks Pune and Potholes and types every field Validation asks for. */
    static void fillForm(ReportAnIncidentActivity report) {
        report.edt_selectCity.performClick();
        // With the service's data, city position 0 and category position 1 are stored as city_id
        // 11 and categoryid 2, as sendingAReportStoresItWithItsPhotoAndNotifies asserts.
        pick(0);
        report.edt_selectCategory.performClick();
        pick(1);
        report.edtDescription.setText("Deep pothole");
        report.edtFullName.setText("Asha");
        report.edtContactNo.setText("9876543210");
        report.edtPlaceName.setText("FC Road");
        report.edtZoneNo.setText("Z2");
        report.edtWardNo.setText("W7");
    }
}
