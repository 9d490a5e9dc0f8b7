package com.zennorel.security.codec.jwt;

import java.util.Map;

/**
 * Reads JWTs as claim objects. Implementations may decode without any signature check, so callers
 * choose between decode and decodeAndVerify.
 */
public interface JWTDecoder {
	/**
	 * Decode a JWT String to specified type
	 * 
	 * @param jwtString
	 *            JWT to decode
	 * @param type
	 *            Type to return
	 * @return Decoded JWT
	 */
	<T> T decode(String jwtString, Class<T> type);

	/**
	 * Decode and perform signature verification
	 * 
	 * @param jwtString
	 *            JWT to decode
	 * @param type
	 *            Type to return
	 * @return Decoded JWT
	 */
	<T> T decodeAndVerify(String jwtString, Class<T> type);

	/**
	 * Get JWT header map from String
	 * 
	 * @param jwtString
	 *            JWT
	 * @return JWT header map
	 */
	Map<String, String> getHeaders(String jwtString);
}
