/*
 * Builds encrypted request envelopes and decrypts responses using one AES key kept on the device.
 * verifyValidity makes a random key and saves it in shared preferences. It then makes a second
 * random key, AES-encrypts it with the first, and writes it to map.dat. encKey, data and
 * decryptData each read map.dat and unwrap that second key with the stored one, so verifyValidity
 * must run before any of them.
 */
package com.zx.imoa.Utils.encryption;

import android.content.Context;

import com.google.gson.Gson;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Utils.base.CommonUtils;

import java.security.SecureRandom;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class EncryptionHelper {
    private static EncryptionHelper encryptionHelper;
    private static Context context;

    /**
     * Lazily creates the single instance; the second null check inside the class lock keeps two
     * threads from both constructing it.
     */
    public static EncryptionHelper getInstance() {
        if (encryptionHelper == null) {
            synchronized (EncryptionHelper.class) {
                if (encryptionHelper == null) {
                    encryptionHelper = new EncryptionHelper();
                }
            }
        }
        return encryptionHelper;
    }

    /**
     * The saved key must be set before encryptBytes reads it back. Each call replaces both keys,
     * so payloads encrypted before the call can no longer be decrypted with the new key.
     */
    public boolean verifyValidity() {
        //创建一个随机的秘钥保存起来
        MySharedPreferences.getInstance().setSaveSecKey(getRandomGenerationKey(32));
        //再创建一个秘钥，使用AES加密
        HashMap<String, byte[]> map = AES.getInstance().encryptBytes(getRandomGenerationKey(32).getBytes(AES.CHARSET_UTF8), MySharedPreferences.getInstance().getSaveSecKey());
        //保存在本地
        AES.getInstance().setFileOutputStream("map.dat", map);

        return false;
    }

    /***
     * 请求参数加密
     * @param map 参数内容
     * @return
     */
    public Map<String, Object> encryptData(Map<String, Object> map) {
        // The whole input map, api_num included, is serialized into data; api_num is also copied
        // out so it travels in the clear.
        Map<String, Object> tempMap = new HashMap<>();
        //时间戳
        tempMap.put("timestamp", new Date().getTime());
        //随机数
        tempMap.put("nonce", getRandomNonce(10));
        //公钥加密报文
        tempMap.put("encKey", encKey());
        //私钥签名
        tempMap.put("sign", sign());
        //使用CE密钥加密请求参数
        tempMap.put("data", data(map));
        //api类别
        tempMap.put("api_num", map.get("api_num"));
        return tempMap;
    }

    /**
     * 公钥加密报文
     *
     * @return
     */
    public String encKey() {
        //读取本地保存的加密后的AES秘钥
        HashMap<String, byte[]> map = AES.getInstance().getFileInputStream("map.dat");
        //解密出AES秘钥，再使用RSA公钥进行加密
        try {
            // The unwrapped key bytes become a String with the platform default charset; any
            // failure, such as a missing map.dat, ends in the empty string.
            String key = new String(AES.getInstance().decryptData(map, MySharedPreferences.getInstance().getSaveSecKey()));
            return RSA.encryptByPublicKey(key, RSA.loadPublicKey(/*公钥*/"123"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 私钥签名
     *
     * @return
     */
    public String sign() {
        // Stays empty if loading the key or encrypting throws.
        String s = "";
        try {
            s = RSA.encryptByPrivateKey("", RSA.loadPrivateKey(/*私钥*/"123"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    /**
     * 使用CE密钥加密请求参数
     *
     * @return
     */
    public String data(Map<String, Object> map) {
        //读取本地保存的加密后的AES秘钥
        HashMap<String, byte[]> tempMap = AES.getInstance().getFileInputStream("map.dat");
        //将参数map转为json
        String json = new Gson().toJson(map);
        // 解密出AES秘钥，对请求参数进行AES加密
        String aesKey = new String(AES.getInstance().decryptData(tempMap, MySharedPreferences.getInstance().getSaveSecKey()));
        // Unlike encKey this has no try block, so a failed read or decrypt throws to the caller.
        return AES.getInstance().encrypt(json, aesKey);
    }

    /***
     * 使用CE密钥解密返回数据
     * @param result aes加密数据信息
     * @return 解密后的数据
     */
    public Map<String,Object> decryptData(String result) {
        //读取本地保存的加密后的AES秘钥
        HashMap<String, byte[]> tempMap = AES.getInstance().getFileInputStream("map.dat");
        // 解密出AES秘钥
        String aesKey = new String(AES.getInstance().decryptData(tempMap, MySharedPreferences.getInstance().getSaveSecKey()));
        //将解密后的字符串转为Object
        return CommonUtils.handleMsg(AES.getInstance().decrypt(result, aesKey), Map.class);
    }

    /**
     * 创建指定长度的随机数字字符串
     *
     * @param length 字符串长度
     * @return
     */
    public String getRandomNonce(int length) {
        // Each position is a digit from 0 to 9, so length 10 gives ten digits. Leading zeros are
        // kept because the result is a String.
        Random random = new Random();
        String retStr = "";
        for (int i = 0; i < length; i++) {
            retStr = retStr + String.valueOf(random.nextInt(10));
        }
        return retStr;
    }

    /***
     *
     * @param length 随机字符串长度
     * @return 随机字符串的md5码
     */
    private String getRandomGenerationKey(int length) {
        Random r = new SecureRandom();
        StringBuffer destination = new StringBuffer();
        //字符资源
        String characters = "0123456789abcdefjhijklmnopqrstuvwxyz/=+&*";
        for (int i = 0; i < length; i++) {
            //将产生的随机数作为随机数组的索引值
            destination.append(characters.charAt(r.nextInt(characters.length())));
        }
        // The random characters are hashed, so length sets only how many characters feed MD5, not
        // the length of the returned key.
        return MD5.getMD5Str(destination.toString());
    }
}
