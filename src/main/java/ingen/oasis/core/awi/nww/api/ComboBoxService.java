/*
 * Returns the items of a combo box model chosen by class name from the query parameters. The class
 * is loaded and checked to be an IComboModel, then built with its no-argument constructor. It is
 * given the "modelData" parameter and bound to a GenericControlData that carries the user context.
 * Its items become a "result" array of value/text pairs. Any failure is logged, and the response
 * is returned without "result".
 */
package ingen.oasis.core.awi.nww.api;

import ingen.oasis.core.awi.GenericControlData;
import ingen.oasis.core.awi.IComboModel;
import ingen.oasis.interapp.api.APIContext;
import ingen.oasis.interapp.api.BaseAxiosApi;
import ingen.oasis.interapp.api.IMonitor;

import java.lang.reflect.InvocationTargetException;

import norian.json.JArray;
import norian.json.JObject;
import norian.mime.MimeMessage;
import norian.util.Debug;
import norian.util.NString;

/**
 * Receives a combo box model class name and model data. First we try to
 * find the combo box model by class then we populate the model with the
 * data sent, then we bind it to return the item values and texts.
 */
public class ComboBoxService extends BaseAxiosApi {

    private final String MODEL_CLASS_KEY = "modelClass";
    private final String MODEL_DATA_KEY = "modelData";

    @Override
    public JObject process(APIContext apiContext, IMonitor monitor, JObject res, JObject req, MimeMessage mime)
            throws Exception {

        String modelClassName = getModelClass(apiContext);
        String strModelData = getModelData(apiContext);

        // A blank class name skips all work, so the response comes back without "result".
        if (!NString.isBlank(modelClassName)) {
            try {
                IComboModel comboModel = getComboBoxModel(modelClassName);
                comboModel.setModelData(strModelData);
                GenericControlData controlData = getControlData(apiContext);
                comboModel.bind(controlData, -1);

                JArray jaResult = new JArray();
                for (int nIndex = 0; nIndex < comboModel.getItemCount(); nIndex++) {
                    JObject jVal = new JObject();

                    Object nativeValue = comboModel.getNativeValue(nIndex);
                    // A null native value is sent as "", and values are sent as strings.
                    jVal.set("value", nativeValue == null ? "" : nativeValue.toString());
                    jVal.set("text", comboModel.getItemStringValue(nIndex));

                    jaResult.add(jVal);
                }
                res.set("result", jaResult);

            } catch (Exception ex) {
                Debug.getInstance().log("Could not query for model: " + modelClassName);
                Debug.getInstance().log(ex);
            }
        }
        return res;
    }

    /**
     * Blank values are turned into null, so callers test only for null.
     */
    private String getModelClass(APIContext ctx) {
        String modelClass = getQueryParam(ctx, MODEL_CLASS_KEY);
        if (NString.isBlank(modelClass)) {
            return null;
        }
        return modelClass;
    }

    /**
     * An absent or blank "modelData" reaches setModelData as null rather than as an empty string.
     */
    private String getModelData(APIContext ctx) {
        String modelData = getQueryParam(ctx, MODEL_DATA_KEY);
        if (NString.isBlank(modelData)) {
            return null;
        }
        return modelData;
    }

    private IComboModel getComboBoxModel(String modelClassName) throws InvocationTargetException, NoSuchMethodException,
            ClassNotFoundException, SecurityException, IllegalArgumentException, InstantiationException,
            IllegalAccessException {
        // The class is loaded through this class's own class loader.
        Class modelClass = this.getClass().getClassLoader().loadClass(modelClassName);
        // only combo box models may be constructed from the requested class name
        if (!IComboModel.class.isAssignableFrom(modelClass)) {
            throw new ClassCastException(modelClassName + " is not a combo box model");
        }
        // The model class needs a public no-argument constructor; otherwise NoSuchMethodException
        // reaches the catch in process.
        IComboModel comboModel = (IComboModel) modelClass.getConstructor().newInstance();
        return comboModel;
    }

    private GenericControlData getControlData(APIContext apiContext) {
        GenericControlData controlData = new GenericControlData();
        controlData.setContext(apiContext.getUserContext());
        return controlData;
    }
}
