package app.message;

import java.net.InetAddress;
import java.util.zip.CRC32;

/**
 * ByteCodec holds the binary building blocks of the AGIS wire format: 32-bit words packed
 * MSB-first from bit fields, big-endian integers, the scaled position values and the 6-bit
 * character set that carries 5 characters in every 4-byte word.
 */
public class ByteCodec {

    /** 6-bit character set; code 0 is the pad code and decodes to nothing. */
    private static final String CHARSET =
            "\0 ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,-:;/?!'\"()+=*#@&%$_<>[]~";

    /** Lat/lon/x/y are carried as signed values in units of 1e-4 degree (the scale MapAvailMessage reads). */
    private static final double GEO_SCALE = 10000.0;

    private ByteCodec() {
    }

    public static byte[] concat(byte[] a, byte[] b) {
        if (a == null) a = new byte[0];
        if (b == null) b = new byte[0];
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /**
     * Packs the values into one 32-bit word, the first value in the highest bits. Each value is cut
     * to its width; values past the widths are ignored.
     */
    public static byte[] packBits(int[] values, int[] widths) {
        long word = 0;
        int used = 0;
        for (int i = 0; i < widths.length; i++) {
            int w = widths[i];
            long v = (i < values.length) ? values[i] : 0;
            long mask = (w >= 32) ? 0xFFFFFFFFL : ((1L << w) - 1);
            word = (word << w) | (v & mask);
            used += w;
        }
        if (used < 32) {
            word <<= (32 - used);
        }
        return longToBytes(word);
    }

    /** Splits the first 4 bytes into fields of the given widths, first field from the highest bits. */
    public static int[] unpackBits(byte[] bytes, int[] widths) {
        long word = readWord(bytes);
        int[] result = new int[widths.length];
        int shift = 32;
        for (int i = 0; i < widths.length; i++) {
            int w = widths[i];
            shift -= w;
            long mask = (w >= 32) ? 0xFFFFFFFFL : ((1L << w) - 1);
            result[i] = (int) ((shift >= 0 ? (word >>> shift) : 0) & mask);
        }
        return result;
    }

    /** Unsigned big-endian value of the first 4 bytes. */
    public static long readWord(byte[] bytes) {
        long v = 0;
        for (int i = 0; i < 4; i++) {
            v = (v << 8) | ((i < bytes.length ? bytes[i] : 0) & 0xFF);
        }
        return v;
    }

    public static int toInt(byte[] bytes) {
        return (int) readWord(bytes);
    }

    /** Low 32 bits of the value as 4 big-endian bytes. */
    public static byte[] longToBytes(long value) {
        return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
    }

    /** Copy of the bytes in reverse order (little-endian to big-endian). */
    public static byte[] reverse(byte[] bytes) {
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            result[i] = bytes[bytes.length - 1 - i];
        }
        return result;
    }

    public static int boolToInt(boolean b) {
        return b ? 1 : 0;
    }

    public static boolean toBoolean(int i) {
        return i != 0;
    }

    //------------------
    // Scaled positions
    //------------------

    private static int toSigned(int value, int bits) {
        int shift = 32 - bits;
        return (value << shift) >> shift;
    }

    /** Latitude in degrees to a 25-bit two's complement value. */
    public static int encodeLatitude(double latitude) {
        return ((int) Math.round(latitude * GEO_SCALE)) & 0x1FFFFFF;
    }

    public static double decodeLatitude(int value) {
        return toSigned(value, 25) / GEO_SCALE;
    }

    /** Longitude in degrees to a 26-bit two's complement value. */
    public static int encodeLongitude(double longitude) {
        return ((int) Math.round(longitude * GEO_SCALE)) & 0x3FFFFFF;
    }

    public static double decodeLongitude(int value) {
        return toSigned(value, 26) / GEO_SCALE;
    }

    /** Drawing origin x, carried like a latitude in 25 bits. */
    public static int encodeX(double x) {
        return encodeLatitude(x);
    }

    public static double decodeX(int value) {
        return decodeLatitude(value);
    }

    /** Drawing origin y, carried like a longitude in 26 bits. */
    public static int encodeY(double y) {
        return encodeLongitude(y);
    }

    public static double decodeY(int value) {
        return decodeLongitude(value);
    }

    /** Drawing scale in thousandths, 21 bits. */
    public static int encodeScale(double scale) {
        return clamp((int) Math.round(scale * 1000.0), 0, 0x1FFFFF);
    }

    public static double decodeScale(int value) {
        return value / 1000.0;
    }

    /** Heading in whole degrees 0..359 (fits the 9-bit and 13-bit fields). */
    public static int encodeHeading(double heading) {
        int h = (int) Math.round(heading) % 360;
        return h < 0 ? h + 360 : h;
    }

    public static double decodeHeading(int value) {
        return value;
    }

    /** Course in whole degrees 0..359 (9 bits). */
    public static int encodeCourse(double course) {
        return encodeHeading(course);
    }

    public static double decodeCourse(int value) {
        return value;
    }

    /** Speed in whole units, 0..2047 (fits the 11-bit and 13-bit fields). */
    public static int encodeSpeed(double speed) {
        return clamp((int) Math.round(speed), 0, 0x7FF);
    }

    public static double decodeSpeed(int value) {
        return value;
    }

    /** Altitude in steps of 10, 0..2047 steps (11 bits). */
    public static int encodeAltitude(double altitude) {
        return clamp((int) Math.round(altitude / 10.0), 0, 0x7FF);
    }

    public static double decodeAltitude(int value) {
        return value * 10.0;
    }

    private static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    //---------------
    // 6-bit text
    //---------------

    /** 6-bit code of a character; lower case is carried as upper case, unknown characters as '?'. */
    public static int encodeChar(char c) {
        char u = Character.toUpperCase(c);
        int code = (u == '\0') ? -1 : CHARSET.indexOf(u);
        if (code < 0) {
            code = (c == '\0') ? 0 : CHARSET.indexOf('?');
        }
        return code;
    }

    /** Character of a 6-bit code; the pad code 0 gives a space. */
    public static char decodeChar(int code) {
        if (code <= 0 || code >= CHARSET.length()) return ' ';
        return CHARSET.charAt(code);
    }

    /** Packs the first 5 characters of the text into one 4-byte word; shorter text is padded. */
    public static byte[] textToBytes(String text) {
        int[] codes = new int[5];
        if (text != null) {
            for (int i = 0; i < 5 && i < text.length(); i++) {
                codes[i] = encodeChar(text.charAt(i));
            }
        }
        return packBits(codes, new int[] { 6, 6, 6, 6, 6, 2 });
    }

    /**
     * The text length a header carries for the encoding its body is written in: 0 counts the
     * packed characters, 1 the bytes of the trimmed text in the default charset, 2 the trimmed
     * text's UTF-16 units; each is what the reader takes.
     */
    public static int headerLength(String text, int encoding) {
        if (encoding == 1) return text.trim().getBytes().length;
        if (encoding == 2) return text.trim().length();
        return text.length();
    }

    /** Packs the text into the given number of 4-byte words, 5 characters each. */
    public static byte[] encodeText(String text, int words) {
        byte[] result = new byte[0];
        if (text == null) text = "";
        for (int i = 0; i < words; i++) {
            String part = (i * 5 < text.length()) ? text.substring(i * 5, Math.min(text.length(), i * 5 + 5)) : "";
            result = concat(result, textToBytes(part));
        }
        return result;
    }

    /** Decodes every whole 4-byte word of the buffer; pad codes are skipped. */
    public static String decodeText(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        byte[] word = new byte[4];
        for (int off = 0; off + 4 <= bytes.length; off += 4) {
            System.arraycopy(bytes, off, word, 0, 4);
            int[] codes = unpackBits(word, new int[] { 6, 6, 6, 6, 6, 2 });
            for (int i = 0; i < 5; i++) {
                if (codes[i] != 0) {
                    sb.append(CHARSET.charAt(codes[i]));
                }
            }
        }
        return sb.toString();
    }

    //---------------
    // Other fields
    //---------------

    /** Dotted IPv4 address (an optional leading '/' is ignored) as 4 bytes; 0.0.0.0 when unreadable. */
    public static byte[] encodeIpAddress(String address) {
        byte[] result = new byte[4];
        if (address == null) return result;
        String[] parts = address.replace("/", "").trim().split("\\.");
        if (parts.length != 4) return result;
        try {
            for (int i = 0; i < 4; i++) {
                result[i] = (byte) Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException ex) {
            return new byte[4];
        }
        return result;
    }

    /** Dotted text of 4 address bytes. */
    public static String decodeIpAddress(byte[] bytes) {
        try {
            return InetAddress.getByAddress(new byte[] { bytes[0], bytes[1], bytes[2], bytes[3] }).getHostAddress();
        } catch (Exception ex) {
            return "0.0.0.0";
        }
    }

    /** Device id "high-low" (two decimal or hex numbers) as two 4-byte words. */
    public static byte[] encodeDeviceId(String deviceId) {
        long high = 0, low = 0;
        if (deviceId != null) {
            String[] parts = deviceId.split("-");
            high = parseNumber(parts[0]);
            if (parts.length > 1) low = parseNumber(parts[1]);
        }
        return concat(longToBytes(high), longToBytes(low));
    }

    /** Text "high-low" of an 8-byte device id. */
    public static String decodeDeviceId(byte[] bytes) {
        byte[] w = new byte[4];
        System.arraycopy(bytes, 0, w, 0, 4);
        long high = readWord(w);
        System.arraycopy(bytes, 4, w, 0, 4);
        return high + "-" + readWord(w);
    }

    private static long parseNumber(String s) {
        s = s.trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException ex) {
            try {
                return Long.parseLong(s, 16);
            } catch (NumberFormatException ex2) {
                return 0;
            }
        }
    }

    /** 20-bit checksum of the bytes (low 20 bits of their CRC-32). */
    public static int checksum(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes, 0, bytes.length);
        return (int) (crc.getValue() & 0xFFFFF);
    }

    /** A checksum as one space-free token of the file request line. */
    public static String encode(long checksum) {
        return Long.toHexString(checksum);
    }

    /** Name of a file-transfer protocol code as sent in AGIS GET/PUT lines. */
    public static String protocolName(int protocol) {
        switch (protocol) {
            case 1:
                return "UDP";
            case 2:
                return "HTTP";
            default:
                return "TCP";
        }
    }
}
