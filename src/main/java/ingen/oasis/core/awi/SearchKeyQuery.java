/*
 * Builds a tree of search-control XML nodes, each carrying an SQL condition, from a search-keys
 * node and the user's selected values. The constructor maps the node name, or its "for" attribute,
 * to a category from 1 to 5. createSearchKeySelectionSQL then loads that category's keys over the
 * connection and adds a node for each key with a value set, sending yes/no keys to buildYNNodes.
 * createNewNode fills each node and gets its SQL from getQuery. Errors while loading are logged,
 * not thrown, so getRootNode may return a partly filled or empty tree.
 */
package ingen.oasis.core.awi;

import ingen.oasis.core.awi.swing.controls.SearchKeyContainer;

import istad.chs.supervisor.CHSC_ATTACHMENT_KEYS;

import java.sql.Connection;
import java.util.HashMap;

import norian.util.Debug;
import norian.util.NString;
import norian.xml.doc.IXMLNode;
import norian.xml.doc.XMLNode;

public class SearchKeyQuery extends SearchKeyContainer {
    
    /**
     * Starts empty; nodes are appended in the order the keys are returned.
     */
    IXMLNode rootNode = new XMLNode();
    Connection conn;
    
    public SearchKeyQuery(Connection conn, IXMLNode n, HashMap<String, String> hSelectionValues) {
        this.conn = conn;
        // -1 marks no category found, and the range check below rejects it.
        int nFor = -1;

        // Known node names take priority over any "for" attribute: MFG 4, Customer 3, Contact 5,
        // PO 1, Quote 2.
        if (NString.equals(n.getNodeName(), "SearchKeysMFG")) {
            nFor = 4;
        } else if (NString.equals(n.getNodeName(), "SearchKeysCustomer")) {
            nFor = 3;
        } else if (NString.equals(n.getNodeName(), "SearchKeysContact")) {
            nFor = 5;
        } else if (NString.equals(n.getNodeName(), "SearchKeysPO")) {
            nFor = 1;
        } else if (NString.equals(n.getNodeName(), "SearchKeysQuote")) {
            nFor = 2;
        } else if (!NString.isBlank(n.getAttributeValue("for"))) {
            // A non-numeric "for" makes Integer.parseInt throw out of the constructor; this is not
            // logged.
            nFor = Integer.parseInt(n.getAttributeValue("for"));
        }

        //TODO: Need to have a generic way to make an error show up to the user.        
        if (nFor != 1 && nFor != 2 && nFor != 3 && nFor != 4 && nFor != 5) {
            // Any category outside 1 to 5 is only logged, and the root stays empty.
            Debug.getInstance().log("Encountered an error creating search key components.");
            Debug.getInstance().log("The 'For' value is not set.  Value found is " + nFor);
            Debug.getInstance().log("No GUI control will be created.");
        } else {
            createSearchKeySelectionSQL(nFor, hSelectionValues);
        }
    }
    
    public IXMLNode getRootNode() {
        return rootNode;
    }
    
    public void createSearchKeySelectionSQL(int nFor, HashMap<String, String> hSelectionValues) {
        try {
            CHSC_ATTACHMENT_KEYS[] keys = getSearchKeys(conn, nFor);
            // No keys, or a null result, leaves the root empty.
            if (keys != null && keys.length > 0) {
                String strSelectionValue;
                for (CHSC_ATTACHMENT_KEYS key : keys) {
                    strSelectionValue = null;
                    // Yes/no keys are handled only by buildYNNodes and skip the plain and "_NS"
                    // handling below.
                    if (key.isYesNo()) {
                        buildYNNodes(key, hSelectionValues, nFor);
                    } else {
                        // For a plain value, the key name serves as both the control name and the
                        // selection key. A blank value adds nothing.
                        if (hSelectionValues.containsKey(key.getKeyName())) {
                            strSelectionValue = hSelectionValues.get(key.getKeyName());
                            if (!NString.isBlank(strSelectionValue)) {
                                IXMLNode newNode = null;
                                // Only combo keys get a combo box. Large-text, date and all other
                                // keys get the same text field.
                                if (key.isCombo()) {
                                    rootNode.add(createNewNode("LabeledComboBox", key.getKeyName(), key.getKeyName(), strSelectionValue, nFor));
                                } else if (key.isLargeText()) {
                                    rootNode.add(createNewNode("LabeledTextField", key.getKeyName(), key.getKeyName(), strSelectionValue, nFor));
                                } else if (key.isDate()) {
                                    //Use TextField for now, but we'll need to create a Date Control
                                    rootNode.add(createNewNode("LabeledTextField", key.getKeyName(), key.getKeyName(), strSelectionValue, nFor));
                                } else {
                                    rootNode.add(createNewNode("LabeledTextField", key.getKeyName(), key.getKeyName(), strSelectionValue, nFor));
                                }                                
                            }
                        }
                        // A "_NS" flag of "Y" adds a second node named with the "_NS" suffix and
                        // selection value "-", whether or not a plain value was set, so one key
                        // can yield two nodes.
                        if (hSelectionValues.containsKey(key.getKeyName() + "_NS")) {
                            //The user is working with the "(-) Across mfgs" checkbox field
                            strSelectionValue = hSelectionValues.get(key.getKeyName() + "_NS");
                            //If it is set to Y, then the "(-) Across mfgs" checkbox is set, create the control for it an add it to the root node.
                            if (NString.equals(strSelectionValue, "Y")) {
                                //The field is checked, add it to the return query
                                IXMLNode newNode = null;
                                if (key.isCombo()) {
                                    rootNode.add(createNewNode("LabeledComboBox", key.getKeyName() + "_NS", key.getKeyName(), "-", nFor));
                                } else if (key.isLargeText()) {
                                    rootNode.add(createNewNode("LabeledTextField", key.getKeyName() + "_NS", key.getKeyName(), "-", nFor));
                                } else if (key.isDate()) {
                                    //Use TextField for now, but we'll need to create a Date Control
                                    rootNode.add(createNewNode("LabeledTextField", key.getKeyName() + "_NS", key.getKeyName(), "-", nFor));
                                } else {
                                    rootNode.add(createNewNode("LabeledTextField", key.getKeyName() + "_NS", key.getKeyName(), "-", nFor));
                                }                                
                            }                            
                        }
                    }
                }
            }            
        } catch (Exception ex) {
            // A failure part way leaves the nodes already added in the tree.
            Debug.getInstance().log("Encountered an error creating search key tags...");
            Debug.getInstance().log(ex);
        }
    }

    public void buildYNNodes(CHSC_ATTACHMENT_KEYS key, HashMap<String, String> hSelectionValues, int nFor) {
        String strSelectionValueY = null;
        String strSelectionValueN = null;
        String strSelectionValueNS = null;
        // Each of the "_Y", "_N" and "_NS" flags counts only when its value is exactly "Y".
        if (hSelectionValues.containsKey(key.getKeyName() + "_Y")) {
            strSelectionValueY = hSelectionValues.get(key.getKeyName() + "_Y");
        }
        if (hSelectionValues.containsKey(key.getKeyName() + "_N")) {
            strSelectionValueN = hSelectionValues.get(key.getKeyName() + "_N");
        }
        if (hSelectionValues.containsKey(key.getKeyName() + "_NS")) {
            strSelectionValueNS = hSelectionValues.get(key.getKeyName() + "_NS");
        }
        // For example, "_Y" and "_NS" both set to "Y" gives a count of 2, so both checkboxes go
        // under a new OR node. A single flag goes straight under the root.
        int nHowManySelected = 0;
        if (NString.equals(strSelectionValueY, "Y")) {
            nHowManySelected++;
        }
        if (NString.equals(strSelectionValueN, "Y")) {
            nHowManySelected++;
        }
        if (NString.equals(strSelectionValueNS, "Y")) {
            nHowManySelected++;
        }
        // When more than one of Y, N and NS is checked, this key's nodes go under one node whose
        // conjunction is OR, so that any of them matches; the root conjunction is left as is.
        IXMLNode ynNode = rootNode;
        if (nHowManySelected > 1) {
            ynNode = rootNode.addNew();
            ynNode.setAttribute("sql_conjunction", "OR");
        }
        if (NString.equals(strSelectionValueY, "Y")) {
            ynNode.add(createNewNode("LabeledCheckBox", key.getKeyName() + "_Y", key.getKeyName(), "Y", nFor));
        }
        if (NString.equals(strSelectionValueN, "Y")) {
            ynNode.add(createNewNode("LabeledCheckBox", key.getKeyName() + "_N", key.getKeyName(), "N", nFor));
        }
        if (NString.equals(strSelectionValueNS, "Y")) {
            ynNode.add(createNewNode("LabeledCheckBox", key.getKeyName() + "_NS", key.getKeyName(), "-", nFor));
        }

    }
    
    /**
     * Caption and name use strKeyName, which may carry a suffix such as "_NS", while the SQL is
     * built from strSelectionKey, the bare key name.
     */
    public IXMLNode createNewNode(String strNodeName, String strKeyName, String strSelectionKey, String strSelectionValue, int nFor) {
        IXMLNode newNode = new XMLNode();
        newNode.setNodeName(strNodeName);
        newNode.setAttribute("class", "find_ctrl");
        newNode.setAttribute("caption", strKeyName);
        newNode.setAttribute("name", strKeyName);
        // The "$T" argument and the category number are passed to getQuery together with the bare
        // key and value, and its result becomes the node's "sql" attribute.
        String strSQL = getQuery("$T", nFor, strSelectionKey, strSelectionValue);
        newNode.setAttribute("sql", strSQL);
        return newNode;        
    }
}
