/*
 * Robolectric tests check the generated R class against the packaged resources. The first test
 * walks every nested R type by reflection and checks each id's type name and entry name; it also
 * loads drawables and opens raw streams. The other tests read the application's label, icons and
 * theme, fixed string, integer and colour values, and theme attributes, and check that an unknown
 * id throws.
 */
package org.garsavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  /**
   * JUnit builds a new instance for each test, so these fields take the Robolectric application
   * set up for that run.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private final Resources res = app.getResources();

  @Test
  public void everyIdResolvesToItsTypeAndName() throws Exception {
    for (Class<?> type : R.class.getDeclaredClasses()) {
      // Only public fields are returned; each holds a static int id, so it is read with a null
      // receiver.
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Entry names may contain dots where R fields use underscores, so Theme.App.SplashScreen
        // becomes Theme_App_SplashScreen before comparing.
        assertEquals(field.getName(), res.getResourceEntryName(id).replace('.', '_'));
        if (type == R.drawable.class || type == R.mipmap.class) {
          assertNotNull(field.getName(), res.getDrawable(id, app.getTheme()));
        } else if (type == R.raw.class) {
          // Opening and closing the stream proves the raw file is packaged; a missing entry throws
          // here.
          res.openRawResource(id).close();
        }
      }
    }
  }

  @Test
  public void appStartsWithLabelIconsAndTheme() {
    ApplicationInfo info = app.getApplicationInfo();
    assertEquals("Garsavex", info.loadLabel(app.getPackageManager()).toString());
    assertEquals(R.mipmap.ic_launcher, info.icon);
    assertEquals(R.mipmap.ic_launcher_round, info.roundIconRes);
    assertEquals(R.style.AppTheme, info.theme);
  }

  @Test
  public void valuesReadBackById() {
    assertEquals("Garsavex", res.getString(R.string.app_name));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("light", res.getString(R.string.expo_system_ui_user_interface_style));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
    assertEquals(0xffffffff, res.getColor(R.color.iconBackground, null));
    assertEquals(0xfffafafa, res.getColor(R.color.splashscreen_background, null));
  }

  @Test
  public void themesCarryTheirColours() {
    assertEquals(res.getColor(R.color.colorPrimary, null),
        themeColour(R.style.AppTheme, android.R.attr.colorPrimary));
    assertEquals(res.getColor(R.color.colorPrimary, null),
        themeColour(R.style.Theme_App_SplashScreen, android.R.attr.colorPrimary));
    assertEquals(res.getColor(R.color.splashscreen_background, null),
        themeColour(R.style.Theme_App_SplashScreen, android.R.attr.windowSplashScreenBackground));
    // The splash icon is a resource reference, not a colour, so it is read with getResourceId and
    // 0 as the fallback.
    TypedArray icon = app.obtainStyledAttributes(R.style.Theme_App_SplashScreen,
        new int[] {android.R.attr.windowSplashScreenAnimatedIcon});
    assertEquals(R.drawable.splashscreen_logo, icon.getResourceId(0, 0));
  }

  @Test
  public void idOutsideRIsNotFound() {
    // An id with no resource behind it throws rather than returning null.
    assertThrows(Resources.NotFoundException.class, () -> res.getString(0x7f110000));
  }

  private int themeColour(int style, int attr) {
    TypedArray values = app.obtainStyledAttributes(style, new int[] {attr});
    // The fallback of 0 means a missing attribute fails the comparison unless the expected colour
    // is also 0.
    return values.getColor(0, 0);
  }
}
