package app.fenlalix;

import com.lornevex.android.apps.liferingwatch.jv.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Records read from a five-column text file.
 */
public class RecordFile {
	/**
	 * Shared by every instance and never written in this class.
	 */
	public static Hashtable<String, Integer> counts = new Hashtable<String, Integer>();

	/**
	 * Affiliation code of the third column.
	 */
	public enum Affiliation {
		UNK, FRD, HST, QUES;

		/**
		 * Maps a code to its value; unknown codes give QUES.
		 */
		public static Affiliation fromCode(String s) {
			// A null code throws NullPointerException; matching is exact and case-sensitive.
			if(s.equals("UNK")){
				return(UNK);
			}
			else if(s.equals("FRD")){
				return(FRD);
			}
			else if(s.equals("HST")){
				return(HST);
			}
			else{
				return(QUES);
			}
		}
	}

	/**
	 * Domain code of the fourth column.
	 */
	public enum Domain {
		UNK, GRD, AIR, SEA, QUES;

		/**
		 * Maps a code to its value; unknown codes give QUES.
		 */
		public static Domain fromCode(String s) {
			// A null code throws NullPointerException; matching is exact and case-sensitive.
			if(s.equals("UNK")){
				return(UNK);
			}
			else if(s.equals("GRD")){
				return(GRD);
			}
			else if(s.equals("AIR")){
				return(AIR);
			}
			else if(s.equals("SEA")){
				return(SEA);
			}
			else{
				return(QUES);
			}
		}
	}

	/**
	 * Unit type code of the fifth column.
	 */
	public enum UnitType {
		UNK, FIX, RAD, VEH, ARM, ART, INF, PRIV, COMM, MIL, QUES;

		/**
		 * Maps a code to its value; unknown codes give QUES.
		 */
		public static UnitType fromCode(String s) {
			// A null code throws NullPointerException; matching is exact and case-sensitive.
			if (s.equals("UNK")) {
				return(UNK);
			}
			else if (s.equals("FIX")) {
				return(FIX);
			}
			else if (s.equals("RAD")) {
				return(RAD);
			}
			else if (s.equals("VEH")) {
				return(VEH);
			}
			else if (s.equals("ARM")) {
				return(ARM);
			}
			else if (s.equals("ART")) {
				return(ART);
			}
			else if (s.equals("INF")) {
				return(INF);
			}
			else if (s.equals("PRIV")) {
				return(PRIV);
			}
			else if (s.equals("COMM")) {
				return(COMM);
			}
			else if (s.equals("MIL")) {
				return(MIL);
			}
			else{
				return(QUES);
			}
		}
	}

	/**
	 * One line of the file.
	 */
	public static class Record {
		/** First column */
		public String designator;
		/** Second column */
		public String label;
		/** Third column */
		public Affiliation affiliation;
		/** Fourth column */
		public Domain domain;
		/** Fifth column */
		public UnitType unitType;
	}

	private ArrayList<Record> records;

	public RecordFile() {
	}

	/**
	 * Reads records from the stream, skipping blank lines and lines starting with ';'.
	 * Both the reader and the stream are closed afterwards.
	 */
	public static RecordFile load(InputStream inputStream) throws IOException {
		RecordFile recordFile = new RecordFile();
		try {
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
			try {
				String line;
				while ((line = bufferedReader.readLine()) != null) {
					// Trimming first means a line with leading whitespace before ';' is still
					// taken as a comment.
					line = line.trim();
					if(line.length() == 0) continue;
					if(line.startsWith(";")) continue;
					// Tab runs and space runs both collapse to one space, so "A\t\tB  C" becomes
					// "A B C" before splitting.
					line = line.replaceAll("\\t+", " ");
					line = line.replaceAll(" +", " ");
					String[] fields = StringUtils.tokenize(line);
					// One bad line aborts the whole load; no partial result is returned.
					if(fields.length != 5){
						throw(new IllegalArgumentException("InputStream points to a file containing the wrong number of columns."));
					}
					Record record = new Record();
					record.designator = fields[0];
					record.label = fields[1];
					record.affiliation = Affiliation.fromCode(fields[2]);
					record.domain = Domain.fromCode(fields[3]);
					record.unitType = UnitType.fromCode(fields[4]);
					recordFile.getRecords().add(record);
				}
			}
			finally{
				// Both closes run even if parsing throws; the reader's close also closes the
				// stream it wraps before the outer finally.
				bufferedReader.close();
			}
		}
		finally {
			inputStream.close();
		}

		return recordFile;
	}

	/**
	 * Returns the records, creating the list on first use.
	 */
	public ArrayList<Record> getRecords() {
		if(records == null){
			records = new ArrayList<Record>();
		}
		return records;
	}
}
