/*
 * Serializes any object to JSON with Jackson and signs it with an RSA private key, producing a
 * compact JWT string with the caller's extra headers. The key is fixed at construction, either as
 * a key object or as key text read from a resource, and the one signer serves every encode call.
 */
package com.zennorel.security.codec.jwt;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zennorel.common.util.object.Required;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.interfaces.RSAPrivateKey;
import java.util.Map;

import org.springframework.core.io.Resource;
import org.springframework.security.jwt.Jwt;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.RsaSigner;
import org.springframework.security.jwt.crypto.sign.Signer;
import org.springframework.util.StreamUtils;

public class JWTEncoderImpl implements JWTEncoder {
	private final ObjectMapper objectMapper = new ObjectMapper();
	private final Signer signer;

	public JWTEncoderImpl(RSAPrivateKey privateKey) {
		signer = new RsaSigner(privateKey);
	}

	public JWTEncoderImpl(Resource privateKey) {
		try {
			// The resource is read whole as text in the platform default charset; RsaSigner parses
			// the key from it.
			signer = new RsaSigner(StreamUtils.copyToString(privateKey.getInputStream(), Charset.defaultCharset()));
		} catch (IOException exception) {
			throw new RuntimeException("Error reading private key", exception);
		}
	}

	@Override
	public String encode(Object object, Map<String, String> headers) {
		// Both arguments are checked before any serialization, so the one-argument encode passes
		// an empty map rather than null.
		Required.notNull(object, "object");
		Required.notNull(headers, "headers");

		try {
			String serializedObject = objectMapper.writeValueAsString(object);
			// JwtHelper builds the header, encodes header and payload, and signs them with the
			// stored signer.
			Jwt jwtAccessToken = JwtHelper.encode(serializedObject, signer, headers);

			return jwtAccessToken.getEncoded();
		} catch (JsonProcessingException exception) {
			throw new RuntimeException(
					String.format("Failed to serialize type %s to JSON", object.getClass().getName()), exception);
		}
	}
}
