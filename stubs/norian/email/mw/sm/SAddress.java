// Stand-in for the norian.email library: an address of a simple message.
package norian.email.mw.sm;

import norian.email.IAddress;

public class SAddress implements IAddress
{
	String	strEMail;
	String	strFullName;
	String	strCompanyName;

	public SAddress()
	{
	}

	public SAddress(String strEMail)
	{
		this.strEMail = strEMail;
	}

	public SAddress(String strEMail, String strFullName, String strCompanyName)
	{
		this.strEMail = strEMail;
		this.strFullName = strFullName;
		this.strCompanyName = strCompanyName;
	}

	public void setEMailAddress(String strEMail)
	{
		this.strEMail = strEMail;
	}

	public void setFullName(String strFullName)
	{
		this.strFullName = strFullName;
	}

	public String getEMail()
	{
		return strEMail;
	}

	public String getFullName()
	{
		return strFullName;
	}

	public String getCompanyName()
	{
		return strCompanyName;
	}

	@Override
	public String toString()
	{
		return strFullName == null ? strEMail : strFullName + " <" + strEMail + ">";
	}
}
