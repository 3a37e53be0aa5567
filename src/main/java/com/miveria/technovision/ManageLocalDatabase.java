/*
 * Builds the app's local database schema, one table per record kind (users, accounts, products,
 * product types, BOMs, case tickets, follow-ups, documents, enquiries, installations, daily
 * reports, location points, states). The caller constructs the object with a Context and then
 * calls createTable, which builds a MainClass from that Context and passes each CREATE TABLE IF
 * NOT EXISTS statement to its executeSql in turn. No table declares a foreign key, so the order of
 * the statements does not matter. Most tables are keyed by a text ID with a UNIQUE ... ON CONFLICT
 * REPLACE clause.
 */
package com.miveria.technovision;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Although it extends AppCompatActivity, it is built directly with a constructor, and createTable
 * works only through the stored context, not through activity state.
 */
public class ManageLocalDatabase extends AppCompatActivity{
    /**
     * Set once by the constructor and handed to MainClass on every createTable call.
     */
    Context context;
    public ManageLocalDatabase(Context context){
        this.context = context;
    }
    /**
     * Safe to call repeatedly because of IF NOT EXISTS, but for the same reason an edited column
     * list here never changes a table that already exists on the device; a new column would need a
     * separate ALTER TABLE.
     */
    public void createTable()
    {
        // A fresh MainClass is created on each call, using the context passed to the constructor.
        MainClass mc = new MainClass(this.context);
        // UNIQUE(UserId) ON CONFLICT REPLACE makes an insert whose UserId already exists delete
        // the old row and store the new one. For example, two inserts for UserId 'u1' leave one
        // row holding the second insert's values, with a newly assigned UserNo if none is given.
        mc.executeSql("CREATE TABLE IF NOT EXISTS UserMaster" +
                "(UserNo INTEGER PRIMARY KEY, " +
                "UserId TEXT, " +
                "UserName TEXT ," +
                "UserTypeId TEXT , " +
                "Password TEXT, " +
                "UserType TEXT , " +
                "IsActive TEXT," +
                "UNIQUE(UserId) ON CONFLICT REPLACE);");
        // Every column except Modified is TEXT. A UNIQUE column still accepts NULL, so rows with a
        // NULL AccountID are never collapsed by the REPLACE rule.
        mc.executeSql("CREATE TABLE IF NOT EXISTS Account" + "(AccountID TEXT , " +
                "AccCode TEXT , " +
                "AccountName TEXT ," +
                " NameInReport TEXT , " +
                "AccountType TEXT ," +
                " ScheduleID TEXT , " +
                "Address1 TEXT , " +
                "Address2 TEXT ," +
                "Address3 TEXT , " +
                "City TEXT ," +
                "State TEXT, " +
                "StateID TEXT , " +
                "Country TEXT , " +
                "Zip TEXT , " +
                "WebAddress TEXT , " +
                "Phone1 TEXT , " +
                "Phone2 TEXT , " +
                "Phone3 TEXT , " +
                "Fax TEXT , " +
                "ContactName TEXT , " +
                "MobileNo TEXT , " +
                "PhoneNo TEXT , " +
                "FaxNo TEXT , " +
                "EmailID TEXT , " +
                "CreatedByID TEXT , " +
                "CreationDate TEXT , " +
                "LastModifiedByID TEXT , " +
                "LastModifiedDate TEXT , " +
                "Modified INTEGER," +
                "UNIQUE(AccountID) ON CONFLICT REPLACE);");
        // Rate and LeastRate are TEXT, so SQL comparisons and ORDER BY on them compare text. For
        // example, '100' sorts before '20' unless the query casts to a number.
        mc.executeSql("CREATE TABLE IF NOT EXISTS Product" + "(ProductID TEXT ," +
                "ProductCode TEXT," +
                "ProductName TEXT , " +
                "ProductTypeID TEXT , " +
                "ProductGroupID TEXT ," +
                "SupplierID TEXT , " +
                "Rate TEXT , " +
                "LeastRate TEXT , " +
                "UnitID TEXT ," +
                "Model TEXT , " +
                "Make TEXT , " +
                "Description TEXT , " +
                "IsDiscontinued TEXT , " +
                "Modified INTEGER," +
                "UNIQUE(ProductID) ON CONFLICT REPLACE);");
        // Unlike Product, this lookup table has no Modified column, so it carries no per-row
        // change flag.
        mc.executeSql("CREATE TABLE IF NOT EXISTS  ProductType" + "(ProductTypeID TEXT , " +
                "ProductType TEXT," +
                "UNIQUE(ProductTypeID) ON CONFLICT REPLACE); ");
        // Keyed by BomID with replace-on-conflict; MachineID is a plain text column with no
        // constraint.
        mc.executeSql("CREATE TABLE IF NOT EXISTS Bom" +
                "(BomID TEXT ," +
                "MachineID TEXT , " +
                "MachineDescription TEXT," +
                "Remarks TEXT , " +
                "Modified INTEGER," +
                "UNIQUE(BomID) ON CONFLICT REPLACE);");
        // Re-inserting a case with the same CaseID replaces the whole row, so any column left out
        // of the insert becomes NULL rather than keeping its old value.
        mc.executeSql("CREATE TABLE IF NOT EXISTS CaseTicket" + "(CaseID TEXT ," +
                "CaseNo TEXT , " +
                "CaseDate TEXT , " +
                "CustomerID TEXT," +
                " MachineID TEXT , " +
                "SerialNo TEXT , " +
                "EmailID TEXT , " +
                "PhoneNo TEXT , " +
                "MobileNo TEXT , " +
                "AmcDocID TEXT , " +
                " NatureOfProblemsID TEXT , " +
                "Subject TEXT , " +
                "ServiceEngrID TEXT , " +
                "Status TEXT , " +
                "ClosedOn TEXT ," +
                " CloseRemarks TEXT , " +
                "CallType TEXT , " +
                "CreatedBy TEXT , " +
                "CreationDate TEXT , " +
                "ModifiedBy TEXT ," +
                " LastModificationDate TEXT , " +
                "Modified INTEGER," +
                "UNIQUE(CaseID) ON CONFLICT REPLACE);");
        // These columns repeat a subset of DailyReport's (DailyReportID, CustomerID,
        // PersonIncharge, NextFollowupDate, NextFollowupStatus), giving one row per DailyReportID.
        // Like ProductType, it has no Modified column.
        mc.executeSql("CREATE TABLE IF NOT EXISTS FollowUpActivity"+"(DailyReportID TEXT ," +
                "CustomerID TEXT," +
                "PersonIncharge TEXT," +
                "NextFollowupDate TEXT," +
                "NextFollowupStatus TEXT," +
                "UNIQUE(DailyReportID) ON CONFLICT REPLACE )");
        // Document stores an EnquiryID and Enquiry stores a DocumentID, but neither link is a
        // constraint, so the two tables can disagree.
        mc.executeSql("CREATE TABLE IF NOT EXISTS Document" + "(DocumentID TEXT ," +
                "EnquiryID TEXT, " +
                "CompanyID TEXT , " +
                "BranchID TEXT , " +
                "AccYearID TEXT , " +
                "LobID TEXT," +
                "DocumentType TEXT , " +
                "DocumentDate TEXT , " +
                "UserDocumentNumber TEXT , " +
                "DocumentNumber TEXT , " +
                "RefNo TEXT , " +
                "RefDate TEXT , " +
                "ReferenceID TEXT," +
                "CreditPeriod TEXT , " +
                "Favouring TEXT , " +
                "DocumentStatus TEXT , " +
                "DocumentStatusRemark TEXT , " +
                "DocumentStatusUpdatedOn TEXT , " +
                "Remarks TEXT , " +
                "CreationDate TEXT , " +
                "CreatedBy TEXT , " + "LastModificationDate TEXT , " +
                "ModifiedBy TEXT , " + "Modified INTEGER," +
                "UNIQUE(DocumentID) ON CONFLICT REPLACE);");
        // All amounts and percentages (TotalBasic, CstPer, TotalAmt and so on) are TEXT, so totals
        // must be converted before any arithmetic.
        mc.executeSql("CREATE TABLE IF NOT EXISTS Enquiry" + "(EnquiryID TEXT , " +
                "DocumentID TEXT , " +
                "EnquiryType TEXT , " +
                "CustomerID TEXT , " +
                "ExecutiveID TEXT ," +
                " BomID TEXT," +
                "CaseID TEXT , " +
                "DeliveryTerms TEXT , " +
                "PaymentTerms TEXT , " +
                "InstallationTerms TEXT , " +
                "EnqRemarks TEXT , " +
                "TotalLeastRate TEXT , " +
                "TotalBasic TEXT ," +
                "TotalDiscount TEXT , " +
                "CstPer TEXT , " +
                "CstAmount TEXT , " +
                "Vat1Per TEXT , " +
                "Vat1Amount TEXT , " +
                "FormName TEXT , " +
                "St1Per TEXT , " +
                "St1Amount TEXT , " +
                "TransportationCharge TEXT ," +
                " OutstationCharge TEXT , " +
                "LoadingCharge TEXT , " +
                "TotalAmt TEXT , " +
                "SourceOfEnquiry TEXT , " +
                "Modified INTEGER, " +
                "UNIQUE(EnquiryID) ON CONFLICT REPLACE);");
        // This table has no UNIQUE clause, so inserting the same InstallationID twice keeps both
        // rows instead of replacing the first.
        mc.executeSql("CREATE TABLE IF NOT EXISTS Installations"+
                "(InstallationID TEXT,"+
                "DailyReportID TEXT, "+
                "AccountID TEXT ,"+
                "DeliveryDate TEXT, " +
                "InstallationDate TEXT, " +
                "EQUIPMENT TEXT, "+
                "MachineID TEXT,"+
                "SerialNo TEXT, "+
                "OtherAccessories TEXT, "+
                "InvoiceNo TEXT, "+
                "InvoiceDocID TEXT,"+
                "QTY TEXT, "+
                "ImmersionCup TEXT, "+
                "InstalledByID TEXT, "+
                "Observation TEXT,"+
                "WarrantyPeriod TEXT, "+
                "AdditionalAmc TEXT, "+
                "Remarks TEXT, "+
                "AmcDocID TEXT, "+
                "Modified INTEGER);");
        // DailyReport also has no UNIQUE clause; repeated inserts for one DailyReportID produce
        // duplicate rows. It carries both a Modified INTEGER and an UpdateServer TEXT column.
        mc.executeSql("CREATE TABLE IF NOT EXISTS DailyReport"
                + "(DailyReportID TEXT ," +
                "EmpID TEXT,"+
                "ReportDate TEXT," +
                "StartTime TEXT ,"+
                "EndTime TEXT , "+
                "CallType TEXT , "+
                "CustomerID TEXT , "+
                "CaseID TEXT , "+
                "CaseNo TEXT , " +
                "EnquiryID TEXT , " +
                "EnquiryNo TEXT, "+
                " Description TEXT , " +
                "PersonIncharge TEXT , " +
                "NextFollowupDate TEXT , " +
                "NextFollowupStatus TEXT , " +
                "ExpenseAmt TEXT , " +
                "ExpenseDesc TEXT , " +
                "Remarks TEXT , " +
                "FollowUpActivityOf TEXT , " +
                "AdminCommentStatus TEXT , " +
                " Modified INTEGER , UpdateServer  TEXT );");
        // Lat and Long are TEXT, and the table has no key, so every insert adds a new row.
        mc.executeSql("CREATE TABLE IF NOT EXISTS TeamLatLong(TeamLatLongID TEXT, DateTime TEXT, UserID TEXT, Lat TEXT, Long TEXT, Location TEXT, TrnName TEXT, TrnID TEXT,Modified Integer)");
        // With no key or UNIQUE clause, loading the state list more than once duplicates every
        // state.
        mc.executeSql("CREATE TABLE IF NOT EXISTS State(StateID TEXT ,State TEXT);");
    }
}
