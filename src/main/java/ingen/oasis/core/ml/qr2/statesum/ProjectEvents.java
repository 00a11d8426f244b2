/*
 * Holds one project's ordered event list and rewrites it by combining adjacent events. remap folds
 * occurrences of a given code pair, and mergeDuplicates folds neighbours with equal codes. Each
 * builds a new list and swaps it in.
 */
package ingen.oasis.core.ml.qr2.statesum;

import java.util.ArrayList;
import java.util.List;

public class ProjectEvents {
    List<Event> al=new ArrayList<>();

    public void addEvent(Event e) {
        al.add(e);
    }

    public boolean isEmpty() {
        return al.isEmpty();
    }

    public List<Event> getEvents() {
        return al;
    }

    /**
     * Works left to right without overlap, because a consumed event is set to null and cannot
     * start another pair. For example, pair A+B applied to A, B, B gives A+B, B.
     */
    public void remap(EventPair ep) {
        List<Event> alNew=new ArrayList<>();
        Event eLast=null;

        for (Event e: al) {
            if (eLast!=null) {
                if (ep.matches(eLast, e)) {
                    alNew.add(new Event(eLast, e));
                    e=null;
                } else {
                    alNew.add(eLast);
                }
            }
            
            eLast=e;
        }
        
        // The last event is added unless a merge consumed it.
        if (eLast!=null) alNew.add(eLast);

        al=alNew;
    }

    /**
     * Folds equal neighbours in pairs, not whole runs, so A, A, A becomes A (count 2) followed by
     * A.
     */
    public void mergeDuplicates() {
        List<Event> alNew=new ArrayList<>();
        Event eLast=null;

        for (Event e: al) {
            if (eLast!=null) {
                if (eLast.equals(e)) {
                    alNew.add(new Event(eLast, e));
                    e=null;
                } else {
                    alNew.add(eLast);
                }
            }
            
            eLast=e;
        }
        
        if (eLast!=null) alNew.add(eLast);

        al=alNew;
    }
}
