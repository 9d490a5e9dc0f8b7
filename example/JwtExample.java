/*
 * Builds an encoder from the key file in the first argument, and a decoder from the second
 * argument or a keyless decoder when that argument is "-". It then collects the remaining
 * arguments as ordered claims and prints the token, its headers and both decode results.
 */
import com.zennorel.security.codec.jwt.JWTDecoder;
import com.zennorel.security.codec.jwt.JWTDecoderImpl;
import com.zennorel.security.codec.jwt.JWTEncoder;
import com.zennorel.security.codec.jwt.JWTEncoderImpl;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.core.io.FileSystemResource;

/**
 * Example: signs the name=value claims with a PEM private key, then decodes and verifies them.
 * 
 * Usage: java JwtExample.java private-key.pem (public-key.pem | -) name=value...
 */
public class JwtExample {
	public static void main(String[] args) {
		JWTEncoder encoder = new JWTEncoderImpl(new FileSystemResource(args[0]));
		JWTDecoder decoder = "-".equals(args[1]) ? new JWTDecoderImpl()
				: new JWTDecoderImpl(new FileSystemResource(args[1]));

		Map<String, String> claims = new LinkedHashMap<>();
		for (int i = 2; i < args.length; i++) {
			// A limit of 2 keeps any later '=' in the value, so a=b=c becomes claim a with value
			// b=c.
			String[] pair = args[i].split("=", 2);
			claims.put(pair[0], pair[1]);
		}

		String jwt = encoder.encode(claims, Collections.singletonMap("kid", "example"));
		System.out.println("token:           " + jwt);
		System.out.println("headers:         " + decoder.getHeaders(jwt));
		System.out.println("decode:          " + decoder.decode(jwt, Map.class));
		System.out.println("decodeAndVerify: " + decoder.decodeAndVerify(jwt, Map.class));
	}
}
