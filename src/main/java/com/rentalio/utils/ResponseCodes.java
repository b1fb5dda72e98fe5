package com.rentalio.utils;

public class ResponseCodes {

    public static int LOGIN = 1001;
    public static int INCOME_DATA = 1002;

}
