/*
 * Queries a time server once over UDP and keeps the result. syncTime sends a 48-byte client
 * request stamped with the local send time, waits for the reply and derives the clock offset from
 * the reply's three timestamps. The corrected time, the elapsedRealtime tick of the reply and the
 * offset are stored in fields that the getters read; they stay 0 until a sync succeeds.
 * writeTimeStamp and readTimeStamp convert between Unix milliseconds and the wire's 32.32
 * fixed-point seconds counted from 1900.
 */
package app.assets.loader;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 简单的 SNTP 客户端（RFC 4330）
 */
public class NtpClient {
    private static final int NTP_PORT = 123;
    private static final int NTP_PACKET_SIZE = 48;
    private static final int NTP_MODE_CLIENT = 3;
    private static final int NTP_VERSION = 3;
    private static final int ORIGINATE_TIME_OFFSET = 24;
    private static final int RECEIVE_TIME_OFFSET = 32;
    private static final int TRANSMIT_TIME_OFFSET = 40;
    // 1900-01-01 到 1970-01-01 的秒数
    private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

    private long correctedTime;
    private long lastSyncRealtime;
    private long offset;

    /**
     * 向 host 请求一次时间，成功返回 true
     */
    public boolean syncTime(String host, int timeout) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeout);
            InetAddress address = InetAddress.getByName(host);
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

            // Leap indicator 0, version 3 in bits 3 to 5 and mode 3 in the low bits: 3 | 24 = 27.
            buffer[0] = NTP_MODE_CLIENT | (NTP_VERSION << 3);

            long requestTime = System.currentTimeMillis();
            // elapsedRealtime is monotonic, so the round trip is measured on it and a wall-clock
            // change during the request cannot skew it.
            long requestTicks = SystemClock.elapsedRealtime();
            // The server echoes this stamp in the reply's originate field, which is read back
            // below.
            writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, requestTime);

            socket.send(request);

            // The reply is received into the request buffer; receive blocks for at most the socket
            // timeout.
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // The local receive time is the request wall time plus the monotonic elapsed time.
            long responseTime = requestTime + (responseTicks - requestTicks);

            long originateTime = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
            long receiveTime = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
            long transmitTime = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);

            // With T1 = 1000, T2 = 1600, T3 = 1610 and T4 = 1030, the offset is (600 + 580) / 2 =
            // 590 ms.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;

            correctedTime = responseTime + clockOffset;
            lastSyncRealtime = responseTicks;
            offset = clockOffset;
            return true;
        } catch (Exception e) {
            // Any failure, such as an unknown host, a timeout or a send error, returns false and
            // leaves the stored values as they were.
            return false;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * 同步时得到的服务器时间（毫秒）
     */
    public long getCorrectedTime() {
        return correctedTime;
    }

    /**
     * 同步时的 elapsedRealtime
     */
    public long getLastSyncRealtime() {
        return lastSyncRealtime;
    }

    /**
     * 服务器时间与本机时间之差（毫秒）
     */
    public long getOffset() {
        return offset;
    }

    private long read32(byte[] buffer, int offset) {
        long b0 = buffer[offset] & 0xFF;
        long b1 = buffer[offset + 1] & 0xFF;
        long b2 = buffer[offset + 2] & 0xFF;
        long b3 = buffer[offset + 3] & 0xFF;
        // Big-endian unsigned read; masking with 0xFF stops sign extension, so bytes 80 00 00 00
        // give 2,147,483,648.
        return (b0 << 24) + (b1 << 16) + (b2 << 8) + b3;
    }

    private long readTimeStamp(byte[] buffer, int offset) {
        long seconds = read32(buffer, offset);
        long fraction = read32(buffer, offset + 4);
        // The fraction counts units of 2^-32 s: 0x80000000 gives 2147483648 × 1000 / 4294967296 =
        // 500 ms.
        return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    private void writeTimeStamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000L;
        long milliseconds = time - seconds * 1000L;
        seconds += OFFSET_1900_TO_1970;

        // Only the low 32 bits of seconds are written, big-endian.
        buffer[offset++] = (byte) (seconds >> 24);
        buffer[offset++] = (byte) (seconds >> 16);
        buffer[offset++] = (byte) (seconds >> 8);
        buffer[offset++] = (byte) (seconds);

        // The reverse of the read: 500 ms gives 500 × 4294967296 / 1000 = 0x80000000.
        long fraction = milliseconds * 0x100000000L / 1000L;
        buffer[offset++] = (byte) (fraction >> 24);
        buffer[offset++] = (byte) (fraction >> 16);
        buffer[offset++] = (byte) (fraction >> 8);
        buffer[offset] = (byte) (fraction);
    }
}
