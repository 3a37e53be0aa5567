-- Stand-in for the firm's web service WebServiceMobile.asmx: the schema of its database.
-- Loaded by webservice.WebServiceMobile into an in-memory H2 database (MODE=MSSQLServer,
-- case-insensitive identifiers, as SQL Server is). Table and column names are the ones the
-- app's own SQL uses (GetDataTable / ExecuteSQL / UpdateLive / DeleteFromLive); dates are kept
-- in DATETIME columns as the real service keeps them. No foreign keys: the app sends ids such
-- as '' or 'null' in some columns, which the real service stores as they come.

CREATE TABLE UserMaster (
    UserId      VARCHAR(36)  NOT NULL PRIMARY KEY,
    UserName    VARCHAR(100) NOT NULL UNIQUE,
    Password    VARCHAR(100) NOT NULL,
    UserTypeId  INT          NOT NULL,
    UserType    VARCHAR(50)  NOT NULL,
    IsActive    BIT          NOT NULL DEFAULT 1,
    EmailID     VARCHAR(100),
    ApproverID  VARCHAR(36)            -- whom SendMail writes to about this user's leave
);

CREATE TABLE State (
    StateID VARCHAR(36)  NOT NULL PRIMARY KEY,
    State   VARCHAR(100) NOT NULL
);

-- the customers; the app's SQL calls the table Account
CREATE TABLE Account (
    AccountID        VARCHAR(36)  NOT NULL PRIMARY KEY,
    AccCode          VARCHAR(50),
    AccountName      VARCHAR(200) NOT NULL,
    NameInReport     VARCHAR(250),
    AccountType      VARCHAR(50),
    ScheduleID       VARCHAR(36),
    Address1         VARCHAR(200),
    Address2         VARCHAR(200),
    Address3         VARCHAR(200),
    City             VARCHAR(100),
    State            VARCHAR(100),
    StateID          VARCHAR(36),
    Country          VARCHAR(100),
    Zip              VARCHAR(20),
    WebAddress       VARCHAR(200),
    Phone1           VARCHAR(50),
    Phone2           VARCHAR(50),
    Phone3           VARCHAR(50),
    Fax              VARCHAR(50),
    ContactName      VARCHAR(100),
    MobileNo         VARCHAR(50),
    PhoneNo          VARCHAR(50),
    FaxNo            VARCHAR(50),
    EmailID          VARCHAR(100),
    CreatedByID      VARCHAR(36),
    CreationDate     DATETIME DEFAULT CURRENT_TIMESTAMP,
    LastModifiedByID VARCHAR(36),
    LastModifiedDate DATETIME DEFAULT CURRENT_TIMESTAMP
);

CREATE TABLE ProductType (
    ProductTypeID VARCHAR(36)  NOT NULL PRIMARY KEY,
    ProductType   VARCHAR(100) NOT NULL
);

CREATE TABLE Product (
    ProductID      VARCHAR(36)  NOT NULL PRIMARY KEY,
    ProductCode    VARCHAR(50),
    ProductName    VARCHAR(200) NOT NULL,
    ProductTypeID  VARCHAR(36),
    ProductGroupID VARCHAR(36),
    SupplierID     VARCHAR(36),
    Rate           DECIMAL(18,2),
    LeastRate      DECIMAL(18,2),
    UnitID         VARCHAR(20),
    Model          VARCHAR(100),
    Make           VARCHAR(100),
    Description    VARCHAR(500),
    IsDiscontinued BIT NOT NULL DEFAULT 0
);

-- bills of material of the machines (BOM)
CREATE TABLE Bom (
    BomID              VARCHAR(36) NOT NULL PRIMARY KEY,
    MachineID          VARCHAR(36),
    MachineDescription VARCHAR(500),
    Remarks            VARCHAR(500)
);

-- service case tickets
CREATE TABLE CaseTicket (
    CaseID               VARCHAR(36) NOT NULL PRIMARY KEY,
    CaseNo               VARCHAR(50),
    CaseDate             DATETIME,
    CustomerID           VARCHAR(36),
    MachineID            VARCHAR(36),
    SerialNo             VARCHAR(50),
    EmailID              VARCHAR(100),
    PhoneNo              VARCHAR(50),
    MobileNo             VARCHAR(50),
    AmcDocID             VARCHAR(36),
    NatureOfProblemsID   VARCHAR(36),
    Subject              VARCHAR(500),
    ServiceEngrID        VARCHAR(36),
    Status               VARCHAR(50),
    ClosedOn             DATETIME,
    CloseRemarks         VARCHAR(500),
    CallType             VARCHAR(50),
    CreatedBy            VARCHAR(36),
    CreationDate         DATETIME DEFAULT CURRENT_TIMESTAMP,
    ModifiedBy           VARCHAR(36),
    LastModificationDate DATETIME
);

CREATE TABLE Document (
    DocumentID              VARCHAR(36) NOT NULL PRIMARY KEY,
    CompanyID               VARCHAR(36),
    BranchID                VARCHAR(36),
    AccYearID               VARCHAR(36),
    LobID                   VARCHAR(36),
    DocumentType            VARCHAR(20),
    DocumentDate            DATETIME,
    UserDocumentNumber      VARCHAR(50),
    DocumentNumber          VARCHAR(50),
    RefNo                   VARCHAR(50),
    RefDate                 DATETIME,
    ReferenceID             VARCHAR(36),
    CreditPeriod            INT,
    Favouring               VARCHAR(200),
    DocumentStatus          VARCHAR(50),
    DocumentStatusRemark    VARCHAR(500),
    DocumentStatusUpdatedOn DATETIME,
    Remarks                 VARCHAR(1000),
    CreationDate            DATETIME DEFAULT CURRENT_TIMESTAMP,
    CreatedBy               VARCHAR(36),
    LastModificationDate    DATETIME,
    ModifiedBy              VARCHAR(36)
);

CREATE TABLE Enquiry (
    EnquiryID            VARCHAR(36) NOT NULL PRIMARY KEY,
    DocumentID           VARCHAR(36),
    EnquiryType          VARCHAR(50),
    CustomerID           VARCHAR(36),
    ExecutiveID          VARCHAR(36),
    BomID                VARCHAR(36),
    CaseID               VARCHAR(36),
    DeliveryTerms        VARCHAR(500),
    PaymentTerms         VARCHAR(500),
    InstallationTerms    VARCHAR(500),
    EnqRemarks           VARCHAR(1000),
    TotalLeastRate       DECIMAL(18,2),
    TotalBasic           DECIMAL(18,2),
    TotalDiscount        DECIMAL(18,2),
    CstPer               DECIMAL(18,2),
    CstAmount            DECIMAL(18,2),
    Vat1Per              DECIMAL(18,2),
    Vat1Amount           DECIMAL(18,2),
    FormName             VARCHAR(50),
    St1Per               DECIMAL(18,2),
    St1Amount            DECIMAL(18,2),
    TransportationCharge DECIMAL(18,2),
    OutstationCharge     DECIMAL(18,2),
    LoadingCharge        DECIMAL(18,2),
    TotalAmt             DECIMAL(18,2),
    SourceOfEnquiry      VARCHAR(200)
);

CREATE TABLE DailyReport (
    DailyReportID       VARCHAR(36) NOT NULL PRIMARY KEY,
    EmpID               VARCHAR(36) NOT NULL,
    UserType            VARCHAR(50),
    ReportDate          DATETIME    NOT NULL,
    StartTime           VARCHAR(20),            -- as the app writes it, e.g. '9:30 AM'
    EndTime             VARCHAR(20),
    CallType            VARCHAR(50),
    ProductID           VARCHAR(36),
    CustomerID          VARCHAR(36),
    FollowUpActivityOf  VARCHAR(36),            -- the earlier report this one follows up
    CaseID              VARCHAR(36),
    EnquiryID           VARCHAR(36),            -- the app sends the enquiry's DocumentID here
    QuotationID         VARCHAR(36),
    Description         VARCHAR(2000),
    PersonIncharge      VARCHAR(200),
    NextFollowupDate    DATETIME,
    NextFollowupStatus  VARCHAR(20),
    ExpenseAmt          DECIMAL(18,2),
    ExpenseDesc         VARCHAR(500),
    AdminRemarks        VARCHAR(1000),
    CreationDate        DATETIME DEFAULT CURRENT_TIMESTAMP,
    LastModificationDate DATETIME
);

CREATE TABLE Installations (
    InstallationID   VARCHAR(36) NOT NULL PRIMARY KEY,
    DailyReportID    VARCHAR(36),
    AccountID        VARCHAR(36),
    DeliveryDate     DATETIME,
    InstallationDate DATETIME,
    EQUIPMENT        VARCHAR(200),
    MachineID        VARCHAR(36),
    ImmersionCup     VARCHAR(100),
    OtherAccessories VARCHAR(500),
    InvoiceNo        VARCHAR(50),
    InvoiceDocID     VARCHAR(36),
    SerialNo         VARCHAR(50),
    QTY              DECIMAL(18,2),
    InstalledByID    VARCHAR(36),
    Observation      VARCHAR(1000),
    WarrantyPeriod   INT,                       -- months
    AdditionalAmc    DECIMAL(18,2),
    Remarks          VARCHAR(1000),
    AmcDocID         VARCHAR(36)
);

-- location stamps sent by UpdateLocation
CREATE TABLE TeamLatLong (
    TeamLatLongID VARCHAR(36) NOT NULL PRIMARY KEY,
    DateTime      DATETIME,
    UserID        VARCHAR(36),
    Lat           DECIMAL(12,8),
    Long          DECIMAL(12,8),
    Location      VARCHAR(500),
    TrnName       VARCHAR(100),
    TrnID         VARCHAR(36)
);

CREATE TABLE LeaveApplication (
    LeaveApplicationID VARCHAR(36) NOT NULL PRIMARY KEY,
    EmpID              VARCHAR(36) NOT NULL,
    CreatedOn          DATETIME    NOT NULL DEFAULT CURRENT_TIMESTAMP,
    LeaveDate          DATETIME    NOT NULL,
    LeaveType          VARCHAR(20),
    Period             VARCHAR(50),
    ReasonForLeave     VARCHAR(1000),
    ApprovedByID       VARCHAR(36),
    ApprovedOn         DATETIME,
    ApprovalStatus     VARCHAR(20) DEFAULT 'Pending',
    ApprovalRemarks    VARCHAR(1000)
);

-- what SendMail would have mailed; tests read it back
CREATE TABLE Mail (
    MailID   INT IDENTITY(1,1) PRIMARY KEY,
    UserId   VARCHAR(36),
    LeaveID  VARCHAR(36),
    ToUserId VARCHAR(36),
    ToEmail  VARCHAR(100),
    Subject  VARCHAR(500),
    Body     VARCHAR(4000),
    SentOn   DATETIME NOT NULL DEFAULT CURRENT_TIMESTAMP
);
