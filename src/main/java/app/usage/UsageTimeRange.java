/*
 * Names four time ranges, from the current activity up to all time.
 */
package app.usage;

public enum UsageTimeRange {
  CURRENT_ACTIVITY,
  FOREGROUND,
  BACKGROUND,
  ALL_TIME,
}
