package com.zennorel.security.codec.password;

/**
 * Service interface for encoding passwords.
 *
 */
public interface PasswordEncoder {

	/**
	 * Encode the raw password. Generally, a good encoding algorithm applies a 1-way hash
	 * algorithm but is not limited to this.
	 *
	 * @param rawPass
	 *            The plain text password
	 * @param salt
	 *            The salt to sync with the password. Null if no salt.
	 *
	 * @return Encoded password
	 */
	String encodePassword(String rawPass, Object salt);

	/**
	 * Check a raw password against an encoded password.
	 *
	 * @param encPass
	 *            The encoded password to check against.
	 * @param rawPass
	 *            The raw password to encode and check
	 * @param salt
	 *            The salt for the raw password. Null if no salt
	 *
	 * @return <code>true</code> if the passwords <code>match</code>, <code>false</code>
	 *         if they don't.
	 */
	boolean isPasswordValid(String encPass, String rawPass, Object salt);
}
