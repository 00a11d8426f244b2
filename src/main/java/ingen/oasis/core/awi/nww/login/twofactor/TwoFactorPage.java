/*
 * Renders the second-factor confirmation step of login as a web page and handles the actions
 * posted from it. Each request builds the page from the signed-in user's stored token status, lets
 * the posted form act on the hidden Function field, and rebuilds the page when that action sets
 * bReload, so the newer status is shown. The widget fields are shared between the two builds, so
 * text a form action writes into them carries into the rebuilt page. Without a user context the
 * page points at the login dialog instead and may take its layout from a workgroup template.
 */
package ingen.oasis.core.awi.nww.login.twofactor;

import ingen.oasis.core.awi.nww.DefaultPage;
import ingen.oasis.core.system.AnonymousUserContext;
import ingen.oasis.core.system.DatabaseConnector;
import ingen.oasis.images.oasis4;

import istad.chs.CHSC_USERPREFERENCES;
import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_TERRITORY_ATTACHMENTS;

import java.sql.Connection;

import norian.json.JObject;
import norian.util.Debug;
import norian.util.NString;
import norian.web.widgets.Button;
import norian.web.widgets.Div;
import norian.web.widgets.Form;
import norian.web.widgets.HiddenField;
import norian.web.widgets.HorizontalContainer;
import norian.web.widgets.IScript;
import norian.web.widgets.Image;
import norian.web.widgets.Label;
import norian.web.widgets.PageContext;
import norian.web.widgets.TextArea;
import norian.web.widgets.TextField;
import norian.web.widgets.VerticalContainer;
import norian.web.widgets.meta.NoIndex;
import norian.web.widgets.page.TemplatePageWriter;
import norian.web.widgets.scripts.NavigateTo;

public class TwoFactorPage extends DefaultPage
{
    /**
     * Replaced by a fresh instance on each rebuild, so the posted form's children are not added
     * twice.
     */
    TwoFactorForm  form              = new TwoFactorForm();
    Label          tfMessage         = new Label("");
    /**
     * Hidden field that carries the name of the action picked by a button. Its default "none"
     * matches no branch in TwoFactorForm.doSubAction, so a submit without a button click does
     * nothing.
     */
    TextField      tfFunction        = new HiddenField("Function", "none");
    TextField      tfAuthCode        = new TextField("AuthCode");
    Button         btnAuthorize      = new Button("Action", "Submit");
    Button         btnNewCode        = new Button("GenerateAction", "Generate New Code");
    Button         btnResendEmail    = new Button("ResendAction", "Resend Email");
    /**
     * One read-only text area shared by every status message. Each branch of buildContent sets its
     * text and CSS class before adding it.
     */
    TextArea       taMessageArea     = new TextArea("MessageArea", "none");
    Label          tfWelcome         = new Label();
    Label          tfConfirmationCode = new Label();
    
    // Set by the form actions so the page is rebuilt after the post
    boolean bReload = false;
    
    /**
     * The order matters. The first build puts the form in place, the post and sub-action may
     * change state and set bReload, the optional rebuild shows that state, and only then is the
     * page adjusted and written.
     */
    public void service(PageContext pc) throws Exception
    {
        buildPage(pc);      
              
        doMinSetup(pc);
        // Set either by a form action or by a successful reset-link resend during the first build.
        if (bReload)
            buildPage(pc);
        adjustAfterPost(pc);
        write(pc);
        
        serviceDone(pc);
    }
    
    /**
     * Runs the generic post handling before the form-specific sub-action, so the sub-action sees
     * the posted field values.
     */
    public void doMinSetup(PageContext pc) throws Exception
    {
        prePost(pc);
        post(pc);
        doSubAction(pc);
    }
    
    public void doSubAction(PageContext pc) throws Exception
    {
        // SubAction names the form that should handle the post. When it is blank, or getForm finds
        // no match, no form action runs.
        String strSubAction = pc.getParameter("SubAction");
        if (!NString.blank(strSubAction))
        {
            Form f = getForm(strSubAction);
            if (f != null)
                f.doSubAction(pc);
        }
    }
    
    protected void buildPage(PageContext pc) throws Exception
    {
        // A rebuild must start from an empty section, or the first build's content would appear
        // twice.
        if (bReload)
        {
            form = new TwoFactorForm();
            getSection().removeAll();
        }
            
        // Title, script and meta tags are added only on the first build, because a rebuild keeps
        // the page header as it is.
        if (!bReload)
        {
            setTitle("OASIS");
            addJS("js/core/oasis-main.js");
            addMeta(new NoIndex());
        }
        
        // With no user context nothing is built here. adjustAfterPost then sends the visitor to
        // the login dialog.
        if (getUserContext() != null)
        {
            buildContent(pc);
            getUserContext().commit();
        }
    }
    
    /**
     * Runs after any rebuild, so a template chosen here wraps the final content.
     */
    protected void adjustAfterPost(PageContext pc) throws Exception
    {
        if (getUserContext() != null)
        {
            requestProcessing(pc);
        }
        else
        {
            addOnLoad(new NavigateTo("#LoginDialog"));

            // A separate anonymous context is opened just to read global preferences. The
            // transaction closes through try-with-resources, and the finally block closes the
            // context itself.
            Connection conn = DatabaseConnector.getInstance().getDBContext("GET Login.html");
            AnonymousUserContext contextT = new AnonymousUserContext(conn);
            try (UserContext contextLogin = contextT.startTransaction())
            {
                // Defaults to "" when the preference is absent, which skips the template lookup
                // and keeps the default page writer.
                String strWorkgroupID = contextLogin.getGlobalPreferences(null).get("WEB_WORKGROUP_ID", "");
                if (!NString.blank(strWorkgroupID))
                {
                    CHSC_TERRITORY_ATTACHMENTS att = CHSC_TERRITORY_ATTACHMENTS.getAttachment(contextLogin, strWorkgroupID, "Login.html");
                    if (att != null)
                    {
                        // Turns the attachment bytes into text with the platform default charset
                        // and uses that text as the page template.
                        String strTemplate = new String(att.getAttachment(contextT));
                        setPageWriter(new TemplatePageWriter(this, strTemplate));
                    }
                }
            }
            finally
            {
                contextT.close();
            }
        }
    }
    
    /**
     * Builds the centred card layout and picks its contents from the StatusCode in the user's
     * token preference. It may redirect instead, and on a successful reset-link resend it sets
     * bReload.
     */
    protected void buildContent(PageContext pc) throws Exception
    {
        HorizontalContainer hc = new HorizontalContainer();
        VerticalContainer vc = new VerticalContainer();
        
        getSection().setStyle("background", "#DEECFF");
        getSection().setStyle("width", "100%");
        
        // Binds the user to the current context before its name and email are read below.
        getUserContext().getUser().setContext(getUserContext());
        
        hc.setStyle("justify-content", "center");
        hc.setStyle("width", "100%");
        hc.setStyle("height", "100%");
        hc.setStyle("align-items", "center");
        
        vc.setStyle("position", "relative");
        
        hc.add(vc);
        
        tfMessage.setCSSClass("twofactorerrormessage");

        Div div = new Div();
        div.addCSSClass("twofactorrectangle");
        vc.add(div);
     
        Div elipDiv = new Div();
        elipDiv.setCSSClass("twofactorellipse");
        vc.add(elipDiv);
        
        // The logo is fetched through the page's own GetFile query with an .svg suffix.
        Image iCircle = new Image("?GetFile="+oasis4.OASIS_O4_LOGO+".svg");
        iCircle.setCSSClass("twofactorlogo");
        vc.add(iCircle);
        
        HorizontalContainer authHC = new HorizontalContainer();
        authHC.setStyle("justify-content", "center");
        
        tfWelcome.setCSSClass("twofactorwelcome");
        tfWelcome.setValue("Welcome back, " + getUserContext().getUser().getFullName());
        
        tfConfirmationCode.setCSSClass("twofactorconfirmation");
        tfConfirmationCode.setValue("Confirmation Code");
        
        div.add(tfWelcome);

        if (getUserContext() != null)
        {
            // Users who do not need a second factor go straight home. The early return skips
            // adding the form, so the section stays without it.
            if (!TwoFactorUtil.getInstance().isTwoFactorAuthenticate(getUserContext()))
            {
                pc.sendRedirect("UI?PageID=Home");
                return;
            }

            // When there is no token preference, or its StatusCode is blank, the card shows only
            // the welcome line.
            CHSC_USERPREFERENCES userPref = TwoFactorUtil.getInstance().getTokenPreference(getUserContext());
            if (userPref != null)
            {
                // The preference value is parsed as JSON, and only its StatusCode key drives the
                // branch below.
                JObject jToken = new JObject(userPref.getVarValue());
                String strAuthToken = jToken.getStringForKey("StatusCode");
                
                if (!NString.blank(strAuthToken))
                {
                    // Trimmed so that surrounding whitespace in the stored code still matches a
                    // case.
                    switch (strAuthToken.trim())
                    {
                        // A successful code redirects only when a destination URI is stored. A
                        // failing success notice is logged and does not block the redirect.
                        case "TWO_FACTOR_SUCCESS":
                        {
                            String strURI = TwoFactorUtil.getInstance().getDestinationURI(getUserContext());
                            if (!NString.blank(strURI))
                            {
                                try
                                {
                                    TwoFactorUtil.getInstance().sendSuccessfulLogin(getUserContext(), pc);
                                }
                                catch (Exception ex)
                                {
                                    Debug.getInstance().log(ex);
                                }
                                pc.sendRedirect(strURI);
                            }
                        }
                        break;

                        case "TWO_FACTOR_COMPLETE":
                        {
                            pc.sendRedirect("UI?PageID=Home");
                        }
                        break;
                        
                        case "TWO_FACTOR_RESET":
                        {
                           
                            // A raw substring test on the query string. Only a request shaped like
                            // PageID=TwoFactorAuthentication&Reset=... counts as a reset link.
                            if (pc.getQueryString().contains("PageID=TwoFactorAuthentication&Reset="))
                            {
                                String strVal = pc.getQueryStringParsed().getValue("Reset");
                                if (!NString.blank(strVal))
                                {
                                  // The Reset value must match the user's stored reset token
                                  // before a new code email is sent.
                                  if (TwoFactorUtil.getInstance().validateResetToken(strVal, getUserContext()))
                                  {
                                      if (TwoFactorUtil.getInstance().sendTwoFactorEmail(getUserContext(), pc))
                                      {
                                          // Set during the first build, so service rebuilds the
                                          // page and shows the status left by the new email.
                                          bReload = true;
                                      }
                                      else 
                                      {
                                        taMessageArea.setValue("An error has occurred while trying to resend your new code.\nIf the error continues, please contact helpdesk@vendor.example for help.");
                                        taMessageArea.setCSSClass("twofactortaerror");
                                        taMessageArea.setEditable(false);
                                        div.add(taMessageArea);
                
                                        tfMessage.setValue("Having trouble finding the reset email?");
                                        div.add(tfMessage);

                                        btnResendEmail.addOnClick(tfFunction.getValueSetterScript("Resend Email"));
                                        btnResendEmail.addOnClick(new FormSubmitScript());
                                        btnResendEmail.addCSSClass("twofactorbutton");    
                                        div.add(btnResendEmail);
                                      }
                                  }
                                  else 
                                  {
                                      // The user's email is named so they know where to look for
                                      // the right link.
                                      taMessageArea.setValue("The reset token you entered was incorrect.\nPlease check "+ getUserContext().getUser().getEMail() +" for the correct link.");
                                      taMessageArea.setCSSClass("twofactortaerror");
                                      taMessageArea.setEditable(false);
                                      div.add(taMessageArea);
                                      
                                        tfMessage.setValue("Having trouble finding the reset email?");
                                        div.add(tfMessage);

                                        btnResendEmail.addOnClick(tfFunction.getValueSetterScript("Resend Email"));
                                        btnResendEmail.addOnClick(new FormSubmitScript());
                                        btnResendEmail.addCSSClass("twofactorbutton");
                                        div.add(btnResendEmail);
                                  }
                                }
                            }
                            else
                            {
                                // Reset status reached without a link, for example by reloading
                                // the page. The attempts-limit message and a resend button are
                                // shown.
                                taMessageArea.setValue(getAuthMessage(strAuthToken.trim()));
                                taMessageArea.setCSSClass("twofactortaerror");
                                taMessageArea.setEditable(false);
                                div.add(taMessageArea);

                                tfMessage.setValue("Having trouble finding the reset email?");
                                div.add(tfMessage);

                                btnResendEmail.addOnClick(tfFunction.getValueSetterScript("Resend Email"));
                                btnResendEmail.addOnClick(new FormSubmitScript());
                                btnResendEmail.addCSSClass("twofactorbutton");
                                div.add(btnResendEmail);
                            } 
                        }
                        break;
                        
                        // Both statuses mean the current code can no longer be used, so only a
                        // Generate New Code button is offered.
                        case "TWO_FACTOR_USED":
                        case "TWO_FACTOR_TIMEFAIL":
                        {
                            taMessageArea.setValue(getAuthMessage(strAuthToken.trim()));
                            taMessageArea.setCSSClass("twofactortaerror");
                            taMessageArea.setEditable(false);
                            div.add(taMessageArea);
                            
                            tfMessage.setValue("Please generate a new confirmation code and try again.");
                            div.add(tfMessage);

                            // The setter runs before the submit, so the hidden Function field
                            // already holds the action name when the form posts.
                            btnNewCode.addOnClick(tfFunction.getValueSetterScript("Generate New Code"));
                            btnNewCode.addOnClick(new FormSubmitScript());
                            btnNewCode.addCSSClass("twofactorbutton");
                            div.add(btnNewCode);
                        }
                        break;

                        // Reached for any other status, such as TWO_FACTOR_TRYAGAIN. It shows the
                        // code entry field.
                        default:
                        {
                            tfAuthCode.setPlaceholder("XXXXXX");
                            taMessageArea.setValue("It looks like you're trying to log in from a new device or location.\nAs an added security measure, please enter the 6-digit code we sent to " + getUserContext().getUser().getEMail() + ".");
                            taMessageArea.setCSSClass("twofactorta");
                            taMessageArea.setEditable(false);
                            div.add(taMessageArea);
                            
                            div.add(tfConfirmationCode);
                            div.add(tfAuthCode);
                            
                            tfAuthCode.setCSSClass("twofactorcodetf");
                            
                            btnAuthorize.addCSSClass("twofactorbutton");
                            btnAuthorize.addOnClick(tfFunction.getValueSetterScript("Authorize"));
                            btnAuthorize.addOnClick(new FormSubmitScript());
                            
                            // Placed under the code field so that a message left by the previous
                            // Authorize post, such as a wrong-code notice, shows next to it.
                            div.add(tfMessage);
                            div.add(btnAuthorize);
                            div.add(authHC);
                            
                            Label lblResend = new Label();
                            lblResend.setValue("Having trouble seeing your code?");
                            lblResend.setCSSClass("twofactorresendlabel");
                            vc.add(lblResend);
                            
                            Button lnkResend = new Button("Resend Code");
                            // Dropping the default button class lets twofactorresendlink style it
                            // as a link.
                            lnkResend.removeCSSClass("nbutton");
                            lnkResend.addOnClick(tfFunction.getValueSetterScript("Resend Code"));
                            lnkResend.addOnClick(new FormSubmitScript());
                            lnkResend.setCSSClass("twofactorresendlink");
                            vc.add(lnkResend);
                        }
                        break;
                    }
                }
            }
        }
        // Reached on every path except the not-required redirect, so the hidden Function field is
        // always posted with the card.
        form.add(tfFunction);
        form.add(hc);
        getSection().add(form);
        
    }
    
    /**
     * An inner class, so its sub-action reads and writes the enclosing page's fields and its
     * bReload flag directly.
     */
    public class TwoFactorForm extends Form
    {    
        public TwoFactorForm()
        {
            super("TwoFactorForm");
            setID("TwoFactorForm");
        }    

        @Override
        public void doSubAction(PageContext pc)
        {
            // The transaction comes from the page's user context and closes when the action ends,
            // even on error.
            try (UserContext contextT = TwoFactorPage.this.getUserContext().startTransaction())
            {
                String strFunction = tfFunction.getFormattedValue();
                System.out.println("Function: " +strFunction);
                if (NString.equals(strFunction, "Authorize"))
                {
                    // A blank code is ignored, and the page is rendered again unchanged.
                    if (!NString.blank(tfAuthCode.stringValue()))
                    {
                        // validateToken returns one status string, and the switch below decides
                        // between redirecting, rebuilding or showing a message.
                        String strResult = TwoFactorUtil.getInstance().validateToken(tfAuthCode.stringValue(), contextT);
                        switch (strResult)
                        {
                            case "TWO_FACTOR_SUCCESS":
                            {
                                String strURI = TwoFactorUtil.getInstance().getDestinationURI(contextT);
                                if (!NString.blank(strURI))
                                {
                                    try
                                    {
                                        TwoFactorUtil.getInstance().sendSuccessfulLogin(contextT, pc);
                                    }
                                    catch (Exception ex)
                                    {
                                        Debug.getInstance().log(ex);
                                    }
                                    pc.sendRedirect(strURI);
                                }
                            }
                            break;

                            // The attempt limit was hit. A failed-attempts email goes out, and the
                            // rebuild shows the reset status. If sending throws, bReload stays
                            // false and the error is only logged.
                            case "TWO_FACTOR_RESET":
                            {
                                try
                                {
                                    TwoFactorUtil.getInstance().sendFailedLoginAttempts(contextT, pc);
                                    bReload = true;
                                }
                                catch (Exception ex)
                                {
                                    Debug.getInstance().log(ex);
                                }

                            }
                            break;

                            // The rebuild reads the time-fail status from the preference and
                            // offers a new code.
                            case "TWO_FACTOR_TIMEFAIL":
                            {
                                bReload = true;
                            }
                            break;

                            // Shows the text for the result. For example, TWO_FACTOR_TRYAGAIN
                            // gives "The code that you have entered is incorrect. Please try
                            // again." A status with no known text leaves the message empty.
                            default:
                            {
                                tfMessage.setValue(getAuthMessage(strResult));
                            }
                        }
                    }
                }
                else if (NString.equals(strFunction, "Generate New Code"))
                {
                   // The send result is ignored. The message is cleared, and the rebuild shows
                   // whatever status the new email leaves.
                   TwoFactorUtil.getInstance().sendTwoFactorEmail(contextT, pc);
                   tfMessage.setValue("");
                   bReload = true;                    
                }
                else if (NString.equals(strFunction, "Resend Email"))
                {
                  if (TwoFactorUtil.getInstance().resendFailedLoginAttempts(contextT, pc))
                  {
                    // Appended rather than replaced, so each click adds another line under any
                    // earlier message.
                    tfMessage.setValue(tfMessage.stringValue() + "\n Reset email has been re-sent");
                  }
                  else 
                  {
                    tfMessage.setValue(tfMessage.stringValue() + "\n Failed to resend reset email.");
                  }
                }
                else if (NString.equals(strFunction, "Resend Code"))
                {
                  if (TwoFactorUtil.getInstance().resendTwoFactorEmail(contextT, pc))
                  {
                    tfMessage.setValue(tfMessage.stringValue() + "\n Two Factor email has been re-sent");

                  }
                  else 
                  {
                    tfMessage.setValue(tfMessage.stringValue() + "\n Failed to resend Two Factor email.");
                  }
                }
            }
            catch (Exception ex)
            {
                // Any failure, including one from startTransaction, is shown in the message label
                // as "ERR: " followed by the exception text, and is also logged.
                tfMessage.setValue("ERR: " + ex);
                Debug.getInstance().log(ex);
            }
        }
    }
    
    /**
     * Maps a status code to user-facing text. Any code without a case, such as TWO_FACTOR_SUCCESS,
     * returns "".
     */
    public String getAuthMessage(String strType) throws Exception
    {
        String strAuth = "";
        switch (strType)
        {
            case "TWO_FACTOR_TIMEFAIL":
              strAuth = "Maximum time limit to enter in your confirmation code has been reached.";
              break;
            case "TWO_FACTOR_RESET":
              // Binds the user to the context before reading the email that the message names.
              getUserContext().getUser().setContext(getUserContext());
              strAuth = "Maximum number of attempts reached.\nAn email has been sent to " + getUserContext().getUser().getEMail() + " to reset your confirmation code.";
              break;
            case "TWO_FACTOR_TRYAGAIN":
              strAuth = "The code that you have entered is incorrect. Please try again.";
              break;
            case "TWO_FACTOR_USED":
              strAuth ="This code has already been used to log you into your current active session.";
              break;
            case "TWO_FACTOR_FAIL":
              strAuth ="An error occured why attempting to verify authentication code";
              break;
        }
        return strAuth;
    }
    
    /**
     * Inline click handler. It submits the button's form, then relabels the button and disables it
     * so it cannot be clicked again while the request is pending.
     */
    class FormSubmitScript implements IScript
    {
        public String getScript()
        {
            // Runs as a DOM event handler, so this refers to the clicked button and this.form to
            // its enclosing form.
            return "this.form.submit();this.value = 'Validating...';this.disabled = true;";
        }
    }
}
