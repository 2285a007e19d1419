package crypto;

import java.security.InvalidKeyException;
import java.util.Arrays;
import java.util.Iterator;

import org.bouncycastle.crypto.engines.SerpentEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * The Serpent block cipher that Serpent drives, one 16-byte block a call. The work is done by
 * BouncyCastle's SerpentEngine. Serpent has a single 16-byte block size, so the blockSize passed
 * in is not read.
 */
public class SerpentCipher implements IBlockCipherSpi {
	private static final int BLOCK_SIZE = 16;

	/** Returns the key as a pair of engines: one set up to encrypt, one to decrypt. */
	public Object makeKey(byte[] keyBytes, int blockSize) throws InvalidKeyException {
		SerpentEngine[] engines = { new SerpentEngine(), new SerpentEngine() };
		try {
			engines[0].init(true, new KeyParameter(keyBytes));
			engines[1].init(false, new KeyParameter(keyBytes));
		} catch (IllegalArgumentException e) {
			throw new InvalidKeyException(e.getMessage());
		}
		return engines;
	}

	public void encrypt(byte[] input, int inOffset, byte[] output, int outOffset, Object key, int blockSize) {
		((SerpentEngine[]) key)[0].processBlock(input, inOffset, output, outOffset);
	}

	public void decrypt(byte[] input, int inOffset, byte[] output, int outOffset, Object key, int blockSize) {
		((SerpentEngine[]) key)[1].processBlock(input, inOffset, output, outOffset);
	}

	/** A block encrypted and decrypted again must come back unchanged. */
	public boolean selfTest() {
		byte[] plain = new byte[BLOCK_SIZE];
		byte[] cipher = new byte[BLOCK_SIZE];
		byte[] back = new byte[BLOCK_SIZE];
		try {
			Object key = makeKey(new byte[32], BLOCK_SIZE);
			encrypt(plain, 0, cipher, 0, key, BLOCK_SIZE);
			decrypt(cipher, 0, back, 0, key, BLOCK_SIZE);
		} catch (InvalidKeyException e) {
			return false;
		}
		return !Arrays.equals(plain, cipher) && Arrays.equals(plain, back);
	}

	public Iterator blockSizes() {
		return Arrays.asList(BLOCK_SIZE).iterator();
	}

	public Iterator keySizes() {
		return Arrays.asList(16, 24, 32).iterator();
	}
}
