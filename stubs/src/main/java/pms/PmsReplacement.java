// PMS replacement, written for this project: a small working replacement of the hotel PMS server
// (the far end of the Micros/Fidelio link) that the micros driver in micros-rt talks to over TCP.
// Plain Java, no dependency on the Niagara host stand-in.
package pms;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A TCP server speaking the link protocol of the micros driver: frames are STX, fields each
 * followed by '|', ETX; the first field is the record type.
 * <p>
 * On a connection it sends LS. It answers LD (with LC when the LD carries RT), stores LR
 * subscriptions, answers LA with LA, LS with LA or LS by its link state, LE with LE, DR with DS,
 * one GI or GO record per room of its table and DE, and stores the room statuses of RE records.
 * Records it builds carry only the fields the driver subscribed to with LR.
 * Typed commands (see {@link #HELP}) push records to the connected driver.
 */
public final class PmsReplacement implements AutoCloseable
{
    public static final String HELP = String.join("\n",
        "gi <room> <guest#> <name> [gt=title] [gf=forename] [gl=lang] [gv=vip]  check in: GI",
        "go <room>                      check out: GO",
        "gc <fromRoom> <toRoom>         room move: GC with RN toRoom, RO fromRoom",
        "re <room> [cs=n] [dn=Y|N] [mr=MU|MN|ML] [tv=TU|TM|TX|TN] [rs=n]  room equipment: RE",
        "add <room>...                  add vacant rooms to the table (nothing sent)",
        "lc [a1=pmsVersion] [a2=ifcVersion] [a3=ifcDriverVersion] [ph=hotelId]  send LC",
        "le                             send LE",
        "sync                           send an unsolicited DS, a GI/GO per room, DE",
        "rooms                          list the room table and the room statuses received",
        "mute <type> | unmute <type>    stop/resume sending records of a type (e.g. la, de)",
        "clash on|off                   answer LA with LS instead of LA",
        "help, quit (console only)");

    /**
     * @param port TCP port to listen on, 0 picks a free one
     */
    public PmsReplacement(int port)
    {
        this(port, "1");
    }

    public PmsReplacement(int port, String hotelId)
    {
        this.port = port;
        this.hotelId = hotelId;
    }

    public static void main(String[] args) throws Exception
    {
        if (args.length < 1)
        {
            System.out.println("usage: java pms.PmsReplacement <port> [hotelId]");
            return;
        }
        PmsReplacement pms = new PmsReplacement(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1");
        pms.start();
        System.out.println("PMS replacement listening on port " + pms.getPort() + " (type help)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit"))
        {
            try
            {
                String out = pms.command(line);
                if (!out.isEmpty())
                    System.out.println(out);
            }
            catch (RuntimeException e)
            {
                System.out.println("error: " + e.getMessage());
            }
        }
        if (line == null)
            pms.acceptThread.join(); // no console: serve until killed
        pms.close();
    }

    ////////////////////////////////////////////////////////////////
    // Embeddable API
    ////////////////////////////////////////////////////////////////

    public void start() throws IOException
    {
        server = new ServerSocket(port);
        acceptThread = new Thread(this::acceptLoop, "pms-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public int getPort()
    {
        return server.getLocalPort();
    }

    /** Where received and sent records are printed; null prints nothing. */
    public void setEcho(PrintStream echo)
    {
        this.echo = echo;
    }

    /** Records received so far, each as the text between STX and ETX, e.g. "RE|RN101|RS3|". */
    public List<String> received()
    {
        synchronized (received) { return new ArrayList<>(received); }
    }

    /** Records sent so far (muted ones not included). */
    public List<String> sent()
    {
        synchronized (received) { return new ArrayList<>(sent); }
    }

    /** Empties the received and sent lists. */
    public void clearLog()
    {
        synchronized (received) { received.clear(); sent.clear(); }
    }

    /**
     * Waits until a received record starts with the prefix (records already received count).
     *
     * @return the first such record, or null when none came within the timeout
     */
    public String awaitReceived(String prefix, long timeoutMs) throws InterruptedException
    {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received)
        {
            while (true)
            {
                for (String r : received)
                    if (r.startsWith(prefix))
                        return r;
                long left = end - System.currentTimeMillis();
                if (left <= 0)
                    return null;
                received.wait(left);
            }
        }
    }

    /** The last room status (RS of an RE record) received for the room, or null. */
    public synchronized String roomStatus(String room)
    {
        return statuses.get(room);
    }

    /** The field ids the driver subscribed to for a record type with LR, or null. */
    public synchronized List<String> subscription(String recordType)
    {
        return subscriptions.get(recordType);
    }

    /** True once LA was answered with LA on the current connection, until LD, LE or disconnect. */
    public boolean isLinkActive()
    {
        return linkActive;
    }

    public boolean isConnected()
    {
        return current != null;
    }

    /**
     * Runs one typed command (see {@link #HELP}).
     *
     * @return the text to show (room list, help, or a note when nothing was sent); may be empty
     * @throws IllegalArgumentException on an unknown command or bad arguments
     */
    public synchronized String command(String line)
    {
        List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
        String cmd = words.remove(0).toLowerCase();
        Map<String, String> opts = new HashMap<>();
        List<String> args = new ArrayList<>();
        for (String w : words)
        {
            int eq = w.indexOf('=');
            if (eq > 0)
                opts.put(w.substring(0, eq).toLowerCase(), w.substring(eq + 1));
            else
                args.add(w);
        }
        switch (cmd)
        {
            case "":
                return "";
            case "help":
                return HELP;
            case "rooms":
                return listRooms();
            case "add":
                for (String r : args)
                    rooms.computeIfAbsent(r, Room::new);
                return "";
            case "gi":
            {
                need(args, 3, "gi <room> <guest#> <name>");
                if (!args.get(1).matches("-?\\d+"))
                    throw new IllegalArgumentException("guest number must be an integer: " + args.get(1));
                Room r = rooms.computeIfAbsent(args.get(0), Room::new);
                r.guest = args.get(1);
                r.name = String.join(" ", args.subList(2, args.size()));
                r.title = opts.get("gt");
                r.forename = opts.get("gf");
                r.lang = opts.get("gl");
                r.vip = opts.get("gv");
                return push(roomRecord("GI", r, null, false));
            }
            case "go":
            {
                need(args, 1, "go <room>");
                Room r = rooms.computeIfAbsent(args.get(0), Room::new);
                String rec = roomRecord("GO", r, null, false);
                r.vacate();
                return push(rec);
            }
            case "gc":
            {
                need(args, 2, "gc <fromRoom> <toRoom>");
                Room from = rooms.get(args.get(0));
                if (from == null || from.guest == null)
                    throw new IllegalArgumentException("no guest in room " + args.get(0));
                Room to = rooms.computeIfAbsent(args.get(1), Room::new);
                to.takeGuestOf(from);
                from.vacate();
                return push(roomRecord("GC", to, from.number, false));
            }
            case "re":
            {
                need(args, 1, "re <room> [cs=n] [dn=Y|N] [mr=..] [tv=..] [rs=n]");
                Room r = rooms.computeIfAbsent(args.get(0), Room::new);
                if (opts.containsKey("cs"))
                    r.cs = Integer.parseInt(opts.get("cs"));
                r.dn = opts.getOrDefault("dn", r.dn);
                r.mr = opts.getOrDefault("mr", r.mr);
                r.tv = opts.getOrDefault("tv", r.tv);
                if (opts.containsKey("rs"))
                    statuses.put(r.number, opts.get("rs"));
                return push(roomRecord("RE", r, null, false));
            }
            case "lc":
                pmsVersion = opts.getOrDefault("a1", pmsVersion);
                ifcVersion = opts.getOrDefault("a2", ifcVersion);
                ifcDriverVersion = opts.getOrDefault("a3", ifcDriverVersion);
                hotelId = opts.getOrDefault("ph", hotelId);
                return current == null ? NOT_CONNECTED : sent(send(current, linkConfig()));
            case "le":
            {
                Connection c = current;
                if (c == null)
                    return NOT_CONNECTED;
                leSent = send(c, stamped("LE"));
                return sent(leSent);
            }
            case "sync":
                if (current == null || !linkActive)
                    return LINK_NOT_ACTIVE;
                sendSync(current);
                return "";
            case "mute":
                if (!args.isEmpty())
                    muted.add(args.get(0).toUpperCase());
                return "muted: " + muted;
            case "unmute":
                need(args, 1, "unmute <type>");
                muted.remove(args.get(0).toUpperCase());
                return "muted: " + muted;
            case "clash":
                need(args, 1, "clash on|off");
                clash = args.get(0).equalsIgnoreCase("on");
                return "clash " + (clash ? "on" : "off");
            default:
                throw new IllegalArgumentException("unknown command '" + cmd + "' (type help)");
        }
    }

    @Override
    public void close()
    {
        try
        {
            if (server != null)
                server.close();
            Connection c = current;
            if (c != null)
                c.socket.close();
        }
        catch (IOException e)
        {
            print("close: " + e);
        }
    }

    ////////////////////////////////////////////////////////////////
    // Link
    ////////////////////////////////////////////////////////////////

    private void acceptLoop()
    {
        while (!server.isClosed())
        {
            try
            {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(new Connection(s)), "pms-conn-" + s.getPort());
                t.setDaemon(true);
                t.start();
            }
            catch (IOException e)
            {
                if (!server.isClosed())
                    print("accept: " + e);
            }
        }
    }

    private void serve(Connection c)
    {
        synchronized (this)
        {
            current = c;
            linkActive = false;
            leSent = false;
            subscriptions.clear();
        }
        print("driver connected from " + c.socket.getRemoteSocketAddress());
        try
        {
            Thread.sleep(LS_DELAY_MS); // the server takes a moment before it greets
            send(c, stamped("LS"));
            InputStream in = new BufferedInputStream(c.socket.getInputStream());
            ByteArrayOutputStream frame = null;
            int b;
            while ((b = in.read()) != -1)
            {
                if (b == STX)
                    frame = new ByteArrayOutputStream();
                else if (b == ETX && frame != null)
                {
                    handle(c, frame.toString(StandardCharsets.UTF_8));
                    frame = null;
                }
                else if (frame != null)
                    frame.write(b);
            }
        }
        catch (IOException | InterruptedException e)
        {
            // socket closed by close() or reset by the driver
        }
        synchronized (this)
        {
            if (current == c)
            {
                current = null;
                linkActive = false;
            }
        }
        try { c.socket.close(); } catch (IOException ignored) { }
        print("driver disconnected");
    }

    private synchronized void handle(Connection c, String record)
    {
        print("<< " + record);
        synchronized (received)
        {
            received.add(record);
            received.notifyAll();
        }
        Map<String, String> f = fields(record);
        String type = record.length() >= 2 ? record.substring(0, 2) : record;
        switch (type)
        {
            case "LS":
                send(c, stamped(linkActive ? "LA" : "LS"));
                break;
            case "LD":
                linkActive = false;
                subscriptions.clear();
                if (isNonZeroInt(f.get("RT")))
                    send(c, linkConfig());
                break;
            case "LR":
            {
                String ri = f.get("RI");
                String fl = f.getOrDefault("FL", "");
                List<String> ids = new ArrayList<>();
                for (int i = 0; i + 2 <= fl.length(); i += 2)
                    ids.add(fl.substring(i, i + 2));
                if (ri != null)
                    subscriptions.put(ri, ids);
                break;
            }
            case "LA":
                if (clash)
                    send(c, stamped("LS"));
                else
                    linkActive = send(c, stamped("LA"));
                break;
            case "LE":
                linkActive = false;
                if (leSent)
                    leSent = false; // the driver's acknowledgement of our LE
                else
                    send(c, stamped("LE"));
                break;
            case "DR":
                sendSync(c);
                break;
            case "RE":
                if (f.get("RN") != null && f.get("RS") != null)
                    statuses.put(f.get("RN"), f.get("RS"));
                break;
            // Records of any other type are only logged and get no reply, so requests that a real
            // PMS answers, such as a posting, go unanswered here.
            default:
                print("(not handled: " + type + ")");
        }
    }

    /** DS, a pause so the driver's sync job gets going, one GI/GO per room with SF, then DE. */
    private void sendSync(Connection c)
    {
        send(c, stamped("DS"));
        try { Thread.sleep(SYNC_PAUSE_MS); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
        for (Room r : rooms.values())
        {
            String rec = roomRecord(r.guest != null ? "GI" : "GO", r, null, true);
            if (rec != null)
                send(c, rec);
        }
        send(c, stamped("DE"));
    }

    /** Sends a room record to the current driver while the link is active. */
    private String push(String record)
    {
        Connection c = current;
        if (c == null || !linkActive)
            return LINK_NOT_ACTIVE;
        if (record == null)
            return "the driver has not subscribed to this record type: nothing sent";
        return sent(send(c, record));
    }

    private boolean send(Connection c, String record)
    {
        if (muted.contains(record.substring(0, 2)))
        {
            print("(muted) " + record);
            return false;
        }
        try
        {
            synchronized (c)
            {
                OutputStream out = c.socket.getOutputStream();
                out.write(STX);
                out.write(record.getBytes(StandardCharsets.UTF_8));
                out.write(ETX);
                out.flush();
            }
        }
        catch (IOException e)
        {
            print("send failed: " + e);
            return false;
        }
        synchronized (received) { sent.add(record); }
        print(">> " + record);
        return true;
    }

    ////////////////////////////////////////////////////////////////
    // Records
    ////////////////////////////////////////////////////////////////

    /**
     * A record of the given type for the room with the subscribed fields in the subscribed order;
     * fields without a value are left out. Null when the driver did not subscribe to the type.
     */
    private String roomRecord(String type, Room r, String oldRoom, boolean swap)
    {
        List<String> ids = subscriptions.get(type);
        if (ids == null)
            return null;
        StringBuilder sb = new StringBuilder(type).append('|');
        for (String id : ids)
        {
            String v = value(id, r, oldRoom, swap);
            if (v != null)
                sb.append(id).append(v).append('|');
        }
        return sb.toString();
    }

    private String value(String id, Room r, String oldRoom, boolean swap)
    {
        switch (id)
        {
            case "RN": return r.number;
            case "G#": return r.guest;
            case "GN": return blankToNull(r.name);
            case "GF": return blankToNull(r.forename);
            case "GT": return blankToNull(r.title);
            case "GL": return blankToNull(r.lang);
            case "GV": return blankToNull(r.vip);
            case "RO": return oldRoom;
            case "SF": return swap ? "" : null;
            case "CS": return String.valueOf(r.cs);
            case "DN": return r.dn;
            case "MR": return r.mr;
            case "TV": return r.tv;
            case "RS": return statuses.get(r.number);
            case "DA": return LocalDateTime.now().format(DATE);
            case "TI": return LocalDateTime.now().format(TIME);
            default: return null;
        }
    }

    private String linkConfig()
    {
        LocalDateTime now = LocalDateTime.now();
        return "LC|DA" + now.format(DATE) + "|TI" + now.format(TIME) + "|A1" + pmsVersion + "|A2" + ifcVersion
            + "|A3" + ifcDriverVersion + "|PH" + hotelId + '|';
    }

    /** A link or sync record carrying only the date (YYMMDD) and time (HHMMSS). */
    private static String stamped(String type)
    {
        LocalDateTime now = LocalDateTime.now();
        return type + "|DA" + now.format(DATE) + "|TI" + now.format(TIME) + '|';
    }

    /** Field id (first two characters) to the rest; the record type is a field with empty data. */
    private static Map<String, String> fields(String record)
    {
        Map<String, String> map = new LinkedHashMap<>();
        for (String part : record.split("\\|"))
        {
            String p = part.trim();
            if (p.length() >= 2)
                map.putIfAbsent(p.substring(0, 2), p.substring(2));
        }
        return map;
    }

    private String listRooms()
    {
        StringBuilder sb = new StringBuilder();
        Set<String> numbers = new TreeSet<>(rooms.keySet());
        numbers.addAll(statuses.keySet());
        for (String n : numbers)
        {
            Room r = rooms.get(n);
            sb.append(n);
            if (r == null)
                sb.append(" (not in table)");
            else
            {
                sb.append(r.guest == null ? " vacant" : " guest " + r.guest + ' ' + r.name);
                appendOpt(sb, "gt", r.title);
                appendOpt(sb, "gf", r.forename);
                appendOpt(sb, "gl", r.lang);
                appendOpt(sb, "gv", r.vip);
                sb.append(" cs=").append(r.cs).append(" dn=").append(r.dn).append(" mr=").append(r.mr)
                  .append(" tv=").append(r.tv);
            }
            appendOpt(sb, "rs", statuses.get(n));
            sb.append('\n');
        }
        sb.append(rooms.size()).append(" rooms, link ").append(linkActive ? "active" : current != null ? "not active" : "not connected");
        return sb.toString();
    }

    private static void appendOpt(StringBuilder sb, String key, String v)
    {
        if (v != null)
            sb.append(' ').append(key).append('=').append(v);
    }

    private static String blankToNull(String s)
    {
        return s == null || s.isEmpty() ? null : s;
    }

    private static boolean isNonZeroInt(String s)
    {
        try { return s != null && Integer.parseInt(s.trim()) != 0; }
        catch (NumberFormatException e) { return false; }
    }

    private static void need(List<String> args, int n, String usage)
    {
        if (args.size() < n)
            throw new IllegalArgumentException("usage: " + usage);
    }

    private static String sent(boolean ok)
    {
        return ok ? "" : "nothing sent (muted or send failed)";
    }

    private void print(String s)
    {
        PrintStream p = echo;
        if (p != null)
            p.println("pms: " + s);
    }

    ////////////////////////////////////////////////////////////////
    // Room table
    ////////////////////////////////////////////////////////////////

    private static final class Room
    {
        Room(String number) { this.number = number; }

        void vacate()
        {
            guest = name = forename = title = lang = vip = null;
        }

        void takeGuestOf(Room o)
        {
            guest = o.guest; name = o.name; forename = o.forename; title = o.title; lang = o.lang; vip = o.vip;
        }

        final String number;
        String guest, name, forename, title, lang, vip;   // guest null: vacant
        int cs = 0;
        String dn = "N", mr = "ML", tv = "TN";
    }

    private static final class Connection
    {
        Connection(Socket socket) { this.socket = socket; }
        final Socket socket;
    }

    ////////////////////////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////////////////////////

    private final int port;
    private String hotelId;
    /**
     * These defaults are fixed texts that LC reports until the lc command replaces them; they are
     * not versions read from an installed system, as a real PMS would report its own.
     */
    private String pmsVersion = "PMS replacement 1.0";
    private String ifcVersion = "IFC 1.0";
    private String ifcDriverVersion = "IFC driver 1.0";

    private ServerSocket server;
    private Thread acceptThread;
    private volatile Connection current;
    private volatile boolean linkActive;
    private boolean leSent;
    private volatile boolean clash;
    private volatile PrintStream echo = System.out;

    /**
     * The room table lives only in memory: it starts empty, is filled by the add, gi, go, gc and
     * re commands, and is lost when the process ends, whereas a real PMS serves the room and guest
     * data it keeps stored.
     */
    private final Map<String, Room> rooms = new TreeMap<>();
    private final Map<String, String> statuses = new TreeMap<>();
    private final Map<String, List<String>> subscriptions = new HashMap<>();
    private final Set<String> muted = java.util.Collections.synchronizedSet(new TreeSet<>());
    private final List<String> received = new ArrayList<>();
    private final List<String> sent = new ArrayList<>();

    private static final int STX = 2;
    private static final int ETX = 3;
    private static final long LS_DELAY_MS = 200;
    private static final long SYNC_PAUSE_MS = 300;
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyMMdd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");
    private static final String NOT_CONNECTED = "no driver connected: nothing sent";
    private static final String LINK_NOT_ACTIVE = "link not active: room table updated, nothing sent";
}
