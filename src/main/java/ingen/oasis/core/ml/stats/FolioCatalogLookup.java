/*
 * Runs a background queue that, for each manufacturer and catalog number pair, fetches the product
 * and records its subcategory when no lookup record exists yet. addCatalog queues work under the
 * instance lock and starts a worker thread when none is alive. run takes actions through
 * getNextAction until the queue is empty and then lets the thread end. Each pair is queued at most
 * once for the life of an instance because its key is remembered in hsTried.
 */
package ingen.oasis.core.ml.stats;

import ingen.oasis.pi.api.PIGetMatchingProducts;

import istad.chs.UserContext;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;

import norian.json.JArray;
import norian.json.JObject;
import norian.util.Debug;

/*************************************************************************************************************************************************************************
* This class is designed to identify the product for a part number if it is available on Zseek
*/
public class FolioCatalogLookup implements Runnable {
	/**
	 * Created on first call to getInstance; the public constructor can still make separate
	 * instances with their own queues.
	 */
	static FolioCatalogLookup one;

	PIGetMatchingProducts gmp;
	/**
	 * Read and written only inside the synchronized methods addCatalog and getNextAction.
	 */
	Queue<Action> al;
	/**
	 * Keys are never removed, so a pair whose lookup failed or found nothing is not queued again.
	 */
	HashSet<String> hsTried;
	Thread th;

	public static FolioCatalogLookup getInstance() {
		if (one == null) one = new FolioCatalogLookup();
		return one;
	}

	/***********************************************************************************************************************************************************************
	* Constructor
	*/
	public FolioCatalogLookup() {
		gmp = new PIGetMatchingProducts();
		al = new LinkedList<>();
		hsTried = new HashSet<>();
	}

	public synchronized void addCatalog(UserContext context,String strManufacturerID,String strCatalogNumber,String strProductDBID,int nProductID) throws Exception {
		Action act = new Action(context,strManufacturerID,strCatalogNumber,strProductDBID,nProductID);
		String strKey = act.getKey();
		if (hsTried.contains(strKey) == false) {
			al.add(act);
			hsTried.add(strKey);
			// A live worker picks up the new action on its next getNextAction call, so a new
			// thread is needed only when none exists or the last one has finished.
			if ((th == null) || (th.isAlive() == false)) {
				th = new Thread(this,"FolioCatalogLookup");
				th.start();
			}
		}
	}

	/**
	 * A null return tells run that the queue is drained and the worker should stop.
	 */
	public synchronized Action getNextAction() {
		Action action = null;
		if (al.isEmpty() == false) {
			action = al.remove();
		}
		return action;
	}

	public class Action {
		UserContext context;
		String strManufacturerID;
		String strCatalogNumber;
		String strProductDBID;
		int nProductID;

		public Action(UserContext context,String strManufacturerID,String strCatalogNumber,String strProductDBID,int nProductID) {
			this.context = context;
			this.strManufacturerID = strManufacturerID;
			this.strCatalogNumber = strCatalogNumber;
			this.strProductDBID = strProductDBID;
			this.nProductID = nProductID;
		}

		/**
		 * Trimming makes "A1 " and "A1" under manufacturer "M" share the key "M:A1"; a null ID or
		 * catalog number throws NullPointerException.
		 */
		public String getKey() {return strManufacturerID.trim() + ":" + strCatalogNumber.trim();}

		public UserContext getContext() {return context;}

		public String getManufacturerID() {
			return strManufacturerID;
		}

		public String getCatalogNumber() {
			return strCatalogNumber;
		}

		public String getProductDBID() {
			return strProductDBID;
		}

		public int getProductID() {
			return nProductID;
		}
	}

	@Override
	public void run() {
		try {
			Action action = getNextAction();
			while (action != null) {
				// Each action works on its own cloned connection, which try-with-resources closes
				// before the next action.
				try (UserContext contextT = action.context.cloneNewConnection()) {
					PROD_PRODUCT_LOOKUP ppl = PROD_PRODUCT_LOOKUP.getReference(contextT, action.getManufacturerID(), action.getCatalogNumber());
					// Lookup runs only when no record exists yet for this manufacturer and catalog
					// number.
					if (ppl == null) {
						JObject joProduct = gmp.getProductByID(contextT, action.getProductDBID(), action.getProductID(), true);
						if (joProduct != null) {
							JArray jaAttributes = joProduct.getArrayForKey("Attributes");
							if (jaAttributes != null) {
								for (int nAttribute = 0; nAttribute < jaAttributes.getSize(); nAttribute++) {
									JObject joAttribute = jaAttributes.getObject(nAttribute);
									if (joAttribute.getStringForKey("AttributeName").equals("Z Seek Subcategory")) {
										JArray jaValues = joAttribute.getArrayForKey("Values");
										if (jaValues != null) {
											// Only the first value of the matching attribute
											// becomes the top category.
											String strValue = jaValues.getObject(0).getStringForKey("ShowText");
											ppl = new PROD_PRODUCT_LOOKUP(action.getManufacturerID(), action.getCatalogNumber(), false, action.getProductDBID(), action.getProductID());
											ppl.setProductName(joProduct.getStringForKey("ProductName"));
											ppl.setTopProductCatagory(strValue);
											ppl.setUpdateDate(contextT.getDBTime());
											ppl.save(contextT.getAnyConnection());
											// Commits after each saved record, so earlier saves
											// survive a later failure.
											contextT.commit();
										}
									}
								}
							}
						}
					}
				}
				action = getNextAction();
			}
		} catch (Exception ex) {
			Debug.getInstance().log(ex);
		}

	}
}
