/*
 * Editor data source for one representative record, its phone list and its contacts. setContext
 * must come before setURI, which loads the record through the context. getValue and setValue read
 * and write named fields on the record, with special handling for phones. save writes contacts,
 * then the record, then phones, and clears the local dirty flag.
 */
package ingen.oasis.representatives.awi;

import ingen.oasis.core.awi.IControlDataForEditor;
import ingen.oasis.core.awi.event.ActionEvent;
import ingen.oasis.core.awi.event.ActionListener;
import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.PhoneUtils;

import istad.chs.UserContext;
import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_REPRESENTATIVES;
import istad.chs.supervisor.CHSC_REPRESENTATIVES_Factory;
import istad.util.StringExtras;

import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.Debug;
import norian.util.NString;

public class RepresentativeEditorSource implements IControlDataForEditor, ActionListener
{
	/**
	 * Set by setValue; isDirty also checks the record's own dirty flag.
	 */
	boolean				 bDirty;
	
	String strURI;
	UserContext context;
	CHSC_REPRESENTATIVES rep;
	ArrayList<IPhone> alPhones;
	ArrayList<CHSC_CONTACTS> alContacts;
	ArrayList<CHSC_CONTACTS> alDeletedContacts;

	@Override
	public String isDataValid()
	{
		return null;
	}

	@Override
	public boolean isDirty()
	{
		// Requires a loaded representative; rep is null until setURI finds one.
		return bDirty || rep.isDirty();
	}

	@Override
	public void startChanges()
	{
	}

	@Override
	public void endChanges()
	{
	}

	@Override
	public boolean save() throws Exception
	{
		// Contacts are saved first, each stamped with this representative's ID.
		saveContacts();
		rep.save(context.getAnyConnection());
		rep.savePhones(context.getAnyConnection(), alPhones);
		bDirty = false;
		return true;
	}

    private void saveContacts()
    {
        if (alContacts != null)
		{
			for(CHSC_CONTACTS contact : alContacts)
			{
				contact.setRepresentativeID(rep.getRepresentativeID());
				saveContact(contact);
			}
		}
        
        if (alDeletedContacts != null)
		{
			for(CHSC_CONTACTS delContact : alDeletedContacts)
			{
				// Removed contacts are detached by blanking their representative ID and saving
				// them, not by deleting them.
				delContact.setRepresentativeID("");
				saveContact(delContact);
			}
		}
    }
    
    private void saveContact(CHSC_CONTACTS contact)
    {
        try
		{
			// Forcing dirty makes save write even unchanged contacts. An SQL failure is logged,
			// and the remaining contacts are still saved.
			contact.setDirty(true);
			contact.save(context.getAnyConnection());
		}
		catch(SQLException ex)
		{
			Debug.getInstance().log(ex);
		}
    }
	
	@Override
	public void setContext(UserContext context)
	{
		this.context = context;
	}
	
	@Override
	public UserContext getContext()
	{
		return context;
	}

	@Override
	public void setURI(String str) throws Exception
	{
		strURI = str;
		// For example, "REP:1234" looks up "1234" first as a representative ID and then as a
		// display ID. A URI with fewer than two fields clears rep.
		String[] astr = NString.tokenize(str, ":");
		if(astr != null)
		{
			if(astr.length >= 2)
			{ 
				rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentative(context, astr[1]);
				if(rep == null)
					rep = CHSC_REPRESENTATIVES_Factory.getInstance().getRepresentativeByDisplayID(context, astr[1]);
			}
			else
				rep = null;
		}
	}

	@Override
	public String getURI()
	{
		return strURI;
	}

	@Override
	public Object getValue(String str, int nRow)
	{
		Object o = null;
		if(rep != null && !StringExtras.isBlankNULL(str))
		{
			try
			{
				switch(str)
				{
					case "Phones":
						// Phones are read from the database once and cached. A clone is returned,
						// so edits to the returned list leave the cache intact for comparison in
						// setValue.
						if(alPhones == null)
							alPhones = rep.getPhoneNumbers(context.getAnyConnection());
						o = alPhones.clone();
						break;
						
					case "AttachmentFactory":
					// Both factory names return the record itself.
					case "PhonesFactory":
						o = rep;
						break;
						
					default:
						// Any other name is read straight from the record. A read failure is
						// logged and null is returned.
						o = rep.get(str);
				}
			}
			catch(Exception ex)
			{
				Debug.getInstance().log(ex);
			}
		}
		return o;
	}

	@Override
	public void setValue(String str, int nRow, Object o)
	{
		if(rep != null && !StringExtras.isBlankNULL(str))
		{
			switch(str)
			{
				case "SendRawData":
					// The Boolean is stored as "Y" or "N".
					if((Boolean)o)
						rep.setByName(str, "Y");
					else
						rep.setByName(str, "N");
					break;
					
				case "Phones":
					ArrayList<IPhone> phones = (ArrayList<IPhone>)o;
					if(alPhones == null || PhoneUtils.isDifferent(alPhones, phones))
						bDirty = true;
					
					// The new list replaces the cached one, and save later writes it.
					alPhones = phones;
					break;
					
				default:
					rep.setByName(str, (String)o);
			}
			// Every accepted setValue marks both this source and the record dirty, even when the
			// value is unchanged.
			bDirty = true;
			rep.setDirty(true);
		}
	}

	public void actionPerformed(ActionEvent e)
	{
	}
}
