/*
 * Encrypts and decrypts strings with a SerpentCipher, under a key built once in the constructor
 * from the given string wrapped in fixed text fragments. Encrypt space-pads the trimmed input to
 * 16-byte blocks and hands the ciphertext to CipherUtils.toString. Decrypt accepts only hex
 * characters, decodes them through CipherUtils, and trims the padding. If key setup failed, both
 * methods return an empty string.
 */
package crypto;

import java.security.InvalidKeyException;

public class Serpent {
	private Object key;
	int bs = 1337;
	private SerpentCipher cipherObject = new SerpentCipher();
	
	public Serpent(String email){
		this.setKey(email);
	}
	
	private void setKey(String keybase){
		String newkeyBase = "9058C153EAE54C9FB333D6081AF93856".substring(0,4);
		newkeyBase += "1F0CDBE004354695A558CCD97AC8A53E".substring(29);
		newkeyBase += keybase;
		newkeyBase += "1CB85E34994F44D3A257CB3ED0B3048B".substring(13,17);
		newkeyBase += "C91AE6D2E9524BB8945C844F1F502097".substring(30);
		newkeyBase += "317E1433CAF84575A37054E2EFE6CE4B".substring(22,28);
		newkeyBase += "18CF393DF6B7469FBB3DA6388A674837".substring(16,20);
		newkeyBase += "1CB85E34994F44D3A257CB3ED0B3048B".substring(26,30);
		newkeyBase += "9058C153EAE54C9FB333D6081AF93856".substring(7,19);
		newkeyBase += "1A81F2905E414E75A6DD402620BE7F40";
		try {
			// Key bytes use the platform default charset and are cut or zero-filled to exactly 32.
			// A rejected key is swallowed here, leaving key null.
			this.key = cipherObject.makeKey(this.trimKey(newkeyBase.getBytes()), 0);
		} catch (InvalidKeyException e) {}
	}
	
	public String encrypt(String input){
		String returnData = "";
		if(this.key!=null){
			byte[] byteData = this.padByteArray(input.trim().getBytes());
			byte[] encryptedData = new byte[byteData.length];
			for(int i=0;i<byteData.length;i+=16){
				cipherObject.encrypt(byteData, i,  encryptedData, i, this.key, this.bs);
			}
			returnData = CipherUtils.toString(encryptedData);
		}
		return returnData;
	}
	
	public String decrypt(String input){
		String returnData = "";
		if(this.key!=null && this.isValidHex(input)){
			byte[] byteData = CipherUtils.toBytesFromString(input);
			if(byteData.length%16==0){
				byte[] decryptedData = new byte[byteData.length];
				for(int i=0;i<byteData.length;i+=16){
					cipherObject.decrypt(byteData, i,  decryptedData, i, this.key, this.bs);
				}
				returnData = new String(decryptedData).trim();
			}
		}
		return returnData;
	}
	
	private byte[] padByteArray(byte[] input){
		byte[] data = input;
		int remainder = input.length%16;
		// This is always 1 to 16, so input that is already a multiple of 16 gains a whole block.
		// For example, 20 bytes gets 12 spaces to reach 32, and 16 bytes gets 16 spaces to reach
		// 32.
		remainder = 16-remainder;
		if(remainder>0){
			//there is remaining space
			data = new byte[input.length+remainder];
			int i=0;
			for(;i<input.length;i++){
				data[i] = input[i];
			}
			for(;i<data.length;i++){
				data[i] = 32;
			}
		}
		return data;
	}
	private byte[] trimKey(byte[] input){
		byte[] data = new byte[32];
		for(int i=0;i<input.length && i<data.length;i++){
			data[i] = input[i];
		}
		return data;
	}
	private boolean isValidHex(String input){
		// Accepts one or more hex digits of either case; an empty string fails.
		return input.matches("[[a-fA-F][0-9]]+");
	}
}
