/*
 * Value type for a file path capped at 256 characters, with separators normalized to forward
 * slashes, plus static helpers that split a path into file name and directory at its last slash or
 * backslash.
 */
package app.model;

import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;

public class FilePath {
	private static final String TAG = AppConstants.appName;
	private static final String CLASS_NAME = FilePath.class.getSimpleName();

	private String path;
	
	public FilePath() {
		this.path = "";
	}
	
	/**
	 * Truncation happens before normalizing, so the stored path can end up shorter than 256
	 * characters; null becomes empty.
	 */
	public FilePath(String path) {
		if (path != null) {
			int length = 0;
			if (path.length() < 256) {
				length = path.length();
			} else {
				length = 256;
			}
			this.path = normalizeSeparators(path.substring(0, length));
		} else {
			this.path = "";
		}
	}
	
	/**
	 * Returns the larger of the last backslash index and the last forward-slash index, or -1 if
	 * neither occurs; for example, "a\b/c" gives 3.
	 */
	public static int lastSeparatorIndex(String path) {
		int result = -1;
		if (path != null) {
			int howIdx = path.lastIndexOf('\\');
			int fwdsIdx = path.lastIndexOf('/');
			if ((howIdx != -1) || (fwdsIdx != -1)) {
				if (howIdx < 0) {
					howIdx = 0;
				}
				if (fwdsIdx < 0) {
					fwdsIdx = 0;
				}
				result = (howIdx > fwdsIdx) ? howIdx : fwdsIdx;
			}
		}
		return result;
	}
	
	public static String baseName(String path) {
		String result = "";
		if (path != null) {
			result = path;
			int lastIdx = lastSeparatorIndex(result);
			// A path with no separator, or one ending in a separator, is returned whole;
			// "dir/f.txt" yields "f.txt".
			if ((lastIdx >= 0) && (lastIdx < (result.length() - 1))) {
			    result = result.substring(lastIdx + 1);
			}
		}
		return result;
	}
	
	public static String directoryOf(String path) {
		String result = "";
		if (path != null) {
			result = path;
			int lastIdx = lastSeparatorIndex(result);
			// For "a/b/c.txt" the result is "a/b"; a path without any separator gives empty.
			if ((lastIdx >= 0) && (lastIdx < result.length())) {
				result = result.substring(0, lastIdx);
			} else {
				if (lastIdx == -1) {
					result = "";
				}
			}
		}
		return result;
	}

	public static String normalizeSeparators(String path) {
		String result = "";
		if ((path != null) && (path.length() > 0)) {
			if (path.indexOf('\\') >= 0) {
				// replace each \ with a forward slash
				result = path.replaceAll("\\\\", "/");
			} else {
				result = path;
			}
			// replace each // with a forward slash
			result = result.replaceAll("//", "/");
		}
		return result;
	}
	
	public String getPath() {
		return ((path == null) ? "" : path);
	}
	
	public String getFileName() {
		return baseName(path);
	}
	
	public String getDirectory() {
		return directoryOf(path);
	}

	@Override
	public boolean equals(Object other) {
		// An empty path never equals anything, not even another empty FilePath.
		if (other != null && other instanceof FilePath) {
			if (getPath().length() > 0) {
				return getPath().equals(((FilePath)other).getPath());
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
