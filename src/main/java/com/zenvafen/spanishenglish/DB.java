/*
 * Keeps translation history in a local SQLite database with two tables. A source table holds each
 * entry's autoincrement id, list position, star color, language and text; a translation table
 * holds rows that share that id and carry an order. init creates the process-wide instance, opens
 * the database and loads it into an in-memory list sorted by descending list position. That list
 * is rebuilt from disk after every insert and delete and on each read. insertTranslation derives
 * the new position from the head of the list, so the list has to be loaded before inserting.
 */
package com.zenvafen.spanishenglish;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class DB {
	private static String databaseName = "TranslationResult.db", fromTranslationTable = "FromTranslation", toTranslationTable = "ToTranslation";
	/**
	 * Column names are backtick-quoted because order is an SQL keyword and could not otherwise be
	 * used as a column name.
	 */
	private static String idField = "`id`";
	private static String translationOrderField = "`order`";
	private static String languageField = "`language`";
	private static String textField = "`text`";
	private static String listPositionField = "`list_position`";
	private static String starColorField = "`star_color`";
	private static DB instance;

	/**
	 * Raising this number makes onUpgrade drop and recreate both tables, which loses all stored
	 * history.
	 */
	private int version = 1;

	/**
	 * The same list object is cleared and refilled on each reload, so references returned by
	 * getTranslationResults always show the latest contents.
	 */
	private List<TranslationResult> resultList;
	private SQLiteDatabase db;
	private DBOpenHelper helper;

	/**
	 * Runs only after insertTranslation; deleteResult takes its own callback instead.
	 */
	private Runnable reloadDataCallback;
	
	public DB(Context context) {
		helper = new DBOpenHelper(context, databaseName, null, version);
		resultList = new ArrayList<TranslationResult>();
	}

	/**
	 * getInstance returns null until this has run, and each call replaces the previous instance.
	 */
	public static void init(Context context) {
		instance = new DB(context);
		instance.open();
		instance.reloadTranslationResult();
	}

	public void setReloadDataCallback(Runnable reloadDataCallback){
		this.reloadDataCallback = reloadDataCallback;
	}

	public static DB getInstance(){
		return instance;
	}

	public void open() throws SQLiteException {
		try {
			db = helper.getWritableDatabase();
		}
		catch (SQLiteException e) {
			db = helper.getReadableDatabase();
		}
	}

	public void close() {
		db.close();
	}

	public void clear(){
		db.execSQL("delete from " + fromTranslationTable + ";");
		db.execSQL("delete from " + toTranslationTable + ";");
		// Empties both tables and the list without running either callback.
		resultList.clear();
	}

	public void deleteResult(TranslationResult result, Runnable callback){
		// Both tables share the same id, so this id removes the entry together with all of its
		// translations.
		db.execSQL("delete from " + fromTranslationTable + " where id =" + result.id);
		db.execSQL("delete from " + toTranslationTable + " where id =" + result.id);
		reloadTranslationResult();
		if (callback != null){
			callback.run();
		}
	}
	public TranslationResult insertTranslation(TranslationResult result) {
		ContentValues cv;
		cv = new ContentValues();
		cv.put(languageField, result.language);
		cv.put(textField, result.text);
		// A new entry's position is one above the highest, which heads the list. With entries at
		// 0 and 2, it gets 3 and sorts first under the descending order.
		cv.put(listPositionField, resultList.isEmpty() ? 0 : resultList.get(0).listPosition + 1);
		// Every new entry starts with this fixed color; updateTranslationColor changes it later.
		cv.put(starColorField, 0xFF9E9E9E);

		// The autoincrement id returned here links the translation rows to this entry. Android's
		// insert returns -1 when the insert fails, and that value would then be used as the id.
		long id = db.insert(fromTranslationTable, null, cv);
		result.id = (int)id;
		Log.d("DB", "ID: " + id + " : insert from translation: " + result.text);

		for (int i = 0; i != result.toTranslationResults.size(); i++) {
			TranslationResult tresult = result.toTranslationResults.get(i);
			// Each translation object and row takes the parent's id, and the order column keeps
			// their sequence.
			tresult.id = (int)id;
			cv = new ContentValues();
			cv.put(idField, id);
			cv.put(translationOrderField, tresult.translationOrder);
			cv.put(languageField, tresult.language);
			cv.put(textField, tresult.text);
			db.insert(toTranslationTable, null, cv);


			Log.d("DB", "ID: " + id + " : insert to translation: " + tresult.text);
		}

		// Reloading before the callback means the callback already sees the new entry at the head
		// of the list.
		reloadTranslationResult();
		if (reloadDataCallback != null){
			reloadDataCallback.run();
		}
		return result;
	}

	public void updateTranslationColor(TranslationResult result){
		ContentValues cv;
		cv = new ContentValues();
		cv.put(starColorField, result.starColor);
		// Only the database row changes and the list is not reloaded, so in-memory state matches
		// only when the caller passed the object held in the list.
		db.update(fromTranslationTable, cv, "id=" + result.id, null);
		
		Log.d("update color", "id: " + result.id + " color: " + result.starColor);
	}

	private void updateResultPosition(TranslationResult result){
		ContentValues cv;
		cv = new ContentValues();
		cv.put(listPositionField, result.listPosition);
		db.update(fromTranslationTable, cv, "id=" + result.id, null);
	}

	public List<TranslationResult> getTranslationResults() {
		// Each call reloads from disk before returning the shared list.
		reloadTranslationResult();
		return resultList;
	}

	public void reloadTranslationResult() {
		List<TranslationResult> results = new ArrayList<TranslationResult>();
		Cursor cursor = db.query(fromTranslationTable, new String[] {idField, languageField, textField, listPositionField, starColorField}, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				TranslationResult result = new TranslationResult();
				result.id = cursor.getInt(0);
				// Source entries always get order 0; only translations carry a real order.
				result.translationOrder = 0;
				result.language = cursor.getString(1);
				result.languageCode = LanguageHelperImpl.getLanguageCode(result.language);
				result.text = cursor.getString(2);
				result.listPosition = cursor.getInt(3);
				result.starColor = cursor.getInt(4);
				Log.d("query", "lang: " + result.languageCode + " to: " + result.text);

				// Runs one query per source row to fetch that entry's translations, binding the id
				// as an argument.
				Cursor tcursor = db.query(toTranslationTable, new String[] {idField, translationOrderField, languageField, textField}, "id = ?", new String[] { "" + result.id }, null, null, null);
				if (tcursor.moveToFirst()){
					do {
						TranslationResult tresult = new TranslationResult();

						tresult.id = tcursor.getInt(0);
						tresult.translationOrder = tcursor.getInt(1);
						tresult.language = tcursor.getString(2);
						tresult.languageCode = LanguageHelperImpl.getLanguageCode(tresult.language);
						tresult.text = tcursor.getString(3);
						result.toTranslationResults.add(tresult);

						Log.d("query", "lang: " + tresult.languageCode + " to: " + tresult.text);

					} while (tcursor.moveToNext());
				}
				tcursor.close();

				// Sorts translations by ascending order, so index 0 is the first one. Orders 2, 0,
				// 1 become 0, 1, 2.
				Collections.sort(result.toTranslationResults, new Comparator<TranslationResult>() {
					@Override
					public int compare(TranslationResult o1, TranslationResult o2) {
						return ((Integer)o1.translationOrder).compareTo(o2.translationOrder);
					}
				});

				results.add(result);
			} while (cursor.moveToNext());
		}
		cursor.close();

		// Sorts entries newest first: positions 0, 3, 1 become 3, 1, 0, which is why
		// insertTranslation reads the highest position from index 0.
		Collections.sort(results, new Comparator<TranslationResult>(){
			@Override
			public int compare(TranslationResult o1, TranslationResult o2) {
				return ((Integer)o2.listPosition).compareTo(o1.listPosition);
			}
		});

		// Copies into the existing list instead of replacing it, so references held by callers
		// stay valid.
		resultList.clear();
		for (int i = 0; i != results.size(); i++) {
			TranslationResult result = results.get(i);
			resultList.add(result);
		}
	}

	public int getTranslationResultCount() {
		reloadTranslationResult();
		return resultList.size();
	}

	/**
	 * Searches the cached list without reloading it. The (?s) flag lets .* span line breaks, so
	 * multi-line text still matches; for example, "cat" matches "a\ncat." but not "catalog".
	 */
	public List<TranslationResult> getTranslationByKeyword(String keyword) {
		// keyword is matched literally as a whole word
		String regexKeyword = "(?s).*\\b" + Pattern.quote(String.valueOf(keyword)) + "\\b.*";
		List<TranslationResult> list = new ArrayList<TranslationResult>();
		for (int i = 0; i != resultList.size(); i++) {
			TranslationResult result = resultList.get(i);
			// Only the source text and the first translation are searched.
			TranslationResult tresult = result.toTranslationResults.get(0);
			if (result.text.matches(regexKeyword) || tresult.text.matches(regexKeyword)) {
				list.add(result);
			}
		}
		return list;
	}

	private static class DBOpenHelper extends SQLiteOpenHelper {
		public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * Position and star color are NOT NULL, which is why insertTranslation always supplies
		 * both values.
		 */
		private String fromTranslationCreationString = "CREATE TABLE " + fromTranslationTable + " ( " + idField + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
				 listPositionField + " INTEGER NOT NULL, " + starColorField + " INTEGER NOT NULL, " + languageField + " TEXT NOT NULL, " + textField + " TEXT NOT NULL);";

		/**
		 * This table has no primary key, so several rows can share one id, one for each
		 * translation.
		 */
		private String toTranslationCreationString = "CREATE TABLE " + toTranslationTable + " ( " + idField + " INTEGER NOT NULL, "
				+ translationOrderField + " INTEGER NOT NULL, " + languageField + " TEXT NOT NULL, " + textField + " TEXT NOT NULL);";

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(fromTranslationCreationString);
			db.execSQL(toTranslationCreationString);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + fromTranslationTable);
			db.execSQL("DROP TABLE IF EXISTS " + toTranslationTable);
			onCreate(db);
		}
	}
}
