// Stand-in for the norian.cd library: a data store that reads and writes through a context's Select and DML.
package norian.cd;

import java.util.ArrayList;

import norian.sql.query.Result;

public abstract class CDRelational<T extends ICDObject> implements ICDDataStore<T>
{
	/** An object loaded from the current row of a result. */
	public abstract T loadObject(Result result, ICDContext cdcontext) throws Exception;

	/** The objects of all remaining rows of a result. */
	public abstract ArrayList<? extends T> loadObjects(Result result, ICDContext cdcontext) throws Exception;
}
