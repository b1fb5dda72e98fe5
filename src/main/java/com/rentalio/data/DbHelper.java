/*
 * Stores yearly budget entries in SQLite, in two tables of the same shape: one for income and one
 * for expenditures, each row holding a label, an amount kept as text, a frequency and a year.
 * Callers get one shared helper through getInstance, then save entries with insertIncome or
 * insertExpenditure, which overwrite the row already holding the same label and year instead of
 * adding a second one. Reads either return a year's entries as IncomeData lists or add them into a
 * yearly total, scaling monthly and weekly amounts. The data methods all reassign the shared
 * dataBase field; the insert and update paths close it, while the query methods leave it open.
 */
package com.rentalio.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentalio.model.IncomeData;
import com.rentalio.utils.AppConstants;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {

	static String DATABASE_NAME = "BudgetDatabase";
	public static final String TABLE_INCOME = "BudgetIncome";
	public static final String ID = "id";
	public static final String LABEL = "label";
	public static final String AMOUNT = "amount";
	public static final String FREQUENCY = "frequency";
	public static final String YEAR = "year";

	public static final String TABLE_EXPENDITURES = "BudgetExpenditure";
	private static String CREATE_TABLE_INCOME, CREATE_TABLE_EXPENDITURES;
	/**
	 * Connection handle shared by all the data methods, each of which replaces it with the result
	 * of getWritableDatabase or getReadableDatabase.
	 */
	private SQLiteDatabase dataBase = null;

	/**
	 * Lazily created shared instance returned by getInstance.
	 */
	private static DbHelper dbHelper = null;

	/**
	 * A single instance is shared. Only the first activity's application context is used, and later
	 * arguments are ignored.
	 */
	public static DbHelper getInstance(Activity activity) {
		if (dbHelper == null) {
			dbHelper = new DbHelper(activity.getApplicationContext());
		}
		return dbHelper;
	}

	public DbHelper(Context context) {
		// The name passed is an absolute path, so the file lives in the app's external files
		// directory rather than the default databases folder; with version fixed at 1, onUpgrade
		// only runs once this number is raised.
		super(context, context.getExternalFilesDir(null).getAbsolutePath() + "/" + DATABASE_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// An integer primary key is assigned by SQLite on insert, so the insert methods never set
		// ID. Amounts are text columns, and every read turns them back into numbers with
		// Double.parseDouble.
		CREATE_TABLE_INCOME = "CREATE TABLE " + TABLE_INCOME + "(" + ID + " integer primary key, "// id
				+ LABEL + " text, "// label name
				+ AMOUNT + " text, "// amount for income
				+ FREQUENCY + " text, "// frequency of the amount
				+ YEAR + " text)";// for year selection/ 2013,2014......;

		CREATE_TABLE_EXPENDITURES = "CREATE TABLE " + TABLE_EXPENDITURES + "(" + ID + " integer primary key, "// id
				+ LABEL + " text, "// label name
				+ AMOUNT + " text, "// amount for expenditure
				+ FREQUENCY + " text, "// frequency of the amount
				+ YEAR + " text)";// for year selection/ 2013,2014......

		db.execSQL(CREATE_TABLE_INCOME);
		db.execSQL(CREATE_TABLE_EXPENDITURES);
		System.out.println("Table is created...........................!");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrading drops both tables before recreating them, so every stored entry is lost on a
		// version change.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INCOME);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXPENDITURES);
		onCreate(db);
	}

	private Cursor cursor;
	private ContentValues cValues;

	public void insertIncome(IncomeData incomeData, String year) {
		dataBase = getWritableDatabase();
		cValues = new ContentValues();
		// Label plus year acts as a unique key kept by this check rather than by the schema:
		// saving "Rent" for "2014" twice leaves one row holding the second amount and frequency.
		if (isLabelExistInYearIncome(year, incomeData.getLabelName())) {
			updateIncomeData(incomeData, year);
		} else {
			System.out.println(">>>> income data:::" + incomeData.getAmount());
			cValues.put(LABEL, incomeData.getLabelName());
			// The amount is written as its decimal string, so 1200 is stored as "1200.0".
			cValues.put(AMOUNT, String.valueOf(incomeData.getAmount()));
			cValues.put(FREQUENCY, incomeData.getFrequency());
			cValues.put(YEAR, year);
			dataBase.insert(TABLE_INCOME, null, cValues);
		}
		dataBase.close();
	}

	/**
	 * Same insert-or-update flow as insertIncome, but against the expenditures table; the
	 * IncomeData type is reused for expenditure entries.
	 */
	public void insertExpenditure(IncomeData incomeData, String year) {
		dataBase = getWritableDatabase();
		cValues = new ContentValues();
		if (isLabelExistInYearExpenses(year, incomeData.getLabelName())) {
			updateExpenditureData(incomeData, year);
		} else {
			cValues.put(LABEL, incomeData.getLabelName());
			cValues.put(AMOUNT, String.valueOf(incomeData.getAmount()));
			cValues.put(FREQUENCY, incomeData.getFrequency());
			cValues.put(YEAR, year);
			dataBase.insert(TABLE_EXPENDITURES, null, cValues);
		}
		dataBase.close();
	}

	// to check labe and year , is exist in table income or not
	public boolean isLabelExistInYearIncome(String year, String label) {
		dataBase = getReadableDatabase();
		Cursor cursor = dataBase.rawQuery("select * from " + TABLE_INCOME + " where " + YEAR + "=? and " + LABEL + "=?",
				new String[] { String.valueOf(year), String.valueOf(label) });
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	// to check labe and year , is exist or not
	public boolean isLabelExistInYearExpenses(String year, String label) {
		dataBase = getReadableDatabase();
		Cursor cursor = dataBase.rawQuery("select * from " + TABLE_EXPENDITURES + " where " + YEAR + "=? and " + LABEL + "=?",
				new String[] { String.valueOf(year), String.valueOf(label) });
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		return exists;
	}

	private void updateIncomeData(IncomeData incomeData, String year) {
		dataBase = getWritableDatabase();
		cValues = new ContentValues();
		// Unlike the insert path, the amount is put without String.valueOf; the column's text
		// affinity still stores it as text, so reads parse it the same way.
		cValues.put(AMOUNT, incomeData.getAmount());
		cValues.put(FREQUENCY, incomeData.getFrequency());
		// Only amount and frequency change; label and year are the match keys and stay as they
		// were.
		dataBase.update(TABLE_INCOME, cValues, LABEL + "= ? and " + YEAR + "= ? ", new String[] { incomeData.getLabelName(), year });
		dataBase.close();
	}

	private void updateExpenditureData(IncomeData incomeData, String year) {
		dataBase = getWritableDatabase();
		cValues = new ContentValues();
		cValues.put(AMOUNT, incomeData.getAmount());
		cValues.put(FREQUENCY, incomeData.getFrequency());
		dataBase.update(TABLE_EXPENDITURES, cValues, LABEL + "= ? and " + YEAR + "= ? ", new String[] { incomeData.getLabelName(), year });
		dataBase.close();
	}

	public ArrayList<IncomeData> getIncomeData(String year) {
		dataBase = getReadableDatabase();
		Cursor cursor = dataBase.rawQuery("select * from " + TABLE_INCOME + " where " + YEAR + "=?",
				new String[] { String.valueOf(year) });
		ArrayList<IncomeData> data = new ArrayList<IncomeData>();
		IncomeData incomeData = null;
		// A year with no rows skips the loop and returns an empty list.
		if (cursor.moveToFirst()) {
			do {
				incomeData = new IncomeData();
				incomeData.setLabelName(cursor.getString(cursor.getColumnIndex(LABEL)));
				// A stored amount that is not numeric text makes Double.parseDouble throw
				// NumberFormatException, ending the whole read.
				incomeData.setAmount(Double.parseDouble(cursor.getString(cursor.getColumnIndex(AMOUNT))));
				incomeData.setFrequency(cursor.getString(cursor.getColumnIndex(FREQUENCY)));
				data.add(incomeData);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return data;
	}

	public ArrayList<IncomeData> getExpenditures(String year) {
		dataBase = getReadableDatabase();
		Cursor cursor = dataBase.rawQuery("select * from " + TABLE_EXPENDITURES + " where " + YEAR + "=?",
				new String[] { String.valueOf(year) });
		ArrayList<IncomeData> data = new ArrayList<IncomeData>();
		IncomeData incomeData = null;
		if (cursor.moveToFirst()) {
			do {
				incomeData = new IncomeData();
				incomeData.setLabelName(cursor.getString(cursor.getColumnIndex(LABEL)));
				incomeData.setAmount(Double.parseDouble(cursor.getString(cursor.getColumnIndex(AMOUNT))));
				incomeData.setFrequency(cursor.getString(cursor.getColumnIndex(FREQUENCY)));
				data.add(incomeData);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return data;
	}
	/**
	 * Converts each row to a yearly figure before adding it: a monthly 100 counts as 1200, a
	 * weekly 50 counts as 50 times AppConstants.WEEKS_IN_YEAR, and any other frequency, such as
	 * yearly, is added unchanged. Cursor index 0 is amount and index 1 is frequency, following the
	 * select list order.
	 */
	public double getTotalIncomeOfYear(String year) {
		double totalIncome = 0.0;
		dataBase = getReadableDatabase();
		Cursor cursor = dataBase.rawQuery("select amount,frequency from " + TABLE_INCOME + " where " + YEAR + "=?",
				new String[] { String.valueOf(year) });
		if(cursor.moveToFirst()){
			do {
				String frequency = cursor.getString(1);
				double amount = Double.parseDouble(cursor.getString(0));
				if (frequency.equalsIgnoreCase("monthly")) {
					amount = amount * 12;
				} else if (frequency.equalsIgnoreCase("weekly")) {
					amount = amount * AppConstants.WEEKS_IN_YEAR;
				}
				totalIncome = totalIncome + amount;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return totalIncome;
	}
	/**
	 * Applies the same monthly and weekly scaling as getTotalIncomeOfYear to the expenditures
	 * table, returning 0.0 for a year with no rows.
	 */
	public double getTotalExpenditureOfYear(String year) {
		double totalExpenditure = 0.0;
		dataBase = getReadableDatabase();
		Cursor cursor = dataBase.rawQuery("select amount,frequency from " + TABLE_EXPENDITURES + " where " + YEAR + "=?",
				new String[] { String.valueOf(year) });
		if (cursor.moveToFirst()) {
			do {
				String frequency = cursor.getString(1);
				double amount = Double.parseDouble(cursor.getString(0));
				if (frequency.equalsIgnoreCase("monthly")) {
					amount = amount * 12;
				} else if (frequency.equalsIgnoreCase("weekly")) {
					amount = amount * AppConstants.WEEKS_IN_YEAR;
				}
				totalExpenditure = totalExpenditure + amount;
			} while (cursor.moveToNext());
		}
		cursor.close();
		return totalExpenditure;
	}

}
