/*
 * Signs a user in through a SOAP web service. The submit button checks that both fields are filled
 * in, stores the "keep me logged in" choice, checks connectivity, and then starts LoginAsynTask.
 * That task calls CallApiForLogin off the main thread and passes the JSON reply to
 * parseLoginResponse on the main thread. A successful reply stores the returned id under LOGIN_ID
 * and opens ReportAnIncidentActivity. CallApiForLogin never returns null: on a network or parse
 * error it returns a fixed "No Record Found" JSON. The progress dialog pd is shared between
 * onPreExecute and onPostExecute.
 */
package com.info.citizeneyeapp.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.info.citizeneyeapp.Commanfunction.CommonFunctions;
import com.info.citizeneyeapp.Commanfunction.ParameterUtill;
import com.info.citizeneyeapp.Commanfunction.SharedPreferencesUtil;
import com.info.citizeneyeapp.Commanfunction.UrlUtil;
import com.info.citizeneyeapp.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class LoginActivity extends AppCompatActivity
{

    Button btnSubmit;
    EditText etUserName;
    EditText etPassword;
    /**
     * Created on the first submit and reused on later ones, so repeated logins show the same
     * dialog instance.
     */
    private ProgressDialog pd;
    CheckBox check_Save;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        etUserName = (EditText) findViewById(R.id.etUserName);
        etPassword = (EditText) findViewById(R.id.etPassword);
        check_Save = (CheckBox) findViewById(R.id.check_Save);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both fields are trimmed before the empty check, so input made only of spaces
                // counts as missing.
                if (!etUserName.getText().toString().trim().equalsIgnoreCase(""))
                {
                    if (!etPassword.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        // The choice is saved before the network call because parseLoginResponse
                        // reads KEEP_ME_LOGIN back to decide whether this screen stays on the back
                        // stack.
                        if (check_Save.isChecked())
                        {
                            SharedPreferencesUtil.setSharedPrefer(LoginActivity.this,SharedPreferencesUtil.KEEP_ME_LOGIN, "1");
                        }
                        else
                        {
                            SharedPreferencesUtil.setSharedPrefer(LoginActivity.this, SharedPreferencesUtil.KEEP_ME_LOGIN, "0");
                        }

                        String UserId = etUserName.getText().toString().trim();
                        String Password = etPassword.getText().toString().trim();

                        if (CommonFunctions.haveInternet(LoginActivity.this))
                        {
                            new LoginAsynTask().execute(UserId, Password);
                        }
                        else
                        {
                            CommonFunctions.AboutBox("Please Check internet connection!", LoginActivity.this);
                        }
                    }
                    else
                    {
                        CommonFunctions.AboutBox("Password is required !", LoginActivity.this);
                    }
                }
                else
                {
                    CommonFunctions.AboutBox("Login is required !", LoginActivity.this);
                }
            }
        });
    }

    /**
     * Takes the user id and password as its two parameters, in that order; doInBackground reads
     * param[0] and param[1].
     */
    public class LoginAsynTask extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            if (pd == null)
            {
                pd = new ProgressDialog(LoginActivity.this);
                pd.setMessage("Please wait...");
                pd.setIndeterminate(false);
                pd.setCancelable(false);
            }
            pd.show();
        }

        @Override
        @SuppressLint("LongLogTag")
        protected String doInBackground(String... param)
        {
            String userid = param[0];
            String password = param[1];
            Log.e("username", "" + userid);
            String json = CallApiForLogin(userid, password);
            return json;
        }

        @SuppressLint("LongLogTag")
        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            Log.e("ADD Comment POST METHOD RES from server", result);
            // Any reply that contains "fail" gets only a retry toast. Every other reply, including
            // the fallback JSON, goes to the parser.
            if (!result.toString().trim().contains("fail"))
            {
                pd.dismiss();
                parseLoginResponse(result);
            }
            else
            {
                pd.dismiss();
                Toast.makeText(LoginActivity.this, "Please try again!", Toast.LENGTH_LONG).show();
            }
        }

    }


    @SuppressLint("LongLogTag")
    public void parseLoginResponse(String response)
    {
        try
        {
            Log.e("add status response", response);
            JSONObject jsonObject = new JSONObject(response);
            // The server's Result value picks the branch, compared without regard to case. "True"
            // means success, "False" means bad credentials, and "No Record Found" is also what the
            // fallback from CallApiForLogin produces. Any other value does nothing.
            String Result = jsonObject.getString("Result");
            if (Result.equalsIgnoreCase("True"))
            {
                JSONArray j_array = jsonObject.getJSONArray("Login");
                // Only the first element of the Login array is read; its "id" becomes the stored
                // LOGIN_ID.
                JSONObject j_obj = j_array.getJSONObject(0);
                String LoginId = j_obj.getString("id");
                Log.e("id" , LoginId);
                SharedPreferencesUtil.setSharedPrefer(LoginActivity.this, SharedPreferencesUtil.LOGIN_ID, LoginId);
                // With keep-me-login set to "1", this screen finishes so Back cannot return to it.
                // Otherwise it stays underneath the incident screen.
                if (SharedPreferencesUtil.getSharedPrefer(LoginActivity.this, SharedPreferencesUtil.KEEP_ME_LOGIN).equalsIgnoreCase("1"))
                {
                    startActivity(new Intent(LoginActivity.this, ReportAnIncidentActivity.class));
                    finish();
                }
                else
                {
                    startActivity(new Intent(LoginActivity.this, ReportAnIncidentActivity.class));
                }
            }
            else if (Result.equalsIgnoreCase("False"))
            {
                CommonFunctions.AboutBox("UserId and password is invalid!", LoginActivity.this);
            }
            else if (Result.equalsIgnoreCase("No Record Found"))
            {
                Toast.makeText(LoginActivity.this, "Error...", Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            // Malformed JSON or a missing key ends up here, so the user sees no message.
            e.printStackTrace();
        }
    }


    /**
     * Builds a SOAP 1.1 request with username and password properties, posts it to UrlUtil.URL and
     * returns the response primitive as a string.
     */
    @SuppressLint("LongLogTag")
    public String CallApiForLogin(String username, String password)
    {
        SoapObject soapObject = new SoapObject(UrlUtil.NAMESPACE, UrlUtil.METHOD_NAME_LOGIN);
        PropertyInfo propertyInfo = new PropertyInfo();
        propertyInfo.setName(ParameterUtill.username);
        propertyInfo.setValue(username);
        soapObject.addProperty(propertyInfo);

        propertyInfo = new PropertyInfo();
        propertyInfo.setName(ParameterUtill.password);
        propertyInfo.setValue(password);
        soapObject.addProperty(propertyInfo);

        SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The dotNet flag tells ksoap2 to encode the request in the form a .NET service expects.
        soapSerializationEnvelope.dotNet = true;
        soapSerializationEnvelope.setOutputSoapObject(soapObject);
        HttpTransportSE httpTransportSE = new HttpTransportSE(UrlUtil.URL);

        try
        {
            httpTransportSE.call(UrlUtil.SOAP_ACTION_LOGIN, soapSerializationEnvelope);
            // The cast assumes the service returns a single primitive value, which holds the JSON
            // text.
            SoapPrimitive primitive = (SoapPrimitive) soapSerializationEnvelope.getResponse();
            String loginResponse = primitive.toString();
            Log.e("Login RESPONSE", loginResponse + "---");
            return primitive.toString();
        }
        catch (IOException e)
        {
            Log.e("IOException", e.toString());
        }
        catch (XmlPullParserException e)
        {
            Log.e("Exception", e.toString());
        }
        // Returned after an IOException or XmlPullParserException; parseLoginResponse maps this
        // JSON to the "Error..." toast.
        return "{\"Result\":\"No Record Found\",\"Login\":[{\"Result\":\"No Record Found\"}]}";
    }
}
