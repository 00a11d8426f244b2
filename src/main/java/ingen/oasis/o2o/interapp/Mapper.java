package ingen.oasis.o2o.interapp;

import ingen.oasis.o2o.IMapper;
import ingen.oasis.o2o.IParty;
import ingen.oasis.o2o.data.O2O_CUSTOMERMAP;
import ingen.oasis.o2o.data.O2O_MANUFACTURERMAP;
import ingen.oasis.o2o.data.O2O_REPRESENTATIVEMAP;

import istad.chs.UserContext;

import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.UUID;

import norian.util.NString;

/**
 * Maps what another database sends in O2O documents to this database's IDs through the O2O map
 * tables. Representatives and customers are told by the hash of the sending party.
 */
public class Mapper implements IMapper
{
	public String getManufactuerID(UserContext context, String strDBID, String strExternalManufacturerID) throws SQLException
	{
		// Null when the other database's manufacturer has no map row.
		O2O_MANUFACTURERMAP map = O2O_MANUFACTURERMAP.getMap(context.getAnyConnection(), strDBID, strExternalManufacturerID);
		return map == null ? null : map.getManufacturerID();
	}

	public String getRepresentativeID(UserContext context, String strDBID, IParty party) throws SQLException
	{
		// Null when no row maps the party's hash, for instance after its name or address has
		// changed.
		O2O_REPRESENTATIVEMAP map = O2O_REPRESENTATIVEMAP.getMap(context.getAnyConnection(), strDBID, getHash(party));
		return map == null ? null : map.getRepresentativeID();
	}

	public String getCustomerID(UserContext context, String strDBID, IParty party) throws SQLException
	{
		O2O_CUSTOMERMAP map = O2O_CUSTOMERMAP.getMap(context.getAnyConnection(), strDBID, getHash(party));
		return map == null ? null : map.getDistributorID();
	}

	/**
	 * The hash (a name-based UUID) of the party's name, city, state and zip, trimmed and upper-cased, so
	 * that the same party sent again finds its map.
	 */
	public static String getHash(IParty party)
	{
		// A null party hashes the same input every time, so all null parties share one map row.
		String strParty = "";
		if (party != null)
			strParty = (NString.trim(party.getName()) + "|" + NString.trim(party.getCity()) + "|"
					+ NString.trim(party.getState()) + "|" + NString.trim(party.getZip())).toUpperCase();
		// A name-based UUID (version 3, MD5 of the UTF-8 bytes) is the same for the same input on
		// every machine. Its string is 36 characters.
		return UUID.nameUUIDFromBytes(strParty.getBytes(StandardCharsets.UTF_8)).toString();
	}
}
