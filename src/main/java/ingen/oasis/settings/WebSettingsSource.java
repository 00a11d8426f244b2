/*
 * Backs the global web settings editor. Each displayed value is read fresh from the global
 * preference area "WEB", with a default. Edits arrive through setValue into fields on this object.
 * A "Save" action pulls all control values in, writes the six keys back in one transaction and
 * moves to the Home page. The fields only stage values: nothing reaches the preferences until
 * actionPerformed runs. The editor hooks for validation, dirty state and save do no work here, so
 * the Save action is the only write path.
 */
package ingen.oasis.settings;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.Svg;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;

import istad.chs.UserContext;

import norian.pref.IArea;
import norian.util.Debug;
import norian.util.NString;

/**
 * Editor data source for the global web settings
 */
public class WebSettingsSource implements IControlDataForEditor, ActionListener {
    private UserContext context;
    private static final String WEB_SETTING_AREA_KEY = "WEB";
    private static final String BASE_URL_KEY = "BASE_URL";
    private static final String NOTIFICATION_ACCOUNT_KEY = "EMAIL_ACCOUNT";
    private static final String TWO_FACTOR_GLOBAL = "TWO_FACTOR_GLOBAL";
    private static final String ATTACHMENT_EXPIRE = "ATTACHMENT_EXPIRE";
    private static final String GROUP_BY_KEY = "SHIPPING_UPDATE_GROUP_BY";
    private static final String SORT_BY_KEY = "SHIPPING_UPDATE_SORT_BY";

    private String baseUrl;
    private String notificationUserID;
    private String globaltwofactor;
    /**
     * -1 stands for no expiration; it stays -1 until setValue gets a number.
     */
    private int attachmentExpiration = -1;
    private String strGroupBy;
    private String strSortBy;

    @Override
    public String isDataValid() {

        return null;
    }

    @Override
    public boolean isDirty() {

        return true;
    }

    @Override
    public void startChanges() {
    }

    @Override
    public void endChanges() {
    }

    @Override
    public boolean save() throws Exception {

        return true;
    }

    @Override
    public void setContext(UserContext context) {
        this.context = context;
    }

    @Override
    public UserContext getContext() {

        return context;
    }

    @Override
    public void setURI(String uri) throws Exception {
    }

    @Override
    public String getURI() {

        return "";
    }

    @Override
    public Object getValue(String dataAttribute, int row) {

        // Each call opens its own transaction, and the try-with-resources closes it; only reads
        // happen, so nothing is committed.
        try (UserContext newContext = context.startTransaction()) {
            IArea settingArea = newContext.getGlobalPreferences(WEB_SETTING_AREA_KEY);
            switch (dataAttribute) {
                case "baseurl":
                    return settingArea.get(BASE_URL_KEY, "");

                case "notificationuserid":
                    return settingArea.get(NOTIFICATION_ACCOUNT_KEY, "");

                case "globaltwofactor":
                    return settingArea.get(TWO_FACTOR_GLOBAL, "N");

                // Not a stored setting: returns a fixed help icon for the page.
                case "helpImage":
                    return new Svg("HELP_SUPPORT.svg");


                case "attachmentExpiration":
                    int nAtt = settingArea.get(ATTACHMENT_EXPIRE, -1);
                    // Maps the -1 default to an empty field; for example, a stored 30 shows as
                    // "30".
                    if (nAtt != -1) {
                        return "" + nAtt;
                    } else {
                        return "";
                    }

                case "groupby":
                    return settingArea.get(GROUP_BY_KEY, "PROJECT");

                case "sortby":
                    return settingArea.get(SORT_BY_KEY, "FIXTURE TYPE");

            }
        } catch (Exception ex) {
            Debug.getInstance().log(ex);

        }
        // Reached for an attribute not listed above or after a logged failure, so the control gets
        // null.
        return null;
    }

    @Override
    public void setValue(String dataAttribute, int row, Object data) {
        // Only stages values in fields; for baseurl, notificationuserid and globaltwofactor, a
        // null value falls back to the same default that getValue uses.
        switch (dataAttribute) {
            case "baseurl":
                baseUrl = data == null ? "" : (String) data;
                break;
            case "notificationuserid":
                notificationUserID = data == null ? "" : (String) data;
                break;
            case "globaltwofactor":
                // A non-null value must be a Boolean, which NString turns into the stored string
                // form.
                globaltwofactor = data == null ? "N" : NString.convertBooleanToString((Boolean) data);
                break;
            case "attachmentExpiration":
                if (data != null && data instanceof String) {
                    try {
                        // Empty text means no expiration and is kept as -1. Other text that is not
                        // a number is logged and ignored, and -1 is skipped, so in both cases the
                        // previous field value is kept.
                        if (((String) data).trim().isEmpty()) {
                            attachmentExpiration = -1;
                            break;
                        }
                        // Text with surrounding spaces, such as " 30 ", is not trimmed here and
                        // fails to parse.
                        int nDays = Integer.valueOf((String) data);
                        if (nDays != -1) {
                            attachmentExpiration = nDays;
                        }

                    } catch (Exception ex) {
                        Debug.getInstance().log(ex);
                    }

                }
                break;
            case "groupby":
                // Non-string values are ignored, leaving the previous choice.
                if (data != null && data instanceof String) {
                    strGroupBy = (String) data;
                }
                break;
            case "sortby":
                if (data != null && data instanceof String) {
                    strSortBy = (String) data;
                }
                break;

        }
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Click on Save button
        if (actionEvent != null && actionEvent.getActionCommand().equals("Save")) {
            try (UserContext newContext = context.startTransaction()) {

                // Pull the control values into this source through setValue
                actionEvent.getEnvironment().getControlRegistry().getValues();

                IArea settingArea = newContext.getGlobalPreferences(WEB_SETTING_AREA_KEY);

                // All six keys are written every time, whether or not the user changed them.
                settingArea.set(BASE_URL_KEY, baseUrl);
                settingArea.set(NOTIFICATION_ACCOUNT_KEY, notificationUserID);
                settingArea.set(TWO_FACTOR_GLOBAL, globaltwofactor);
                // If no valid number was entered, this writes -1, which getValue reads as unset.
                settingArea.set(ATTACHMENT_EXPIRE, attachmentExpiration);
                settingArea.set(GROUP_BY_KEY, strGroupBy);
                settingArea.set(SORT_BY_KEY, strSortBy);

                // Only reached when every write succeeded; an exception skips the commit and is
                // just logged.
                newContext.commit();
            } catch (Exception ex) {
                Debug.getInstance().log(ex);

            }

            // Navigation happens even when saving failed, so the user gets no error on this page.
            actionEvent.getEnvironment().setNextPage("Home");


        }
    }
}
