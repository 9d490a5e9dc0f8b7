package com.zennorel.security.codec.jwt;

import java.util.Collections;
import java.util.Map;

public interface JWTEncoder {
	/**
	 * Encode an object to JWT
	 * 
	 * @param object
	 *            Claims
	 * 
	 * @return JWT
	 */
	default String encode(Object object) {
		// An empty map means only the signer's own header fields are written.
		return encode(object, Collections.emptyMap());
	}

	/**
	 * Encode an object to JWT
	 * 
	 * @param object
	 *            Claims
	 * @param headers
	 *            JWT additional headers
	 * 
	 * @return JWT
	 */
	String encode(Object object, Map<String, String> headers);
}
