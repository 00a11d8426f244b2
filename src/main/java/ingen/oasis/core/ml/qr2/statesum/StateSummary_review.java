/*
 * Loads walk sequences from the PAT_QRP table into one ProjectEvents list per row. It then
 * repeatedly merges the most frequent adjacent pair of two unmerged events in which exactly one
 * code has the SNAP- prefix. Each of up to 20 rounds rewrites every list and logs how many
 * distinct step strings remain. Finally, sequences with identical step strings are grouped, and
 * those seen more than twice are logged with their day ranges.
 */
package ingen.oasis.core.ml.qr2.statesum;

import ingen.oasis.batch.service.OASISUserContext;
import ingen.oasis.core.SystemIntalizer;
import ingen.oasis.core.ml.data.PAT_QRP;

import istad.chs.DBLogin;
import istad.chs.UserContext;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import norian.sql.Quote;
import norian.util.DateUtil;
import norian.util.Debug;
import norian.util.NString;

public class StateSummary_review {
    UserContext context;

    public StateSummary_review(UserContext context) throws IOException {
        this.context=context;
    }

    /**
     * Each row's sequence is a text of CODE(date) steps. Only rows that produce at least one event
     * are returned.
     */
    List<ProjectEvents> extractData() throws Exception {
        List<ProjectEvents> al=new ArrayList<>();
        Quote.getInstance(context.getAnyConnection());
        String strQuery="SELECT "+PAT_QRP.getSelectListS()+" FROM PAT_QRP ";

        Debug.getInstance().log("Loading walk sequences");
        try (Statement stmt0=context.getAnyConnection().createStatement();
                ResultSet rset0=stmt0.executeQuery(strQuery)) {
            while (rset0.next()) {
                PAT_QRP qrp=new PAT_QRP(rset0);
                String strWalkSequence=qrp.getCurrentWalkSequence();
                if (!NString.blank(strWalkSequence)) {
                    ProjectEvents pe=new ProjectEvents();
                    // Rewrites the ")," separators to ");" so that splitting on ';' yields one
                    // CODE(date) step per piece.
                    strWalkSequence=NString.replaceAll(strWalkSequence, "),", ");");
                    for (String strStep: NString.splitBy(strWalkSequence, ';')) {
                        if (NString.blank(strStep)) continue;
                        String[] astr=NString.tokenize(strStep, "()");
                        // A step must split on the parentheses into exactly a code and a date;
                        // anything else aborts the whole load.
                        if (astr.length!=2) throw new Exception("bad step: "+strStep);
                        Date date=DateUtil.parseDate(astr[1]);
                        
                        // a leading CREATEPO is skipped; a later one ends the sequence
                        if (pe.isEmpty() && astr[0].equals("CREATEPO")) continue;
                        Event e=new Event(astr[0], date);
                        pe.addEvent(e);

                        if (astr[0].equals("CREATEPO")) break;
                    }
                    // Rows whose sequence yields no event, whether blank steps or only a leading
                    // CREATEPO, are dropped.
                    if (!pe.isEmpty()) {
                        if (pe.getEvents().size()==1) {
                            int i=10;
                        }
                        al.add(pe);
                    }
                }
            }
        }

        return al;
    }

    /**
     * Counts every adjacent pair across all projects by its code1+code2 key, then keeps the
     * highest count among qualifying pairs. It returns null when no pair qualifies, which ends the
     * loop in process.
     */
    EventPair getMostCommonPair(List<ProjectEvents> al) throws Exception{
        HashMap<EventPair, Integer> hm=new HashMap<>();
        
        for (ProjectEvents pe: al) {
            Event eLast=null;

            for (Event e: pe.getEvents()) {
                if (eLast!=null) {
                    EventPair eThis=new EventPair(eLast, e);
                    Integer i=hm.get(eThis);
                    if (i==null) i=1;
                    else i=i+1;
                    hm.put(eThis, i);
                }
                
                eLast=e;
            }
        }        
        
        EventPair eMostPopular=null;
        Integer iMostPopular=null;

        for (EventPair e: hm.keySet()) {
            Integer i=hm.get(e);
            if (eMostPopular!=null) {
                // Because the comparison is strict, ties keep the first qualifying pair met in
                // HashMap iteration order, which is unspecified.
                if (i<=iMostPopular) continue;
            }
            if (e.getMergeCount()==2) {
                if (e.hasOneSNAP()) {
                    eMostPopular=e;
                    iMostPopular=i;
                }
            }
        }
 
        return eMostPopular;       
    }

    /**
     * For example, A+B+C gives 2.
     */
    int countPlusses(String str) {
        int n=0;
        for (char ch: str.toCharArray()) {
            if (ch=='+') n++;
        }
        return n;
    }

    /**
     * The first project with a given step string is stored, and later ones are merged into it, so
     * the step string is the match key.
     */
    HashMap<String, ProjectEventSummary> getHistogram(List<ProjectEvents> al) throws Exception {
        HashMap<String, ProjectEventSummary> hm=new HashMap<>();

        for (ProjectEvents pe: al) {
            ProjectEventSummary pesNew=new ProjectEventSummary(pe);
            String strSteps=pesNew.getStepsString();
            ProjectEventSummary pesOld=hm.get(strSteps);
            if (pesOld==null) {
                hm.put(strSteps, pesNew);
            } else {
                pesOld.merge(pesNew);
            }
        }

        return hm;
    }

    void dumpStatistics(HashMap<String, ProjectEventSummary> hm) throws Exception {
        int nCount=0;

        for (String strWS: norian.util.HashMap.getAndSortKeys(hm)) {
            ProjectEventSummary pes=hm.get(strWS);
            // Only step sequences shared by more than two projects are logged. Each line shows the
            // per-step min/avg/max, the match count and the summed totals.
            if (pes.getMatchCount()>2) {
                Debug.getInstance().log("\t"+pes.getStepsStringWithTimes()+" \t "+pes.getMatchCount()
                        +" \t("+pes.getDurationInDaysMin()+"/"+pes.getDurationInDaysAvg()+"/"+pes.getDurationInDaysMax()+")");
                nCount++;
            }
        }
        Debug.getInstance().log("Variations="+nCount);
    }

    public void process() throws Exception {
        Debug.getInstance().log("Reviewing quote WS - extracting data ...");
        List<ProjectEvents> al=extractData();
        context.commit();
        Debug.getInstance().log("Starting with "+al.size());

        // Runs at most 20 merge rounds and stops early once no qualifying pair remains.
        for (int nTry=0; nTry<20; nTry++) {
            EventPair epMostPopular=getMostCommonPair(al);
            if (epMostPopular==null) break;
            remap(al, epMostPopular);

            // The histogram here only measures how many distinct step strings remain after the
            // round.
            Debug.getInstance().log("Reducing "+epMostPopular.getKey()+
                    " resulting in "+getHistogram(al).size());
        }

        dumpStatistics(getHistogram(al));

        Debug.getInstance().log("Learning WS - done.");
    }

    /**
     * Pair remapping runs before duplicate merging, so a new combined event that matches its
     * neighbour's code is folded in the same round.
     */
    void remap(List<ProjectEvents> al, EventPair ep) {
        for (ProjectEvents pe: al) {
            pe.remap(ep);
            pe.mergeDuplicates();
        }
    }

    /**
     * Initialises the system, opens a connection, builds the user context and loads caches before
     * running. Any exception is logged, and the JVM exits with status 0 either way.
     */
    public static void main(String[] args) {
    	try {
            SystemIntalizer.beforeDatabaseConnect();
            SystemIntalizer.getPreferencesPath();
            Connection conn=DBLogin.getAnyConnection();
            UserContext context=new OASISUserContext(conn);
            SystemIntalizer.prepareCaches(context.getAnyConnection());
            StateSummary_review i=new StateSummary_review(context);
            i.process();
            context.commit();
        } catch (Exception ex) {
            Debug.getInstance().log(ex);
        }
        System.exit(0);
    }
}
