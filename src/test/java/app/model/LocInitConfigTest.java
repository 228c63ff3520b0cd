package app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lornevex.android.apps.liferingwatch.jv.LifeRingApplication;
import com.lornevex.android.apps.liferingwatch.jv.utils.AppConstants;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocInitConfigTest {

  @Test
  public void startupConfigReadChangedWrittenReadsTheSame() {
    LocInitConfig config = LifeRingApplication.getInstance().getConfig();
    assertTrue(new File(AppConstants.configDir, "agis_startup_loc_init.def").exists());
    assertEquals("127.0.0.1", config.getServerAddressValue()); // from the asset agis_loc_init.def
    assertTrue(LocInitConfig.getGroupStore().size() > 0); // the default group
    assertFalse(LocInitConfig.licenseChecked); // no licence: the check stays failed

    config.setLocationName("Harbour7");
    config.setDistanceFilterValue(42);
    config.writeLocInitFile(false);

    LocInitConfig again = new LocInitConfig();
    again.loadStartupLocInit();
    assertEquals("Harbour7", again.getLocation().getText());
    assertEquals(config.buildLocInitLines(), again.buildLocInitLines());
  }
}
