package ingen.oasis.core.awi.tsview.api;

import ingen.oasis.interapp.api.APIContext;

import norian.json.JArray;

/**
 * DropdownSource.java - Method to define and retrieve a dropdown list of values for tshow Cells
 *
 */
public interface DropdownSource {
    /**
     * Must be unique among dropdown sources.
     */
    String getName(); // unique name for this resource
    JArray getDropdownData(APIContext ctx,String strValue) throws Exception;
}
