/*
 * Plain holder of twenty-two package-visible String fields with no methods or validation; each
 * field stays null until code assigns it directly.
 */
package com.miveria.technovision;

class DailyReport {
    String DailyReportID;
    String EmpID;
    String ReportDate;
    String CallType;
    String EnqQtnID;
    String EnquiryID;
    String CustomerID;
    String PersonIncharge;
    String FollowUpActivityOf;
    String StartTime;
    String EndTime;
    String Description;
    String NextFollowupDate;
    String NextFollowupStatus;
    String NatureOfProblem;
    String CaseID;
    String ExpenseDesc;
    String ExpenseAmt;
    String FeedbackBy;
    String AdminCommentStatus;
    String Remarks;
    String ProductID;
}
