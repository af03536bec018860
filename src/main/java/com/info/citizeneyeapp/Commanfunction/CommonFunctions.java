/*
 * Static helpers shared across the app's screens. They cover alert dialogs, checks for
 * connectivity, GPS and installed packages, string defaults, and saving JPEG images under a
 * "CitizenEye" folder. They also build timestamp-based file names, read and write int preferences,
 * fetch a device id, and format the current UTC time. getFileLocation and saveBitmap both write
 * the static root, dir and file fields, so each call replaces what the previous one left there.
 * AlertBox likewise keeps its dialog in a static field.
 */
package com.info.citizeneyeapp.Commanfunction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.info.citizeneyeapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CommonFunctions
{

	public static File root;
	Dialog alertDialog;
	public static File dir;
	public static File file;
	public static final String CITY_STATE_COUNTRY = "citystatecountry";
	public static final String CITY_LAST_COUNT = "city_last_count";
	private static Dialog dialog;

	/**
	 * Shows a titled alert whose OK button only closes the dialog.
	 */
	public static void AboutBox(String message, final Context context)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.alert))
				.setMessage(message)
				.setPositiveButton(context.getResources().getString(R.string.ok), null);
		alertDialogBuilder.show();
	}

	/**
	 * The context must be an Activity, because OK casts it and finishes that Activity.
	 */
	public static void AboutBoxWithFinishActivity(String message, final Context context)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.alert))
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						((Activity) context).finish();
						dialogInterface.dismiss();
					}
				});
		alertDialogBuilder.show();
	}

	public static void AboutBoxWithFinishActivitywithBack(String message, final Context context)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.alert))
				.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialogInterface, int i)
					{
						((Activity) context).finish();
						dialogInterface.dismiss();
					}
				})
				.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					// Returning true for every key consumes all key events while the dialog is
					// open; only Back and OK close it, and both finish the Activity.
					@Override
					public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event)
					{
						if (keyCode == KeyEvent.KEYCODE_BACK)
						{
							dialogInterface.dismiss();
							((Activity) context).finish();
						}
						return true;
					}
				});

		alertDialogBuilder.show();
	}

	/**
	 * Returns defaultValue for null, "" or the literal text "null" or "(null)" in any case. For
	 * example, checkString("NULL", "-") gives "-", while checkString("abc", "-") gives "abc".
	 */
	public static String checkString(String checkStr, String defaultValue)
	{
		if (checkStr != null && !checkStr.equalsIgnoreCase("") && !checkStr.toString().equalsIgnoreCase("null") && !checkStr.toString().equalsIgnoreCase("(null)"))
		{
			return checkStr;
		}
		return defaultValue;
	}

	/**
	 * Uses external storage when it is mounted and the app's internal files directory otherwise,
	 * then builds a "CitizenEye" subfolder. If root is not writable, the static file is not
	 * changed, so the method returns the value from an earlier call, or null if there was none.
	 */
	public static File getFileLocation(Context ctx, String ImageName)
	{
		if (isSdPresent())
		{
			root = Environment.getExternalStorageDirectory();
		}
		else {
			root = ctx.getFilesDir();
		}
		try {
			if (root.canWrite()) {
				dir = new File(root.getAbsoluteFile() + "/CitizenEye");
				if (dir.exists()) {
					file = new File(dir, ImageName);
				} else {
					dir.mkdir();
					file = new File(dir, ImageName);
				}
			}
		} catch (Exception e) {
		}
		return file;
	}

	/**
	 * Repeats the folder choice of getFileLocation, then writes the bitmap as JPEG at quality 50.
	 * Any exception is logged and swallowed, so callers get no signal of failure.
	 */
	public static void saveBitmap(Bitmap bitmap, Context ctx, String ImageName)
	{
		try
		{
			if (isSdPresent())
			{
				root = Environment.getExternalStorageDirectory();
			}
			else
			{
				root = ctx.getFilesDir();
			}
			if (root.canWrite())
			{
				dir = new File(root.getAbsoluteFile() + "/CitizenEye");
				if (dir.exists())
				{
					CommonFunctions.file = new File(dir, ImageName);
				}
				else
				{
					dir.mkdir();
					CommonFunctions.file = new File(dir, ImageName);
				}
			}
			// mkdirs also creates any missing parent folders, which covers cases where the
			// single-level mkdir above did not run or did not succeed.
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			File file = new File(dir, ImageName);
			// try-with-resources closes the stream even when compress or flush throws.
			try (FileOutputStream fOut = new FileOutputStream(file))
			{
				Log.e("image save", "image save");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
				fOut.flush();
			}
		}
		catch (Exception e)
		{
			Log.e("Problem in file saving", "" + e);
		}
	}

	/**
	 * Reports false when there is no active network, when it is not connected, and also when it is
	 * roaming.
	 */
	public static boolean haveInternet(Context context)
	{
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected())
		{
			return false;
		}
		if (info.isRoaming())
		{
			return false;
		}
		return true;
	}

	public static boolean isSdPresent()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The name is the current epoch milliseconds plus ".jpg"; for example, 1234 gives "1234.jpg".
	 * Two calls in the same millisecond give the same name.
	 */
	public static String CreateImageName()
	{
		String m_fname = String.format("%d.jpg", System.currentTimeMillis());
		return m_fname;
	}

	public static String CreateVedioName()
	{
		String m_fname = String.format("%d.mp4", System.currentTimeMillis());
		return m_fname;
	}

	/**
	 * Stores the int in the preferences file named by CITY_STATE_COUNTRY; commit writes it
	 * synchronously.
	 */
	public static void setPreference(Context context, String attributeName, int newState)
	{
		Log.e("new value", "" + newState);
		SharedPreferences sharedPreferences = context.getSharedPreferences(CommonFunctions.CITY_STATE_COUNTRY, Context.MODE_APPEND);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(attributeName, newState);
		editor.commit();


	}

	public static int getPreference(Context content, String attributeName)
	{

		SharedPreferences sharedPreferences = content.getSharedPreferences(CommonFunctions.CITY_STATE_COUNTRY, Context.MODE_APPEND);
		// A key that was never set reads back as 1.
		int view = sharedPreferences.getInt(attributeName, 1);
		return view;
	}

	public static int getRandomNumber()
	{
		// Math.random() is in [0,1), so the result is 0 to 99; for example, 0.734 × 100 = 73.4,
		// which truncates to 73.
		int radomNumber = ((int) (Math.random() * 100));

		String str = "plese change the prefrence." + radomNumber;

		return radomNumber;
	}

	/**
	 * Takes the telephony device id and falls back to Build.SERIAL only when that id is null.
	 */
	public static String getIMEINo(Context context)
	{
		String deviceid = null;
		deviceid = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();

		if (deviceid == null)
		{
			deviceid = Build.SERIAL;
			Log.e("Build.serial", deviceid);
		}

		return deviceid;
	}

	/**
	 * The text shown is fixed, so the msg argument has no effect on what appears.
	 */
	public static void showInternetDialog(final Context context, String msg)
	{
		final Dialog alertDialog = new Dialog(context);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.activity_alert_dialog);
		alertDialog.show();
		Button btn_ok = (Button) alertDialog.findViewById(R.id.btn_ok);
		TextView txt_msg = (TextView) alertDialog.findViewById(R.id.txt_msg);
		txt_msg.setText("Please check your internet connection.");

		btn_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				alertDialog.dismiss();
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Shows msg in the custom alert layout; OK closes the dialog.
	 */
	public static void showFirstOneCapturdDialog(final Context context, String msg)
	{
		final Dialog alertDialog = new Dialog(context);
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		alertDialog.setContentView(R.layout.activity_alert_dialog);
		alertDialog.show();
		Button btn_ok = (Button) alertDialog.findViewById(R.id.btn_ok);
		TextView txt_msg = (TextView) alertDialog.findViewById(R.id.txt_msg);
		txt_msg.setText(msg);
		btn_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				alertDialog.dismiss();

			}
		});
	}

	public static String getCurrentUTCDateTime()
	{
		// Formats month first with a 24-hour clock. Setting the zone to UTC makes the text the
		// same whatever the device's own time zone.
		SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		final TimeZone utcTime = TimeZone.getTimeZone("UTC");

		// This is to get long value
		Date d = new Date();
		Log.e("date long", "date long:" + d.getTime());

		// This is to get utc time format
		df.setTimeZone(utcTime);
		final String utcTimeAsString = df.format(d);

		return utcTimeAsString;
	}

	/**
	 * Returns true if the package manager knows the given package name, and false on
	 * NameNotFoundException.
	 */
	public static boolean appInstalledOrNot(Activity contxt, String uri)
	{
		PackageManager packageManager = contxt.getPackageManager();
		boolean app_installed;
		try
		{
			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Checks the fixed package name held in packagename; it returns false when that package is
	 * missing or disabled.
	 */
	public static boolean appEnabledOrNot(Activity contxt, String uri)
	{
		boolean enabled = false;
		String packagename = "com.google.android.apps.plus";
		try
		{
			ApplicationInfo ai = contxt.getPackageManager().getApplicationInfo(packagename, 0);
			if (ai.enabled)
			{
				enabled = ai.enabled;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return enabled;
	}

	/**
	 * Only the GPS provider is checked. Any exception from the lookup leaves the result false.
	 */
	public static boolean IsLocationServiceOn(Context cnt)
	{
		LocationManager lm = (LocationManager) cnt.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = false;
		try
		{
			gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch (Exception ex)
		{
		}

		if (gps_enabled)
		{
			return true;
		}
		return gps_enabled;

    }

    /**
     * The dialog is kept in a static field, so the OK listener dismisses whichever dialog the
     * latest call created.
     */
    public static void AlertBox(String message, Context ctx)
    {

        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setContentView(R.layout.costum_dilog);
        // Applies the DialogAnimation style as the window's enter and exit animation.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        Button btnOk = (Button) dialog.getWindow().findViewById(R.id.btnOk);
        TextView txtMsg = (TextView) dialog.getWindow().findViewById(R.id.txtMsg);
        TextView txtTitle = (TextView) dialog.getWindow().findViewById(R.id.txtTitle);
        txtTitle.setText("Alert");
        txtMsg.setText(message);

        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();

            }
        });

        dialog.show();

    }


}
