/*
 * Holds counts and monetary totals for won, lost and unknown quotes and for orders, and turns them
 * into and out of an XML node whose attribute names are the field names without their prefix. Many
 * instances can be folded into one running total with add. isStatEmpty tells whether any of the
 * figures is above zero. The no-argument constructor leaves every BigDecimal field null, and add
 * and isStatEmpty pass the fields to the BDMath helpers as they are.
 */
package ingen.oasis.core.ml.stats;

import java.math.BigDecimal;

import norian.math.BDMath;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

/***********************************************************************************************************************
 * This object is used to have quick summary of quotes and orders
*/
public class BasicStat {
	/**
	 * Each count pairs with the value field below it, and the constructor, getXML, add and
	 * isStatEmpty all handle the four pairs in the same order.
	 */
	int nWonQuoteCount;
	BigDecimal bdWonQuoteValue;

	int nLostQuoteCount;
	BigDecimal bdLostQuoteValue;

	int nUnknownQuoteCount;
	BigDecimal bdUnknownQuoteValue;

	int nOrderCount;
	BigDecimal bdOrderValue;

	public int getWonQuoteCount() {
		return nWonQuoteCount;
	}

	public void setWonQuoteCount(int nWonQuoteCount) {
		this.nWonQuoteCount = nWonQuoteCount;
	}

	public BigDecimal getWonQuoteValue() {
		return bdWonQuoteValue;
	}

	public void setWonQuoteValue(BigDecimal bdWonQuoteValue) {
		this.bdWonQuoteValue = bdWonQuoteValue;
	}

	public int getLostQuoteCount() {
		return nLostQuoteCount;
	}

	public void setLostQuoteCount(int nLostQuoteCount) {
		this.nLostQuoteCount = nLostQuoteCount;
	}

	public BigDecimal getLostQuoteValue() {
		return bdLostQuoteValue;
	}

	public void setLostQuoteValue(BigDecimal bdLostQuoteValue) {
		this.bdLostQuoteValue = bdLostQuoteValue;
	}

	public int getUnknownQuoteCount() {
		return nUnknownQuoteCount;
	}

	public void setUnknownQuoteCount(int nUnknownQuoteCount) {
		this.nUnknownQuoteCount = nUnknownQuoteCount;
	}

	public BigDecimal getUnknownQuoteValue() {
		return bdUnknownQuoteValue;
	}

	public void setUnknownQuoteValue(BigDecimal bdUnknownQuoteValue) {
		this.bdUnknownQuoteValue = bdUnknownQuoteValue;
	}

	public int getOrderCount() {
		return nOrderCount;
	}

	public void setOrderCount(int nOrderCount) {
		this.nOrderCount = nOrderCount;
	}

	public BigDecimal getOrderValue() {
		return bdOrderValue;
	}

	public void setOrderValue(BigDecimal bdOrderValue) {
		this.bdOrderValue = bdOrderValue;
	}

	public BasicStat() {
	}

	/**
	 * Reads the same eight attribute names that getXML writes, so a node from getXML can rebuild
	 * the object; the node's own name is not checked.
	 */
	public BasicStat(IXMLNode n) {
		nWonQuoteCount = n.getAttributeIntValue("WonQuoteCount");
		bdWonQuoteValue = BDMath.convert(n.getAttributeValue("WonQuoteValue"));
		nLostQuoteCount = n.getAttributeIntValue("LostQuoteCount");
		bdLostQuoteValue = BDMath.convert(n.getAttributeValue("LostQuoteValue"));
		nUnknownQuoteCount = n.getAttributeIntValue("UnknownQuoteCount");
		bdUnknownQuoteValue = BDMath.convert(n.getAttributeValue("UnknownQuoteValue"));
		nOrderCount = n.getAttributeIntValue("OrderCount");
		bdOrderValue = BDMath.convert(n.getAttributeValue("OrderValue"));
	}

	public IXMLNode getXML() {
		IXMLNode n = new XMLNode();
		n.setNodeName("BasicStat");
		n.setAttributeIntValue("WonQuoteCount",nWonQuoteCount);
		n.setAttributeBigDecimal("WonQuoteValue",bdWonQuoteValue);
		n.setAttributeIntValue("LostQuoteCount",nLostQuoteCount);
		n.setAttributeBigDecimal("LostQuoteValue",bdLostQuoteValue);
		n.setAttributeIntValue("UnknownQuoteCount",nUnknownQuoteCount);
		n.setAttributeBigDecimal("UnknownQuoteValue",bdUnknownQuoteValue);
		n.setAttributeIntValue("OrderCount",nOrderCount);
		n.setAttributeBigDecimal("OrderValue",bdOrderValue);
		return n;
	}

	/**
	 * Counts are added as plain ints, so a total above Integer.MAX_VALUE wraps around; values are
	 * combined through BDMath.add. Only this object changes, e.g. 2 won quotes plus the argument's
	 * 3 leaves 5 here and 3 in the argument.
	 */
	public void add(BasicStat stat) {
		nWonQuoteCount += stat.nWonQuoteCount;
		bdWonQuoteValue = BDMath.add(bdWonQuoteValue,stat.bdWonQuoteValue);
		nLostQuoteCount += stat.nLostQuoteCount;
		bdLostQuoteValue = BDMath.add(bdLostQuoteValue,stat.bdLostQuoteValue);
		nUnknownQuoteCount += stat.nUnknownQuoteCount;
		bdUnknownQuoteValue = BDMath.add(bdUnknownQuoteValue,stat.bdUnknownQuoteValue);
		nOrderCount += stat.nOrderCount;
		bdOrderValue = BDMath.add(bdOrderValue,stat.bdOrderValue);
	}

	/**
	 * Starts from true and clears it when any count or value is above zero, so zero or negative
	 * figures still count as empty; e.g. nOrderCount of -1 with everything else zero returns true.
	 */
	public boolean isStatEmpty() {
		boolean isEmpty = true;
		if (nWonQuoteCount > 0) isEmpty = false;
		if (BDMath.greaterThan(bdWonQuoteValue,BigDecimal.ZERO)) isEmpty = false;
		if (nLostQuoteCount > 0) isEmpty = false;
		if (BDMath.greaterThan(bdLostQuoteValue,BigDecimal.ZERO)) isEmpty = false;
		if (nUnknownQuoteCount > 0) isEmpty = false;
		if (BDMath.greaterThan(bdUnknownQuoteValue,BigDecimal.ZERO)) isEmpty = false;
		if (nOrderCount > 0) isEmpty = false;
		if (BDMath.greaterThan(bdOrderValue,BigDecimal.ZERO)) isEmpty = false;
		return isEmpty;
	}
}
