package crypto;

import org.bouncycastle.util.encoders.Hex;

/** Writes bytes as hex digits and reads them back, so cipher text can be kept as a String. */
public class CipherUtils {
	public static String toString(byte[] data) {
		return Hex.toHexString(data);
	}

	public static byte[] toBytesFromString(String hex) {
		return Hex.decode(hex);
	}
}
