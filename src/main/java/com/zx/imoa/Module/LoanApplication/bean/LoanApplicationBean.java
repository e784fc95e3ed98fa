/*
 * Holds one item of a loan-application form as a serializable value object: a name, an integer
 * type and ID, a list of strings, three string codes and a list of PictureBean entries.
 * Constructors and setters store the given references as they are, with no checks or copies, so a
 * list passed in stays shared with the code that passed it. Because PictureBean is Serializable
 * and ArrayList is serializable, the whole bean, pictures included, can be serialized together.
 */
package com.zx.imoa.Module.LoanApplication.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class LoanApplicationBean implements Serializable{
    private String itemName;
    private int itemType;
    private ArrayList<String> list;
    private int itemID;
    private String special_mark;
    private String value_code;
    private String p_value_code;
    private ArrayList<PictureBean> list_picture;

    /**
     * The arguments put itemID before list, which differs from the field order, so positional
     * calls must follow this signature.
     */
    public LoanApplicationBean( String itemName, int itemType, int itemID, ArrayList<String> list, String special_mark, String value_code, String p_value_code, ArrayList<PictureBean> list_picture) {
        this.itemName = itemName;
        this.itemType = itemType;
        this.list = list;
        this.itemID = itemID;
        this.special_mark = special_mark;
        this.value_code = value_code;
        this.p_value_code = p_value_code;
        this.list_picture = list_picture;
    }

    /**
     * Shorter constructor for items without codes or pictures: special_mark, value_code,
     * p_value_code and list_picture stay null, so code that reads them from beans built this way
     * must handle null.
     */
    public LoanApplicationBean( String itemName, int itemType, int itemID, ArrayList<String> list) {
        this.itemName = itemName;
        this.itemType = itemType;
        this.list = list;
        this.itemID = itemID;
    }

    public String getP_value_code() {
        return p_value_code;
    }

    public void setP_value_code(String p_value_code) {
        this.p_value_code = p_value_code;
    }

    public String getValue_code() {
        return value_code;
    }

    public void setValue_code(String value_code) {
        this.value_code = value_code;
    }

    public String getSpecial_mark() {
        return special_mark;
    }

    public void setSpecial_mark(String special_mark) {
        this.special_mark = special_mark;
    }

    public int getItemID() {
        return itemID;
    }

    public void setItemID(int itemID) {
        this.itemID = itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this bean.
     */
    public ArrayList<String> getList() {
        return list;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public ArrayList<PictureBean> getList_picture() {
        return list_picture;
    }

    public void setList_picture(ArrayList<PictureBean> list_picture) {
        this.list_picture = list_picture;
    }
}
