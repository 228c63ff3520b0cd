package app.fenlalix;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The point a spoken "range ... bearing ..." report puts on the map. */
public class GeoMathTest {
  @Test
  public void pointLiesAtDistanceAndBearingAndWrapsAtTheDateLine() {
    double[] north = GeoMath.destinationPoint(0, 0, 111195, 0); // one degree of arc
    assertEquals(1.0, north[0], 1e-3);
    assertEquals(0.0, north[1], 1e-6);
    double[] east = GeoMath.destinationPoint(0, 179.5, 111195, 90);
    assertEquals(0.0, east[0], 1e-6);
    assertEquals(-179.5, east[1], 1e-3);
  }
}
