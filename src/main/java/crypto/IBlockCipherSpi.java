/*
 * Contract for a block cipher: makeKey turns raw bytes into a key object, which encrypt and
 * decrypt then take to process one block between arrays at given offsets.
 */
package crypto;

import java.security.InvalidKeyException;
import java.util.Iterator;

interface IBlockCipherSpi
  extends Cloneable
{
  public abstract Object makeKey(byte[] keyBytes, int blockSize)
    throws InvalidKeyException;

  public abstract void encrypt(byte[] input, int inOffset, byte[] output, int outOffset, Object key, int blockSize);

  public abstract void decrypt(byte[] input, int inOffset, byte[] output, int outOffset, Object key, int blockSize);

  public abstract boolean selfTest();

  public abstract Iterator blockSizes();

  public abstract Iterator keySizes();
}
