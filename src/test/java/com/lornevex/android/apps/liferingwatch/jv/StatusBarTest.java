package com.lornevex.android.apps.liferingwatch.jv;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The link status bar's states: red (not connected), yellow (click to log in), grey, hidden. */
@RunWith(RobolectricTestRunner.class)
public class StatusBarTest {
  private static int color(LifeRingApplication app) {
    return ((ColorDrawable) app.toolbar.getBackground()).getColor();
  }

  @Test
  public void barStates() {
    LifeRingApplication app = LifeRingApplication.getInstance();
    Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
    app.toolbar = new Toolbar(screen);
    app.titleText = new TextView(screen);
    screen.setContentView(app.toolbar);

    app.updateStatusBar(' '); // link state 0 (fresh start): no bar
    assertEquals(View.GONE, app.toolbar.getVisibility());
    app.resetMumbleStatus(); // link state 1
    for (char s : new char[] {' ', 'A', 'J'}) {
      app.updateStatusBar(s);
      assertEquals(View.VISIBLE, app.toolbar.getVisibility());
      assertEquals(Color.RED, color(app));
    }
    app.updateStatusBar('C');
    assertEquals(View.GONE, app.toolbar.getVisibility());

    app.getConfig().setLoginRequired(true);
    app.updateStatusBar('C');
    assertEquals(View.VISIBLE, app.toolbar.getVisibility());
    assertEquals(Color.GRAY, color(app));
    assertEquals(app.getString(com.lornevex.android.apps.liferingwatch.groupdistress.R.string.login_unavailable),
        app.titleText.getText().toString());
    app.loginPending = true;
    app.updateStatusBar('C');
    assertEquals(Color.YELLOW, color(app));
  }
}
