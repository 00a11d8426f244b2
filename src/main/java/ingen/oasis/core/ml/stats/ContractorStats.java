/*
 * Keeps quote and order stats per contractor as MonthlyStats in a map, alongside an overall total
 * held in the inherited statOverall. add sends each stat both into the contractor's monthly stats
 * for its date and into the overall total. getXML and the XML constructor mirror each other, using
 * an Overall child and a Contractors child that holds one node per contractor tagged with a
 * Contractor attribute.
 */
package ingen.oasis.core.ml.stats;

import java.util.Date;
import java.util.HashMap;

import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class ContractorStats extends MonthlyStats {
	private HashMap<String,MonthlyStats> hmContractor;

	/*******************************************************************************************************************
	 * Empty constructor
	 */
	public ContractorStats() {
		this.hmContractor = new HashMap<>();

	}

	/*******************************************************************************************************************
	 * This will render the stats as an XML node
	 */
	@Override
	public IXMLNode getXML() {
		IXMLNode nMontlyStats = new XMLNode();
		nMontlyStats.setNodeName("ContractorStats");
		IXMLNode nOverall = statOverall.getXML();
		nOverall.setNodeName("Overall");
		nMontlyStats.add(nOverall);
		IXMLNode nContractor = new XMLNode();
		nContractor.setNodeName("Contractors");
		nMontlyStats.add(nContractor);
		// HashMap iteration order decides the order of contractor nodes, so it can differ between
		// runs.
		for (String strKey : getHmContractor().keySet()) {
			MonthlyStats bs = getHmContractor().get(strKey);
			IXMLNode nMonth = bs.getXML();
			nMonth.setAttribute("Contractor",strKey);
			nContractor.add(nMonth);
		}
		return nMontlyStats;
	}

	/*******************************************************************************************************************
	 * This will construct the object from an XML structure as provided by the getXML method
	 */
	public ContractorStats(IXMLNode n) {
		this.hmContractor = new HashMap<>();
		if (n != null) {
			IXMLNode nOverall = n.getNodeAtPath("Overall");
			// statOverall is replaced only when an Overall node exists; otherwise the value set by
			// the superclass's no-argument constructor stays.
			if (nOverall != null) statOverall = new BasicStat(nOverall);
			IXMLNode nContractor = n.getNodeAtPath("Contractors");
			if ((nContractor != null) && (nContractor.getChildren() != null)) {
				for (IXMLNode nMonth : nContractor.getChildren()) {
					String strContractor = nMonth.getAttributeValue("Contractor");
					// A repeated Contractor attribute value replaces the earlier entry, so the
					// last node for that name wins.
					hmContractor.put(strContractor, new MonthlyStats(nMonth));
				}
			}
		}
	}

	/**
	 * Creates an empty MonthlyStats the first time a contractor appears. Passing the same stat to
	 * both the contractor and statOverall keeps Overall equal to the sum of every add call.
	 */
	public void add(String strContractor,Date date, BasicStat stat) {
		MonthlyStats statMonth = getHmContractor().get(strContractor);
		if (statMonth == null) {
			statMonth = new MonthlyStats();
			getHmContractor().put(strContractor,statMonth);
		}
		statMonth.add(date,stat);
		statOverall.add(stat);
	}

	/**
	 * Returns the live map, so a caller's changes alter this object without updating statOverall.
	 */
	public HashMap<String, MonthlyStats> getHmContractor() {
		return hmContractor;
	}
}
