/*
 * Gathers fixed service endpoints, image folder URLs and configuration strings as public constants
 * for other classes to read.
 */
package com.pelrerix.abc.pelrerix.others;

public class Urls {
    /**
     * MAIN_URL is the base, and ROOT_URL and Login_URL repeat it with a method name appended, so a
     * host change must edit all three.
     */
    public static final String MAIN_URL="https://service.example/Webservices/SecureService.asmx/";
    public static final String ROOT_URL = "https://service.example/Webservices/SecureService.asmx/getOperator";
    public static final String Login_URL = "https://service.example/Webservices/SecureService.asmx/Login";


    public static final String imeii = "";
    public static final String atomuid = "YOUR_ATOM_USER_ID";
    public static final String atompwd = "YOUR_ATOM_PASSWORD";
    public static final String atomsignatureresponse = "YOUR_ATOM_RESPONSE_SIGNATURE_KEY";
    public static final String atompsigature_request = "YOUR_ATOM_REQUEST_SIGNATURE_KEY";
    public static final String atomprodid = "YOUR_ATOM_PRODUCT_ID";

    /**
     * Image base URLs end in a slash so a file name can be appended directly; newsimage has no
     * trailing slash.
     */
    public static final String profimgurl = "https://www.service.example/userimages/";
    public static final String barcodeurl = "https://service.example/BarCodeImage/";
    public static final String notificurl = "https://service.example/main/";
    public static final String ciompanyimgurl = "https://www.service.example/Operatorimage/";
    public static final String productimage = "https://service.example/main/ProductImages/";
    public static final String newsimage = "https://service.example";


    /**
     * Not final, so code can replace it at runtime; its value ends with the same non-breaking
     * space held in parameterseparator.
     */
    public static String useridvalue ="YOUR_USER_ID_VALUE\u00a0";
    /**
     * This is U+00A0, not an ordinary space, so splitting on plain spaces will not match it and
     * String.trim will not remove it.
     */
    public static final String parameterseparator = "\u00a0";
}
