/*
 * Lists the tracker kinds as enum constants; their ordinals follow declaration order, so
 * reordering changes them.
 */
package com.samsung.android.service.health.tracking.data;

public enum HealthTrackerType
{
  PPG_GREEN,
  PPG_RED,
  PPG_IR,
  HEART_RATE,
  ECG,
  ACCELEROMETER,
  BIA,
  SWEAT_LOSS,
  SPO2,
  SKIN_TEMPERATURE,
  SKIN_TEMPERATURE_CONTINUOUS;

  private HealthTrackerType() {
  }
}
