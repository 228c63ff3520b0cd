/*
 * Holds the fields of a license file and validates them. readLicense parses "Key:Value" lines into
 * a map and builds an instance from the known keys. isValid then recomputes a checksum over the
 * fields, compares it with a given string, and checks the expiry date against today. The checksum
 * folds each field's chars into a 64-bit value, using a different multiplier for each field, and
 * formats the result as its high and low 32-bit halves in decimal.
 */
package app.fenlalix;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LicenseReader {
    private String userName;
    private String expiry;
    private String version;
    private String licenseType;
    private String licenseCount;
    private String key;
    private String system;
    private String server;
    private String authenticate;
    private boolean checked;
    private int checkCount = 0;

    public LicenseReader(String userName, String expiry, String version, String licenseType,
            String licenseCount, String key, String system, String server, String authenticate) {
        this.userName = userName;
        this.expiry = expiry;
        this.version = version;
        this.licenseType = licenseType;
        this.licenseCount = licenseCount;
        this.key = key;
        this.system = system;
        this.server = server;
        this.authenticate = authenticate;
        this.checked = false;
    }

    /**
     * Parses expiry as month/day/year and compares it with today, both as yyyymmdd integers, so
     * the license stays valid through the whole expiry day; month 12, day 31 of year Y becomes
     * Y*10000 + 1231. Returns false for a null expiry, a part count other than 3, or a part that
     * is not a number.
     */
    private boolean isNotExpired() {
        try {
            String[] array1 = expiry.split("/");
            if (array1 != null && array1.length == 3) //mm/dd/yyyy
            {
                Calendar now = Calendar.getInstance();
                now.setTimeInMillis(System.currentTimeMillis());

                int month = Integer.parseInt(array1[0].trim());
                int day = Integer.parseInt(array1[1].trim());
                int year = Integer.parseInt(array1[2].trim());

                // Calendar.MONTH counts from zero, hence the +1.
                int today = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DATE) + now.get(Calendar.YEAR) * 10000;
                int exprationDate = month * 100 + day + year * 10000;

                return (exprationDate >= today);
            }

        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * The result comes from computeChecksum over the instance fields and must equal cksm exactly.
     * A null checksum, when user, expiry or version is missing, fails.
     */
    private boolean checksumMatches(String cksm, String user, String expDate, String ver, String lType, String lCnt) {
        //compare checksum
        String readChecksum = computeChecksum();
        if (readChecksum == null)
            return false;

        if (!readChecksum.equals(cksm))
            return false;

        return true;
    }

    /**
     * Returns null when user, expiry or version is null. licenseType and licenseCount must be
     * non-null, or the loops throw. authenticate must also be non-null whenever system is present
     * and is not "BACKWARD".
     */
    private String computeChecksum() {
        if (userName == null || expiry == null || version == null)
            return null;

        // generate checksum, kept within 64 bits
        int i = 0;
        // A 64-bit all-ones mask; AND-ing with it after each multiply keeps sum unsigned and below
        // 2^64.
        BigInteger mask = new BigInteger(1, new byte[]{
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
            (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,});

        BigInteger sum = new BigInteger(1, new byte[]{0x25});
        BigInteger three = BigInteger.valueOf(3);
        BigInteger seven = BigInteger.valueOf(7);
        BigInteger elevent = BigInteger.valueOf(11);
        BigInteger thirteen = BigInteger.valueOf(13);
        BigInteger nineteen = BigInteger.valueOf(19);
        BigInteger twentyThree = BigInteger.valueOf(23);
        BigInteger twentySeven = BigInteger.valueOf(27);
        BigInteger twentyNine = BigInteger.valueOf(29);

        // Each char is weighted by its 1-based position, so order matters: "ab" adds 97+196 = 293,
        // while "ba" adds 98+194 = 292.
        for (i = 0; i < userName.length(); i++) {
            sum = sum.add(BigInteger.valueOf((i + 1) * userName.charAt(i)));
            sum = sum.multiply(three).and(mask);
        }
        for (i = 0; i < expiry.length(); i++) {
            sum = sum.add(BigInteger.valueOf((i + 1) * expiry.charAt(i)));
            sum = sum.multiply(seven).and(mask);
        }
        for (i = 0; i < version.length(); i++) {
            sum = sum.add(BigInteger.valueOf((i + 1) * version.charAt(i)));
            sum = sum.multiply(elevent).and(mask);
        }
        for (i = 0; i < licenseType.length(); i++) {
            sum = sum.add(BigInteger.valueOf((i + 1) * licenseType.charAt(i)));
            sum = sum.multiply(thirteen).and(mask);
        }
        for (i = 0; i < licenseCount.length(); i++) {
            sum = sum.add(BigInteger.valueOf((i + 1) * licenseCount.charAt(i)));
            sum = sum.multiply(nineteen).and(mask);
        }

        // When system is null or "BACKWARD", the system, server and authenticate fields are all
        // left out of the checksum.
        if (system != null && !system.equals("BACKWARD"))
        {
            for (i = 0; i < system.length(); i++) {
                sum = sum.add(BigInteger.valueOf((i + 1) * system.charAt(i)));
                sum = sum.multiply(twentyThree).and(mask);
            }
            if (server != null && server.isEmpty() && !server.equals("NONE"))
            {
                for (i = 0; i < server.length(); i++) {
                    sum = sum.add(BigInteger.valueOf((i + 1) * server.charAt(i)));
                    sum = sum.multiply(twentySeven).and(mask);
                }
            }
            if (!authenticate.isEmpty())
            {
                // Only the first char of authenticate is used; an empty value adds nothing.
                sum = sum.add(BigInteger.valueOf((1) * authenticate.charAt(0)));
                sum = sum.multiply(twentyNine).and(mask);
            }
        }

        BigInteger s = BigInteger.valueOf(13);
        sum = sum.multiply(s).and(mask);

        // Splits the value into two unsigned 32-bit halves formatted as "high-low"; a sum of 2^32
        // + 5 gives "1-5".
        long l = sum.shiftRight(32).longValue();
        long l2 = sum.and(BigInteger.valueOf(0xFFFFFFFFL)).longValue();
        String readChecksum = String.format("%d-%d", l, l2);

        return readChecksum;
    }

    /**
     * Only lines with exactly one ':' are kept. split drops trailing empty strings, so "User:" is
     * skipped, as is any value that contains ':'. A later duplicate key overwrites an earlier one,
     * and a missing key leaves its field null. Closing the reader also closes fileIn.
     */
    public static LicenseReader readLicense(InputStream fileIn) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(fileIn));
        Map<String, String> map = new HashMap<String, String>();
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split(":");
                if (parts.length == 2)
                    map.put(parts[0], parts[1]);
            }
        } finally {
            reader.close();
        }

        String userName = map.get("User");
        String licenseType = map.get("Type");
        String expiry = map.get("Expiry");
        String licenseCount = map.get("Count");
        String version = map.get("Version");
        String key = map.get("Key");
        String system = map.get("System");
        String server = map.get("Server");
        String authenticate = map.get("Authenticate");

        return new LicenseReader(userName, expiry, version, licenseType, licenseCount, key, system, server, authenticate);
    }

    public String getKey() {
        return key;
    }

    /**
     * Falls back to a fixed default when the license has no System entry, while the checksum still
     * sees the raw null field.
     */
    public String getSystem() {
        if (system == null)
            return "military";
        else
            return system;
    }

    public String getLicenseType() {
        return licenseType;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The checksum is checked before the expiry date, and both must pass.
     */
    public boolean isValid(String readChecksum) {
        if (!checksumMatches(readChecksum, userName, expiry, version, licenseType, licenseCount)) {
            return false;
        }
        if (isNotExpired() == false) {
            return false;
        }
        return true;
    }
}
