/*
 * Fills a multi-select box. It loads the model class named by the modelClass query parameter,
 * optionally passes it modelData, binds it to the caller's user context, and returns options as a
 * sorted array of display value and code pairs. With a query parameter it asks the model for
 * similar entries; otherwise it returns every available entry. A blank modelClass or the literal
 * "none" skips all work. Any exception is logged with the query and class name, and the response
 * is left without a result key.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.GenericControlData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.util.ArrayList;
import java.util.Comparator;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * A simple service connector that is used to populate multi select boxes.
 *
 */
public class MultiSelectService extends BaseAxiosApi {
  private final String QUERY_KEY = "query";
  private final String MODEL_CLASS_KEY = "modelClass";
  private final String MODEL_DATA_KEY = "modelData";

  /**
   * Creates a new multi selection service for retrieving options
   */
  public MultiSelectService() {
  }

  @Override
  public JObject process(APIContext ctx, IMonitor mon, JObject jResponse, JObject jRequest, MimeMessage mm) throws Exception {
    String strModelClassName = getModelClass(ctx);
    String strQuery = getQuery(ctx);
    String strModelData = getModelData(ctx);

    if (!NString.isBlank(strModelClassName) && !NString.equals(strModelClassName, "none")) {
      try {
        DefaultMultiSelectModel multiSelectModel = getMultiSelectModel(strModelClassName);
        GenericControlData controlData = getControlData(ctx);

        // Model data is applied before bind, so binding can use it; blank model data is not passed
        // at all.
        if (!NString.isBlank(strModelData)) {
          multiSelectModel.setModelData(strModelData);
        }

        multiSelectModel.bind(controlData, -1);

        ArrayList<String> alResult = new ArrayList<>();

        if (!NString.isBlank(strQuery)) {
          // The query has already had its newlines removed by getQuery, and 20 is passed straight
          // to getSimilarList.
          alResult = multiSelectModel.getSimilarList(strQuery, 20);
        } else { // no query, retrieve all available
          // Entries are copied as returned, blank ones included.
          for (String str : multiSelectModel.getAllAvailable()) {
            alResult.add(str);
          }
        }

        if (alResult != null && !alResult.isEmpty()) {
          alResult.sort(new SortString());
        }

        JArray resultJson = getJson(alResult, multiSelectModel);
        jResponse.set("result", resultJson);
      } catch (Exception ex) {
        Debug.getInstance().log("Could not query: " + strQuery + " for model: " + strModelClassName);
        Debug.getInstance().log(ex);
      }
    }

    return jResponse;
  }

  private DefaultMultiSelectModel getMultiSelectModel(String strModelClassName) throws Exception {
    // Requires a DefaultMultiSelectModel subclass with a public no-argument constructor; otherwise
    // reflection throws and process logs the failure.
    Class<? extends DefaultMultiSelectModel> modelClass = getClass().getClassLoader().loadClass(strModelClassName).asSubclass(DefaultMultiSelectModel.class);
    DefaultMultiSelectModel multiSelectModel = modelClass.getConstructor().newInstance();

    return multiSelectModel;
  }

  private GenericControlData getControlData(APIContext ctx) {
    GenericControlData controlData = new GenericControlData();
    controlData.setContext(ctx.getUserContext());

    return controlData;
  }

  /**
   * Sort results
   */
  public class SortString implements Comparator{
    /**
     * create an instance of Sort
     */
    public SortString(){

    }

    @Override
    public int compare(Object o1, Object o2) {
      String str1 = (String)o1;
      String str2= (String)o2;

      return NString.compare(str1, str2);
    }
  }

  /**
   * Converts list of string results to JSON
   *
   * @param al ArrayList consists of string result from getSimilarList or getAllAvailable
   */
  private JArray getJson(ArrayList<String> al, DefaultMultiSelectModel model){
    JArray resultJson = new JArray();
    for (String strResult : al){
      try{
        MultiSelectJson json = new MultiSelectJson();
        json.setDisplayValue(strResult);
        // A failing entry is logged and skipped, so the array may hold fewer entries than the
        // list.
        String strID = model.translateDisplayToCode(strResult);
        json.setID(strID);
        resultJson.add(json.json());
      }
      catch (Exception ex){
        Debug.getInstance().log(ex);
      }
    }
    return resultJson;
  }

  private String getQuery(APIContext ctx) {
    String strQuery = getQueryParam(ctx, QUERY_KEY);

    if (NString.isBlank(strQuery)) {
      return null;
    } else {
      // Example: a query of "ab\ncd" reaches the model as "abcd".
      return NString.replaceAll(strQuery, "\n", ""); // strip new lines from the query string
    }
  }

  private String getModelClass(APIContext ctx) {
    String strModelClass = getQueryParam(ctx, MODEL_CLASS_KEY);

    if (NString.isBlank(strModelClass)) {
      return null;
    } else {
      return strModelClass;
    }
  }

  private String getModelData(APIContext ctx) {
    String strModelData = getQueryParam(ctx, MODEL_DATA_KEY);

    // Blank model data becomes null, so process skips setModelData.
    if (NString.isBlank(strModelData)) {
      return null;
    } else {
      return strModelData;
    }
  }
}
