/*
 * Static helpers for checking input text (phone, email, digits, null or blank), rounding to two
 * decimals, form-encoding, splitting, MD5 hex digests and price formatting; the other helpers in
 * this document use isEmpty for their fallbacks.
 */
package pts.LianShang.utils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
	
	public static boolean isPhone(String mobiles){
		// Matches exactly 11 digits whose first digit is 1 and second is 1 to 9, e.g.
		// "13812345678"; a null argument throws.
		Pattern p = Pattern.compile("^((11)|(12)|(13)|(14)|(15)|(16)|(17)|(18)|(19))\\d{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	public static boolean isEmail(String email) {
		String str="^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p=Pattern.compile(str);
		Matcher m=p.matcher(email);
		return m.matches();
	}
	
	public static boolean isQQNumber(String number){
		// Because of the * quantifier, an empty string also matches.
		return number.matches("^[0-9]*$");
	}
	/* 
     * 判断字符串是否为null或长度为0 
     *  
     * @param string 字符串 
     * @return true 字符串为null或者为空字符串;false 字符串不为null或空字符串 
     */  
    public static boolean isEmpty(String str) {  
        // True for null, whitespace-only text and the literal "null"; e.g. "  " and "null" both
        // count as empty.
        return str == null || "".equals(str.trim()) || str.equals("null")|| str.length() == 0;  
    }
    
    /** 
     * double型保留2位小数 
     */  
   public static double String2Double_2(String dstr){
        Double d=Double.parseDouble(dstr);
        // Rounds half-up at two places, e.g. "2.345" gives 2.35; parseDouble throws on null or
        // non-numeric input.
        Double db = BigDecimal.valueOf(d).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();  //保留2位小数点
        return  db ;
    }
	
   /** 
    * 保留2位小数 
    */  
  public static String double2String_2(Double d){
       Double db = BigDecimal.valueOf(d).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();  //保留2位小数点
       // Double's toString drops trailing zeros, so 1.5 gives "1.5", not "1.50".
       return  db.toString() ;
   }
  
  
  /** 
   * 保留2位小数 
   */  
 public static Double double2(Double d){
      Double db = BigDecimal.valueOf(d).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();  //保留2位小数点
      return  db ;
  }
 
 /**
  * 字符串截取
  */
 public static String subString(String str,int length){
	 if(str.length()>length)
		 return str.substring(0, length);
	 else
		 return str;
 }
 
 /**
  * 表单值编码（UTF-8），用户输入的&、=、+、%不会拆坏提交的数据
  */
 public static String encode(String str){
	 try {
		 // E.g. "a&b=c" becomes "a%26b%3Dc", and spaces become '+'.
		 return URLEncoder.encode(str, "UTF-8");
	 } catch (UnsupportedEncodingException e) {
		 e.printStackTrace();
		 return str;
	 }
 }
 
 /**
  * 根据指定字符拆分数据
  */
 public static String[] splitBy(String str,String splitChar){
	 if(str==null)
		 str="";
	 // splitChar is a regular expression, so "." or "|" must be escaped; null input yields one
	 // empty element.
	 return str.split(splitChar);
 }
 
 /**
  * 判断对象是否为空，为空时返回空字符串
  */
 public static String getDefaultEmptyString(Object o){
	 if(o==null)
		 return "";
	 else{
		 if(o.toString().equals("null"))
			 return "";
		 else
			 return o.toString();
	 }
 }
 
 /**
  * 获取md5加密字符串
  * @param str 字符串参数
  */
 public static String getMd5Str(String str){
    String md5=""; //新建加密的字符串用于输出    
    try{    
         MessageDigest bmd5 = MessageDigest.getInstance("MD5"); //新建一个 MD5创建器  
         // getBytes uses the platform default charset, so non-ASCII input is hashed in that
         // encoding.
         bmd5.update(str.getBytes()); //加上需要加密的数据   
         int i; //新建一个数保存加密后的数据    
         StringBuffer buf = new StringBuffer(); //新建一个缓存放加密后的字符串    
         byte[] b = bmd5.digest(); // 获得加密后的数据   
         for (int offset = 0; offset < b.length; offset++) {    
                i = b[offset];    
                // Maps the signed byte to 0..255 and pads it to two hex digits, e.g. -1 gives "ff"
                // and 10 gives "0a", for 32 lowercase characters in all; if MD5 is unavailable the
                // result is "".
                if(i<0) i+=256;    
                if(i<16) buf.append("0");    
                buf.append(Integer.toHexString(i));    
         }    
         md5=buf.toString();    
    } catch (NoSuchAlgorithmException e) {    
         e.printStackTrace();   
    }   
   return md5;
 }
 
 
 /***
	 * 格式化金额
	 */
	public static String getPrice(String dstr){
		String resurt = "";
		if (!isEmpty(dstr)){
			if (dstr.equals("0")){
				resurt = "";
			}else if (dstr.equals("0.0")){
				resurt = "";
			}else if (dstr.equals("0.00")){
				resurt = "";
			}else if (dstr.equals("价格面议")){
				resurt = "";
			}else{
				// Commas are removed before parsing, e.g. "1,234.5" gives "1234.50"; every branch
				// formats to two decimals, while the zero strings and "价格面议" give empty text.
				String s = ""+Double.parseDouble(dstr.replace(",",""));
	    	if(s.endsWith(".00")){
	    		resurt = new DecimalFormat("0.00").format(Double.parseDouble(s.trim()));
	    	}else if(s.endsWith(".0")){
	    		resurt = new DecimalFormat("0.00").format(Double.parseDouble(s.trim()));
	    	}else{
	    		resurt = new DecimalFormat("0.00").format(Double.parseDouble(s.trim()));
	    	}
			}
		}
    return resurt;
	}
   
}
