-- Stand-in for the firm's web service WebServiceMobile.asmx: seed data of its database.
-- Loaded after schema.sql by webservice.WebServiceMobile (start and reset).
--
-- Log-in credentials (CheckLogin: UserName / Password):
--   UserName  Password    UserType     UserTypeId  IsActive  UserId
--   ravi      sales123    Sales        1           true      11111111-1111-4111-8111-111111111111
--   suresh    service123  Service      2           true      22222222-2222-4222-8222-222222222222
--   anita     admin123    Admin        3           true      33333333-3333-4333-8333-333333333333
--   meena     super123    Super Admin  4           true      44444444-4444-4444-8444-444444444444
--   kiran     kiran123    Sales        1           false     55555555-5555-4555-8555-555555555555
--
-- Sizes against the app's page sizes: 105 customers (SyncLiveData pages by 100 -> 2 pages;
-- CustomerView pages by 300 -> 1 page), 104 products (SyncLiveData pages by 100 -> 2 pages),
-- 52 cases for suresh (SyncLiveData pages by 50 -> 2 pages).
-- Daily reports of ravi and suresh on 15/Mar/2024 (for MIS); leave rows of ravi; enquiries
-- 1001-1003 (GetEnquiryNumber -> 1004).
-- Id pattern: a1... states, a2... customers, a3... product types, a4... products, a5... BOMs,
-- a6... cases, a7... enquiries, a8... documents, a9... daily reports, aa... installations,
-- ab... leave applications, ac... location stamps; the last group is the row number.

INSERT INTO UserMaster (UserId, UserName, Password, UserTypeId, UserType, IsActive, EmailID, ApproverID) VALUES
('11111111-1111-4111-8111-111111111111', 'ravi',   'sales123',   1, 'Sales',       1, 'ravi@technovision.example',   '33333333-3333-4333-8333-333333333333'),
('22222222-2222-4222-8222-222222222222', 'suresh', 'service123', 2, 'Service',     1, 'suresh@technovision.example', '33333333-3333-4333-8333-333333333333'),
('33333333-3333-4333-8333-333333333333', 'anita',  'admin123',   3, 'Admin',       1, 'anita@technovision.example',  '44444444-4444-4444-8444-444444444444'),
('44444444-4444-4444-8444-444444444444', 'meena',  'super123',   4, 'Super Admin', 1, 'meena@technovision.example',  NULL),
('55555555-5555-4555-8555-555555555555', 'kiran',  'kiran123',   1, 'Sales',       0, 'kiran@technovision.example',  '33333333-3333-4333-8333-333333333333');

INSERT INTO State (StateID, State) VALUES
('a1000000-0000-4000-8000-000000000001', 'Karnataka'),
('a1000000-0000-4000-8000-000000000002', 'Kerala'),
('a1000000-0000-4000-8000-000000000003', 'Tamil Nadu'),
('a1000000-0000-4000-8000-000000000004', 'Maharashtra'),
('a1000000-0000-4000-8000-000000000005', 'Telangana'),
('a1000000-0000-4000-8000-000000000006', 'Andhra Pradesh'),
('a1000000-0000-4000-8000-000000000007', 'Gujarat');

-- customers 1-12
INSERT INTO Account (AccountID, AccCode, AccountName, NameInReport, AccountType, ScheduleID, Address1, Address2, Address3, City, State, StateID, Country, Zip, WebAddress, Phone1, Phone2, Phone3, Fax, ContactName, MobileNo, PhoneNo, FaxNo, EmailID, CreatedByID, CreationDate, LastModifiedByID, LastModifiedDate) VALUES
('a2000000-0000-4000-8000-000000000001', 'M/s', 'Nandini Milk Chilling Centre', 'M/s Nandini Milk Chilling Centre', 'Customer', NULL, 'KIADB Industrial Area', 'Plot 14', '', 'Mandya', 'Karnataka', 'a1000000-0000-4000-8000-000000000001', 'India', '571401', 'www.nandinichilling.example', '08232-224411', '9845012345', '', '08232-224412', 'Manjunath Gowda', '9845012345', '08232-224411', '', 'mandya@nandinichilling.example', '11111111-1111-4111-8111-111111111111', '2023-06-12 10:15:00', '11111111-1111-4111-8111-111111111111', '2023-06-12 10:15:00'),
('a2000000-0000-4000-8000-000000000002', 'M/s', 'Sri Krishna Dairy Farm', 'M/s Sri Krishna Dairy Farm', 'Customer', NULL, 'Survey No 45', 'Hunsur Road', '', 'Mysuru', 'Karnataka', 'a1000000-0000-4000-8000-000000000001', 'India', '570017', '', '0821-2412233', '9880011223', '', '', 'Krishnamurthy', '9880011223', '', '', 'srikrishnadairy@mail.example', '11111111-1111-4111-8111-111111111111', '2023-07-03 11:00:00', '11111111-1111-4111-8111-111111111111', '2023-09-18 16:40:00'),
('a2000000-0000-4000-8000-000000000003', 'M/s', 'Malabar Milk Producers Society', 'M/s Malabar Milk Producers Society', 'Customer', NULL, 'Near Bus Stand', 'Feroke', '', 'Kozhikode', 'Kerala', 'a1000000-0000-4000-8000-000000000002', 'India', '673631', 'www.malabarmilk.example', '0495-2482100', '9447001122', '', '', 'Abdul Rahiman', '9447001122', '', '', 'office@malabarmilk.example', '33333333-3333-4333-8333-333333333333', '2023-04-20 09:30:00', '33333333-3333-4333-8333-333333333333', '2023-04-20 09:30:00'),
('a2000000-0000-4000-8000-000000000004', 'M/s', 'Aavin Collection Centre', 'M/s Aavin Collection Centre', 'Customer', NULL, '12 Perundurai Road', '', '', 'Erode', 'Tamil Nadu', 'a1000000-0000-4000-8000-000000000003', 'India', '638011', '', '0424-2255660', '9443322110', '', '', 'Senthil Kumar', '9443322110', '', '', '', '33333333-3333-4333-8333-333333333333', '2023-05-02 12:00:00', '33333333-3333-4333-8333-333333333333', '2023-05-02 12:00:00'),
('a2000000-0000-4000-8000-000000000005', 'M/s', 'Warana Dairy Cooperative', 'M/s Warana Dairy Cooperative', 'Customer', NULL, 'Warananagar', 'Tal Panhala', '', 'Kolhapur', 'Maharashtra', 'a1000000-0000-4000-8000-000000000004', 'India', '416113', 'www.waranadairy.example', '0230-2541122', '9822033445', '', '0230-2541123', 'Patil S B', '9822033445', '', '', 'purchase@waranadairy.example', '33333333-3333-4333-8333-333333333333', '2023-03-15 15:20:00', '33333333-3333-4333-8333-333333333333', '2023-03-15 15:20:00'),
('a2000000-0000-4000-8000-000000000006', 'M/s', 'Vijaya Dairy Chilling Plant', 'M/s Vijaya Dairy Chilling Plant', 'Customer', NULL, 'Hyderabad Road', '', '', 'Nalgonda', 'Telangana', 'a1000000-0000-4000-8000-000000000005', 'India', '508001', '', '08682-244556', '9848055667', '', '', 'Ramesh Reddy', '9848055667', '', '', '', '11111111-1111-4111-8111-111111111111', '2023-08-21 10:45:00', '11111111-1111-4111-8111-111111111111', '2023-08-21 10:45:00'),
('a2000000-0000-4000-8000-000000000007', 'M/s', 'Heritage Milk Point', 'M/s Heritage Milk Point', 'Customer', NULL, 'Gandhi Road', '', '', 'Chittoor', 'Andhra Pradesh', 'a1000000-0000-4000-8000-000000000006', 'India', '517001', '', '08572-233445', '9849066778', '', '', 'Venkatesh', '9849066778', '', '', '', '33333333-3333-4333-8333-333333333333', '2023-02-10 14:10:00', '33333333-3333-4333-8333-333333333333', '2023-02-10 14:10:00'),
('a2000000-0000-4000-8000-000000000008', 'M/s', 'Amrut Dairy Equipment Traders', 'M/s Amrut Dairy Equipment Traders', 'Customer', NULL, 'Station Road', '', '', 'Anand', 'Gujarat', 'a1000000-0000-4000-8000-000000000007', 'India', '388001', 'www.amruttraders.example', '02692-250011', '9825077889', '', '', 'Hitesh Patel', '9825077889', '', '', 'sales@amruttraders.example', '33333333-3333-4333-8333-333333333333', '2023-01-25 11:30:00', '33333333-3333-4333-8333-333333333333', '2023-01-25 11:30:00'),
('a2000000-0000-4000-8000-000000000009', 'M/s', 'Gokul Milk Union', 'M/s Gokul Milk Union', 'Customer', NULL, 'Gokul Shirgaon', '', '', 'Kolhapur', 'Maharashtra', 'a1000000-0000-4000-8000-000000000004', 'India', '416234', '', '0231-2672233', '9823088990', '', '', 'Desai A R', '9823088990', '', '', '', '33333333-3333-4333-8333-333333333333', '2023-03-28 09:00:00', '33333333-3333-4333-8333-333333333333', '2023-03-28 09:00:00'),
('a2000000-0000-4000-8000-000000000010', 'M/s', 'Kaveri Agro Foods', 'M/s Kaveri Agro Foods', 'Customer', NULL, 'BM Road', '', '', 'Hassan', 'Karnataka', 'a1000000-0000-4000-8000-000000000001', 'India', '573201', '', '08172-266778', '9844099001', '', '', 'Shivakumar', '9844099001', '', '', '', '11111111-1111-4111-8111-111111111111', '2023-10-05 17:05:00', '11111111-1111-4111-8111-111111111111', '2023-10-05 17:05:00'),
('a2000000-0000-4000-8000-000000000011', 'M/s', 'Green Valley Dairy', 'M/s Green Valley Dairy', 'Customer', NULL, 'Ollur', '', '', 'Thrissur', 'Kerala', 'a1000000-0000-4000-8000-000000000002', 'India', '680306', '', '0487-2351122', '9446010203', '', '', 'Joseph Mathew', '9446010203', '', '', '', '33333333-3333-4333-8333-333333333333', '2023-11-11 10:00:00', '33333333-3333-4333-8333-333333333333', '2023-11-11 10:00:00'),
('a2000000-0000-4000-8000-000000000012', 'M/s', 'Sai Ram Milk Collection Centre', 'M/s Sai Ram Milk Collection Centre', 'Customer', NULL, 'Kunigal Road', '', '', 'Tumakuru', 'Karnataka', 'a1000000-0000-4000-8000-000000000001', 'India', '572101', '', '0816-2278899', '9845102030', '', '', 'Nagaraj', '9845102030', '', '', '', '11111111-1111-4111-8111-111111111111', '2024-01-08 12:30:00', '11111111-1111-4111-8111-111111111111', '2024-01-08 12:30:00');

-- customers 13-105: village milk societies, so that the customer download spans two pages of 100
INSERT INTO Account (AccountID, AccCode, AccountName, NameInReport, AccountType, ScheduleID, Address1, Address2, Address3, City, State, StateID, Country, Zip, WebAddress, Phone1, Phone2, Phone3, Fax, ContactName, MobileNo, PhoneNo, FaxNo, EmailID, CreatedByID, CreationDate, LastModifiedByID, LastModifiedDate)
SELECT 'a2000000-0000-4000-8000-' || LPAD(CAST(X AS VARCHAR), 12, '0'),
       'M/s',
       'Milk Producers Society ' || LPAD(CAST(X AS VARCHAR), 3, '0'),
       'M/s Milk Producers Society ' || LPAD(CAST(X AS VARCHAR), 3, '0'),
       'Customer', NULL,
       'Main Road', 'Village ' || LPAD(CAST(X AS VARCHAR), 3, '0'), '',
       CASE MOD(X, 6) WHEN 0 THEN 'Mandya' WHEN 1 THEN 'Hassan' WHEN 2 THEN 'Kozhikode' WHEN 3 THEN 'Erode' WHEN 4 THEN 'Kolhapur' ELSE 'Anand' END,
       CASE MOD(X, 6) WHEN 0 THEN 'Karnataka' WHEN 1 THEN 'Karnataka' WHEN 2 THEN 'Kerala' WHEN 3 THEN 'Tamil Nadu' WHEN 4 THEN 'Maharashtra' ELSE 'Gujarat' END,
       CASE MOD(X, 6) WHEN 0 THEN 'a1000000-0000-4000-8000-000000000001' WHEN 1 THEN 'a1000000-0000-4000-8000-000000000001' WHEN 2 THEN 'a1000000-0000-4000-8000-000000000002' WHEN 3 THEN 'a1000000-0000-4000-8000-000000000003' WHEN 4 THEN 'a1000000-0000-4000-8000-000000000004' ELSE 'a1000000-0000-4000-8000-000000000007' END,
       'India',
       CAST(560000 + X * 37 AS VARCHAR),
       '',
       '0800-' || CAST(2200000 + X AS VARCHAR),
       CAST(9900000000 + X AS VARCHAR),
       '', '', 'Secretary', CAST(9900000000 + X AS VARCHAR), '', '', '',
       '33333333-3333-4333-8333-333333333333', DATEADD(DAY, X, TIMESTAMP '2022-01-01 10:00:00'),
       '33333333-3333-4333-8333-333333333333', DATEADD(DAY, X, TIMESTAMP '2022-01-01 10:00:00')
FROM SYSTEM_RANGE(13, 105);

INSERT INTO ProductType (ProductTypeID, ProductType) VALUES
('a3000000-0000-4000-8000-000000000001', 'Machine'),
('a3000000-0000-4000-8000-000000000002', 'Spare Part'),
('a3000000-0000-4000-8000-000000000003', 'Consumable'),
('a3000000-0000-4000-8000-000000000004', 'Accessory');

-- products 1-12 (1-5 are machines)
INSERT INTO Product (ProductID, ProductCode, ProductName, ProductTypeID, ProductGroupID, SupplierID, Rate, LeastRate, UnitID, Model, Make, Description, IsDiscontinued) VALUES
('a4000000-0000-4000-8000-000000000001', 'MA-60',    'Milk Analyser MA-60',                 'a3000000-0000-4000-8000-000000000001', NULL, NULL,  85000.00,  78000.00, 'Nos', 'MA-60',    'TechnoVision', 'Ultrasonic milk analyser, fat SNF density water', 0),
('a4000000-0000-4000-8000-000000000002', 'BMC-2000', 'Bulk Milk Cooler 2000 L',             'a3000000-0000-4000-8000-000000000001', NULL, NULL, 465000.00, 440000.00, 'Nos', 'BMC-2000', 'TechnoVision', 'Bulk milk cooler 2000 litre with compressor and agitator', 0),
('a4000000-0000-4000-8000-000000000003', 'AMCU-5',   'Automatic Milk Collection Unit AMCU-5', 'a3000000-0000-4000-8000-000000000001', NULL, NULL, 125000.00, 118000.00, 'Nos', 'AMCU-5', 'TechnoVision', 'Collection unit with analyser scale printer and display', 0),
('a4000000-0000-4000-8000-000000000004', 'CS-500',   'Cream Separator CS-500',              'a3000000-0000-4000-8000-000000000001', NULL, NULL,  42000.00,  39500.00, 'Nos', 'CS-500',   'TechnoVision', 'Cream separator 500 litre per hour', 0),
('a4000000-0000-4000-8000-000000000005', 'EWS-100',  'Electronic Weighing Scale EWS-100',   'a3000000-0000-4000-8000-000000000001', NULL, NULL,  18500.00,  17000.00, 'Nos', 'EWS-100',  'TechnoVision', 'Platform scale 100 kg for milk cans', 0),
('a4000000-0000-4000-8000-000000000006', 'SP-STM12', 'Stirrer Motor 12V',                   'a3000000-0000-4000-8000-000000000002', NULL, NULL,   2400.00,   2200.00, 'Nos', 'STM-12',   'TechnoVision', 'Stirrer motor for MA-60', 0),
('a4000000-0000-4000-8000-000000000007', 'SP-CMP3',  'Compressor 3 HP',                     'a3000000-0000-4000-8000-000000000002', NULL, NULL,  38000.00,  36000.00, 'Nos', 'CMP-3',    'Kirloskar',    'Compressor for BMC-2000', 0),
('a4000000-0000-4000-8000-000000000008', 'SP-THC',   'Thermostat Controller',               'a3000000-0000-4000-8000-000000000002', NULL, NULL,   3200.00,   3000.00, 'Nos', 'THC-1',    'TechnoVision', 'Digital thermostat for bulk milk coolers', 0),
('a4000000-0000-4000-8000-000000000009', 'AC-IMC',   'Immersion Cup SS 304',                'a3000000-0000-4000-8000-000000000004', NULL, NULL,    650.00,    600.00, 'Nos', 'IMC-304',  'TechnoVision', 'Stainless steel sample cup', 0),
('a4000000-0000-4000-8000-000000000010', 'SP-USP',   'Ultrasonic Sensor Probe',             'a3000000-0000-4000-8000-000000000002', NULL, NULL,   9800.00,   9200.00, 'Nos', 'USP-2',    'TechnoVision', 'Sensor probe for MA-60', 0),
('a4000000-0000-4000-8000-000000000011', 'CN-CAL',   'Calibration Solution 500 ml',         'a3000000-0000-4000-8000-000000000003', NULL, NULL,    450.00,    400.00, 'Btl', 'CAL-500',  'TechnoVision', 'Calibration solution for milk analysers', 0),
('a4000000-0000-4000-8000-000000000012', 'CN-CLD',   'Cleaning Detergent 5 L',              'a3000000-0000-4000-8000-000000000003', NULL, NULL,    900.00,    820.00, 'Can', 'CLD-5',    'TechnoVision', 'Alkaline cleaner for coolers and analysers', 0);

-- products 13-104: spare parts, so that the product download spans two pages of 100
INSERT INTO Product (ProductID, ProductCode, ProductName, ProductTypeID, ProductGroupID, SupplierID, Rate, LeastRate, UnitID, Model, Make, Description, IsDiscontinued)
SELECT 'a4000000-0000-4000-8000-' || LPAD(CAST(X AS VARCHAR), 12, '0'),
       'SP-' || LPAD(CAST(X AS VARCHAR), 4, '0'),
       CASE MOD(X, 4) WHEN 0 THEN 'Gasket Set ' WHEN 1 THEN 'PCB Board ' WHEN 2 THEN 'Display Unit ' ELSE 'Valve Assembly ' END || LPAD(CAST(X AS VARCHAR), 4, '0'),
       'a3000000-0000-4000-8000-000000000002', NULL, NULL,
       CAST(500 + X * 25 AS DECIMAL(18,2)), CAST(450 + X * 25 AS DECIMAL(18,2)),
       'Nos', 'SP-' || LPAD(CAST(X AS VARCHAR), 4, '0'), 'TechnoVision', 'Spare part',
       CASE WHEN MOD(X, 23) = 0 THEN 1 ELSE 0 END
FROM SYSTEM_RANGE(13, 104);

INSERT INTO Bom (BomID, MachineID, MachineDescription, Remarks) VALUES
('a5000000-0000-4000-8000-000000000001', 'a4000000-0000-4000-8000-000000000001', 'Milk Analyser MA-60 with stirrer, sensor probe and 2 immersion cups', 'Standard supply'),
('a5000000-0000-4000-8000-000000000002', 'a4000000-0000-4000-8000-000000000002', 'Bulk Milk Cooler 2000 L with 3 HP compressor and thermostat', 'Installation extra'),
('a5000000-0000-4000-8000-000000000003', 'a4000000-0000-4000-8000-000000000003', 'AMCU-5 with analyser, 100 kg scale, printer and display', 'Standard supply'),
('a5000000-0000-4000-8000-000000000004', 'a4000000-0000-4000-8000-000000000004', 'Cream Separator CS-500 with motor', '');

-- cases of suresh (Service): 4 open ones, then 48 closed ones (two pages of 50 in all)
INSERT INTO CaseTicket (CaseID, CaseNo, CaseDate, CustomerID, MachineID, SerialNo, EmailID, PhoneNo, MobileNo, AmcDocID, NatureOfProblemsID, Subject, ServiceEngrID, Status, ClosedOn, CloseRemarks, CallType, CreatedBy, CreationDate, ModifiedBy, LastModificationDate) VALUES
('a6000000-0000-4000-8000-000000000001', 'CS/2024/0101', '2024-03-10 09:30:00', 'a2000000-0000-4000-8000-000000000001', 'a4000000-0000-4000-8000-000000000002', 'BMC2000-1187', 'mandya@nandinichilling.example', '08232-224411', '9845012345', NULL, NULL, 'Cooler not reaching 4 degrees', '22222222-2222-4222-8222-222222222222', 'Open', NULL, NULL, 'Breakdown', '33333333-3333-4333-8333-333333333333', '2024-03-10 09:30:00', NULL, NULL),
('a6000000-0000-4000-8000-000000000002', 'CS/2024/0102', '2024-03-12 11:00:00', 'a2000000-0000-4000-8000-000000000003', 'a4000000-0000-4000-8000-000000000001', 'MA60-2231', 'office@malabarmilk.example', '0495-2482100', '9447001122', NULL, NULL, 'Fat reading unstable', '22222222-2222-4222-8222-222222222222', 'Open', NULL, NULL, 'Warranty', '33333333-3333-4333-8333-333333333333', '2024-03-12 11:00:00', NULL, NULL),
('a6000000-0000-4000-8000-000000000003', 'CS/2024/0103', '2024-03-14 15:45:00', 'a2000000-0000-4000-8000-000000000005', 'a4000000-0000-4000-8000-000000000003', 'AMCU5-0456', 'purchase@waranadairy.example', '0230-2541122', '9822033445', NULL, NULL, 'Printer not printing slips', '22222222-2222-4222-8222-222222222222', 'Open', NULL, NULL, 'AMC', '33333333-3333-4333-8333-333333333333', '2024-03-14 15:45:00', NULL, NULL),
('a6000000-0000-4000-8000-000000000004', 'CS/2024/0104', '2024-03-15 08:50:00', 'a2000000-0000-4000-8000-000000000002', 'a4000000-0000-4000-8000-000000000004', 'CS500-0078', 'srikrishnadairy@mail.example', '0821-2412233', '9880011223', NULL, NULL, 'Separator vibrating', '22222222-2222-4222-8222-222222222222', 'Open', NULL, NULL, 'Repeat Call', '33333333-3333-4333-8333-333333333333', '2024-03-15 08:50:00', NULL, NULL);

INSERT INTO CaseTicket (CaseID, CaseNo, CaseDate, CustomerID, MachineID, SerialNo, EmailID, PhoneNo, MobileNo, AmcDocID, NatureOfProblemsID, Subject, ServiceEngrID, Status, ClosedOn, CloseRemarks, CallType, CreatedBy, CreationDate, ModifiedBy, LastModificationDate)
SELECT 'a6000000-0000-4000-8000-' || LPAD(CAST(X AS VARCHAR), 12, '0'),
       'CS/2023/' || LPAD(CAST(X AS VARCHAR), 4, '0'),
       DATEADD(DAY, X * 5, TIMESTAMP '2023-01-02 10:00:00'),
       'a2000000-0000-4000-8000-' || LPAD(CAST(MOD(X, 12) + 1 AS VARCHAR), 12, '0'),
       'a4000000-0000-4000-8000-' || LPAD(CAST(MOD(X, 5) + 1 AS VARCHAR), 12, '0'),
       'SN-' || CAST(7000 + X AS VARCHAR), '', '', '', NULL, NULL,
       'Periodic service visit',
       '22222222-2222-4222-8222-222222222222', 'Closed',
       DATEADD(DAY, X * 5 + 2, TIMESTAMP '2023-01-02 17:00:00'), 'Serviced and checked',
       'AMC', '33333333-3333-4333-8333-333333333333', DATEADD(DAY, X * 5, TIMESTAMP '2023-01-02 10:00:00'),
       '22222222-2222-4222-8222-222222222222', DATEADD(DAY, X * 5 + 2, TIMESTAMP '2023-01-02 17:00:00')
FROM SYSTEM_RANGE(5, 52);

-- enquiries (Document of type ENQ plus its Enquiry row)
INSERT INTO Document (DocumentID, CompanyID, BranchID, AccYearID, LobID, DocumentType, DocumentDate, UserDocumentNumber, DocumentNumber, RefNo, RefDate, ReferenceID, CreditPeriod, Favouring, DocumentStatus, DocumentStatusRemark, DocumentStatusUpdatedOn, Remarks, CreationDate, CreatedBy, LastModificationDate, ModifiedBy) VALUES
('a8000000-0000-4000-8000-000000000001', '8170f3fe-b26c-4c67-b435-336edf0285a2', NULL, NULL, NULL, 'ENQ', '2024-02-20 00:00:00', '1001', 'ENQ/2024/1001', NULL, NULL, NULL, 30, NULL, 'Pending', NULL, NULL, 'Needs two analysers for new collection centres', '2024-02-20 11:20:00', '11111111-1111-4111-8111-111111111111', NULL, NULL),
('a8000000-0000-4000-8000-000000000002', '8170f3fe-b26c-4c67-b435-336edf0285a2', NULL, NULL, NULL, 'ENQ', '2024-03-05 00:00:00', '1002', 'ENQ/2024/1002', NULL, NULL, NULL, 45, NULL, 'Pending', NULL, NULL, 'Bulk milk cooler for the chilling plant expansion', '2024-03-05 15:00:00', '11111111-1111-4111-8111-111111111111', NULL, NULL),
('a8000000-0000-4000-8000-000000000003', '8170f3fe-b26c-4c67-b435-336edf0285a2', NULL, NULL, NULL, 'ENQ', '2024-03-12 00:00:00', '1003', 'ENQ/2024/1003', NULL, NULL, NULL, 0, NULL, 'Pending', NULL, NULL, 'Replacement sensor probe and calibration kit', '2024-03-12 12:10:00', '22222222-2222-4222-8222-222222222222', NULL, NULL);

INSERT INTO Enquiry (EnquiryID, DocumentID, EnquiryType, CustomerID, ExecutiveID, BomID, CaseID, DeliveryTerms, PaymentTerms, InstallationTerms, EnqRemarks, TotalLeastRate, TotalBasic, TotalDiscount, CstPer, CstAmount, Vat1Per, Vat1Amount, FormName, St1Per, St1Amount, TransportationCharge, OutstationCharge, LoadingCharge, TotalAmt, SourceOfEnquiry) VALUES
('a7000000-0000-4000-8000-000000000001', 'a8000000-0000-4000-8000-000000000001', 'Sales',   'a2000000-0000-4000-8000-000000000002', '11111111-1111-4111-8111-111111111111', 'a5000000-0000-4000-8000-000000000001', NULL, 'Within 3 weeks', '50 percent advance', 'Free installation', 'Customer comparing two brands', 156000.00, 170000.00, 5000.00, 2.00, 3300.00, 5.00, 8250.00, 'C', 0.00, 0.00, 1500.00, 0.00, 500.00, 178550.00, 'Dealer reference'),
('a7000000-0000-4000-8000-000000000002', 'a8000000-0000-4000-8000-000000000002', 'Sales',   'a2000000-0000-4000-8000-000000000006', '11111111-1111-4111-8111-111111111111', 'a5000000-0000-4000-8000-000000000002', NULL, 'Within 6 weeks', '30 days credit', 'Installation at site by our engineer', NULL, 440000.00, 465000.00, 10000.00, 0.00, 0.00, 5.00, 22750.00, NULL, 0.00, 0.00, 6000.00, 2500.00, 1500.00, 487750.00, 'Trade fair'),
('a7000000-0000-4000-8000-000000000003', 'a8000000-0000-4000-8000-000000000003', 'Service', 'a2000000-0000-4000-8000-000000000003', '22222222-2222-4222-8222-222222222222', 'a5000000-0000-4000-8000-000000000001', 'a6000000-0000-4000-8000-000000000002', 'Immediate', 'Against delivery', NULL, NULL, 9600.00, 10250.00, 0.00, 0.00, 0.00, 5.00, 512.50, NULL, 0.00, 0.00, 0.00, 0.00, 0.00, 10762.50, 'Service call');

-- daily reports of 15/Mar/2024 (MIS) and one of 14/Mar/2024
INSERT INTO DailyReport (DailyReportID, EmpID, UserType, ReportDate, StartTime, EndTime, CallType, ProductID, CustomerID, FollowUpActivityOf, CaseID, EnquiryID, QuotationID, Description, PersonIncharge, NextFollowupDate, NextFollowupStatus, ExpenseAmt, ExpenseDesc, AdminRemarks, CreationDate, LastModificationDate) VALUES
('a9000000-0000-4000-8000-000000000001', '11111111-1111-4111-8111-111111111111', 'Sales',   '2024-03-14 00:00:00', '3:00 PM',  '4:15 PM',  'Personal Visit', NULL, 'a2000000-0000-4000-8000-000000000006', NULL, NULL, 'a8000000-0000-4000-8000-000000000002', NULL, 'Discussed cooler capacity and site readiness', 'Ramesh Reddy', NULL, 'Closed', 350.00, 'Bus fare', NULL, '2024-03-14 18:00:00', NULL),
('a9000000-0000-4000-8000-000000000002', '11111111-1111-4111-8111-111111111111', 'Sales',   '2024-03-15 00:00:00', '10:00 AM', '11:30 AM', 'Demo',           NULL, 'a2000000-0000-4000-8000-000000000002', NULL, NULL, 'a8000000-0000-4000-8000-000000000001', NULL, 'Demo of MA-60 with farm samples', 'Krishnamurthy', '2024-03-22 00:00:00', 'Pending', 450.00, 'Fuel', NULL, '2024-03-15 18:10:00', NULL),
('a9000000-0000-4000-8000-000000000003', '11111111-1111-4111-8111-111111111111', 'Sales',   '2024-03-15 00:00:00', '2:30 PM',  '3:15 PM',  'Cold Call',      NULL, 'a2000000-0000-4000-8000-000000000010', NULL, NULL, NULL, NULL, 'Introduced AMCU range to the purchase manager', 'Shivakumar', NULL, 'Closed', 200.00, 'Auto fare', NULL, '2024-03-15 18:12:00', NULL),
('a9000000-0000-4000-8000-000000000004', '22222222-2222-4222-8222-222222222222', 'Service', '2024-03-15 00:00:00', '9:30 AM',  '12:45 PM', 'Breakdown',      NULL, 'a2000000-0000-4000-8000-000000000001', NULL, 'a6000000-0000-4000-8000-000000000001', NULL, NULL, 'Gas leak found at condenser, refilled and tested', 'Manjunath Gowda', '2024-03-22 00:00:00', 'Pending', 600.00, 'Fuel and gas', 'Check again next week', '2024-03-15 19:00:00', NULL),
('a9000000-0000-4000-8000-000000000005', '22222222-2222-4222-8222-222222222222', 'Service', '2024-03-15 00:00:00', '2:00 PM',  '5:00 PM',  'Installations',  NULL, 'a2000000-0000-4000-8000-000000000012', NULL, NULL, NULL, NULL, 'Installed and commissioned MA-60', 'Nagaraj', '2024-04-15 00:00:00', 'Pending', 300.00, 'Bus fare', NULL, '2024-03-15 19:05:00', NULL);

INSERT INTO Installations (InstallationID, DailyReportID, AccountID, DeliveryDate, InstallationDate, EQUIPMENT, MachineID, ImmersionCup, OtherAccessories, InvoiceNo, InvoiceDocID, SerialNo, QTY, InstalledByID, Observation, WarrantyPeriod, AdditionalAmc, Remarks, AmcDocID) VALUES
('aa000000-0000-4000-8000-000000000001', 'a9000000-0000-4000-8000-000000000005', 'a2000000-0000-4000-8000-000000000012', '2024-03-13 00:00:00', '2024-03-15 00:00:00', 'Milk Analyser MA-60', 'a4000000-0000-4000-8000-000000000001', '2', 'Stirrer, 2 immersion cups', 'INV/2024/0311', NULL, 'MA60-2290', 1.00, '22222222-2222-4222-8222-222222222222', 'Readings match lab values', 12, 0.00, 'Operator trained', NULL),
('aa000000-0000-4000-8000-000000000002', NULL, 'a2000000-0000-4000-8000-000000000001', '2023-06-20 00:00:00', '2023-06-24 00:00:00', 'Bulk Milk Cooler 2000 L', 'a4000000-0000-4000-8000-000000000002', NULL, 'Thermostat, agitator', 'INV/2023/0622', NULL, 'BMC2000-1187', 1.00, '22222222-2222-4222-8222-222222222222', 'Cooling to 4 degrees in 3 hours', 12, 12.00, 'AMC offered', NULL),
('aa000000-0000-4000-8000-000000000003', NULL, 'a2000000-0000-4000-8000-000000000001', '2023-06-20 00:00:00', '2023-06-24 00:00:00', 'Milk Analyser MA-60', 'a4000000-0000-4000-8000-000000000001', '2', 'Stirrer', 'INV/2023/0622', NULL, 'MA60-1902', 1.00, '22222222-2222-4222-8222-222222222222', 'Calibrated at site', 12, 0.00, '', NULL);

INSERT INTO TeamLatLong (TeamLatLongID, DateTime, UserID, Lat, Long, Location, TrnName, TrnID) VALUES
('ac000000-0000-4000-8000-000000000001', '2024-03-15 11:31:05', '11111111-1111-4111-8111-111111111111', 12.30410000, 76.64390000, 'Hunsur Road, Mysuru', 'Daily Report Added', 'a9000000-0000-4000-8000-000000000002');

-- leave applications of ravi
INSERT INTO LeaveApplication (LeaveApplicationID, EmpID, CreatedOn, LeaveDate, LeaveType, Period, ReasonForLeave, ApprovedByID, ApprovedOn, ApprovalStatus, ApprovalRemarks) VALUES
('ab000000-0000-4000-8000-000000000001', '11111111-1111-4111-8111-111111111111', '2024-01-10 09:12:00', '2024-01-15 00:00:00', 'CL',  '1',   'Family function',          '33333333-3333-4333-8333-333333333333', '2024-01-10 14:00:00', 'Approved', 'Approved'),
('ab000000-0000-4000-8000-000000000002', '11111111-1111-4111-8111-111111111111', '2024-02-19 18:40:00', '2024-02-23 00:00:00', 'EL',  '2',   'Travel to native place',   '33333333-3333-4333-8333-333333333333', '2024-02-20 10:05:00', 'Rejected', 'Month end targets, please take next week'),
('ab000000-0000-4000-8000-000000000003', '11111111-1111-4111-8111-111111111111', '2024-03-11 08:30:00', '2024-03-18 00:00:00', 'SL',  '0.5', 'Doctor appointment',       NULL, NULL, 'Pending', NULL);
