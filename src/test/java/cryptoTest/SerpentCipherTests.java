/*
 * Checks that SerpentCipher decrypts back what it encrypted: a 32-byte key and a 32-byte input,
 * both filled with the byte 97, are encrypted as two 16-byte blocks at offsets 0 and 16, decrypted
 * the same way and compared byte by byte. The value 1337 is passed unchanged to makeKey, encrypt
 * and decrypt.
 */
package cryptoTest;

import crypto.SerpentCipher;

import java.security.InvalidKeyException;

import junit.framework.TestCase;

public class SerpentCipherTests extends TestCase {

    @SuppressWarnings("unused")
	public void testSerpent() {
        SerpentCipher cipher;
        boolean valid;
        byte[] inputData;
        byte[] outputData;
        byte[] keyData;
        byte[] decryptedData;

        cipher = new SerpentCipher();
        keyData = new byte[32];
        for (int i = 0; i < keyData.length; i++){
        	keyData[i] = 97;
        }
        Object key = null;
        inputData = new byte[32];
        for(int j = 0; j < inputData.length; j++){
        	inputData[j] = 97;
        }
        try {
            key = cipher.makeKey(keyData, 1337);
        } catch (InvalidKeyException e) { }

        outputData = new byte[32];
        cipher.encrypt(inputData, 0, outputData, 0, key, 1337);
        cipher.encrypt(inputData, 16, outputData, 16, key, 1337);

        decryptedData = new byte[32];
        cipher.decrypt(outputData, 0, decryptedData, 0, key, 1337);
        cipher.decrypt(outputData, 16, decryptedData, 16, key, 1337);

        valid = matches(inputData, decryptedData);

        assertTrue(valid);
    }
    
    /**
     * Returns false when the lengths differ; otherwise it stops at the first differing byte.
     */
    private boolean matches(byte[] data1, byte[] data2){
    	boolean rtn = false;
    	if(data1.length == data2.length){
    		rtn = true;
    		for(int i = 0; i < data1.length && rtn; i++){
    			if(data1[i] != data2[i]) rtn = false;
    		}
    	}
    	return rtn;
    }
}
