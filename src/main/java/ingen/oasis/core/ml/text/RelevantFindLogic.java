/*
 * Holds the settings and bookkeeping for one search. RelevantFind fills it, and doFind passes the
 * whole object to MergeSetCollectorRegistry, which reads the text, transaction limits and join
 * limit through the getters. The collector can also record used and unused terms and filter
 * objects here. doFind then returns one page of the merged result.
 */
package ingen.oasis.core.ml.text;

import istad.chs.UserContext;

import java.util.ArrayList;
import java.util.List;

import norian.util.NString;

public class RelevantFindLogic {
  /**
   * Defaults: skip nothing, return up to 100 matches. The inner join limit of 250 has no setter
   * here.
   */
  int nSkipCount = 0;
  int nLimitReturnCount = 100;
  int nInnerJoinLimit = 250;
  List<String> alText = new ArrayList<>();
  /**
   * Only positive types are listed here, while nTransactionType keeps whatever value was passed,
   * including -1.
   */
  List<Integer> alTransactionTypes = new ArrayList<>();
  int nTransactionType;
  String strTransactionDBID;
  int nTransactionID;
  int nTransactionSubID;
  int nAttachmentID;

  boolean bTransactionsOnly = false;

  /**
   * A term recorded as used never stays in the unused list. addUsedTerm removes it from that list,
   * and addNotUsedTerm skips terms already used.
   */
  List<String> alUsed = new ArrayList<>();
  List<String> alNotUsed = new ArrayList<>();
  List<Object> alFilters = new ArrayList<>();

  public int getInnerJoinLimit() {
    return nInnerJoinLimit;
  }

  public List<Integer> getTransactionTypes() {
    return alTransactionTypes;
  }

  public void addTransactionType(int n) {
    if (n > 0) alTransactionTypes.add(n);
  }

  public void setTransactionsOnly(boolean b) {
    bTransactionsOnly = b;
  }

  public boolean getTransactionsOnly() {
    return bTransactionsOnly;
  }

  public int getTransactionType() {
    return nTransactionType;
  }

  public String getTransactionDBID() {
    return strTransactionDBID;
  }

  public int getTransactionID() {
    return nTransactionID;
  }

  public int getTransactionSubID() {
    return nTransactionSubID;
  }

  public int getAttachmentID() {
    return nAttachmentID;
  }

  public void setSkipCount(int n) {
    nSkipCount = n;
  }

  public int getSkipCount() {
    return nSkipCount;
  }

  public void setLimitReturnCount(int n) {
    nLimitReturnCount = n;
  }

  public int getLimitReturnCount() {
    return nLimitReturnCount;
  }

  /**
   * Blank text is not stored. A search with no stored text makes doFind return an empty list
   * without querying.
   */
  public void addText(String strText) {
    if (!NString.isBlank(strText)) alText.add(strText);
  }

  public List<String> getRawText() {
    return alText;
  }

  /**
   * Stores all five identity values as given, but adds the type to the type list only when it is
   * positive.
   */
  public void setLimitTransaction(int nTransactionType, String strTransactionDBID, int nTransactionID, int nTransactionSubID,
      int nAttachmentID) {
    addTransactionType(nTransactionType);
    this.nTransactionType = nTransactionType;
    this.strTransactionDBID = strTransactionDBID;
    this.nTransactionID = nTransactionID;
    this.nTransactionSubID = nTransactionSubID;
    this.nAttachmentID = nAttachmentID;
  }

  public List<String> getUnusedTerms() {
    return alNotUsed;
  }

  public void addUsedTerm(String str) {
    alUsed.add(str);
    alNotUsed.remove(str);
  }

  public void addNotUsedTerm(String str) {
    if (!alUsed.contains(str)) alNotUsed.add(str);
  }

  public void addFilterObject(Object o) {
    alFilters.add(o);
  }

  public int getFilterCount() {
    return alFilters.size();
  }

  public Object getFilter(int n) {
    return alFilters.get(n);
  }

  /**
   * The merged set is built from every stored text and filter, and then sliced. For example, skip
   * 20 and limit 100 asks for matches 21 to 120.
   */
  public List<Match> doFind(UserContext context) throws Exception {
    // initialize the matches collection
    List<Match> alMatches = null;
    if (!alText.isEmpty()) {
      MatchList list = MergeSetCollectorRegistry.getInstance().buildSet(context, this);
      alMatches = list.getMatches(nSkipCount, nLimitReturnCount);
    } else alMatches = new ArrayList<>();

    return alMatches;

  }

}
