/*
 * Passes the revertMsg string extra and this activity to
 * CommonFunctions.AboutBoxWithFinishActivitywithBack; onCreate sets no layout, so whatever that
 * helper shows is the whole screen.
 */
package com.info.citizeneyeapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.info.citizeneyeapp.Commanfunction.CommonFunctions;

/**
 * Opened from the delivery notification; shows its "revertMsg" and closes on OK or Back.
 */
public class Gcm_demo_clientActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CommonFunctions.AboutBoxWithFinishActivitywithBack(getIntent().getStringExtra("revertMsg"), Gcm_demo_clientActivity.this);
    }
}
