package ingen.oasis.conversations.unreadmessages;

import ingen.oasis.interapp.supervisor.PhoneLookup;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import norian.util.Debug;

public class UnreadMessageAlertFactory
{
	/**
	 * One alert per active recipient, addressed to the user's email address (blank when the user
	 * has none). Unknown and inactive users get no alert.
	 */
	public static List<UnreadMessageAlert> get(UserContext context, Map<String, List<UnReadConversation>> recipientsUnreadConversations) throws Exception
	{
		List<UnreadMessageAlert> alerts = new ArrayList<>();
		for (Map.Entry<String, List<UnReadConversation>> entry : recipientsUnreadConversations.entrySet())
		{
			CHSC_USERS user = CHSC_USERS.getUser(context, entry.getKey());
			if (user == null || !user.isActive())
			{
				Debug.getInstance().log("User " + entry.getKey() + " is not active. No unread conversations alert.");
				continue;
			}
			PhoneLookup lookup = new PhoneLookup(context, user);
			String strEMail = (lookup.getEmail() != null) ? lookup.getEmail().getPhoneNumber() : null;
			alerts.add(new UnreadMessageAlert(entry.getKey(), user.getFullName(), strEMail, entry.getValue()));
		}
		return alerts;
	}
}
