// Stands in for the app's backend server (see BackendServer): its keep-alive WebSocket, the address
// umbrella/server_addr gives as the heartbeat server. A minimal WebSocket (RFC 6455 handshake and
// frames) on its own loopback port: each binary frame is a RoomMessage.KeepAliveRegister; the server
// records who is in which room, seat and wait queue, and confirms with a binary frame. A closed or lost
// connection takes the user out of the room.
package backend;

import com.google.protobuf.Message;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class KeepAliveSocket {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final Store store;
    private final ServerSocket server;
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    KeepAliveSocket(Store store, InetAddress loopback) throws IOException {
        this.store = store;
        this.server = new ServerSocket(0, 50, loopback);
    }

    int port() {
        return server.getLocalPort();
    }

    void start() {
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    clients.add(s);
                    Thread c = new Thread(() -> serve(s), "backend-keepalive");
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "backend-keepalive-accept");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serve(Socket s) {
        String uid = null;
        try (Socket socket = s) {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            String key = null;
            // Only the Sec-WebSocket-Key header is looked for. RFC 6455 also has the server check
            // the request line, Upgrade, Connection and Sec-WebSocket-Version, but this stub takes
            // any header block that carries a key and answers 400 only when the key is missing.
            for (String line; !(line = readLine(in)).isEmpty(); ) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                    key = line.substring(colon + 1).trim();
                }
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(
                    MessageDigest.getInstance("SHA-1").digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            DataInputStream data = new DataInputStream(in);
            while (true) {
                int b0 = data.readUnsignedByte(), b1 = data.readUnsignedByte();
                int opcode = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) len = data.readUnsignedShort();
                else if (len == 127) len = data.readLong();
                byte[] mask = new byte[4];
                // RFC 6455 has a server close the connection when a client frame is unmasked. This
                // stub reads an unmasked frame as it stands.
                if ((b1 & 0x80) != 0) data.readFully(mask);
                byte[] payload = new byte[(int) len];
                data.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                // The FIN bit is never read. Text and continuation frames fall through all three
                // branches and are dropped, so a fragmented message is not reassembled the way RFC
                // 6455 describes, and only single binary frames register anyone.
                if (opcode == 8) {
                    frame(out, 8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    return;
                } else if (opcode == 9) {
                    frame(out, 10, payload);
                } else if (opcode == 2) {
                    Message reg = Pb.parse("RoomMessage.KeepAliveRegister", payload);
                    uid = Pb.str(reg, "uid");
                    register(uid, Pb.str(reg, "room_id"), Pb.str(reg, "seat_idx"), Pb.bool(reg, "in_waitq"));
                    frame(out, 2, payload);
                }
            }
        } catch (Exception ignored) {
            // the connection ended
        } finally {
            clients.remove(s);
            if (uid != null && !uid.isEmpty()) leave(uid);
        }
    }

    private void register(String uid, String roomId, String seatIdx, boolean inWaitQueue) {
        synchronized (store) {
            String[] before = store.presence.get(uid);
            if (before != null && !before[0].equals(roomId)) leave(uid);
            store.presence.put(uid, new String[]{roomId, seatIdx, String.valueOf(inWaitQueue)});
            Store.Room r = store.rooms.get(roomId);
            if (r != null && !r.blocked.contains(uid)) r.members.add(uid);
        }
    }

    private void leave(String uid) {
        synchronized (store) {
            String[] was = store.presence.remove(uid);
            if (was == null) return;
            Store.Room r = store.rooms.get(was[0]);
            if (r == null) return;
            r.members.remove(uid);
            r.waitQueue.remove(uid);
            for (Store.Seat seat : r.seats) if (seat.uid.equals(uid)) seat.uid = "";
        }
    }

    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (payload.length < 126) {
            f.write(payload.length);
        } else if (payload.length < 65536) {
            f.write(126);
            f.write(payload.length >> 8);
            f.write(payload.length & 0xff);
        } else {
            f.write(127);
            for (int i = 7; i >= 0; i--) f.write((int) ((long) payload.length >> (8 * i)) & 0xff);
        }
        f.write(payload);
        synchronized (out) {
            out.write(f.toByteArray());
            out.flush();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != -1 && c != '\n'; ) if (c != '\r') b.write(c);
        return b.toString("ISO-8859-1");
    }
}
