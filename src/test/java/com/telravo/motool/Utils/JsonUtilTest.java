/*
 * Runs JsonUtil under Robolectric so that getJsonString can read the app's assets through the
 * application Context. The first two tests parse inline JSON arrays into ParameterBean, MasPage
 * and HmcPage, and check that broken or missing input gives partial results, an empty list or
 * null. The last two load the assets the app uses and check their page counts and register
 * numbering.
 */
package com.telravo.motool.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.telravo.motool.Beans.HmcCalPage.HmcPage;
import com.telravo.motool.Beans.MasCalPage.MasPage;
import com.telravo.motool.Beans.TelraVoParaBean.ParameterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The JSON reader and the app's data files. */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final JsonUtil json = new JsonUtil();

    @Test
    public void eachKindOfFileGivesItsBeans() {
        // Every field gets a distinct value, so a field read from the wrong key fails one of the
        // assertions below. The negative value and minimum check that signed numbers are kept.
        ParameterBean bean = json.analysisJsonParameters("[{\"id\":3,\"address\":2,\"name\":\"门高\",\"value\":-4,"
                + "\"maxValue\":9,\"minValue\":-9,\"valueType\":1,\"permission\":1,\"explain\":\"说明\",\"category\":6}]").get(0);
        assertEquals(3, bean.getId());
        assertEquals(2, bean.getAddress());
        assertEquals("门高", bean.getName());
        assertEquals(-4, bean.getValue());
        assertEquals(9, bean.getMaxValue());
        assertEquals(-9, bean.getMinValue());
        assertEquals(1, bean.getValueType());
        assertEquals(1, bean.getPermission());
        assertEquals("说明", bean.getExplain());
        assertEquals(6, bean.getCategory());

        MasPage mas = json.analysisJsonMasWizardPages("[{\"title\":\"t\",\"stepInfo\":\"s\",\"explain\":\"e\","
                + "\"parameterName\":\"p\",\"parameterUnit\":\"u\",\"startButtonText\":\"b\",\"endButtonText\":\"n\"}]").get(0);
        // The seven strings are joined so that one assertion checks them all in getter order.
        assertEquals("t s e p u b n", String.join(" ", mas.getTitle(), mas.getStepInfo(), mas.getExplain(),
                mas.getParameterName(), mas.getParameterUnit(), mas.getStartButtonText(), mas.getEndButtonText()));

        HmcPage hmc = json.analysisJsonHmcWizardPages("[{\"appName\":\"a\",\"stepInfo\":\"s\",\"operationComment\":\"c\","
                + "\"parameterName\":\"p\",\"parameterType\":1,\"parameterUnity\":\"u\",\"backText\":\"b\",\"nextText\":\"n\"}]").get(0);
        assertEquals("a s c p u b n", String.join(" ", hmc.getAppName(), hmc.getStepInfo(), hmc.getOperationComment(),
                hmc.getParameterName(), hmc.getParameterUnity(), hmc.getBackText(), hmc.getNextText()));
        // parameterType is the only number among the HMC fields, so it is checked on its own.
        assertEquals(1, hmc.getParameterType());
    }

    @Test
    public void aBrokenFileGivesTheObjectsBeforeTheFaultAndAMissingAssetNull() {
        // The second object carries only an id. Parsing it ends the read, but the complete first
        // bean is kept.
        List<ParameterBean> read = json.analysisJsonParameters("[{\"id\":1,\"address\":0,\"name\":\"a\",\"value\":0,"
                + "\"maxValue\":1,\"minValue\":0,\"valueType\":0,\"permission\":0,\"explain\":\"\",\"category\":1},{\"id\":2}]");
        assertEquals(1, read.size());
        // Text that is not JSON gives an empty list, not an exception.
        assertTrue(json.analysisJsonMasWizardPages("not json").isEmpty());
        // A missing asset gives null, not an empty string.
        assertNull(json.getJsonString(context, "missing.json"));
    }

    @Test
    public void parameterFilesNumberTheirRegistersFromZero() {
        String[] files = {"mas_parameters.json", "hmc_parameters.json"};
        // The counts are paired by index with the files: 35 MAS parameters and 85 HMC parameters.
        int[] counts = {35, 85};
        for (int f = 0; f < files.length; f++) {
            List<ParameterBean> parameters = json.analysisJsonParameters(json.getJsonString(context, files[f]));
            assertEquals(files[f], counts[f], parameters.size());
            for (int i = 0; i < parameters.size(); i++) {
                ParameterBean bean = parameters.get(i);
                // Ids start at 1 and addresses at 0, so the third entry has id 3 and address 2.
                assertEquals(i + 1, bean.getId());
                assertEquals(i, bean.getAddress());
                // Each default value must lie within its own minimum and maximum. The bean's name
                // is the failure message.
                assertTrue(bean.getName(), bean.getMinValue() <= bean.getValue() && bean.getValue() <= bean.getMaxValue());
            }
        }
    }

    @Test
    public void everyWizardFileHasThePagesItsStepHandlerNeeds() {
        // The MAS wizard has 8 pages and the sensor adjustment has 2.
        assertEquals(8, json.analysisJsonMasWizardPages(json.getJsonString(context, "mas_app.json")).size());
        assertEquals(2, json.analysisJsonMasWizardPages(json.getJsonString(context, "mas_sensor_adjust.json")).size());
        String[] files = {"hmc_app_bv", "hmc_app_bvs", "hmc_app_vs", "hmc_app_vvs", "hmc_app_vsv", "hmc_app_bs",
                "hmc_app_ot", "hmc_app_bt", "hmc_sensor_fv", "hmc_sensor_sh"};
        // The page counts are paired by index with the HMC file names; for example, hmc_app_vsv
        // needs 8 pages. The file name is the failure message.
        int[] pages = {4, 7, 5, 7, 8, 5, 3, 3, 4, 2};
        for (int i = 0; i < files.length; i++) {
            List<HmcPage> read = json.analysisJsonHmcWizardPages(json.getJsonString(context, files[i] + ".json"));
            assertEquals(files[i], pages[i], read.size());
        }
    }
}
