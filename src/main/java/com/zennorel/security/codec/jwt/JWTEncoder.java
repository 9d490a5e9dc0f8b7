package com.zennorel.security.codec.jwt;

import java.util.Collections;
import java.util.Map;

public interface JWTEncoder {
	/**
	 * Encode an object to JTW
	 * 
	 * @param object
	 *            Claims
	 * 
	 * @return JTW
	 */
	default String encode(Object object) {
		return encode(object, Collections.emptyMap());
	}

	/**
	 * Encode an object to JTW
	 * 
	 * @param object
	 *            Claims
	 * @param headers
	 *            JWT additional headers
	 * 
	 * @return JTW
	 */
	String encode(Object object, Map<String, String> headers);
}
