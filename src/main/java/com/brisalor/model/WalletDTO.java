/*
 * Plain holder for one wallet record: the owning user, amounts earned and used, what it was added
 * for, and the earn and use dates, each with a getter and setter. No constructor is declared, so
 * the default one leaves every field null until it is set.
 */
package com.brisalor.model;

public class WalletDTO {

    private String wallet_id;
    private String user_id;
    /**
     * Amounts and dates are plain strings, so any sum or date comparison must parse them first and
     * handle null or malformed text.
     */
    private String earn_balance;
    private String used_balance;
    private String add_for;
    private String earn_date;
    private String used_date;



    public String getWallet_id() {
        return wallet_id;
    }

    public void setWallet_id(String wallet_id) {
        this.wallet_id = wallet_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEarn_balance() {
        return earn_balance;
    }

    public void setEarn_balance(String earn_balance) {
        this.earn_balance = earn_balance;
    }

    public String getUsed_balance() {
        return used_balance;
    }

    public void setUsed_balance(String used_balance) {
        this.used_balance = used_balance;
    }

    public String getAdd_for() {
        return add_for;
    }

    public void setAdd_for(String add_for) {
        this.add_for = add_for;
    }

    public String getEarn_date() {
        return earn_date;
    }

    public void setEarn_date(String earn_date) {
        this.earn_date = earn_date;
    }

    public String getUsed_date() {
        return used_date;
    }

    public void setUsed_date(String used_date) {
        this.used_date = used_date;
    }
}
