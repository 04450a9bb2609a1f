package anylink.common.util;

import java.math.BigDecimal;

/**
 * Normalizes delimited field text. Numbers are turned into a canonical string and text fields get
 * a non-null value.
 */
public class DelimiterUtils {
	/**
	 * Null, "null" and blank give "0". Integers are normalized through Long, so "007" gives "7",
	 * and values that cannot be parsed or do not fit a long give "0".
	 */
	public static String convertToNumericData(String data, int vSize){
		String numeric = data;
		if(numeric != null && !numeric.equals("null")){
			numeric = numeric.trim();
			if(numeric.equals("")){
				numeric = "0";
			}
			else if(numeric.matches("[-]*[0-9]+\\.[0-9]+")){
				// Decimals keep at most vSize fraction digits, cut without rounding: "3.14159"
				// with vSize 2 gives "3.14", and with vSize 0 the lone dot is dropped, giving "3".
				// The ".0" is added when the plain form of a large value has no fraction.
				numeric = BigDecimal.valueOf(Double.parseDouble(numeric)).toPlainString();
				if(numeric.indexOf(".") < 0){
					numeric = numeric + ".0";
				}
				int idx = numeric.indexOf(".");
				
				if(numeric.length() - idx > vSize){
					numeric = numeric.substring(0, idx + vSize + 1);
				}
				
				if(numeric.endsWith(".")){
					numeric = numeric.substring(0, numeric.length() - 1);
				}
			}
			else {
				try {
					numeric = Long.toString(Long.parseLong(numeric));
				} catch (NumberFormatException e) {
					numeric = "0";
				}
			}
		}
		else {
			numeric = "0";
		}			
		return numeric;
	}
	
	/**
	 * Turns null or the text "null" into an empty string.
	 */
	public static String convertToCharData(String data){
		String str = data;
		if(str == null || str.equals("null")){
			str = "";
		}
		return str;
	}
}
