/*
 * Holds one bank name and an integer smiler, annotated with the table name bank_name_table; both
 * fields are exposed only through plain getters and setters.
 */
package com.zx.imoa.Module.profitcard.bean;

import com.zx.imoa.Tools.db.TableName;

@TableName(name = "bank_name_table")
public class BankNameBean {
    private String bank_name;
    private int smiler;

    public int getSmiler() {
        return smiler;
    }

    public void setSmiler(int smiler) {
        this.smiler = smiler;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }
}
