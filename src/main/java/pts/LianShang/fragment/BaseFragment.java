/*
 * Gives fragments a shared theme color and a no-op theme callback, and passes progress and
 * navigation calls on to the host activity.
 */
package pts.LianShang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import pts.LianShang.listener.ThemeChangeListener;
import pts.LianShang.qsyyw3322.BaseFragmentActivity;

/**
 * Fragment的基类，进度框和跳转交给所在的BaseFragmentActivity
 */
public class BaseFragment extends Fragment implements ThemeChangeListener {
	// 主题的颜色
	public static String themeColor = "#F99B15";
	@Override
	public void themeChange() {
	}
	/**
	 * The host must be a BaseFragmentActivity and the fragment attached, or the cast or the null
	 * from getActivity fails.
	 */
	public void showProgress() {
		((BaseFragmentActivity) getActivity()).showProgress();
	}
	public void dismissProgress() {
		((BaseFragmentActivity) getActivity()).dismissProgress();
	}
	public final void forward(Class<?> cls) {
		forward(cls, null);
	}
	public final void forward(Class<?> cls, Bundle bundle) {
		((BaseFragmentActivity) getActivity()).forward(cls, bundle);
	}
}
