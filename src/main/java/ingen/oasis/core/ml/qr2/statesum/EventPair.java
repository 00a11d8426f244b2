/*
 * Wraps two consecutive events under the key code1+code2. Equality and hashing go by that key, so
 * pairs can be counted in a hash map and matched against event lists.
 */
package ingen.oasis.core.ml.qr2.statesum;

public class EventPair {
    Event e1, e2;
    String strKey;

    public EventPair(Event e1, Event e2) {
        this.e1=e1;
        this.e2=e2;
        this.strKey=e1.getEventCode()+"+"+e2.getEventCode();
    }

    public int hashCode() {
        return strKey.hashCode();
    }

    public boolean equals(Object o) {
        EventPair ep=(EventPair)o;
        return getKey().equals(ep.getKey());
    }

    public String getKey() {
        return strKey;
    }

    /**
     * A value of 2 means both events are unmerged single steps.
     */
    public int getMergeCount() {
        return e1.getMergeCount()+e2.getMergeCount();
    }

    /**
     * Exclusive or, true when exactly one of the two codes has the SNAP- prefix.
     */
    public boolean hasOneSNAP() {
        return (e1.isSNAP() && !e2.isSNAP()) || (!e1.isSNAP() && e2.isSNAP());
    }
    
    /**
     * Compares codes in order, so pair A+B does not match B followed by A.
     */
    public boolean matches(Event e1, Event e2) {
        return e1.getEventCode().equals(this.e1.getEventCode()) 
                && e2.getEventCode().equals(this.e2.getEventCode());
    }
}
