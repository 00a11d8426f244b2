/*
 * Reports the outcome of the current user's latest background email send: it looks up the status
 * entry keyed by the user's ID and copies its HTTP status and message into the response.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import istad.chs.supervisor.CHSC_USERS;

import norian.json.JObject;
import norian.mime.MimeMessage;

public class SendEmailStatusService extends BaseAxiosApi {
	private final static String HTTP_STATUS_KEY = "status";
	private final static String MESSAGE_KEY = "message";

	@Override
	public JObject process(APIContext context, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
		CHSC_USERS currentUser = context.getUserContext().getUser();
		SendEmailStatus sendEmailStatus = SendEmailStatusCache.getInstance().getStatus(currentUser.getUserID());
		// With no recorded status the response goes back unchanged, carrying neither a status nor
		// a message key.
		if (sendEmailStatus == null) {
			return res;
		}
		res.set(HTTP_STATUS_KEY, sendEmailStatus.getHttpStatus());
		res.set(MESSAGE_KEY, sendEmailStatus.getStatusMessage());
		return res;
	}
}
