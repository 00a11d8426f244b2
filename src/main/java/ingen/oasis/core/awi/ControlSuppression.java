/*
 * Decides whether a UI control described by an XML element is shown. Each check returns true when
 * its attribute is blank, and showControl requires them all. The checks cover security access,
 * application type, device (left to subclasses), licensing, signed-in user, explicit suppression
 * or empty values, database ID and P2P-only mode. The application-type flags are read once, when
 * an instance is created.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.session.FeatureLicenseKeys;
import ingen.oasis.core.session.SecurityValidator;

import istad.chs.UserContext;
import istad.chs.specialization.Specialization;

import norian.util.NString;
import norian.xml.doc.IXMLNode;

public abstract class ControlSuppression
{
	UserContext context;
	boolean bRepresentative = Specialization.getApplication().isRep();
	boolean bDistributor = Specialization.getApplication().isDistributor();
	boolean bManufacturer = Specialization.getApplication().isManufacturer();
		
	SecurityValidator sv;
	
	public ControlSuppression(UserContext context)
	{
		this.context = context;
		sv = new SecurityValidator();
	}


	public boolean showControl(IXMLNode n)
	{
		// The checks short-circuit in this order, so later ones, including the subclass's
		// isDevice, run only if every earlier one passed.
		return hasSecurity(n) && isVersion(n) && isDevice(n) && hasFeatureKey(n) && isUser(n) && isNotSuppressed(n) && isDBID(n) && isP2PAccess(n);
	}
	
	/**
	 * suppressed takes precedence, and a true value hides the control. When suppressed is blank,
	 * not-blank hides the control if its value is blank or equals "null", "0", "0%", "0.00" or
	 * "$0.00"; for example, not-blank="$0.00" hides it and "5" shows it.
	 */
	public boolean isNotSuppressed(IXMLNode n)
	{
		boolean bNotSuppressed = true;
		if(n.getAttributeValue("test")!=null){
			int i=10;
		}
		String str = n.getAttributeValue("suppressed");
		if (!NString.isBlank(str))
		{
			if (NString.convertStringToBoolean(str))
				bNotSuppressed = false;
		}
		else
		{
			String strNB = n.getAttributeValue("not-blank");
			if (strNB != null)
			{
				if (strNB.equals("null") || strNB.equals("0") || strNB.equals("0%")  || strNB.equals("0.00") || strNB.equals("$0.00"))
					bNotSuppressed = false;
				else
					bNotSuppressed = !NString.blank(strNB);
			}
		}
		return bNotSuppressed;
	}

	/**
	 * user="true" requires a signed-in user; any other non-blank value requires that there is
	 * none.
	 */
	public boolean isUser(IXMLNode n)
	{
		boolean bIsUser = true;
		
		String str = n.getAttributeValue("user");
		if (!NString.isBlank(str))
		{
			if (NString.convertStringToBoolean(str))
				bIsUser = context.getUser() != null;
			else
				bIsUser = context.getUser() == null;
		}
		return bIsUser;
	}
	
	/**
	 * dbid is a comma-separated list that must contain the context's database ID exactly; for
	 * example, "A,B" passes only for A or B.
	 */
	public boolean isDBID(IXMLNode n)
	{
		boolean bIsDBID = true;
		
		String str = n.getAttributeValue("dbid");
		if (!NString.isBlank(str))
		{
			bIsDBID = false;
			for (String strDBID: NString.splitBy(str, ','))
			{
				if (context.getDBID().equals(strDBID))
				{
					bIsDBID = true;
					break;
				}
			}
		}
		return bIsDBID;
	}
	
	/**
	 * Enforced only on a P2P-only instance, where the attribute's boolean value decides the
	 * result.
	 */
	public boolean isP2PAccess(IXMLNode n)
	{
		boolean bIsP2PAccess = true;
		
		String str = n.getAttributeValue("p2pOnlyAccess");
		if (!NString.isBlank(str))
		{
			if (FeatureRegistry.getInstance().isP2POnly())
				bIsP2PAccess = NString.convertStringToBoolean(str);
		}
		return bIsP2PAccess;
	}
	
	public boolean hasSecurity(IXMLNode n)
	{
		boolean bHasSecurity = true;
		
		String str = n.getAttributeValue("security");
		if (!NString.isBlank(str))
			bHasSecurity = sv.hasAccess(context, str);

		return bHasSecurity;
	}

	/**
	 * Passes if any "|"-separated type matches this install; for example,
	 * "Distributor|Manufacturer" passes on a distributor install. Unknown tokens never match.
	 */
	public boolean isVersion(IXMLNode n)
	{
		boolean bIsVersion = true;
		
		String str = n.getAttributeValue("version");
		if (!NString.isBlank(str))
		{
			bIsVersion = false;
			for (String strT : NString.tokenize(str, "|"))
			{
				switch (strT)
				{
					case "Representative" : bIsVersion |= bRepresentative; break;
					case "Distributor" : bIsVersion |= bDistributor; break;
					case "Manufacturer" : bIsVersion |= bManufacturer; break;
				}
			}
		}
		
		return bIsVersion;
	}
	
	public abstract boolean isDevice(IXMLNode n);
	
	/**
	 * Passes on the first "|" token that matches. If the licensed key is named alone, it matches.
	 * For DBID=x, the context's database ID must equal x. For key=value, the license's tag value
	 * must be absent or equal to value. An unlicensed key still matches when FeatureRegistry has
	 * any feature by that name.
	 */
	public boolean hasFeatureKey(IXMLNode n)
	{
		boolean bHasFeatureKey = true;
		
		String str = n.getAttributeValue("feature");
		if (!NString.isBlank(str))
		{
			bHasFeatureKey = false;
			
			for (String strT : NString.tokenize(str, "|"))
			{
				String[] astrs = NString.tokenize(strT, "=");
				if (astrs.length > 0)
				{
					if (FeatureLicenseKeys.getInstance().haveFeatureKey(astrs[0]))
					{
						if (astrs.length != 2)
						{
							bHasFeatureKey = true;
							break;
						}
						
						if (NString.equals(astrs[0], "DBID"))
						{
							if (NString.equals(astrs[1], context.getDBID()))
							{
								bHasFeatureKey = true;
								break;
							}
						}
						else if (FeatureLicenseKeys.getInstance().getTagValue(astrs[0]) == null ||
								 NString.equals(astrs[1], FeatureLicenseKeys.getInstance().getTagValue(astrs[0])))
						{
							bHasFeatureKey = true;
							break;
						}
					}
					else if (FeatureRegistry.getInstance().haveAnyFeature(astrs[0]))
					{
						bHasFeatureKey = true;
					}
				}
			}
		}
		
		return bHasFeatureKey;
	}
}
