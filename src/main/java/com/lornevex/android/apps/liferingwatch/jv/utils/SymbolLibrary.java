/*
 * Builds lists of map-marker symbols from whitespace-separated text tables read from app assets or
 * passed-in streams, and looks entries up by label, by a tuple of field names or by index. Each
 * reader trims lines and skips blank lines and lines starting with ';'. It collapses tabs and
 * repeated spaces, tokenizes the rest, and maps the dimension column through parseBattleDimension.
 * loadMarkerTree and loadSymbolSet add to the shared LibraryHolder.CommandRegistry and create it
 * when absent, while loadSectioned, load and loadFile each return a fresh library. Several loaders
 * turn one row into one Symbol per affiliation by changing a single working Symbol and adding a
 * copy after each change. loadMarkerTree also writes each row it reads to a 2525.json script file
 * in the config directory.
 */
package com.lornevex.android.apps.liferingwatch.jv.utils;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants.StrengthType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

/**
 * Each instance owns a symbol list that is created on first use. The static state (caches, flags
 * and the camera-name table) is shared by every instance and by the static loaders.
 */
public class SymbolLibrary {

    public static String basePath = "";
    public static int symbolCount = 0;

    public static String unknownName = "UNKNOWN";
    public static String friendName = "FRIEND";
    public static String hostileName = "HOSTILE";
    public static String assumedFriendName = "ASSUMED FRIEND";
    public static String suspectName = "SUSPECT";
    public static String neutralName = "NEUTRAL";
    public static String pendingName = "PENDING";

    public static int countSwitch = 0;
    public static int countOther = 0;
    public static int countUser = 0;


    /**
     * Three-letter affiliation codes. parseAffiliation decides on the first letter alone, so "FRD"
     * and "FKR" both take the friend branch. Only an exact, case-sensitive fakerCode match turns
     * that branch into ID_FAKER.
     */
    public static String friendCode = "FRD";
    public static String fakerCode = "FKR";
    public static String unknownCode = "UNK";
    public static String hostileCode = "HST";
    public static String assumedFriendCode = "AFD";
    public static String suspectCode = "SUS";
    public static String jokerCode = "JKR";
    public static String neutralCode = "NEU";
    public static String pendingCode = "PND";

    public static Hashtable<Object, Drawable> drawableCache = new Hashtable<Object, Drawable>();
    public static Hashtable<String, Symbol> symbolCache = new Hashtable<String, Symbol>();

    /**
     * Filled by loadFile from five-column rows. The key is the trimmed short name, at most six
     * characters, and the value is the trimmed label. A later row with the same key replaces the
     * earlier value.
     */
    public static Hashtable<String, String> cameraNames = new Hashtable<String, String>();

    public static boolean cached = false;

    /**
     * Null until getSymbols first runs, so code that reads the field directly, such as
     * indexOfSymbol, needs getSymbols to have run on this instance first.
     */
    public ArrayList<Symbol> symbols;

    /**
     * When true, loadFile checks for symbol images as files under AppConstants.baseDir + "/font/"
     * instead of as drawable resources.
     */
    public static boolean fromFileSystem = false;
    public static boolean enabled = true;

    private String unitTag = ".UNT.";
    private String softUnitTag = ".SOFUNT.";

    /**
     * Fetched once when the class initializes, then used by the loaders for resources, the package
     * name and the camera symbol. hasDefaultAsset fetches the instance again instead.
     */
    private static LifeRingApplication app = LifeRingApplication.getInstance();

    /**
     * Maps an affiliation code to an IdentityType by its upper-cased first character. U, P, H, S,
     * A, N, J and K each pick one type, F picks friend or faker, and any other character falls
     * back to ID_UNKNOWN.
     */
    public static AppConstants.IdentityType parseAffiliation(String s) {
        // For an empty s, substring(0, 1) throws StringIndexOutOfBoundsException. For " FRD" the
        // cut character is a space, which trims to "" and ends in ID_UNKNOWN.
        String ss = s.substring(0, 1).toUpperCase().trim();
        if (ss.equals("U"))
            return AppConstants.IdentityType.ID_UNKNOWN;
        else if (ss.equals("P"))
            return AppConstants.IdentityType.ID_PENDING;
        else if (ss.equals("H"))
            return AppConstants.IdentityType.ID_HOSTILE;
        else if (ss.equals("S"))
            return AppConstants.IdentityType.ID_SUSPECT;
        else if (ss.equals("A"))
            return AppConstants.IdentityType.ID_AFRIEND;
        else if (ss.equals("F")) {
            // The whole string is compared case-sensitively: "FKR" gives ID_FAKER, while "fkr" or
            // "FKR " with a trailing space gives ID_FRIEND.
            if (s.equals(fakerCode))
                return AppConstants.IdentityType.ID_FAKER;
            else
                return AppConstants.IdentityType.ID_FRIEND;
        }
        else if (ss.equals("N"))
            return AppConstants.IdentityType.ID_NEUTRAL;
        else if (ss.equals("J"))
            return AppConstants.IdentityType.ID_JOKER;
        else if (ss.equals("K"))
            return AppConstants.IdentityType.ID_FAKER;
        else
            return AppConstants.IdentityType.ID_UNKNOWN;
    }

    /**
     * Upper-casing and trimming come first, so " air " gives TT_AIR. Both "GRND" and "GRD" give
     * TT_GRND, and a null argument throws NullPointerException.
     */
    public static AppConstants.TrackType parseBattleDimension(String s) {
        String subString = s.toUpperCase().trim();
        if (subString.equals("AIR"))
            return AppConstants.TrackType.TT_AIR;
        else if (subString.equals("SPC"))
            return AppConstants.TrackType.TT_SPACE;
        else if (subString.equals("GRND") || subString.equals("GRD"))
            return AppConstants.TrackType.TT_GRND;
        else if (subString.equals("SEA"))
            return AppConstants.TrackType.TT_SEA;
        else if (subString.equals("SUB"))
            return AppConstants.TrackType.TT_SUB;
        else if (subString.equals("SNS"))
            return AppConstants.TrackType.TT_SENSOR;
        else if (subString.equals("PT"))
            return AppConstants.TrackType.TT_POINT;
        else if (subString.equals("EW"))
            return AppConstants.TrackType.TT_EW;

        return AppConstants.TrackType.TT_GRND; // GRND is the default for no
        // match (e.g. blank/empty
        // battle dimension)
    }

    /**
     * Returns the asset path of the default localized symbol table,
     * [language]/2525.def
     *
     * @return
     */
    public static String getDefaultFileName() {
        // Passing null makes getFileName use the built-in 2525.def name, so the default table
        // follows the same locale rule as any other file.
        return getFileName(null);
    } // getDefaultFileName

    /**
     * Returns the asset path of the given file in the language folder.
     *
     * @param fileName
     * @return
     */
    public static String getFileName(String fileName) {
        // Unless the locale is Ukrainian, any locale other than exactly en_US falls back to the US folder.
        // Example: en_GB gives "en/…", but so does fr_FR.
        Locale currentLanguage = Locale.getDefault();
        // The two branches pick the folder in the same way and differ only in the file part.
        // Example: with default locale en_US, getFileName("a.def") gives "en/a.def".
        if (fileName == null) {
            if (!app.isLocaleUkrainian() && !currentLanguage.equals(Locale.US))
                return Locale.US.getLanguage() + "/" + "2525.def";
            else
                return currentLanguage.getLanguage() + "/" + "2525.def";
        } else {
            if (!app.isLocaleUkrainian() && !currentLanguage.equals(Locale.US))
                return Locale.US.getLanguage() + "/" + fileName;
            else
                return currentLanguage.getLanguage() + "/" + fileName;
        }


    }

    /**
     * Method to check for availability of localized default string asset file
     *
     * @return boolean for validity
     */
    public static boolean hasDefaultAsset() {
        // Answers by trying to open the default table. AssetManager.open throws IOException when
        // the asset is missing, and the catch turns that, or any other exception, into false.
        boolean returnval = false;
        try {
            AssetManager am = LifeRingApplication.getInstance().getResources()
                    .getAssets();
            InputStream is = am.open(getDefaultFileName());
            if (is != null) {
                returnval = true;
            }
        } catch (Exception e) {
            returnval = false;
        }
        return returnval;
    }

    /**
     * Scans a table of label, file name, affiliation, dimension and optional short name. Returns a
     * new Symbol for the first row whose trimmed label equals the requested label, ignoring case;
     * nothing is added to any library. Rows with fewer than four columns are skipped here, where
     * loadFile would throw. The reader and the stream are closed on every exit, including the
     * early return.
     */
    public static Symbol findSymbol(InputStream is,
                                    boolean addNonDefaultTypes, int source, String label)
            throws IOException {
        BufferedReader reader = null;
        String line = null;
        Symbol symbol = null;

        try {
            reader = new BufferedReader(new InputStreamReader(is));
            try {
                Resources resources = app.getResources();
                String packageName = app.getPackageName();
                // If the application gives no resources or no package name, no line is read and
                // the method ends with null.
                if (resources != null && packageName != null) {
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.length() == 0 || line.startsWith(";")) {
                            continue;
                        }
                        // Tab runs become one space, then space runs become one space, so "a\t\t
                        // b" becomes "a b" before tokenizing.
                        line = line.replaceAll("\\t+", " ");
                        line = line.replaceAll(" +", " ");
                        String[] fields = StringUtils.tokenize(line);
                        if (fields.length >= 4) {
                            symbol = new Symbol();
                            symbol.label = fields[0];
                            symbol.fileName = fields[1];
                            symbol.affiliation = parseAffiliation(fields[2]);
                            symbol.battleDimension = parseBattleDimension(fields[3]);
                            symbol.source = source;
                            // Only a row with exactly five columns keeps its short name; a row
                            // with six or more gets an empty one.
                            symbol.shortName = fields.length == 5 ? fields[4] : "";

                            // A null label argument or an empty row label never matches, so the
                            // scan then reads to the end and returns null.
                            if (symbol.label != null && label != null && symbol.label.length() > 0 && symbol.label.trim().equalsIgnoreCase(label.trim())) {
                                return symbol;
                            }

                        }
                    }
                }
            } finally {
                // Closing the buffered reader also closes the wrapped stream; the outer finally
                // then closes is again.
                reader.close();
            }
        } finally {
            is.close();
        }

        // Without a match, null is returned.
        return null;

    }

    /**
     * Rebuilds the shared registry from the default table asset for the current locale. It also
     * writes each row into AppConstants.configDir/2525.json as a script of the form var markertree
     * = {"items":[ ... ]}. Rows have four to six columns: SIDC, label, file name, dimension, then
     * either a display name or a short name followed by a display name. Each row adds seven copies
     * to the registry, one for each of the letters U, F, H, A, N, P and S written into the second
     * SIDC character.
     */
    public static SymbolLibrary loadMarkerTree() throws IOException {
        FileOutputStream fOut = null;

        // A reload keeps the existing registry object but first drops the entries whose source is
        // SRC_MANUAL, then adds the asset rows again.
        if (LibraryHolder.CommandRegistry == null)
            LibraryHolder.CommandRegistry = new SymbolLibrary();
        else
            LibraryHolder.CommandRegistry.removeManualSymbols();


        InputStream is = null;
        // An open failure is printed but not rethrown; is then stays null and is dealt with when
        // the reader is built.
        try {
            AssetManager am = app.getResources().getAssets();
            is = am.open(getDefaultFileName());
        } catch (IOException e) {
            e.printStackTrace();
        }

        BufferedReader reader = null;
        try {
            // If the asset failed to open, is is null and this constructor throws
            // NullPointerException. The outer catch then returns the registry before the script
            // file is created.
            reader = new BufferedReader(new InputStreamReader(is));

            File createFile = new File(AppConstants.configDir, "2525.json");

            if (!createFile.exists())
                createFile.createNewFile();

            // append is false, so each call truncates the file and writes a fresh script instead
            // of adding to the old one.
            fOut = new FileOutputStream(createFile, false);
            // The opening text is written before any row so that every exit path can finish the
            // array by writing "]}".
            fOut.write(("var markertree = {\"items\":[").getBytes());

            String line = null;
            Symbol symbol = null;

            String[] fields = null;

            try {
                Resources resources = app.getResources();
                String packageName = app.getPackageName();
                if (resources != null && packageName != null) {
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (line.length() == 0 || line.startsWith(";")) {
                            continue;
                        }
                        line = line.replaceAll("\\t+", " ");
                        line = line.replaceAll(" +", " ");
                        fields = StringUtils.tokenize(line);
                        // A row with fewer than four columns throws. The outer catch keeps the
                        // rows already added and written, closes the array and returns normally.
                        // Example: if the third row has three columns, the first two rows leave 14
                        // registry entries and two script entries.
                        if (fields.length < 4) {
                            throw new IllegalArgumentException(
                                    "InputStream points to a file containing the wrong number of columns.");
                        } else {

                            // Unlike findSymbol and loadFile, the first column here is the SIDC
                            // and the label is second.
                            symbol = new Symbol();
                            symbol.sidc = fields[0];
                            symbol.label = fields[1];
                            symbol.fileName = fields[2];
                            symbol.battleDimension = parseBattleDimension(fields[3]);
                            symbol.shortName = "";
                            // With five columns the fifth is the display name. With six they are
                            // the short name and then the display name. With four, or with seven
                            // or more, displayName stays null and shortName stays empty.
                            if (fields.length == 5) {
                                symbol.displayName= fields[4];
                            } else if (fields.length == 6) {
                                symbol.shortName = fields[4];
                                symbol.displayName= fields[5];
                            }

                            // Registry entries start with STRENGTH_UNSET, and source is left at
                            // the int default of 0.
                            symbol.strength = StrengthType.STRENGTH_UNSET;

                            if (symbol.sidc != null) {

                                boolean processed = false;

                                // The literal file name "???" marks a row whose images are named
                                // after each variant's SIDC; processed is false only for that
                                // value.
                                if (!symbol.fileName.equals("???"))
                                    processed = true;

                                // The script's png property carries the file name only for "???"
                                // rows and is empty for rows that name an explicit file.
                                String base2 = "";
                                if (!processed) {
                                    base2 = symbol.fileName;
                                }

                                // One script object per row, written before the variants are made,
                                // so it carries the SIDC as read from the file. String
                                // concatenation turns a null displayName into the text null. The
                                // type property holds the numeric code from
                                // AppConstants.getTrackTypeCode.
                                fOut.write(("{\"properties\":{" +
                                        "\"SIDC\":\"" + symbol.sidc + "\"," +
                                        "\"name\":\"" + symbol.displayName +
                                        "\",\"label\":\"" + symbol.label +
                                        "\",\"png\":\"" + base2 +
                                        "\",\"type\":\"" + (int) AppConstants.getTrackTypeCode(symbol.battleDimension) +
                                        "\",\"cat\":\"" + symbol.shortName + "\"}},\n").getBytes());


                                // The second SIDC character encodes the affiliation.
                                char[] ss = symbol.sidc.toCharArray();
                                // Each variant overwrites the same character in one array and then
                                // adds a copy, because symbol itself keeps changing. Adding symbol
                                // directly would leave seven references to its last state.
                                // Example: SIDC "xFyz" with file "???" gives "xUyz.png", then
                                // "xFyz.png", "xHyz.png" and so on. An SIDC shorter than two
                                // characters throws here, and the outer catch then ends the load.
                                ss[1] = 'U';
                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {

                                    symbol.fileName = symbol.sidc + ".png";
                                }
                                // The affiliation comes from the matching three-letter code rather
                                // than from the file, so it always agrees with the letter just
                                // written into the SIDC.
                                symbol.affiliation = parseAffiliation("UNK");
                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));


                                ss[1] = 'F';
                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";
                                }

                                symbol.affiliation = parseAffiliation("FRD");

                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));

                                ss[1] = 'H';
                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";

                                }

                                symbol.affiliation = parseAffiliation("HST");

                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                ss[1] = 'A';
                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";

                                }

                                symbol.affiliation = parseAffiliation("AFD");

                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));

                                ss[1] = 'N';
                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";

                                }

                                symbol.affiliation = parseAffiliation("NEU");

                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));

                                ss[1] = 'P';
                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";

                                }

                                symbol.affiliation = parseAffiliation("PND");

                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));

                                ss[1] = 'S';
                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";

                                }

                                symbol.affiliation = parseAffiliation("SUS");

                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));

                            }
                        }
                    }
                }
            } finally {
                reader.close();
            }

        } catch (Exception e) {
            // Any Exception, including the column-count error, ends the load without propagating.
            // The array is closed, and the registry is returned with the rows added so far.
            if (is != null) is.close();
            if (fOut != null) {
                fOut.write(("]}").getBytes());
                fOut.close();
            }

            return LibraryHolder.CommandRegistry;
        } catch (Throwable e) {
            // Errors and other non-Exception throwables still close the script file and then
            // propagate to the caller.
            if (is != null) is.close();
            if (fOut != null) {
                fOut.write(("]}").getBytes());
                fOut.close();
            }

            throw e;
        }

        // End of input takes the same closing steps as the catch blocks, so a script file that was
        // opened ends with "]}" here too.
        if (is != null) is.close();
        if (fOut != null) {
            fOut.write(("]}").getBytes());
            fOut.close();
        }
        return LibraryHolder.CommandRegistry;
    }

    /**
     * Adds the rows of the named asset to the shared registry and tags every entry with source.
     * Column 0 is the SIDC, 2 the file name, 3 the dimension, 4 the short name and 5 the label.
     * Each row yields seven affiliation variants. Electronic-warfare rows whose short name starts
     * with RPV or RRPV yield fourteen, because each variant is also added as an air track.
     */
    public static SymbolLibrary loadSymbolSet(int source, String fileName)
            throws IOException {
        // Unlike loadMarkerTree, an existing registry is not cleared first, so loading the same
        // set twice adds its entries twice.
        if (LibraryHolder.CommandRegistry == null) {
            LibraryHolder.CommandRegistry = new SymbolLibrary();
        }

        InputStream is = null;

        try {
            AssetManager am = app.getResources().getAssets();
            is = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }

        BufferedReader reader = null;
        try {
            // A missing asset leaves is null, so this constructor throws and the empty catch below
            // ends the load with nothing added.
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            Symbol symbol = null;

            String[] fields = null;

            try {
                Resources resources = app.getResources();
                String packageName = app.getPackageName();
                if (resources != null && packageName != null) {
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();

                        if (line.length() == 0 || line.startsWith(";")) {
                            continue;
                        }

                        line = line.replaceAll("\\t+", " ");
                        line = line.replaceAll(" +", " ");

                        fields = StringUtils.tokenize(line);
                        // Fewer than six columns throws, and the empty catch below turns that into
                        // a quiet stop; the rows before it remain in the registry.
                        if (fields.length < 6) {
                            throw new IllegalArgumentException(
                                    "InputStream points to a file containing the wrong number of columns.");
                        } else {

                            symbol = new Symbol();
                            symbol.sidc = fields[0];
                            symbol.label = fields[5];
                            symbol.fileName = fields[2];

                            symbol.battleDimension = parseBattleDimension(fields[3]);
                            symbol.shortName = fields[4];
                            symbol.strength = AppConstants.StrengthType.STRENGTH_UNSET;

                            if (symbol.sidc != null) {

                                boolean processed = false;

                                // As in loadMarkerTree, only the literal "???" leaves file names
                                // to be built from each variant's SIDC.
                                if (!symbol.fileName.equals("???"))
                                    processed = true;

                                // The second SIDC character encodes the affiliation;
                                // RPV electronic warfare symbols use lower case.
                                char[] ss = symbol.sidc.toCharArray();

                                // Both prefixes are tested because "RRPV" does not start with
                                // "RPV". Example: an EW row with short name "RPV2" gets 'u' here,
                                // while a ground row gets 'U'.
                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW) {
                                    if (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV")) {
                                        ss[1] = 'u';
                                    } else {
                                        ss[1] = 'U';
                                    }
                                } else
                                    ss[1] = 'U';
                                symbol.sidc = String.valueOf(ss);

                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";
                                }

                                symbol.affiliation = parseAffiliation("UNK");
                                // source is set on each variant, and the copy constructor carries
                                // it into the registry entry.
                                symbol.source = source;


                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));

                                // For RPV electronic-warfare rows, a second copy with the same
                                // SIDC and file name is added as TT_AIR. The dimension must go
                                // back to TT_EW right after, because each later letter choice and
                                // copy test checks for TT_EW. Without the reset, the remaining
                                // variants would get upper-case letters and no air copies.
                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    symbol.battleDimension = AppConstants.TrackType.TT_AIR;
                                    LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                    symbol.battleDimension = AppConstants.TrackType.TT_EW;
                                }

                                // RPV electronic-warfare rows use lower-case 'f' here and 'h' in
                                // the next variant; all other rows use the upper-case letter.
                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    ss[1] = 'f';
                                } else {
                                    ss[1] = 'F';
                                }

                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";
                                }

                                symbol.affiliation = parseAffiliation("FRD");
                                symbol.source = source;


                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));

                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    symbol.battleDimension = AppConstants.TrackType.TT_AIR;
                                    LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                    symbol.battleDimension = AppConstants.TrackType.TT_EW;
                                }

                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    ss[1] = 'h';
                                } else {
                                    ss[1] = 'H';
                                }

                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";

                                }

                                symbol.affiliation = parseAffiliation("HST");
                                symbol.source = source;

                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));

                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    symbol.battleDimension = AppConstants.TrackType.TT_AIR;
                                    LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                    symbol.battleDimension = AppConstants.TrackType.TT_EW;

                                }

                                // RPV electronic-warfare rows reuse 'u' for the assumed-friend,
                                // neutral, pending and suspect variants. Those entries therefore
                                // share the unknown variant's SIDC and, for "???" rows, its file
                                // name, while each keeps its own affiliation.
                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    ss[1] = 'u';
                                } else {
                                    ss[1] = 'A';
                                }

                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";

                                }
                                symbol.affiliation = parseAffiliation("AFD");
                                symbol.source = source;

                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));

                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    symbol.battleDimension = AppConstants.TrackType.TT_AIR;
                                    LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                    symbol.battleDimension = AppConstants.TrackType.TT_EW;

                                }

                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    ss[1] = 'u';
                                } else {
                                    ss[1] = 'N';
                                }

                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";

                                }

                                symbol.affiliation = parseAffiliation("NEU");
                                symbol.source = source;


                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    symbol.battleDimension = AppConstants.TrackType.TT_AIR;
                                    LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                    symbol.battleDimension = AppConstants.TrackType.TT_EW;

                                }

                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    ss[1] = 'u';
                                } else {
                                    ss[1] = 'P';
                                }

                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";

                                }

                                symbol.affiliation = parseAffiliation("PND");
                                symbol.source = source;


                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    symbol.battleDimension = AppConstants.TrackType.TT_AIR;
                                    LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                    symbol.battleDimension = AppConstants.TrackType.TT_EW;

                                }


                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))) {
                                    ss[1] = 'u';
                                } else {
                                    ss[1] = 'S';
                                }

                                symbol.sidc = String.valueOf(ss);
                                if (!processed) {
                                    symbol.fileName = symbol.sidc + ".png";

                                }

                                symbol.affiliation = parseAffiliation("SUS");
                                symbol.source = source;

                                LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                if (symbol.battleDimension == AppConstants.TrackType.TT_EW && (symbol.shortName.startsWith("RPV") || symbol.shortName.startsWith("RRPV"))){
                                    symbol.battleDimension = AppConstants.TrackType.TT_AIR;
                                    LibraryHolder.CommandRegistry.getSymbols().add(new Symbol(symbol));
                                    symbol.battleDimension = AppConstants.TrackType.TT_EW;

                                }

                            }
                        }
                    }
                }
            } finally {
                reader.close();
            }

        } catch (Exception e) {
        } finally {
            // The stream is null when the asset failed to open, so there is nothing to close.
            if (is != null)
                is.close();
        }


        // The registry is returned on every path, including after a swallowed failure, so a caller
        // sees only the rows read before a missing asset or a short row.
        return LibraryHolder.CommandRegistry;
    }

    /**
     * Reads a table split by bracketed section headers into a new library, not the shared
     * registry. A row is kept only if its file name contains ".png" and a drawable resource exists
     * under the text before ".png". A wrong column count throws IllegalArgumentException to the
     * caller, after both the reader and the stream are closed.
     */
    public static SymbolLibrary loadSectioned(InputStream is)
            throws IOException {
        SymbolLibrary library = new SymbolLibrary();

        BufferedReader reader = null;
        String line = null;
        Symbol symbol = null;
        String[] fields = null;

        // Symbols before any section header belong to no section.
        int section = Symbol.noSection;

        try {
            reader = new BufferedReader(new InputStreamReader(is));
            try {
                while ((line = reader.readLine()) != null) {
                    line = line.trim();

                    if (line.length() == 0 || line.startsWith(";")) {
                        continue;
                    }

                    // If the line starts with a bracket, then it indicates the
                    // beginning of the next section.
                    if (line.startsWith("[")) {
                        // Header words are tested in the order switch, other, user, so "[user
                        // switch]" selects switchSection. A header with none of these words keeps
                        // the previous section.
                        if (line.contains("switch")) {
                            section = Symbol.switchSection;
                        } else if (line.contains("other")) {
                            section = Symbol.otherSection;
                        } else if (line.contains("user")) {
                            section = Symbol.userSection;
                        }
                        // Header lines are never tokenized, so the four-column rule does not apply
                        // to them.
                        continue;
                    }

                    line = line.replaceAll("\\t+", " ");
                    line = line.replaceAll(" +", " ");
                    fields = StringUtils.tokenize(line);
                    if (fields.length != 4) {
                        throw new IllegalArgumentException(
                                "InputStream points to a file containing the wrong number of columns.");
                    } else {
                        // Column 0 here is the file name, followed by affiliation, dimension and
                        // short name; there is no label column.
                        symbol = new Symbol();
                        symbol.fileName = fields[0];
                        symbol.affiliation = parseAffiliation(fields[1]);
                        symbol.battleDimension = parseBattleDimension(fields[2]);
                        symbol.shortName = fields[3];
                        // Short names are cut to six characters, so "ABCDEFGH" becomes "ABCDEF".
                        if (symbol.shortName != null
                                && symbol.shortName.length() > 6) {
                            symbol.shortName = symbol.shortName.substring(0, 6);
                        }
                        symbol.section = section;
                        if (symbol.fileName != null) {
                            int indexOf = symbol.fileName.indexOf(".png");
                            // Only names containing ".png" are looked up: "icon.png" is checked as
                            // drawable "icon", and a row without ".png" is dropped without notice.
                            if (indexOf >= 0 && app != null) {
                                int identifier = app.getResources()
                                        .getIdentifier(
                                                symbol.fileName.substring(0,
                                                        indexOf), "drawable",
                                                app.getPackageName());
                                // getIdentifier returns 0 when no such resource exists, so rows
                                // that name missing images are left out.
                                if (identifier > 0) {
                                    library.getSymbols().add(
                                            new Symbol(symbol));
                                }
                            }
                        }
                    }
                }
            } finally {
                reader.close();
            }
        } finally {
            is.close();
        }

        return library;
    }

    public static SymbolLibrary load(InputStream is, boolean addNonDefaultTypes)
            throws IOException {
        // Delegates to loadFile with source 0.
        int i = 0;
        return SymbolLibrary.loadFile(is, addNonDefaultTypes, i);
    }


    /**
     * Reads a table of label, file name, affiliation, dimension and optional short name into a new
     * library, tagging every entry with source. A row is kept only if its image exists, either as
     * a drawable resource or, when fromFileSystem is set, as a file under the font folder. With
     * addNonDefaultTypes, each row also tries six more file names and adds each one whose image
     * exists. Rows with fewer than four columns throw IllegalArgumentException after both streams
     * are closed.
     */
    public static SymbolLibrary loadFile(InputStream is,
                                         boolean addNonDefaultTypes, int source) throws IOException {
        SymbolLibrary library = new SymbolLibrary();
        BufferedReader reader = null;
        String line = null;
        Symbol symbol = null;
        String[] fields = null;

        try {
            reader = new BufferedReader(new InputStreamReader(is));
            try {
                Resources resources = app.getResources();
                String packageName = app.getPackageName();
                if (resources != null && packageName != null) {
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();

                        if (line.length() == 0 || line.startsWith(";")) {
                            continue;
                        }

                        line = line.replaceAll("\\t+", " ");
                        line = line.replaceAll(" +", " ");
                        fields = StringUtils.tokenize(line);
                        if (fields.length < 4) {
                            throw new IllegalArgumentException(
                                    "InputStream points to a file containing the wrong number of columns.");
                        } else {
                            symbol = new Symbol();
                            symbol.label = fields[0];
                            symbol.fileName = fields[1];
                            symbol.affiliation = parseAffiliation(fields[2]);
                            symbol.battleDimension = parseBattleDimension(fields[3]);
                            symbol.source = source;

                            // Only a row with exactly five columns gets a short name; it is cut to
                            // six characters and also recorded in cameraNames.
                            if (fields.length == 5) {
                                String shortName = fields[4];
                                symbol.shortName = shortName;
                                if (shortName != null
                                        && shortName.length() > 6) {
                                    symbol.shortName = symbol.shortName.substring(
                                            0, 6);
                                }

                                // Hashtable rejects null keys and values with
                                // NullPointerException. Any failure here is printed, and the row
                                // still goes on to the image check.
                                try {
                                    cameraNames.put(symbol.shortName.trim(),
                                            symbol.label.trim());
                                    // The comparison uses the full trimmed column rather than the
                                    // six-character version. A row whose short name is CAMER
                                    // registers the working symbol with the application.
                                    if (shortName.trim().equals("CAMER")) {
                                        app.setCameraSymbol(symbol);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                symbol.shortName = "";
                            }

                            if (symbol.fileName != null) {
                                int indexOf = symbol.fileName.indexOf(".png");
                                if (indexOf >= 0) {

                                    // The resource lookup uses the text before ".png" as the
                                    // drawable name, while the file check uses the full name.
                                    // Example: "uxyz.png" looks for drawable "uxyz", or for the
                                    // file baseDir/font/uxyz.png.
                                    if ((!fromFileSystem
                                            && resources
                                            .getIdentifier(
                                                    symbol.fileName.substring(
                                                            0, indexOf),
                                                    "drawable", packageName) > 0)
                                            || (fromFileSystem && new File(
                                            AppConstants.baseDir + "/font/"
                                                    + symbol.fileName).exists())) {
                                        library.getSymbols().add(
                                                new Symbol(symbol));
                                    }
                                    // Variants are tried even when the base image was missing.
                                    // Each one replaces only the first character, so the length,
                                    // and with it indexOf, stay valid: "uxyz.png" becomes
                                    // "fxyz.png", "hxyz.png", "axyz.png", "nxyz.png", "pxyz.png"
                                    // and "sxyz.png". Label, short name and source carry over;
                                    // only the file name and affiliation change.
                                    if (addNonDefaultTypes) {
                                        // builds out the f variants
                                        symbol.fileName = "f"
                                                + symbol.fileName.substring(
                                                1, symbol.fileName.length());
                                        symbol.affiliation = parseAffiliation("FRD");
                                        if ((!fromFileSystem
                                                && resources
                                                .getIdentifier(
                                                        symbol.fileName
                                                                .substring(0,
                                                                        indexOf),
                                                        "drawable", packageName) > 0)
                                                || (fromFileSystem && new File(
                                                AppConstants.baseDir
                                                        + "/font/"
                                                        + symbol.fileName)
                                                .exists())) {
                                            library.getSymbols().add(
                                                    new Symbol(symbol));
                                        }

                                        // builds out the h variants
                                        symbol.fileName = "h"
                                                + symbol.fileName.substring(
                                                1, symbol.fileName.length());
                                        symbol.affiliation = parseAffiliation("HST");
                                        if ((!fromFileSystem
                                                && resources
                                                .getIdentifier(
                                                        symbol.fileName
                                                                .substring(0,
                                                                        indexOf),
                                                        "drawable", packageName) > 0)
                                                || (fromFileSystem && new File(
                                                AppConstants.baseDir
                                                        + "/font/"
                                                        + symbol.fileName)
                                                .exists())) {
                                            library.getSymbols().add(
                                                    new Symbol(symbol));
                                        }

                                        // builds out the a variants
                                        symbol.fileName = "a"
                                                + symbol.fileName.substring(
                                                1, symbol.fileName.length());
                                        symbol.affiliation = parseAffiliation("AFD");
                                        if ((!fromFileSystem
                                                && resources
                                                .getIdentifier(
                                                        symbol.fileName
                                                                .substring(0,
                                                                        indexOf),
                                                        "drawable", packageName) > 0)
                                                || (fromFileSystem && new File(
                                                AppConstants.baseDir
                                                        + "/font/"
                                                        + symbol.fileName)
                                                .exists())) {
                                            library.getSymbols().add(
                                                    new Symbol(symbol));
                                        }

                                        // builds out the n variants
                                        symbol.fileName = "n"
                                                + symbol.fileName.substring(
                                                1, symbol.fileName.length());
                                        symbol.affiliation = parseAffiliation("NEU");
                                        if ((!fromFileSystem
                                                && resources
                                                .getIdentifier(
                                                        symbol.fileName
                                                                .substring(0,
                                                                        indexOf),
                                                        "drawable", packageName) > 0)
                                                || (fromFileSystem && new File(
                                                AppConstants.baseDir
                                                        + "/font/"
                                                        + symbol.fileName)
                                                .exists())) {
                                            library.getSymbols().add(
                                                    new Symbol(symbol));
                                        }
                                        // builds out the p variants
                                        symbol.fileName = "p"
                                                + symbol.fileName.substring(
                                                1, symbol.fileName.length());
                                        symbol.affiliation = parseAffiliation("PND");
                                        if ((!fromFileSystem
                                                && resources
                                                .getIdentifier(
                                                        symbol.fileName
                                                                .substring(0,
                                                                        indexOf),
                                                        "drawable", packageName) > 0)
                                                || (fromFileSystem && new File(
                                                AppConstants.baseDir
                                                        + "/font/"
                                                        + symbol.fileName)
                                                .exists())) {
                                            library.getSymbols().add(
                                                    new Symbol(symbol));
                                        }
                                        // builds out the s variants
                                        symbol.fileName = "s"
                                                + symbol.fileName.substring(
                                                1, symbol.fileName.length());
                                        symbol.affiliation = parseAffiliation("SUS");
                                        if ((!fromFileSystem
                                                && resources
                                                .getIdentifier(
                                                        symbol.fileName
                                                                .substring(0,
                                                                        indexOf),
                                                        "drawable", packageName) > 0)
                                                || (fromFileSystem && new File(
                                                AppConstants.baseDir
                                                        + "/font/"
                                                        + symbol.fileName)
                                                .exists())) {
                                            library.getSymbols().add(
                                                    new Symbol(symbol));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } finally {
                reader.close();
            }
        } finally {
            is.close();
        }

        // The returned library holds only entries whose images were found. cameraNames and the
        // camera symbol may have been updated even for rows that were not kept.
        return library;
    }

    /**
     * Acts on the shared registry, not on this instance, and removes every entry whose source
     * equals the SRC_MANUAL ordinal; null entries are kept. The iterator's remove keeps the
     * traversal valid while deleting. LibraryHolder.CommandRegistry must be non-null, as it is
     * when loadMarkerTree calls this.
     */
    public void removeManualSymbols() {
        Iterator<Symbol> it = LibraryHolder.CommandRegistry.getSymbols().iterator();
        while (it.hasNext()) {
            Symbol symbol = it.next();
            if (symbol != null && symbol.source == AppConstants.SourceType.SRC_MANUAL.ordinal()) {
                it.remove();
            }
        }
    }

    /**
     * Converts a strength to one code character. With isEW, only TEAM through REGION map, to 'A'
     * through 'M', and everything else gives '*'. Otherwise counts 1 to 9 give digits, 10, 11, 12,
     * MANY and GREATER_12 give 'Z', FEW gives 'X', echelons give 'A' to 'M', and UNSET, null or
     * any other value gives '0'. Example: STRENGTH_7 gives '7', or '*' with isEW.
     */
    public char strengthToChar(AppConstants.StrengthType level, boolean isEW) {
        char l = '*';

        if (isEW) {
            if (level == AppConstants.StrengthType.STRENGTH_TEAM) {
                l = 'A';
            } else if (level == AppConstants.StrengthType.STRENGTH_SQUAD) {
                l = 'B';
            } else if (level == AppConstants.StrengthType.STRENGTH_SECTION) {
                l = 'C';
            } else if (level == AppConstants.StrengthType.STRENGTH_PLATOON) {
                l = 'D';
            } else if (level == AppConstants.StrengthType.STRENGTH_COMPANY) {
                l = 'E';
            } else if (level == AppConstants.StrengthType.STRENGTH_BATTALION) {
                l = 'F';
            } else if (level == AppConstants.StrengthType.STRENGTH_REGIMENT) {
                l = 'G';
            } else if (level == AppConstants.StrengthType.STRENGTH_BRIGADE) {
                l = 'H';
            } else if (level == AppConstants.StrengthType.STRENGTH_DIVISION) {
                l = 'I';
            } else if (level == AppConstants.StrengthType.STRENGTH_CORPS) {
                l = 'J';
            } else if (level == AppConstants.StrengthType.STRENGTH_ARMY) {
                l = 'K';
            } else if (level == AppConstants.StrengthType.STRENGTH_FRONT) {
                l = 'L';
            } else if (level == AppConstants.StrengthType.STRENGTH_REGION) {
                l = 'M';
            }

            return l;
        }

        if (level == AppConstants.StrengthType.STRENGTH_UNSET) {
            l = '0';
        } else if (level == AppConstants.StrengthType.STRENGTH_1) {
            l = '1';
        } else if (level == AppConstants.StrengthType.STRENGTH_2) {
            l = '2';
        } else if (level == AppConstants.StrengthType.STRENGTH_3) {
            l = '3';
        } else if (level == AppConstants.StrengthType.STRENGTH_4) {
            l = '4';
        } else if (level == AppConstants.StrengthType.STRENGTH_5) {
            l = '5';
        } else if (level == AppConstants.StrengthType.STRENGTH_6) {
            l = '6';
        } else if (level == AppConstants.StrengthType.STRENGTH_7) {
            l = '7';
        } else if (level == AppConstants.StrengthType.STRENGTH_8) {
            l = '8';
        } else if (level == AppConstants.StrengthType.STRENGTH_9) {
            l = '9';
        } else if (level == AppConstants.StrengthType.STRENGTH_10) {
            // Every count above nine shares 'Z', so the character alone cannot tell 10, 11, 12,
            // MANY and GREATER_12 apart.
            l = 'Z';
        } else if (level == AppConstants.StrengthType.STRENGTH_11) {
            l = 'Z';
        } else if (level == AppConstants.StrengthType.STRENGTH_12) {
            l = 'Z';
        } else if (level == AppConstants.StrengthType.STRENGTH_FEW) {
            l = 'X';
        } else if (level == AppConstants.StrengthType.STRENGTH_MANY) {
            l = 'Z';
        } else if (level == AppConstants.StrengthType.STRENGTH_GREATER_12) {
            l = 'Z';
        } else if (level == AppConstants.StrengthType.STRENGTH_TEAM) {
            l = 'A';
        } else if (level == AppConstants.StrengthType.STRENGTH_SQUAD) {
            l = 'B';
        } else if (level == AppConstants.StrengthType.STRENGTH_SECTION) {
            l = 'C';
        } else if (level == AppConstants.StrengthType.STRENGTH_PLATOON) {
            l = 'D';
        } else if (level == AppConstants.StrengthType.STRENGTH_COMPANY) {
            l = 'E';
        } else if (level == AppConstants.StrengthType.STRENGTH_BATTALION) {
            l = 'F';
        } else if (level == AppConstants.StrengthType.STRENGTH_REGIMENT) {
            l = 'G';
        } else if (level == AppConstants.StrengthType.STRENGTH_BRIGADE) {
            l = 'H';
        } else if (level == AppConstants.StrengthType.STRENGTH_DIVISION) {
            l = 'I';
        } else if (level == AppConstants.StrengthType.STRENGTH_CORPS) {
            l = 'J';
        } else if (level == AppConstants.StrengthType.STRENGTH_ARMY) {
            l = 'K';
        } else if (level == AppConstants.StrengthType.STRENGTH_FRONT) {
            l = 'L';
        } else if (level == AppConstants.StrengthType.STRENGTH_REGION) {
            l = 'M';
        } else {
            l = '0';
        }

        return l;
    }

    /**
     * Returns the index of the first entry whose affiliation, dimension, short name and strength
     * all match exactly, or -1. Enums are compared by identity, so a null level matches only
     * entries whose strength is null. A null label makes every comparison throw inside the try, so
     * the result is -1.
     */
    public int indexOfSymbol(AppConstants.IdentityType afld, AppConstants.TrackType dim, String label, AppConstants.StrengthType level) {
        int c = 0;
        for (; c < symbols.size(); c++) {
            try {
                Symbol sym = symbols.get(c);
                if (sym != null && afld == sym.affiliation && dim == sym.battleDimension
                        && label.equals(sym.shortName) && level == sym.strength)
                    return c;
            } catch (Exception e) {

            }
        }
        return -1;
    }

    /**
     * Non-strict lookup: strength must also match, unless the entry's strength is null.
     */
    public Symbol findSymbolByFields(String fields[]) {
        return findSymbolMatch(fields, false);
    }
    /**
     * Looks up an entry by a tuple of strings. fields[0] is an IdentityType name, fields[1] a
     * TrackType name, fields[2] the short name, fields[3] a StrengthType name and the optional
     * fields[4] a SourceType name. A null array or fewer than four fields gives null. Example:
     * {"ID_FRIEND", "TT_AIR", "", "STRENGTH_UNSET"} returns the first friend air entry with no
     * short name whose strength is null or unset.
     */
    public Symbol findSymbolMatch(String fields[], boolean strict) {
        Symbol match = null;
        boolean matched = false;
        ArrayList<Symbol> symbols = getSymbols();

        if (fields != null && fields.length >= 4 && symbols != null) {

            for (int x = 0; x < symbols.size(); x++) {
                Symbol symbol = symbols.get(x);
                if (symbol == null)
                    continue;

                if (symbol.affiliation.name().equals(fields[0])
                        && symbol.battleDimension.name().equals(fields[1])) {

                    // An empty requested short name also matches entries whose short name is null
                    // or empty; otherwise the two names must be equal.
                    if (fields[2].length() == 0
                            && (symbol.shortName == null || symbol.shortName
                            .length() == 0)) {
                        // empty function code matches an empty short name
                    } else {
                        if (symbol.shortName == null
                                || !symbol.shortName.equals(fields[2]))
                            continue;
                    }

                    // Source is checked only when a fifth field is present. SourceType.valueOf
                    // throws IllegalArgumentException for text that is not a constant name, and
                    // nothing here catches it.
                    if (fields.length == 4 || symbol.source == AppConstants.SourceType.valueOf(fields[4]).ordinal()
                    ) {
                        // strict skips the strength test, so the first entry that matches the
                        // other fields wins.
                        if (strict) {
                            return symbol;
                        } else if (symbol.strength == null || symbol.strength.name().equals(fields[3])) {
                            return symbol;
                        }
                    }

                    // The fallback ignores strength and strict. A later manual entry replaces an
                    // earlier one, so the last qualifying entry in list order is used. An exact
                    // match still takes precedence, because it returns as soon as it is reached.
                    if (fields.length > 4) {
                        // A manual symbol stands in when the requested source has no match.
                        if (AppConstants.SourceType.valueOf(fields[4]).ordinal() != AppConstants.SourceType.SRC_MANUAL.ordinal() && symbol.source == AppConstants.SourceType.SRC_MANUAL.ordinal()) {
                            match = symbol;
                            matched = true;
                        }
                    }
                }
            }
        }

        if (matched) {
            return match;
        }

        return null;
    }

    /**
     * Creates the list on first use, so callers get an empty list rather than null even for a
     * library that nothing was added to.
     */
    public ArrayList<Symbol> getSymbols() {
        if (symbols == null)
            symbols = new ArrayList<Symbol>();

        return symbols;
    }


    /**
     * Finds the StrengthType whose entry in AppConstants.strengthLabels, indexed by ordinal,
     * equals level; the first match in declaration order wins. A null level, or a label array
     * shorter than the enum, throws inside the try. That result, like no match at all, gives
     * STRENGTH_UNSET.
     */
    public StrengthType strengthFromCode(String level) {
        StrengthType[] strengthLevels = StrengthType.values();

        try {


            for (int i = 0; i < strengthLevels.length; i++) {
                if (level.equals(AppConstants.strengthLabels[strengthLevels[i].ordinal()]))
                    return strengthLevels[i];
            }

        } catch (Exception e) {
        }

        return StrengthType.STRENGTH_UNSET;
    }

    /**
     * One table entry. Loaders fill a working instance and add copies made with the copy
     * constructor, because the working instance keeps changing.
     */
    public static class Symbol {

        public static int noSection = -1;
        public static int switchSection = 0;
        public static int otherSection = 1;
        public static int userSection = 2;

        public String fileName;
        public String displayName;

        public AppConstants.IdentityType affiliation;
        public AppConstants.TrackType battleDimension;
        public String shortName;
        public String label;
        public int section = Symbol.noSection;
        public StrengthType strength;
        /**
         * Package-private and not copied by the copy constructor, so a copy always starts visible.
         */
        boolean visible = true;
        public int index;
        public String sidc;
        public int source;

        public Symbol() {
        }

        /**
         * Copies each field except visible. Strings and enums are immutable, so later changes to
         * the source object do not reach the copy.
         */
        public Symbol(Symbol sym) {
            this.fileName = sym.fileName;
            this.affiliation = sym.affiliation;
            this.battleDimension = sym.battleDimension;
            this.shortName = sym.shortName;
            this.label = sym.label;
            this.section = sym.section;
            this.index = sym.index;
            this.strength = sym.strength;
            this.sidc = sym.sidc;
            this.displayName = sym.displayName;
            this.source = sym.source;
        }

    }

}
