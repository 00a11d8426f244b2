/*
 * Applies the price-list level fields of an update request to the list held by a PriceListData,
 * then reports which fields it touched. process reads the PriceList.PriceListLevel object and
 * copies each recognised LevelNLabel, LevelNMFGQuote or LevelNSeriesMarkup value, for N from 1 to
 * 15, onto pld.getList(). It records each applied key in a set. getInstruction then adds the DBID
 * and PriceListID keys to that same set and wraps it in a PriceListLevel instruction, so it is
 * meant to run after process.
 */
package ingen.oasis.pricelists.awi.api.plts;

import java.util.HashSet;

import norian.json.JObject;

public class PriceListLevelUpdate extends UpdateInstruction {
	/**
	 * The same object passed to the constructor; every recognised level key is written to the list
	 * it returns from getList().
	 */
	PriceListData pld;
	/**
	 * Keys applied so far. The set lives as long as this object, so keys from earlier process
	 * calls still count toward its result, and getInstruction later adds DBID and PriceListID to
	 * it.
	 */
	HashSet<String> hsPLLevel=new HashSet<>();

	public PriceListLevelUpdate(PriceListData pld) {
		this.pld=pld;
	}

	/**
	 * Returns true when the set holds at least one key after this call. For example, a level
	 * object of {"Level2Label":"Dealer","Foo":1} sets the level 2 label, records Level2Label,
	 * skips Foo and returns true. On a fresh object, a request without PriceListLevel returns
	 * false.
	 */
	public boolean process(JObject jRequest, JObject jResponse) throws Exception {
		// The request must carry a PriceList object; if it doesn't, jPL is null and the next line
		// throws NullPointerException.
		JObject jPL=jRequest.getObjectForKey("PriceList");
		JObject jLevel=jPL.getObjectForKey("PriceListLevel");

		// A missing level object is not an error: the loop is skipped and only previously recorded
		// keys decide the result.
		if(jLevel!=null) {
			// Each key is handled once, in the order the object yields them. Label and MFGQuote
			// values are read with getStringForKey and SeriesMarkup values with
			// getBigDecimalForKey, so SeriesMarkup is the only numeric setting per level.
			for(String strKey:jLevel.getKeys()) {
				switch (strKey) {
				case "Level1Label" :pld.getList().setLevel1Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level1MFGQuote" :pld.getList().setLevel1MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level1SeriesMarkup" :pld.getList().setLevel1SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level2Label" :pld.getList().setLevel2Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level2MFGQuote" :pld.getList().setLevel2MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level2SeriesMarkup" :pld.getList().setLevel2SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level3Label" :pld.getList().setLevel3Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level3MFGQuote" :pld.getList().setLevel3MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level3SeriesMarkup" :pld.getList().setLevel3SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level4Label" :pld.getList().setLevel4Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level4MFGQuote" :pld.getList().setLevel4MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level4SeriesMarkup" :pld.getList().setLevel4SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level5Label" :pld.getList().setLevel5Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level5MFGQuote" :pld.getList().setLevel5MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level5SeriesMarkup" :pld.getList().setLevel5SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level6Label" :pld.getList().setLevel6Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level6MFGQuote" :pld.getList().setLevel6MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level6SeriesMarkup" :pld.getList().setLevel6SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level7Label" :pld.getList().setLevel7Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level7MFGQuote" :pld.getList().setLevel7MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level7SeriesMarkup" :pld.getList().setLevel7SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level8Label" :pld.getList().setLevel8Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level8MFGQuote" :pld.getList().setLevel8MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level8SeriesMarkup" :pld.getList().setLevel8SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level9Label" :pld.getList().setLevel9Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level9MFGQuote" :pld.getList().setLevel9MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level9SeriesMarkup" :pld.getList().setLevel9SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level10Label" :pld.getList().setLevel10Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level10MFGQuote" :pld.getList().setLevel10MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level10SeriesMarkup" :pld.getList().setLevel10SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level11Label" :pld.getList().setLevel11Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level11MFGQuote" :pld.getList().setLevel11MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level11SeriesMarkup" :pld.getList().setLevel11SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level12Label" :pld.getList().setLevel12Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level12MFGQuote" :pld.getList().setLevel12MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level12SeriesMarkup" :pld.getList().setLevel12SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level13Label" :pld.getList().setLevel13Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level13MFGQuote" :pld.getList().setLevel13MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level13SeriesMarkup" :pld.getList().setLevel13SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level14Label" :pld.getList().setLevel14Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level14MFGQuote" :pld.getList().setLevel14MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level14SeriesMarkup" :pld.getList().setLevel14SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level15Label" :pld.getList().setLevel15Label(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level15MFGQuote" :pld.getList().setLevel15MFGQuote(jLevel.getStringForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				case "Level15SeriesMarkup" :pld.getList().setLevel15SeriesMarkup(jLevel.getBigDecimalForKey(strKey));
					hsPLLevel.add(strKey);
					break;
				// Keys outside the 45 recognised names (15 levels times three fields) are ignored
				// and not recorded, so they cannot make process return true.
				default:
					break;
				}
			}
		}
		// Duplicates collapse in the set, so the result only says whether any recognised key has
		// been applied, not how many.
		return !hsPLLevel.isEmpty();
	}

	/**
	 * Adds the identifying keys DBID and PriceListID to the applied-key set and builds the
	 * instruction from it. Because they go into the same set, a process call made afterwards would
	 * return true even with no level keys. Calling this twice adds nothing new, since the set
	 * ignores duplicates.
	 */
	public Instruction getInstruction() {
		hsPLLevel.add("DBID");
		hsPLLevel.add("PriceListID");
		
		return new PriceListLevel(hsPLLevel);
	}
}
