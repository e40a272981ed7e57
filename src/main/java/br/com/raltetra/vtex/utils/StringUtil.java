/*
 * Normalizes phone numbers, extracts digits, and converts timestamps to and from strings with a
 * SimpleDateFormat pattern.
 */
package br.com.raltetra.vtex.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class StringUtil {
	/**
	 * Keeps only digits, drops a leading 55 when more than 11 digits remain, and puts two spaces
	 * after the two-digit area code. For example, "+55 (11) 98765-4321" becomes 5511987654321,
	 * then 11987654321, then "11  987654321". Lengths other than 10 or 11 return null.
	 */
	public static String trataTelefone(String telefone) {
		if (telefone == null || telefone.equals("N/A")) {
			return null;
		}
		String ret = StringUtil.retornaNumeros(telefone);
		
		if (ret.length() > 11 && ret.substring(0, 2).equals("55")) {
			ret = ret.substring(2);
		}
		
		if (ret.length() == 11) {
			ret = ret.substring(0, 2)+"  "+ret.substring(2, 11);
			
		} else if (ret.length() == 10) {
			ret = ret.substring(0, 2)+"  "+ret.substring(2, 10);
			
		} else {
			ret = null;
		}
		
		return ret;
	}
	
	public static String retornaNumeros(String str) {
		if (str == null) {
			return null;
		}
		
		StringBuffer ret = new StringBuffer();
		for (char rep: str.toCharArray()) {
			if (Character.isDigit(rep)) {
				ret.append(rep);
			}
		}
		return ret.toString();
	}
	
	public static Timestamp toTimestamp(String str, String pattern) throws Exception {
		return new Timestamp(new SimpleDateFormat(pattern).parse(str).getTime());
	}
	
	public static String toString(Timestamp time, String pattern) throws Exception {
		return new SimpleDateFormat(pattern).format(time);
	}
}
