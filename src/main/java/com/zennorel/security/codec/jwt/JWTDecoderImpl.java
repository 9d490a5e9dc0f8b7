/*
 * Turns a compact JWT string into an instance of a caller-chosen class by reading its claims JSON
 * with Jackson, optionally checking an RSA signature first. The constructor used fixes the
 * signature verifier: none, one built from a key object, or one built from key text read out of a
 * resource; decodeAndVerify works only with the latter two.
 */
package com.zennorel.security.codec.jwt;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.interfaces.RSAPublicKey;
import java.util.Map;

import org.springframework.core.io.Resource;
import org.springframework.security.jwt.Jwt;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.RsaVerifier;
import org.springframework.security.jwt.crypto.sign.SignatureVerifier;
import org.springframework.util.StreamUtils;

public class JWTDecoderImpl implements JWTDecoder {
	private final ObjectMapper objectMapper = new ObjectMapper();
	private final SignatureVerifier signatureVerifier;

	public JWTDecoderImpl() {
		// With no verifier, decode and getHeaders still work but decodeAndVerify always throws.
		signatureVerifier = null;
	}

	public JWTDecoderImpl(RSAPublicKey publicKey) {
		signatureVerifier = new RsaVerifier(publicKey);
	}

	public JWTDecoderImpl(Resource publicKey) {
		try {
			// The whole resource is read as text in the platform default charset and handed to
			// RsaVerifier, which parses the key from that text.
			signatureVerifier = new RsaVerifier(
					StreamUtils.copyToString(publicKey.getInputStream(), Charset.defaultCharset()));
		} catch (IOException exception) {
			throw new RuntimeException("Error reading public key", exception);
		}
	}

	@Override
	public <T> T decode(String jwtString, Class<T> type) {
		try {
			// Only splits and decodes the token; the signature is not checked here.
			Jwt jwtDecoded = JwtHelper.decode(jwtString);

			return objectMapper.readValue(jwtDecoded.getClaims(), type);
		} catch (IOException exception) {
			throw new RuntimeException(String.format("Failed to decode JTW to %s", type), exception);
		}
	}

	@Override
	public <T> T decodeAndVerify(String jwtString, Class<T> type) {
		try {
			// Checked before decoding so a missing key fails with a clear message instead of
			// passing a null verifier on.
			if (signatureVerifier == null) {
				throw new RuntimeException("No public key configured to verify JWT");
			}

			Jwt jwtDecoded = JwtHelper.decodeAndVerify(jwtString, signatureVerifier);

			return objectMapper.readValue(jwtDecoded.getClaims(), type);
		} catch (IOException exception) {
			// Jackson mapping failures are rethrown unchecked, naming the target type.
			throw new RuntimeException(String.format("Failed to decode JTW to %s", type), exception);
		}
	}

	@Override
	public Map<String, String> getHeaders(String jwtString) {
		return JwtHelper.headers(jwtString);
	}
}
