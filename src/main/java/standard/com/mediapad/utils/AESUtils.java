/*
 * Encrypts and decrypts whole files with AES in CBC mode with PKCS5 padding. The 128-bit key comes
 * from a password, and the same fixed iv is used in both directions. encryptFile loads the source
 * file into memory with getBytesFromFile, encrypts it and writes the result to a second path.
 * decryptFile loads an encrypted file the same way and returns the plaintext bytes, which only
 * works when setSecretKey rebuilds the same key from the same password. Two helpers turn byte
 * arrays into uppercase hex strings and back.
 */
package standard.com.mediapad.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {  
    private static final String ALGORITHM = "AES"; 
    /**
     * The 16 characters give the 16-byte IV that AES-CBC needs, one block long. Both directions
     * share it, so changing it leaves files encrypted earlier unreadable.
     */
    private static String iv="fedcba9876543210";
    
    /** 
     * 解密 
     */  
    public static byte[] decryptFile(String filePath,String oldpw) 
            throws InvalidAlgorithmParameterException, InvalidKeyException, 
            NoSuchAlgorithmException, NoSuchProviderException, 
            BadPaddingException, IllegalBlockSizeException, 
            NoSuchPaddingException{  
    	
        IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes()); 
        SecretKeySpec key = setSecretKey(oldpw);  //生成密码
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");  
        cipher.init(Cipher.DECRYPT_MODE, key,zeroIv); 
        // The whole file is held in memory. doFinal throws IllegalBlockSizeException when the
        // length is not a multiple of 16, and typically BadPaddingException when the password
        // differs from the one used to encrypt.
        byte[] b=getBytesFromFile(new File(filePath));
        return cipher.doFinal(b);
    }  
    
    
    public static void encryptFile(String filePath,String encrptpath,String newpw) throws IOException, 
        InvalidAlgorithmParameterException, InvalidKeyException, 
        NoSuchAlgorithmException, NoSuchProviderException, 
        BadPaddingException, IllegalBlockSizeException, 
        NoSuchPaddingException{
	      IvParameterSpec zeroIv = new IvParameterSpec(iv.getBytes()); 
	      SecretKeySpec key = setSecretKey(newpw);  //生成密码
	      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");  
	      byte[] b=getBytesFromFile(new File(filePath)); 
	      // PKCS5 padding always adds 1 to 16 bytes, so the output is the input rounded up to the
	      // next 16-byte multiple. For example, 30 bytes become 32, and 32 bytes become 48.
	      cipher.init(Cipher.ENCRYPT_MODE, key,zeroIv);  
	      
	      // FileOutputStream creates or truncates the target. It throws FileNotFoundException, an
	      // IOException, when the target folder does not exist.
	      OutputStream out=new FileOutputStream(encrptpath); //写入目标地址生成目标文件 
	      out.write(cipher.doFinal(b));
	      out.close();
}

    /**
     * Copies the file through a 4 KB buffer. It returns null instead of throwing when file is null
     * or reading fails; in the failure case the stack trace is printed.
     */
    public static byte[] getBytesFromFile(File file) {  
        byte[] ret = null;  
        try {  
            if (file != null) {  
                FileInputStream in = new FileInputStream(file);  
                ByteArrayOutputStream out = new ByteArrayOutputStream(4096);  
                byte[] b = new byte[4096];  
                int n;  
                while ((n = in.read(b)) != -1) {  
                    out.write(b, 0, n);  
                }  
                in.close();  
                out.close();  
                ret = out.toByteArray();  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return ret;  
    }  
     
    /**
     * Round trip: encrypts one file into another folder, decrypts that copy with the same
     * password, and logs the text.
     */
    public static void main(String[] args) {  
    	try{
    	encryptFile("E:/myFile/123123/viewStruct_landScape.json", "E:/myFile/456456/viewStruct_landScape.json", "your-password");
    	
    	byte[] deout = decryptFile("E:/myFile/456456/viewStruct_landScape.json", "your-password");  
         
    	MyLog.i("解密后："+new String(deout));
    	}catch(Exception e){
    		e.printStackTrace();
    	}
       
    }  
    
    /**
     * Masking with 0xFF reads each byte as 0–255, and single digits are padded with a leading
     * zero. For example, byte -1 becomes 255, then "ff", then "FF"; byte 10 becomes "a", then
     * "0A". The result is twice as long as the input.
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
                String hex = Integer.toHexString(buf[i] & 0xFF);
                if (hex.length() == 1) {
                        hex = '0' + hex;
                }
                sb.append(hex.toUpperCase());
        }
        return sb.toString();

    }
    
    /**
     * 将16进制转换为二进制
     * 
     * @param hexStr
     * @return
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
            // An empty string gives null. Otherwise each character pair becomes one byte: "0A"
            // gives 0*16+10 = 10, and "FF" gives 255, stored as -1. With an odd length the last
            // character is dropped, because length/2 rounds down. A non-hex character throws
            // NumberFormatException.
            if (hexStr.length() < 1)
                    return null;
            byte[] result = new byte[hexStr.length()/2];
            for (int i = 0;i< hexStr.length()/2; i++) {
                    int high = Integer.parseInt(hexStr.substring(i*2, i*2+1), 16);
                    int low = Integer.parseInt(hexStr.substring(i*2+1, i*2+2), 16);
                    result[i] = (byte) (high * 16 + low);
            }
            return result;
    }
    /**
     * The SHA1PRNG instance comes from the provider named "Crypto", so NoSuchProviderException is
     * thrown where that provider is absent. Because setSeed runs before the generator produces
     * anything, its output depends only on the password bytes. KeyGenerator then draws 16 bytes
     * from it, so the same password gives the same key on each call, which is what lets
     * decryptFile undo encryptFile.
     */
    public static SecretKeySpec setSecretKey(String pw) throws NoSuchAlgorithmException, NoSuchProviderException{  
	    KeyGenerator kgen = KeyGenerator.getInstance(ALGORITHM);
	    final SecureRandom sr = SecureRandom.getInstance("SHA1PRNG","Crypto");
	    sr.setSeed(pw.getBytes()); 
	    kgen.init(128, sr);
		SecretKey skey = kgen.generateKey(); 
	    byte[] secretKeys = skey.getEncoded(); 
	   
	    return new SecretKeySpec(secretKeys, ALGORITHM);
	}


}
