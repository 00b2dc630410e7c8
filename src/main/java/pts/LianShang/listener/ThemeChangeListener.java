/*
 * Single callback by which a screen reapplies the current themeColor to its views.
 */
package pts.LianShang.listener;

public interface ThemeChangeListener {
	void themeChange();
}
