/*
 * Carries one leave application: IDs for the application, employee and approver, the dates it was
 * created, requested and approved, its type, period and reason, and the approval status and
 * remarks. Every value is a String, stored as given with no conversion or validation. The fields
 * are public and also have getters and setters, so a write through either path is seen by the
 * other.
 */
package com.miveria.technovision.Model;

public class MLeaveList {	
	
	public String getLeaveApplicationID() {
		return LeaveApplicationID;
	}
	public void setLeaveApplicationID(String leaveApplicationID) {
		LeaveApplicationID = leaveApplicationID;
	}
	public String getEmpID() {
		return EmpID;
	}
	public void setEmpID(String empID) {
		EmpID = empID;
	}
	public String getCreatedOn() {
		return CreatedOn;
	}
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}
	public String getLeaveDate() {
		return LeaveDate;
	}
	public void setLeaveDate(String leaveDate) {
		LeaveDate = leaveDate;
	}
	public String getLeaveType() {
		return LeaveType;
	}
	public void setLeaveType(String leaveType) {
		LeaveType = leaveType;
	}
	public String getPeriod() {
		return Period;
	}
	public void setPeriod(String period) {
		Period = period;
	}
	public String getReasonForLeave() {
		return ReasonForLeave;
	}
	public void setReasonForLeave(String reasonForLeave) {
		ReasonForLeave = reasonForLeave;
	}
	public String getApprovedByID() {
		return ApprovedByID;
	}
	public void setApprovedByID(String approvedByID) {
		ApprovedByID = approvedByID;
	}
	public String getApprovedOn() {
		return ApprovedOn;
	}
	public void setApprovedOn(String approvedOn) {
		ApprovedOn = approvedOn;
	}
	public String getApprovalStatus() {
		return ApprovalStatus;
	}
	public void setApprovalStatus(String approvalStatus) {
		ApprovalStatus = approvalStatus;
	}
	public String getApprovalRemarks() {
		return ApprovalRemarks;
	}
	public void setApprovalRemarks(String approvalRemarks) {
		ApprovalRemarks = approvalRemarks;
	}
	
	/**
	 * Declared after the accessors, which read and write these same fields; field order in the
	 * class does not change that.
	 */
	public String LeaveApplicationID;
	public String EmpID;
	public String CreatedOn;
	public String LeaveDate;
	public String LeaveType;
	public String Period;
	public String ReasonForLeave;
	public String ApprovedByID;
	/**
	 * Dates such as CreatedOn, LeaveDate and ApprovedOn are plain text, so comparing them orders
	 * by characters rather than by date.
	 */
	public String ApprovedOn;
	public String ApprovalStatus;
	public String ApprovalRemarks;
}
