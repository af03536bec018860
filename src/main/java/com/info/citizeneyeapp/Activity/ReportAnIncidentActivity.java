/*
 * Collects an incident report (GPS coordinates, a reverse-geocoded address, a city and category
 * picked from lists loaded from the server, a description, contact details and up to five
 * watermarked photos) and sends it to a SOAP service. onCreate starts GPS updates, wires the
 * clickable views to OnButtunClick and starts two background downloads that fill the lists the
 * picker dialogs show. Photos from the camera or gallery are saved under generated names in
 * tempStoreImageName, which drives both the thumbnail strip and the upload. On Send the form is
 * validated, each photo is posted over multipart HTTP, and the report, naming those photos, goes
 * out through SendReportDataAsync; a success dialog's OK clears the form.
 */
package com.info.citizeneyeapp.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.info.citizeneyeapp.Adapter.MyListAdapter;
import com.info.citizeneyeapp.Commanfunction.CommonFunctions;
import com.info.citizeneyeapp.Commanfunction.CustomMultiPartEntity;
import com.info.citizeneyeapp.Commanfunction.LoggerUtil;
import com.info.citizeneyeapp.Commanfunction.SharedPreferencesUtil;
import com.info.citizeneyeapp.Commanfunction.UrlUtil;
import com.info.citizeneyeapp.Dto.CategoryDto;
import com.info.citizeneyeapp.Dto.CityDto;
import com.info.citizeneyeapp.Dto.ImgDto;
import com.info.citizeneyeapp.R;
import com.info.citizeneyeapp.ui.HorizontalListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements LocationListener so the GPS updates requested in GetLocation arrive in
 * onLocationChanged, which keeps lat, lon and the two coordinate fields current.
 */
public class ReportAnIncidentActivity extends AppCompatActivity implements LocationListener {
    EditText edtLat, edtLong, edtZoneNo, edtWardNo, edtDescription, edtAddress, edtContactNo, edtFullName, edtPlaceName;

    Button btnCamera, btnGallery, btnSend;
    /**
     * Request codes that onActivityResult matches to tell which launched screen returned. The GPS
     * settings screen uses the literal code 12345 instead of a constant.
     */
    public static final int REQUEST_Camera_ACTIVITY_CODE = 147;
    public static final int REQUEST_Vedio_ACTIVITY_CODE = 148;
    public static final int REQUEST_Gallery_ACTIVITY_CODE = 149;
    public static final int REQUEST_AUDIO_RECORD = 150;

    /**
     * imageUri and bitmapFromG hold the latest gallery pick and its downscaled, watermarked bitmap
     * while it is being saved.
     */
    Uri imageUri;
    Bitmap bitmapFromG;

    LocationManager locationManager;

    /**
     * ImageName holds the generated name of the camera shot in progress, so onActivityResult can
     * record it once the camera returns. Only VedioName starts as ""; the other three start as
     * null.
     */
    String ImageName, AudioFileName, AudioString, VedioName = "";
    /**
     * date and time are formatted once in onCreate, so a report carries the moment this screen
     * opened, not the moment Send was pressed.
     */
    String city,time,date;
    File vedioFile;
    Uri vedioUri;
    ImageView info_report;
    Location location;
    /**
     * Coordinates as strings. After onCreate they are either a real fix or "0.0", and Validation
     * treats "0.0" in the latitude field as no location.
     */
    String lat = "", lon = "";
    HorizontalListView imageListView;
    MyListAdapter adapter;
    /**
     * Comma-joined photo names sent as the report's UMCImage value; rebuilt from "" on each Send.
     */
    String ImageNameStringNew = "";
    /**
     * Backs the thumbnail strip; RefreshImage rebuilds it from tempStoreImageName and adds a
     * placeholder entry when no photos are held.
     */
    ArrayList<ImgDto> listImg = new ArrayList<>();
    ArrayList<String> tempImagList = new ArrayList<>();
    /**
     * Names of the saved photo files, in the order they were attached. The thumbnails, the upload
     * loop and ImageNameStringNew are all built from this list, and the click handler stops adding
     * once it holds five.
     */
    ArrayList<String> tempStoreImageName = new ArrayList<>();
    /**
     * VedioPATH is sent as the report's video value and stays "" unless a recording returns
     * successfully.
     */
    String imagePATH, VedioPATH = "";
    public static int position;
    /**
     * pd is shared by DownloadCategoryAsync and SendReportDataAsync and is only created when null,
     * so it keeps the message of whichever task made it first; pd1 belongs to the city download
     * alone.
     */
    ProgressDialog pd,pd1;
    String responseMessage = "";

    String CateHead = "";
    String CateID = "";

    /**
     * s_id is set to "0" in onCreate and sent as the report ID.
     */
    String s_id = "";
    /**
     * Filled from TelephonyManager in onCreate; if that call throws, it keeps its earlier value.
     */
    String s_imeiNO = "";
    String s_login_id = "";
    String s_description="";
    String s_name="";
    String s_contact="";
    String s_lat="";
    String s_long="";
    String s_zone = "";
    String s_ward = "";
    String s_video="";
    /**
     * Name and number joined by one space, or "" when the name is empty.
     */
    String s_contactInfo="";
    String imagesgroup="";
    String message = "";
    String s_placename = "";
    /**
     * categoryDTOArrayList and categoryList are parallel: the same index holds the same category,
     * which the category dialog relies on to turn a tapped row into category_id.
     */
    ArrayList<CategoryDto> categoryDTOArrayList;
    CategoryDto categoryDto;
    ArrayList<String> categoryList;
    /**
     * Stays "" until a category row is tapped; Validation checks the label text, not this id.
     */
    private String category_id = "";
    /**
     * These two fields act as buttons that open the pickers. Validation reads "Select City" and
     * "Select Category" in them as no choice, and the success dialog's OK puts those texts back.
     */
    EditText edt_selectCategory,edt_selectCity;

    private Dialog spinnerCategoryDialog,spinnerCityDialog;

    ImageView map_icon;
    int cty_id;
    /**
     * cityDTOArrayList and cityList are parallel in the same way as the category lists.
     */
    ArrayList<CityDto> cityDTOArrayList;
    CityDto cityDto;
    ArrayList<String>cityList;
    /**
     * Has no initial value, so it is null until a city row is tapped.
     */
    String city_id;
    Dialog helpDialog;
    TextView txttitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_an_incident);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Toolbar tool = (Toolbar) findViewById(R.id.toolbar_reportIncedent);
        setSupportActionBar(tool);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tool.setTitleTextColor(Color.parseColor("#FFFFFF"));
        tool.setTitle("CitizenEye - We are watching you");

        // GetLocation runs before initialize. This holds because location callbacks are posted to
        // the main thread and run only after onCreate returns, by which time the edit fields
        // exist.
        GetLocation();
        initialize();
        // The lists must exist before the download tasks below finish, because their onPostExecute
        // appends to them.
        categoryList = new ArrayList<String>();
        categoryDTOArrayList = new ArrayList<CategoryDto>();
        cityList = new ArrayList<String>();
        cityDTOArrayList = new ArrayList<CityDto>();

		s_id = "0";
		s_login_id = SharedPreferencesUtil.getSharedPrefer(ReportAnIncidentActivity.this, SharedPreferencesUtil.LOGIN_ID);

        // location is the last known GPS fix read in GetLocation. Without one, the coordinates
        // start as "0.0" and the last network fix replaces them if one is available.
        if (location != null) {
            lat = "" + location.getLatitude();
            lon = "" + location.getLongitude();
        } else {
            lat = "0.0";
            lon = "0.0";

            Log.e("Lat Long Before>>>>>>", lat+" "+lon);
            getLocationByNetwork();
            Log.e("Lat Long After>>>>>>>", lat+" "+lon);
        }

        // getLocationByNetwork changes only the strings, so the fields are filled here after
        // either path.
        edtLat.setText(lat);
        edtLong.setText(lon);
        // This adapter is soon replaced: RefreshImage builds a new one, showing the placeholder
        // because no photos are held yet.
        adapter = new MyListAdapter(ReportAnIncidentActivity.this, listImg);
        imageListView.setAdapter(adapter);
        if (CommonFunctions.isSdPresent()) {
            // check if external storage is available
            RefreshImage();
        } else {
            Toast.makeText(ReportAnIncidentActivity.this, "SdCard Not Present", Toast.LENGTH_LONG).show();
        }

        Date dt = new Date();

        // HH is a 24-hour hour, and "a" still appends the AM/PM marker, so two past two in the
        // afternoon formats as "14:05:09 PM". Both formats use the default locale.
        SimpleDateFormat sdfDate = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat sdftime = new SimpleDateFormat("HH:mm:ss a");

        date = sdfDate.format(dt);
        time = sdftime.format(dt);

        // execute on the default serial executor runs the category download first and the city
        // download after it, each behind its own progress dialog. With no connection both lists
        // stay empty and the pickers open blank.
        if(CommonFunctions.haveInternet(this)){
            new DownloadCategoryAsync().execute();
            new DownloadCityAsync().execute();
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).show();
        }

        // getDeviceId needs the phone-state permission. Any exception here is only printed, so the
        // report is still sent.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            s_imeiNO = telephonyManager.getDeviceId();

            Log.e("imeino..........", s_imeiNO);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Called for its side effect of filling edtAddress; the returned string is not used.
            // Parsing cannot fail here because lat and lon are always numeric strings by now.
            getCompleteAddressString(Double.parseDouble(lat), Double.parseDouble(lon));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private String getCompleteAddressString(double LATITUDE, double LONGITUDE) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(LATITUDE, LONGITUDE, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append("\n");
                }
                strAdd = strReturnedAddress.toString();
                edtAddress.setText(strAdd);
                Log.e("My Current address", strReturnedAddress.toString());
            } else {
                Log.e("My Current address", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Curren address", "Canont get Address!");
        }
        return strAdd;
    }


    /**
     * Like getCompleteAddressString, but it asks for English results, separates lines with spaces
     * and returns a message string instead of "" when no list comes back or an IOException occurs.
     * Other exceptions are not caught here.
     */
    public String GetAddress(String lat, String lon) {
        String address = "";

        Geocoder geoCoder = new Geocoder(ReportAnIncidentActivity.this, Locale.ENGLISH);
        try {
            List<Address> addresses = geoCoder.getFromLocation(Double.parseDouble(lat), Double.parseDouble(lon), 1);

            if (addresses != null) {

                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder();

                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
                }
                address = strReturnedAddress.toString();
                Log.e("Address>>>>>>>>>>", "" + address);
                edtAddress.setText(address);
            } else {
                address = "No Address returned!";
            }
        } catch (IOException e) {
            e.printStackTrace();
            address = "Can't get Address!";
        }
        return address;
    }

    /**
     * Looks up every view and gives each clickable one its own OnButtunClick, which dispatches on
     * view id. It must run before anything touches the fields.
     */
    public void initialize() {
        info_report = (ImageView) findViewById(R.id.info_report);
        map_icon = (ImageView) findViewById(R.id.map_icon);

        // The map icon, the three buttons, the info icon and the two picker fields all share the
        // same click logic.
        map_icon.setOnClickListener(new OnButtunClick());

        imageListView = (HorizontalListView) findViewById(R.id.listImg);
        btnCamera = (Button) findViewById(R.id.btnCamera);
        btnGallery = (Button) findViewById(R.id.btnGallery);

        btnSend = (Button) findViewById(R.id.btnSend);
        btnCamera.setOnClickListener(new OnButtunClick());
        btnGallery.setOnClickListener(new OnButtunClick());
        btnSend.setOnClickListener(new OnButtunClick());
        info_report.setOnClickListener(new OnButtunClick());

        edtLat = (EditText) findViewById(R.id.edtLat);
        edtLong = (EditText) findViewById(R.id.edtLong);
        edtZoneNo = (EditText) findViewById(R.id.edtZoneNo);
        edtWardNo = (EditText) findViewById(R.id.edtWardNo);
        edtDescription = (EditText) findViewById(R.id.edtDescription);
        edtContactNo = (EditText) findViewById(R.id.edtContactNo);
        edtFullName = (EditText) findViewById(R.id.edtFullName);
        edt_selectCategory=(EditText)findViewById(R.id.edt_selectCategory);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        edt_selectCity=(EditText)findViewById(R.id.edt_selectCity);
        edt_selectCity.setOnClickListener(new OnButtunClick());
        edt_selectCategory.setOnClickListener(new OnButtunClick());
        edtPlaceName=(EditText)findViewById(R.id.edtPlaceName);

    }

    /**
     * Copies the typed text into the s_ fields just before a send. The category and city ids come
     * from the picker dialogs, and the address field is not copied.
     */
    public void getFromData() {

        s_description = edtDescription.getText().toString();
        s_name = edtFullName.getText().toString();
        s_contact = edtContactNo.getText().toString();
        s_lat = edtLat.getText().toString();
        s_long = edtLong.getText().toString();
        s_zone = edtZoneNo.getText().toString();
        s_ward = edtWardNo.getText().toString();

        s_placename = edtPlaceName.getText().toString();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is
        // present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    /**
     * Home closes this screen; logout also resets the keep-logged-in preference and starts
     * LoginActivity in a cleared task. Both cases then fall through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.menu_Logout:
                // Logging out clears the keep-me-logged-in preference and the task before
                // returning to the login screen.
                SharedPreferencesUtil.setSharedPrefer(this, SharedPreferencesUtil.KEEP_ME_LOGIN, "0");
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This method is used for the button click event of take a picture and call the default camera
     */
    public void TacPicture() {
        // ImageName is set before the camera opens because the camera app writes straight into the
        // file named here, and onActivityResult adds that name to the list.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ImageName = CommonFunctions.CreateImageName();
        int currentapiVersion = Build.VERSION.SDK_INT;
        Uri mImageCaptureUri = null;
        // From Lollipop on, the camera gets a content URI from the FileProvider with this
        // authority; older versions get a plain file URI for the same file.
        boolean isFileProvider = currentapiVersion >= Build.VERSION_CODES.LOLLIPOP;

        if (isFileProvider) {
            mImageCaptureUri = FileProvider.getUriForFile(ReportAnIncidentActivity.this, "com.info.citizeneyeapp.provider", CommonFunctions.getFileLocation(ReportAnIncidentActivity.this, ImageName));
        } else {
            mImageCaptureUri = Uri.fromFile(CommonFunctions.getFileLocation(ReportAnIncidentActivity.this, ImageName));
        }

        i.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
        i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The size limit is passed as the string form of 1048576 bytes, which is 1 MiB.
        i.putExtra(MediaStore.EXTRA_SIZE_LIMIT, Integer.toString(1048576));
        startActivityForResult(i, REQUEST_Camera_ACTIVITY_CODE);
        Log.e("Image Url", "" + mImageCaptureUri);

    }

    /**
     * This method is used for the button click event of take a vedio and call the default vedio camera
     */

    private void TackVedio() {
        // Always uses a plain file URI for the recording and caps its length at 60 seconds;
        // onActivityResult then takes VedioPATH from vedioUri.
        Intent intent = new Intent(
                MediaStore.ACTION_VIDEO_CAPTURE);
        VedioName = CommonFunctions.CreateVedioName();
        vedioUri = Uri.fromFile(CommonFunctions.getFileLocation(ReportAnIncidentActivity.this, VedioName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, vedioUri);
// Set maximum duration
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
// launches the camera app
        startActivityForResult(intent, REQUEST_Vedio_ACTIVITY_CODE);
        Log.e("Image Url", "" + vedioUri);
    }

    /**
     * This method is used for the button click event of pick image from the sd card
     */
    public void pickImage() {
        // CATEGORY_OPENABLE asks for content that can be opened as a stream, which decodeUri needs
        // to read the picked image twice.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_Gallery_ACTIVITY_CODE);
    }
    /**
     * Loads the saved camera shot, draws the watermark and saves it back under the same name,
     * replacing the original. A missing file is skipped and any exception is only printed.
     */
    public void getfile(String name){
        Log.e("Get File Called",name);
        try{
            File file1=  CommonFunctions.getFileLocation(getApplicationContext(),name);
            if(file1.exists()){
                Bitmap b=BitmapFactory.decodeFile(file1.getAbsolutePath());
                b=ReportAnIncidentActivity.Watermark(b,"Citizen Eye - We are watching you");

                CommonFunctions.saveBitmap( b, ReportAnIncidentActivity.this, name);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }
    // draws the given text in red at the bottom right corner of a copy of the image
    public static Bitmap Watermark(Bitmap src, String watermark) {

        int w = src.getWidth();
        int h = src.getHeight();
        // The copy has the source's size and pixel config; the source bitmap is drawn unchanged
        // and left as it was.
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(22);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.RIGHT);

        // Right-aligned text at x = w - 2 with its baseline at y = h - 30; on an 800x600 image the
        // text ends at x 798 on baseline 570.
        canvas.drawText(watermark, w - 2, h - 30, paint);

        return result;

    }
    /**
     * Stacks secondImage over firstImage and renders both into a fixed 800x800 bitmap. The insets
     * place the second layer in the box from x 640 to 790 and y 750 to 790, a 150x40 corner area.
     */
    public Drawable getWaterMarkImage(Drawable firstImage, Drawable secondImage) {
        Drawable[] layers = new Drawable[2];
        layers[0] = firstImage;
        layers[1] = secondImage;

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        layerDrawable.setLayerInset(1, 640, 750, 10, 10);

        Bitmap bitmap = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        layerDrawable.setBounds(0, 0, 800, 800);
        layerDrawable.draw(canvas);

        BitmapDrawable bitmapDrawable = new BitmapDrawable(getApplication().getResources(), bitmap);
        bitmapDrawable.setBounds(0, 0, 800, 800);

        return bitmapDrawable;
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes at a
     * power-of-two sample size. The stream is opened again for the second pass because the first
     * one has been consumed.
     */
    private Bitmap decodeUri(Uri selectedImage) throws IOException {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        InputStream boundsStream = getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(boundsStream, null, o);
        boundsStream.close();

        // The new size we want to scale to
        final int REQUIRED_SIZE = 800;

        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        // Halves while both halves stay at or above 800. For 4000x3000: 2000x1500 passes (scale
        // 2), then 750 is below 800, so the image decodes at 2000x1500. A 640x480 image stops at
        // once with scale 1.
        while (true) {
            if ((width_tmp / 2) < REQUIRED_SIZE || (height_tmp / 2) < REQUIRED_SIZE) {
                break;
            }
            width_tmp /= 2;
            height_tmp /= 2;
            scale *= 2;
        }

        // Decode with inSampleSize
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        o2.inSampleSize = scale;
        InputStream imageStream = getContentResolver().openInputStream(selectedImage);
        Bitmap bitmap = BitmapFactory.decodeStream(imageStream, null, o2);
        imageStream.close();
        return bitmap;
    }

    /**
     * This method is called when a sub activity is finished and fetch the result and work according to the result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Everything sits in one try, so an exception in any branch, such as a null data Intent,
        // is only logged and the screen carries on.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // A cancelled recording clears VedioName but leaves VedioPATH as it was.
            if (requestCode == REQUEST_Vedio_ACTIVITY_CODE) {
                if (resultCode == RESULT_OK) {
                    Log.e("vedio uri in result", "" + vedioUri);
                    Log.e(vedioUri.getLastPathSegment() + "", "  Last Path");

                    Toast.makeText(ReportAnIncidentActivity.this, "Video is taken", Toast.LENGTH_SHORT).show();

                    VedioPATH = vedioUri.getPath();
                    Log.e("File Name on done camera", vedioUri + "    " + VedioPATH);
                } else if (resultCode == RESULT_CANCELED) {
                    VedioName = "";
                }
            }

            // Reads the recording's text and file name from the returned extras; neither value is
            // sent in the report.
            if (requestCode == REQUEST_AUDIO_RECORD) {

                if (resultCode == RESULT_OK) {
                    Bundle extras = data.getExtras();
                    AudioString = extras.getString("AudioString");
                    AudioFileName = extras.getString("AudioFileName");
                    Log.e("audio file name from recorder is :", "" + AudioFileName);
                    Log.d("Return on Record Activity", AudioString);
                }
            }
            if (requestCode == REQUEST_Camera_ACTIVITY_CODE) {
                // Order matters here: the name is added and the strip refreshed before getfile
                // watermarks the file, so this thumbnail shows the shot without its watermark
                // until the next refresh.
                if (resultCode == RESULT_OK) {
                    Toast.makeText(ReportAnIncidentActivity.this, "Picture is  taken", Toast.LENGTH_SHORT).show();
                    tempStoreImageName.add(ImageName);
                    RefreshImage();
                    getfile(ImageName);

                } else if (resultCode == RESULT_CANCELED) {
                    RefreshImage();
                }
            } else {
                // Returning from the GPS settings opened by createGpsDisabledAlert starts the
                // location request again and reads a fresh last-known fix.
                if (requestCode == 12345) {
                    GetLocation();
                }
                if (requestCode == REQUEST_Gallery_ACTIVITY_CODE) {
                    if (resultCode == RESULT_OK) {
                        Toast.makeText(ReportAnIncidentActivity.this, "Picture is  taken from gallery", Toast.LENGTH_SHORT).show();
                        // The picked image is downscaled, watermarked and saved as a new file
                        // under a generated name, so the upload works from local files only. If
                        // decoding throws an IOException, no name is added, but the strip is still
                        // refreshed.
                        imageUri = data.getData();

                        try {
                            bitmapFromG = decodeUri(imageUri);
                            String Name = CommonFunctions.CreateImageName();
                            bitmapFromG=Watermark(bitmapFromG,"Citizen Eye - We are watching you");
                            CommonFunctions.saveBitmap(bitmapFromG, ReportAnIncidentActivity.this, Name);
                            tempStoreImageName.add(Name);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        RefreshImage();

                    } else if (resultCode == RESULT_CANCELED) {

                        RefreshImage();
                    }
                }
            }

        } catch (Exception e) {
            Log.e("Exception in on activity result", "" + e);
        }
    }

    /**
     * This method is used to freesh the image listview
     */
    private void RefreshImage() {
        try{
            listImg.clear();

            for (int i = 0; i < tempStoreImageName.size(); i++) {
                Bitmap b = null;
                Uri mImageCaptureUri1;

                ImgDto img = new ImgDto();

                try {
                    Log.e("Image Name in refresh", tempStoreImageName.get(i));
                    mImageCaptureUri1 = Uri.fromFile(CommonFunctions.getFileLocation(ReportAnIncidentActivity.this, tempStoreImageName.get(i)));
                    b = decodeUri(mImageCaptureUri1);

                } catch (IOException e) {
                    e.printStackTrace();
                }

                img.setImageBitMap(scaleBitmap(b, 100, 100));

                tempImagList.contains(tempStoreImageName.get(i));
                tempImagList.add(tempStoreImageName.get(i));
                listImg.add(img);

            }
            // With no photos, a single placeholder entry keeps the strip from showing empty.
            if (listImg.size() == 0) {
                ImgDto img = new ImgDto();
                img.setImagedrawable(R.drawable.noimage);
                listImg.add(img);
            }
            // A new adapter is built each time instead of notifying the old one.
            adapter = new MyListAdapter(getApplicationContext(), listImg);
            imageListView.setAdapter(adapter);
        }catch(Exception e){
            Log.e("Exception in Refresh Image" , ""+e);
        }

    }

    /**
     * Scales width and height independently, so the aspect ratio is not kept: 2000x1500 gets
     * factors 0.05 and about 0.067, and both end up 100 pixels. Null input gives null.
     */
    public static Bitmap scaleBitmap(Bitmap yourBitmap, float newWidth, float newHeight) {
        if (yourBitmap == null) {
            return null;
        }
// Get current dimensions AND the desired bounding box
        int width = yourBitmap.getWidth();
        int height = yourBitmap.getHeight();
        float hScale = 0f;
        float wScale = 0f;
        wScale = (newWidth / width);
        hScale = (newHeight / height);
// Create a matrix for the scaling and add the scaling data
        Matrix matrix = new Matrix();
        matrix.postScale(wScale, hScale);
// Create a new bitmap and convert it to a format understood by the ImageView
        Bitmap scaledBitmap = Bitmap.createBitmap(yourBitmap, 0, 0, yourBitmap.getWidth(), yourBitmap.getHeight(), matrix, true);

        return scaledBitmap;
    }

    /**
     * Overwrites lat and lon only when the network provider has a last-known fix; it does not
     * touch the edit fields, so the caller must copy the values in.
     */
    public void getLocationByNetwork() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location1 = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        if (location1 != null) {
            lat = "" + location1.getLatitude();
            lon = "" + location1.getLongitude();
        }
    }

    private void GetLocation() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Requests GPS fixes every 2000 ms with no minimum distance. onLocationChanged puts each fix
        // in the latitude and longitude fields.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, this);
        // When GPS is off, the alert offers the settings screen; the update request above stays
        // registered either way.
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!isGPSEnabled) {
            createGpsDisabledAlert();
        }
        // May be null when GPS has never produced a fix, which sends onCreate to the network
        // fallback.
        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Enable opens the location settings
     * with code 12345 so onActivityResult runs GetLocation again; No thanks only closes it.
     */
    private void createGpsDisabledAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.gps_message))
                .setCancelable(false).setPositiveButton(getResources().getString(R.string.enable_gps), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        showGpsOptions();
                    }
                }
        );

        builder.setNegativeButton(getResources().getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void showGpsOptions() {
        Intent gpsOptionsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(gpsOptionsIntent, 12345);
    }

    @Override
    public void onLocationChanged(Location loc) {
        // Each fix overwrites both the strings and the two fields, so anything typed into the
        // coordinate fields is replaced by the next update. The send uses the lat and lon strings,
        // while Validation reads the latitude field.
        location = loc;
        lat = "" + loc.getLatitude();
        lon = "" + loc.getLongitude();
        edtLat.setText(lat);
        edtLong.setText(lon);
    }

    @Override
    protected void onDestroy() {
        // locationManager is always set by the time this runs, because onCreate calls GetLocation.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Checks run in this order and stop at the first failure, so only one alert shows at a time.
     * The location test is an exact match on "0.0"; zone, ward and address are not required.
     */
    public boolean Validation() {
        if (edtLat.getText().toString().equalsIgnoreCase("0.0")) {
            CommonFunctions.AlertBox("Please Enable Your GPS to get Location.", ReportAnIncidentActivity.this);
            edtDescription.requestFocus();
            return false;
        }
        // The picker fields count as unset while they hold their prompt text; the comparison
        // ignores case.
        if (edt_selectCity.getText().toString().equalsIgnoreCase("Select City")) {
            CommonFunctions.AlertBox("Please Select City.", ReportAnIncidentActivity.this);
            return false;
        }
        if (edt_selectCategory.getText().toString().equalsIgnoreCase("Select Category")) {
            CommonFunctions.AlertBox("Please Select Category.", ReportAnIncidentActivity.this);
            return false;
        }
        if (edtDescription.getText().toString().equalsIgnoreCase("")) {
            CommonFunctions.AlertBox("Please Enter Description.", ReportAnIncidentActivity.this);
            edtDescription.requestFocus();
            return false;
        }
        if (edtFullName.getText().toString().equalsIgnoreCase("")) {
            CommonFunctions.AlertBox("Please Enter Person of Contact.", ReportAnIncidentActivity.this);
            edtFullName.requestFocus();
            return false;
        }
        if (edtContactNo.getText().toString().equalsIgnoreCase("")) {
            CommonFunctions.AlertBox("Please Enter Mobile No.", ReportAnIncidentActivity.this);
            edtContactNo.requestFocus();
            return false;
        }
        if (edtPlaceName.getText().toString().equalsIgnoreCase("")) {
            CommonFunctions.AlertBox("Please Enter Place Name.", ReportAnIncidentActivity.this);
            edtPlaceName.requestFocus();
            return false;
        }

        return true;
    }

    class OnButtunClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btnCamera:
                    // The check is made before a photo is taken and each successful return adds
                    // one name, so the list never grows past five.
                    if (tempStoreImageName.size() != 5) {
                        if (CommonFunctions.isSdPresent()) {
                            TacPicture();
                        } else {
                            Toast.makeText(ReportAnIncidentActivity.this, "SdCard Not Present", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(ReportAnIncidentActivity.this, "Max number of upload image exceeded.", Toast.LENGTH_LONG).show();

                    }
                    break;

                case R.id.btnGallery:

                    if (tempStoreImageName.size() != 5) {
                        if (CommonFunctions.isSdPresent()) {
                            pickImage();
                        } else {
                            Toast.makeText(ReportAnIncidentActivity.this, "SdCard Not Present", Toast.LENGTH_LONG).show();
                        }
                    } else {

                        Toast.makeText(ReportAnIncidentActivity.this, "You have already attached max limit of Photo", Toast.LENGTH_LONG).show();
                    }

                    break;

                case R.id.btnSend:
                    getFromData();

                    // contactInfo pairs the name with the number; Validation later requires both,
                    // so the empty branch never reaches the server.
                    if(!s_name.equalsIgnoreCase(""))
					{
						s_contactInfo=  ""+s_name+" "+s_contact;
					}
					else
					{
						s_contactInfo = "";
					}
                                // When offline, the click ends here without a message.
                                if (CommonFunctions.haveInternet(ReportAnIncidentActivity.this)) {
                                    boolean isValidate = Validation();
                                    if (isValidate) {
                                        ImageNameStringNew = "";
                                        if (tempStoreImageName.size() > 0) {
                                            // Both tasks go on the default serial executor, so the
                                            // photo uploads run before the report is sent. The
                                            // upload result does not decide whether the report is
                                            // sent.
                                            new ImageUploadTask().execute();
                                        }
                                        if (tempStoreImageName.size() > 0) {
                                            for (int r = 0; r < tempStoreImageName.size(); r++) {
                                                // Names are trimmed and joined, then the trailing
                                                // comma is removed: "a.jpg" and "b.jpg" become
                                                // "a.jpg,b.jpg".
                                                ImageNameStringNew += tempStoreImageName.get(r).trim() + ",";
                                                Log.e("ImageNameStringNew", ImageNameStringNew + "");

                                            }
                                            if (ImageNameStringNew.endsWith(",")) {
                                                ImageNameStringNew = ImageNameStringNew.substring(0, ImageNameStringNew.length() - 1);
                                            }
                                        }
                                        Log.e("ImageNameStringNew...", ImageNameStringNew);
                                        // The argument order must match the params indexes 0 to 15
                                        // read in SendReportDataAsync.doInBackground. Coordinates
                                        // come from the lat and lon strings, not from the edit
                                        // fields.
                                        new SendReportDataAsync().execute(s_id,ImageNameStringNew,s_description,date,time,lat,lon,s_imeiNO,VedioPATH,s_contactInfo,category_id,s_zone,s_ward,city_id,s_placename,s_login_id);
                                    }

                                }
                            break;

                case R.id.map_icon:
                    Log.e("locations.........", lat + "  " + lon);
                    // After onCreate neither string is empty, so the map opens, even with "0.0"
                    // when there is no fix.
                    if (lat.equalsIgnoreCase("") && lon.equalsIgnoreCase("")) {
                        Toast.makeText(getApplicationContext(), "Sorry Unable to Find Your Location. " + "Please Check GPS Connection.", Toast.LENGTH_LONG).show();

                    } else if (!lat.equalsIgnoreCase("") && !lon.equalsIgnoreCase("")) {
                        Intent intentLocationOnMap = new Intent(ReportAnIncidentActivity.this, LocationOnMapActivity.class);

                        intentLocationOnMap.putExtra("lat", lat);
                        intentLocationOnMap.putExtra("long", lon);
                        startActivity(intentLocationOnMap);
                    }

                    break;

				case R.id.edt_selectCategory:

                    showcategoryDialog("Select Category");
				break;

                case R.id.edt_selectCity:
                    showcityDialog("Select City");
                    break;
            }
        }
    }

	/**
	 * Builds the SOAP request by adding each value as a named property in a fixed order, with an
	 * empty "audio" value, and sends it through a .NET-style SOAP 1.1 envelope. The response
	 * primitive's text is returned unchanged. No timeout is passed to the transport here, unlike
	 * the two list calls.
	 */
	public String CallApiForSendData(String ID,String UMCImage,String Description,String SendDate,String SendTime,String Latitude,String Longtitude,String iimeiNo,String video,String contactinfo, String categoryid,String Zone,String Ward,String city_id,String PlaceName,String loginId) {
		SoapObject request = new SoapObject(UrlUtil.NAMESPACE, UrlUtil.METHOD_NAME_SEND_REPORT_WITH_LOGIN_ID);

		PropertyInfo pID =new PropertyInfo();
		pID.setName("ID");
		pID.setValue(ID);
		request.addProperty(pID);

		PropertyInfo pUMCImage =new PropertyInfo();
		pUMCImage.setName("UMCImage");
		pUMCImage.setValue(UMCImage);
		request.addProperty(pUMCImage);

		PropertyInfo pDescription =new PropertyInfo();
		pDescription.setName("Description");
		pDescription.setValue(Description);
		request.addProperty(pDescription);

		PropertyInfo pSendDate =new PropertyInfo();
		pSendDate.setName("SendDate");
		pSendDate.setValue(SendDate);
		request.addProperty(pSendDate);

		PropertyInfo pSendTime =new PropertyInfo();
		pSendTime.setName("SendTime");
		pSendTime.setValue(SendTime);
		request.addProperty(pSendTime);

		PropertyInfo pLatitude =new PropertyInfo();
		pLatitude.setName("Latitude");
		pLatitude.setValue(Latitude);
		request.addProperty(pLatitude);

		PropertyInfo pLongtitude =new PropertyInfo();
		pLongtitude.setName("Longtitude");
		pLongtitude.setValue(Longtitude);
		request.addProperty(pLongtitude);

		PropertyInfo piimeiNo =new PropertyInfo();
		piimeiNo.setName("iimeiNo");
		piimeiNo.setValue(iimeiNo);
		request.addProperty(piimeiNo);

		PropertyInfo pvideo =new PropertyInfo();
		pvideo.setName("video");
		pvideo.setValue(video);
		request.addProperty(pvideo);

		PropertyInfo pcontactinfo =new PropertyInfo();
		pcontactinfo.setName("contactinfo");
		pcontactinfo.setValue(contactinfo);
		request.addProperty(pcontactinfo);

		PropertyInfo pcategoryid =new PropertyInfo();
		pcategoryid.setName("categoryid");
		pcategoryid.setValue(categoryid);
		request.addProperty(pcategoryid);

		PropertyInfo paudio =new PropertyInfo();
		paudio.setName("audio");
		paudio.setValue("");
		request.addProperty(paudio);

		PropertyInfo pZone =new PropertyInfo();
		pZone.setName("Zone");
		pZone.setValue(Zone);
		request.addProperty(pZone);

		PropertyInfo pWard =new PropertyInfo();
		pWard.setName("Ward");
		pWard.setValue(Ward);
		request.addProperty(pWard);

        PropertyInfo cityid =new PropertyInfo();
        cityid.setName("city_id");
        cityid.setValue(city_id);
        request.addProperty(cityid);

        PropertyInfo placename=new PropertyInfo();
        placename.setName("PlaceName");
        placename.setValue(PlaceName);
        request.addProperty(placename);

        PropertyInfo logid=new PropertyInfo();
        logid.setName("LoginId");
        logid.setValue(loginId);
        request.addProperty(logid);


		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransport = new HttpTransportSE(UrlUtil.URL);
		String responseStr;
		try {
			httpTransport.call(UrlUtil.SOAP_ACTION_SEND_REPORT_WITH_LOGIN_ID, envelope);
			Log.e("Response","IN TRY");
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			responseStr = response.toString();
			Log.e("Response",""+responseStr);
			LoggerUtil.e("Response", "" + responseStr);
			return responseStr;
		} catch (IOException exc) {
			LoggerUtil.e("IOException", exc.toString());
		} catch (XmlPullParserException exc) {
			LoggerUtil.e("Exception", exc.toString());
		} catch (Exception e) {
			LoggerUtil.e("Exception", e.toString());
		}
		// On any failure this JSON array is returned. The caller parses its result as a JSON
		// object with a "Result" key, so this value ends in its JSONException branch, which tells
		// the user that the report was not delivered.
		return "[{\"result\":\"No Record Found\"}]";
	}

	/**
	 * Asks for the category list with a 60000 ms timeout. On IOException or a parse failure it
	 * returns a JSON array, which ParsingCategory cannot read as an object, so the lists stay
	 * empty.
	 */
	public String CallApiForGetCategory() {
		SoapObject request = new SoapObject(UrlUtil.NAMESPACE, UrlUtil.METHOD_NAME_CATEGORY);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransport = new HttpTransportSE(UrlUtil.URL,60000);
		String responseStr;
		try {
			httpTransport.call(UrlUtil.SOAP_ACTION_CATEGORY, envelope);
			SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
			responseStr = response.toString();
			LoggerUtil.e("Response", "" + responseStr);
			return responseStr;
		} catch (IOException exc) {
			LoggerUtil.e("IOException", exc.toString());
		} catch (XmlPullParserException exc) {
			LoggerUtil.e("Exception", exc.toString());
		}
		return "[{\"result\":\"No Record Found\"}]";

	}
	/**
	 * Expects an object with "Result" and a "Category" array, and appends entries only when Result
	 * equals "True" in any case. Within an entry both getString calls come before either add, so a
	 * missing key throws before the two lists can get out of step. Earlier entries are kept.
	 * Nothing is cleared first, so each call adds to what is already there.
	 */
	public void ParsingCategory(String strResult) {
		try {
			JSONObject jObjMain = new JSONObject(strResult);
			String resultMsg = jObjMain.getString("Result");

			JSONArray jArr0 = jObjMain.getJSONArray("Category");

			for (int i = 0; i < jArr0.length(); i++) {
				if (resultMsg.equalsIgnoreCase("True")) {

					JSONObject json = jArr0.getJSONObject(i);

					categoryDto = new CategoryDto();
					categoryDto.setCategoryId(json.getString("CategoryId"));
					categoryDto.setCategoryName(json.getString("CategoryName"));
					categoryList.add(json.getString("CategoryName"));
					categoryDTOArrayList.add(categoryDto);
				}
			}
		} catch (JSONException e) {
			Log.e("Parser Exception:", e + "");
		}

	}
	/**
	 * Builds a new dialog on each tap over the live categoryList. The tapped position indexes
	 * categoryDTOArrayList, which is why the two lists must stay parallel.
	 */
	public void showcategoryDialog(String title) {
		spinnerCategoryDialog = new Dialog(ReportAnIncidentActivity.this);
		spinnerCategoryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		spinnerCategoryDialog.setContentView(R.layout.spinercustom);
		ListView list = (ListView) spinnerCategoryDialog.findViewById(R.id.spinneritemlist);
		TextView txtTitle = (TextView) spinnerCategoryDialog.findViewById(R.id.txtdialogtitleAskgurudev);
		txtTitle.setText(title);

		Log.e("div  showCategoryDialog", "" + categoryList.size());
		ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.spinner_style, categoryList);
		list.setAdapter(adp);
		spinnerCategoryDialog.show();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				edt_selectCategory.setText(categoryList.get(position));
				category_id = categoryDTOArrayList.get(position).getCategoryId();
				spinnerCategoryDialog.dismiss();
				Log.e("category_id", "" + category_id);
			}
		});
	}
	/**
	 * Runs CallApiForGetCategory off the main thread and parses the result back on it.
	 */
	private class DownloadCategoryAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = new ProgressDialog(ReportAnIncidentActivity.this);
				pd.setMessage("Loading. Please wait...");
				pd.setIndeterminate(false);
				pd.setCancelable(false);
			}
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			response = CallApiForGetCategory();
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Results are parsed only while pd is still showing; since the dialog cannot be
			// cancelled, it normally is.
			if (pd != null && pd.isShowing()) {
				Log.e("Stream Data:......", result);
				ParsingCategory(result);
				pd.dismiss();
			}
		}

	}
	/**
	 * Sends the report off the main thread and turns the JSON answer into a dialog, plus a
	 * notification on success.
	 */
	private class SendReportDataAsync extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (pd == null) {
				pd = new ProgressDialog(ReportAnIncidentActivity.this);
				pd.setMessage("Please wait...");
				pd.setIndeterminate(false);
				pd.setCancelable(false);
			}
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String response = "";
			String ID=params[0];
			String UMCImage=params[1];
			String Description=params[2];
			String SendDate=params[3];
			String SendTime=params[4];
			String Latitude=params[5];
			String Longtitude=params[6];
			String iimeiNo = params[7];
			String video = params[8];
			String contactinfo=params[9];
			String categoryid=params[10];
			String Zone=params[11];
			String Ward=params[12];
			String city_id=params[13];
			String PlaceName=params[14];
			String loginId=params[15];


			LoggerUtil.e("ID", ID);
			LoggerUtil.e("UMCImage", UMCImage);
			LoggerUtil.e("Description", Description);
			LoggerUtil.e("SendDate", SendDate);
			LoggerUtil.e("SendTime", SendTime);
			LoggerUtil.e("Latitude", Latitude);
			LoggerUtil.e("Longtitude", Longtitude);
			LoggerUtil.e("iimeiNo", iimeiNo);
			LoggerUtil.e("video", video);
			LoggerUtil.e("contactinfo", contactinfo);
			LoggerUtil.e("categoryid", categoryid);
			LoggerUtil.e("Zone", Zone);
			LoggerUtil.e("Ward", Ward);
			LoggerUtil.e("city_id", city_id);
			LoggerUtil.e("PlaceName", PlaceName);
			LoggerUtil.e("LoginId", loginId);

			response = CallApiForSendData(ID,UMCImage,Description,SendDate,SendTime,Latitude,Longtitude,iimeiNo,video,contactinfo,categoryid,Zone,Ward,city_id,PlaceName,loginId);
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The answer is handled only while pd is showing; the JSON is read after the dialog is
			// dismissed.
			if (pd != null && pd.isShowing()) {
				Log.e("Stream Data:......", result);
				pd.dismiss();
				try {
					JSONObject jObjMain = new JSONObject(result);
					String resultS = jObjMain.getString("Result");
					String msgS = jObjMain.getString("Msg");
					// Every result shows this answer's Msg; only "True" posts a notification and
					// clears the form on OK. A refused report keeps the form for another try.
					message = msgS;
					if (resultS.equalsIgnoreCase("True")) {
						AlertBox(message, ReportAnIncidentActivity.this);
						// A value from 0 to 99, used both as the notification id and as the
						// PendingIntent request code, so two successes that draw the same value
						// share one notification slot.
						int id = (int) (Math.random() * 100);
						displayRevertNotification(getApplicationContext(), "Your information is delivered.", id);
					} else if (resultS.equalsIgnoreCase("False")) {
                        CommonFunctions.AlertBox(message, ReportAnIncidentActivity.this);
					} else if (resultS.equalsIgnoreCase("Fail")) {
						CommonFunctions.AlertBox(message, ReportAnIncidentActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CommonFunctions.AlertBox("Your information is not delivered.", ReportAnIncidentActivity.this);
				}
			}

		}

	}

	/**
	 * Uploads every photo in tempStoreImageName, one HTTP POST each. It declares its own pd,
	 * separate from the activity's, and totalSize is reset for each file before that file's
	 * progress is reported.
	 */
	class ImageUploadTask extends AsyncTask<String, Integer, String> {
		long totalSize;
		ProgressDialog pd;
		String temp_Distribution_Proof1 = "";
		String temp_Distribution_Proof2 = "";
		String temp_Distribution_Proof3 = "";

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			Log.e("inside updateDistribution  image pre", "inside updateDistribution pre");
			if (pd == null) {
				pd = new ProgressDialog(ReportAnIncidentActivity.this);
				pd.setMessage("Please wait...");
				pd.setIndeterminate(false);
				pd.setCancelable(false);
			}
			pd.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// Each upload overwrites response, so only the last file's answer is kept; "fail"
			// remains only if the loop does not run.
			String response = "fail";
			Log.e("inside updateDistribution image main do in back", "inside updateDistribution image main do in back");
			Log.e("tempStoreImageName>>>>>>>>",""+tempStoreImageName.size());
			// get(0) needs at least one name; the send handler starts this task only in that case.
			Log.e("tempStoreImageName______________",""+tempStoreImageName.get(0));
			if (tempStoreImageName.size() > 0) {
				for (int r = 0; r < tempStoreImageName.size(); r++) {
					response = uploadImages(tempStoreImageName.get(r).toString());
				}
			}
			return response;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				pd.dismiss();

				Log.e("image upload resp ..", result);
				// The answer is only logged; nothing on screen depends on it.
				if (result != null && result.equalsIgnoreCase("OK")) {

				} else {
					Log.e("image upload resp ..", "not okkkkkkkkkkkkk");
				}

			} catch (Exception e) {
				Log.e("exc..", e.toString());
			}
		}

		/**
		 * Posts the file at the folder from getFileLocation(getApplicationContext(), "") plus "/"
		 * plus imgN as a multipart part named "uploaded_file", with imgN as its file name, the
		 * same name the report lists. Returns the response body, or null if anything throws.
		 */
		public String uploadImages(String imgN) {
			String responseString = null;
			File folder1 = CommonFunctions.getFileLocation(getApplicationContext(), "");
			imagePATH = folder1.toString() + "/" + imgN;
			File sourceFile = null;
			String path = imagePATH;
			try {
				sourceFile = new File(path);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			HttpClient httpClient = new DefaultHttpClient();
			HttpContext httpContext = new BasicHttpContext();
			HttpPost httpPost = new HttpPost(UrlUtil.IMAGE_UPLOAD_URL);
			Log.e("image...", "upload image url.." + UrlUtil.IMAGE_UPLOAD_URL);
			try {
				CustomMultiPartEntity multipartContent = new CustomMultiPartEntity(new CustomMultiPartEntity.ProgressListener() {
					@Override
					public void transferred(long num) {
						// Percentage of bytes sent: 50000 of 200000 gives 25. onProgressUpdate
						// ignores these values.
						publishProgress((int) ((num / (float) totalSize) * 100));
					}
				});
				multipartContent.addPart("uploaded_file", new FileBody(sourceFile, imgN));
				totalSize = multipartContent.getContentLength();
				httpPost.setEntity(multipartContent);

				@SuppressWarnings("deprecation")
				HttpResponse response = httpClient.execute(httpPost, httpContext);
				responseString = EntityUtils.toString(response.getEntity());
				Log.e("image resp from server..", responseString);
			} catch (Exception e) {
				Log.e("Exception", e.toString());
			}
			return responseString;
		}
	}

	/**
	 * Shows a notification that opens Gcm_demo_clientActivity with the message as "revertMsg";
	 * FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent that has the same
	 * request code.
	 */
	private void displayRevertNotification(Context context, String message, int id) {
		Log.e("", "in display revertNotification");
		String title = context.getString(R.string.app_name);
		Intent notificationIntent = null;

		notificationIntent = new Intent(ReportAnIncidentActivity.this, Gcm_demo_clientActivity.class);

		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		notificationIntent.putExtra("revertMsg", message);
		int l = message.length();
		String text = message;
		// Messages over 30 characters become their first 29 plus "...". "Your information is
		// delivered." is exactly 30 characters, so it is shown whole.
		if (l > 30) {
			text = message.substring(0, 29) + "...";
		}
		PendingIntent intent = PendingIntent.getActivity(getApplicationContext(), id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

		NotificationCompat.Builder notification = new NotificationCompat.Builder(ReportAnIncidentActivity.this)
				.setSmallIcon(getNotificationIcon()).setContentTitle(title).setContentText(text).setTicker("Personal Alert!").setWhen(System.currentTimeMillis())
				.setLargeIcon(icon)
				.setContentIntent(intent)
				.setAutoCancel(true);
		NotificationManager mNotificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// builds the notification and issues it
		mNotificationManager.notify(id, notification.build());
	}

	/**
	 * From Lollipop on, the separate notification drawable is used as the small icon; earlier
	 * versions use the launcher icon.
	 */
	private int getNotificationIcon() {
		boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.notification : R.mipmap.ic_launcher;
	}


	/**
	 * Kept as a field so the OK listener inside AlertBox can dismiss the dialog it belongs to.
	 */
	Dialog dialog;

	/**
	 * Unlike CommonFunctions.AlertBox, this dialog resets the form on OK. The prompts return to
	 * the picker fields, the text fields are emptied and all attached photo names are dropped.
	 * Coordinates, address, zone, ward and the picked ids are kept, but Validation still requires
	 * a new pick because the labels were reset.
	 */
	public void AlertBox(String Message, Context mCon) {
		dialog = new Dialog(mCon, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.getWindow().setContentView(R.layout.custom_layout_big);
		Button btnOk = (Button) dialog.getWindow().findViewById(R.id.btnOk);
		TextView txtMsg = (TextView) dialog.getWindow().findViewById(R.id.txtMsg);
		TextView txtTitle = (TextView) dialog.getWindow().findViewById(R.id.txtTitle);
		txtTitle.setText("Acknowledgment");

		txtMsg.setText(Message);
		dialog.setCancelable(false);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				edt_selectCity.setText("Select City");
				edt_selectCategory.setText("Select Category");
				edtDescription.setText("");
				edtFullName.setText("");
				edtContactNo.setText("");
				edtPlaceName.setText("");

                tempImagList.clear();
                tempStoreImageName.clear();
                RefreshImage();
			}
		});
		dialog.show();
	}

    /**
     * Same pattern as CallApiForGetCategory, with a 60000 ms timeout, and the same fallback array
     * that ParsingCity cannot read as an object.
     */
    public String CallApiForGetCity() {
        SoapObject request = new SoapObject(UrlUtil.NAMESPACE, UrlUtil.METHOD_NAME_CITY);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(UrlUtil.URL, 60000);
        String responseStr;
        try {
            httpTransport.call(UrlUtil.SOAP_ACTION_CITY, envelope);
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            responseStr = response.toString();
            LoggerUtil.e("Response", "" + responseStr);
            return responseStr;
        } catch (IOException exc) {
            LoggerUtil.e("IOException", exc.toString());
        } catch (XmlPullParserException exc) {
            LoggerUtil.e("Exception", exc.toString());
        }
        return "[{\"result\":\"No Record Found\"}]";

    }


    /**
     * Expects "Result" and a "City" array and appends only when Result is "True". optString turns
     * a missing key into "" rather than throwing, so each entry adds to both lists together and
     * keeps them parallel.
     */
    public void ParsingCity(String strResult) {
        try {
            JSONObject jObjMain = new JSONObject(strResult);

            String resultS = jObjMain.getString("Result");
            JSONArray jArr0 = jObjMain.getJSONArray("City");

            for (int i = 0; i < jArr0.length(); i++) {
                if (resultS.equalsIgnoreCase("True")) {

                    JSONObject json = jArr0.getJSONObject(i);

                    cityDto = new CityDto();

                    cityDto.setCity_id(json.optString("city_id"));
                    cityDto.setCity_name(json.optString("city_name"));
                    cityDTOArrayList.add(cityDto);

                    cityList.add(json.optString("city_name"));
                }
            }

        } catch (JSONException e) {
            Log.e("Parser Exception:", e + "");
        }

    }
    /**
     * Builds a new dialog over the live cityList each time; with no download results it opens
     * empty.
     */
    public void showcityDialog(String Title_name) {
        spinnerCityDialog = new Dialog(ReportAnIncidentActivity.this);
        spinnerCityDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinnerCityDialog.setContentView(R.layout.spinercustom);
        ListView list = (ListView) spinnerCityDialog.findViewById(R.id.spinneritemlist);
        TextView txtTitle = (TextView) spinnerCityDialog.findViewById(R.id.txtdialogtitleAskgurudev);
        txtTitle.setText(Title_name);

        Log.e("div  showCityDialog", "" + cityList.size());
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.spinner_style, cityList);
        list.setAdapter(adp);
        spinnerCityDialog.show();

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                edt_selectCity.setText(cityList.get(position));
                // The same position rule as for categories applies: cityList and cityDTOArrayList
                // grow together in ParsingCity.
                city_id = cityDTOArrayList.get(position).getCity_id();
                spinnerCityDialog.dismiss();
                Log.e("city_id", "" + city_id);
            }
        });
    }
    /**
     * Uses pd1 rather than pd, so the city and category loading dialogs never dismiss each other;
     * the parsing is gated on pd1 showing in the same way.
     */
    private class DownloadCityAsync extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pd1 == null) {
                pd1 = new ProgressDialog(ReportAnIncidentActivity.this);
                pd1.setMessage("Loading. Please wait...");
                pd1.setIndeterminate(false);
                pd1.setCancelable(false);
            }
            pd1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            response = CallApiForGetCity();
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd1 != null && pd1.isShowing()) {
                Log.e("Stream Data:......", result);
                ParsingCity(result);
                pd1.dismiss();
            }
        }

    }
}
