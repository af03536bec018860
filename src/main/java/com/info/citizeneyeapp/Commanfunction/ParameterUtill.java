/*
 * Shared string constants for parameter and field names, used when building service requests and
 * reading replies. LoginActivity uses username and password as the SOAP property names of its
 * login call. Some pairs differ only in letter case, such as username and UserName or Id and ID.
 * These are separate values, so pick the exact one the target call uses. A misspelling is part of
 * the constant's value and has to match what the other side sends or expects.
 */
package com.info.citizeneyeapp.Commanfunction;

public class ParameterUtill {

    public static final String username = "username";
    public static final String password = "password";
    public static final String city_id = "city_id";
    public static final String regid = "regid";
    public static final String contactinfo = "contactinfo";
    public static final String imeiNo = "imeiNo";
    public static final String video = "video";
    public static final String audio = "audio";
    public static final String categoryid = "categoryid";
    public static final String iimeiNo = "iimeiNo";


    public static final String Id = "Id";
    public static final String PlaceName = "PlaceName";
    public static final String SendDate = "SendDate";
    public static final String SendTime = "SendTime";
    public static final String Latitude = "Latitude";
    public static final String Longtitude = "Longtitude";
    public static final String Comment = "Comment";
    public static final String UMCImage = "UMCImage";
    public static final String LoginId = "LoginId";
    public static final String Zone = "Zone";
    public static final String Ward = "Ward";
    public static final String ComplaintNo = "ComplaintNo";
    public static final String Status = "Status";
    public static final String MediaType = "MediaType";
    public static final String ImageName = "ImageName";
    public static final String Description = "Description";
    public static final String ZoneId = "ZoneId";
    public static final String WardId = "WardId";
    public static final String AreaId = "AreaId";
    public static final String UserName = "UserName";
    public static final String Password = "Password";
    public static final String ImeiNo = "ImeiNo";




    public static final String ID = "ID";



}
