/*
 * Package-private record with one String per account field, from codes and addresses to audit IDs
 * and dates; with no constructor, all start null.
 */
package com.miveria.technovision;

class CustomerMasters {

    String AccCode,
    AccountID,
    AccountName,
    AccountType,
    Address1,
    Address2,
    Address3,
    City,
    ContactName,
    Country,
    CreatedByID,
    CreationDate,
    EmailID,
    Fax,
    FaxNo,
    LastModifiedByID,
    LastModifiedDate,
    MobileNo,
    NameInReport,
    Phone1,
    Phone2,
    Phone3,
    PhoneNo,
    ScheduleID,
    State,
    WebAddress,
    Zip ;
}
