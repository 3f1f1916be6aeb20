package xzli.jecp.quiz;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;

/**
 * Today's date as told by a web server's Date header, for the key's expiry check. When the
 * server can't be reached the date of this computer is taken, so an expired key stays expired.
 */
public class internet_date {
	String year, month, day; // month 1 ~ 12, day 1 ~ 31
	private URL url;

	public internet_date(String address) throws MalformedURLException {
		url = new URL(address);
	}

	public void getCalendar() {
		Calendar calendar = Calendar.getInstance();
		try {
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			// Connect and read each wait at most 3 s, so an unreachable server holds things up for
			// about six seconds.
			connection.setConnectTimeout(3000);
			connection.setReadTimeout(3000);
			// Only the headers are wanted, so HEAD spares the body.
			connection.setRequestMethod("HEAD");
			// This sends the request. An error status still brings headers, so the date is read
			// whatever the code.
			connection.getResponseCode();
			long date = connection.getDate(); // 0 without a Date header
			connection.disconnect();
			// Without a Date header, the calendar keeps this computer's date.
			if (date != 0) calendar.setTimeInMillis(date);
		} catch (IOException e) {
			System.out.println("No date from " + url + ", the computer's date is used: " + e);
		}
		// The server's instant is read in the default time zone, so the day is the local one.
		year = "" + calendar.get(Calendar.YEAR);
		// Calendar months run 0 to 11. March is 2 and is stored as "3".
		month = "" + (calendar.get(Calendar.MONTH) + 1);
		day = "" + calendar.get(Calendar.DAY_OF_MONTH);
	}
}
