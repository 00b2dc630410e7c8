/*
 * Maps each character to a letter through its two-byte GBK code; a character that does not encode
 * to two bytes, or whose code falls outside the table, is returned unchanged.
 */
package pts.LianShang.control;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母（GB2312一级汉字按拼音排列，按区位码查首字母），其它字符原样保留
 */
public class GetFirstSpell {
	/**
	 * Ascending lower bounds: a code in [CODES[i], CODES[i+1]) maps to LETTERS.charAt(i), so CODES
	 * holds one more entry than LETTERS.
	 */
	private static final int[] CODES = { 1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212, 3472, 3635,
			3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590 };
	private static final String LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	public static String getSpells(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			sb.append(getFirstLetter(text.charAt(i)));
		}
		return sb.toString();
	}

	private static char getFirstLetter(char c) {
		byte[] b = String.valueOf(c).getBytes(Charset.forName("GBK"));
		if (b.length == 2) {
			// Subtracts 0xa0 from each byte and joins them as row*100+column; for example, bytes
			// 0xB0,0xA1 give 16*100+1 = 1601, which lands in the first range and yields 'A'.
			int code = ((b[0] & 0xff) - 0xa0) * 100 + (b[1] & 0xff) - 0xa0;
			for (int i = 0; i < LETTERS.length(); i++) {
				if (code >= CODES[i] && code < CODES[i + 1]) {
					return LETTERS.charAt(i);
				}
			}
		}
		return c;
	}
}
