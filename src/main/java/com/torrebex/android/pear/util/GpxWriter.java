/*
 * Writes one workout and its sample points to a stream as a GPX 1.1 XML document. write emits the
 * XML declaration, the root element and the metadata, which holds a heart-rate summary, the export
 * time and bounds when the workout has them. It then passes the same PrintStream to writeTrack for
 * the track segment, closes the root and closes the stream. writeTrack turns each SessionSummary
 * into one trkpt, timed as an offset in seconds from the workout's result time.
 */
package com.torrebex.android.pear.util;

import com.torrebex.android.managers.workout.SessionSummary;
import com.torrebex.android.model.Workout3;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GpxWriter {

	private static final DecimalFormat decimalFormat;
	static {
		// Prints at least two decimals and as many more as needed, with English symbols so the
		// separator is always a dot whatever the device locale: 12.5 gives "12.50" and 0.123456
		// gives "0.123456".
		decimalFormat = new DecimalFormat("0.00#########################",
				new DecimalFormatSymbols(Locale.ENGLISH));
	}

	@SuppressWarnings("resource")
	public static void write(Workout3 workout,
			List<SessionSummary> dataPoints, OutputStream output) {
		// PrintStream never throws IOException from print; a write failure only sets its error
		// flag, so this method reports nothing to the caller.
		PrintStream out = new PrintStream(output);
		out.print("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\" ?>\n");
		out.print("<gpx creator=\"PEAR Sports\" version=\"1.0\" xmlns=\"http://www.topografix.com/GPX/1/1\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd http://www.garmin.com/xmlschemas/GpxExtensions/v3 http://www.garmin.com/xmlschemas/GpxExtensionsv3.xsd http://www.garmin.com/xmlschemas/TrackPointExtension/v1 http://www.garmin.com/xmlschemas/TrackPointExtensionv1.xsd\" xmlns:gpxtpx=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v1\" xmlns:gpxx=\"http://www.garmin.com/xmlschemas/GpxExtensions/v3\">\n");
		out.print("<metadata>\n");
		out.print("\t<desc>\n");
		out.print("\t\tWorkout done using PEAR App (9.2.5) [HR - Avg: "
				+ workout.getInt("avg_hr")
				+ " Max: "
				+ workout.getInt("max_hr")
				+ " Min: " + workout.getInt("min_hr") + "]\n");
		out.print("\t</desc>\n");
		out.print("\t<time>\n");
		// This is the time of export, not the workout start, which goes in the track comment.
		out.print("\t\t" + DateUtil.formatTimestamp(new Date()) + "\n");
		out.print("\t</time>\n");

		if (workout.hasAttribute("minlatitude")
				&& workout.hasAttribute("maxlatitude")
				&& workout.hasAttribute("minlongitude")
				&& workout.hasAttribute("minlongitude")) {

			// Bounds are concatenated through Double.toString rather than decimalFormat, so 47.5
			// prints as "47.5".
			out.print("\t<bounds minlat=\"" + workout.getDouble("minlatitude")
					+ "\"");
			out.print(" minlon=\"" + workout.getDouble("minlongitude") + "\"");
			out.print(" maxlat=\"" + workout.getDouble("maxlatitude") + "\"");
			out.print(" maxlon=\"" + workout.getDouble("maxlongitude")
					+ "\">\n");
			out.print("\t</bounds>");
		}
		out.print("</metadata>\n");
		writeTrack(workout, dataPoints, out);
		out.print("</gpx>");
		// Closing the PrintStream also closes the caller's OutputStream, so the caller cannot
		// write to it afterwards.
		out.close();
	}

	private static void writeTrack(Workout3 workout,
			List<SessionSummary> dataPoints, PrintStream out) {
		// Any exception, such as a missing result time, only prints a stack trace; write still
		// closes the root and the stream after a partial track.
		try {
			out.print("\t<trk>\n");
			// String.valueOf turns a null title into "null" before escaping.
			out.print("\t\t<name>PEAR " + escapeXml(String.valueOf(workout.getDisplayTitle()))
					+ "</name>\n");
			out.print("\t\t<cmt>Start: " + DateUtil.formatTimestamp(workout.getResultAt()) + " (distance: "
	                        + workout.getDouble("distance") + "m, duration: "
	                        + workout.getInt("duration") + " sec)</cmt>\n");
			out.print("\t\t<trkseg>\n");
			long startTime = workout.getResultAt().getTime();
			// A null list yields an empty trkseg.
			if (dataPoints != null) {
				for (SessionSummary dp : dataPoints) {
					// minHeartRate is used as a seconds offset and scaled to milliseconds: with a
					// start of 10:00:00, an offset of 90 gives 10:01:30.
					String timestamp = DateUtil.formatTimestamp(new Date(dp.minHeartRate * 1000 + startTime));
					out.print("\t\t\t<trkpt lat=\"" + decimalFormat.format(dp.distance) + "\" lon=\""
							+ decimalFormat.format(dp.elevationGain) + "\">\n");
					out.print("\t\t\t\t<ele>" + decimalFormat.format(dp.heartRateSamples) + "</ele>\n");
					out.print("\t\t\t\t<time>" + timestamp + "</time>\n");
					out.print("\t\t\t\t<extensions>\n");
					out.print("\t\t\t\t\t<gpxtpx:TrackPointExtension>\n");
					out.print("\t\t\t\t\t<gpxtpx:hr>" + dp.maxHeartRate + "</gpxtpx:hr>\n");
					// The int cast truncates toward zero, so 1234.9 is written as 1234.
					out.print("\t\t\t\t\t<gpxtpx:distance>" + (int)dp.averageSpeed
							+ "</gpxtpx:distance>\n");
					out.print("\t\t\t\t\t</gpxtpx:TrackPointExtension>\n");
					out.print("\t\t\t\t</extensions>\n");
					out.print("\t\t\t</trkpt>\n");
				}
			}
			out.print("\t\t</trkseg>\n");
			out.print("\t</trk>\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Escapes XML special characters in text content
	private static String escapeXml(String text) {
		// The ampersand must be replaced first; otherwise the "&" in "&lt;" from a later step
		// would become "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

}
