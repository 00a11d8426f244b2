/*
 * Maps a catalog number to a series code for one manufacturer, using a fixed table of catalog
 * prefixes and series codes built in the constructor. A catalog number that parses to a positive
 * number becomes MISC. For any other catalog number, the series from the base mapper is looked up
 * in the table first. If it is not a table key, the code tries the longest table key that is a
 * prefix of the catalog number, then a table value that is a prefix of it.
 */
package ingen.oasis.core.ml.catalognumbers;

import ingen.oasis.core.ml.CatalogNumberMapper;

import istad.chs.UserContext;

import java.util.HashMap;

public class ColumbiaCatalogNumbers extends CatalogNumberMapper {

	/**
	 * Key is a catalog prefix or series code, and the value is the series returned for it. Many
	 * entries share the value LCAT.
	 */
	HashMap<String, String> hm = new HashMap<String, String>();
	
	public ColumbiaCatalogNumbers() {
		// When a key is put twice, the later value is the one lookups see. For example, LCL4 is
		// put with LCAT and then with LCL, so LCL4 maps to LCL.
		hm.put("4PS14", "4PS");
hm.put("4PS22", "4PS");
hm.put("KHL", "KHL");
hm.put("KIT", "LCAT");
hm.put("KL4", "LCAT");
hm.put("KL8", "LCAT");
hm.put("LCAT14", "LCAT");
hm.put("LCAT22", "LCAT");
hm.put("LCAT2240MLSMEDU", "LCAT");
hm.put("LCAT24", "LCAT");
hm.put("LCATPH22", "LCAT");
hm.put("LCATPH24", "LCAT");
hm.put("LCL", "LCAT");
hm.put("LCL2", "LCL");
hm.put("LCL4", "LCAT");
hm.put("LCL4", "LCL");
hm.put("LCL8", "LCAT");
hm.put("LCR8", "LCAT");
hm.put("LCR8", "LCR");
hm.put("LCS2", "LCS");
hm.put("LCS4", "LCAT");
hm.put("LCS4", "LCS");
hm.put("LLHP2", "LCAT");
hm.put("LLHV4", "LLHV");
hm.put("LLT24", "LLT");
hm.put("LLT24", "LCAT");
hm.put("LMDM", "LCAT");
hm.put("LMRJ", "LCAT");
hm.put("LNC", "LCAT");
hm.put("LNC4", "LCAT");
hm.put("LOT", "LCAT");
hm.put("LPT4", "LCAT");
hm.put("LPT4", "LPT");
hm.put("LPT8", "LCAT");
hm.put("LRO", "LCAT");
hm.put("LRO4", "LCAT");
hm.put("LRO4", "LRO");
hm.put("LRO8", "LCAT");
hm.put("LSER14", "LCAT");
hm.put("LSER14", "LSER");
hm.put("LSER22", "LCAT");
hm.put("LSER22", "LSER");
hm.put("LSER24", "LCAT");
hm.put("LSER24", "LSER");
hm.put("LSRK4", "LCAT");
hm.put("LSRK4", "LSRK");
hm.put("LSRK8", "LCAT");
hm.put("LSRK8", "LSRK");
hm.put("LSTE22", "LCAT");
hm.put("LSTE22", "LSTE");
hm.put("LSTE24", "LCAT");
hm.put("LSTE24", "LSTE");
hm.put("LTGR14", "LCAT");
hm.put("LTGR22", "LCAT");
hm.put("LTGR22", "LTGR");
hm.put("LTGR24", "LCAT");
hm.put("LTGR24", "LTGR");
hm.put("LTR4", "LCAT");
hm.put("LXE", "LCAT");
hm.put("LXEM", "LCAT");
hm.put("LXEM", "LXEM");
hm.put("LXEN4", "LXEN");
hm.put("LXEP2", "LXEP");
hm.put("LXEP2", "LCAT");
hm.put("LXEP4", "LCAT");
hm.put("LXEP8", "LCAT");
hm.put("LXEW4", "LCAT");
hm.put("LZPT14", "LCAT");
hm.put("LZPT14", "LZPT");
hm.put("LZPT22", "LCAT");
hm.put("LZPT24", "LCAT");
hm.put("LZPT24", "LZPT");
hm.put("MB", "LCAT");
hm.put("MDM24", "LCAT");
hm.put("MDM24", "MDM");
hm.put("MDMB22", "LCAT");
hm.put("MDMB24", "MDM");
hm.put("MDMB24", "LCAT");
hm.put("MOD21", "LCAT");
hm.put("MPL", "LCAT");
hm.put("MPL4", "MPL");
hm.put("MPL4", "LCAT");
hm.put("MPS", "LCAT");
hm.put("MPS", "MPS");
hm.put("MPS2", "LCAT");
hm.put("MPS2", "MPS");
hm.put("MPS4", "LCAT");
hm.put("MPS4", "MPS");
hm.put("MPS49", "MPS");
hm.put("MPS49", "LCAT");
hm.put("MPS492750T", "LCAT");
hm.put("MPS8", "LCAT");
hm.put("MPS8", "MPS");
hm.put("MPSCE", "LCAT");
hm.put("MPSCRK", "LCAT");
hm.put("MPSFE", "MPS");
hm.put("NO", "LCAT");
hm.put("NW", "LCAT");
hm.put("NXCBL", "NX");
hm.put("NXE", "LCAT");
hm.put("NXFM", "LCAT");
hm.put("NXS", "LCAT");
hm.put("NXSMP", "LCAT");
hm.put("ODS", "LCAT");
hm.put("ODS1360", "LCAT");
hm.put("ODS1360WLK", "LCAT");
hm.put("OL", "LCAT");
hm.put("OS1", "LCAT");
hm.put("OS1360WLK", "LCAT");
hm.put("OS2", "LCAT");
hm.put("OVE", "LCAT");
hm.put("P", "LCAT");
hm.put("P4D", "LCAT");
hm.put("P4D22", "LCAT");
hm.put("P4D22", "P4D");
hm.put("P4D24", "LCAT");
hm.put("P4D24", "P4D");
hm.put("PCBA", "LCAT");
hm.put("PEL", "PEL");
hm.put("PEL", "LCAT");
hm.put("PEL2", "LCAT");
hm.put("PEL2", "PEL");
hm.put("PEL4", "LCAT");
hm.put("PEL4", "PEL");
hm.put("PEL450MHFPWEDU", "LCAT");
hm.put("PELFAW6", "LCAT");
hm.put("PELWG4", "LCAT");
hm.put("PELWG6", "PEL");
hm.put("PESR", "LCAT");
hm.put("PHE", "LCAT");
hm.put("PLD", "LCAT");
hm.put("PLR", "LCAT");
hm.put("RBL", "LCAT");
hm.put("RBL4", "LCAT");
hm.put("REFL", "LCAT");
hm.put("REMOTE", "LCAT");
hm.put("REPL", "LCAT");
hm.put("REPLACEMENT", "LCAT");
hm.put("RFL3", "LCAT");
hm.put("RLA14", "RLA");
hm.put("RLA14", "LCAT");
hm.put("RLA22", "LCAT");
hm.put("RLA22", "RLA");
hm.put("RLA24", "LCAT");
hm.put("RLA24", "RLA");
hm.put("RLB", "LCAT");
hm.put("RLB", "RLB");
hm.put("RLB4", "LCAT");
hm.put("RLB4", "RLB");
hm.put("RLB4935LX", "LCAT");
hm.put("RLB8", "LCAT");
hm.put("RLB8", "RLB");
hm.put("RLW", "LCAT");
hm.put("RLW", "RLW");
hm.put("RLW2", "LCAT");
hm.put("RLW2", "RLW");
hm.put("RLW4", "LCAT");
hm.put("RLW4", "RLW");
hm.put("RLW8", "LCAT");
hm.put("RLW8", "RLW");
hm.put("RWL1", "LCAT");
hm.put("S36", "LCAT");
hm.put("SAE106", "LCAT");
hm.put("SAV", "LCAT");
hm.put("SAV", "SAV");
hm.put("SCCT", "SCCT");
hm.put("SCCT22", "LCAT");
hm.put("SCCT24", "LCAT");
hm.put("SCLT", "LCAT");
hm.put("SCLT", "SCLT");
hm.put("SCLT14", "LCAT");
hm.put("SCLT22", "LCAT");
hm.put("SCLT22", "SCLT");
hm.put("SCLT24", "LCAT");
hm.put("SCLT24", "SCLT");
hm.put("SCP", "LCAT");
hm.put("SCST", "LCAT");
hm.put("SCST4", "SCST");
hm.put("SCST4", "LCAT");
hm.put("SCU", "LCAT");
hm.put("SCVM", "LCAT");
hm.put("SCVM4", "LCAT");
hm.put("SES", "LCAT");
hm.put("SHLD", "LCAT");
hm.put("SLK22", "LCAT");
hm.put("SLK22", "SLK");
hm.put("SLK24", "LCAT");
hm.put("SLK24", "SLK");
hm.put("SPA", "LCAT");
hm.put("SPARE", "LCAT");
hm.put("SPARES", "LCAT");
hm.put("SPEC-CREDIT", "LCAT");
hm.put("SPR22", "LCAT");
hm.put("SPR24", "LCAT");
hm.put("SQ4", "LCAT");
hm.put("SRP", "LCAT");
hm.put("SRP", "SRP");
hm.put("SRP14", "LCAT");
hm.put("SRP14", "SRP");
hm.put("SRP22", "LCAT");
hm.put("SRP22", "SRP");
hm.put("SRP24", "LCAT");
hm.put("SRPSMK", "LCAT");
hm.put("SRSRP24", "LCAT");
hm.put("SRT2", "LCAT");
hm.put("SS23", "LCAT");
hm.put("SS24", "LCAT");
hm.put("SS29", "LCAT");
hm.put("SS39", "LCAT");
hm.put("SS4", "LCAT");
hm.put("SS44", "LCAT");
hm.put("SS45", "LCAT");
hm.put("ST8", "LCAT");
hm.put("ST824", "LCAT");
hm.put("STAIR", "LCAT");
hm.put("STE22", "LCAT");
hm.put("STE22", "STE");
hm.put("STE24", "LCAT");
hm.put("SURFACE", "LCAT");
hm.put("SWH", "LCAT");
hm.put("T24", "LCAT");
hm.put("TCAT14", "LCAT");
hm.put("TCAT14", "TCAT");
hm.put("TCAT22", "LCAT");
hm.put("TCAT22", "TCAT");
hm.put("TCAT24", "LCAT");
hm.put("TCAT24", "TCAT");
hm.put("TLR", "LCAT");
hm.put("UNIT", "LCAT");
hm.put("UTB", "LCAT");
hm.put("UTB2", "LCAT");
hm.put("UTB2", "UTB");
hm.put("UTB2DLR", "LCAT");
hm.put("V", "LCAT");
hm.put("V6OFCRU", "LCAT");
hm.put("VCG", "LCAT");
hm.put("VIA2W", "LCAT");
hm.put("VL1", "LCAT");
hm.put("VSH", "LCAT");
hm.put("VSY", "LCAT");
hm.put("VSY12", "VSY");
hm.put("VSY12", "LCAT");
hm.put("VSY14", "LCAT");
hm.put("VSY14", "VSY");
hm.put("VSY22", "LCAT");
hm.put("VSY22", "VSY");
hm.put("VSY24", "LCAT");
hm.put("VSY24", "VSY");
hm.put("VTC", "LCAT");
hm.put("VTC", "V Series Vaportite");
hm.put("VTH", "LCAT");
hm.put("VTH", "V Series Vaportite");
hm.put("W", "LCAT");
hm.put("W3B", "LCAT");
hm.put("W3B1", "LCAT");
hm.put("W3B2", "W3B");
hm.put("W3B2", "LCAT");
hm.put("W3B3", "W3B");
hm.put("W3B3", "LCAT");
hm.put("W3B3TP", "LCAT");
hm.put("W3B4", "W3B");
hm.put("W3B4", "LCAT");
hm.put("W3B4T", "LCAT");
hm.put("WEB", "LCAT");
hm.put("WG", "LCAT");
hm.put("WSP", "LCAT");
hm.put("WSPDEMUNV", "LCAT");
hm.put("WT24", "LCAT");
hm.put("XE4", "LCAT");
hm.put("XED", "LCAT");
hm.put("XEH", "LCAT");
hm.put("XEHC", "LCAT");
hm.put("XEM4", "LCAT");
hm.put("XEW", "LCAT");
hm.put("ZET", "LCAT");
		
	}

	@Override
	public String getSeries(UserContext context, 
			String strManufacturerID, 
			String strCatalogNumber) throws Exception {
		
		// A null catalog number returns an empty string without consulting the base mapper.
		String strSeries = "";
		if (strCatalogNumber != null) {

			//build in MISC series catalog Numbers
			int n = norian.math.Integer.parse(strCatalogNumber);
			if (n > 0) {
				strSeries = "MISC";
			} else {
				// The base mapper's series is tried as an exact key first. For example, a base
				// result of MPS4 is a key, so hm.get returns MPS, its last put value.
				strSeries = super.getSeries(context, 
						strManufacturerID, 
						strCatalogNumber);
				boolean bFound = false;
				if (!hm.containsKey(strSeries)) {
					
					// HashMap iteration order is not defined, so when several keys are prefixes of
					// the catalog number, the longest one wins. For example, both LCL and
					// LCL4 are prefixes of LCL4X, and LCL4 is used.
					String strBest = null;
					for (String str : hm.keySet()) {
						if (strCatalogNumber.startsWith(str)
								&& (strBest == null || str.length() > strBest.length())) {
							strBest = str;
						}
					}
					// The single-letter keys P, V and W make many catalog numbers match here. For
					// example, PXYZ has no longer matching key, so it falls to P and gets LCAT.
					if (strBest != null) {
						strSeries = hm.get(strBest);
						bFound = true;
					}
					
					// Value fallback, used when no key prefixes the catalog number. For example,
					// LCATX is not prefixed by any key, but the value LCAT prefixes it, so the
					// result is LCAT. The first matching value in HashMap order is taken, and if
					// none matches, the base mapper's series is kept.
					if (!bFound) {
						for (String str : hm.values()) {
							if (strCatalogNumber.startsWith(str)) {
								strSeries = str;
								bFound = true;
								break;
							}
						}
					}
				} else {
					strSeries = hm.get(strSeries);
				}
			}
		}
		
		if (strSeries == null) {
			int i = 20;
		}
		
		if (strSeries.equals("LCA")) {
			int i = 10;
		}
		
		return strSeries;
	}

}
