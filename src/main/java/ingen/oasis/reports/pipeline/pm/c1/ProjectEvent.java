/*
 * Represents one dated step in a quote's project timeline, identified by a stage code string and
 * tied to its quote transaction set. Factory methods build each kind of event with a fixed code.
 * The status-change, customer-copy and RFQ factories append the new status number to a prefix and
 * attach a quote snapshot. The matching is* predicates test either exact equality or that prefix.
 * Each event starts with an occurrence count of one, which callers can raise.
 */
package ingen.oasis.reports.pipeline.pm.c1;

import ingen.oasis.interapp.quotes.IQuoteTransactionSet;
import ingen.oasis.quotes2.data.snapshot.QuoteSnapshot;

import java.util.Date;

public class ProjectEvent
{
   /**
    * Codes tested with equals are complete stage codes; "SC-", "CC-" and "RFQ-" are prefixes that
    * get a status number appended, e.g. STAGE_STATUS_CHANGE with status 3 becomes "SC-3".
    */
   static final String STAGE_LOST = "LOST";
   static final String STAGE_QUOTE_CREATED = "1QCR";
   static final String STAGE_STATUS_CHANGE = "SC-";
   static final String STAGE_CUSTOMER_COPY = "CC-";
   static final String STAGE_SUBMITTAL_CREATED = "SCR";
   static final String STAGE_SUBMITTAL_SENT = "SUB";
   static final String STAGE_BREAKOUT_SENT = "CC-BRK";
   static final String STAGE_SENT_RFQ = "RFQ-";
   static final String STAGE_HOLD_ORDER = "HOLD";
   static final String STAGE_RELEASED = "REL";
   
   /**
    * The full stage code. Every factory builds it from a non-null constant, so the predicates can
    * call equals and startsWith on it without a null check.
    */
   String      strStage;
   Date        date;
   /**
    * Starts at 1 for the event itself; each addEventCount call adds one more occurrence.
    */
   int         nEventCount = 1;
   IQuoteTransactionSet qts;
   /**
    * Set only by the three numbered-stage factories or by setSnapshot; it stays null for every
    * other kind of event.
    */
   QuoteSnapshot snapshot;
   
   /**
    * Private, so events can only be created through the factory methods below.
    */
   private ProjectEvent(IQuoteTransactionSet qts, String strStage, Date date)
   {
      this.qts = qts;
      this.strStage = strStage;
      this.date = date;
   }

   public String           getStage()                                       { return strStage; }
   public Date             getDate()                                        { return date; }
   public void             addEventCount()                                  { nEventCount++; }
   public int              getEventCount()                                  { return nEventCount; }
   
   /**
    * This factory is an instance method, so a caller needs an existing event to reach it. The new
    * event does not depend on the receiver.
    */
   public ProjectEvent     newLost(IQuoteTransactionSet qts, Date date)     { return new ProjectEvent(qts, STAGE_LOST, date); }
   public boolean          isLost()                                         { return strStage.equals(STAGE_LOST); }

   public static ProjectEvent  newQuoteCreate(IQuoteTransactionSet qts, Date date)
                                                                            { return new ProjectEvent(qts, STAGE_QUOTE_CREATED, date); }
   public boolean          isQuoteCreated()                                 { return strStage.equals(STAGE_QUOTE_CREATED); }
   
   /**
    * Joins the prefix and the status number, e.g. status 5 gives "SC-5". The snapshot is attached
    * after construction because the constructor does not take one.
    */
   public static ProjectEvent  newStatusChange(IQuoteTransactionSet qts, QuoteSnapshot snapshot, Date date, int nNewStatus)
   { 
      ProjectEvent pe = new ProjectEvent(qts, STAGE_STATUS_CHANGE+nNewStatus, date); 
      pe.setSnapshot(snapshot);
      return pe;
   }
   /**
    * Uses a prefix test, so a status change matches whatever status number was appended.
    */
   public boolean          isStatusChange()                                 { return strStage.startsWith(STAGE_STATUS_CHANGE); }

   public static ProjectEvent  newCustomerCopy(IQuoteTransactionSet qts, QuoteSnapshot snapshot, Date date, int nNewStatus)
   { 
      ProjectEvent pe = new ProjectEvent(qts, STAGE_CUSTOMER_COPY + nNewStatus, date);
      pe.setSnapshot(snapshot);
      return pe;
   }
   /**
    * The breakout code "CC-BRK" also starts with "CC-", so this returns true for breakout-sent
    * events as well as for customer copies.
    */
   public boolean          isCustomerCopy()                                 { return strStage.startsWith(STAGE_CUSTOMER_COPY); }

   public static ProjectEvent  newRFQ(IQuoteTransactionSet qts, QuoteSnapshot snapshot, Date date, int nNewStatus)
   {
      // Same pattern as the status change, e.g. status 2 gives "RFQ-2", and the snapshot is
      // attached.
      ProjectEvent pe = new ProjectEvent(qts, STAGE_SENT_RFQ + nNewStatus, date);
      pe.setSnapshot(snapshot);
      return pe;
   }
   public boolean          isRFQ()                                          { return strStage.startsWith(STAGE_SENT_RFQ); }
   
   public static ProjectEvent  newSubmittalCreated(IQuoteTransactionSet qts, Date date)
                                                                            { return new ProjectEvent(qts, STAGE_SUBMITTAL_CREATED, date); }
   public boolean          isSubmittalCreated()                             { return strStage.equals(STAGE_SUBMITTAL_CREATED); }
   
   public static ProjectEvent  newSubmittalSent(IQuoteTransactionSet qts, Date date)
                                                                            { return new ProjectEvent(qts, STAGE_SUBMITTAL_SENT, date); }
   public boolean          isSubmittalSent()                                { return strStage.equals(STAGE_SUBMITTAL_SENT); }
   
   public static ProjectEvent  newBreakoutSent(IQuoteTransactionSet qts, Date date)
                                                                            { return new ProjectEvent(qts, STAGE_BREAKOUT_SENT, date); }
   /**
    * Uses exact equality, so only the breakout code matches here, unlike the broader
    * isCustomerCopy test.
    */
   public boolean          isBrakoutSent()                                  { return strStage.equals(STAGE_BREAKOUT_SENT); }

   public static ProjectEvent  newHoldOrder(IQuoteTransactionSet qts, Date date)
                                                                            { return new ProjectEvent(qts, STAGE_HOLD_ORDER, date); }
   public boolean          isHoldOrder()                                    { return strStage.equals(STAGE_HOLD_ORDER); }
   
   public static ProjectEvent  newOrderReleased(IQuoteTransactionSet qts, Date date)
                                                                            { return new ProjectEvent(qts, STAGE_RELEASED, date); }
   public boolean          isOrderReleased()                                { return strStage.equals(STAGE_RELEASED); }

  
   public IQuoteTransactionSet getTransactionSet()                          { return qts; }
   public void             setSnapshot(QuoteSnapshot snapshot)              { this.snapshot = snapshot; }
   public QuoteSnapshot    getSnapshot()                                    { return snapshot; }
}
