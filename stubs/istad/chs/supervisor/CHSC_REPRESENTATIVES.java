// Stand-in for the istad.chs library: a representative agency (CHSC_REPRESENTATIVES) with its addresses, contacts and phones.
package istad.chs.supervisor;

import ingen.oasis.interapp.supervisor.IPhone;
import ingen.oasis.interapp.supervisor.IPhoneFactory;
import ingen.oasis.swing.attachments.IAttachment;
import ingen.oasis.swing.attachments.IAttachmentFactory;

import istad.chs.UserContext;
import istad.chs.data._CHSC_REPRESENTATIVES;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import norian.util.NString;

public class CHSC_REPRESENTATIVES extends _CHSC_REPRESENTATIVES implements IPhoneFactory, IAttachmentFactory
{
	public CHSC_REPRESENTATIVES(UserContext context)
	{
		setActive("Y");
		setCreateUserID(context.getUserID());
		setCreateDate(context.getDBTime());
	}

	public CHSC_REPRESENTATIVES(ResultSet res) throws SQLException
	{
		super(res);
	}

	static ResultSet find(Connection conn, String strRest, Object... values) throws SQLException
	{
		return query(conn, strRest, values);
	}

	public boolean isActive()
	{
		return NString.equals(getActive(), "Y");
	}

	public String getCompanyName()
	{
		return getRepresentativeName();
	}

	public CHSC_REPRESENTATIVE_ATTACHMENTS newAttachment(UserContext context)
	{
		return new CHSC_REPRESENTATIVE_ATTACHMENTS(context, this);
	}

	public ArrayList<IPhone> getPhoneNumbers(Connection conn) throws SQLException
	{
		return CHSC_REPRESENTATIVE_PHONE.getRepresentativePhoneNumbers(conn, this);
	}

	public IPhone newPhone()
	{
		CHSC_REPRESENTATIVE_PHONE phone = new CHSC_REPRESENTATIVE_PHONE();
		phone.setRepresentativeID(getRepresentativeID());
		return phone;
	}

	/**
	 * Replaces the representative's phones with alPhones, numbered in their order.
	 */
	public void savePhones(Connection conn, ArrayList<IPhone> alPhones) throws SQLException
	{
		for (IPhone phone : getPhoneNumbers(conn))
			((CHSC_REPRESENTATIVE_PHONE) phone).delete(conn);
		int nSequence = 1;
		for (IPhone phone : alPhones)
		{
			CHSC_REPRESENTATIVE_PHONE ph = (CHSC_REPRESENTATIVE_PHONE) phone;
			ph.setRepresentativeID(getRepresentativeID());
			ph.setSequence(nSequence++);
			ph.insert(conn);
		}
	}

	/**
	 * The files attached to the representative.
	 */
	public ArrayList<IAttachment> getAttachments(UserContext context) throws SQLException
	{
		return CHSC_REPRESENTATIVE_ATTACHMENTS.getFor(context.getAnyConnection(), getRepresentativeID());
	}
}
