/*
 * Turns an amount string whose last CurrencyDecimalDigits digits are the fraction into a number.
 */
package br.com.raltetra.vtex.utils;

import br.com.raltetra.vtex.models.CurrencyFormat;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;

public class ValueUtil {
	public static BigDecimal tratarValor(String value, CurrencyFormat format) throws Exception {
		return new BigDecimal(String.valueOf(tratarValorDouble(value, format)));
	}
	
	public static Double tratarValorDouble(String value, CurrencyFormat format) throws Exception {
		double ret = 0.0;
		
		// With 2 decimal digits, "1999" gives 19.99 and "-123" gives -1.23. Shorter values are
		// left-padded, so "5" gives 0.05 and "-5" gives -0.05. An empty value throws at substring.
		if (value.length() > format.CurrencyDecimalDigits) {
			int pos = value.length()-format.CurrencyDecimalDigits;
			String itr = value.substring(0, pos);
			String dec = value.substring(pos, value.length());
			ret = Double.valueOf(itr+"."+dec);
			
		} else {
			if (value.substring(0,1).equals("-")) {
				ret = Double.valueOf("-0."+StringUtils.leftPad(value.substring(1, value.length()), format.CurrencyDecimalDigits, "0"));
			} else {
				ret = Double.valueOf("0."+StringUtils.leftPad(value, format.CurrencyDecimalDigits, "0"));
			}
		}
		
		return ret;
	}
}
