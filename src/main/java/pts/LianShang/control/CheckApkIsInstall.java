/*
 * Holds no state; its constructor accepts a Context and runs no code.
 */
package pts.LianShang.control;

import android.content.Context;

/**
 * 检查应用是否安装（检查本身见SystemUtils.isHass）
 */
public class CheckApkIsInstall {
	public CheckApkIsInstall(Context context) {
	}
}
