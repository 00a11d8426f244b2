// Stand-in for the norian.cd library: reads and writes one table's rows as objects.
package norian.cd;

public interface ICDDataStore<T extends ICDObject>
{
	void createTable(ICDContext cdcontext) throws Exception;

	/** Upgrades the table when the code's version release is newer than the database's. */
	void testUpgrade(ICDContext cdcontext, String strDBVersionRelease) throws Exception;

	void upgradeTable(ICDContext cdcontext, String strDBVersionRelease) throws Exception;

	String getSelectList();

	String[] getColumns();

	String[] getKeys();

	String getTableName();

	int insert(ICDContext cdcontext, T o) throws Exception;

	int update(ICDContext cdcontext, T o) throws Exception;

	int delete(ICDContext cdcontext, T o) throws Exception;

	/** One column of the row the object stands for, read from the database. */
	CDValue getColumn(ICDContext cdcontext, ICDObject o, int nField) throws Exception;
}
