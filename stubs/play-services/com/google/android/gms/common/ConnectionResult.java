/*
 * Stand-in for Google Play services (com.google.android.gms), which no registry here serves with
 * this map API and which needs the Play services app of a device. Only what the app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
