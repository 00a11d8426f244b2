/*
 * Models one step of a project's walk sequence: an event code, a start and end date, and how many
 * raw steps it stands for. The two-event constructor combines neighbours into one event. Equality
 * and hashing both use only the code.
 */
package ingen.oasis.core.ml.qr2.statesum;

import java.util.Date;
import java.util.Objects;

public class Event {
    /**
     * Either a single step code or codes joined by '+' after merging.
     */
    String strEvent;
    Date dateStart;
    Date dateEnd;
    /**
     * Starts at 1 for a parsed step and grows as events are combined.
     */
    int nMergeCount;

    public Event(String strEvent, Date dateStart) {
        this.strEvent=strEvent;
        this.dateStart=dateStart;
        this.dateEnd=dateStart;
        nMergeCount=1;
    }

    /**
     * A matching code is kept as is (A and A give A), while different codes become A+B. Both dates
     * come from e1 and the counts add, so two single events give a count of 2.
     */
    public Event(Event e1, Event e2) {
        
        if (e1.equals(e2)) strEvent=e1.getEventCode();
        else strEvent=e1.getEventCode()+"+"+e2.getEventCode();

        dateStart=e1.getStartDate();
        dateEnd=e1.getEndDate();
        nMergeCount=e1.getMergeCount()+e2.getMergeCount();
    }

    /**
     * Two events with the same code but different dates are equal.
     */
    public boolean equals(Object o) {
        Event e=(Event)o;
        return getEventCode().equals(e.getEventCode());
    }

    public int hashCode() {
        int hash = 5;
        hash = 97 * hash + Objects.hashCode(this.strEvent);
        return hash;
    }

    public String getEventCode() {
        return strEvent;
    }

    public Date getStartDate() {
        return dateStart;
    }

    public Date getEndDate() {
        return dateEnd;
    }

    public int getMergeCount() {
        return nMergeCount;
    }

    /**
     * Only the start of the code is checked, so a merged code such as SNAP-X+Y also counts.
     */
    public boolean isSNAP() {
        return strEvent.startsWith("SNAP-");
    }
}
