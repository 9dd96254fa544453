/*
 * Holds the font asset path and single-glyph strings that icon views set as their text, as
 * StorageInfoFragment does with RECORD.
 */
package com.solrivia.deviceportinfo.widget;

import java.util.Locale;

public final class EntypoIcons {

	public static final String ENTYPO_FONT = "fonts/entypo.ttf";
	
	/**
	 * Character.toChars turns a code point above 0xFFFF into a surrogate pair, so this string has
	 * length 2. Values at or below 0xFFFF, as in RECORD, give length 1. toUpperCase leaves these
	 * caseless symbols unchanged.
	 */
	public static final String MOBILE = new String(Character.toChars(0x1F4F1)).toUpperCase(Locale.US);
	public static final String MONITOR = new String(Character.toChars(0x1F4BB)).toUpperCase(Locale.US);
	public static final String SIGNAL = new String(Character.toChars(0x1F4F6)).toUpperCase(Locale.US);
	public static final String HAIRCROSS = new String(Character.toChars(0x1F3AF)).toUpperCase(Locale.US);
	public static final String DRIVE = new String(Character.toChars(0x1F4FD)).toUpperCase(Locale.US);
	public static final String PHONE = new String(Character.toChars(0x1F4DE)).toUpperCase(Locale.US);
	public static final String BROWSER = new String(Character.toChars(0xE74E)).toUpperCase(Locale.US);
	public static final String COG = new String(Character.toChars(0x2699)).toUpperCase(Locale.US);
	public static final String SOUND = new String(Character.toChars(0x1F50A)).toUpperCase(Locale.US);
	public static final String FLOW_BRANCH = new String(Character.toChars(0x1F569)).toUpperCase(Locale.US);
    public static final String RECORD = new String(Character.toChars(0x25CF)).toUpperCase(Locale.US);
    public static final String BATTERY = new String(Character.toChars(0x1F50B)).toUpperCase(Locale.US);
}
