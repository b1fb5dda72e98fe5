/*
 * Numeric tags that ServiceManager attaches to each POST request, one per call type.
 */
package com.rentalio.utils;

public class ResponseCodes {

    public static final int LOGIN = 1001;
    public static int INCOME_DATA = 1002;

}
