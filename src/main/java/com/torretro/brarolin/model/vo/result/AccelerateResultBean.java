/*
 * Plain serializable holder for a result with order identity, timing values (seconds, passSeconds,
 * secondsList), payment state (balance, amountToBePaid, pay, payPanelTitle), dispatch options and
 * an availability flag with messages. It has no logic of its own. Each getter returns the stored
 * field and each setter replaces it, so callers share any list or array reference they pass in or
 * read out.
 */
package com.torretro.brarolin.model.vo.result;

import java.io.Serializable;
import java.util.List;

public class AccelerateResultBean implements Serializable {
    private String orderId;
    /**
     * orderType, bookDate, dialog, payPanelTitle and status are typed Object and accept any value.
     * Because the class is Serializable, whatever is stored in them, and in the list fields, must
     * itself be serializable at runtime, or Java serialization of the bean throws
     * NotSerializableException.
     */
    private Object orderType;
    private int seconds;

    private Object bookDate;

    private double balance;
    private int amountToBePaid;

    private Object dialog;
    private Object payPanelTitle;
    /**
     * Boxed, unlike seconds, so it stays null when never set; unboxing that null into an int
     * throws NullPointerException.
     */
    private Integer passSeconds;
    private boolean pay;

    /**
     * The int fields default to 0 and the booleans to false, so an unset code or pay flag cannot
     * be told apart from a real 0 or false.
     */
    private int code;
    private Object status;


    private String dispatchText;
    private boolean newUser;
    private List<Integer> dispatchTypes;

    private boolean available;
    private List<String> disableMessages;
    /**
     * The array is stored and returned as the same reference, never copied, so a caller that edits
     * it after setSecondsList or getSecondsList changes this bean's contents.
     */
    private int[] secondsList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Object getOrderType() {
        return orderType;
    }

    public void setOrderType(Object orderType) {
        this.orderType = orderType;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public Object getBookDate() {
        return bookDate;
    }

    public void setBookDate(Object bookDate) {
        this.bookDate = bookDate;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getAmountToBePaid() {
        return amountToBePaid;
    }

    public void setAmountToBePaid(int amountToBePaid) {
        this.amountToBePaid = amountToBePaid;
    }

    public Object getDialog() {
        return dialog;
    }

    public void setDialog(Object dialog) {
        this.dialog = dialog;
    }

    public Object getPayPanelTitle() {
        return payPanelTitle;
    }

    public Integer getPassSeconds() {
        return passSeconds;
    }

    public void setPassSeconds(Integer passSeconds) {
        this.passSeconds = passSeconds;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public List<String> getDisableMessages() {
        return disableMessages;
    }

    public void setDisableMessages(List<String> disableMessages) {
        this.disableMessages = disableMessages;
    }

    public void setPayPanelTitle(Object payPanelTitle) {
        this.payPanelTitle = payPanelTitle;
    }

    public boolean isPay() {
        return pay;
    }

    public void setPay(boolean pay) {
        this.pay = pay;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getDispatchText() {
        return dispatchText;
    }

    public void setDispatchText(String dispatchText) {
        this.dispatchText = dispatchText;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public List<Integer> getDispatchTypes() {
        return dispatchTypes;
    }

    public void setDispatchTypes(List<Integer> dispatchTypes) {
        this.dispatchTypes = dispatchTypes;
    }

    public int[] getSecondsList() {
        return secondsList;
    }

    public void setSecondsList(int[] secondsList) {
        this.secondsList = secondsList;
    }
}
