/*
 * Application subclass that opens the private "settings" preferences on startup and offers static
 * access to the saved password, user id and login flag, plus helpers that scale sizes from a
 * 720x1280 reference screen. Every preference accessor needs onCreate to have run first, or it
 * meets a null field.
 */
package com.rentalio.utils;

import android.app.Application;
import android.content.SharedPreferences;

public class AppController extends Application {


    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    /**
     * Both default to 0 until assigned, so until then every scaling helper returns 0.
     */
    public static int height;
    public static int width;


    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences("settings", MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public static float getTextSize(int textsize) {
        // Integer division runs before the result becomes a float, so with height 1000 and size 30
        // it gives 23, not 23.4.
        return height * textsize / 1280;
    }

    public static int getHeight(int value) {
        return height * value / 1280;
    }

    public static int getWidth(int value) {
        // With width 1080 and value 100, this gives 150.
        return width * value / 720;
    }

    public static String getPassword() {
        // Returns an empty string when nothing has been saved.
        return sharedPreferences.getString("password", "");
    }

    public static void setPassword(String password) {
        // commit writes synchronously through the one shared editor.
        editor.putString("password", password).commit();
    }

    // Not getUserId: Application already inherits a hidden getUserId() from the platform.
    public static String getSavedUserId() {
        return sharedPreferences.getString("userid", "");
    }

    public static void setUserId(String uid) {
        editor.putString("userid", uid).commit();
    }

    public static boolean isLoggedIn() {
        return sharedPreferences.getBoolean("isLoggedIn", false);
    }

    public static void setLoggedIn(boolean isLoggedIn) {
        editor.putBoolean("isLoggedIn", isLoggedIn).commit();
    }
}
