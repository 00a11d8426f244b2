package ingen.oasis.customers.awi.editor.model;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.chs.supervisor.CHSC_DISTRIBUTOR_ATTACHMENTS;

import java.sql.SQLException;
import java.util.Date;

import norian.util.DateUtil;
import norian.util.NString;

/**
 * A row pairs a configured key with an attachment holding its value; either side may be absent,
 * but at least one must be set or the accessors throw.
 */
public class SearchTagRow 
{
    SearchTags_model model;
    CHSC_ATTACHMENT_KEYS key;
    CHSC_DISTRIBUTOR_ATTACHMENTS att;
    
    public SearchTagRow(SearchTags_model model, CHSC_DISTRIBUTOR_ATTACHMENTS att)
    {
        this.model = model;
        this.att = att;
        // The key is null when the attachment's tag key is not among the model's configured keys;
        // such rows then report false for every editor type.
        key = model.hmKeys.get(att.getTagKey());
    }
    
    public SearchTagRow(SearchTags_model model, CHSC_ATTACHMENT_KEYS key)
    {
        this.model = model;
        this.key = key;
    }
    
    public String getRowString()
    {
        String text;
        
        // A row built from a key alone has no value yet, so only the key name and colon are shown.
        if (att == null)
        {
            text = key.getKeyName() + ":";
        }
        else
        {
            text = att.getTagKey() + ": " + att.getTagValue();
        }
        
        return text;
    }
    
    public String getRowKey()
    {
        // Prefers the configured key name and falls back to the attachment's own tag key for rows
        // with no matching key.
        return key == null ? att.getTagKey() : key.getKeyName();
    }
    
    public String getRowValue()
    {
        if (att == null || NString.isBlank(att.getTagValue()))
            return "";
        
        return att.getTagValue();
    }

    /**
     * Creates the attachment the first time a key-only row is given a value, then saves on every
     * call. Booleans become "Y" or "N", dates use the database standard format, and any other
     * type, including null, stores an empty string.
     */
    public void setValue(Object value) throws SQLException
    {
        String text;
        
        if (att == null)
        {
            // Needs key to be set, which holds here because a row without an attachment was built
            // from a key.
            att = (CHSC_DISTRIBUTOR_ATTACHMENTS) model.customer.newAttachment(model.context);
            att.setTagKey(key.getKeyName());
        }
        
        if (value instanceof String)
        {
            text = (String) value;
        }
        else if (value instanceof Boolean)
        {
            Boolean flag = (Boolean) value;
            
            if (flag.booleanValue() == true)
            {
                text = "Y";
            }
            else
            {
                text = "N";
            }
        }
        else if (value instanceof Date)
        {
            text = DateUtil.getDatabaseStandard((Date) value);
        }
        else
        {
            text = "";
        }
        
        att.setTagValue(text);
        att.save(model.context.getAnyConnection());
    }
    
    public boolean isBlank()
    {
        return  att == null || NString.blank(att.getTagValue());
    }
    
    /**
     * Determines whether this is a Key that is to have a boolean (check box)
     * @return
     */
    public boolean isYesNo() {return key == null ? false : key.isYesNo();}

    /**
     * Determines whether this is a Key that is to have a drop down combo box
     * @return
     */
    public boolean isCombo() {return key == null ? false : key.isCombo();}

    /**
     * Determines whether this is a Key that should be editable as text.
     * @return
     */
    public boolean isText() {return key == null ? false : key.isText();}

    /**
     * Determines whether this is a Key that should be an editable field with date behavior.
     * @return
     */
    public boolean isDate() {return key == null ? false : key.isDate();}

    /**
     * Determines whether this is a Key that should be an editable field with large text.
     * @return
     */
    public boolean isLargeText() {return key == null ? false : key.isLargeText();}
    
}
