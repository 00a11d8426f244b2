/*
 * Returns every non-blank option of a multi-select model as a sorted JSON array of display value
 * and code pairs. The model class is named by the modelClass query parameter and loaded by
 * reflection. It is bound to control data carrying the caller's user context before its options
 * are read. Any failure while building the list is logged, and the response is returned without a
 * result key.
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.DefaultMultiSelectModel;
import ingen.oasis.core.awi.GenericControlData;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Comparator;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * A simple service connector that is used to retrieve all data available in a multi select
 */
public class MultiSelectAllService extends BaseAxiosApi {

  private final String QUERY_KEY = "query";
  private final String MODEL_CLASS_KEY = "modelClass";

  /**
   * Creates a new multi selection service for retrieving all the available options
   */
  public MultiSelectAllService() {

  }

  @Override
  public JObject process(APIContext apiContext, IMonitor monitor, JObject res, JObject req, MimeMessage mime) throws Exception {
    String modelClassName = getModelClass(apiContext);

    // A blank or absent modelClass skips all work and returns the response unchanged.
    if (!NString.isBlank(modelClassName)) {
      try {
        DefaultMultiSelectModel multiSelectModel = getMultiSelectModel(modelClassName);
        GenericControlData controlData = getControlData(apiContext);
        // The model is bound before getAllAvailable is called, so its options can depend on the
        // user context.
        multiSelectModel.bind(controlData, -1);

        ArrayList<String> result = new ArrayList<>();
        for (String str : multiSelectModel.getAllAvailable()) {
          // Blank options are dropped here, unlike in MultiSelectService's no-query path.
          if (!NString.isBlank(str)) {
            result.add(str);
          }
        }

        if (result != null && !result.isEmpty()) {
          // Sorted with NString.compare through SortString before conversion, so the JSON order
          // follows that comparison.
          result.sort(new SortString());
        }

        JArray resultJson = getJson(result, multiSelectModel);
        res.set("result", resultJson);
      } catch (Exception ex) {
        Debug.getInstance().log("Could not query for model: " + modelClassName);
        Debug.getInstance().log(ex);
      }
    }

    return res;
  }

  private String getModelClass(APIContext ctx) {
    String modelClass = getQueryParam(ctx, MODEL_CLASS_KEY);

    if (NString.isBlank(modelClass)) {
      return null;
    } else {
      return modelClass;
    }
  }

  private String getQuery(APIContext ctx) {
    String query = getQueryParam(ctx, QUERY_KEY);

    if (NString.isBlank(query)) {
      return null;
    } else {
      return NString.replaceAll(query, "\n", ""); // strip new lines from the query string
    }
  }

  private DefaultMultiSelectModel getMultiSelectModel(String modelClassName) throws InvocationTargetException, NoSuchMethodException, ClassNotFoundException, SecurityException, IllegalArgumentException, InstantiationException, IllegalAccessException {
    // The name must resolve to a subclass of DefaultMultiSelectModel, or asSubclass throws
    // ClassCastException, and the class needs a public no-argument constructor; both failures are
    // caught and logged in process.
    Class<? extends DefaultMultiSelectModel> modelClass = getClass().getClassLoader().loadClass(modelClassName).asSubclass(DefaultMultiSelectModel.class);
    DefaultMultiSelectModel multiSelectModel = modelClass.getConstructor().newInstance();

    return multiSelectModel;
  }

  private GenericControlData getControlData(APIContext apiContext) {
    GenericControlData controlData = new GenericControlData();
    controlData.setContext(apiContext.getUserContext());

    return controlData;
  }

  /**
   * Sort results
   */
  public class SortString implements Comparator {

    public SortString() {
    }

    @Override
    public int compare(Object o1, Object o2) {
      // Both arguments must be Strings; anything else throws ClassCastException.
      String str1 = (String) o1;
      String str2 = (String) o2;

      return NString.compare(str1, str2);
    }
  }

  /**
   * Converts list of string results to JSON
   *
   * @param arr ArrayList consists of string result from getAllAvailable
   */
  private JArray getJson(ArrayList<String> arr, DefaultMultiSelectModel model) {
    JArray resultJson = new JArray();
    for (String result : arr) {
      try {
        MultiSelectJson json = new MultiSelectJson();
        json.setDisplayValue(result);
        // The model maps each display value to its code. An entry whose translation or copy throws
        // is logged and left out, so the array can be shorter than the input list.
        String id = model.translateDisplayToCode(result);
        json.setID(id);
        resultJson.add(json.json());
      } catch (Exception ex) {
        Debug.getInstance().log(ex);
      }
    }
    return resultJson;
  }

}
