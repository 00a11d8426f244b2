/*
 * Finds active specifiers that have a given role and whose name or alias starts with a search key,
 * optionally within one territory, and turns each row into a SpecifierJson. The public method gets
 * its SQL from getByRoleAndNameQuery and runs it. For each row it then loads the distributor
 * record to get role and influence, and resolves the assigned sales user and that user's
 * commission account. Both methods wrap their work in startLiguisticCompare and
 * endLiguisticCompare on the same connection.
 */
package ingen.oasis.specifiers.util;

import ingen.oasis.salesaccounts.json.SalesAccountJson;
import ingen.oasis.specifiers.json.SpecifierJson;

import istad.chs.UserContext;
import istad.chs.projects.CHSC_PROJECTROLERANK;
import istad.chs.supervisor.CHSC_ACCOUNT;
import istad.chs.supervisor.CHSC_ACCOUNT_Factory;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS_Factory;
import istad.chs.supervisor.CHSC_USERS;
import istad.sql.DBObject;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import norian.sql.Quote;
import norian.util.NString;

public class SearchSpecifier {
	public static List<SpecifierJson> getByRoleAndName(UserContext context, String role, String searchKey, String workgroupID, int limit)throws Exception{		
		Connection conn = context.getAnyConnection();
	 	List<SpecifierJson> specifiers = new ArrayList<SpecifierJson>();
		String strQuery = getByRoleAndNameQuery(conn, searchKey, role, workgroupID);
		
		Quote q = Quote.getInstance(conn);
		q.startLiguisticCompare(conn);
		ResultSet res = conn.createStatement().executeQuery(strQuery);
		
		// Stops after limit rows or when the rows run out; a limit of zero or less gives an empty
		// list.
		for(int count = 0; count < limit && res.next();count ++){
			SpecifierJson specifier = new SpecifierJson();
			specifier.setName(NString.trim(res.getString(1)));
			specifier.setID(NString.trim(res.getString(2)));
			specifier.setSoldCity(NString.trim(res.getString(3)));
			specifier.setSoldState(NString.trim(res.getString(4)));
			// Each row adds a distributor lookup and an influence lookup, so the database work
			// grows with limit.
			CHSC_DISTRIBUTORS specifierDbo = CHSC_DISTRIBUTORS_Factory.getInstance().getDistributor(context, specifier.getID());
			// Influence comes from the role and customer rank on the loaded distributor record,
			// not from the query columns.
			int influence = CHSC_PROJECTROLERANK.getInfluence(context.getAnyConnection(), specifierDbo.getRole(), specifierDbo.getCustomerRank());
			specifier.setInfluence(influence);
			// Alias joins the name and the search key, e.g. name "Acme Design" and key "Ac" give
			// "Acme Design,Ac".
			specifier.setAlias(NString.trim(res.getString(1)) + "," + searchKey);
			specifier.setRole(specifierDbo.getRole());
			// Column 6 comes from the left-joined alternate-role table, so it is null when the
			// specifier has no alternate-role row.
			String alernateRoleSalesAccountID = NString.trim(res.getString(6));
			String customerSalesAccountID 	  = NString.trim(res.getString(5));
			
			SalesAccountJson salesAccount = new SalesAccountJson();
			// A non-blank alternate-role sales user wins over the customer's own sales user.
			String salesAccountID = NString.isBlank(alernateRoleSalesAccountID) ? customerSalesAccountID : alernateRoleSalesAccountID;
			CHSC_USERS user = CHSC_USERS.getUser(context, salesAccountID);
			// With no matching user, the sales account and sales user stay unset, but the
			// specifier is still added.
			if(user != null){
				salesAccount.setID(user.getUserID());
				salesAccount.setName(user.getFullName());
				// Looks up the account by the user's account ID first, then by the user ID; if
				// both miss, no commission account ID is set.
				CHSC_ACCOUNT account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, user.getAccountID());
				if(account != null){
					salesAccount.setCommAccountId(account.getAccountID());
				}
				else {
					account = CHSC_ACCOUNT_Factory.getInstance().getAccountByID(context, user.getUserID());
					if(account != null){
						salesAccount.setCommAccountId(account.getAccountID());
					}	
				}
				// The same sales account content is stored under both the sales account and the
				// sales user keys.
				specifier.setSalesAccount(salesAccount.json());
				specifier.setSalesUser(salesAccount.json());
			}
			specifiers.add(specifier);
		}
		DBObject.close(res);
		q.endLiguisticCompare(conn);
		return specifiers;
	}
	
	/**
	 * Builds two SELECTs joined by UNION: the first matches the distributor's own name and the
	 * second matches names in the alias table. Both use a prefix LIKE. Role may match either the
	 * primary role or the alternate role, and Active must be one of two status values.
	 */
	private static String getByRoleAndNameQuery(Connection conn, String specifierName, String role, String workgroupID) throws SQLException{
		Quote q = Quote.getInstance(conn);
		q.startLiguisticCompare(conn);
		
		String strQuery =  " SELECT DISTINCT a.DistributorName, a.DistributorID, a.soldcity, a.soldstate, a.SALESUSERID, ar.SALESUSERID FROM CHSC_DISTRIBUTORS a JOIN CHSC_DISTRIBUTORS_REPPED_BY b "
		+ "   ON a.DISTRIBUTORID = b.DISTRIBUTORID " 
		+ " LEFT OUTER JOIN CHSC_DISTRIBUTORS_ALTERNATEROLE ar "
		+ "   ON a.DistributorID = ar.DistributorID "
		+ " WHERE Active IN (" + q.quote("Y") + "," + q.quote("S") + ") AND a.DistributorName " + q.getLIKE() + q.quote(specifierName + "%") 
		+ " AND (a.Role = " + q.quote(role) + " OR ar.Role = " + q.quote(role) + ") ";
	
		// A non-blank workgroupID limits the first SELECT to that territory; the second SELECT
		// gets the same filter below.
		if(!NString.isBlank(workgroupID)){
			strQuery += " AND b.TERRITORYID = " + q.quote(workgroupID);
		}
		
		// UNION also drops rows that appear in both halves, e.g. a specifier matched by its name
		// and by an alias.
		strQuery += " UNION ";
	
		strQuery += " SELECT DISTINCT a.DistributorName, a.DistributorID, a.soldcity, a.soldstate, a.SALESUSERID, ar.SALESUSERID FROM CHSC_DISTRIBUTORS a JOIN CHSC_DISTRIBUTORS_REPPED_BY b  "
		+ " ON a.DISTRIBUTORID = b.DISTRIBUTORID "
		+ " JOIN CHSC_DISTRIBUTORS_ALIAS al "
		+ "   ON a.DISTRIBUTORID = al.DISTRIBUTORID "
		+ " LEFT OUTER JOIN CHSC_DISTRIBUTORS_ALTERNATEROLE ar " 
		+ " ON a.DistributorID = ar.DistributorID "
		+ " WHERE Active IN (" + q.quote("Y") + "," + q.quote("S") + ") AND al.DistributorName " +  q.getLIKE() + q.quote(specifierName + "%") 
		+ " AND (a.Role = " + q.quote(role) + " OR ar.Role = " + q.quote(role) + ") ";
		
		if(!NString.isBlank(workgroupID)){
			strQuery += " AND b.TERRITORYID = " + q.quote(workgroupID);
		}
		q.endLiguisticCompare(conn);
		return strQuery;
	}
}
