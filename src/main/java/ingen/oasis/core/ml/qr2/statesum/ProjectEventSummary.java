/*
 * Turns one sequence of events into one EventSummary per event, each timed to the following event,
 * with the last left without a duration. Sequences with the same step string are folded into one
 * instance through merge, which raises the match count and merges entries position by position.
 * The step string serves both as the grouping key and as printed output, and the totals add up the
 * per-step values.
 */
package ingen.oasis.core.ml.qr2.statesum;

import java.util.ArrayList;
import java.util.List;

public class ProjectEventSummary {
    List<EventSummary> al=new ArrayList<>();
    /**
     * Counts the sequence that built this summary; each merge adds one.
     */
    int nMatchCount=1;

    public ProjectEventSummary(ProjectEvents pe) {
        Event eLast=null;

        for (Event e: pe.getEvents()) {
            if (eLast!=null) {
                al.add(new EventSummary(eLast, e));
            }
            eLast=e;
        }
        
        // The final event gets the no-duration summary, so the list holds exactly one entry per
        // event.
        if (eLast!=null) al.add(new EventSummary(eLast));
        
        if (al.size()<=1) {
            int i=10;
        }
    }
    
    /**
     * Joins codes with "; ", so A then B+C gives "A; B+C". An empty list gives null.
     */
    public String getStepsString() {
        String str=null;

        for (EventSummary e: al) {
            if (str==null) str="";
            else str+="; ";
            str+=e.getEventCode();
        }
    
        return str;
    }    
    
    public String getStepsStringWithTimes() {
        String str=null;

        for (EventSummary e: al) {
            if (str==null) str="";
            else str+="; ";
            str+=e.getEventCode();
            // Appends (min/avg/max) in days, for example A(1/3/7).
            str+="("+e.getDurationInDaysMin()+"/"+e.getDurationInDaysAvg()+"/"+e.getDurationInDaysMax()+")";
        }
    
        return str;
    }

    /**
     * Reads the other list by the same index as this one, so both must have the same length.
     * Callers group by step string, which gives equal lengths.
     */
    public void merge(ProjectEventSummary pes) throws Exception {
        nMatchCount++;

        for (int n=0; n<al.size(); n++) {
            EventSummary e1=al.get(n);
            EventSummary e2=pes.al.get(n);

            if (!e1.getEventCode().equals(e2.getEventCode())) 
                    throw new Exception("Merging different project summaries!");

            e1.merge(e2);
        }
    }

    public int getMatchCount() {
        return nMatchCount;
    }

    public int getDurationInDaysMin() {
        int n=0;
        
        for (EventSummary s: al) {
            // Only positive values are added, which skips the -1 final-step markers and zero
            // durations. Min and avg below follow the same rule.
            if (s.getDurationInDaysMin()>0) n+=s.getDurationInDaysMin();
        }
        return n;
    }

    public int getDurationInDaysMax() {
        int n=0;
        
        for (EventSummary s: al) {
            if (s.getDurationInDaysMax()>0) n+=s.getDurationInDaysMax();
        }
        return n;
    }
    
    public int getDurationInDaysAvg() {
        int n=0;
        
        for (EventSummary s: al) {
            if (s.getDurationInDaysAvg()>0) n+=s.getDurationInDaysAvg();
        }
        return n;
    }
}
