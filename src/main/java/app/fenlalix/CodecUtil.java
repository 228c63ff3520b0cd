package app.fenlalix;

/**
 * CodecUtil escapes a file path so it stays one space-separated field of an AGIS GET/PUT line:
 * '%', spaces and other non-printable characters become %XX (the UTF-8 bytes), and decode reverses
 * it.
 */
public final class CodecUtil {

    private CodecUtil() {
    }

    public static String encode(String text) {
        if (text == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : text.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            int c = b & 0xFF;
            if (c <= 0x20 || c >= 0x7F || c == '%') {
                sb.append('%').append(String.format("%02X", c));
            } else {
                sb.append((char) c);
            }
        }
        return sb.toString();
    }

    public static String decode(String text) {
        if (text == null) return "";
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length()) {
                try {
                    out.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                    i += 2;
                    continue;
                } catch (NumberFormatException ex) {
                    // not an escape: kept as is
                }
            }
            byte[] b = String.valueOf(c).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            out.write(b, 0, b.length);
        }
        return new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }
}
