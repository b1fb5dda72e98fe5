/*
 * Central static settings for the app: the server endpoint, the income and expense type ids kept
 * as strings, fixed income and expenditure category labels, a shared year list with a selected
 * index, and a number formatter.
 */
package com.rentalio.utils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AppConstants

{

    public static String BASE_URL = "http://203.0.113.10/budgetapp/Budgetapp.php";
    public static String TYPE_ID_INCOME = "1";
    public static String TYPE_ID_EXPENSE = "2";

    public static long WEEKS_IN_YEAR = 52;
    /**
     * The index 0 picks the first entry of years, and years stays null until some code assigns it.
     */
    public static int selectedYearIndex = 0;
    public static ArrayList<Integer> years;


    public static String getFormattedNumber(double number)
    {
        // A new DecimalFormat is made on each call because instances are not thread-safe; for
        // example, 1234567.891 formats as "1,234,567.89" with HALF_EVEN rounding and the default
        // locale's symbols.
        DecimalFormat formatter = new DecimalFormat("#,###,###.##");
        return formatter.format(number);
    }

    /**
     * The final keyword fixes only the array reference; its elements can still be reassigned.
     */
    public final static String[] incomeLabels = {"Business", "Salary", "Property", "Investment", "Muwasat"};
    public final static String[] expenditureLabels = {"Rent/Maintenance/Municipal Tax", "Electricity | Water | Gas", "Telephone/Mobile/Internet", "Capital Expense/Equipment", "Reparing & Maintenance", "Food incl grocery/Meat etc.", "Education (Incl Dini Tallim)", "Medicine & Treatment", "Household Items (toileteries)", "Travelling", "Entertainment", "Clothing Incl Libas Anwar", "Faiz ul Mawaid", "Niyaaz/Darees/Majlis/Sabeel", "Qardan Hasanah", "Gift for all occasions", "Vajebaat", "Khumus (automatic)", "Savings for Ziyafat/Najwa", "Voluntary Religious donations", "Hoildays/Vacations", "Servants salaries"};

}
