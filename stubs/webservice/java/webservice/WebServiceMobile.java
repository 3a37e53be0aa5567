// Stand-in for the firm's web service WebServiceMobile.asmx (SOAP 1.1, .NET style, namespace
// http://tempuri.org/), which can't be had here. A JDK HttpServer over an in-memory H2 database
// (schema and seed: /webservice/schema.sql and /webservice/seed.sql on the classpath) that
// implements every method of the contract in shared/GUIDE.md from its data.
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.management.JMException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.RuntimeMBeanException;
import javax.management.StandardMBean;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The web service stand-in. {@link #main} runs it as a process (README, {@code mvn exec:java});
 * tests call {@link #start(int)} (once per JVM), {@link #reset()} (fresh schema and seed) and read
 * the data back with {@link #query} / {@link #connection()}; SendMail's records are in table Mail.
 */
public final class WebServiceMobile {

    public static final String PATH = "/WebServiceMobile.asmx";
    public static final int DEFAULT_PORT = 8089;
    /** SQL Server-like: T-SQL syntax, identifiers case-insensitive and kept as written. */
    public static final String JDBC_URL = "jdbc:h2:mem:webservice;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE"
            + ";MODE=MSSQLServer;CASE_INSENSITIVE_IDENTIFIERS=TRUE";

    private static final String NS = "http://tempuri.org/";
    private static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
    private static final Locale EN = Locale.ENGLISH;
    private static final DateTimeFormatter XML_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", EN);
    private static final DateTimeFormatter SQL_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", EN);
    /** Dates in the text results: the app's own report/follow-up date form ... */
    private static final DateTimeFormatter TEXT_DATE = DateTimeFormatter.ofPattern("dd/MMM/yyyy", EN);
    /** ... except getDocument's DocumentDate, which AddEnquiry splits on spaces. */
    private static final DateTimeFormatter DOC_DATE = DateTimeFormatter.ofPattern("d MMM yyyy", EN);
    /** The app's date texts: d/MMM/yyyy or dd/MMM/yyyy, optional HH:mm[:ss], stray spaces. */
    private static final Pattern APP_DATE = Pattern.compile(
            "\\s*(\\d{1,2})[/-]([A-Za-z]{3})[/-](\\d{4})(?:\\s+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?\\s*");
    private static final Pattern ISO_DATE = Pattern.compile(
            "\\s*(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:[T\\s]+(\\d{1,2}):(\\d{2})(?::(\\d{2}))?(?:\\.\\d+)?)?\\s*");
    private static final Pattern MON_DAY_YEAR = Pattern.compile("\\s*(\\d{1,2})\\s+([A-Za-z]{3})\\s+(\\d{4})\\s*");
    private static final Pattern NUM_DATE = Pattern.compile("\\s*(\\d{1,2})/(\\d{1,2})/(\\d{4})\\s*");
    private static final String[] MONTHS = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};

    private static final ReadWriteLock LOCK = new ReentrantReadWriteLock();
    private static HttpServer server;
    private static int serverPort;
    private static Connection keeper;
    private static volatile boolean log = Boolean.getBoolean("webservice.log");

    private WebServiceMobile() {
    }

    // ------------------------------------------------------------------ lifecycle

    /** Runs the stand-in on port args[0] (default 8089) until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0].trim()) : DEFAULT_PORT;
        log = true;
        start(port);
        System.out.println("WebServiceMobile stand-in listening on http://127.0.0.1:" + port + PATH
                + " (seed users: ravi/sales123, suresh/service123, anita/admin123, meena/super123; kiran is inactive)");
        Thread.currentThread().join();
    }

    /**
     * What the class loader that runs the server registers in the platform MBeanServer, so that
     * the copies of this class in other class loaders (each Robolectric sandbox loads its own)
     * use that one server and database instead of starting a second.
     */
    public interface Control {
        int getPort();

        void reset();

        Connection connection() throws SQLException;
    }

    private static final String MBEAN = "webservice:type=WebServiceMobile";
    private static boolean owner;

    /**
     * Starts the server (and loads schema + seed) once per JVM; later calls return at once.
     * Throws UncheckedIOException when the port is taken by something else.
     */
    public static synchronized void start(int port) {
        if (owner || shared() != null) {
            if (port != port())
                System.err.println("[webservice] already running on port " + port() + ", not on " + port);
            return;
        }
        initDatabase();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            s.createContext(PATH, WebServiceMobile::handle);
            s.setExecutor(Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "webservice-worker");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            serverPort = port;
            owner = true;
        } catch (IOException e) {
            throw new UncheckedIOException("web service stand-in: cannot listen on port " + port, e);
        }
        try {
            ManagementFactory.getPlatformMBeanServer().registerMBean(new StandardMBean(new Control() {
                public int getPort() {
                    return serverPort;
                }

                public void reset() {
                    WebServiceMobile.reset();
                }

                public Connection connection() throws SQLException {
                    return WebServiceMobile.connection();
                }
            }, Control.class), new ObjectName(MBEAN));
        } catch (JMException e) {
            System.err.println("[webservice] not shared with other class loaders: " + e);
        }
    }

    /** The port it listens on, or -1 when not started. */
    public static synchronized int port() {
        ObjectName shared = shared();
        if (shared == null)
            return server == null ? -1 : serverPort;
        try {
            return (Integer) ManagementFactory.getPlatformMBeanServer().getAttribute(shared, "Port");
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Drops everything and loads schema.sql and seed.sql again. */
    public static void reset() {
        ObjectName shared = shared();
        if (shared != null) {
            try {
                invokeShared(shared, "reset");
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        LOCK.writeLock().lock();
        try {
            initDatabase();
            try (Connection c = localConnection(); Statement st = c.createStatement()) {
                st.execute("DROP ALL OBJECTS");
                runScript(c, "/webservice/schema.sql");
                runScript(c, "/webservice/seed.sql");
            }
        } catch (SQLException e) {
            throw new IllegalStateException("web service stand-in: reset failed: " + e.getMessage(), e);
        } finally {
            LOCK.writeLock().unlock();
        }
    }

    /** A new connection to the stand-in's database (close it when done). */
    public static Connection connection() throws SQLException {
        ObjectName shared = shared();
        if (shared != null)
            return (Connection) invokeShared(shared, "connection");
        initDatabase();
        return localConnection();
    }

    /**
     * Rows of a SELECT (with ? parameters), each a column-label -> value map; values as the
     * DataSet gives them (datetimes yyyy-MM-dd'T'HH:mm:ss, true/false, plain decimals), NULL as null.
     */
    public static List<Map<String, String>> query(String sql, Object... params) {
        List<Map<String, String>> rows = new ArrayList<>();
        try (Connection c = connection(); PreparedStatement ps = bind(c.prepareStatement(sql), params);
             ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 1; i <= md.getColumnCount(); i++)
                    row.put(md.getColumnLabel(i), xmlValue(rs.getObject(i)));
                rows.add(row);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
        return rows;
    }

    /** Runs an INSERT/UPDATE/DELETE (with ? parameters) against the data; returns the update count. */
    public static int execute(String sql, Object... params) {
        try (Connection c = connection(); PreparedStatement ps = bind(c.prepareStatement(sql), params)) {
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /** The server started by another class loader's copy of this class, if any. */
    private static ObjectName shared() {
        if (owner)
            return null;
        try {
            ObjectName name = new ObjectName(MBEAN);
            return ManagementFactory.getPlatformMBeanServer().isRegistered(name) ? name : null;
        } catch (MalformedObjectNameException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object invokeShared(ObjectName name, String operation) throws SQLException {
        try {
            return ManagementFactory.getPlatformMBeanServer().invoke(name, operation, new Object[0], new String[0]);
        } catch (MBeanException e) {
            if (e.getCause() instanceof SQLException)
                throw (SQLException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (RuntimeMBeanException e) {
            throw e.getTargetException();
        } catch (JMException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Not through DriverManager, which refuses drivers of other class loaders than the caller's. */
    private static Connection localConnection() throws SQLException {
        return new org.h2.Driver().connect(JDBC_URL, new Properties());
    }

    private static synchronized void initDatabase() {
        if (keeper != null)
            return;
        try {
            keeper = localConnection();
            try (Statement st = keeper.createStatement();
                 ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_NAME = 'UserMaster'")) {
                rs.next();
                if (rs.getInt(1) == 0) {
                    runScript(keeper, "/webservice/schema.sql");
                    runScript(keeper, "/webservice/seed.sql");
                }
            }
        } catch (SQLException e) {
            keeper = null;
            throw new IllegalStateException("web service stand-in: database setup failed: " + e.getMessage(), e);
        }
    }

    private static void runScript(Connection c, String resource) throws SQLException {
        InputStream in = WebServiceMobile.class.getResourceAsStream(resource);
        if (in == null)
            throw new SQLException("resource " + resource + " is not on the classpath");
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            org.h2.tools.RunScript.execute(c, r);
        } catch (IOException e) {
            throw new SQLException(e);
        }
    }

    // ------------------------------------------------------------------ HTTP / SOAP

    /** A SOAP fault (HTTP 500). */
    private static final class Fault extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Fault(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            // A GET here answers with one plain-text line naming the methods, whereas an ASP.NET
            // .asmx endpoint answers a plain GET with an HTML service help page by default.
            if ("GET".equals(ex.getRequestMethod())) {
                reply(ex, 200, "text/plain; charset=utf-8", "WebServiceMobile stand-in. POST SOAP 1.1 requests for: "
                        + String.join(", ", METHODS) + ", CheckLogin.\n");
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "text/plain; charset=utf-8", "POST SOAP 1.1 requests here.\n");
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = null;
            try {
                Element call = parseCall(body);
                String action = ex.getRequestHeaders().getFirst("SOAPAction");
                method = action == null ? "" : action.replace("\"", "").trim();
                method = method.substring(method.lastIndexOf('/') + 1);
                if (method.isEmpty())
                    method = call.getLocalName();
                Map<String, String> params = new LinkedHashMap<>();
                for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (n instanceof Element) {
                        Element p = (Element) n;
                        boolean nil = "true".equals(p.getAttributeNS(XSI_NS, "nil"));
                        params.put(p.getLocalName(), nil ? null : p.getTextContent());
                    }
                }
                String result;
                LOCK.readLock().lock();
                try {
                    initDatabase();
                    result = dispatch(method, params);
                } finally {
                    LOCK.readLock().unlock();
                }
                if (log)
                    System.err.println("[webservice] " + method + " " + params + " -> " + abbreviate(result));
                reply(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + NS + "\">"
                        + (result.isEmpty() ? "<" + method + "Result />" : "<" + method + "Result>" + result + "</" + method + "Result>")
                        + "</" + method + "Response>"));
            } catch (Fault f) {
                System.err.println("[webservice] " + method + " fault: " + f.getMessage());
                reply(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:" + f.code + "</faultcode><faultstring>"
                        + escape(f.getMessage()) + "</faultstring><detail /></soap:Fault>"));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape(String.valueOf(e)) + "</faultstring><detail /></soap:Fault>"));
        } finally {
            ex.close();
        }
    }

    private static Element parseCall(byte[] body) throws Fault {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setExpandEntityReferences(false);
            Document doc = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(body));
            Element soapBody = firstChild(doc.getDocumentElement(), "Body");
            Element call = soapBody == null ? null : firstChild(soapBody, null);
            if (call == null)
                throw new Fault("Client", "No SOAP Body with a method element in the request.");
            return call;
        } catch (Fault f) {
            throw f;
        } catch (Exception e) {
            throw new Fault("Client", "Server was unable to read request. ---> " + e.getMessage());
        }
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName())))
                return (Element) n;
        return null;
    }

    private static String envelope(String bodyContent) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_NS
                + "\" xmlns:xsi=\"" + XSI_NS + "\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + bodyContent + "</soap:Body></soap:Envelope>";
    }

    private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    // ------------------------------------------------------------------ the methods

    private static final List<String> METHODS = List.of("GetDataTable", "ExecuteSQL", "UpdateLive", "DeleteFromLive",
            "DeleteEnquiry", "DeleteDailyReport", "UpdateDailyReport", "UpdateLocation", "GetEnquiryNumber", "SendMail",
            "getCustomerCount", "getCaseCount", "getProductCount", "GetCustomerMasterDetails", "getCase", "getDailyReport",
            "getBOM", "getProduct", "getEnquiry", "getDocument", "GetDailyReportMIS");

    /** Returns the inner XML of &lt;MethodResult&gt;: escaped text, or a DataSet. */
    private static String dispatch(String method, Map<String, String> p) throws Fault {
        String name = method;
        for (String m : METHODS)
            if (m.equalsIgnoreCase(method))
                name = m;
        if ("CheckLogin".equalsIgnoreCase(method))
            name = "CheckLogin";
        try (Connection c = localConnection()) {
            switch (name) {
                case "GetDataTable":
                    return getDataTable(c, p.get("sSQL"));
                case "ExecuteSQL":
                    return runAppSql(c, p.get("sSQL")) ? "true" : "false";
                case "UpdateLive":
                    return runAppSql(c, p.get("UpdateString")) ? "success" : "failure";
                case "DeleteFromLive":
                    return runAppSql(c, p.get("DeleteString")) ? "success" : "failure";
                case "CheckLogin":
                    return dataSet(c, "SELECT UserId, UserName, UserTypeId, UserType, Password, IsActive FROM UserMaster"
                            + " WHERE UserName = ? AND Password = ?", trim(p.get("UserName")), p.get("Password"));
                case "DeleteEnquiry":
                    return deleteEnquiry(c, trim(p.get("DocumentId")));
                case "DeleteDailyReport":
                    return deleteDailyReport(c, trim(p.get("DailyReportId")), trim(p.get("InstallationId")));
                case "UpdateDailyReport":
                    return updateDailyReport(c, p);
                case "UpdateLocation":
                    return updateLocation(c, p);
                case "GetEnquiryNumber":
                    return escape(nextEnquiryNumber(c));
                case "SendMail":
                    return sendMail(c, trim(p.get("UserId")), trim(p.get("LeaveID")));
                case "getCustomerCount":
                    return scalar(c, "SELECT COUNT(*) FROM Account");
                case "getCaseCount": {
                    String user = trim(p.get("UserId"));
                    return scalar(c, "SELECT COUNT(*) FROM CaseTicket WHERE " + caseFilter(c, user), caseFilterArgs(c, user));
                }
                case "getProductCount":
                    return scalar(c, "SELECT COUNT(*) FROM Product");
                case "GetCustomerMasterDetails":
                    return customers(c, p);
                case "getCase":
                    return cases(c, p);
                case "getDailyReport":
                    return text(c, RECORDS, null, "SELECT DailyReportID, CustomerID, PersonIncharge, NextFollowupDate, NextFollowupStatus"
                            + " FROM DailyReport WHERE EmpID = ? ORDER BY ReportDate, CreationDate, DailyReportID", trim(p.get("UserId")));
                case "getBOM":
                    return text(c, RECORDS, null, "SELECT BomID, MachineID, MachineDescription, Remarks FROM Bom ORDER BY BomID");
                case "getProduct":
                    return products(c, p);
                case "getEnquiry":
                    return text(c, TILDE, null, "SELECT e.EnquiryID, e.DocumentID, e.EnquiryType, e.CustomerID, e.ExecutiveID, e.BomID,"
                            + " e.CaseID, e.DeliveryTerms, e.PaymentTerms, e.InstallationTerms, e.EnqRemarks, e.TotalLeastRate,"
                            + " e.TotalBasic, e.TotalDiscount, e.CstPer, e.CstAmount, e.Vat1Per, e.Vat1Amount, e.FormName, e.St1Per,"
                            + " e.St1Amount, e.TransportationCharge, e.OutstationCharge, e.LoadingCharge, e.TotalAmt, e.SourceOfEnquiry"
                            + " FROM Enquiry e LEFT OUTER JOIN Document d ON d.DocumentID = e.DocumentID"
                            + " WHERE e.ExecutiveID = ? ORDER BY d.UserDocumentNumber, e.EnquiryID", trim(p.get("UserId")));
                case "getDocument":
                    return text(c, TILDE, Map.of("DocumentDate", DOC_DATE), "SELECT DocumentID, CompanyID, BranchID, AccYearID, LobID, DocumentType, DocumentDate,"
                            + " UserDocumentNumber, DocumentNumber, RefNo, RefDate, ReferenceID, CreditPeriod, Favouring, DocumentStatus,"
                            + " DocumentStatusRemark, DocumentStatusUpdatedOn, Remarks, CreationDate, CreatedBy, LastModificationDate,"
                            + " ModifiedBy FROM Document WHERE DocumentID IN (SELECT DocumentID FROM Enquiry WHERE ExecutiveID = ?)"
                            + " ORDER BY UserDocumentNumber, DocumentID", trim(p.get("UserId")));
                case "GetDailyReportMIS":
                    return dailyReportMis(c, p);
                default:
                    throw new Fault("Client", "Server did not recognize the value of HTTP Header SOAPAction: " + NS + method + ".");
            }
        } catch (SQLException e) {
            throw new Fault("Server", "Server was unable to process request. ---> " + e.getMessage());
        }
    }

    private static String getDataTable(Connection c, String sql) throws SQLException, Fault {
        if (sql == null || sql.isBlank())
            throw new Fault("Server", "Server was unable to process request. ---> sSQL is empty.");
        try (Statement st = c.createStatement()) {
            String run = rewriteDates(sql);
            if (!st.execute(run))
                return dataSetXml(null);
            try (ResultSet rs = st.getResultSet()) {
                return dataSetXml(rs);
            }
        } catch (SQLException e) {
            System.err.println("[webservice] GetDataTable failed: " + e.getMessage());
            throw e;
        }
    }

    /** Runs the app's SQL (after the date rewrite); false when it fails. */
    private static boolean runAppSql(Connection c, String sql) {
        if (sql == null || sql.isBlank())
            return false;
        try (Statement st = c.createStatement()) {
            st.execute(rewriteDates(sql));
            return true;
        } catch (SQLException e) {
            System.err.println("[webservice] app SQL failed: " + e.getMessage());
            return false;
        }
    }

    private static String deleteEnquiry(Connection c, String documentId) throws SQLException {
        update(c, "DELETE FROM Enquiry WHERE DocumentID = ?", documentId);
        update(c, "DELETE FROM Document WHERE DocumentID = ?", documentId);
        return "success";
    }

    private static String deleteDailyReport(Connection c, String reportId, String installationId) throws SQLException {
        update(c, "DELETE FROM Installations WHERE InstallationID = ? OR DailyReportID = ?", installationId, reportId);
        update(c, "DELETE FROM DailyReport WHERE DailyReportID = ?", reportId);
        return "1";
    }

    private static String updateDailyReport(Connection c, Map<String, String> p) throws SQLException {
        String id = trim(p.get("DailyReportId"));
        LocalDateTime reportDate = parseDate(p.get("ReportDate"));
        String followUp = trim(p.get("FollowUpdate"));
        LocalDateTime followUpDate = followUp == null ? null : parseDate(followUp);
        String amount = trim(p.get("ExpensesAmount"));
        BigDecimal expenses = decimal(amount);
        if (id == null || trim(p.get("UserId")) == null || reportDate == null || (followUp != null && followUpDate == null)
                || (amount != null && expenses == null)) {
            System.err.println("[webservice] UpdateDailyReport refused: " + p);
            return "failure";
        }
        Object[] values = {trim(p.get("UserId")), p.get("UserType"), ts(reportDate), p.get("StartTime"), p.get("EndTime"),
                p.get("CallType"), trim(p.get("ProductId")), trim(p.get("CustomerId")), trim(p.get("FollowUpActivity")),
                trim(p.get("CaseId")), trim(p.get("EnquiryId")), trim(p.get("QuotationTd")), p.get("Description"),
                p.get("PersonIncharge"), ts(followUpDate), followUpDate != null ? "Pending" : "Closed", expenses,
                p.get("ExpensesAmountRemarks"), p.get("AdminRemarks")};
        String set = "EmpID = ?, UserType = ?, ReportDate = ?, StartTime = ?, EndTime = ?, CallType = ?, ProductID = ?,"
                + " CustomerID = ?, FollowUpActivityOf = ?, CaseID = ?, EnquiryID = ?, QuotationID = ?, Description = ?,"
                + " PersonIncharge = ?, NextFollowupDate = ?, NextFollowupStatus = ?, ExpenseAmt = ?, ExpenseDesc = ?,"
                + " AdminRemarks = ?, LastModificationDate = CURRENT_TIMESTAMP";
        boolean exists = !query(c, "SELECT 1 FROM DailyReport WHERE DailyReportID = ?", id).isEmpty();
        // "Update" updates the report, anything else inserts it; a repeated insert (a retry after
        // a lost reply) updates too.
        if (exists) {
            Object[] args = new Object[values.length + 1];
            System.arraycopy(values, 0, args, 0, values.length);
            args[values.length] = id;
            update(c, "UPDATE DailyReport SET " + set + " WHERE DailyReportID = ?", args);
        } else {
            Object[] args = new Object[values.length + 1];
            args[0] = id;
            System.arraycopy(values, 0, args, 1, values.length);
            update(c, "INSERT INTO DailyReport (DailyReportID, EmpID, UserType, ReportDate, StartTime, EndTime, CallType,"
                    + " ProductID, CustomerID, FollowUpActivityOf, CaseID, EnquiryID, QuotationID, Description, PersonIncharge,"
                    + " NextFollowupDate, NextFollowupStatus, ExpenseAmt, ExpenseDesc, AdminRemarks)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", args);
        }
        return "success";
    }

    private static String updateLocation(Connection c, Map<String, String> p) throws SQLException {
        String id = trim(p.get("TeamLatLongID"));
        LocalDateTime when = parseDate(p.get("DateTimes"));
        BigDecimal lat = decimal(p.get("Lat")), lng = decimal(p.get("Longitute"));
        if (id == null || (trim(p.get("DateTimes")) != null && when == null)) {
            System.err.println("[webservice] UpdateLocation refused: " + p);
            return "0";
        }
        Object[] values = {ts(when), trim(p.get("UserID")), lat, lng, p.get("TrnName"), trim(p.get("TrnID")), id};
        if (update(c, "UPDATE TeamLatLong SET DateTime = ?, UserID = ?, Lat = ?, Long = ?, TrnName = ?, TrnID = ?"
                + " WHERE TeamLatLongID = ?", values) == 0)
            update(c, "INSERT INTO TeamLatLong (DateTime, UserID, Lat, Long, TrnName, TrnID, TeamLatLongID)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?)", values);
        return "1";
    }

    /** One more than the highest numeric UserDocumentNumber of the enquiries. */
    private static String nextEnquiryNumber(Connection c) throws SQLException {
        long max = 0;
        for (Object[] row : query(c, "SELECT UserDocumentNumber FROM Document WHERE DocumentType = 'ENQ' OR DocumentID IN"
                + " (SELECT DocumentID FROM Enquiry)")) {
            String s = row[0] == null ? "" : row[0].toString().trim();
            if (s.matches("\\d{1,18}"))
                max = Math.max(max, Long.parseLong(s));
        }
        return String.valueOf(max + 1);
    }

    private static String sendMail(Connection c, String userId, String leaveId) throws SQLException {
        List<Object[]> users = query(c, "SELECT u.UserName, u.ApproverID, a.EmailID FROM UserMaster u"
                + " LEFT OUTER JOIN UserMaster a ON a.UserId = u.ApproverID WHERE u.UserId = ?", userId);
        List<Object[]> leaves = query(c, "SELECT LeaveDate, LeaveType, Period, ReasonForLeave FROM LeaveApplication"
                + " WHERE LeaveApplicationID = ? AND EmpID = ?", leaveId, userId);
        if (users.isEmpty() || leaves.isEmpty()) {
            System.err.println("[webservice] SendMail: no leave " + leaveId + " of user " + userId);
            return "false";
        }
        Object[] u = users.get(0), l = leaves.get(0);
        String date = textValue(l[0], TEXT_DATE);
        update(c, "INSERT INTO Mail (UserId, LeaveID, ToUserId, ToEmail, Subject, Body) VALUES (?, ?, ?, ?, ?, ?)",
                userId, leaveId, u[1], u[2], "Leave application of " + u[0] + " for " + date,
                u[0] + " has applied for " + textValue(l[1], null) + " on " + date + ", period " + textValue(l[2], null)
                        + ". Reason: " + textValue(l[3], null));
        return "true";
    }

    /** Cases of a user: the ones assigned to them; Admin and Super Admin see all. */
    private static String caseFilter(Connection c, String userId) throws SQLException {
        return isAdmin(c, userId) ? "1 = 1" : "ServiceEngrID = ?";
    }

    private static Object[] caseFilterArgs(Connection c, String userId) throws SQLException {
        return isAdmin(c, userId) ? new Object[0] : new Object[]{userId};
    }

    private static boolean isAdmin(Connection c, String userId) throws SQLException {
        List<Object[]> r = query(c, "SELECT UserType FROM UserMaster WHERE UserId = ?", userId);
        String type = r.isEmpty() || r.get(0)[0] == null ? "" : r.get(0)[0].toString();
        return type.equals("Admin") || type.equals("Super Admin");
    }

    /** Accounts R1..R2 (1-based) in AccountName order; every user gets all customers. */
    private static String customers(Connection c, Map<String, String> p) throws SQLException {
        Integer r1 = integer(p.get("R1")), r2 = integer(p.get("R2"));
        if (r1 == null || r2 == null)
            return "nothing";
        return text(c, RECORDS, null, "SELECT AccountID, AccCode, AccountName, NameInReport, AccountType, ScheduleID, Address1,"
                + " Address2, Address3, City, StateID, Country, Zip, WebAddress, Phone1, Phone2, Phone3, Fax, ContactName,"
                + " MobileNo, PhoneNo, FaxNo, EmailID, CreatedByID, CreationDate, LastModifiedByID, LastModifiedDate FROM"
                + " (SELECT a.*, ROW_NUMBER() OVER (ORDER BY AccountName, AccountID) AS RowNo FROM Account a) t"
                + " WHERE RowNo BETWEEN ? AND ? ORDER BY RowNo", r1, r2);
    }

    private static String cases(Connection c, Map<String, String> p) throws SQLException {
        String user = trim(p.get("UserId"));
        Integer r1 = integer(p.get("R1")), r2 = integer(p.get("R2"));
        if (r1 == null || r2 == null)
            return "nothing";
        Object[] filterArgs = caseFilterArgs(c, user);
        Object[] args = new Object[filterArgs.length + 2];
        System.arraycopy(filterArgs, 0, args, 0, filterArgs.length);
        args[filterArgs.length] = r1;
        args[filterArgs.length + 1] = r2;
        return text(c, RECORDS, null, "SELECT CaseID, CaseNo, CaseDate, CustomerID, MachineID, SerialNo, EmailID, PhoneNo, MobileNo,"
                + " AmcDocID, NatureOfProblemsID, Subject, ServiceEngrID, Status, ClosedOn, CloseRemarks, CallType, CreatedBy,"
                + " CreationDate, ModifiedBy, LastModificationDate FROM (SELECT k.*, ROW_NUMBER() OVER"
                + " (ORDER BY CaseDate DESC, CaseID) AS RowNo FROM CaseTicket k WHERE " + caseFilter(c, user) + ") t"
                + " WHERE RowNo BETWEEN ? AND ? ORDER BY RowNo", args);
    }

    /** Products R1..R2 joined by ";", then "#", then every "ProductTypeID|ProductType" joined by ";". */
    private static String products(Connection c, Map<String, String> p) throws SQLException {
        Integer r1 = integer(p.get("R1")), r2 = integer(p.get("R2"));
        if (r1 == null || r2 == null)
            return "nothing";
        String products = text(c, PRODUCTS, null, "SELECT ProductID, ProductCode, ProductName, ProductTypeID, ProductGroupID, SupplierID,"
                + " Rate, LeastRate, UnitID, Model, Make, Description, IsDiscontinued FROM (SELECT p.*, ROW_NUMBER() OVER"
                + " (ORDER BY ProductName, ProductID) AS RowNo FROM Product p) t WHERE RowNo BETWEEN ? AND ? ORDER BY RowNo",
                r1, r2);
        if (products.equals("nothing"))
            return products;
        String types = text(c, PRODUCTS, null, "SELECT ProductTypeID, ProductType FROM ProductType ORDER BY ProductType");
        return products + "#" + (types.equals("nothing") ? "" : types);
    }

    private static String dailyReportMis(Connection c, Map<String, String> p) throws SQLException {
        LocalDateTime day = parseDate(p.get("FromDate"));
        if (day == null)
            return "nothing";
        String user = trim(p.get("UserId"));
        boolean all = user == null || user.equalsIgnoreCase("NULL");
        String sql = "SELECT d.DailyReportID, d.ReportDate, d.StartTime, d.EndTime, d.CallType, a.AccountName, d.CaseID,"
                + " d.EnquiryID, d.Description, d.PersonIncharge, d.NextFollowupDate, d.ExpenseAmt, d.NextFollowupStatus"
                + " FROM DailyReport d LEFT OUTER JOIN Account a ON a.AccountID = d.CustomerID"
                + " WHERE d.ReportDate >= ? AND d.ReportDate < ?" + (all ? "" : " AND d.EmpID = ?")
                + " ORDER BY d.ReportDate, d.CreationDate, d.DailyReportID";
        Timestamp from = Timestamp.valueOf(day.toLocalDate().atStartOfDay());
        Timestamp to = Timestamp.valueOf(day.toLocalDate().plusDays(1).atStartOfDay());
        return all ? text(c, SEMICOLON, null, sql, from, to) : text(c, SEMICOLON, null, sql, from, to, user);
    }

    // ------------------------------------------------------------------ results

    /** Separators of the text results: record, field, and others that must not occur inside a value. */
    private static final String[] RECORDS = {"##~", "|"}, TILDE = {"~", "|"}, SEMICOLON = {";", "|"},
            PRODUCTS = {";", "|", "#"};

    /**
     * The rows as text: fields joined by seps[1], records by seps[0]; "nothing" for no rows.
     * Datetimes as dd/MMM/yyyy unless dates names another form for the column.
     */
    private static String text(Connection c, String[] seps, Map<String, DateTimeFormatter> dates, String sql, Object... params)
            throws SQLException {
        StringJoiner records = new StringJoiner(seps[0]);
        int n = 0;
        try (PreparedStatement ps = bind(c.prepareStatement(sql), params); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            while (rs.next()) {
                StringJoiner fields = new StringJoiner(seps[1]);
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    DateTimeFormatter f = dates == null ? null : dates.get(md.getColumnLabel(i));
                    String v = textValue(rs.getObject(i), f == null ? TEXT_DATE : f);
                    // a separator inside a value would shift the app's split: it becomes a space
                    for (String sep : seps)
                        v = v.replace(sep, " ");
                    fields.add(v);
                }
                records.add(fields.toString());
                n++;
            }
        }
        return n == 0 ? "nothing" : escape(records.toString());
    }

    private static String textValue(Object v, DateTimeFormatter dateFormat) {
        if (v == null)
            return "";
        LocalDateTime t = dateTime(v);
        if (t != null)
            return (dateFormat == null ? TEXT_DATE : dateFormat).format(t);
        return xmlValue(v);
    }

    private static String scalar(Connection c, String sql, Object... params) throws SQLException {
        List<Object[]> r = query(c, sql, params);
        return r.isEmpty() || r.get(0)[0] == null ? "0" : r.get(0)[0].toString();
    }

    private static String dataSet(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = bind(c.prepareStatement(sql), params); ResultSet rs = ps.executeQuery()) {
            return dataSetXml(rs);
        }
    }

    /** A .NET DataSet: its xs:schema, then the diffgram (empty when there are no rows). */
    private static String dataSetXml(ResultSet rs) throws SQLException {
        List<String> names = new ArrayList<>();
        List<String> types = new ArrayList<>();
        if (rs != null) {
            ResultSetMetaData md = rs.getMetaData();
            Set<String> seen = new HashSet<>();
            for (int i = 1; i <= md.getColumnCount(); i++) {
                String name = md.getColumnLabel(i);
                if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_.-]*"))
                    name = "Column" + i;
                String base = name;
                for (int k = 1; !seen.add(name.toLowerCase(Locale.ROOT)); k++)
                    name = base + k;
                names.add(name);
                types.add(xsType(md.getColumnType(i)));
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">")
                .append("<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\" msdata:UseCurrentLocale=\"true\">")
                .append("<xs:complexType><xs:choice minOccurs=\"0\" maxOccurs=\"unbounded\">")
                .append("<xs:element name=\"Table\"><xs:complexType><xs:sequence>");
        for (int i = 0; i < names.size(); i++)
            sb.append("<xs:element name=\"").append(names.get(i)).append("\" type=\"xs:").append(types.get(i))
                    .append("\" minOccurs=\"0\" />");
        sb.append("</xs:sequence></xs:complexType></xs:element></xs:choice></xs:complexType></xs:element></xs:schema>");
        String open = "<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\""
                + " xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\"";
        StringBuilder rows = new StringBuilder();
        int n = 0;
        while (rs != null && rs.next()) {
            n++;
            rows.append("<Table diffgr:id=\"Table").append(n).append("\" msdata:rowOrder=\"").append(n - 1).append("\">");
            for (int i = 0; i < names.size(); i++) {
                String v = xmlValue(rs.getObject(i + 1));
                if (v == null)
                    continue; // NULL columns are left out, as .NET does
                String col = names.get(i);
                rows.append(v.isEmpty() ? "<" + col + " />" : "<" + col + ">" + escape(v) + "</" + col + ">");
            }
            rows.append("</Table>");
        }
        if (n == 0)
            sb.append(open).append(" />");
        else
            sb.append(open).append("><NewDataSet xmlns=\"\">").append(rows).append("</NewDataSet></diffgr:diffgram>");
        return sb.toString();
    }

    private static String xsType(int sqlType) {
        switch (sqlType) {
            case Types.INTEGER: case Types.SMALLINT: case Types.TINYINT:
                return "int";
            case Types.BIGINT:
                return "long";
            case Types.DECIMAL: case Types.NUMERIC:
                return "decimal";
            case Types.DOUBLE: case Types.FLOAT: case Types.REAL:
                return "double";
            case Types.BOOLEAN: case Types.BIT:
                return "boolean";
            case Types.DATE: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                return "dateTime";
            default:
                return "string";
        }
    }

    /** A value as .NET writes it into a DataSet; null for SQL NULL. */
    private static String xmlValue(Object v) {
        if (v == null)
            return null;
        LocalDateTime t = dateTime(v);
        // Datetimes go out as yyyy-MM-dd'T'HH:mm:ss with no zone offset, whereas a .NET DataSet
        // column in its default DateTimeMode (UnspecifiedLocal) is written with the server's local
        // offset appended.
        if (t != null)
            return XML_DATE.format(t);
        if (v instanceof BigDecimal)
            return ((BigDecimal) v).toPlainString();
        if (v instanceof Double || v instanceof Float)
            return BigDecimal.valueOf(((Number) v).doubleValue()).stripTrailingZeros().toPlainString();
        if (v instanceof LocalTime)
            return v.toString();
        return v.toString(); // Boolean -> true/false
    }

    private static LocalDateTime dateTime(Object v) {
        if (v instanceof Timestamp)
            return ((Timestamp) v).toLocalDateTime().withNano(0);
        if (v instanceof java.sql.Date)
            return ((java.sql.Date) v).toLocalDate().atStartOfDay();
        if (v instanceof LocalDateTime)
            return ((LocalDateTime) v).withNano(0);
        if (v instanceof LocalDate)
            return ((LocalDate) v).atStartOfDay();
        if (v instanceof java.time.OffsetDateTime)
            return ((java.time.OffsetDateTime) v).toLocalDateTime().withNano(0);
        return null;
    }

    // ------------------------------------------------------------------ the app's date texts

    /**
     * Rewrites the quoted literals of the app's SQL that hold one of its date texts (d/MMM/yyyy,
     * dd/MMM/yyyy HH:mm:ss, stray spaces) into 'yyyy-MM-dd HH:mm:ss', which H2 takes into a
     * DATETIME column as SQL Server takes the originals. 'yyyy-MM-dd' texts H2 takes as they are.
     */
    static String rewriteDates(String sql) {
        StringBuilder out = new StringBuilder(sql.length());
        int i = 0, n = sql.length();
        while (i < n) {
            char ch = sql.charAt(i);
            if (ch == '\'') {
                int j = i + 1;
                StringBuilder lit = new StringBuilder();
                while (j < n) {
                    if (sql.charAt(j) == '\'') {
                        if (j + 1 < n && sql.charAt(j + 1) == '\'') {
                            lit.append('\'');
                            j += 2;
                            continue;
                        }
                        break;
                    }
                    lit.append(sql.charAt(j++));
                }
                LocalDateTime d = APP_DATE.matcher(lit).matches() ? parseDate(lit.toString()) : null;
                if (d != null && j < n)
                    out.append('\'').append(SQL_DATE.format(d)).append('\'');
                else
                    out.append(sql, i, Math.min(j + 1, n));
                i = j + 1;
            } else if (ch == '"' || ch == '[') {
                int j = sql.indexOf(ch == '"' ? '"' : ']', i + 1);
                j = j < 0 ? n - 1 : j;
                out.append(sql, i, j + 1);
                i = j + 1;
            } else if (ch == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                int j = sql.indexOf('\n', i);
                j = j < 0 ? n - 1 : j;
                out.append(sql, i, j + 1);
                i = j + 1;
            } else {
                out.append(ch);
                i++;
            }
        }
        return out.toString();
    }

    /**
     * Parses the date texts the app sends: d/MMM/yyyy [HH:mm[:ss]] (any spaces around),
     * yyyy-MM-dd[ HH:mm:ss], yyyy-MM-dd'T'HH:mm:ss, d MMM yyyy and d/M/yyyy; null when it is none of them.
     */
    static LocalDateTime parseDate(String s) {
        if (s == null || s.isBlank())
            return null;
        try {
            Matcher m = APP_DATE.matcher(s);
            if (m.matches())
                return at(Integer.parseInt(m.group(3)), month(m.group(2)), Integer.parseInt(m.group(1)), m.group(4), m.group(5), m.group(6));
            m = ISO_DATE.matcher(s);
            if (m.matches())
                return at(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), m.group(4), m.group(5), m.group(6));
            m = MON_DAY_YEAR.matcher(s);
            if (m.matches())
                return at(Integer.parseInt(m.group(3)), month(m.group(2)), Integer.parseInt(m.group(1)), null, null, null);
            m = NUM_DATE.matcher(s);
            if (m.matches())
                return at(Integer.parseInt(m.group(3)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(1)), null, null, null);
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int month(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        for (int i = 0; i < MONTHS.length; i++)
            if (MONTHS[i].equals(n))
                return i + 1;
        throw new DateTimeParseException("month", name, 0);
    }

    private static LocalDateTime at(int y, int mo, int d, String h, String mi, String sec) {
        return LocalDate.of(y, mo, d).atTime(h == null ? 0 : Integer.parseInt(h), mi == null ? 0 : Integer.parseInt(mi),
                sec == null ? 0 : Integer.parseInt(sec));
    }

    // ------------------------------------------------------------------ helpers

    private static PreparedStatement bind(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++)
            ps.setObject(i + 1, params[i]);
        return ps;
    }

    private static int update(Connection c, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = bind(c.prepareStatement(sql), params)) {
            return ps.executeUpdate();
        }
    }

    private static List<Object[]> query(Connection c, String sql, Object... params) throws SQLException {
        List<Object[]> rows = new ArrayList<>();
        try (PreparedStatement ps = bind(c.prepareStatement(sql), params); ResultSet rs = ps.executeQuery()) {
            int cols = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] row = new Object[cols];
                for (int i = 0; i < cols; i++)
                    row[i] = rs.getObject(i + 1);
                rows.add(row);
            }
        }
        return rows;
    }

    private static Timestamp ts(LocalDateTime t) {
        return t == null ? null : Timestamp.valueOf(t);
    }

    /** Trimmed text; null for null, empty or "null" (what the app sends for a missing id). */
    private static String trim(String s) {
        if (s == null)
            return null;
        s = s.trim();
        return s.isEmpty() || s.equalsIgnoreCase("null") ? null : s;
    }

    private static Integer integer(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal decimal(String s) {
        try {
            return trim(s) == null ? null : new BigDecimal(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default:
                    if (ch >= 0x20 || ch == '\t' || ch == '\n' || ch == '\r')
                        sb.append(ch);
            }
        }
        return sb.toString();
    }

    private static String abbreviate(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "... (" + s.length() + " chars)" : s;
    }
}
