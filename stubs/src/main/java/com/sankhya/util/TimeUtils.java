package com.sankhya.util;

import java.sql.Timestamp;

/**
 * Stand-in for the ERP's time helper.
 */
public class TimeUtils {
	public static Timestamp getNow() {
		return new Timestamp(System.currentTimeMillis());
	}
}
