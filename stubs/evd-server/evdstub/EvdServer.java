/*
 * A stand-in for the EVD server, the prepaid-electricity vending server the app talks to, which
 * cannot be had here. It is a small working replacement, not a recording: it keeps terminals,
 * users, balances, meters (read from meters.csv) and transactions in memory and answers every
 * request the app sends from that state. It uses the JDK alone and none of the app's classes, so
 * it checks the wire format on its own.
 *
 * Run:   java stubs/evd-server/evdstub/EvdServer.java [port [openingBalance [meters.csv [latestVersion]]]]
 *        (defaults 8085, 1000, meters.csv beside this source or stubs/evd-server/meters.csv, 1.1)
 * Tests: EvdServer s = EvdServer.start(0, "1000"); ... s.baseUrl(); s.otp(termId); s.stop();
 *
 * Protocol: POST /EVDSERVICE/Services.aspx with a <DRAVIVIO><HEADER>..</HEADER><PARAMS>..</PARAMS>
 * body; the reply is a DRAVIVIO document echoing the HEADER, whose PARAMS carry RESPCODE (0 means
 * success) and RESPMSG. Refusals are still shaped like the reply type the app expects for that
 * REQNAME, so the app can read them and show RESPMSG. The OTP of a registration is printed on
 * stdout, standing in for the SMS. GET /download/gampay_<latestVersion>.apk serves a small zip
 * standing in for the app update. Listens on 127.0.0.1 only.
 */
package evdstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public final class EvdServer {
    public static final String SERVICE_PATH = "/EVDSERVICE/Services.aspx";
    /** serTag of the ELECTRICITY service; RECHARGE_PREPAID and STATUSCHECK must carry it as HEADER SERVICE. */
    public static final String ELECTRICITY_TAG = "ELECPREPAID";
    public static final String DEFAULT_VERSION = "1.1";
    public static final BigDecimal COMMISSION_RATE = new BigDecimal("0.01");
    public static final int OTP_LENGTH = 6;

    // RESPCODE values; 0 is success.
    public static final int OK = 0, UNKNOWN_REQUEST = 1, NOT_REGISTERED = 2, BAD_CREDENTIALS = 3,
            BAD_OTP = 4, BAD_METER = 5, BAD_AMOUNT = 6, LOW_BALANCE = 7, NOT_FOUND = 8, BAD_DATE = 9,
            ALREADY_REGISTERED = 10, MISSING_FIELD = 11, BAD_SERVICE = 12;

    static final DateTimeFormatter DAY = DateTimeFormatter.ISO_LOCAL_DATE;
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter RECEIPT_DAY = DateTimeFormatter.ofPattern("yyMMdd");

    record Meter(String number, String name, String account, String tariff, BigDecimal price) {}

    /** One movement of a terminal's balance: an ELECTRICITY sale or the opening CREDIT. */
    record Txn(String receipt, LocalDateTime time, String type, Meter meter, BigDecimal amount,
               BigDecimal units, BigDecimal balance, String token) {
        boolean sale() { return meter != null; }
    }

    static final class Terminal {
        final String id;
        String user, password, otp;
        boolean active, configSent, configured;
        BigDecimal balance;
        final List<Txn> txns = new ArrayList<>();
        Terminal(String id) { this.id = id; }
    }

    /** A parsed request: HEADER and PARAMS children by element name. */
    record Req(Map<String, String> h, Map<String, String> p, String host) {
        String name() { return h.getOrDefault("REQNAME", ""); }
        String term() { return h.getOrDefault("TERMID", ""); }
        String param(String n) { String v = p.get(n); return v == null ? "" : v; }
    }

    private final BigDecimal opening;
    private final Map<String, Meter> meters;
    private final String latestVersion;
    private final byte[] apk;
    private final Map<String, Terminal> terminals = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long receiptSeq;
    private HttpServer http;
    private ExecutorService pool;

    public EvdServer(BigDecimal openingBalance, Path metersCsv, String latestVersion) throws IOException {
        if (openingBalance.signum() < 0) throw new IllegalArgumentException("negative opening balance");
        this.opening = openingBalance.setScale(2, RoundingMode.HALF_UP);
        this.meters = loadMeters(metersCsv == null ? findMeters() : metersCsv);
        this.latestVersion = latestVersion == null ? DEFAULT_VERSION : latestVersion;
        this.apk = makeApk(this.latestVersion);
    }

    public EvdServer(String openingBalance) throws IOException {
        this(new BigDecimal(openingBalance), null, null);
    }

    /** Makes and starts a server; port 0 picks a free port. */
    public static EvdServer start(int port, String openingBalance) throws IOException {
        return new EvdServer(openingBalance).start(port);
    }

    public static EvdServer start(int port, BigDecimal openingBalance) throws IOException {
        return new EvdServer(openingBalance, null, null).start(port);
    }

    public synchronized EvdServer start(int port) throws IOException {
        if (http != null) throw new IllegalStateException("already started");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "evd-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public synchronized int port() { return http == null ? -1 : http.getAddress().getPort(); }

    /** The base URL for the app's "remoteurl" setting, ending in "/". */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        HttpServer h;
        ExecutorService p;
        synchronized (this) { // not held while stopping, so handlers waiting for the lock can finish
            h = http;
            p = pool;
            http = null;
        }
        if (h == null) return;
        h.stop(0);
        p.shutdownNow();
    }

    /** The last OTP made for a terminal (kept after verification), or null. */
    public synchronized String otp(String termId) { return lastOtp.get(termId); }

    /** The terminal's balance, or null for an unknown terminal. */
    public synchronized BigDecimal balance(String termId) {
        Terminal t = terminals.get(termId);
        return t == null ? null : t.balance;
    }

    public String latestVersion() { return latestVersion; }

    /** The path of the update file, e.g. /download/gampay_1.1.apk. */
    public String downloadPath() { return "/download/gampay_" + latestVersion + ".apk"; }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
        BigDecimal bal = new BigDecimal(args.length > 1 ? args[1] : "1000");
        Path csv = args.length > 2 ? Paths.get(args[2]) : null;
        EvdServer s = new EvdServer(bal, csv, args.length > 3 ? args[3] : null).start(port);
        System.out.println("EVD server stand-in on " + s.baseUrl() + " (opening balance " + s.opening
                + ", " + s.meters.size() + " meters, latest app " + s.latestVersion + " at " + s.downloadPath() + ")");
    }

    // ---------------------------------------------------------------- data

    static Path findMeters() throws IOException {
        List<Path> tries = new ArrayList<>();
        String src = System.getProperty("jdk.launcher.sourcefile"); // set by single-file source launch
        if (src != null) {
            Path dir = Paths.get(src).toAbsolutePath().getParent();
            tries.add(dir.resolve("meters.csv"));
            if (dir.getParent() != null) tries.add(dir.getParent().resolve("meters.csv"));
        }
        tries.add(Paths.get("stubs", "evd-server", "meters.csv"));
        for (Path p : tries) if (Files.isRegularFile(p)) return p;
        throw new IOException("meters.csv not found, tried " + tries);
    }

    static Map<String, Meter> loadMeters(Path csv) throws IOException {
        Map<String, Meter> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(csv, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#") || line.startsWith("meter_no")) continue;
            String[] f = line.split(",");
            if (f.length != 5) throw new IOException("bad line in " + csv + ": " + line);
            m.put(f[0].trim(), new Meter(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(),
                    new BigDecimal(f[4].trim())));
        }
        return m;
    }

    /** A small zip (an APK is a zip) standing in for the update. */
    static byte[] makeApk(String version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Stand-in for the app update, version " + version + ", served by the EVD server stand-in.\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            if ("GET".equals(method) && path.equals(downloadPath())) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if ("POST".equals(method) && path.equals(SERVICE_PATH)) {
                byte[] body = ex.getRequestBody().readAllBytes();
                Req req = parse(body, ex.getRequestHeaders().getFirst("Host"));
                if (req == null) {
                    send(ex, 400, "application/xml; charset=utf-8", bad("request is not a DRAVIVIO document"));
                    return;
                }
                String reply;
                synchronized (this) {
                    reply = dispatch(req);
                }
                send(ex, 200, "application/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", ("no such resource: " + method + " " + path + "\n")
                        .getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e + "\n").getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static Req parse(byte[] body, String host) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setExpandEntityReferences(false);
            DocumentBuilder b = f.newDocumentBuilder();
            b.setErrorHandler(new DefaultHandler() { // quiet: a bad body is answered, not printed
                @Override
                public void fatalError(SAXParseException e) throws SAXParseException { throw e; }
            });
            Document doc = b.parse(new ByteArrayInputStream(body));
            Element root = doc.getDocumentElement();
            if (!"DRAVIVIO".equals(root.getTagName())) return null;
            return new Req(children(root, "HEADER"), children(root, "PARAMS"), host);
        } catch (Exception e) {
            return null;
        }
    }

    private static Map<String, String> children(Element root, String name) {
        Map<String, String> m = new LinkedHashMap<>();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element e && e.getTagName().equals(name)) {
                for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                    if (c instanceof Element ce) m.put(ce.getTagName(), ce.getTextContent().trim());
            }
        }
        return m;
    }

    private byte[] bad(String why) {
        Req none = new Req(Map.of(), Map.of(), null);
        return status(none, UNKNOWN_REQUEST, why).end().getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- requests

    private String dispatch(Req r) {
        String reply = switch (r.name()) {
            case "REGISTRATION" -> register(r);
            case "REGOTPVERIFY" -> verifyOtp(r);
            case "LOGIN" -> login(r);
            case "CHANGEPWD" -> changePassword(r);
            case "CONFIGURATION" -> configuration(r);
            case "CONFIGACK" -> configAck(r);
            case "VENDORRPT" -> vendorReport(r);
            case "RECHARGE_PREPAID" -> recharge(r);
            case "STATUSCHECK" -> statusCheck(r);
            case "MINISTMT" -> miniStatement(r);
            case "DAYREPORT" -> dayReport(r);
            default -> status(r, UNKNOWN_REQUEST, "Unknown request " + r.name()).end();
        };
        int code = reply.indexOf("<RESPCODE>");
        System.out.println("[evd] " + r.name() + " " + r.term() + " -> "
                + reply.substring(code + 10, reply.indexOf('<', code + 10)));
        return reply;
    }

    /** The active terminal of the request, or null. */
    private Terminal active(Req r) {
        Terminal t = terminals.get(r.term());
        return t != null && t.active ? t : null;
    }

    private static String refusalForInactive(Terminal t) {
        return t == null ? "Terminal not registered" : "Terminal registration not verified";
    }

    private String register(Req r) {
        String user = r.param("USERNAME"), pass = r.param("PASSWORD");
        if (r.term().isEmpty() || user.isEmpty() || pass.isEmpty())
            return status(r, MISSING_FIELD, "Terminal id, username and password are required").end();
        Terminal t = terminals.get(r.term());
        if (t != null && t.active) return status(r, ALREADY_REGISTERED, "Terminal already registered").end();
        if (t == null) {
            t = new Terminal(r.term());
            t.balance = opening;
            terminals.put(t.id, t);
        }
        t.user = user;
        t.password = pass;
        t.otp = newOtp();
        lastOtp.put(t.id, t.otp);
        System.out.println("[evd] SMS to " + user + ": OTP for terminal " + t.id + " is " + t.otp);
        return status(r, OK, "OTP sent to the registered mobile number").end();
    }

    private String newOtp() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < OTP_LENGTH; i++) s.append(random.nextInt(10));
        return s.toString();
    }

    private String verifyOtp(Req r) {
        Terminal t = terminals.get(r.term());
        if (t == null) return status(r, NOT_REGISTERED, "Terminal not registered").end();
        if (t.active) return status(r, ALREADY_REGISTERED, "Terminal already verified").end();
        if (!r.param("OTP").equals(t.otp)) return status(r, BAD_OTP, "Invalid OTP").end();
        t.active = true;
        t.otp = null;
        t.txns.add(new Txn(null, LocalDateTime.now(), "CREDIT", null, t.balance, BigDecimal.ZERO.setScale(2),
                t.balance, null));
        return status(r, OK, "Registration verified").end();
    }

    private String login(Req r) {
        Terminal t = terminals.get(r.term());
        if (t == null || !t.active) return status(r, NOT_REGISTERED, refusalForInactive(t)).end();
        if (!r.param("USERNAME").equals(t.user) || !r.param("PASSWORD").equals(t.password))
            return status(r, BAD_CREDENTIALS, "Invalid username or password").end();
        return status(r, OK, "Login successful").el("BALANCE", t.balance).end();
    }

    private String changePassword(Req r) {
        Terminal t = terminals.get(r.term());
        if (t == null || !t.active) return status(r, NOT_REGISTERED, refusalForInactive(t)).end();
        String newPass = r.param("NEWPASSWORD");
        if (!r.param("USERNAME").equals(t.user) || !r.param("OLDPASSWORD").equals(t.password))
            return status(r, BAD_CREDENTIALS, "Invalid username or old password").end();
        if (newPass.isEmpty()) return status(r, MISSING_FIELD, "New password is required").end();
        if (newPass.equals(t.password))
            return status(r, BAD_CREDENTIALS, "New password must differ from the old password").end();
        t.password = newPass;
        return status(r, OK, "Password changed successfully").end();
    }

    private String configuration(Req r) {
        Terminal t = terminals.get(r.term());
        boolean ok = t != null && t.active;
        if (ok) t.configSent = true;
        String host = r.host() == null || r.host().isEmpty() ? "127.0.0.1:" + port() : r.host();
        String base = "http://" + host;
        String prev = "0";
        if (ok) for (Txn x : t.txns) if (x.sale()) prev = x.receipt();
        X x = status(r, ok ? OK : NOT_REGISTERED, ok ? "Configuration downloaded" : refusalForInactive(t)).endParams();
        x.open("ConfigDefaults")
                .el("TerminalId", ok ? t.id : "-")
                .el("RetCode", ok ? "RET" + t.id : "-")
                .el("Retname", ok ? "Retailer " + t.user : "-")
                .el("BALANCE", ok ? t.balance : "0.00")
                .el("AccountType", "PREPAID")
                .el("MaxCreditLimit", "0.00")
                .el("BILLEDAMOUNT", ok ? today(t)[1] : "0.00")
                .el("RetType", "RETAILER")
                .el("Date_time", LocalDateTime.now().format(STAMP))
                .el("Retailer_address", "Kairaba Avenue, Serrekunda")
                .el("MobileNumber", "2200000000")
                .el("CurrencyType", "GMD")
                .el("Banner", "Prepaid electricity, any meter, any time")
                .el("PrevTransID", prev)
                .el("FirmwareURL", base + "/download/")
                .el("ConfigStatus", ok && t.configured ? "DONE" : "PENDING")
                .el("ImageVersion", latestVersion)
                .el("ServiceStatus", "ACTIVE")
                .el("VoucherStatus", "ACTIVE")
                .el("LOGOStatus", "0")
                .el("Vendorcount", 1)
                .el("ServiceCount", 1)
                .el("Store", "MAIN")
                .close("ConfigDefaults");
        x.open("AppDownloadDetails")
                .el("AppDownloadUrl", base + downloadPath())
                .el("DownloadType", "HTTP")
                .close("AppDownloadDetails");
        x.open("Logos")
                .el("LogoPathUrl", base + "/logos/")
                .el("ServiceUrl", base + "/logos/services/")
                .el("VoucherUrl", base + "/logos/vouchers/")
                .close("Logos");
        x.open("ServiceTabl").open("Service")
                .el("SerId", 1).el("SerName", "ELECTRICITY").el("SerDisName", "Electricity").el("serTag", ELECTRICITY_TAG)
                .close("Service").close("ServiceTabl");
        return x.end();
    }

    /** Today's sales of a terminal: {count, total}. */
    private static Object[] today(Terminal t) {
        LocalDate d = LocalDate.now();
        int n = 0;
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Txn x : t.txns)
            if (x.sale() && x.time().toLocalDate().equals(d)) {
                n++;
                sum = sum.add(x.amount());
            }
        return new Object[]{n, sum};
    }

    private String configAck(Req r) {
        Terminal t = active(r);
        if (t == null) return status(r, NOT_REGISTERED, refusalForInactive(terminals.get(r.term()))).end();
        if (!t.configSent) return status(r, UNKNOWN_REQUEST, "No configuration to acknowledge").end();
        t.configured = true;
        return vendorReply(r, t, "Configuration acknowledged");
    }

    private String vendorReport(Req r) {
        Terminal t = active(r);
        if (t == null) return status(r, NOT_REGISTERED, refusalForInactive(terminals.get(r.term()))).end();
        return vendorReply(r, t, "Success");
    }

    private String vendorReply(Req r, Terminal t, String msg) {
        Object[] day = today(t);
        return status(r, OK, msg).el("BALANCE", t.balance).el("BILLEDAMOUNT", day[1]).endParams()
                .open("VOUCHERS").el("TOTALTXNCOUNT", day[0]).el("TOTALAMT", day[1]).el("VENDORLIST", "ELECTRICITY")
                .close("VOUCHERS").end();
    }

    private String recharge(Req r) {
        Terminal t = active(r);
        if (t == null) return status(r, NOT_REGISTERED, refusalForInactive(terminals.get(r.term()))).end();
        if (!ELECTRICITY_TAG.equals(r.h().get("SERVICE"))) return status(r, BAD_SERVICE, "Service not available").end();
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("AMOUNT"));
        } catch (NumberFormatException e) {
            return status(r, BAD_AMOUNT, "Invalid amount").end();
        }
        if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2)
            return status(r, BAD_AMOUNT, "Invalid amount").end();
        amount = amount.setScale(2);
        Meter m = meters.get(r.param("METERNO"));
        if (m == null) return status(r, BAD_METER, "Invalid meter number").end();
        if (amount.compareTo(t.balance) > 0) return status(r, LOW_BALANCE, "Insufficient balance").end();
        t.balance = t.balance.subtract(amount);
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 20; i++) token.append(i > 0 && i % 4 == 0 ? "-" : "").append(random.nextInt(10));
        Txn x = new Txn(nextReceipt(), LocalDateTime.now(), "ELECTRICITY", m, amount,
                amount.divide(m.price(), 2, RoundingMode.DOWN), t.balance, token.toString());
        t.txns.add(x);
        return saleReply(r, x, "Recharge successful");
    }

    private String nextReceipt() {
        return LocalDate.now().format(RECEIPT_DAY) + String.format("%06d", ++receiptSeq);
    }

    private String saleReply(Req r, Txn x, String msg) {
        Meter m = x.meter();
        return status(r, OK, msg).el("BALANCE", x.balance()).el("BILLEDAMOUNT", x.amount()).endParams()
                .open("PAYMENTDETAILS").el("NAME", m.name()).el("AMOUNT", x.amount()).el("UINTS", x.units())
                .el("DEBTPAYMENT", "0.00").el("UNITSTYPE", "kWh").el("RECEIPT", x.receipt()).el("METERNO", m.number())
                .el("ACCOUNT", m.account()).el("TARIFDESC", m.tariff()).close("PAYMENTDETAILS")
                .open("TOKENLIST").el("TOKEN", x.token()).close("TOKENLIST").end();
    }

    private String statusCheck(Req r) {
        Terminal t = active(r);
        if (t == null) return status(r, NOT_REGISTERED, refusalForInactive(terminals.get(r.term()))).end();
        if (!ELECTRICITY_TAG.equals(r.h().get("SERVICE"))) return status(r, BAD_SERVICE, "Service not available").end();
        String ref = r.param("REFNO");
        for (Txn x : t.txns) if (x.sale() && x.receipt().equals(ref)) return saleReply(r, x, "Transaction successful");
        return status(r, NOT_FOUND, "No transaction with reference " + ref).end();
    }

    private String miniStatement(Req r) {
        Terminal t = active(r);
        if (t == null) // the app's reader requires at least one TXN, so a refusal carries one empty line
            return status(r, NOT_REGISTERED, refusalForInactive(terminals.get(r.term()))).endParams()
                    .open("TXNS").el("COUNT", 0).close("TXNS").open("TXN").el("TXNDT", LocalDateTime.now().format(STAMP))
                    .el("TXNTYPE", "NONE").el("TALKTIME", "0.00").el("SYMBOL", "-").close("TXN").end();
        int n = Math.min(10, t.txns.size());
        X x = status(r, OK, "Success").el("BALANCE", t.balance).endParams()
                .open("TXNS").el("COUNT", n).close("TXNS");
        for (int i = t.txns.size() - 1; i >= t.txns.size() - n; i--) {
            Txn e = t.txns.get(i);
            x.open("TXN").el("TXNDT", e.time().format(STAMP)).el("TXNTYPE", e.type()).el("TALKTIME", e.units())
                    .el("SYMBOL", e.sale() ? "-" : "+").el("AMOUNT", e.amount()).el("BAL", e.balance()).close("TXN");
        }
        return x.end();
    }

    private String dayReport(Req r) {
        Terminal t = active(r);
        String from = r.param("STARTDATE"), to = r.param("ENDDATE");
        String why = t == null ? refusalForInactive(terminals.get(r.term())) : null;
        LocalDate start = null, end = null;
        if (why == null) {
            try {
                start = LocalDate.parse(from, DAY);
                end = LocalDate.parse(to, DAY);
                if (start.isAfter(end)) why = "Start date is after end date";
            } catch (DateTimeParseException e) {
                why = "Invalid date, expected yyyy-MM-dd";
            }
        }
        if (why != null)
            return status(r, t == null ? NOT_REGISTERED : BAD_DATE, why).el("BALANCE", t == null ? "0.00" : t.balance)
                    .el("BILLEDAMOUNT", "0.00").el("STARTDATE", from).el("ENDDATE", to).endParams()
                    .open("REPORTS").el("NOOFDAYS", 0).el("TOTALTXNS", 0).close("REPORTS").end();
        // day -> denomination -> {count, total}
        TreeMap<LocalDate, TreeMap<BigDecimal, BigDecimal[]>> days = new TreeMap<>();
        int count = 0;
        BigDecimal total = BigDecimal.ZERO.setScale(2), comm = BigDecimal.ZERO.setScale(2);
        for (Txn x : t.txns) {
            LocalDate d = x.time().toLocalDate();
            if (!x.sale() || d.isBefore(start) || d.isAfter(end)) continue;
            BigDecimal[] c = days.computeIfAbsent(d, k -> new TreeMap<>())
                    .computeIfAbsent(x.amount(), k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO.setScale(2)});
            c[0] = c[0].add(BigDecimal.ONE);
            c[1] = c[1].add(x.amount());
            count++;
            total = total.add(x.amount());
        }
        X rep = new X();
        for (var day : days.entrySet()) {
            rep.open("DAY").el("DATE", day.getKey().format(DAY)).open("VOUCHER").el("DENOMCOUNT", day.getValue().size());
            for (var d : day.getValue().entrySet()) {
                BigDecimal c = d.getValue()[1].multiply(COMMISSION_RATE).setScale(2, RoundingMode.HALF_UP);
                comm = comm.add(c);
                rep.open("DENOM").el("DENOMVALUE", d.getKey()).el("TXNCOUNT", d.getValue()[0]).el("TOTALAMOUNT", d.getValue()[1])
                        .el("TOTALCOMM", c).el("VENDORNAME", "ELECTRICITY").close("DENOM");
            }
            rep.close("VOUCHER").close("DAY");
        }
        return status(r, OK, count == 0 ? "No transactions in the period" : "Success").el("BALANCE", t.balance)
                .el("BILLEDAMOUNT", total).el("STARTDATE", from).el("ENDDATE", to).endParams()
                .open("REPORTS").el("NOOFDAYS", days.size()).raw(rep).el("TOTALTXNS", count).el("TOTALAMT", total)
                .el("TOTALCOMMISSIONAMT", comm).close("REPORTS").end();
    }

    // ---------------------------------------------------------------- XML out

    /** Starts a reply: the echoed HEADER and an open PARAMS holding RESPCODE and RESPMSG. */
    private static X status(Req r, int code, String msg) {
        X x = new X();
        x.s.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DRAVIVIO>");
        x.open("HEADER");
        for (String n : new String[]{"SERVICE", "TERMID", "SEQNO", "REQNAME"}) x.el(n, r.h().getOrDefault(n, ""));
        if (r.h().containsKey("LANG")) x.el("LANG", r.h().get("LANG"));
        x.close("HEADER").open("PARAMS").el("RESPCODE", code).el("RESPMSG", msg);
        x.paramsOpen = true;
        return x;
    }

    /** A tiny XML writer. */
    static final class X {
        final StringBuilder s = new StringBuilder();
        boolean paramsOpen;

        X open(String n) {
            s.append('<').append(n).append('>');
            return this;
        }

        X close(String n) {
            s.append("</").append(n).append('>');
            return this;
        }

        /** Closes the PARAMS that status() left open, if still open. */
        X endParams() {
            if (paramsOpen) {
                paramsOpen = false;
                close("PARAMS");
            }
            return this;
        }

        /** An element with text; an empty value is written as "-", as the app's reader rejects empty required elements. */
        X el(String n, Object v) {
            String text = v == null || String.valueOf(v).isEmpty() ? "-" : String.valueOf(v);
            s.append('<').append(n).append('>');
            for (char c : text.toCharArray()) {
                switch (c) {
                    case '<' -> s.append("&lt;");
                    case '>' -> s.append("&gt;");
                    case '&' -> s.append("&amp;");
                    default -> s.append(c);
                }
            }
            s.append("</").append(n).append('>');
            return this;
        }

        X raw(X other) {
            s.append(other.s);
            return this;
        }

        String end() {
            endParams();
            return s.append("</DRAVIVIO>\n").toString();
        }
    }
}
