/*
 * Reads and writes the rate prompt's last ask time in a private preferences file, and derives
 * lighter or darker colour strings. Every method is static.
 */
package rate.dialog;

import android.content.Context;

/**
 * The rate prompt's stored state, in the "SP_RATE_LIBRARY" preferences, and its colours.
 */
public class RateHelper {

    public static boolean catchErrorsEnabled;

    /** The last time the prompt was shown, 0 when never, -1 when it is not to be shown again. */
    public static long getLastAskTime(Context context) {
        // Because the default is 0, a missing key reads as never asked.
        return context.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE).getLong("SP_KEY_LAST_ASK_TIME", 0L);
    }

    /** Stores -1 as the last ask time, so the prompt is never shown again. */
    static void stopAsking(Context context) {
        context.getSharedPreferences("SP_RATE_LIBRARY", Context.MODE_PRIVATE).edit().putLong("SP_KEY_LAST_ASK_TIME", -1L).apply();
    }

    /**
     * Moves each of red, green and blue of a "#RRGGBB" colour by percent (negative: darker),
     * kept within 0..255.
     */
    public static String adjustColor(String color, int percent) {
        // Drops the leading "#" and parses the rest as hex, so the input must be "#" followed by
        // six hex digits.
        int rgb = Integer.parseInt(color.substring(1), 16);
        StringBuilder adjusted = new StringBuilder("#");
        // Example with #3F51B5 and -33: each part is multiplied by 67 and divided by 100 with
        // integer truncation, so 63 gives 42 (2A), 81 gives 54 (36) and 181 gives 121 (79), which
        // yields #2A3679.
        for (int shift = 16; shift >= 0; shift -= 8) {
            int component = (rgb >> shift) & 0xff;
            // The clamp keeps +50 on C0 at 255 instead of 288, and -150 at 0 instead of -96.
            component = Math.max(0, Math.min(255, component * (100 + percent) / 100));
            adjusted.append(String.format("%02X", component));
        }
        return adjusted.toString();
    }
}
