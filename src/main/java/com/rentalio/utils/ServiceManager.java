/*
 * Static entry points that turn a JSON body into a string and start a SendPostRequest for the
 * caller's Handler, tagged with its ResponseCodes value.
 */
package com.rentalio.utils;

import android.os.Handler;

import org.json.JSONObject;

public class ServiceManager {

    public static void Login(Handler handler, JSONObject jsonObject) {
        new SendPostRequest(handler, ResponseCodes.LOGIN).execute(jsonObject.toString());
    }

    public static void sendIncomeData(Handler handler, JSONObject jsonObject) {
        new SendPostRequest(handler, ResponseCodes.INCOME_DATA).execute(jsonObject.toString());
    }


}
