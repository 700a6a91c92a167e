/*
 * An immutable snapshot of one intent's battery extras, read once in the constructor so every
 * consumer sees the same values. Missing extras fall back to defaults: level 0, scale 100, unknown
 * status and health, and 0 for plug source, voltage and temperature. Technology falls back to
 * null.
 */
package eu.ixtero.battery.model;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * The battery values of one ACTION_BATTERY_CHANGED intent. The icon type is the plug source
 * (BatteryManager.BATTERY_PLUGGED_*, 0 on battery).
 */
public class BatteryStatus {

    private final int level;
    private final int scale;
    private final int status;
    private final int health;
    private final int iconType;
    private final int voltage;
    private final int temperature;
    private final String technology;

    public BatteryStatus(Intent intent) {
        level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        // Defaulting scale to 100 means a missing extra still gives a nonzero divisor for level *
        // 100 / scale.
        scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
        iconType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // millivolts
        voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
        // tenths of a degree Celsius
        temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        // Null when the intent carries no technology extra, so callers must allow for it.
        technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    public int getLevel() {
        return level;
    }

    public int getScale() {
        return scale;
    }

    public int getStatus() {
        return status;
    }

    public int getHealth() {
        return health;
    }

    public int getIconType() {
        return iconType;
    }

    public int getVoltage() {
        return voltage;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getTechnology() {
        return technology;
    }
}
