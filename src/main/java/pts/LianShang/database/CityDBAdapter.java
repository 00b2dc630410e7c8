/*
 * Wraps a SQLite region database whose table name the caller chooses, filling it on first creation
 * and then looking regions up by parent id or by own id. open must run before select or find,
 * since both use the handle it sets, and the caller must close the cursors they return.
 */
package pts.LianShang.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** 地区数据库：表(id, tid上级id, name)，首次创建时从assets/city.txt导入 */
public class CityDBAdapter {

	private Context context;
	private String table;
	private DBHelper helper;
	private SQLiteDatabase db;

	public CityDBAdapter(Context context, String dbName, String table) {
		this.context = context;
		this.table = table;
		helper = new DBHelper(context, dbName);
	}

	public void open() {
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	/** 查询上级id为tid的地区，tid为"0"时是省份 */
	public Cursor select(String tid) {
		return db.rawQuery("select id, tid, name from " + table + " where tid=? order by id", new String[] { tid });
	}

	/** 按id查询地区本身 */
	public Cursor find(String id) {
		return db.rawQuery("select id, tid, name from " + table + " where id=?", new String[] { id });
	}

	private class DBHelper extends SQLiteOpenHelper {

		DBHelper(Context context, String dbName) {
			super(context, dbName, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + table + " (id integer primary key, tid text, name text)");
			// On a read error the rows read so far stay and onCreate still returns, so the import
			// is not retried for this database.
			try {
				// 每行：id,tid,name
				BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.txt"), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					// Each line must split into exactly three values to fill the three
					// placeholders.
					db.execSQL("insert into " + table + " values (?,?,?)", line.split(","));
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
