// Stand-in for the istad.chs library: the context of one signed-in user (agency, customer contact, representative or anonymous) over a database connection.
package istad.chs;

import istad.chs.contacts.CHSC_CONTACTS;
import istad.chs.supervisor.CHSC_DISTRIBUTORS;
import istad.chs.supervisor.CHSC_LOCATION;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_TERRITORY;
import istad.chs.supervisor.CHSC_USERS;

import java.io.Closeable;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashSet;

import norian.cd.ICDContext;
import norian.pref.IArea;

public interface UserContext extends Closeable
{
	public String getDBID();

	public UserContext cloneNewConnection() throws Exception;

	public UserContext startTransaction() throws Exception;

	public void close() throws IOException;

	public ICDContext getDBContext();

	public Connection getAnyConnection();

	public Connection getConnection(int nApplication, int nMode) throws NoAccessException, SQLException;

	public void commit() throws SQLException;

	public void rollback() throws SQLException;

	public Date getDBTime();

	public boolean hasAccess(int nApplication, int nMode);

	public void tryAccess(int nApplication, int nMode) throws NoAccessException;

	public String getFullName();

	public String getCompanyName();

	public String getContactDBID();

	public int getContactID();

	public CHSC_CONTACTS getContact();

	public boolean isAgencyUser();

	public boolean isManufacturerUser();

	public boolean isCustomerUser();

	public String getDistributorID();

	public CHSC_DISTRIBUTORS getDistributor();

	public String getManufacturerID();

	public CHSC_MANUFACTURERS getManufacturer();

	public String getUserName();

	public CHSC_USERS getUser();

	public String getUserID();

	public String getUserDisplayID();

	public String getSubmittalTag();

	public boolean hasTerritoryAccess(String strTerritoryID);

	public String getTerritoryIDAccessList();

	public HashSet<String> getTerritoryIDAccessHashSet();

	public String getAssignedTerritoryID();

	public String getAssignedLocationID();

	public CHSC_TERRITORY getAssignedTerritory();

	public CHSC_TERRITORY getUserTerritory();

	public String getUserTerritoryID();

	public CHSC_LOCATION getAssignedLocation();

	public int getSessionID();

	public IArea getSessionPreferences(String strArea) throws Exception;

	public IArea getUserPreferences(String strArea) throws Exception;

	public IArea getGlobalPreferences(String strArea) throws Exception;

	public void notify(Object oComponent, String strTitle, String strMessage);

	public void notify(Object oComponent, String strTitle, Exception ex);

	public void launch(Object oComponent, String strURI);
}
