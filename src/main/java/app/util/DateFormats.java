/*
 * Provides one shared SimpleDateFormat that writes dates as a four-digit year, month and day
 * joined by hyphens, using the Chinese locale.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

}
