package app.comm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** As MessageLinkTextTest, in binary framing (own class: the link lives in LongRunningService's statics). */
@RunWith(RobolectricTestRunner.class)
public class MessageLinkBinaryTest {
  @Test
  public void messageReachesSecondClientInBinaryFrames() throws Exception {
    MessageLinkTextTest.link(true);
  }
}
