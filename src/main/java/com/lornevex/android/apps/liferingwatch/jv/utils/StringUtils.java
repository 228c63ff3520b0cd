package com.lornevex.android.apps.liferingwatch.jv.utils;

import com.lornevex.android.apps.liferingwatch.groupdistress.R;
import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import app.model.CallSign;

/**
 * The Class StringUtils.
 */
public class StringUtils {

	/** The items. */
	private static ArrayList<Item> items;
	
	/** The index by name. */
	public static Hashtable<String, Integer> indexByName = new Hashtable<String, Integer>();
	
	/** The unique names. */
	public static Set<String> uniqueNames = new HashSet<String>();
	
	/** The code by name. */
	public static Hashtable<String, Integer> codeByName = new Hashtable<String, Integer>();
	
	/** The level counts. */
	public static int levelCounts[][] = new int[6][5];
	
	/** The level limits. */
	public static int levelLimits[][] = new int[6][5];
	
	/** The char grid. */
	public static char charGrid[][][] = new char[6][5][10];
	
	/** The sizes. */
	public static int sizes[][] = new int[6][5];
	
	/** The offsets. */
	public static int offsets[][] = new int[6][5];
	
	/** The labels. */
	public static String[][] labels = new String[6][5];
	
	/** The glyphs. */
	public static char glyphs[][][] = new char[6][5][10];
	
	/** The flags. */
	public static int flags[][] = new int[6][5];
	
	/** The index table. */
	public static int indexTable[][][] = new int[4*6+1][6][5];
	
	/** The name table. */
	public static String nameTable[][][] = new String[4*6+1][6][5];
	
	/** The char table. */
	public static char charTable[][][][] = new char[4*6+1][6][5][10];
	
	/** The current index. */
	public static int currentIndex = -1;
	
	/** The key button selecting. */
	public static boolean keyButtonSelecting = false;
	
	/** The key button firing. */
	public static boolean keyButtonFiring = false;
	
	/** The key button holding. */
	public static boolean keyButtonHolding = false;
	
	/** The keypad dirty. */
	public static boolean keypadDirty = false;
	
	/** The keypad locked. */
	public static boolean keypadLocked = false;
	
	/** The keypad visible. */
	public static boolean keypadVisible = false;
	
	/** The counters. */
	public static HashMap<String, Integer> counters = new HashMap<String, Integer>();
	
	/** The main menu commands. */
	public static String[] mainMenuCommands = {
	    "EMERGENCY", 
	    "MSG_CHAT", 
	    "CONTACT",
	    "TRACK_VAMP",
	};
	/** The settings commands. */
	public static String[] settingsCommands = {
	    "SETUP", 
	    "WBOARD", 
	    "VOICE", 
	    "FTEXT_MENU", 
	    "REPORT", 
	    "PLACES",
	    "COMMAND_REQUEST", 
	    "MARKER",  
	    "GROUP",
	};
	
	/** The map commands. */
	public static String[] mapCommands = {
	    "MAPS",
	};
	
	/** The request commands. */
	public static String[] requestCommands = {
	    "COMMAND_REQUEST", 
	};
	
	/** The fires key. */
	public static String firesKey =  "FIRES";
	
	/** The fire key. */
	public static String fireKey = "FIRE";
	
	/** The hold fire key. */
	public static String holdFireKey = "HOLDFIRE";
	
	/** The check fires key. */
	public static String checkFiresKey = "CHECK FIRES";
	
	/** The command list key. */
	public static String commandListKey = "COMMAND_LIST";
	
	/** The list key. */
	public static String listKey = "LIST";
	
	/** The cancel key. */
	public static String cancelKey = "CANCEL";
	
	/** The cancel alt key. */
	public static String cancelAltKey = "CANCEL";
	
	/** The fire commands. */
	public static String[] fireCommands = {
	    fireKey, 
	    firesKey, 
	    Boolean.FALSE.toString(), 
	};
	
	/** The hold fire commands. */
	public static String[] holdFireCommands = {
	    StringUtils.checkFiresKey, 
	    StringUtils.holdFireKey, 
	    Boolean.FALSE.toString(), 
	};
	
	/** The list commands. */
	public static String[] listCommands = {
	    listKey, 
	    commandListKey, 
	    Boolean.FALSE.toString(), 
	};
	
	/** The cancel commands. */
	public static String[] cancelCommands = {
	    cancelAltKey, 
	    cancelKey, 
	    Boolean.FALSE.toString(), 
	};
	
	/** The default mode. */
	public static int defaultMode = 1;
	
	/**
	 * Reset flags.
	 */
	public static void resetFlags() {
		// Clears only the key button state. The keypad dirty, locked and visible flags are left
		// unchanged.
		keyButtonSelecting = false;
		keyButtonFiring = false;
		keyButtonHolding = false;
		// -1 means no index is selected.
		currentIndex = -1;
	}
	
	/**
	 * Gets the items.
	 *
	 * @return the items
	 */
	public static ArrayList<Item> getItems() {
	  // Created on first use. All callers share the same list.
	  if (items == null) {
	    items = new ArrayList<Item>();
	  }
	  return items;
	}
	
	/** The Constant STREAM_VIDEO. */
	public static final String STREAM_VIDEO = LifeRingApplication.getInstance().getString(R.string.stream_video);
	
	/** The Constant BUTTON_SIZE. */
	public static final String BUTTON_SIZE = LifeRingApplication.getInstance().getString(R.string.button_size);
	
	/**
	 * Splits the text at whitespace, keeping quoted parts together.
	 *
	 * @param text
	 *            the text
	 * @return the string[]
	 */
	public static String[] tokenize(String text) {
	  // Splits at whitespace outside double quotes. Quote characters stay in the token, and a
	  // quote in mid-word still toggles quoting. For example, say "hi there" now gives [say, "hi
	  // there", now]. An unclosed quote joins the rest of the text into one token. Runs of
	  // whitespace never produce empty tokens. Empty or all-whitespace text gives an empty array,
	  // and null text throws.
	  final List<String> items = new ArrayList<String>();
	        char c;
	        String current = null;
	        boolean quoted = false;
	  final int len = text.length();
	        for (int i = 0; i < len; i++) {
	            c = text.charAt(i);
	            // The toggle happens before the whitespace test. The quote is not whitespace, so
	            // it falls through and is appended.
	            if ('"' == c) {
	            	quoted = !quoted;
	            }
	            if (Character.isWhitespace(c) && !quoted) {
	                if (current != null) {
	                    items.add(current);
	                    current = null;
	                }
	            } else {
	                if (current == null) {
	                    current = "";
	                }
	                current += c;
	            }
	        }
	        // Flushes the last token, since no trailing whitespace ends it.
	        if (current != null) {
	            items.add(current);
	        }
	        return(items.toArray(new String[items.size()]));
	    }
	
	/** The delimiter. */
	public static final CallSign delimiter = new CallSign(" ");
	
	/**
	 * The Enum ButtonAction.
	 */
	public static enum ButtonAction {
		
		/** The push. */
		PUSH, 
 /** The toggle. */
 TOGGLE, 
 /** The parent. */
 PARENT, 
 /** The ignore. */
 IGNORE
	}


  /** Button tags by slot number. */
  private static HashMap<Integer, ButtonTag> tagMap = new HashMap<Integer, ButtonTag>();

  public static HashMap<Integer, ButtonTag> getTagMap() {
    return tagMap;
  }

  /**
   * The tag of a panel button: the command it sends and its kind (STATE, SECONDARY, ...).
   */
  public static class ButtonTag {
    public String command, kind;
  }

  /**
   * The Class Item.
   */
  public static class Item {
    
    /** The title, text and hint. */
    public String title, text, hint;
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
      // Unset fields print as "null".
      return "{Item: " + title + " " + text + " " + hint + "}";
    }
  }
}
