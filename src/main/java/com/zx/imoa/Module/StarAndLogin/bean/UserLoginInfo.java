/*
 * Holds the profile and session values of the signed-in user as a flat bean. Every field is a
 * String with a plain getter and setter, and no method checks, converts or derives a value. The
 * class annotation gives the table name login_table to the project's db tooling.
 */
package com.zx.imoa.Module.StarAndLogin.bean;

import com.zx.imoa.Tools.db.TableName;

/**
 * The table name is a plain literal in the annotation, so it has to match the name of the stored
 * table.
 */
@TableName(name = "login_table")
public class UserLoginInfo {
    /**
     * alias and token are session values kept beside the profile fields. Like every field here
     * they stay null until a setter is called.
     */
    private String alias;
    private String token;
    private String personnel_id;
    private String personnel_name;
    /**
     * Kept as text, not as a date; any parsing is left to the code that reads it.
     */
    private String personnel_trialStartTime;
    private String personnel_sex;
    private String personnel_companyName;
    private String personnel_deptname;
    private String parent_deptName;
    /**
     * Only the path string is held; the bean loads nothing from it.
     */
    private String head_img_path;
    private String personnel_postname;
    private String user_code;
    private String personnel_state;//员工状态
    private String hand_word;//签名
    /**
     * A string rather than a boolean, so readers compare text to learn its meaning. It is null
     * until set.
     */
    private String enable_flag;
    /**
     * Also a string flag rather than a boolean, null until set.
     */
    private String superuser;//是否是超级管理员

    public String getAlias() {
        return alias;
    }

    /**
     * Like every setter in this bean, it stores the argument exactly as given, null included, with
     * no checks.
     */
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
