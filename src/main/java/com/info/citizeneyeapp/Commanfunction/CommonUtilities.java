/*
 * Holds a shared base address used to download added images.
 */
package com.info.citizeneyeapp.Commanfunction;

public final class CommonUtilities {

    public static String DOWNLOAD_ADD_IMAGEURL = "http://images.citizen-portal.example/";


}
