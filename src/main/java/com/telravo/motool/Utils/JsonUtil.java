/*
 * Loads JSON text from the app's assets and turns it into beans: parameter definitions and the
 * pages of two calibration wizards. getJsonString yields the text, which the caller passes to one
 * of the three parsers. Each parser walks the top-level array in order and builds one bean per
 * object from a fixed set of keys. Parse errors are printed and end the walk; they are never
 * thrown to the caller.
 */
package com.telravo.motool.Utils;

import android.content.Context;

import com.telravo.motool.Beans.HmcCalPage.HmcPage;
import com.telravo.motool.Beans.MasCalPage.MasPage;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the bundled JSON assets: each file is one array of objects whose keys are the bean
 * property names. A file that does not parse gives the objects read before the fault.
 */
public class JsonUtil {

    /**
     * Returns the asset's whole text, or null when it cannot be read.
     */
    public String getJsonString(Context context, String fileName) {
        // The asset is read in 4 KB chunks into memory. Decoding only once at the end keeps intact
        // a UTF-8 character that is split between two chunks.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<ParameterBean> analysisJsonParameters(String json) {
        List<ParameterBean> parameters = new ArrayList<>();
        try {
            // Every key is required. A missing key or a wrong type throws JSONException, which
            // ends the loop. For example, if the third object lacks "category", two beans are
            // returned.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ParameterBean bean = new ParameterBean(object.getInt("id"));
                bean.setAddress(object.getInt("address"));
                bean.setName(object.getString("name"));
                bean.setValue(object.getInt("value"));
                bean.setMaxValue(object.getInt("maxValue"));
                bean.setMinValue(object.getInt("minValue"));
                bean.setValueType(object.getInt("valueType"));
                bean.setPermission(object.getInt("permission"));
                bean.setExplain(object.getString("explain"));
                bean.setCategory(object.getInt("category"));
                parameters.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parameters;
    }

    public ArrayList<MasPage> analysisJsonMasWizardPages(String json) {
        ArrayList<MasPage> pages = new ArrayList<>();
        try {
            // All seven keys must be present as strings. Pages keep the file's order.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                MasPage page = new MasPage();
                page.setTitle(object.getString("title"));
                page.setStepInfo(object.getString("stepInfo"));
                page.setExplain(object.getString("explain"));
                page.setParameterName(object.getString("parameterName"));
                page.setParameterUnit(object.getString("parameterUnit"));
                page.setStartButtonText(object.getString("startButtonText"));
                page.setEndButtonText(object.getString("endButtonText"));
                pages.add(page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pages;
    }

    public ArrayList<HmcPage> analysisJsonHmcWizardPages(String json) {
        ArrayList<HmcPage> pages = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HmcPage page = new HmcPage();
                page.setAppName(object.getString("appName"));
                page.setStepInfo(object.getString("stepInfo"));
                page.setOperationComment(object.getString("operationComment"));
                page.setParameterName(object.getString("parameterName"));
                // parameterType is the only number read for an HMC page; the other keys are
                // strings.
                page.setParameterType(object.getInt("parameterType"));
                page.setParameterUnity(object.getString("parameterUnity"));
                page.setBackText(object.getString("backText"));
                page.setNextText(object.getString("nextText"));
                pages.add(page);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pages;
    }
}
