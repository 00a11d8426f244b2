package ingen.oasis.interapp.supervisor;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * An object that owns phone rows: it makes new ones, lists its own and saves an edited list.
 */
public interface IPhoneFactory
{
	/**
	 * Not stored until it is in a list passed to savePhones.
	 */
	public IPhone newPhone();

	/**
	 * The owner's rows as stored when called; edits to them persist only through savePhones.
	 */
	public ArrayList<IPhone> getPhoneNumbers(Connection conn) throws SQLException;

	/**
	 * Replaces the owner's phone rows with the list.
	 */
	public void savePhones(Connection conn, ArrayList<IPhone> alPhones) throws SQLException;
}
