/*
 * Encrypts and decrypts strings, files and byte arrays with AES under two key schemes. The string
 * and file methods pad the password with "0" characters up to 32 and use its UTF-8 bytes as the
 * key. encrypt and decrypt use ECB and Base64 text, while encryptFile and decryptFile stream
 * through the CBC cipher built by initFileAESCipher. encryptBytes derives a PBKDF2 key from a
 * random salt and returns salt, iv and ciphertext in a map; decryptData reads that map, and
 * setFileOutputStream and getFileInputStream store it in and load it from app-private storage.
 * Most failures are logged through handleException and returned as null or an empty map rather
 * than thrown.
 */
package com.zx.imoa.Utils.encryption;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.zx.imoa.Utils.base.MyApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds no instance state: getInstance lazily creates one shared object, and its methods read only
 * constants and the static context.
 */
public class AES {
    private static final String CIPHER_ALGORITHM_ECB = "AES/ECB/PKCS5Padding";
    private static final String CIPHER_ALGORITHM_CBC = "AES/CBC/PKCS5Padding";//算法/模式/补码方式
    public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;
    /**
     * A password of 32 or fewer single-byte characters becomes a 32-byte key, which AES treats as
     * AES-256.
     */
    public static final int SECRET_KEY_LENGTH = 32;//设定密码长度为32
    private static final String KEY_ALGORITHM = "AES";
    private static final String DEFAULT_VALUE = "0";
    public static AES aes;
    /**
     * Read once when the class is initialized, so MyApp must already hold its context when AES is
     * first used; only the storage methods need it.
     */
    private static Context context = MyApp.getContext();

    /**
     * Checks again inside the lock so two threads arriving together create only one instance.
     */
    public static AES getInstance() {
        if (aes == null) {
            synchronized (AES.class) {
                if (aes == null) {
                    aes = new AES();
                }
            }
        }
        return aes;
    }

    /**
     * 加密内容
     *
     * @param content
     * @param key
     * @return
     */
    public String encrypt(String content, String key) {
        try {
            // ECB takes no IV, so the same content and password always give the same Base64 text,
            // and decrypt needs only the password to reverse it; a null content throws inside the
            // try, so null is returned.
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(key));
            byte[] result = cipher.doFinal(content.getBytes(CHARSET_UTF8));
            String strResult = base64Encode(result);
            return strResult;
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /**
     * 解密内容
     *
     * @param content
     * @param secretKey
     * @return
     */
    public String decrypt(String content, String secretKey) {
        try {
            // Reverses encrypt: Base64 text back to bytes, then ECB decryption with the same
            // padded key; damaged input, or a wrong key that breaks the padding check, makes
            // doFinal throw and null is returned.
            byte[] contentBytes = base64Decode(content);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_ECB);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(secretKey));
            byte[] result = cipher.doFinal(contentBytes);
            String strResult = new String(result,CHARSET_UTF8);
            return strResult;
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /***
     * 获得SecretKeySpec
     * @param password 加密密码
     * @return
     */
    private SecretKeySpec getSecretKey(String password) {
        // Example: password "abc" becomes "abc" followed by 29 zeros, giving 32 bytes; AES accepts
        // only 16, 24 or 32-byte keys, so any other byte length makes cipher init throw in the
        // caller.
        String keyString = toMakeKey(password, SECRET_KEY_LENGTH, DEFAULT_VALUE);
        SecretKeySpec key = new SecretKeySpec(keyString.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
        return key;
    }

    /**
     * 长度补位
     *
     * @param secretKey     需要补位的密码字符串
     * @param length        限制长度
     * @param defaultString 默认补位字符串
     * @return 补位成功后的密钥字符串
     */
    private String toMakeKey(String secretKey, int length, String defaultString) {
        // Appends defaultString once per missing character, e.g. a 5-character key with length 32
        // gets 27 appends; longer keys are returned unshortened, and a null key throws
        // NullPointerException here.
        int strLen = secretKey.length();
        if (strLen < length) {
            StringBuilder builder = new StringBuilder();
            builder.append(secretKey);
            int leftPadLength = length - strLen;
            for (int i = 0; i < leftPadLength; i++) {
                builder.append(defaultString);
            }
            secretKey = builder.toString();
        }
        return secretKey;
    }

    /**
     * 随机生成密钥
     */
    public String getRandomSecretKey() {
        String aesKey = "";

        // 生成AES密钥
        KeyGenerator kg;
        try {
            kg = KeyGenerator.getInstance("AES");
            // A 256-bit key encodes to 32 bytes, which byteToHexString turns into 64 hex
            // characters; if AES is unavailable the empty string is returned.
            kg.init(256);
            SecretKey key = kg.generateKey();//密钥信息
            byte[] bKey = key.getEncoded();
            aesKey = byteToHexString(bKey);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return aesKey;
    }

    private String byteToHexString(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            // Integer.toHexString sign-extends a negative byte, e.g. -128 gives "ffffff80", so
            // substring(6) keeps "80"; values 0 to 15 give one digit and get a leading zero, e.g.
            // 10 becomes "0a".
            String hex = Integer.toHexString(data[i]);
            if (hex.length() > 3) {
                stringBuffer.append(hex.substring(6));
            } else {
                if (hex.length() < 2) {
                    stringBuffer.append("0" + hex);
                } else {
                    stringBuffer.append(hex);
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Base64解码
     *
     * @param input
     * @return
     */
    private byte[] base64Decode(String input) {
        // NO_WRAP here and in base64Encode keeps both sides symmetric and the text on one line.
        return Base64.decode(input, Base64.NO_WRAP);
    }

    /**
     * Base64加密
     *
     * @param input
     * @return
     */
    private String base64Encode(byte[] input) {
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }

    /**
     * 处理异常
     *
     * @param e
     */
    private void handleException(Exception e) {
        // Only logs the exception text under tag "TAG"; callers then fall through to their own
        // failure value.
        Log.e("TAG", "" + e);
    }


    /***
     * 将源文件加密后，保存到dest目录下，文件名为destFileName
     * @param sourceFile 即将被加密的文件
     * @param dest 被加密文件要保存的目录
     * @param destFileName 加密文件的文件名
     * @param password 加密密码
     * @return 被加密文件
     */
    public File encryptFile(File sourceFile, String dest, String destFileName, String password) {
        try {
            // Reading through CipherInputStream encrypts as bytes are pulled, and PKCS5 padding
            // rounds the output up to the next multiple of 16, e.g. 20 bytes become 32 and 16
            // bytes become 32.
            File result = new File(dest, destFileName);
            FileOutputStream outputStream = new FileOutputStream(result);
            Cipher cipher = initFileAESCipher(password, Cipher.ENCRYPT_MODE);
            CipherInputStream cipherInputStream = new CipherInputStream(new FileInputStream(sourceFile), cipher);
            byte[] cache = new byte[2048];
            int nRead = 0;
            while ((nRead = cipherInputStream.read(cache)) != -1) {
                outputStream.write(cache, 0, nRead);
                outputStream.flush();
            }
            cipherInputStream.close();
            closeStream(outputStream);
            return result;
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /***
     *
     * @param sourceFile 即将被解密的文件
     * @param dest 被解密文件要保存的目录
     * @param destFileName 解密文件的文件名
     * @param password 解密密码
     * @return 解密后的文件
     */
    public File decryptFile(File sourceFile, String dest, String destFileName, String password) {
        try {
            File result = new File(dest, destFileName);
            // The cipher is rebuilt from the password alone, because initFileAESCipher always uses
            // the same IV for encryption and decryption.
            Cipher cipher = initFileAESCipher(password, Cipher.DECRYPT_MODE);

            FileInputStream inputStream = new FileInputStream(sourceFile);

            CipherOutputStream out = new CipherOutputStream(new FileOutputStream(result), cipher);

            byte[] buffer = new byte[2048];

            int r;
            while ((r = inputStream.read(buffer)) >= 0) {
                out.write(buffer, 0, r);
                out.flush();
            }

            // CipherOutputStream runs the final block and strips the padding on close, so this
            // close must come before the file is returned.
            out.close();
            closeStream(inputStream);
            return result;
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /***
     * 加密/解密文件初始化Cipher
     * @param password
     * @param mode
     * @return
     */
    public Cipher initFileAESCipher(String password, int mode) {
        try {
            SecretKeySpec secretKeySpec = getSecretKey(password);//获得密钥信息
            //使用CBC模式，需要一个向量iv，可增加加密算法的强度
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC);
            // For AES the block size is 16, so the IV is 16 zero bytes, which lets both directions
            // agree without storing it.
            IvParameterSpec iv = new IvParameterSpec(new byte[cipher.getBlockSize()]);
            cipher.init(mode, secretKeySpec, iv);
            return cipher;
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /***
     * 关闭资源
     * @param c
     */
    private void closeStream(Closeable c) {
        // Accepts null and logs close failures instead of throwing, so a caller can close several
        // streams in a row.
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                handleException(e);
            }
        }
    }

    /***
     * 使用PBKDF2生成密钥并加密内容
     * @param content 加密内容
     * @param password 加密密码
     * @return 包含salt、iv、encrypted的map
     */
    public HashMap<String, byte[]> encryptBytes(byte[] content, String password) {
        HashMap<String, byte[]> map = new HashMap<>();
        try {
            // A fresh 256-byte salt and 16-byte IV on each call make the output differ for the
            // same content and password, and both must be kept beside the ciphertext to decrypt
            // it.
            SecureRandom random = new SecureRandom();
            byte[] salt = new byte[256];
            random.nextBytes(salt);

            // Derive the key, given password and salt.
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            //Password-Based Key Derivation Function 2（PBKDF2）第二版密码派生函数
            //Hmac（Hash-based message authentication code） 基于哈希的消息认证码
            //SHA1 哈希算法
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1324, 256);
            //第一个参数是password由指定要生成的密钥字符串
            //第二个参数是盐（随机字节编码）
            //第三个参数 重复次数、次数越大，生成密钥的时间会越大
            //第四个参数 规定密钥长度
            SecretKey tmp = factory.generateSecret(spec);
            // The PBKDF2 output is wrapped as an AES key spec so Cipher accepts it; the iteration
            // count 1324 and length 256 must match decryptData, or a different key results.
            SecretKey secret = new SecretKeySpec(tmp.getEncoded(), KEY_ALGORITHM);

            //加密
            SecureRandom rand = new SecureRandom();
            byte[] iv = new byte[16];
            rand.nextBytes(iv);

            //首先创建一个Cipher实例，加密算法为AES/CBC/PKCS5Padding
            Cipher encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            //初始化加密方式为加密，密钥为secret
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            encryptCipher.init(Cipher.ENCRYPT_MODE, secret, ivSpec);

            byte[] encrypted = encryptCipher.doFinal(content);

            /**
             * salt 256个字节
             * iv 16个字节
             */
            map.put("salt", salt);
            // Entries are added only after encryption succeeds, so on failure the returned map is
            // empty.
            map.put("iv", iv);
            map.put("encrypted", encrypted);
        } catch (Exception e) {
            handleException(e);
        }
        return map;
    }

    /*
     * 获得被加密的数据解密后的内容
     */
    public byte[] decryptData(HashMap<String, byte[]> encryptContent, String password) {
        // Needs the map from encryptBytes with keys "salt", "iv" and "encrypted"; a missing entry,
        // or a wrong password that breaks the padding check, throws and leaves null as the result.
        byte[] result = null;
        try {
            byte[] salt = encryptContent.get("salt");
            byte[] iv = encryptContent.get("iv");
            byte[] encrypted = encryptContent.get("encrypted");

            // Derive the key (again), given password and salt
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            //Password-Based Key Derivation Function 2（PBKDF2）第二版密码派生函数
            //Hmac（Hash-based message authentication code） 基于哈希的消息认证码
            //SHA1 哈希算法
            KeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 1324, 256);
            //第一个参数是 password，由指定要生成的密钥字符串
            //第二个参数是 盐（随机字节编码）
            //第三个参数是 重复次数、次数越大，生成密钥的时间会越大
            //第四个参数是 规定密钥长度

            SecretKey tmp = factory.generateSecret(spec);
            SecretKey secret = new SecretKeySpec(tmp.getEncoded(), KEY_ALGORITHM);

            //解密
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM_CBC);
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(iv));

            result = cipher.doFinal(encrypted);
        } catch (Exception e) {
            handleException(e);
        }
        return result;
    }


    public void setFileOutputStream(String name, HashMap<String, byte[]> encryptContent) {
        // Overwrites any earlier file of this name with random bytes and deletes it, then writes
        // the whole map with Java serialization; getFileInputStream reads it back under the same
        // name.
        File file = context.getFileStreamPath(name);//获取你想要删除文件的路径
        secureWipeFile(file);//删除之前存储的数据

        FileOutputStream fos;
        ObjectOutputStream oos;
        try {
            fos = context.openFileOutput(name, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(encryptContent);
            closeStream(oos);
            closeStream(fos);
        } catch (Exception e) {
            handleException(e);
        }
    }

    public HashMap<String, byte[]> getFileInputStream(String name) {
        FileInputStream fis;
        ObjectInputStream ois;
        HashMap<String, byte[]> envi = new HashMap<>();
        try {
            fis = context.openFileInput(name);
            ois = new ObjectInputStream(fis);
            // Returns the initial empty map when the file is missing or unreadable, so decryptData
            // on that result finds null entries.
            envi = (HashMap<String, byte[]>) ois.readObject();
            closeStream(ois);
            closeStream(fis);
        } catch (Exception e) {
            handleException(e);
        }
        return envi;
    }

    private void secureWipeFile(File fileToWipe) {
        if (fileToWipe != null && fileToWipe.exists()) {
            // Writes whole 64-byte chunks until the count reaches the old length, e.g. a 100-byte
            // file receives 128 random bytes; mode "rws" sends each write to storage synchronously
            // before the file is deleted.
            long length = fileToWipe.length();
            SecureRandom random = new SecureRandom();
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(fileToWipe, "rws");
                raf.seek(0);
                raf.getFilePointer();
                byte[] data = new byte[64];
                int pos = 0;
                while (pos < length) {
                    random.nextBytes(data);
                    raf.write(data);
                    pos += data.length;
                }
                raf.close();
                fileToWipe.delete();//慎用！
            } catch (Exception e) {
                handleException(e);
            }
        }
    }

    public void AES() {}
}
