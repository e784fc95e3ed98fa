/*
 * Keeps one eagerly created shared instance that getInstance returns; the class has no other
 * members.
 */
package com.zx.imoa.Module.contact.widget;

/**
 * 汉字转拼音的共用实例，通讯录的A-Z分组由服务端的personnel_start提供
 */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }
}
