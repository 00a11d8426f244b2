/*
 * Builds an HTML alert from customer-activity result data and emails it to a list of users. send
 * fills a JSSP template with the data, the new distributors and contacts it reports, and a
 * detail-page URL derived from the metric's URI. It then passes the rendered HTML to
 * createConversation, which adds each listed user as a participant and asks for immediate
 * delivery.
 */
package ingen.oasis.customers.awi.tile.customeractivity.metric;

import ingen.oasis.conversations.Conversation;
import ingen.oasis.conversations.awi.enums.ConversationType;
import ingen.oasis.core.metric.METRIC;
import ingen.oasis.customers.awi.tile.customeractivity.result.CustomerActivityResultData;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.interapp.web.URLMaker;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_USERS;
import istad.print.Styles;

import java.util.ArrayList;

import norian.web.jssp.JSSP;

public class CustomerAlert {
	UserContext context;
	METRIC metric;
	CustomerActivityResultData data;
	
	public CustomerAlert(UserContext context, METRIC metric, CustomerActivityResultData data) {
		this.context = context;
		this.metric = metric;
		this.data = data;
	}
	
	public void send(ArrayList<String> alUsers) throws Exception {
		JSSP jssp = new JSSP(CustomerAlert.class, "CustomerAlert.jsp");
		jssp.setVariable("custData", data);
		jssp.setVariable("styles", Styles.getInstance());
		// When data is null, the template gets custData as null and no dists or conts variables.
		if(data != null) {
			ArrayList<CHSC_DISTRIBUTORS> dists = data.getNewCustomers(context);
			jssp.setVariable("dists", dists);
			ArrayList<CHSC_CONTACTS> conts = data.getNewContacts(context);
			jssp.setVariable("conts", conts);
		}
		jssp.setVariable("strUserID", "none");
		URICreator uric = new URICreator(metric);
		// The page key is "NewCustomerActivityDetail:" followed by this metric's URI, which ties
		// the link to the metric being reported.
		jssp.setVariable("urlCustomerDetail", URLMaker.getInstance().getPageURL(context, "NewCustomerActivityDetail:" + uric.getURI()));
		jssp.process();
		createConversation(alUsers, jssp.getHTML());
	}
	
	void createConversation(ArrayList<String>alUsers, String strHTML) throws Exception {
		Conversation conversation = new Conversation(context);
		conversation.setTryToSendImmediately(true);
		conversation.newConversation(ConversationType.EMAIL);
		conversation.setSubject("This is a test");
		// Each ID is looked up in turn and in list order; the list is not deduplicated here.
		for(String strUserID : alUsers) {
			CHSC_USERS user = CHSC_USERS.getUser(context, strUserID);
			conversation.addParticipant(user);
		}
		conversation.send(strHTML);
	}
}
