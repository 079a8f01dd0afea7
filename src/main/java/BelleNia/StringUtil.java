package BelleNia;

/**
 * Utility methods for string manipulation.
 */
public class StringUtil {
    /**
     * Compares two strings case-insensitively.
     * @param a First string.
     * @param b Second string.
     * @return &lt;0 if a&lt;b. &gt;0 if a&gt;b. 0 if a==b, case-insensitively. 
     * 			A null string is treated as less than a non-null string.
     */
    public static int compareIgnoreCase(String a, String b) {
    	// A null string sorts before any non-null one, and two nulls are equal.
    	if (a == null) {
    		return b == null ? 0 : -1;
    	} else if (b == null) {
    		return 1;
    	}
    	// CASE_INSENSITIVE_ORDER folds case char by char and ignores locale.
    	return String.CASE_INSENSITIVE_ORDER.compare(a, b);
     }
    
	/**
     * Compares two strings case-sensitively.
     * @param a First string.
     * @param b Second string.
     * @return &lt;0 if a&lt;b. &gt;0 if a&gt;b. 0 if a==b, case-sensitively. 
     * 			A null string is treated as less than a non-null string.
     */
    public static int compareExact(String a, String b) {
    	if (a == null) {
    		return b == null ? 0 : -1;
    	} else if (b == null) {
    		return 1;
    	}
    	// compareTo orders by UTF-16 code units.
    	return a.compareTo(b);
    }
	
    /**
     * Determines if two strings are equal case-insensitively.
     * @param a First string.
     * @param b Second string.
     * @return True if a and b are equal case-insensitively.
     */
    public static boolean equalsIgnoreCase(String a, String b) {
    	return compareIgnoreCase(a, b) == 0;
    }
    
	/**
     * Utility method to check a String for null|length().
     * 
     * @param s
     *            String to check.
     * @return true If what got passed in is a null or length() is zero.
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
    /**
     * Checks whether the connection uses neither catalogs nor schemas.
     * @param mi ConnectionInfo to check.
     * @return true If neither is used.
     */
    public static boolean isPlain(ConnectionInfo mi) {
        // mi must not be null.
        return !mi.usesCatalogs() && !mi.usesSchemas();
    }
	
	/**
	 * Determines if a string is contained in a string array, using equalsIgnoreCase().
	 * @param list	List to search.
	 * @param val Value.
	 * @return True if string in list.
	 */
	public static boolean containsString(String[] list, String val) {
		// Always case-insensitive.
		return containsStringWithCase(list, val, true);
	}
	
	/**
	 * Determines if a string is contained in a string array. If
	 * case-insensitive, equalsIgnoreCase(); else .equals() will be used for
	 * equality.
	 * 
	 * @param list
	 *            List to search.
	 * @param val
	 *            Value.
	 * @param ignoreCase
	 *            Use equalsIgnoreCase() for equality.
	 * @return True if string in list.
	 */
	public static boolean containsStringWithCase(String[] list, String val, boolean ignoreCase) {
		// A null list or a null value means not found.
		if (list == null || val == null) {
			return false;
		}
		for (String c : list) {
			// A null entry never matches, because val is non-null here.
			boolean eq = ignoreCase ? equalsIgnoreCase(c, val) : (c != null && c.equals(val));
			if (eq) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Parses a decimal integer.
	 * @throws NumberFormatException If s is not a number.
	 */
	public static int parseInt(String s) {
		return Integer.parseInt(s);
	}

	/**
	 * Splits a string at each separator; empty parts are kept.
	 */
	public static String[] split(String s, char separator) {
		return s.split(java.util.regex.Pattern.quote(String.valueOf(separator)), -1);
	}

	/**
	 * Reads "true" (in any case) as true and any other text as false; null or "" gives dflt.
	 */
	public static boolean toBoolean(String s, boolean dflt) {
		return isNullOrEmpty(s) ? dflt : s.equalsIgnoreCase("true");
	}

	/**
	 * "true" or "false".
	 */
	public static String fromBoolean(boolean b) {
		return String.valueOf(b);
	}

	/**
	 * Parses a decimal integer, ignoring surrounding blanks; null or non-numeric text gives 0.
	 */
	public static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * Null-safe String.startsWith: a null string starts with nothing.
	 */
	public static boolean startsWith(String s, String prefix) {
		return s != null && s.startsWith(prefix);
	}

	/**
	 * Copies each property of from into to; one that to already has is replaced only when
	 * overwrite is set.
	 */
	public static void copyProperties(PropertySet from, PropertySet to, boolean overwrite) {
		for (java.util.Map.Entry<String, String> e : from.entrySet()) {
			if (overwrite || !to.containsKey(e.getKey())) {
				to.set(e.getKey(), e.getValue());
			}
		}
	}

	/**
	 * s, or dflt when s is null or empty.
	 */
	public static String defaultIfEmpty(String s, String dflt) {
		return isNullOrEmpty(s) ? dflt : s;
	}
}
