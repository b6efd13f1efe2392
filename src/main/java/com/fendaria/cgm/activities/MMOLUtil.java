package com.fendaria.cgm.activities;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MMOLUtil {

	/**
	 * 1 millimole per liter of glucose = 18.02 milligrams per deciliter of glucose.
	 */
	final private static BigDecimal mmolToMg = new BigDecimal("18.02");

	private static DecimalFormat mmolFormat;
	private static DecimalFormat mmolDecimalFormat;

	private static String m_swno = "SW11170";
	private static String m_dbgflurrykey = "YOUR_DEBUG_FLURRY_KEY";
	private static String m_relflurrykey = "YOUR_RELEASE_FLURRY_KEY";

	private static String m_current = "MgDl"; // current unit type

	/**
	 * Returns the given mg/dL value as a display string in the current unit type. In mmol/L mode the value is
	 * divided by 18.02 and rounded to one decimal place.
	 * 
	 * @param inmsg value in mg/dL
	 * @return inmsg as a mg/dL string, or divided by 18.02 as a mmol/L string
	 */
	public static String getDisplayValue(int inmsg) {
		String msg;
		// Unit type is compared by reference, so only the interned literals "MgDl" and "Mmol"
		// match; a string built at run time with equal text falls through to the exception.
		if (m_current == "MgDl") {
			msg = Integer.toString(inmsg);
		}
		else if (m_current == "Mmol") {
			Locale apploc = Locale.getDefault();
			// The formatter is rebuilt on every call so the decimal separator follows the current
			// default locale, e.g. "5,6" under a comma locale.
			mmolFormat = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(apploc));
			mmolFormat.setRoundingMode(RoundingMode.HALF_UP);

			// Scale 2 with UNNECESSARY never rounds, because an int has no fractional digits; it
			// only gives the dividend two decimal places.
			BigDecimal bdInmsg = new BigDecimal(inmsg).setScale(2, RoundingMode.UNNECESSARY);
			// Division rounds the exact quotient once to one decimal place, so 100 / 18.02 gives
			// 5.5.
			BigDecimal bdInmsgFin = bdInmsg.divide(mmolToMg, 1, RoundingMode.HALF_UP);
			// The quotient already has scale 1, so this step does not round it again.
			bdInmsgFin = bdInmsgFin.setScale(1, RoundingMode.HALF_UP);
			msg = mmolFormat.format(bdInmsgFin);
		}
		else {
			// Any unit type other than the two literals, including null, ends here.
			throw new RuntimeException(new IllegalStateException("Error: The app was not in either mg/dL mode or mmol/L mode."));
		}

		return msg;
	}

	/**
	 * Returns the unit of measure string resource based on if unit type is MgDl or Mmol.
	 * 
	 * @return msg the unit of measure
	 */
	public static String getEGVUnits() {
		String msg;
		if (m_current == "MgDl") {
			msg = TheApplicationContext.getApplicationContext().getResources().getString(R.string.mgdl_unit_of_measurement);
		}
		else if (m_current == "Mmol") {
			msg = TheApplicationContext.getApplicationContext().getResources().getString(R.string.mmol_unit_of_measurement);
		}
		else {
			throw new RuntimeException(new IllegalStateException("Error: The app was not in either mg/dL mode or mmol/L mode."));
		}

		return msg;
	}

	/**
	 * Returns the release Flurry key.
	 * 
	 * @return m_relflurrykey
	 */
	public static String getFlurryKey() {
		return m_relflurrykey;
	}

	/**
	 * Gets the mg/dL equivalent of a mmol/L value.
	 * 
	 * @param msg str input value in mmol/L
     * @return msg value multiplied by 18.02 and rounded to the nearest integer.
     */
	public static int getMgdlValue(String msg) {
        // Throws NumberFormatException on text that does not parse; a comma separator must already
        // be replaced with a period.
        double tmp = Double.valueOf(msg);
        double mmolToMgTmp = 18.02;
        // Example: "5.6" * 18.02 = 100.912, rounded to 100.
        return (int) Math.round(tmp * mmolToMgTmp);
    }

	/**
	 * Returns the decimal separator of the default locale.
	 * 
	 * @return the decimal separator as a string
	 */
	public static String getMmolDecimalSeparator() {
		Locale apploc1 = Locale.getDefault();
		mmolDecimalFormat = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(apploc1));
		DecimalFormatSymbols lSymbols = mmolDecimalFormat.getDecimalFormatSymbols();
		String msg1 = String.valueOf(lSymbols.getDecimalSeparator());
		return msg1;
	}

	/**
	 * Retrieves the software number as a String.
	 * 
	 * @return m_swno
	 */
	public static String getSWNumber() {
		return m_swno;
	}

	/**
	 * Retrieves the current unit of measure type.
	 * 
	 * @return m_current
	 */
	public static String getUnitType() {
		return m_current;
	}

	/**
	 * Returns true if the application is in mmol/L mode.
	 * 
	 * @return true if the unit of measure is mmol/L. false otherwise.
	 */
	public static boolean isAppMMOL() {
		// Reference comparison, as in getDisplayValue; only the "Mmol" literal counts.
		return (getUnitType() == "Mmol") ? true : false;
	}

	/**
	 * Sets the debug Flurry key.
	 * 
	 * @param dbgFlurryKey str Flurry key
	 */
	public static void setDebugFlurryKey(String dbgFlurryKey) {
		m_dbgflurrykey = dbgFlurryKey;
	}

	/**
	 * Sets the release Flurry key.
	 * 
	 * @param relFlurryKey str Flurry key
	 */
	public static void setReleaseFlurryKey(String relFlurryKey) {
		m_relflurrykey = relFlurryKey;
	}

	/**
	 * Sets the software number.
	 * 
	 * @param swno string software number.
	 */
	public static void setSWNumber(String swno) {
		MMOLUtil.m_swno = swno;
	}

	/**
	 * Sets the unit of measure type.
	 * 
	 * @param unit_Type string representation of either mg/dL or mmol/L
     */
	public static void setUnitType(String unit_Type) {
		m_current = unit_Type;
	}
}
