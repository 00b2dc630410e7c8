/*
 * Reads and writes string values in the private preferences file "LianShang", which holds login
 * and display settings under the listed keys. Every write goes through one shared Editor and
 * commits synchronously, so the value is stored by the time the call returns.
 */
package pts.LianShang.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference相应的工具类（保存登录信息）
 */
public class SaveInfoService {

	public static final String KEY_TOKEN = "token";
	public static final String KEY_NAME = "name";
	public static final String KEY_PASSWORD = "password";

	public static final String KEY_THEMECOLOR = "themeColor";

	public static final String KEY_HOME_TIME = "hometime";
	// 登录
	public static final String KEY_IS_SAVE = "isSave";
	public static final String KEY_FIRST_LOGIN = "isfirst";

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor edit;

	public SaveInfoService(Context context) {

		sharedPreferences = context.getSharedPreferences("LianShang", android.content.Context.MODE_PRIVATE);
		edit = sharedPreferences.edit();

	}

	public void saveData(String key, String value) {
		edit.putString(key, value).commit();
	}

	public void saveIsSave(String value) {
		edit.putString(KEY_IS_SAVE, value).commit();
	}

	public String getIsSave() {
		// Defaults to "1" when nothing was saved, so saving the password stays on until saveIsSave
		// stores another value.
		return sharedPreferences.getString(KEY_IS_SAVE, "1");// 默认保存密码
	}

	public String getData(String key) {

		// A missing key reads as an empty string.
		return sharedPreferences.getString(key, "");

	}

	public void clean(String key) {
		edit.remove(key);
		edit.commit();
	}

}
