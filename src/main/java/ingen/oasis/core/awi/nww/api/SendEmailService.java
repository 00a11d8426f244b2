/*
 * Validates a send-email request and queues a SendEmailTask on the background task runner. A fresh
 * SendEmailStatus is registered in SendEmailStatusCache under the caller's user ID before any
 * check. Every early return therefore leaves a 400 status and a message there for later polling,
 * while the response itself comes back unchanged. The sender address, the request body and a
 * configured message sender are checked in that order.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.BackgroundTask;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;
import ingen.oasis.interapp.messaging.EmailSenderFactory;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_USERS;

import java.net.HttpURLConnection;

import norian.email.IAddress;
import norian.email.IMessageSender;
import norian.email.json.model.EmailMessageJson;
import norian.email.json.model.Recipient;
import norian.email.mw.gmail.Account;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;

public class SendEmailService extends BaseAxiosApi {

  public SendEmailService() {
  }

  @Override
  public JObject process(APIContext apiContext, IMonitor mon, JObject res, JObject req, MimeMessage mime) throws Exception {
    SendEmailStatus sendEmailStatus = new SendEmailStatus();

    // save the send SendEmailStatus based on the current user
    CHSC_USERS currentUser = apiContext.getUserContext().getUser();
    currentUser.setContext(apiContext.getUserContext());
    // Registering first replaces any earlier status for this user, so only the latest send can be
    // polled.
    SendEmailStatusCache.getInstance().addStatus(currentUser.getUserID(), sendEmailStatus);

    // make sure we have an email account setup
    String senderEmailAddress = currentUser.getEMail();
    if (NString.isBlank(senderEmailAddress)) {
      sendEmailStatus.setHttpStatus(HttpURLConnection.HTTP_BAD_REQUEST);
      sendEmailStatus.setStatusMessage("No email setup for current user");

      return res;
    }

    // make sure we have a request to read the message from
    JObject messageRequest = getRequest(req);
    if (messageRequest == null) {
      sendEmailStatus.setHttpStatus(HttpURLConnection.HTTP_BAD_REQUEST);
      sendEmailStatus.setStatusMessage("Please send message with request");

      return res;
    }

    // make sure we are properly configured and can send an email
    IMessageSender messageSender = getMessageSender(apiContext.getUserContext(), sendEmailStatus);
    if (messageSender == null) {
      // send email status was updated with proper message in getMessageSender function
      return res;
    }

    // For Account senders, the body is converted from plain text to HTML in the request before it
    // is wrapped in EmailMessageJson.
    if (messageSender instanceof Account) {
      // change plain text body to html body
      messageRequest.set("body", Internet.txtToHtml(messageRequest.getStringForKey("body")));
    }

    EmailMessageJson messageJson = new EmailMessageJson(messageRequest);
    SendEmailTask emailTask = new SendEmailTask(senderEmailAddress, messageJson, sendEmailStatus, messageSender);
    // The task runs later; its outcome reaches the caller only through the shared status object.
    BackgroundTask.getInstance().addTask(apiContext.getUserContext(), emailTask);

    return res;
  }

  private IAddress getSender(UserContext userContext) {
    return new Recipient(userContext.getUser().getEMail()).getRecipient();
  }

  private IMessageSender getMessageSender(UserContext context, SendEmailStatus sendEmailStatus) {
    IMessageSender messageSender = null;
    try {
      messageSender = EmailSenderFactory.getInstance().getConfiguredSenderForUserContext(context);
      // A null sender is turned into an exception so the null case and factory failures share the
      // same status handling below.
      if (messageSender == null) {
        throw new Exception("No email connector setup for current user");
      }

    } catch (Exception ex) {
      sendEmailStatus.setHttpStatus(HttpURLConnection.HTTP_BAD_REQUEST);
      // A null message would otherwise be appended as the text "null", so a generic message is
      // used instead.
      if (ex.getMessage() == null) {
        sendEmailStatus.setStatusMessage("Failed to send email..");
      } else {
        sendEmailStatus.setStatusMessage(ex.getMessage());
      }
      Debug.getInstance().log(ex);
    }

    return messageSender;
  }

}
