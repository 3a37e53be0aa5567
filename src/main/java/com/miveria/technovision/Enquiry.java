/*
 * Holds the six String fields of one enquiry list entry. The constructor sets all six, and each
 * field's getter and setter store and return the value as given, with no checks, so any of them
 * may be null.
 */
package com.miveria.technovision;

public class Enquiry {
	private String enquiryId;
	private String enquiryNo;
	private String date;
	private String customer;
	private String bom;
	private String enqType;
	
	public String getEnqType() {
		return enqType;
	}

	public void setEnqType(String enqType) {
		this.enqType = enqType;
	}

	/**
	 * Arguments map one-to-one onto the fields in declaration order.
	 */
	public Enquiry(String enquiryId, String enquiryNo, String date, String customer, String bom,String enqType) {
		this.enquiryId = enquiryId;
		this.enquiryNo = enquiryNo;
		this.date = date;
		this.customer = customer;
		this.bom = bom;
		this.enqType = enqType;
	}
	
	public void setEnquiryId(String enquiryId){
		this.enquiryId = enquiryId;
	}

	public void setEnquiryNo(String enquiryNo) {
		this.enquiryNo = enquiryNo;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public void setBom(String bom) {
		this.bom = bom;
	}
	
	public String getEnquiryId() {
		return enquiryId;
	}

	public String getEnquiryNo() {
		return enquiryNo;
	}

	public String getDate() {
		return date;
	}

	public String getCustomer() {
		return customer;
	}

	public String getBom() {
		return bom;
	}  
}
