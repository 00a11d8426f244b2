/*
 * Keeps session values for sample pages under the session preference name SAMPLE_URI, handing
 * reads and writes to SessionSaver.
 */
package ingen.oasis.samples.awi.samplemobile.api;

import ingen.oasis.core.preferences.UserSessionArea;
import ingen.oasis.core.reportTile.session.SessionSaver;

import istad.chs.UserContext;

public class SampleSessionSaver extends SessionSaver {

	public SampleSessionSaver(UserContext context, String key) {
		super(context, "SAMPLE_URI");
	}

	@Override
	public void setParameterIntValue(String strPrefName, int nValue) throws Exception {
		super.setParameterIntValue(strPrefName, nValue);
	}

	@Override
	public int getParameterIntValue(String strPrefName) throws Exception {
		return super.getParameterIntValue(strPrefName);
	}

	@Override
	public String getParameterValue(String strPrefName) throws Exception {
		return super.getParameterValue(strPrefName);
	}

	public void setParameterValue(String strPrefName, String strValue) throws Exception {
		super.setParameter(strPrefName, strValue);
	}

	public void resetAllSessionPreferences() {
		// The cast requires the inherited session area to be a UserSessionArea; only the
		// SAMPLE_URI preference is reset.
		UserSessionArea session = (UserSessionArea) super.getSessionArea();
		session.resetSessionPreference("SAMPLE_URI");
	}

}
