package com.zennorel.common.util.object;

public final class Required {
	/**
	 * Check that a value is not null
	 * 
	 * @param value
	 *            Value to check
	 * @param name
	 *            Name of the value, for the error message
	 * @throws IllegalArgumentException
	 *             if value is null
	 */
	public static void notNull(Object value, String name) {
		// Only null is rejected; empty strings and other values pass.
		if (value == null) {
			throw new IllegalArgumentException(String.format("%s must not be null", name));
		}
	}
}
