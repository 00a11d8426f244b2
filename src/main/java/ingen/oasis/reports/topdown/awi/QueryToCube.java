/*
 * Abstract step that loads a query's results into a prepared Cube, using the ReportGenerator in
 * rg. ReportGenerator.getCube calls it after setting up the cube's fields and groups.
 */
package ingen.oasis.reports.topdown.awi;

import ingen.oasis.reports2.srb.cube.Cube;

import norian.util.WaitForMeMonitor;

public abstract class QueryToCube 
{
    protected ingen.oasis.reports2.srb.ReportGenerator rg ;
    
    public QueryToCube( ingen.oasis.reports2.srb.ReportGenerator rg ) 
    {
        this.rg = rg ;
    }
    
    public abstract void queryToCube(
        final WaitForMeMonitor mon, 
        final String strPrefix, 
        final Cube cube,
        final String strQuery
    ) throws Exception ;
}
