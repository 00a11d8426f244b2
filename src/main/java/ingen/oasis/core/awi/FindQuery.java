/*
 * Builds a SQL search (a SELECT DISTINCT or COUNT query with joins and a WHERE clause) from the
 * values of a search form. The form comes either from a live control tree, which buildWhere walks
 * from its topmost parent, or from a saved preference XML that loadPreferences reads along with
 * the panel's _AWI.xml layout. Each node with an sql attribute and a value gives one term after
 * its $ variables are expanded, and Frame objects join the terms with AND or OR, nesting child
 * groups as single terms. Join clauses and keeper post-filters pile up in the fields as nodes are
 * visited. getSelectQuery and getCountQuery only read strWhereSQL, so a build must run before
 * them.
 */
package ingen.oasis.core.awi;

import ingen.oasis.interapp.supervisor.CORHack;

import istad.chs.UserContext;
import istad.chs.orders.Util;
import istad.chs.specialization.Specialization;
import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;
import istad.sql.DBObject;
import istad.util.StringExtras;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

import norian.calendar.FromToTimeframe;
import norian.cd.ICDContext;
import norian.cd.ds.CDJdbcContext;
import norian.json.JObject;
import norian.sql.Quote;
import norian.sql.RawConnect;
import norian.util.Debug;
import norian.util.Internet;
import norian.util.NString;
import norian.xml.doc.DocReader;
import norian.xml.doc.DocWriter;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class FindQuery {
	
	/**
	 * Table and alias written after FROM; the alias is also put in front of bare column names and
	 * used for $T.
	 */
	String strTable;
	String strAlias;
	String strSelectList;
	
	/**
	 * A set, so the same join text from several panels is written once; HashSet iteration order is
	 * not the order the joins were added.
	 */
	HashSet<String>					hsJoins = new HashSet();
	/**
	 * Row filters run through isKeeper after the SQL query, for checks the WHERE clause does not
	 * make.
	 */
	ArrayList<KeeperAndValue>		alKeepers = new ArrayList();
	
	/**
	 * Replaced by every buildWhere or loadPreferences call; it stays null until the first one,
	 * which hasWhere allows for.
	 */
	String							strWhereSQL;
	/**
	 * COUNT(DISTINCT ...) expression set by setDistinctForCountList; an empty string means
	 * COUNT(*).
	 */
	String							strCountDistinctList;
	String							strWhereVisual;
	
	Connection						conn;
	/**
	 * Database time taken once at construction, and used as the reference for $C date ranges.
	 */
	Date							now;
	
	/**
	 * Resolves $identifiers that are not built-in names to controls, and serves getControlValue.
	 */
	IControlRegistry				cr;
	boolean							bOmitted;		// while set, $A lists the entries marked OMIT or - instead of the others
	
	/**
	 * Pairs a keeper class name with the search value it tests rows against.
	 */
	public class KeeperAndValue {
		String						strClass;
		Object						strValue;
		IFindKeeper					ifk;
		
		public KeeperAndValue(String strClass, Object strValue) {
			this.strClass = strClass;
			this.strValue = strValue;
		}
		
		/**
		 * Loads the class named in strClass through the class loader of KeeperAndValue and caches
		 * the instance in ifk. If loading fails, or the class does not implement IFindKeeper, ifk
		 * stays null and the row is rejected (false); the load is then tried again on the next
		 * call.
		 */
		public boolean isKeeper(UserContext context, istad.sql.DBObject dbo) throws java.sql.SQLException {
			boolean b;
			
			b = false;
			try {
				if ((ifk == null)) {
					Class cClass = getClass().getClassLoader().loadClass(strClass);
					if ((cClass != null)) {
						Object o = cClass.newInstance();
						if ((o instanceof IFindKeeper)) {
							ifk = (IFindKeeper)o;
						}
					}
				}
			} catch (ClassNotFoundException | IllegalAccessException | InstantiationException cnfe) {
				Debug.getInstance().log(cnfe);
			}
			if ((ifk != null)) {
				b = ifk.isKeeper(context, dbo, strValue);
			}
			return b;
		}
	}
	
	/**
	 * The context must be a CDJdbcContext, or the cast throws ClassCastException. Table and alias
	 * may be blank here, and loadPreferences then fills them from the layout.
	 */
	public FindQuery(ICDContext context, IControlRegistry cr, String strTable, String strAlias) throws Exception {
		this.cr = cr;
		this.strTable = strTable;
		this.strAlias = strAlias;
		strCountDistinctList = "";
		conn = ((CDJdbcContext)context).getConnection();
		
		now = context.getDBTime();
	}
	
	/**
	 * Reads preferences in the format getPreferences writes: a root with a class attribute and
	 * Field children, each with a name and a value. An FQSQL attribute wins over the Field's text.
	 * The class name also locates the layout, for example a.b.Find becomes the resource
	 * a/b/Find_AWI.xml. The layout's nodes are then walked to build the WHERE clause.
	 */
	public void loadPreferences(String strXML) throws Exception {
		HashMap<String,String>			hValues = new HashMap();
		IXMLNode						root;
		String							strClass;
		IXMLNode						n;
		String							strFQSQL;
		String							strXMLR;
		URL	url;
		InputStream						is;
		IXMLNode						n1;
		Frame							f;
		
		root = DocReader.getInstance().parse(strXML, false);
		strClass = root.getAttributeValue("class");
		
		for (IXMLNode nChild : root.getChildren()) {
			n = nChild;
			if ((n.getNodeName().equals("Field"))) {
				strFQSQL = n.getAttributeValue("FQSQL");
				if (strFQSQL == null) {
					strFQSQL = n.getNodeValue();
				}
				hValues.put(n.getAttributeValue("name"), strFQSQL);
			}
		}
		
		strXMLR = (strClass.replace('.', '/')+"_AWI.xml");
		url = getClass().getClassLoader().getResource(strXMLR);
		is = url.openStream();
		n1 = DocReader.getInstance().parse(new InputStreamReader(is));
		// The layout may be wrapped in a p element, and the Panel child then holds the attributes
		// and nodes.
		if ((n1.getNodeName().equals("p"))) {
			n1 = n1.getNodeAtPath("Panel");
		}
		
		// Layout values apply only when the constructor or setSelectList has left the field blank.
		if ((NString.isBlank(strTable))) {
			strTable = n1.getAttributeValue("table");
		}
		if ((NString.isBlank(strSelectList))) {
			strSelectList = n1.getAttributeValue("select_list");
		}
		if ((NString.isBlank(strAlias))) {
			strAlias = n1.getAttributeValue("alias");
		}
		
		f = new Frame(Frame.AND);
		buildSQL(f, hValues, n1);
		strWhereSQL = f.getWhereSQL();
		strWhereVisual = f.getWhereVisual();
	}
	
	/**
	 * Recurses over layout nodes, taking each value from hValues by the node's name. A join node
	 * adds only its join and does not visit its children. A SearchKeys* node is replaced by the
	 * tree that SearchKeyQuery generates, which is walked into the same frame.
	 */
	void buildSQL(Frame frame, HashMap<String,String> hValues, IXMLNode n) {
		String							strSQL, strName, strValue, strField, strKeeper, strInnerConjunction;
		SearchKeyQuery		        searchQuery;
		
		if (n == null) return;

		if (NString.equals(n.getNodeName(),"join")) {
			addJoin(n);
		} else if (NString.equals(n.getNodeName(),"SearchKeysMFG") || NString.equals(n.getNodeName(),"SearchKeysCustomer") || NString.equals(n.getNodeName(),"SearchKeysContact") || NString.equals(n.getNodeName(),"SearchKeysPO") || NString.equals(n.getNodeName(),"SearchKeysQuote")) {
			searchQuery = new SearchKeyQuery(conn, n, hValues);
			buildSQL(frame, hValues, searchQuery.getRootNode());
		} else {
			strSQL = n.getAttributeValue("sql");
			strField = n.getAttributeValue("field");
			if (!NString.isBlank(strSQL)) {
				strName = n.getAttributeValue("name");
				strSQL = Internet.denormalize(strSQL);
				strValue = hValues.get(strName);
				
				// A LabeledCheckBox saved as N counts as unchecked and adds no term.
				if ((NString.equals(strValue, "N")) && (n.getNodeName().equals("LabeledCheckBox"))) {
					strValue = null;
				}
				
				if (!NString.isBlank(strValue)) {
					strSQL = expandVariables(strSQL, strValue, strField);
					
					// The visual text reads name = value, for example status = OPEN.
					frame.addTerm(strSQL, strName+" = "+strValue);
				}
			}
			
			strKeeper = n.getAttributeValue("keeper");
			if (!NString.isBlank(strKeeper)) {
				strValue = hValues.get(n.getAttributeValue("name"));
				if (!NString.isBlank(strValue)) {
					alKeepers.add(new KeeperAndValue(strKeeper, strValue));
				}
			}
			
			// Children go into their own frame, so a group such as (a OR b) is added to the parent
			// as one term. Any sql_conjunction other than OR, ignoring case and spaces, means AND.
			if ((n.getChildren() != null)) {
				Frame frameSub;
				
				strInnerConjunction = n.getAttributeValue("sql_conjunction");
				if (strInnerConjunction != null) {
					if (strInnerConjunction.trim().toUpperCase().equals("OR")) {
						frameSub = new Frame(Frame.OR);
					} else {
						frameSub = new Frame(Frame.AND);
					}
				} else {
					frameSub = new Frame(Frame.AND);
				}
				
				for (IXMLNode nC : n.getChildren()) {
					buildSQL(frameSub, hValues, nC);
				}
				frame.append(frameSub);
			}
		}
	}
	
	
	/**
	 * Splits on commas and puts the alias in front of each column that has no dot. Example: with
	 * alias o, "id,c.name" becomes "o.id,c.name". Set the alias first, because a blank alias
	 * leaves the columns as given.
	 */
	public void setSelectList(String str) {
		StringBuilder sb = new StringBuilder();
		for ( String strCol : NString.tokenize(str, "," ))	{
			if (sb.length() > 0) {
				sb.append(",");
			}
			if (!strCol.contains(".") && !NString.isBlank(strAlias) ) {
				sb.append(strAlias + "." + strCol);
			} else {
				sb.append(strCol);
			}
		}
		strSelectList = sb.toString();
	}
	
	/**
	 * Same prefixing as the String version, for columns that are already split.
	 */
	public void setSelectList(String[] arStr) {
		StringBuilder sb = new StringBuilder();
		for ( String strCol : arStr)	{
			if (sb.length() > 0) {
				sb.append(",");
			}
			if (!strCol.contains(".") && !NString.isBlank(strAlias) ) {
				sb.append(strAlias).append(".").append(strCol);
			} else {
				sb.append(strCol);
			}
		}
		strSelectList = sb.toString();
	}
	
	
	/**
	 * Climbs to the topmost control so that the whole form contributes, whichever control started
	 * the search. A fresh AND frame replaces the previous WHERE text. Returns true when at least
	 * one term was produced.
	 */
	public boolean buildWhere(IControl c) {
		IControl					cParent;
		Frame						frame;
		
		cParent = c;
		while ((cParent.getAWWParent() != null)) {
			cParent = cParent.getAWWParent();
		}
		frame = new Frame(Frame.AND);
		buildSQL(frame, cParent);
		strWhereSQL = frame.getWhereSQL();
		strWhereVisual = frame.getWhereVisual();
		return (strWhereSQL.length() > 0);
	}
	
	/**
	 * Same as buildWhere(IControl), except that each control's value is read from jo under the
	 * control's name.
	 */
	public boolean buildWhere(IControl c, JObject jo) {
		IControl					cParent;
		Frame						frame;
		
		cParent = c;
		while ((cParent.getAWWParent() != null)) {
			cParent = cParent.getAWWParent();
		}
		frame = new Frame(Frame.AND);
		buildSQL(frame, cParent, jo);
		strWhereSQL = frame.getWhereSQL();
		strWhereVisual = frame.getWhereVisual();
		return (strWhereSQL.length() > 0);
	}
	
	/**
	 * Builds one join clause. The type defaults to LEFT OUTER. Example: table CUST, alias c, sql
	 * c.ID = o.CUST_ID gives LEFT OUTER JOIN CUST c ON c.ID = o.CUST_ID.
	 */
	void addJoin(IXMLNode n) {
		StringBuilder sbJoin = new StringBuilder();
		String strAliasJ = n.getAttributeValue("alias");
		String strSQL = n.getAttributeValue("sql");
		String strTableJ = n.getAttributeValue("table");
		if (!StringExtras.isBlankNULL(n.getAttributeValue("type"))) {
			sbJoin.append(n.getAttributeValue("type"));
		} else {
			sbJoin.append("LEFT OUTER");
		}
		sbJoin.append(" JOIN ");
		sbJoin.append(strTableJ);
		sbJoin.append(" ");
		sbJoin.append(strAliasJ);
		sbJoin.append(" ON ");
		sbJoin.append(strSQL);
		
		hsJoins.add(sbJoin.toString());
	}
	
	/**
	 * Writes the conjunction into both builders only when SQL text is already there, so the first
	 * term gets no leading AND or OR.
	 */
	void addConjunction(StringBuilder sbSQL, StringBuilder sbVisual, String strConjunction) {
		if (sbSQL.length() > 0) {
			sbSQL.append(" ");
			sbSQL.append(strConjunction);
			sbSQL.append(" ");
			
			sbVisual.append(" ");
			sbVisual.append(strConjunction);
			sbVisual.append(" ");
		}
	}
	
	/**
	 * Joins the keys with " + " into a single expression, and a true value wraps its column in
	 * STR(). Example: {id=true, code=false} with alias o gives STR(o.id) + o.code, although
	 * HashMap order may swap the two.
	 */
	public void setDistinctForCountList(HashMap<String,Boolean> hmColumns) {
		StringBuilder sb = new StringBuilder();
		for ( String strColumnName : hmColumns.keySet())	{
			if (sb.length() > 0) {
				sb.append(" + ");
			}
			String strColumnPlusAlias;
			if (!strColumnName.contains(".") && !NString.isBlank(strAlias) ) {
				strColumnPlusAlias = (strAlias + "." + strColumnName);
			} else {
				strColumnPlusAlias = strColumnName;
			} 
			if (hmColumns.get(strColumnName).booleanValue() ) {
				sb.append("STR(");
				sb.append(strColumnPlusAlias);
				sb.append(")");
			} else {
				sb.append(strColumnPlusAlias); 
			}
		}
		strCountDistinctList = sb.toString();
	}
	
	/**
	 * Collects terms joined by a single conjunction, keeping SQL text and readable text in step.
	 */
	public class Frame {
		public static final int		AND = 1;
		public static final int		OR = 2;
		
		String						strSQL;
		String						strVisual;
		int							nConjunction;
		
		/**
		 * Counts only the non-blank terms, and decides when OR parentheses open and close.
		 */
		int							nTermCount;
		
		public Frame(int n) {
			nTermCount = 0;
			nConjunction = n;
		}
		
		/**
		 * An OR frame with two or more terms opened "(" at its second term and closes it here. A
		 * single OR term gets no parentheses. A frame with no terms gives "".
		 */
		public String getWhereSQL() {
			if (((nConjunction == OR) && (nTermCount >= 2))) {
				return strSQL + ")";
			}
			return ((strSQL == null)?"":strSQL);
		}
		
		public String getWhereVisual() {
			if (((nConjunction == OR) && (nTermCount >= 2))) {
				return strVisual + ")";
			}
			return ((strVisual == null)?"":strVisual);
		}
		
		/**
		 * Blank terms are ignored. Example, OR frame: a gives "a", then b gives "(a OR b", then c
		 * gives "(a OR b OR c", and getWhereSQL adds ")".
		 */
		public void addTerm(String strSQL, String strVisual) {		
			if (!NString.isBlank(strSQL)) {
				nTermCount++;
				if ((this.strSQL == null)) {
					this.strSQL = strSQL;
					this.strVisual = strVisual;
				} else if(nConjunction == OR) {
					if ((nTermCount == 2)) {
						this.strSQL = "("+this.strSQL;
						this.strVisual = "("+this.strVisual;
					}
					this.strSQL = this.strSQL+" OR "+strSQL;
					this.strVisual = this.strVisual +" OR "+strVisual;
				} else {
					this.strSQL = this.strSQL+" AND "+strSQL;
					this.strVisual = this.strVisual +" AND "+strVisual;
				}
			}
		}
		
		/**
		 * Adds a child frame's whole text as one term. An empty child gives "", which addTerm
		 * skips, so empty groups leave no stray conjunction.
		 */
		public void append(Frame f) {
			if ((f.getWhereSQL() != null)) {
				addTerm(f.getWhereSQL(), f.getWhereVisual());
			}
		}
	}
	
	/**
	 * Works like buildSQL(Frame, IControl) but takes each term's value from jo. A keeper is still
	 * built from the control's native value, and only for controls that have an sql attribute.
	 */
	void buildSQL(Frame frame, IControl c, JObject jo) {
		IPanel						p;
		String						strSQL, strName, strValue, strField, strKeeper;
		
		if ((c instanceof IPanel)) {
			p = (IPanel) c;
			
			if ((p.getWindowXML() != null)) {
				if ((p.getWindowXML().getJoins() != null)) {
					for (IXMLNode n : p.getWindowXML().getJoins()) {
						addJoin(n);
					}
				}
			}
		}
		// A control without an AWW config adds no term, but its children are still visited below.
		if ((c.getAWWConfig() != null)) {
			strSQL = c.getAWWConfig().getAttributeValue("sql");
			strField = c.getAWWConfig().getAttributeValue("field");
			strName = c.getAWWConfig().getAttributeValue("name");
			if (!NString.isBlank(strSQL)) {
				strSQL = Internet.denormalize(strSQL);
				
				strValue = jo.getStringForKey(strName);
				if (!NString.isBlank(strValue)) {
					strSQL = expandVariables(strSQL, strValue, strField);
					// Oracle spells SUBSTRING as SUBSTR and concatenates with ||
					if ((RawConnect.getInstance().isType("Oracle", conn))) {
						strSQL = NString.replaceAll(strSQL, "SUBSTRING(", "SUBSTR(");
						strSQL = NString.replaceAll(strSQL, "+", "||");
					}

					frame.addTerm(strSQL, strName+" = "+strValue);
				}
				strKeeper = c.getAWWConfig().getAttributeValue("keeper");
				if (!NString.isBlank(strKeeper)) {
					Object o = c.getNativeValue();
					if ((o != null)) {
						alKeepers.add(new KeeperAndValue(strKeeper, o));
					}
				}
			}
		}
		
		ArrayList<IControl>										al;
		String												strConjunction;
		Frame												frameSub;
		
		al = c.getAWWChildren();
		if ((al != null)) {
			strConjunction = c.getAWWConfig().getAttributeValue("sql_conjunction");
			if (strConjunction != null) {
				if (strConjunction.trim().toUpperCase().equals("OR")) {
					frameSub = new Frame(Frame.OR);
				} else {
					frameSub = new Frame(Frame.AND);
				}
			} else {
				frameSub = new Frame(Frame.AND);
			}
			for (IControl cC : al) {
				buildSQL(frameSub, cC, jo);
			}
			frame.append(frameSub);
		}
	}
	
	/**
	 * Gets the term's value from the control's native value according to its type. A non-blank
	 * String expands normally. An Integer always expands, zero included, as its decimal text. A
	 * true Boolean expands with an empty value, so its sql should not use value variables. A false
	 * Boolean, or any other type, adds no term. The Oracle rewrite is applied only on the String
	 * path.
	 */
	void buildSQL(Frame frame, IControl c) {
		IPanel						p;
		String						strSQL, strName, strValue, strField, strKeeper;
		
		if ((c instanceof IPanel)) {
			p = (IPanel) c;
			
			if ((p.getWindowXML() != null)) {
				if ((p.getWindowXML().getJoins() != null)) {
					for (IXMLNode n : p.getWindowXML().getJoins()) {
						addJoin(n);
					}
				}
			}
		}
		if ((c.getAWWConfig() != null)) {
			strSQL = c.getAWWConfig().getAttributeValue("sql");
			strField = c.getAWWConfig().getAttributeValue("field");
			strName = c.getAWWConfig().getAttributeValue("name");
			if (!NString.isBlank(strSQL)) {
				strSQL = Internet.denormalize(strSQL);
				Object o = c.getNativeValue();
				if ((o instanceof String)) {
					strValue = (String)o;
					if (!NString.isBlank(strValue)) {
						strSQL = expandVariables(strSQL, strValue, strField);
						// Oracle spells SUBSTRING as SUBSTR and concatenates with ||
						if ((RawConnect.getInstance().isType("Oracle", conn))) {
							strSQL = NString.replaceAll(strSQL, "SUBSTRING(", "SUBSTR(");
							strSQL = NString.replaceAll(strSQL, "+", "||");
						}
						frame.addTerm(strSQL, strName+" = "+strValue);
					}
				} else {
					if ((o instanceof Integer)) {
						Integer i = (Integer)o;
						strSQL = expandVariables(strSQL, i.toString(), strField);
						frame.addTerm(strSQL, strName+" = "+i);
					} else if ((o instanceof Boolean)) {
						if (((Boolean)o).booleanValue()) {
							strSQL = expandVariables(strSQL, "", strField);
							frame.addTerm(strSQL, strName+" = "+o);
						}
					}
				}
			}
			// Keepers here do not depend on the sql attribute. They are added for a non-blank
			// String, a true Boolean, or any other non-null value.
			strKeeper = c.getAWWConfig().getAttributeValue("keeper");
			if (!NString.isBlank(strKeeper)) {
				Object o = c.getNativeValue();
				if ((o != null)) {
					boolean bEval = false;
					if ((o instanceof String)) {
						strValue = (String)o;
						if (!NString.isBlank(strValue)) {
							bEval = true;
						}
					} else if ((o instanceof Boolean)) {
						if (((Boolean)o).booleanValue()) {
							bEval = true;
						}
					} else {
						bEval = true;
					}
					if ((bEval)) {
						alKeepers.add(new KeeperAndValue(strKeeper, o));
					}
				}
			}
		}
		
		ArrayList<IControl>										al;
		String												strConjunction;
		Frame												frameSub;
		
		al = c.getAWWChildren();
		if ((al != null)) {
			strConjunction = c.getAWWConfig().getAttributeValue("sql_conjunction");
			if (strConjunction != null) {
				if (strConjunction.trim().toUpperCase().equals("OR")) {
					frameSub = new Frame(Frame.OR);
				} else {
					frameSub = new Frame(Frame.AND);
				}
			} else {
				frameSub = new Frame(Frame.AND);
			}
			for (IControl cC : al) {
				buildSQL(frameSub, cC);
			}
			frame.append(frameSub);
		}
	}
	
	/**
	 * Scanner states for expandVariables: copying plain text, or reading a $identifier.
	 */
	static final int			CON_STATE_NORMAL = 1;
	static final int			CON_STATE_VAR = 2;
	
	/**
	 * Copies the query and replaces each $identifier (letters and underscores only) with
	 * getValue's result. Any other character ends the identifier and is kept, so $A1 is $A
	 * followed by 1. If getValue returns null, the bare name is written without its $. Example:
	 * "$T.NAME LIKE $L" with value ab* and alias o gives o.NAME LIKE plus the quoted ab%%.
	 */
	String expandVariables(String strQuery, String strValue, String strField) {
		String						strReturn;
		StringBuilder				sb;
		int							nState;
		String						strIdentifier;
		
		sb = new StringBuilder();
		nState = CON_STATE_NORMAL;
		strIdentifier = null;
		for (char ch : strQuery.toCharArray()) {
			switch (nState) {
				case CON_STATE_NORMAL: {
					if ((ch == '$')) {
						strIdentifier = "";
						nState = CON_STATE_VAR;
						break;
					}
					sb.append(ch);
					break;
				}
				case CON_STATE_VAR: {
					if (!Character.isAlphabetic(ch) && (ch != '_')) {
						strReturn = getValue(strValue, strField, strIdentifier);
						if ((strReturn == null)) {
							strReturn = strIdentifier;
						}
						sb.append(strReturn);
						sb.append(ch);
						nState = CON_STATE_NORMAL;
						strIdentifier = null;
						break;
					}
					strIdentifier += ch;
					break;
				}
			}
		}
		
		// An identifier that runs to the end of the query has no closing character, so it is
		// resolved here.
		if ((strIdentifier != null)) {
			strReturn = getValue(strValue, strField, strIdentifier);
			if ((strReturn == null)) {
				strReturn = strIdentifier;
			}
			sb.append(strReturn);
		}
		
		strReturn = sb.toString();
		// a list ($A) with entries marked OMIT or -: the term holds for its other entries, if any, and not for these (CASE, so that a NULL is not left out)
		if ((!bOmitted) && (strQuery.matches("(?s).*\\$A\\b.*")) && ((","+strValue).matches("(?s).*[;,](OMIT |-).*"))) {
			bOmitted = true;
			String strOmit = "(CASE WHEN "+expandVariables(strQuery, strValue, strField)+" THEN 1 ELSE 0 END) = 0";
			bOmitted = false;
			strReturn = ((","+strValue).matches("(?s).*[;,](?!OMIT |-)[^;,].*") ? "("+strReturn+") AND "+strOmit : strOmit);
		}
		return strReturn;
	}
	
	/**
	 * Maps a variable name to SQL text. Names that are not built in are looked up as controls in
	 * the registry.
	 */
	String getValue(String strValue, String strField, String strIdentifier) {
		String						strFQuery, strReturn;
		StringBuilder				sb;
		FromToTimeframe				tfField;
		
		strFQuery = null;
		strReturn = null;
		switch (strIdentifier) {
			case "T": {
				strFQuery = strAlias;
				break;
			}
			case "L": {
				// Prefix match: * becomes % and a % is added, so ab* becomes ab%%. WCL and LL
				// differ only in how they wrap the value with %.
				strFQuery = DBObject.quote(strValue.replace('*', '%')+"%");
				break;
			}
			case "WCL": {
				strFQuery = DBObject.quote(strValue.replace('*', '%'));
				break;
			}
			case "LL": {
				strFQuery = DBObject.quote("%"+strValue.replace('*', '%')+"%");
				break;
			}
			case "CPON": {
				// Like $L, but the pattern also passes through Util.conditionPONP before it is
				// quoted.
				String ConditionedPONumber = Util.conditionPONP(strValue.replace('*', '%')+"%");
				strFQuery = DBObject.quote(ConditionedPONumber);
				break;
			}
			case "V": {
				strFQuery = DBObject.quote(strValue);
				break;
			}
			case "A": {
				// Builds an IN list from entries split on ; or ,. Only entries whose OMIT/-
				// marking matches bOmitted are kept, and the marker is removed before quoting.
				// NONE SPECIFIED becomes NULL, ''. Example: A;OMIT B gives (A) normally, and (B)
				// while bOmitted is set, each quoted.
				sb = new StringBuilder();
				boolean bOmit = false;
				for (String strT : NString.tokenize(strValue, ";,")) {
					bOmit = (strT.startsWith("OMIT ") || strT.startsWith("-"));
					if (bOmit != bOmitted) {
						continue;
					}
					
					if (sb.length() == 0) {
						sb.append("(");
					} else {
						sb.append(",");
					}
					
					if (strT.equals("NONE SPECIFIED")) {
						sb.append("NULL, ''");
					} else {
						if (strT.startsWith("OMIT ")) {
							strT = strT.substring(5, strT.length());
							bOmit = true;
						} else if (strT.startsWith("-")) {
							strT = strT.substring(1, strT.length());
							bOmit = true;
						}
						sb.append(Quote.getDefault().quote(strT));
					}
				}
				
				sb.append(")");
				strFQuery = sb.toString();
				break;
			}
			// IN list of the codes that CORHack maps each representative ID entry to.
			case "ARep": {
				sb = new StringBuilder();
				for (String strT : NString.tokenize(strValue, ";,")) {
					
					strT = CORHack.getCodeFromRepresentativeID(strT);
					
					if (sb.length() == 0) {
						sb.append("(");
					} else {
						sb.append(",");
					}
					sb.append(Quote.getDefault().quote(strT));
				}
				
				sb.append(")");
				strFQuery = sb.toString();
				break;
			}
			case "C": {
				// $T inside the field attribute becomes the alias. FromToTimeframe parses the
				// value and produces a range condition on that field, measured from now.
				strField = NString.replace(strField, "$T", strAlias);
				tfField = new FromToTimeframe();
				tfField.setValue(strValue);
				strFQuery = tfField.getQuery(conn, strField, now);
				break;
			}
			case "DirectCustomer": {
				// Fixed literals: quoted application settings or constant codes. No part of the
				// search value is used.
				String strDirectCustomer = DBObject.quote(Specialization.getApplication().getDirectCustomer());
				strFQuery = strDirectCustomer;
				break;
			}
			case "IndirectCustomer": {
				String strIndirectCustomer = DBObject.quote(Specialization.getApplication().getIndirectCustomer());
				strFQuery = strIndirectCustomer;
				break;
			}
			case "PaymentTypeResell": {
				String strPaymentTypeResell = DBObject.quote("Y");
				strFQuery = strPaymentTypeResell;
				break;
			}
			case "PaymentTypeVendorCost": {
				String strPaymentTypeVendorCost = DBObject.quote("V");
				strFQuery = strPaymentTypeVendorCost;
				break;
			}
			case "BSBuyList": {
				String strBSBuyList = "('Q','R')";
				strFQuery = strBSBuyList;
				break;
			}
			case "OrderParentType": {
				String strOrderParentType = DBObject.quote(2);
				strFQuery = strOrderParentType;
				break;
			}
			// Each comma-separated entry must contain key:, value: and bNotSpecified:, in that
			// order, and each field ends one character before the next marker; a missing marker
			// makes substring throw. Example: key:COLOR value:RED bNotSpecified:false yields a
			// TagKey/TagValue pair for COLOR and RED. The result is the pairs joined by OR,
			// followed by )) = n, where n is the number of pairs. The sql template must open the
			// extra parenthesis, so every requested pair has to be found. With one pair it is
			// ((sp.TagKey = ... AND sp.TagValue = ...))) = 1.
			case "WithSearchTag":{
				sb = new StringBuilder();
				int nCountRowsShouldReturn = 0;
				String strTagKey;
				String strTagValue;
				boolean bNotSpecified;
				sb.append("(");
				for (String strT : NString.tokenize(strValue, ",")) {
					strTagKey = (strT.substring((strT.indexOf("key:") + ("key:".length())), (strT.indexOf("value:") - 1)));
					strTagValue = (strT.substring((strT.indexOf("value:") + ("value:".length())), (strT.indexOf("bNotSpecified:") - 1)));
					bNotSpecified = NString.convertStringToBoolean((strT.substring(strT.indexOf("bNotSpecified:") + "bNotSpecified:".length())));
					if(!bNotSpecified && !NString.isBlank(strTagKey) && !NString.isBlank(strTagValue)){
						//format values for tags which uses yesNo field.
						try {
							// For yes/no keys, false and N become the false form and anything else
							// the true form. If the key lookup fails, the error is logged and the
							// value is used as typed.
							CHSC_ATTACHMENT_KEYS key = CHSC_ATTACHMENT_KEYS.getKey(conn, strTagKey);
							if(key.isYesNo()){
								boolean bYesNoValue = true;
								if(NString.equals(strTagValue, "false") || NString.equals(strTagValue, "N")) bYesNoValue = false;
								strTagValue = NString.convertBooleanToString(bYesNoValue);
							}
						} catch (SQLException ex) {
							Debug.getInstance().log(ex);
						}

						if (sb.length() >1){
							sb.append("OR");
						}

						sb.append("(");
						sb.append("sp.TagKey = " + DBObject.quote(strTagKey));
						sb.append(" AND ");
						sb.append("sp.TagValue = " + DBObject.quote(strTagValue) );
						sb.append(")");
						nCountRowsShouldReturn++;
					}
				}
				
				//check if no search tag added to search panel.
				if (nCountRowsShouldReturn == 0){
					//build with false condition so will not return any result
					sb.delete(0, sb.length());
					sb.append("(1 = 0");
				} 
				
				sb.append(")) = " + nCountRowsShouldReturn);//ensure that all keys specified exists
				strFQuery = sb.toString();	
				break;
			}
			
			// Uses only the entries marked bNotSpecified, and requires that the count of matching
			// keys is 0, so none of those tag keys may be present. With no such entries it becomes
			// (1 = 0)) = 0.
			case "SearchTagNotIncluded":{
				sb = new StringBuilder();
				String strTagKey;
				boolean bNotSpecified;
				int nCount = 0;//check if no search tag added to search panel.
				sb.append("(");
				for (String strT : NString.tokenize(strValue, ",")) {
					strTagKey = (strT.substring((strT.indexOf("key:") + ("key:".length())), (strT.indexOf("value:") - 1)));
					bNotSpecified = NString.convertStringToBoolean((strT.substring(strT.indexOf("bNotSpecified:") + "bNotSpecified:".length())));
				
					if(bNotSpecified && !NString.isBlank(strTagKey)){
						if (sb.length() >1){
							sb.append("OR");
						}
						sb.append("(");
						sb.append("sp.TagKey = " + DBObject.quote(strTagKey));
						sb.append(")");
						nCount++;
					}
				}

				//check if no search tag added to search panel.
				if (nCount == 0){
					//build with false condition so will not return any result
					sb.delete(0, sb.length());
					sb.append("(1 = 0");
				} 
				sb.append(")) = 0");
				strFQuery = sb.toString();				
				break;
			}
			default: {
				// Any other name is a control name, and the control's string value is quoted into
				// the query.
				IControl c = cr.getControl(strIdentifier);
				strFQuery = DBObject.quote(c.getStringValue());
				break;
			}
		}
		strReturn = strFQuery;
		
		return strReturn;
	}
	
	public boolean hasWhere() {
		return ((strWhereSQL != null) && strWhereSQL.length() > 0);
	}
	
	public String getWhere() {
		return strWhereSQL;
	}
	
	public boolean hasCountDistinct() {
		return ((strCountDistinctList != null) && strCountDistinctList.length() > 0);
		
	}
	public String getCountDistinct() {
		return strCountDistinctList;
	}
	
	/**
	 * Example: table ORD, alias o, no distinct list, one join and a WHERE a=1 gives SELECT
	 * COUNT(*) FROM ORD o, then the join line, then WHERE a=1. Each part goes on its own line.
	 */
	public String getCountQuery() {
		String							strQuery;
		
		if (hasCountDistinct()) {
			strQuery = "SELECT COUNT(DISTINCT("+getCountDistinct()+")) \n FROM "+strTable+" "+strAlias+"\n";
		} else {
			strQuery = "SELECT COUNT(*) \n FROM "+strTable+" "+strAlias+"\n";
		}
		for (String str : hsJoins) {
			strQuery += (str+"\n");
		}
		
		if (hasWhere()) {
			strQuery += "WHERE "+strWhereSQL;
		}
		return strQuery;
	}
	
	/**
	 * DISTINCT drops duplicate rows that joins can produce. The joins and WHERE are added as in
	 * getCountQuery.
	 */
	public String getSelectQuery() {
		String							strQuery;
		
		strQuery = "SELECT DISTINCT "+strSelectList+"\n FROM "+strTable+" "+strAlias+"\n";
		for (String str : hsJoins) {
			strQuery += (str+"\n");
		}
		
		if (hasWhere()) {
			strQuery += "WHERE "+strWhereSQL;
		}
		return strQuery;
	}
	
	/**
	 * Rebuilds the WHERE clause from ctrl, which replaces the stored SQL and also adds any joins
	 * and keepers it meets. Returns the readable text, or SELECT ALL when there is no term.
	 */
	public String getVisual(IControl ctrl) {
		String								strQuery;
		
		buildWhere(ctrl);
		strQuery = "";
		if (hasWhere()) {
			strQuery = strWhereVisual;
		} else {
			strQuery = "SELECT ALL";
		}
		return strQuery;
	}
	
	/**
	 * Writes XML in the format loadPreferences reads. The class attribute comes from c's own
	 * config, so c needs one.
	 */
	public String getPreferences(IControl c) throws Exception {
		IXMLNode						root;
		
		root = new XMLNode();
		root.setNodeName("FindQuery");
		root.setAttribute("table", strTable);
		root.setAttribute("alias", strAlias);
		root.setAttribute("select_list", strSelectList);
		root.setAttribute("class", c.getAWWConfig().getAttributeValue("class"));
		getPreferences(root, c);
		return DocWriter.getInstance().getString(root);
	}
	
	/**
	 * Saves a Field only for controls that have both an sql attribute and a non-blank value.
	 * Controls that implement IFindQuerySQL also store their FQSQL text.
	 */
	void getPreferences(IXMLNode root, IControl c) {
		if ((c.getAWWConfig() != null)) {
			String strName = c.getAWWConfig().getAttributeValue("name");
			String strSQL = c.getAWWConfig().getAttributeValue("sql");
			if (!NString.isBlank(strSQL)) {
				String strValue = c.getStringValue();
				if (!NString.isBlank(strValue)) {
					IXMLNode n = root.addNew();
					n.setNodeName("Field");
					n.setAttribute("name", strName);
					n.setNodeValue(strValue);
					if ((c instanceof IFindQuerySQL)) {
						IFindQuerySQL fqsql = (IFindQuerySQL)c;
						String str = fqsql.getFindQuerySQL();
						if ((str != null)) {
							n.setAttribute("FQSQL", str);
						}
					}
				}
			}
		}
		
		ArrayList<IControl>										al;
		
		al = c.getAWWChildren();
		if ((al != null)) {
			for (IControl cC : al) {
				getPreferences(root, cC);
			}
		}
	}
	
	/**
	 * Clearing first means that controls missing from the preferences end up empty instead of
	 * keeping earlier values.
	 */
	public void setPreferences(IControl ctrl, String strPreferences) throws Exception {
		IXMLNode						root;
		root = DocReader.getInstance().parse(strPreferences, false);
		
		resetValues(ctrl);
		setPreferences(root, ctrl);
	}
	
	/**
	 * Clears every control that has an sql or a name attribute, the same set that setPreferences
	 * may fill.
	 */
	void resetValues(IControl c) {
		if ((c.getAWWConfig() != null)) {
			String strName = c.getAWWConfig().getAttributeValue("name");
			String strSQL = c.getAWWConfig().getAttributeValue("sql");
			if ((!NString.isBlank(strSQL)) || (!NString.isBlank(strName))) {
				c.setStringValue(null);
			}
		}
		ArrayList<IControl>										al;
		
		al = c.getAWWChildren();
		if ((al != null)) {
			for (IControl cC : al) {
				resetValues(cC);
			}
		}
	}
	
	/**
	 * Matches Field elements to controls by name. When more than one Field has the same name, the
	 * last one wins.
	 */
	void setPreferences(IXMLNode root, IControl c) {
		if ((c.getAWWConfig() != null)) {
			String strName = c.getAWWConfig().getAttributeValue("name");
			String strSQL = c.getAWWConfig().getAttributeValue("sql");
			if ((!NString.isBlank(strSQL)) || (!NString.isBlank(strName))) {
				
				for (IXMLNode n : root.getChildren()) {
					if ((NString.equals(n.getAttributeValue("name"),strName))) {
						c.setStringValue(n.getNodeValue());
					}
				}
			}
		}
		
		ArrayList<IControl>										al;
		
		al = c.getAWWChildren();
		if ((al != null)) {
			for (IControl cC : al) {
				setPreferences(root, cC);
			}
		}
	}
	
	public boolean hasKeepers() {
		return !alKeepers.isEmpty();
	}
	
	/**
	 * All keepers must accept the row, and the check stops at the first rejection. An empty list
	 * accepts every row.
	 */
	public boolean isKeeper(UserContext context, istad.sql.DBObject dbo) throws java.sql.SQLException {
		boolean b;
		
		b = true;
		for (KeeperAndValue kav : alKeepers) {
			b = kav.isKeeper(context, dbo);
			if (!b) {
				break;
			}
		}
		return b;
	}
	
	/**
	 * Returns null when no control is registered under strName.
	 */
	public Object getControlValue(String strName) {
		Object o;
		IControl ctrl;
		
		o = null;
		ctrl = cr.getControl(strName);
		if ((ctrl != null)) {
			o = ctrl.getNativeValue();
		}
		return o;
	}
}
