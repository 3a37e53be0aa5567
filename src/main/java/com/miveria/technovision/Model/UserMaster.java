/*
 * Holds one user's account record: user type and type ID, user ID, name, active flag and password,
 * all Strings, kept in public fields that also have matching getters and setters.
 */
package com.miveria.technovision.Model;

public class UserMaster {

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getUserTypeId() {
		return UserTypeId;
	}

	public void setUserTypeId(String userTypeId) {
		UserTypeId = userTypeId;
	}

	/**
	 * IsActive is text, not a boolean, so callers compare its string value rather than testing it
	 * as true or false.
	 */
	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String isActive) {
		IsActive = isActive;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String UserType;
	public String UserId;
	public String UserName;
	public String UserTypeId;
	public String IsActive;
	public String Password;

}
