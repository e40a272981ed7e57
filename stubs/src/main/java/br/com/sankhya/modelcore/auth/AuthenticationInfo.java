package br.com.sankhya.modelcore.auth;

import java.math.BigDecimal;

/**
 * Stand-in for the ERP's logged user: the ERP runs extensions as a user, here user 0.
 */
public class AuthenticationInfo {
	private static final AuthenticationInfo current = new AuthenticationInfo();

	public static AuthenticationInfo getCurrent() {
		return current;
	}

	public BigDecimal getUserID() {
		return BigDecimal.ZERO;
	}
}
