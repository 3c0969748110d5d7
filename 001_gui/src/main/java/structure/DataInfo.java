package structure;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

public class DataInfo {

        private String szOwner = null;
        private String szTitle = null;
        private String szDesc = null;
        private String szDate = null;
        public final String[] arrMonth = {
                "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"
        };
        public final String[] arrAMPM = {
                "AM", "PM"
        };

	/**
	 * constractor
	 */
	public DataInfo() {

	}


	/**
	 * constractor with string of owner title description and date
	 * @param owner holder name
	 * @param title file title
	 * @param desc description on the data file
	 * @param date date when makking the data file
	 */
	public DataInfo(String owner, String title, String desc, String date) {
		this.szOwner = owner;
		this.szTitle = title;
		this.szDesc = desc;
		this.szDate = date;
	}

	/**
	 * writes its body to PrintWrter
	 * @param press a PrinterWriter on which the body data is written.
	 * @exception IOException if writing is failed on the PrintWriter.
	 */
    public void writeToOutputStream(PrintWriter press) throws IOException {
		// The Saved line uses the current time, not szDate.
		Calendar date = Calendar.getInstance();

        press.println("!StartDataInfo");
        press.println("Owner " + szOwner);
        press.println("Title " + szTitle);
        press.print("Description ");
        // A null description prints as "null".
        press.println(szDesc);
		// HOUR is the 12-hour value 0–11; 0 is printed as 12. Minutes are zero-padded,
		// e.g. "3:07". AM_PM and the zero-based MONTH index the two arrays directly.
		press.println("Saved " + (date.get(Calendar.HOUR) == 0 ? 12 : date.get(Calendar.HOUR)) + ":" + String.format("%02d", date.get(Calendar.MINUTE)) + " " + arrAMPM[date.get(Calendar.AM_PM)] +
			" " + date.get(Calendar.DATE) + "-" + arrMonth[date.get(Calendar.MONTH)] + "-" + date.get(Calendar.YEAR));
        press.println("!EndDataInfo");
	}

	/**
	 * returns the holder name
	 * @return szOwner
	 */
	public String getOwner(){
		return szOwner;
	}

	/**
	 * retuns the title
	 * @return szTitle
	 */
	public String getTitle(){
		return szTitle;
	}

	/**
	 * returns the description
	 * @return szDesc
	 */
	public String getDesc(){
		return szDesc;
	}

	/**
	 * returns the date when this file is made
	 * @return date
	 */
	public String getSavedTime(){	// return string
		return szDate;
	}
}
