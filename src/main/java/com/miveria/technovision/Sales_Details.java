/*
 * Holds one daily report summary. The constructor fills all seven fields, getters read each one,
 * and setters exist for every field except UpdateServer, which only the constructor can set.
 */
package com.miveria.technovision;

public class Sales_Details {
    private String dailyReportId;
    private String date;
    private String time;
    private String customer;
    private String callType;
    private String expenses ;
    private String UpdateServer;

    /**
     * The argument order is (id, date, time, callType, customer, expenses, updateServer), which
     * differs from the field order. Swapping customer and callType at a call site still compiles
     * because both are String.
     */
    public Sales_Details(String dailyReportId, String date, String time, String callType, String customer, String expenses, String updateServer) {
        this.dailyReportId = dailyReportId;
        this.date = date;
        this.time = time;
        this.customer = customer;
        this.callType = callType;
        this.expenses = expenses;
        UpdateServer = updateServer;
    }

    public void setDailyReportId(String dailyReportId) {
        this.dailyReportId = dailyReportId;
    }

    public String getDailyReportId() {
        return dailyReportId;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getCustomer() {
        return customer;
    }

    public String getCallType() {
        return callType;
    }

    public String getExpenses() {
        return expenses;
    }

    public String getUpdateServer() {
        return UpdateServer;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public void setExpenses(String expenses) {
        this.expenses = expenses;
    }
}
