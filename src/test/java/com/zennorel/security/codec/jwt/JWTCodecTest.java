/*
 * Tests the JWT encoder and decoder against one RSA key pair. It covers round trips with key
 * objects and with PEM resources, and a keyless decoder that reads tokens but cannot verify them.
 * It also checks that verification rejects tokens signed by another key or carrying swapped
 * claims, and the errors raised for null input, a wrong target type and unreadable key files.
 */
package com.zennorel.security.codec.jwt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.core.io.FileSystemResource;
import org.springframework.security.jwt.crypto.sign.InvalidSignatureException;

class JWTCodecTest {
	/**
	 * The pair is generated once and shared by every test, and the instance encoder and decoder
	 * each wrap one half of it.
	 */
	private static final KeyPair KEYS = generateKeyPair();
	private static final Map<String, Object> CLAIMS = new HashMap<>();

	static {
		CLAIMS.put("sub", "alice");
		CLAIMS.put("role", "admin");
	}

	private final JWTEncoder encoder = new JWTEncoderImpl((RSAPrivateKey) KEYS.getPrivate());
	private final JWTDecoder decoder = new JWTDecoderImpl((RSAPublicKey) KEYS.getPublic());

	private static KeyPair generateKeyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			return generator.generateKeyPair();
		} catch (Exception exception) {
			throw new RuntimeException(exception);
		}
	}

	/**
	 * Wraps DER bytes as PEM text: the MIME encoder breaks the Base64 body into lines, and the
	 * type fills both the BEGIN and END markers.
	 */
	private static ByteArrayResource pem(String type, byte[] der) {
		String body = Base64.getMimeEncoder().encodeToString(der);
		String text = String.format("-----BEGIN %s-----%n%s%n-----END %s-----%n", type, body, type);
		return new ByteArrayResource(text.getBytes(StandardCharsets.US_ASCII));
	}

	@Test
	void roundTripWithKeyObjects() {
		String jwt = encoder.encode(CLAIMS, Collections.singletonMap("kid", "key-1"));

		assertEquals(CLAIMS, decoder.decodeAndVerify(jwt, Map.class));
		Map<String, String> headers = decoder.getHeaders(jwt);
		assertEquals("RS256", headers.get("alg"));
		assertEquals("key-1", headers.get("kid"));
	}

	@Test
	void roundTripWithPemResources() throws Exception {
		// The JDK encodes private keys as PKCS#8, so unwrapping the inner key with Bouncy Castle
		// gives the PKCS#1 form that the "RSA PRIVATE KEY" label names. The public key stays in
		// its X.509 form under "PUBLIC KEY".
		byte[] pkcs1 = PrivateKeyInfo.getInstance(KEYS.getPrivate().getEncoded()).parsePrivateKey().toASN1Primitive()
				.getEncoded();
		JWTEncoder pemEncoder = new JWTEncoderImpl(pem("RSA PRIVATE KEY", pkcs1));
		JWTDecoder pemDecoder = new JWTDecoderImpl(pem("PUBLIC KEY", KEYS.getPublic().getEncoded()));

		assertEquals(CLAIMS, pemDecoder.decodeAndVerify(pemEncoder.encode(CLAIMS), Map.class));
	}

	@Test
	void decoderWithoutKeyDecodesButDoesNotVerify() {
		String jwt = encoder.encode(CLAIMS);
		JWTDecoder keyless = new JWTDecoderImpl();

		assertEquals(CLAIMS, keyless.decode(jwt, Map.class));
		RuntimeException error = assertThrows(RuntimeException.class, () -> keyless.decodeAndVerify(jwt, Map.class));
		assertEquals("No public key configured to verify JWT", error.getMessage());
	}

	@Test
	void verifyRefusesForeignKeyAndAlteredClaims() {
		String foreign = new JWTEncoderImpl((RSAPrivateKey) generateKeyPair().getPrivate()).encode(CLAIMS);
		assertThrows(InvalidSignatureException.class, () -> decoder.decodeAndVerify(foreign, Map.class));

		// Keeps the genuine header and signature but swaps in a new claims segment, so the
		// signature no longer matches the signed input.
		String[] parts = encoder.encode(CLAIMS).split("\\.");
		String claims = Base64.getUrlEncoder().withoutPadding()
				.encodeToString("{\"sub\":\"mallory\",\"role\":\"admin\"}".getBytes(StandardCharsets.UTF_8));
		String altered = parts[0] + "." + claims + "." + parts[2];
		assertThrows(InvalidSignatureException.class, () -> decoder.decodeAndVerify(altered, Map.class));
	}

	@Test
	void errorPaths() {
		assertThrows(IllegalArgumentException.class, () -> encoder.encode(null));
		assertThrows(IllegalArgumentException.class, () -> encoder.encode(CLAIMS, null));

		String jwt = encoder.encode(CLAIMS);
		// The claims are a JSON object, so asking for an Integer fails with a message starting
		// "Failed to decode".
		RuntimeException decodeError = assertThrows(RuntimeException.class, () -> decoder.decode(jwt, Integer.class));
		assertTrue(decodeError.getMessage().startsWith("Failed to decode"));

		// With this file absent from the working directory, each constructor fails while reading
		// its key, and the message names which key.
		FileSystemResource missing = new FileSystemResource("missing.pem");
		assertEquals("Error reading private key",
				assertThrows(RuntimeException.class, () -> new JWTEncoderImpl(missing)).getMessage());
		assertEquals("Error reading public key",
				assertThrows(RuntimeException.class, () -> new JWTDecoderImpl(missing)).getMessage());
	}
}
