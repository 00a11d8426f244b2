package ingen.oasis.core.awi.swing.controls;

/**
 * this is an interface for two types of tables one which model type table and
 * the other a list oriented data format
 *
 */
public interface  Table_ITable {

	/**
	 * setup the model.
	 * @param model takes a table model and/or a listtable model
	 */
	public void setModel(Object model) throws Exception;
}
