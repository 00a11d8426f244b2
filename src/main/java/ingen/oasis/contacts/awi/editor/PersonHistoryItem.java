/*
 * Turns one attachment or ad-hoc event into a display entry with a who text and a what text, and
 * can resolve a link to open it. Attachment items keep the attachment and build an editor URI from
 * its attached-to kind. Ad-hoc items keep no attachment, so getAttachmentURI returns null for
 * them, but sample events load a sample kit for getSampleURI. isSample decides from the what text
 * alone.
 */
package ingen.oasis.contacts.awi.editor;

import ingen.oasis.core.attachments.AttachmentAttributes;
import ingen.oasis.interapp.objects.URICreator;
import ingen.oasis.swing.attachments.IAttachment;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.orders.CHSC_PO;
import istad.chs.orders.CHSC_PO_Factory;
import istad.chs.quotes.CHSC_QUOTE;
import istad.chs.quotes.CHSC_QUOTE_Factory;
import istad.chs.samples.SMPL_ITEM;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import norian.util.Debug;

public class PersonHistoryItem {
    /**
     * 12-hour time with an AM/PM marker, so strWho reads like "03:15PM by " followed by the
     * creating user's ID.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("hh:mma");

    Date date;
    UserContext context;
    IAttachment att = null;
    String strWho, strWhat, strURI;
    SMPL_ITEM selectedItem;

    public PersonHistoryItem(UserContext context, IAttachment att) {
        this.context = context;
        this.att = att;
        this.date = att.getCreateDate();
        strWho = sdf.format(date) + " by " + att.getCreateUserID();
        // The note is appended only when it is not blank: description "Drawing" with note "rev 2"
        // gives "Drawing - rev 2".
        if (StringExtras.isBlankNULL(att.getNote())) strWhat = att.getDescription();
        else strWhat = att.getDescription() + " - " + att.getNote();
    }

    /**
     * Sets neither context nor att, so getAttachmentURI on such an item returns null; the context
     * parameter is used only for the sample kit lookup.
     */
    public PersonHistoryItem(UserContext context, IAdHoc ah) {
        this.date = ah.getWhen();
        strWho = sdf.format(date) + " by " + ah.getWho();
        strWhat = ah.getWhat();
        // isSample reads strWhat, so strWhat has to be set before this check.
        if (isSample()) {
            // The object holds "dbid,kitID" of the sample kit.
            String temp = ah.getObject();
            // Only the first two comma-separated parts are used: the dbid, then the kit ID parsed
            // as an integer.
            String tokens[] = temp.split(",");
            String dbid = tokens[0];
            String kit = tokens[1];
            try {
                SMPL_ITEM item = SMPL_ITEM.getSampleKit(context, dbid, Integer.valueOf(kit));
                // If the kit is not found, or the lookup throws SQLException, selectedItem stays
                // null and getSampleURI returns null.
                if (item != null) selectedItem = item;
            } catch (SQLException ex) {
                Debug.getInstance().log(ex);
            }


        }
    }

    public boolean isAfter(Date date) {
        // Compares in milliseconds; true when this item is later than the given date.
        return date.getTime() < this.date.getTime();
    }

    public boolean isBefore(Date date) {
        return date.getTime() > this.date.getTime();
    }

    /**
     * Shortcut attachments take their URI directly from the attachment attributes. Others load
     * their parent record, then URICreator encodes the parent followed by the attachment. The
     * prefix names the editor: Quote and Project go to PhaseEditorAttachment, PO to
     * OrderEditorAttachment, and Contact to ContactEditorAttachment. The result is null for other
     * kinds, for items without an attachment, when the parent is not found, or when its lookup
     * throws SQLException.
     */
    public String getAttachmentURI(CHSC_CONTACTS cnt) {
        String uri = null;
        if (att != null) {
            switch (att.getAttachedTo()) {
                case "Quote": {
                    AttachmentAttributes aa = new AttachmentAttributes(att);
                    if (aa.isOasisShortcut()) {
                        uri = "PhaseEditorAttachment:";
                        uri += aa.getOasisShortcutURI();
                    } else {
                        CHSC_QUOTE quote = null;
                        try {
                            quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, att.getDBID(), att.getParentID());
                            if (quote != null) {
                                uri = "PhaseEditorAttachment:";
                                URICreator uc = new URICreator();
                                uc.add(quote);
                                uc.add((DBObject) att);

                                uri += uc.getEncodedURI();
                            }
                        } catch (SQLException ex) {
                            Debug.getInstance().log(ex);
                        }
                    }
                    break;
                }
                // Project attachments resolve the same way as Quote ones, by loading a quote from
                // the attachment's DBID and parent ID.
                case "Project": {
                    AttachmentAttributes aa = new AttachmentAttributes(att);
                    if (aa.isOasisShortcut()) {
                        uri = "PhaseEditorAttachment:";
                        uri += aa.getOasisShortcutURI();
                    } else {
                        CHSC_QUOTE quote = null;
                        try {
                            quote = CHSC_QUOTE_Factory.getInstance().getQuote(context, att.getDBID(), att.getParentID());
                            if (quote != null) {
                                uri = "PhaseEditorAttachment:";
                                URICreator uc = new URICreator();
                                uc.add(quote);
                                uc.add((DBObject) att);

                                uri += uc.getEncodedURI();
                            }
                        } catch (SQLException ex) {
                            Debug.getInstance().log(ex);
                        }
                    }
                    break;
                }
                case "PO": {
                    AttachmentAttributes aa = new AttachmentAttributes(att);
                    if (aa.isOasisShortcut()) {
                        uri = "OrderEditorAttachment:";
                        uri += aa.getOasisShortcutURI();
                    } else {
                        CHSC_PO po = null;
                        try {
                            po = CHSC_PO_Factory.getInstance().getPO(context, att.getDBID(), att.getParentID());
                            if (po != null) {
                                uri = "OrderEditorAttachment:";
                                URICreator uc = new URICreator();
                                uc.add(po);
                                uc.add((DBObject) att);

                                uri += uc.getEncodedURI();
                            }
                        } catch (SQLException ex) {
                            Debug.getInstance().log(ex);
                        }
                    }
                    break;
                }
                case "Contact": {
                    AttachmentAttributes aa = new AttachmentAttributes(att);
                    if (aa.isOasisShortcut()) {
                        uri = "ContactEditorAttachment:";
                        uri += aa.getOasisShortcutURI();
                    } else {
                        // Contact attachments use the contact passed in rather than a lookup; with
                        // a null contact, no URI is built.
                        if (cnt != null) {
                            uri = "ContactEditorAttachment:";
                            URICreator uc = new URICreator();
                            uc.add(cnt);
                            uc.add((DBObject) att);

                            uri += uc.getEncodedURI();
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return uri;
    }

    public boolean isSample() {
        // Matches these phrases anywhere in the what text.
        return strWhat.contains("Shown sample") || strWhat.contains("Left catalog");
    }

    public String getSampleURI() {
        String uri = null;
        // The URI is "samples:", then the kit's DBID, a colon and the kit ID, so DBID A with kit
        // 12 gives samples:A:12.
        if (selectedItem != null) {
            uri = "samples:";
            uri += selectedItem.getDBID();
            uri += ":" + selectedItem.getSampleKitID();
        }
        return uri;
    }

    public String getWho() {
        return strWho;
    }

    public String getWhat() {
        return strWhat;
    }

}
