/*
 * Each nested enum's constant names must equal the SOAP element names the parsers pass to valueOf,
 * so renaming a constant makes valueOf throw for that field.
 */
package com.miveria.technovision.Network;

public class enumData {
    public enum mLeaveListenumData{
        LeaveApplicationID,
        EmpID,
        CreatedOn,
        LeaveDate,
        LeaveType,
        Period,
        ReasonForLeave,
        ApprovedByID,
        ApprovedOn,
        ApprovalStatus,
        ApprovalRemarks,

    }

    public enum InstallationEnumData{
        InstallationDate,
        EQUIPMENT,
        SerialNo
    }
    /**
     * Its constant State has the same name as the Model.State class; inside a switch on this enum,
     * the case label refers to the constant.
     */
    public enum stateEnumData{
        StateID,
        State
    }
    public enum loginEnumData{
        UserId,
        UserName,
        UserTypeId,
        UserType,
        Password,
        IsActive
    }

    public enum enumParser{
        INSERTLEAVE,
        GETLEAVEDATA,
        GETISACTIVE,
        LOGIN,
        STATE,
        USERMASTER,
        SENDLEAVEMAIL
    }

}
