/*
 * Lists the columns of the attachment listing, each with a display name, a column type and a
 * hidden flag, declared in alphabetical order.
 */
package ingen.oasis.attachments.awi.api;

import norian.iui.table2.ColumnDefinition;

/**
 * Only COLOR_RGB, PAGE_URI and ROW_ATT_ID are hidden; CONTACT, CUSTOMER and MANUFACTURER hold JSON
 * objects rather than plain values.
 */
public enum AttachmentColumn {

	CATEGORY("Category", ColumnDefinition.TEXT, false),
	COLOR("Color",		ColumnDefinition.TEXT, false),
	COLOR_RGB("ColorRGB",	ColumnDefinition.TEXT, true),
	CONTACT("Contact",	ColumnDefinition.JSON_OBJECT, false),
	CREATE_DATE("Create Date",ColumnDefinition.DATE, false),
	CREATE_USER("Create User", ColumnDefinition.TEXT, false),
	CUSTOMER("Customer",	ColumnDefinition.JSON_OBJECT, false),
	DESCRIPTION("Description",	ColumnDefinition.TEXT, false),
	FILE_SIZE("File Size",	ColumnDefinition.INTEGER, false),
	FILE_TYPE("File Type",	ColumnDefinition.TEXT, false),
	MANUFACTURER("Manufacturer",ColumnDefinition.JSON_OBJECT, false),
	NOTES("Notes",	ColumnDefinition.TEXT, false),
	PAGE_URI("PageURI",	ColumnDefinition.TEXT, true),
	ROW_ATT_ID("RowAttId",ColumnDefinition.TEXT, true),
	SHOW_ON_WEB("Show On Web", ColumnDefinition.TEXT, false),
	TRANSACTION("Transaction", ColumnDefinition.TEXT, false),
	TRANSACTION_TYPE("Transaction Type", ColumnDefinition.TEXT, false),
	UPDATE_DATE("Update Date", ColumnDefinition.DATE, false),
	UPDATE_USER("Update User", ColumnDefinition.TEXT, false);
	
	private String	strColumnName;
	private ColumnDefinition columnType;
	private boolean bIsHidden = false;
	
	/**
	 * Each constant supplies all three values, so the false default on bIsHidden is always
	 * overwritten.
	 */
	AttachmentColumn(String strColumnName, ColumnDefinition columnType, 
			boolean bIsHidden) {
		this.strColumnName = strColumnName;
		this.columnType = columnType;
		this.bIsHidden = bIsHidden;
	}
	
	public String getColumnName() {
		return this.strColumnName;
	}
	
	/**
	 * One of the ColumnDefinition constants TEXT, JSON_OBJECT, DATE or INTEGER, as given in the
	 * constant list.
	 */
	public ColumnDefinition getColumnType() {
		return this.columnType;
	}
	
	public boolean isHidden() {
		return this.bIsHidden;
	}
}
