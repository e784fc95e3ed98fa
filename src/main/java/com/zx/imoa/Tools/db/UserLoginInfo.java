/*
 * Holds one user's login record as a plain mutable bean of sixteen String fields, each with a
 * getter and setter that store and return the value unchanged. Nothing is validated, defaulted,
 * trimmed or derived, so any shape of value, null included, passes straight through. The TableName
 * annotation attaches the name login_table to the class for whatever code reads that annotation.
 */
package com.zx.imoa.Tools.db;

/**
 * Changing this name changes the table name that any reader of the TableName annotation sees for
 * this class.
 */
@TableName(name = "login_table")
public class UserLoginInfo {
    /**
     * Each field starts null and stays null until its setter runs, so every getter can return null
     * and callers must allow for it.
     */
    private String alias;
    private String token;
    private String personnel_id;
    private String personnel_name;
    /**
     * Kept as a String, so no date parsing or format check happens here; callers must agree on the
     * format.
     */
    private String personnel_trialStartTime;
    private String personnel_sex;
    private String personnel_companyName;
    private String personnel_deptname;
    private String parent_deptName;
    /**
     * Stored exactly as given; nothing checks that the path exists or is well formed.
     */
    private String head_img_path;
    private String personnel_postname;
    private String user_code;
    private String personnel_state;
    /**
     * Like the two fields after it, this holds flag-like data as a String rather than a boolean,
     * so any text is accepted and the meaning of each value is left to callers.
     */
    private String hand_word;
    private String enable_flag;
    private String superuser;

    /**
     * Accessor names mirror field names, underscores and mixed case included, so renaming a field
     * means renaming its getter and setter to keep them paired.
     */
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPersonnel_id() {
        return personnel_id;
    }

    public void setPersonnel_id(String personnel_id) {
        this.personnel_id = personnel_id;
    }

    public String getPersonnel_name() {
        return personnel_name;
    }

    public void setPersonnel_name(String personnel_name) {
        this.personnel_name = personnel_name;
    }

    public String getPersonnel_trialStartTime() {
        return personnel_trialStartTime;
    }

    public void setPersonnel_trialStartTime(String personnel_trialStartTime) {
        this.personnel_trialStartTime = personnel_trialStartTime;
    }

    public String getPersonnel_sex() {
        return personnel_sex;
    }

    public void setPersonnel_sex(String personnel_sex) {
        this.personnel_sex = personnel_sex;
    }

    public String getPersonnel_companyName() {
        return personnel_companyName;
    }

    public void setPersonnel_companyName(String personnel_companyName) {
        this.personnel_companyName = personnel_companyName;
    }

    public String getPersonnel_deptname() {
        return personnel_deptname;
    }

    public void setPersonnel_deptname(String personnel_deptname) {
        this.personnel_deptname = personnel_deptname;
    }

    public String getParent_deptName() {
        return parent_deptName;
    }

    public void setParent_deptName(String parent_deptName) {
        this.parent_deptName = parent_deptName;
    }

    public String getHead_img_path() {
        return head_img_path;
    }

    public void setHead_img_path(String head_img_path) {
        this.head_img_path = head_img_path;
    }

    public String getPersonnel_postname() {
        return personnel_postname;
    }

    public void setPersonnel_postname(String personnel_postname) {
        this.personnel_postname = personnel_postname;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getPersonnel_state() {
        return personnel_state;
    }

    public void setPersonnel_state(String personnel_state) {
        this.personnel_state = personnel_state;
    }

    public String getHand_word() {
        return hand_word;
    }

    public void setHand_word(String hand_word) {
        this.hand_word = hand_word;
    }

    public String getEnable_flag() {
        return enable_flag;
    }

    public void setEnable_flag(String enable_flag) {
        this.enable_flag = enable_flag;
    }

    public String getSuperuser() {
        return superuser;
    }

    public void setSuperuser(String superuser) {
        this.superuser = superuser;
    }
}
