/*
 * Builds every web-service address from one base URL: the WSDL endpoint, an upload handler, and a
 * SOAP action for each remote method, formed as the base plus the method name.
 */
package com.info.citizeneyeapp.Commanfunction;

public class UrlUtil {
    public static String BASE_URL = "http://service.example/citizeneye/";
    /**
     * The namespace is the same string as the base URL.
     */
    public static String NAMESPACE = BASE_URL;
    public static String URL = BASE_URL + "UMCMobileService.asmx?WSDL";
    public static String IMAGE_UPLOAD_URL = BASE_URL + "UploadComplaintDoc.ashx";

    public static String METHOD_NAME_SEND_REPORT = "insertRecord";
    public static String METHOD_NAME_CATEGORY = "Category";
    public static String METHOD_NAME_CITY = "GetAllCity";
    public static String METHOD_NAME_LOGIN = "GetLogin";
    public static String METHOD_NAME_SEND_REPORT_WITH_LOGIN_ID = "insertRecordWithLoginId";


    /**
     * Each action is computed once when the class loads, so a later change to BASE_URL does not
     * update these values.
     */
    public static String SOAP_ACTION_SEND_REPORT = BASE_URL + METHOD_NAME_SEND_REPORT;
    public static String SOAP_ACTION_CATEGORY = BASE_URL + METHOD_NAME_CATEGORY;
    public static String SOAP_ACTION_CITY = BASE_URL + METHOD_NAME_CITY;
    public static String SOAP_ACTION_LOGIN = BASE_URL + METHOD_NAME_LOGIN;
    public static String SOAP_ACTION_SEND_REPORT_WITH_LOGIN_ID = BASE_URL + METHOD_NAME_SEND_REPORT_WITH_LOGIN_ID;
}
