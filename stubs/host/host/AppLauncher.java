/*
 * Stand-in for the Android host that starts the app: under Robolectric, the phone's stand-in here,
 * it grants the manifest's permissions (as installing an app that targets SDK 22 does), starts the
 * launcher activity found through its MAIN/LAUNCHER intent and prints what the screen shows.
 * UrlUtil.URL and IMAGE_UPLOAD_URL point at the service named by -Dcitizeneye.service.
 *
 * Start: mvn -q test-compile exec:exec@launch [-Dcitizeneye.service=http://127.0.0.1:8085/]
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.info.citizeneyeapp.Commanfunction.UrlUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        String service = System.getProperty("citizeneye.service", "http://127.0.0.1:8085/");
        UrlUtil.URL = service + "UMCMobileService.asmx?WSDL";
        UrlUtil.IMAGE_UPLOAD_URL = service + "UploadComplaintDoc.ashx";

        Application app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        shadowOf(app).grantPermissions(packageManager.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        Intent launch = packageManager.getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        System.out.println(activity.getClass().getSimpleName() + ":");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            }
            if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
