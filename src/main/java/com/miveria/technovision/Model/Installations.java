/*
 * Holds an installed item's equipment name, serial number and installation date as plain strings,
 * each read and written through a getter and setter pair with no checks.
 */
package com.miveria.technovision.Model;

public class Installations {
	
	private String Equipment;	
	
	public String getEQUIPMENT() {
		return Equipment;
	}

	public void setEQUIPMENT(String equipment) {
		this.Equipment = equipment;
	}
	
	private String SerialNo;

	public String getSerialNo() {
		return SerialNo;
	}

	public void setSerialNo(String serialNo) {
		this.SerialNo = serialNo;
	}
	
	/**
	 * The date stays text; no format is parsed or enforced here.
	 */
	private String InstallationDate;	
	
	public String getInstallationDate() {
		return InstallationDate;
	}

	public void setInstallationDate(String installationDate) {
		this.InstallationDate = installationDate;
	}
}
