/*
 * Keeps one text row per page in pts_data.db, keyed by id. open must run before select, insert or
 * update; select returns a cursor the caller closes, and update only rewrites a row whose id
 * already exists.
 */
package pts.LianShang.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** 本地缓存服务器返回的数据，每个页面一行(id为底部页签序号：1首页，2分类，3商家) */
public class DBAdapter {

	private static final String TABLE = "pts_data";

	private DBHelper helper;
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		helper = new DBHelper(context);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public Cursor select(int id) {
		return db.query(TABLE, new String[] { "id", "content" }, "id=" + id, null, null, null, null);
	}

	/**
	 * Appends instead of replacing: on a fresh database rows 1 and 2 already exist, so the first
	 * insert gets id 3 and a second one gets id 4.
	 */
	public void insert(String content) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		db.insert(TABLE, null, values);
	}

	public void update(String content, int id) {
		ContentValues values = new ContentValues();
		values.put("content", content);
		db.update(TABLE, values, "id=" + id, null);
	}

	private static class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context) {
			super(context, "pts_data.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, content text)");
			// 首页、分类的缓存行先占好，商家列表的缓存插入后即为第3行
			db.execSQL("insert into " + TABLE + " (content) values ('')");
			db.execSQL("insert into " + TABLE + " (content) values ('')");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
