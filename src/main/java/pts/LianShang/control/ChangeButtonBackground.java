/*
 * Switches paired buttons from two parallel arrays: at the index passed to changeButtonBackground
 * the second array's button is shown and the first hidden, and at every other index it is the
 * reverse.
 */
package pts.LianShang.control;

import android.view.View;
import android.widget.Button;

public class ChangeButtonBackground {

	private Button[] btnArray;
	private Button[] btnArray1;

	public ChangeButtonBackground(Button[] btnArray, Button[] btnArray1) {

		this.btnArray = btnArray;
		this.btnArray1 = btnArray1;

	}

	public void changeButtonBackground(int current) {

		for (int i = 0; i < btnArray.length; i++) {

			if (i != current) {

				btnArray[i].setVisibility(View.VISIBLE);
				btnArray1[i].setVisibility(View.GONE);

			} else {
				btnArray[i].setVisibility(View.GONE);
				btnArray1[i].setVisibility(View.VISIBLE);
			}

		}
	}
}
