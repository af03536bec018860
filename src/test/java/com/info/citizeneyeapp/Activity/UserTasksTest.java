/*
 * Each test performs one user task end to end against the running service: logging in, the report
 * screen's location, lists and photo strip, picking city and category, camera and gallery photos,
 * sending a report, the map, the delivery notification screen and logging out. Results are checked
 * where a user or the service would see them: on screen, in started intents and notifications, and
 * in reports.txt and uploads under the service's data folder.
 */
package com.info.citizeneyeapp.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.info.citizeneyeapp.Commanfunction.SharedPreferencesUtil;
import com.info.citizeneyeapp.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** One test for each task a user does, through the app's screens as a user works them. */
public class UserTasksTest extends AppTestBase {

    @Test
    public void startOpensTheLoginScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must point at LoginActivity; the screen is then built from
        // that same intent.
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertEquals("Keep me logged in", ((TextView) login.findViewById(R.id.check_Save)).getText().toString());
        assertNotNull(login.findViewById(R.id.etPassword));
    }

    @Test
    public void logInStoresTheLoginIdAndOpensTheReportScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("asha");
        ((EditText) login.findViewById(R.id.etPassword)).setText("asha@2024");
        // Ticking check_Save is what makes the login screen finish after success; compare
        // withoutKeepMeLoginTheLoginScreenStaysBeneath.
        login.findViewById(R.id.check_Save).performClick();
        login.findViewById(R.id.btnSubmit).performClick();
        waitFor(login::isFinishing);
        // The service's users.csv gives this user login id 102, which the screen stores as
        // LOGIN_ID.
        assertEquals("102", SharedPreferencesUtil.getSharedPrefer(login, SharedPreferencesUtil.LOGIN_ID));
        assertEquals(ReportAnIncidentActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Implements(Geocoder.class)
    public static class ShadowGeocoderWithAddress {
        /**
         * Returns one address whose line embeds the coordinates asked for, so the test can see
         * which location the screen geocoded; maxResults is ignored.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "FC Road, Pune " + latitude + "," + longitude);
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = ShadowGeocoderWithAddress.class)
    public void reportScreenAsksForGpsAndFillsPlaceCategoriesCitiesAndPhotoStrip() throws Exception {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is off and only a network fix exists, so the screen must fall back to that fix and
        // also prompt the user to turn GPS on.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Location network = new Location(LocationManager.NETWORK_PROVIDER);
        network.setLatitude(21.1458);
        network.setLongitude(79.0882);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        ActivityController<ReportAnIncidentActivity> screen = Robolectric.buildActivity(ReportAnIncidentActivity.class).setup();
        ReportAnIncidentActivity report = screen.get();
        waitFor(() -> !report.pd.isShowing() && !report.pd1.isShowing());

        assertEquals("21.1458", report.edtLat.getText().toString());
        assertEquals("79.0882", report.edtLong.getText().toString());
        // The address is the shadow's line plus a trailing newline added by the screen.
        assertEquals("FC Road, Pune 21.1458,79.0882\n", report.edtAddress.getText().toString());
        assertEquals(4, report.categoryList.size());
        assertEquals("Mumbai", report.cityList.get(1));
        // With no photos, the strip's first item is a layout whose first child shows the noimage
        // placeholder.
        ImageView placeholder = (ImageView) ((ViewGroup) report.imageListView.getChildAt(0)).getChildAt(0);
        assertEquals(R.drawable.noimage, shadowOf(placeholder.getDrawable()).getCreatedFromResId());

        // Index 0 because the GPS prompt is the first dialog the screen showed.
        AlertDialog gpsAlert = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(report.getString(R.string.gps_message), shadowOf(gpsAlert).getMessage().toString());
        gpsAlert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the click posted, after which the screen has asked for the location
        // settings with request code 12345.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(12345, settings.requestCode);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Delivering the settings result makes the screen read the last GPS fix again, so location
        // now has latitude 18.5.
        shadowOf(report).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(18.5, report.location.getLatitude(), 0);
        Location next = new Location(LocationManager.GPS_PROVIDER);
        next.setLatitude(18.52);
        next.setLongitude(73.85);
        // The screen is itself registered as a location listener, so the simulated fix updates
        // edtLat and the String field lon.
        shadowOf(locationManager).simulateLocation(next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("18.52", report.edtLat.getText().toString());
        assertEquals("73.85", report.lon);
        screen.pause().stop().destroy();
        // After destroy the screen must no longer be among the location listeners.
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().contains(report));
    }

    @Test
    public void pickingCityAndCategorySetsTextAndId() throws Exception {
        ReportAnIncidentActivity report = openReport();
        report.edt_selectCity.performClick();
        pick(1);
        assertEquals("Mumbai", report.edt_selectCity.getText().toString());
        // Position 1 is Mumbai, whose id in the service's cities.csv is 12.
        assertEquals("12", report.city_id);
        report.edt_selectCategory.performClick();
        pick(2);
        assertEquals("Street Light", report.edt_selectCategory.getText().toString());
    }

    /** Takes a photo as the camera does: writes a JPEG where the app asked, then answers OK. */
    static String takePhoto(ReportAnIncidentActivity report) throws Exception {
        report.btnCamera.performClick();
        ShadowActivity.IntentForResult camera = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The output Uri must carry the app's FileProvider authority; the 1600 by 1200 JPEG is
        // written through the content resolver, which relies on AppTestBase having cleared the
        // provider cache.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.info.citizeneyeapp.provider", output.getAuthority());
        try (OutputStream out = report.getContentResolver().openOutputStream(output)) {
            ImageIO.write(new BufferedImage(1600, 1200, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(report).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Returns the Uri's last segment, the file name the report keeps for this photo.
        return output.getLastPathSegment();
    }

    @Test
    public void cameraPhotoIsShownInTheStrip() throws Exception {
        ReportAnIncidentActivity report = openReport();
        String name = takePhoto(report);
        // tempStoreImageName holds exactly the new photo's name.
        assertEquals(Collections.singletonList(name), report.tempStoreImageName);
        ImageView shown = (ImageView) ((ViewGroup) report.imageListView.getChildAt(0)).getChildAt(0);
        // The strip shows a thumbnail 100 pixels wide, not the 1600-pixel photo.
        assertEquals(100, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void galleryPhotoIsScaledAndSavedUnderANewName() throws Exception {
        ReportAnIncidentActivity report = openReport();
        report.btnGallery.performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(report).getNextStartedActivityForResult();
        assertEquals("image/*", gallery.intent.getType());
        File picked = folder.newFile("picked.jpg");
        // A 3264 by 2448 picture makes the scaling visible: the saved copy is 1632 wide, half the
        // width.
        ImageIO.write(new BufferedImage(3264, 2448, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(report).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The copy is saved under CitizenEye on external storage with a new .jpg name, not the
        // picked file's name.
        String name = report.tempStoreImageName.get(0);
        assertTrue(name.endsWith(".jpg") && !name.equals("picked.jpg"));
        BufferedImage saved = ImageIO.read(new File(Environment.getExternalStorageDirectory(), "CitizenEye/" + name));
        assertEquals(1632, saved.getWidth());
        ImageView shown = (ImageView) ((ViewGroup) report.imageListView.getChildAt(0)).getChildAt(0);
        assertEquals(100, shown.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void sendingAReportStoresItWithItsPhotoAndNotifies() throws Exception {
        // Login id 101 and a device id are set first, because the stored report carries both, as
        // LoginId and iimeiNo.
        SharedPreferencesUtil.setSharedPrefer(app, SharedPreferencesUtil.LOGIN_ID, "101");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        ReportAnIncidentActivity report = openReport();
        fillForm(report);
        String photo = takePhoto(report);
        report.btnSend.performClick();
        // Waits until report.dialog is set and showing, which is the screen's answer to the send.
        waitFor(() -> report.dialog != null && report.dialog.isShowing());

        TextView message = (TextView) report.dialog.findViewById(R.id.txtMsg);
        // The data folder starts without reports.txt, and this first report gets number 1.
        assertEquals("Your complaint is registered. Complaint No. 1.", message.getText().toString());
        JSONObject stored = new JSONObject(Files.readAllLines(new File(data, "reports.txt").toPath()).get(0));
        // Each report is one JSON line; this one must have exactly 18 keys, checked below by the
        // names the app sends.
        assertEquals(18, stored.length());
        assertEquals(photo, stored.getString("UMCImage"));
        assertEquals("Deep pothole", stored.getString("Description"));
        assertEquals("18.5204", stored.getString("Latitude"));
        assertEquals("73.8567", stored.getString("Longtitude"));
        assertEquals("356938035643809", stored.getString("iimeiNo"));
        // contactinfo joins the contact name and mobile number with one space.
        assertEquals("Asha 9876543210", stored.getString("contactinfo"));
        // categoryid 2 and city_id 11 come from the positions fillForm picks.
        assertEquals("2", stored.getString("categoryid"));
        assertEquals("11", stored.getString("city_id"));
        assertEquals("Z2", stored.getString("Zone"));
        assertEquals("W7", stored.getString("Ward"));
        assertEquals("FC Road", stored.getString("PlaceName"));
        assertEquals("101", stored.getString("LoginId"));
        // The photo also reaches uploads under the same name, with some content.
        assertTrue(new File(data, "uploads/" + photo).length() > 0);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Your information is delivered.", shadowOf(notification).getContentText().toString());
        // Tapping the notification would open Gcm_demo_clientActivity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Gcm_demo_clientActivity.class.getName(), opens.getComponent().getClassName());

        // OK on the success dialog resets the form: the city text goes back to Select City, the
        // description empties and the photo list is cleared.
        report.dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("Select City", report.edt_selectCity.getText().toString());
        assertEquals("", report.edtDescription.getText().toString());
        assertTrue(report.tempStoreImageName.isEmpty());
    }

    @Test
    public void mapShowsAMagentaMarkerAtTheSpot() throws Exception {
        ReportAnIncidentActivity report = openReport();
        // map_icon starts LocationOnMapActivity; the test builds it from that intent to check the
        // marker placed at the report's fix.
        report.map_icon.performClick();
        Intent open = shadowOf(report).getNextStartedActivity();
        LocationOnMapActivity map = Robolectric.buildActivity(LocationOnMapActivity.class, open).setup().get();
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        // Exactly one marker, at the openReport coordinates and in magenta, with the camera
        // centred there at zoom 16.
        assertEquals(1, googleMap.markers.size());
        assertEquals(18.5204, googleMap.markers.get(0).getPosition().latitude, 0);
        assertEquals(73.8567, googleMap.markers.get(0).getPosition().longitude, 0);
        assertEquals(BitmapDescriptorFactory.HUE_MAGENTA, googleMap.markers.get(0).getIcon().hue, 0);
        assertEquals(18.5204, googleMap.cameraTarget.latitude, 0);
        assertEquals(16, googleMap.cameraZoom, 0);
        // The home button finishes the map screen.
        shadowOf(map).clickMenuItem(android.R.id.home);
        assertTrue(map.isFinishing());
    }

    @Test
    public void deliveryNotificationScreenShowsItsMessageAndClosesOnOkOrBack() {
        // The same intent builds two screens: one closed with OK, one with Back.
        Intent intent = new Intent(app, Gcm_demo_clientActivity.class).putExtra("revertMsg", "Your information is delivered.");
        Activity viaOk = Robolectric.buildActivity(Gcm_demo_clientActivity.class, intent).setup().get();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your information is delivered.", shadowOf(shown).getMessage().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the OK click posted, after which the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viaOk.isFinishing());

        Activity viaBack = Robolectric.buildActivity(Gcm_demo_clientActivity.class, intent).setup().get();
        // Back is dispatched to the dialog, and that alone finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(viaBack.isFinishing());
    }

    @Test
    public void logoutClearsKeepMeLoginAndReturnsToLogin() throws Exception {
        ReportAnIncidentActivity report = openReport();
        // KEEP_ME_LOGIN is set to 1 so the test can see logout reset it to 0.
        SharedPreferencesUtil.setSharedPrefer(report, SharedPreferencesUtil.KEEP_ME_LOGIN, "1");
        shadowOf(report).clickMenuItem(R.id.menu_Logout);
        assertEquals("0", SharedPreferencesUtil.getSharedPrefer(report, SharedPreferencesUtil.KEEP_ME_LOGIN));
        Intent login = shadowOf(report).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Comparing getFlags with assertEquals requires these three flags and no others, so the
        // login screen starts in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags());
        assertTrue(report.isFinishing());
    }
}
