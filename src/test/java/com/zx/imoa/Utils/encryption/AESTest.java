/*
 * Round-trips a key through AES: it encrypts the key's UTF-8 bytes with a password, writes the
 * resulting map to map.dat, reads it back, and decrypts it with the same password, expecting the
 * original text.
 */
package com.zx.imoa.Utils.encryption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/**
 * The request key is kept sealed in map.dat; what is stored must read back.
 */
@RunWith(RobolectricTestRunner.class)
public class AESTest {
    @Test
    public void aSealedKeyIsStoredAndReadBack() {
        HashMap<String, byte[]> sealed = AES.getInstance().encryptBytes("key-1".getBytes(AES.CHARSET_UTF8), "pw");
        AES.getInstance().setFileOutputStream("map.dat", sealed);

        HashMap<String, byte[]> read = AES.getInstance().getFileInputStream("map.dat");
        assertEquals("key-1", new String(AES.getInstance().decryptData(read, "pw"), AES.CHARSET_UTF8));
    }
}
