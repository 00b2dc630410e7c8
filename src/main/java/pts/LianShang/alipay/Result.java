/*
 * Splits the raw string on ';' and keeps the braced value of the resultStatus and memo parts; any
 * other part is passed over, and a field whose part is absent stays null.
 */
package pts.LianShang.alipay;

/**
 * 支付宝同步返回结果：resultStatus={..};memo={..};result={..}
 */
public class Result {
	String resultStatus;
	String memo;

	public Result(String raw) {
		for (String param : raw.split(";")) {
			if (param.startsWith("resultStatus=")) {
				resultStatus = getValue(param);
			} else if (param.startsWith("memo=")) {
				memo = getValue(param);
			}
		}
	}

	private String getValue(String param) {
		// Takes the text between the first '={' and the last '}', so "memo={ok}" yields "ok".
		return param.substring(param.indexOf("={") + 2, param.lastIndexOf("}"));
	}
}
