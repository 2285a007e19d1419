/*
 * Tests Serpent's string round trip and the byte and hex conversions around it. Each round-trip
 * test builds a Serpent from a key string, encrypts text and expects decrypt to return it
 * unchanged; testLengthCases repeats this for 500 growing inputs, starting with the empty string.
 * testCipherUtilsBytesToHex sends 255 byte values through CipherUtils.toString and
 * toBytesFromString and fails on any change.
 */
package cryptoTest;

import crypto.CipherUtils;
import crypto.Serpent;

import junit.framework.TestCase;

public class SerpentTests extends TestCase{
	public void testToByteToString() {

		String data = "The top secret data.";
		
		byte[] byteData = data.getBytes();
		String newData = new String(byteData);
		
		assertTrue(newData.equals(data));
	}
	
	public void testEncryptDecrypt() {
	    String data = "The top secret data.";
	    Serpent serpent = new Serpent("baseKey");
	    String encryptedString = serpent.encrypt(data);
	    String decryptedData = serpent.decrypt(encryptedString);
	    
	    assertTrue(decryptedData.equals(data));
	}
	
	public void testED1() {
	    String data = "moar top secret data, wewy wewy sekwet!";
	    Serpent serpent = new Serpent("#HashKeyTagBaseStuff");
		String encryptedString = serpent.encrypt(data);
		String decryptedData = serpent.decrypt(encryptedString);
	    
	    assertTrue(decryptedData.equals(data));
	}
	
	public void testED2() {
	    String data = "moar top secret data, uber sekret zis time!";
	    Serpent serpent = new Serpent("#HashKeyTagBaseStuff");
	    // There is no assertion: the test passes only if decrypt returns, without throwing, for
	    // plain text, an empty string and short non-hex text.
	    serpent.decrypt(data);
	    serpent.decrypt("");
	    serpent.decrypt("S8GH23JK");
	    serpent.decrypt("0X990XFF");
	}
	
	public void testJavaStringBytes() {
		byte[] mismatches = new byte[255];
		int mismatchIndex = 0;
		int i;


		byte[] numbers = new byte[255];
		byte number = -128;
		for(i = 0; i < 255; i++){
			numbers[i] = number;
			number++;
		}
		
		String intermediate = new String(numbers);
		byte[] unStrungNumbers = intermediate.getBytes();
		
		for(i = 0; i < 255; i++){
			if(unStrungNumbers[i] != numbers[i]) {
				mismatches[mismatchIndex] = numbers[i];
				mismatchIndex++;
			}
		}
		
	}

	public void testCipherUtilsBytesToHex() {
		byte[] mismatches = new byte[255];
		int mismatchIndex = 0;
		int i;

		byte[] numbers = new byte[255];
		byte number = -128;
		// number starts at -128 and rises by one each pass, so the 255 entries cover -128 to 126
		// and 127 is left out.
		for(i = 0; i < 255; i++){
			numbers[i] = number;
			number++;
		}
		
		String intermediate = CipherUtils.toString(numbers);
		byte[] unStrungNumbers = CipherUtils.toBytesFromString(intermediate);
		
		for(i = 0; i < 255; i++){
			if(unStrungNumbers[i] != numbers[i]) {
				mismatches[mismatchIndex] = numbers[i];
				mismatchIndex++;
			}
		}
		assertTrue(mismatchIndex == 0);
	}
	
	public void testLengthCases() {
		int i;
		int[] odd = new int[500];
		int oddcount = 0;
		String stuff = "";
		
		Serpent serpent = new Serpent("baseKey");
		
		for(i = 0; i < 500; i++) {
			String encryptedStuff = serpent.encrypt(stuff);
			String decryptedStuff = serpent.decrypt(encryptedStuff);
		    
		    assertTrue(decryptedStuff.equals(stuff));
		    
		    if(!decryptedStuff.equals(stuff)) {
		    	odd[oddcount] = stuff.length();
		    	oddcount++;
		    }
		    
		    // Each pass adds "a", the counter and "TEXT", so after i = 0 the text is a0TEXT, 6
		    // characters, and later steps add 7 characters from i = 10 and 8 from i = 100.
		    stuff = stuff + "a" + i + "TEXT";
		}
	}
	

	/**
	 * The cipher text is hex in whole 16-byte blocks, and another key does not read it back.
	 */
	public void testOtherKeyDoesNotDecrypt() {
		String encrypted = new Serpent("baseKey").encrypt("The top secret data.");
		assertTrue(encrypted.matches("[0-9a-f]+"));
		assertEquals(0, encrypted.length() % 32);
		assertFalse(new Serpent("otherKey").decrypt(encrypted).equals("The top secret data."));
	}
}
