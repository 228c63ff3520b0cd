/*
 * Reads line-based text files into lists of string arrays, and writes lists of lines back to a
 * file. Two readers, one for packaged assets and one for a folder on disk, handle each line the
 * same way: trim it, skip it if blank or if it starts with ';', collapse runs of tabs and spaces
 * into one space, then split it with splitFields. Bad arguments are logged under the shared log
 * tag and answered by returning null, or, for writeLines, by returning without writing. The
 * application instance is fetched once when the class loads and supplies both asset and
 * private-directory access.
 */
package app.fenlalix;

import android.content.Context;
import android.util.Log;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class CsvFile
{
    private static final String LOG_TAG = AppConstants.appName;
    private final static String CLASS_NAME = CsvFile.class.getSimpleName();

    /**
     * Read once when the class is initialised and used below for getDir and getAssets.
     */
    private static LifeRingApplication application = LifeRingApplication.getInstance();

    /**
     * Splits on whitespace; quote marks are kept as ordinary chars.
     */
    public static ArrayList<String[]> readAssetFile(String path, String name) throws IOException, FileNotFoundException
    {
        return readAssetRows(path, name, false, ' ');
    }

    /**
     * Parses the asset at path/name. When allowQuotedSpaces is true, fields break on separator
     * outside double quotes; otherwise they break on any whitespace. Returns null for a null or
     * empty path or name, and for any exception raised while opening or reading, so those failures
     * never reach the caller as exceptions.
     */
    public static ArrayList<String[]> readAssetRows(String path, String name, boolean allowQuotedSpaces, char separator) throws IOException, FileNotFoundException
    {
        String message;

        if (path == null || path.length() <= 0)
        {
            message = String.format("%s - Error - cannot read file - path was null or empty", CLASS_NAME);
            Log.e(LOG_TAG, message);

            return null;
        }

        if (name == null || name.length() <= 0)
        {
            message = String.format("%s - Error - cannot read file - file name was null or empty", CLASS_NAME);
            Log.e(LOG_TAG, message);

            return null;
        }

        try
        {
            // getDir creates the private directory named by path if it is absent. A file of the
            // same name already in that directory makes the method return null without reading the
            // asset.
            File internalDir = application.getDir(path, Context.MODE_PRIVATE);
            File fileInternal = new File(internalDir, name);
            if (fileInternal.exists())
            {
                // The file already exists in the private directory.
                return null;
            }

            ArrayList<String[]> list = new ArrayList<String[]>();

            // Asset names are relative paths, so folder and file are joined with '/'.
            InputStream inputStream = application.getAssets().open(path + "/" + name);
            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                try
                {
                    String line;
                    while ((line = reader.readLine()) != null)
                    {
                        // Trimming comes before the ';' test, so indented comment lines are
                        // skipped as well.
                        line = line.trim();
                        if ((line.length() == 0) || line.startsWith(";"))
                            continue;

                        // With a space separator, collapsing means no empty fields appear. With
                        // any other separator, spaces inside fields are still reduced to one; for
                        // example "a\t\tb,c" becomes "a b,c".
                        line = line.replaceAll("\\t+", " ");
                        line = line.replaceAll(" +", " ");

                        String[] words = splitFields(line, allowQuotedSpaces, separator);
                        list.add(words);
                    }
                }
                finally
                {
                    // The outer finally still closes the stream if building or using the reader
                    // fails.
                    reader.close();
                }
            }
            finally
            {
                inputStream.close();
            }

            return list;
        }
        catch (Exception exc)
        {
            message = String.format("%s - Error - cannot read file - exception on reading path or file name", CLASS_NAME);
            Log.e(LOG_TAG, message);
            exc.printStackTrace();

            return null;
        }
    }

    /**
     * Splits on whitespace; quote marks are kept as ordinary chars.
     */
    public static ArrayList<String[]> readFile(File baseFolder, String name) throws IOException, FileNotFoundException
    {
        return readFileRows(baseFolder, name, false, ' ');
    }

    /**
     * Reads name inside baseFolder, with the same line handling as the asset reader. Unlike that
     * reader, exceptions from opening or reading reach the caller; for example, a missing file
     * gives FileNotFoundException. A missing baseFolder is created first, and if that fails, null
     * is returned.
     */
    public static ArrayList<String[]> readFileRows(File baseFolder, String name, boolean allowQuotedSpaces, char separator) throws IOException, FileNotFoundException
    {
        String message;

        if (baseFolder == null)
        {
            message = String.format("%s - Error - cannot read file - base directory was invalid", CLASS_NAME);
            Log.e(LOG_TAG, message);

            return null;
        }

        if (name == null || name.length() <= 0)
        {
            message = String.format("%s - Error - cannot read file - file name was null or empty", CLASS_NAME);
            Log.e(LOG_TAG, message);

            return null;
        }

        if (baseFolder.exists() == false)
        {
            if (baseFolder.mkdirs() == false)
            {
                message = String.format("%s - Error - cannot read file - file system is unmounted", CLASS_NAME);
                Log.e(LOG_TAG, message);

                return null;
            }
        }

        File file = new File(baseFolder, name);

        ArrayList<String[]> list = new ArrayList<String[]>();

        FileInputStream inputStream = new FileInputStream(file);
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try
            {
                String line;
                while ((line = reader.readLine()) != null)
                {
                    line = line.trim();
                    if ((line.length() == 0) || line.startsWith(";"))
                        continue;

                    line = line.replaceAll("\\t+", " ");
                    line = line.replaceAll(" +", " ");

                    String[] words = splitFields(line, allowQuotedSpaces, separator);
                    list.add(words);
                }
            }
            finally
            {
                reader.close();
            }
        }
        finally
        {
            inputStream.close();
        }

        return list;
    }

    /**
     * Splits one line with a small state machine. A double quote flips inQuote but stays in the
     * field. word stays null between fields, so repeated break chars never give an empty field.
     * For example, with allowQuotedSpaces true and separator ',', the line a,"b,c",,d gives [a,
     * "b,c", d]. A null or empty line gives an empty array.
     */
    public static String[] splitFields(String line, boolean allowQuotedSpaces, char separator)
    {
        if ((line == null) || (line.length() <= 0))
        {
            // Return an empty array when there is no data in the line provided.
            return new String[0];
        }

        ArrayList<String> array = new ArrayList<String>();

        String word = null;
        boolean inQuote = false;

        final int length = line.length();
        for (int i = 0; i < length; i++)
        {
            char ch = line.charAt(i);
            boolean word_break = false;

            if (ch == '"')
            {
                inQuote = !inQuote;
            }

            if (allowQuotedSpaces)
            {
                // Break words on the separator character.
                if ((ch == separator) && (inQuote == false))
                {
                    word_break = true;
                }
            }
            else if (Character.isWhitespace(ch))
            {
                // Break words on whitespace.
                word_break = true;
            }

            if (word_break)
            {
                // The word is finished and needs to be added.
                if (word == null)
                    continue;

                array.add(word);
                word = null;
                continue;
            }

            if (word == null)
                word = "";

            word += ch;
        }

        // Adds the last field, which has no break char after it.
        if (word != null)
        {
            array.add(word);
        }

        return array.toArray(new String[array.size()]);
    }

    /**
     * Writes each non-empty line followed by '\n' and replaces any existing file. After logging,
     * it returns without writing when the list is null or empty, the folder is null or missing, or
     * the name is empty. I/O errors while opening or writing reach the caller.
     */
    public static void writeLines(File baseFolder, String name, ArrayList<String> list) throws IOException, FileNotFoundException
    {
        String message;

        if ((list == null) || list.isEmpty())
        {
            message = String.format("%s - Warning - cannot write file - array list was null or empty", CLASS_NAME);
            Log.w(LOG_TAG, message);

            return;
        }

        if ((baseFolder == null) || (baseFolder.exists() == false))
        {
            message = String.format("%s - Error - cannot write file - base directory was invalid or does not exist", CLASS_NAME);
            Log.e(LOG_TAG, message);

            return;
        }

        if ((name == null) || (name.length() <= 0))
        {
            message = String.format("%s - Error - cannot write file - file name was null or empty", CLASS_NAME);
            Log.e(LOG_TAG, message);

            return;
        }

        if (baseFolder.exists() == false)
        {
            if (baseFolder.mkdirs() == false)
            {
                message = String.format("%s - Error - cannot write file - file system is unmounted", CLASS_NAME);
                Log.e(LOG_TAG, message);

                return;
            }
        }

        File file = new File(baseFolder, name);

        FileOutputStream outputStream = null;
        try
        {
            // A FileOutputStream opened without the append flag truncates an existing file.
            outputStream = new FileOutputStream(file);

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
            try
            {
                for (String line : list)
                {
                    // Null and empty entries are skipped, so the file can have fewer lines than
                    // the list.
                    if ((line == null) || (line.length() == 0))
                        continue;

                    writer.write(line + "\n");
                }
            }
            finally
            {
                // Closing the writer flushes its buffer to the stream before the outer finally
                // runs.
                writer.close();
            }
        }
        finally
        {
            if (outputStream != null)
            {
                outputStream.close();
            }
        }
    }

}
