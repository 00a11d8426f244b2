/*
 * Wraps a manufacturer record together with its phone rows. Four phone kinds act as P2P feature
 * flags, each stored with the number "Y". The constructor reads these flags into booleans, and the
 * setters change them only in memory. save() rewrites the flag rows from the booleans, updates the
 * manufacturer, reloads the phone list and clears the shared factory cache.
 */
package ingen.oasis.p2p.api;

import ingen.oasis.interapp.supervisor.IPhone;

import istad.chs.UserContext;
import istad.chs.supervisor.CHSC_MANUFACTURERS;
import istad.chs.supervisor.CHSC_MANUFACTURER_PHONE;

import java.util.List;

import norian.util.NString;

public class P2PManufacturer {

	CHSC_MANUFACTURERS mfg;
	/**
	 * Every phone row, flag kinds included; save() casts each one to CHSC_MANUFACTURER_PHONE.
	 */
	List<IPhone> alPhones;
	
	/**
	 * A flag is false unless a row of its kind exists and its number converts to true.
	 */
	boolean bForecastActive;
	boolean bPricingActive;
	boolean bRFQActive;
	boolean bOrderSendActive;
	
	public void save(UserContext context) throws Exception {
		//delete the old flag entries and find the highest sequence in use
		int nSequence = 0;
		// The highest sequence includes the flag rows being deleted, so new rows never reuse a
		// sequence number still in the list.
		for(IPhone phone : alPhones) {
			CHSC_MANUFACTURER_PHONE phoneDB = (CHSC_MANUFACTURER_PHONE)phone;
			if (nSequence < phoneDB.getSequence())
				nSequence = phoneDB.getSequence();
			
			// Only the four flag kinds are deleted; other phone rows are kept.
			switch (NString.trim(phoneDB.getKind())) {
			case "ForecastActive":
			case "PricingActive":
			case "RFQActive":
			case "OrderSendActive":
				phoneDB.delete(context.getAnyConnection());
				break;
			}
		}

		// A flag set to false gets no row, and a missing row reads back as false. For example,
		// with a highest sequence of 7 and only the Forecast and RFQ flags on, the new rows get
		// sequences 8 and 9.
		if (bForecastActive) {
			CHSC_MANUFACTURER_PHONE phone = (CHSC_MANUFACTURER_PHONE) mfg.newPhone();
			nSequence++;
			phone.setSequence(nSequence);
			phone.setKind("ForecastActive");
			phone.setPhoneNumber("Y");
			phone.save(context.getAnyConnection());
		}
		
		if (bPricingActive) {
			CHSC_MANUFACTURER_PHONE phone = (CHSC_MANUFACTURER_PHONE) mfg.newPhone();
			nSequence++;
			phone.setSequence(nSequence);
			phone.setKind("PricingActive");
			phone.setPhoneNumber("Y");
			phone.save(context.getAnyConnection());
		}
		
		if (bRFQActive) {
			CHSC_MANUFACTURER_PHONE phone = (CHSC_MANUFACTURER_PHONE) mfg.newPhone();
			nSequence++;
			phone.setSequence(nSequence);
			phone.setKind("RFQActive");
			phone.setPhoneNumber("Y");
			phone.save(context.getAnyConnection());
		}
		
		if (bOrderSendActive) {
			CHSC_MANUFACTURER_PHONE phone = (CHSC_MANUFACTURER_PHONE) mfg.newPhone();
			nSequence++;
			phone.setSequence(nSequence);
			phone.setKind("OrderSendActive");
			phone.setPhoneNumber("Y");
			phone.save(context.getAnyConnection());
		}

		mfg.update(context.getAnyConnection());
		// The reload refreshes the list so that a second save() sees the new flag rows and their
		// sequences.
		alPhones = CHSC_MANUFACTURER_PHONE.getManufacturerPhoneNumbers(context.getAnyConnection(), mfg);
		
		// Clearing the cache forces the next factory lookup to rebuild every manufacturer from the
		// database.
		P2PManufacturerFactory.getInstance().clearCache();
	}
	
	public P2PManufacturer(UserContext context, CHSC_MANUFACTURERS mfg) throws Exception {
		this.mfg = mfg;
		alPhones = CHSC_MANUFACTURER_PHONE.getManufacturerPhoneNumbers(context.getAnyConnection(), mfg);
		
		// If several rows share a kind, the last one in the list wins.
		for(IPhone phone : alPhones) {
			if (NString.equals(phone.getKind(), "ForecastActive"))
				bForecastActive = NString.convertStringToBoolean(phone.getPhoneNumber());
			else if (NString.equals(phone.getKind(), "PricingActive"))
				bPricingActive = NString.convertStringToBoolean(phone.getPhoneNumber());
			else if (NString.equals(phone.getKind(), "RFQActive"))
				bRFQActive = NString.convertStringToBoolean(phone.getPhoneNumber());
			else if (NString.equals(phone.getKind(), "OrderSendActive"))
				bOrderSendActive = NString.convertStringToBoolean(phone.getPhoneNumber());
		}
	}
	
	public String getManufacturerID() {
		return mfg.getManufacturerID();
	}
	
	public String getName() {
		return mfg.getManufacturerName();
	}
	
	public boolean isActive() {
		return mfg.isActive();
	}
	
	public boolean isForecastActive() {
		return bForecastActive;
	}
	
	public void setForecastActive(boolean bValue) {
		bForecastActive = bValue;
	}
	
	public boolean isPricingActive() {
		return bPricingActive;
	}
	
	public void setPricingActive(boolean bValue) {
		bPricingActive = bValue;
	}
	
	public boolean isRFQActive() {
		return bRFQActive;
	}
	
	public void setRFQActive(boolean bValue) {
		bRFQActive = bValue;		
	}
	
	public boolean isOrderSendActive() {
		return bOrderSendActive;
	}
	
	public void setOrderSendActive(boolean bValue) {
		bOrderSendActive = bValue;
	}
	
}
