/*
 * Stand-in for the ksoap2-android SOAP client library (org.ksoap2), which no registry here serves.
 * Only the members the app calls; see HttpTransportSE for the work.
 */
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1. */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
