// Stand-in for the norian.cd library: names a table's columns and keys and makes its objects and data stores.
package norian.cd;

public interface ICDFactory
{
	String getTableName();

	String getVersionRelease();

	String[] getColumns();

	String getSelectList();

	String[] getKeys();

	ICDDataStore getDataStore(int nType) throws Exception;

	ICDDataStore getDataStore(ICDContext cdcontext) throws Exception;

	ICDObject newObject(ICDDataStore ds, ICDContext cdcontext) throws Exception;
}
