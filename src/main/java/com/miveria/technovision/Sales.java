/*
 * Package-private holder for one daily report's summary values; it has no methods, and its fields
 * are read and written directly.
 */
package com.miveria.technovision;

class Sales {
    String dailyReportId;
    String date;
    String time;
    String callType;
    String customer;
    String expenses;
    String UpdateServer;
    String EmpID;
    String startTime;
    String endTime;

}
