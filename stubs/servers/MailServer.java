// Local replacement for the SMTP server the feedback mail goes to (smtp.gmail.com), which these
// machines can't reach: a small ESMTP server (no TLS) that accepts any AUTH PLAIN / AUTH LOGIN
// credentials and every message. Each message is written to <id>.eml in the directory named by the
// system property servers.mail (default target/mail), its envelope as X-Envelope-From/-To header
// lines first, and kept in memory for received().
package servers;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public final class MailServer {
    private static final List<String> RECEIVED = new ArrayList<>();
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private MailServer() {
    }

    /** A copy of the raw messages received by the server of this class loader, oldest first. */
    public static List<String> received() {
        synchronized (RECEIVED) {
            return new ArrayList<>(RECEIVED);
        }
    }

    /** Accepts connections on the bound socket, one daemon thread per connection. */
    static void serve(ServerSocket socket, Path mailDir) {
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    Thread session = new Thread(() -> session(client, mailDir), "local-smtp-session");
                    session.setDaemon(true);
                    session.start();
                } catch (IOException e) {
                    // accept failed (socket closed or connection reset): keep going while open
                }
            }
        }, "local-smtp");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    private static void session(Socket socket, Path mailDir) {
        try (socket) {
            socket.setSoTimeout(300_000);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            reply(out, "220 localhost ESMTP");
            String from = null;
            List<String> to = new ArrayList<>();
            String line;
            while ((line = readLine(in)) != null) {
                String verb = line.split(" ", 2)[0].toUpperCase(Locale.ROOT);
                String arg = line.substring(verb.length()).trim();
                switch (verb) {
                    case "EHLO" -> {
                        from = null;
                        to.clear();
                        reply(out, "250-localhost\r\n250-8BITMIME\r\n250-SMTPUTF8\r\n250 AUTH PLAIN LOGIN");
                    }
                    case "HELO" -> {
                        from = null;
                        to.clear();
                        reply(out, "250 localhost");
                    }
                    case "AUTH" -> reply(out, authenticate(arg, in, out));
                    case "MAIL" -> {
                        if (!arg.toUpperCase(Locale.ROOT).startsWith("FROM:")) {
                            reply(out, "501 5.5.4 Syntax: MAIL FROM:<address>");
                        } else {
                            from = address(arg.substring(5));
                            to.clear();
                            reply(out, "250 2.1.0 OK");
                        }
                    }
                    case "RCPT" -> {
                        if (from == null) {
                            reply(out, "503 5.5.1 Need MAIL command");
                        } else if (!arg.toUpperCase(Locale.ROOT).startsWith("TO:")) {
                            reply(out, "501 5.5.4 Syntax: RCPT TO:<address>");
                        } else {
                            to.add(address(arg.substring(3)));
                            reply(out, "250 2.1.5 OK");
                        }
                    }
                    case "DATA" -> {
                        if (from == null || to.isEmpty()) {
                            reply(out, from == null ? "503 5.5.1 Need MAIL command" : "503 5.5.1 Need RCPT command");
                            continue;
                        }
                        reply(out, "354 End data with <CR><LF>.<CR><LF>");
                        byte[] message = readData(in);
                        if (message == null) {
                            return;
                        }
                        String id = store(mailDir, from, to, message);
                        reply(out, id == null ? "451 4.3.0 Could not store the message" : "250 OK queued as " + id);
                        from = null;
                        to.clear();
                    }
                    case "RSET" -> {
                        from = null;
                        to.clear();
                        reply(out, "250 2.0.0 OK");
                    }
                    case "NOOP" -> reply(out, "250 2.0.0 OK");
                    case "QUIT" -> {
                        reply(out, "221 2.0.0 localhost closing connection");
                        return;
                    }
                    default -> reply(out, "502 5.5.2 Command not recognized");
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Runs AUTH PLAIN or AUTH LOGIN (any credentials pass) and gives the final reply. */
    private static String authenticate(String arg, InputStream in, OutputStream out) throws IOException {
        String[] parts = arg.split("\\s+");
        String mechanism = parts[0].toUpperCase(Locale.ROOT);
        List<String> challenges = switch (mechanism) {
            case "PLAIN" -> parts.length > 1 ? List.of() : List.of("334 ");
            case "LOGIN" -> parts.length > 1
                    ? List.of("334 UGFzc3dvcmQ6")
                    : List.of("334 VXNlcm5hbWU6", "334 UGFzc3dvcmQ6");
            default -> null;
        };
        if (challenges == null) {
            return mechanism.isEmpty()
                    ? "501 5.5.4 Syntax: AUTH mechanism"
                    : "504 5.5.4 Unrecognized authentication type";
        }
        for (String challenge : challenges) {
            reply(out, challenge);
            String answer = readLine(in);
            if (answer == null || answer.equals("*")) {
                return "501 5.7.0 Authentication cancelled";
            }
        }
        return "235 2.7.0 Authentication successful";
    }

    /** The message lines up to the lone ".", dot-stuffing undone, CRLF line ends; null at end of stream. */
    private static byte[] readData(InputStream in) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        byte[] line;
        while ((line = readLineBytes(in)) != null) {
            if (line.length == 1 && line[0] == '.') {
                return message.toByteArray();
            }
            int skip = line.length > 0 && line[0] == '.' ? 1 : 0;
            message.write(line, skip, line.length - skip);
            message.write('\r');
            message.write('\n');
        }
        return null;
    }

    /** Writes the message to a new <id>.eml file and keeps it; the id, or null if it can't be written. */
    private static String store(Path mailDir, String from, List<String> to, byte[] message) {
        StringBuilder envelope = new StringBuilder("X-Envelope-From: " + from + "\r\n");
        to.forEach(rcpt -> envelope.append("X-Envelope-To: ").append(rcpt).append("\r\n"));
        try {
            Files.createDirectories(mailDir);
            while (true) {
                String id = System.currentTimeMillis() + "-" + COUNTER.incrementAndGet();
                Path path = mailDir.resolve(id + ".eml");
                try (OutputStream file = Files.newOutputStream(path, StandardOpenOption.CREATE_NEW)) {
                    file.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
                    file.write(message);
                } catch (FileAlreadyExistsException e) {
                    continue;
                }
                synchronized (RECEIVED) {
                    RECEIVED.add(new String(message, StandardCharsets.UTF_8));
                }
                return id;
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** The address inside <...>, else the first word. */
    private static String address(String arg) {
        String s = arg.trim();
        int lt = s.indexOf('<');
        int gt = s.indexOf('>', lt + 1);
        if (lt >= 0 && gt > lt) {
            return s.substring(lt + 1, gt);
        }
        return s.isEmpty() ? "" : s.split("\\s+")[0];
    }

    private static void reply(OutputStream out, String text) throws IOException {
        out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        byte[] line = readLineBytes(in);
        return line == null ? null : new String(line, StandardCharsets.UTF_8);
    }

    /** One line without its CRLF (or LF); null at end of stream. */
    private static byte[] readLineBytes(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        byte[] bytes = line.toByteArray();
        int length = bytes.length > 0 && bytes[bytes.length - 1] == '\r' ? bytes.length - 1 : bytes.length;
        return Arrays.copyOf(bytes, length);
    }
}
