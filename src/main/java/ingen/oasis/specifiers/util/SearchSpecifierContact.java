/*
 * Finds contacts whose first name contains a given text, joins each to its specifier's name, and
 * can limit the search to one specifier together with its child and parent companies. Up to limit
 * rows, ordered by first name, become ContactJson results.
 */
package ingen.oasis.specifiers.util;

import ingen.oasis.contacts.json.ContactJson;

import istad.chs.UserContext;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.sql.Quote;
import norian.util.NString;

public class SearchSpecifierContact {
	public static List<ContactJson> searchByName(UserContext context, String contactFirstName, String specifierID, int limit)throws SQLException{
		List<ContactJson> contacts = new ArrayList<ContactJson>();
		Connection connection = context.getAnyConnection();
		Quote sqlQuoter = Quote.getInstance(connection);
		sqlQuoter.startLiguisticCompare(connection);

		String strQuery = " SELECT contact.contactid, contact.dbid, contact.firstName, contact.lastName, contact.DistributorID, specifier.Distributorname " 
		+ " FROM CHSC_CONTACTS contact, CHSC_DISTRIBUTORS specifier ";
		
		strQuery += " where ";
		// Wildcards on both sides make this a contains match, e.g. "ann" matches "Joanne".
		strQuery += " contact.FIRSTNAME " + sqlQuoter.getLIKE() + sqlQuoter.quote("%" + contactFirstName + "%");
		strQuery += " and contact.DistributorID = specifier.DistributorID ";  
		
		
	    // With a specifierID, contacts must belong to that specifier, a company whose parent it
	    // is, or its own parent; the ParentCompany > ' ' test leaves out a blank parent.
	    if (!NString.isBlank(specifierID)) {
	    	strQuery += " AND  (contact.DISTRIBUTORID = " + sqlQuoter.quote(specifierID)
	               	+ " OR contact.DistributorID IN (SELECT DistributorID FROM CHSC_DISTRIBUTORS WHERE ParentCompany = " + sqlQuoter.quote(specifierID) + ")"
		            + " OR contact.DistributorID IN (SELECT ParentCompany FROM CHSC_DISTRIBUTORS  WHERE DistributorID = " + sqlQuoter.quote(specifierID) + " AND ParentCompany > ' '))";        	
	    }
	    
		strQuery += " ORDER BY contact.FIRSTNAME";
		
		sqlQuoter.startLiguisticCompare(connection);
		ResultSet res = connection.createStatement().executeQuery(strQuery);
		
		// Returns at most limit contacts; a limit of zero or less gives an empty list.
		for(int count = 0; count < limit && res.next();count ++){
			ContactJson contact = new ContactJson();
			// Name is first name, a space, then last name; a null part shows up as the text
			// "null".
			contact.setName(res.getString(3)+" " + res.getString(4));
			contact.setID(res.getString(1));
			contact.setDBID(res.getString(2));
			contact.setCustomerID(res.getString(5));
			contact.setCustomerName(res.getString(6));
			contacts.add(contact);
		}
		DBObject.close(res);
		sqlQuoter.endLiguisticCompare(connection);
		return contacts;
		
	}
}
