/*
 * Converts between Period and ISO 8601 duration text; the Gson hooks delegate to the static parse
 * and print. Parsing uses one regex whose seven optional groups map in order to years, months,
 * weeks, days, hours, minutes and seconds, and an absent group counts as zero. Printing writes
 * only the non-zero units and falls back to "P0D" when every unit is zero.
 */
package com.ua.zenvenix.net.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.ua.zenvenix.internal.Period;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes a Period in ISO 8601 form, for example "P1W" or "P1Y2M3DT4H5M6S".
 */
public class Iso8601PeriodFormat implements JsonDeserializer<Period>, JsonSerializer<Period> {

    /**
     * Every part is optional, so the bare texts "P" and "PT" also match; parse rejects them with
     * separate checks. Only unsigned whole numbers are accepted, with no fractions.
     */
    private static final Pattern PERIOD = Pattern.compile(
            "P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+)S)?)?");

    public static Period parse(String text) {
        Matcher m = PERIOD.matcher(text);
        // A length below 2 rejects "P". The trailing "T" check rejects an empty time part such as
        // "PT" or "P1DT". A text like "P1W" passes all three checks.
        if (text.length() < 2 || text.endsWith("T") || !m.matches()) {
            throw new JsonParseException("Not an ISO 8601 period: " + text);
        }
        int[] v = new int[7];
        for (int i = 0; i < 7; i++) {
            String group = m.group(i + 1);
            // Integer.parseInt throws NumberFormatException, not JsonParseException, when a digit
            // run is outside the int range.
            v[i] = group == null ? 0 : Integer.parseInt(group);
        }
        // For example, "P1Y2M3DT4H5M6S" gives the groups 1, 2, absent, 3, 4, 5, 6, which becomes
        // Period(1, 2, 0, 3, 4, 5, 6).
        return new Period(v[0], v[1], v[2], v[3], v[4], v[5], v[6]);
    }

    public static String print(Period p) {
        StringBuilder sb = new StringBuilder("P");
        append(sb, p.getYears(), 'Y');
        append(sb, p.getMonths(), 'M');
        append(sb, p.getWeeks(), 'W');
        append(sb, p.getDays(), 'D');
        // 'T' is written only when some time unit is non-zero, so output never ends in a bare "T".
        if (p.getHours() != 0 || p.getMinutes() != 0 || p.getSeconds() != 0) {
            sb.append('T');
            append(sb, p.getHours(), 'H');
            append(sb, p.getMinutes(), 'M');
            append(sb, p.getSeconds(), 'S');
        }
        // A length of 1 means only "P" was written, which happens when every unit is zero.
        return sb.length() == 1 ? "P0D" : sb.toString();
    }

    private static void append(StringBuilder sb, int value, char unit) {
        if (value != 0) {
            sb.append(value).append(unit);
        }
    }

    @Override
    public Period deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // A JSON null maps to a null Period instead of reaching getAsString.
        return json.isJsonNull() ? null : parse(json.getAsString());
    }

    @Override
    public JsonElement serialize(Period src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(print(src));
    }
}
