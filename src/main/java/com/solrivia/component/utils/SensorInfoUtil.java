/*
 * Collects a text description of the device's sensors, location providers and cameras, and records
 * each fact through the inherited addInfo as a keyed entry with a string resource id, an API level
 * and a deprecated flag. initIDs drives the whole collection: it calls addSensorInfo once per
 * sensor type, then reads location providers, legacy Camera parameters and camera2 characteristic
 * keys inline. Types and calls newer than the running platform are never touched; for sensor types
 * and camera2, a placeholder value is recorded under the same key instead, so the key still
 * appears. All reads go through mContext, inherited from AbstractInfoUtil, so it has to be set
 * before initIDs runs.
 */
package com.solrivia.component.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;

import java.util.List;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * Singleton collector whose entries are produced entirely inside initIDs; callers obtain it
 * through getInstance and never construct it directly.
 */
public class SensorInfoUtil extends AbstractInfoUtil {
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static SensorInfoUtil instance = null;

    /**
     * Creates the instance on the first call only; every later call returns that same object, so
     * all callers share one collector.
     */
    public static SensorInfoUtil getInstance() {
        if (instance == null) {
            instance = new SensorInfoUtil();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain a collector.
     */
    private SensorInfoUtil() {
    }

    /**
     * Looks up every sensor of one type, records the count under prefix_COUNT, then one entry per
     * sensor under prefix_n_INFO with n counting from 1. For example, two accelerometers give
     * ACCELEROMETER_COUNT "2", ACCELEROMETER_1_INFO and ACCELEROMETER_2_INFO. A null or empty list
     * records COUNT "0" and no INFO entries. Every entry from one call carries the same apiLevel
     * and deprecated flag.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void addSensorInfo(int type, String infoPrefix, int r_id_count, int r_id_info, int apiLevel, boolean deprecated) {
        SensorManager sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(type);
        if (sensorList != null && !sensorList.isEmpty()) {
            addInfo(infoPrefix + "_COUNT", String.valueOf(sensorList.size()), r_id_count, apiLevel, deprecated);
            for (int i = 0; i < sensorList.size(); i++) {
                Sensor sensor = sensorList.get(i);
                // Base fields read on every platform level; each field ends with ";" and the next
                // starts on a new line, so the text shows one field per line.
                String strInfo = "MaximumRange: " + sensor.getMaximumRange() + ";"
                        + "\nMinDelay: " + sensor.getMinDelay() + ";"
                        + "\nName: " + sensor.getName() + ";"
                        + "\nPower: " + sensor.getPower() + ";"
                        + "\nResolution: " + sensor.getResolution() + ";"
                        + "\nType: " + sensor.getType() + ";"
                        + "\nVendor: " + sensor.getVendor() + ";"
                        + "\nVersion: " + sensor.getVersion() + ";"
                        ;
                // api 19
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // Each version-gated block below appends either the real values or a "(use api
                    // N)" placeholder, so every entry lists the same fields whatever the platform
                    // level.
                    strInfo = strInfo + "\nFifoMaxEventCount: " + sensor.getFifoMaxEventCount() + ";"
                            + "\nFifoReservedEventCount: " + sensor.getFifoReservedEventCount() + ";"
                            ;
                } else {
                    strInfo = strInfo + "\nFifoMaxEventCoun: (use api 19);"
                            + "\nFifoReservedEventCount: (use api 19);"
                            ;
                }
                // api 20
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    strInfo = strInfo + "\nStringType: " + sensor.getStringType() + ";";
                } else {
                    strInfo = strInfo + "\nStringType: (use api 20);";
                }
                // api 21 (new methods: getMaxDelay, isWakeUpSensor  getReportingMode)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Maps the integer reporting mode to a readable name. A value outside the four
                    // known constants keeps its raw number, so a mode of 7 would appear as "7 (Not
                    // supported)".
                    String reportingModeStr = "";
                    switch (sensor.getReportingMode()) {
                        case Sensor.REPORTING_MODE_CONTINUOUS:
                            reportingModeStr = reportingModeStr + "(CONTINUOUS)";
                            break;
                        case Sensor.REPORTING_MODE_ON_CHANGE:
                            reportingModeStr = reportingModeStr + "(ON_CHANGE)";
                            break;
                        case Sensor.REPORTING_MODE_ONE_SHOT:
                            reportingModeStr = reportingModeStr + "(ONE_SHOT)";
                            break;
                        case Sensor.REPORTING_MODE_SPECIAL_TRIGGER:
                            reportingModeStr = reportingModeStr + "(SPECIAL_TRIGGER)";
                            break;
                        default:
                            reportingModeStr = sensor.getReportingMode() + " (Not supported)";
                            break;
                    }
                    strInfo = strInfo + "\nMaxDelay: " + sensor.getMaxDelay() + ";"
                            + "\nReportingMode: " + reportingModeStr + ";"
                            + "\nisWakeUpSensor: " + sensor.isWakeUpSensor() + ";"
                            ;
                } else {
                    strInfo = strInfo
                            + "\nMaxDelay: (use api 21);"
                            + "\nReportingMode: (use api 21);"
                            + "\nisWakeUpSensor: (use api 21);"
                            ;
                }
                // api 24 (new methods: getId,  isAdditionalInfoSupported, isDynamicSensor)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // These three calls only exist from API 24, which is why they sit behind the N
                    // check.
                    strInfo = strInfo + "\nid: " + sensor.getId()
                            + "\nisAdditionalInfoSupported: " + sensor.isAdditionalInfoSupported()
                            + "\nisDynamicSensor: " + sensor.isDynamicSensor() + ";"
                            ;
                } else {
                    strInfo = strInfo + "\nid: (use api 24);"
                            + "\nisAdditionalInfoSupported: (use api 24);"
                            + "\nisDynamicSensor: (use api 24);"
                            ;
                }
                // api 26 (new method: getHighestDirectReportRateLevel)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // The highest direct report rate level is printed as its raw integer, without
                    // mapping it to a name.
                    strInfo = strInfo + "\ngetHighestDirectReportRateLevel: " + sensor.getHighestDirectReportRateLevel() + ";";
                } else {
                    strInfo = strInfo + "\ngetHighestDirectReportRateLevel: (use api 26);";
                }
                // Uses i + 1 so that sensor numbering in the keys starts at 1 rather than 0.
                addInfo(infoPrefix + "_" + (i + 1) + "_INFO", strInfo, r_id_info, apiLevel, deprecated);
            }
        } else {
            // A type with no sensors still gets a COUNT entry of "0", so it is listed rather than
            // silently missing.
            addInfo(infoPrefix + "_COUNT", "0", r_id_count, apiLevel, deprecated);
        }
    }

    /**
     * Records all entries in a fixed order: sensors by type, then location providers, then legacy
     * cameras, then camera2. The apiLevel passed with each gated sensor type equals the SDK level
     * its surrounding check tests for.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initIDs() {
        addSensorInfo(Sensor.TYPE_ACCELEROMETER, "ACCELEROMETER", R.string.sei_ACCELEROMETER_COUNT, R.string.sei_ACCELEROMETER_INFO, 3, false);
        addSensorInfo(Sensor.TYPE_GRAVITY, "GRAVITY", R.string.sei_GRAVITY_COUNT, R.string.sei_GRAVITY_INFO, 9, false);
        addSensorInfo(Sensor.TYPE_GYROSCOPE, "GYROSCOPE", R.string.sei_GYROSCOPE_COUNT, R.string.sei_GYROSCOPE_INFO, 3, false);
        addSensorInfo(Sensor.TYPE_LIGHT, "LIGHT", R.string.sei_LIGHT_COUNT, R.string.sei_LIGHT_INFO, 3, false);
        addSensorInfo(Sensor.TYPE_LINEAR_ACCELERATION, "LINEAR_ACCELERATION", R.string.sei_LINEAR_ACCELERATION_COUNT, R.string.sei_LINEAR_ACCELERATION_INFO, 9, false);
        addSensorInfo(Sensor.TYPE_MAGNETIC_FIELD, "MAGNETIC_FIELD", R.string.sei_MAGNETIC_FIELD_COUNT, R.string.sei_MAGNETIC_FIELD_INFO, 3, false);
        // Orientation and temperature are the only sensor types here passed with deprecated set to
        // true; all other types pass false.
        addSensorInfo(Sensor.TYPE_ORIENTATION, "ORIENTATION", R.string.sei_ORIENTATION_COUNT, R.string.sei_ORIENTATION_INFO, 3, true);
        addSensorInfo(Sensor.TYPE_PRESSURE, "PRESSURE", R.string.sei_PRESSURE_COUNT, R.string.sei_PRESSURE_INFO, 3, false);
        addSensorInfo(Sensor.TYPE_PROXIMITY, "PROXIMITY", R.string.sei_PROXIMITY_COUNT, R.string.sei_PROXIMITY_INFO, 3, false);
        addSensorInfo(Sensor.TYPE_ROTATION_VECTOR, "ROTATION_VECTOR", R.string.sei_ROTATION_VECTOR_COUNT, R.string.sei_ROTATION_VECTOR_INFO, 9, false);
        addSensorInfo(Sensor.TYPE_TEMPERATURE, "TEMPERATURE", R.string.sei_TEMPERATURE_COUNT, R.string.sei_TEMPERATURE_INFO, 3, true);
        // api 14 (Ambient temperature sensor & rel hum)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            addSensorInfo(Sensor.TYPE_AMBIENT_TEMPERATURE, "AMBIENT_TEMPERATURE", R.string.sei_AMBIENT_TEMPERATURE_COUNT, R.string.sei_AMBIENT_TEMPERATURE_INFO, 14, false);
            addSensorInfo(Sensor.TYPE_RELATIVE_HUMIDITY, "RELATIVE_HUMIDITY", R.string.sei_RELATIVE_HUMIDITY_COUNT, R.string.sei_RELATIVE_HUMIDITY_INFO, 14, false);
        } else {
            // Below API 14 the sensor list is not queried at all. The COUNT key is recorded with
            // the supported_api14 resource text, using the same key addSensorInfo would build, so
            // the entry keeps its id across platform levels and simply has no INFO entries.
            addInfo("AMBIENT_TEMPERATURE_COUNT", mContext.getResources().getString(R.string.supported_api14), R.string.sei_AMBIENT_TEMPERATURE_COUNT, 14, false);
            addInfo("RELATIVE_HUMIDITY_COUNT", mContext.getResources().getString(R.string.supported_api14), R.string.sei_RELATIVE_HUMIDITY_COUNT, 14, false);
        }
        // api 18
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            addSensorInfo(Sensor.TYPE_GAME_ROTATION_VECTOR, "GAME_ROTATION_VECTOR", R.string.sei_GAME_ROTATION_VECTOR_COUNT, R.string.sei_GAME_ROTATION_VECTOR_INFO, 18, false);
            addSensorInfo(Sensor.TYPE_GYROSCOPE_UNCALIBRATED, "GYROSCOPE_UNCALIBRATED", R.string.sei_GYROSCOPE_UNCALIBRATED_COUNT, R.string.sei_GYROSCOPE_UNCALIBRATED_INFO, 18, false);
            addSensorInfo(Sensor.TYPE_SIGNIFICANT_MOTION, "SIGNIFICANT_MOTION", R.string.sei_SIGNIFICANT_MOTION_COUNT, R.string.sei_SIGNIFICANT_MOTION_INFO, 18, false);
            addSensorInfo(Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED, "MAGNETIC_FIELD_UNCALIBRATED", R.string.sei_MAGNETIC_FIELD_UNCALIBRATED_COUNT, R.string.sei_MAGNETIC_FIELD_UNCALIBRATED_INFO, 18, false);
        } else {
            // The same pattern continues for API 18: one placeholder COUNT entry per type, each
            // built from the supported_api18 resource text.
            addInfo("GAME_ROTATION_VECTOR_COUNT", mContext.getResources().getString(R.string.supported_api18), R.string.sei_GAME_ROTATION_VECTOR_COUNT, 18, false);
            addInfo("GYROSCOPE_UNCALIBRATED_COUNT", mContext.getResources().getString(R.string.supported_api18), R.string.sei_GYROSCOPE_UNCALIBRATED_COUNT, 18, false);
            addInfo("SIGNIFICANT_MOTION_COUNT", mContext.getResources().getString(R.string.supported_api18), R.string.sei_SIGNIFICANT_MOTION_COUNT, 18, false);
            addInfo("MAGNETIC_FIELD_UNCALIBRATED_COUNT", mContext.getResources().getString(R.string.supported_api18), R.string.sei_MAGNETIC_FIELD_UNCALIBRATED_COUNT, 18, false);
        }
        // api 19
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addSensorInfo(Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR, "GEOMAGNETIC_ROTATION_VECTOR", R.string.sei_GEOMAGNETIC_ROTATION_VECTOR_COUNT, R.string.sei_GEOMAGNETIC_ROTATION_VECTOR_INFO, 19, false);
            addSensorInfo(Sensor.TYPE_STEP_COUNTER, "STEP_COUNTER", R.string.sei_STEP_COUNTER_COUNT, R.string.sei_STEP_COUNTER_INFO, 19, false);
            addSensorInfo(Sensor.TYPE_STEP_DETECTOR, "STEP_DETECTOR", R.string.sei_STEP_DETECTOR_COUNT, R.string.sei_STEP_DETECTOR_INFO, 19, false);
        } else {
            addInfo("GEOMAGNETIC_ROTATION_VECTOR_COUNT", mContext.getResources().getString(R.string.supported_api19), R.string.sei_GEOMAGNETIC_ROTATION_VECTOR_COUNT, 19, false);
            addInfo("STEP_COUNTER_COUNT", mContext.getResources().getString(R.string.supported_api19), R.string.sei_STEP_COUNTER_COUNT, 19, false);
            addInfo("STEP_DETECTOR_COUNT", mContext.getResources().getString(R.string.supported_api19), R.string.sei_STEP_DETECTOR_COUNT, 19, false);
        }
        // api 20 (TYPE_HEART_RATE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            addSensorInfo(Sensor.TYPE_HEART_RATE, "HEART_RATE", R.string.sei_HEART_RATE_COUNT, R.string.sei_HEART_RATE_INFO, 20, false);
        } else {
            // The heart rate sensor type only exists from API 20; below that only the placeholder
            // COUNT entry is recorded.
            addInfo("HEART_RATE_COUNT", mContext.getResources().getString(R.string.supported_api20), R.string.sei_HEART_RATE_COUNT, 20, false);
        }
        // api 24 (TYPE_DEVICE_PRIVATE_BASE, TYPE_HEART_BEAT, TYPE_MOTION_DETECT, TYPE_POSE_6DOF, TYPE_STATIONARY_DETECT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The API 24 and 26 prefixes include "TYPE_", giving keys such as
            // TYPE_HEART_BEAT_COUNT. The placeholder branches spell out the same keys, so both
            // paths stay consistent.
            addSensorInfo(Sensor.TYPE_DEVICE_PRIVATE_BASE, "TYPE_DEVICE_PRIVATE_BASE", R.string.sei_TYPE_DEVICE_PRIVATE_BASE_COUNT, R.string.sei_TYPE_DEVICE_PRIVATE_BASE_INFO, 24, false);
            addSensorInfo(Sensor.TYPE_HEART_BEAT, "TYPE_HEART_BEAT", R.string.sei_TYPE_HEART_BEAT_COUNT, R.string.sei_TYPE_HEART_BEAT_INFO, 24, false);
            addSensorInfo(Sensor.TYPE_MOTION_DETECT, "TYPE_MOTION_DETECT", R.string.sei_TYPE_MOTION_DETECT_COUNT, R.string.sei_TYPE_MOTION_DETECT_INFO, 24, false);
            addSensorInfo(Sensor.TYPE_POSE_6DOF, "TYPE_POSE_6DOF", R.string.sei_TYPE_POSE_6DOF_COUNT, R.string.sei_TYPE_POSE_6DOF_INFO, 24, false);
            addSensorInfo(Sensor.TYPE_STATIONARY_DETECT, "TYPE_STATIONARY_DETECT", R.string.sei_TYPE_STATIONARY_DETECT_COUNT, R.string.sei_TYPE_STATIONARY_DETECT_INFO, 24, false);
        } else {
            addInfo("TYPE_DEVICE_PRIVATE_BASE_COUNT", mContext.getResources().getString(R.string.supported_api24), R.string.sei_TYPE_DEVICE_PRIVATE_BASE_COUNT, 24, false);
            addInfo("TYPE_HEART_BEAT_COUNT", mContext.getResources().getString(R.string.supported_api24), R.string.sei_TYPE_HEART_BEAT_COUNT, 24, false);
            addInfo("TYPE_MOTION_DETECT_COUNT", mContext.getResources().getString(R.string.supported_api24), R.string.sei_TYPE_MOTION_DETECT_COUNT, 24, false);
            addInfo("TYPE_POSE_6DOF_COUNT", mContext.getResources().getString(R.string.supported_api24), R.string.sei_TYPE_POSE_6DOF_COUNT, 24, false);
            addInfo("TYPE_STATIONARY_DETECT_COUNT", mContext.getResources().getString(R.string.supported_api24), R.string.sei_TYPE_STATIONARY_DETECT_COUNT, 24, false);
        }
        // api 26 (TYPE_ACCELEROMETER_UNCALIBRATED, TYPE_LOW_LATENCY_OFFBODY_DETECT)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            addSensorInfo(Sensor.TYPE_ACCELEROMETER_UNCALIBRATED, "TYPE_ACCELEROMETER_UNCALIBRATED", R.string.sei_TYPE_ACCELEROMETER_UNCALIBRATED_COUNT, R.string.sei_TYPE_ACCELEROMETER_UNCALIBRATED_INFO, 26, false);
            addSensorInfo(Sensor.TYPE_LOW_LATENCY_OFFBODY_DETECT, "TYPE_LOW_LATENCY_OFFBODY_DETECT", R.string.sei_TYPE_LOW_LATENCY_OFFBODY_DETECT_COUNT, R.string.sei_TYPE_LOW_LATENCY_OFFBODY_DETECT_INFO, 26, false);
        } else {
            // The placeholder text is looked up once and reused for both API 26 entries.
            String s_api = mContext.getResources().getString(R.string.supported_api26);
            addInfo("TYPE_ACCELEROMETER_UNCALIBRATED_COUNT", s_api, R.string.sei_TYPE_ACCELEROMETER_UNCALIBRATED_COUNT, 26, false);
            addInfo("TYPE_LOW_LATENCY_OFFBODY_DETECT_COUNT", s_api, R.string.sei_TYPE_LOW_LATENCY_OFFBODY_DETECT_COUNT, 26, false);
        }

        // getAllProviders + getProvider
        final String infoIdLP = "LOCATION_PROVIDERS";
        // Location data ends in one of three outcomes: no manager records LOCATION_MANAGER "null";
        // no providers records LOCATION_PROVIDERS "none"; otherwise one LOCATION_PROVIDERS entry
        // holds either the details of every provider or a permission error.
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            addInfo("LOCATION_MANAGER", "null", R.string.sei_LOCATION_MANAGER, 1, false);
        } else {
            List<String> allProviders = locationManager.getAllProviders();
            if (allProviders == null || allProviders.isEmpty()) {
                addInfo(infoIdLP, "none", R.string.sei_LOCATION_PROVIDERS, 1, false);
            } else {
                boolean permissionOK = false;
                // Provider details are read only with ACCESS_FINE_LOCATION granted
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PERMISSION_GRANTED) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    permissionOK = true;
                }
                String allProvidersInfo = "";
                if (permissionOK) {
                    for (String sProvider : allProviders) {
                        // The provider name is appended before getProvider is called, so a
                        // provider whose details come back null is still listed by name, just with
                        // no detail line.
                        allProvidersInfo += "ProviderName: " + sProvider + ";\n";
                        String provInfo = "";
                        if (sProvider != null) {
                            LocationProvider locationProvider = locationManager.getProvider(sProvider);
                            if (locationProvider != null) {
                                provInfo = "Accuracy: " + locationProvider.getAccuracy()
                                        + "; PowerRequirement: " + locationProvider.getPowerRequirement()
                                        + "; hasMonetaryCost: " + locationProvider.hasMonetaryCost()
                                        + "; requiresCell: " + locationProvider.requiresCell()
                                        + "; requiresNetwork: " + locationProvider.requiresNetwork()
                                        + "; requiresSatellite: " + locationProvider.requiresSatellite()
                                        + "; supportsAltitude: " + locationProvider.supportsAltitude()
                                        + "; supportsBearing: " + locationProvider.supportsBearing()
                                        + "; supportsSpeed: " + locationProvider.supportsSpeed()
                                        + "\n\n"
                                        ;
                            }
                        }
                        allProvidersInfo += provInfo;
                    }
                } else {
                    // Without the permission, the entry holds only the err_permission_required
                    // resource text and no provider names at all.
                    allProvidersInfo = mContext.getResources().getString(R.string.err_permission_required);
                }
                // All providers are combined into a single entry rather than one entry per
                // provider.
                addInfo(infoIdLP, allProvidersInfo, R.string.sei_LOCATION_PROVIDERS, 1, false);
            }
        }
        // ----------- camera1 ----------
        int cameraCount = Camera.getNumberOfCameras();
        // Every entry from the legacy Camera API is recorded with API level 9 and deprecated set
        // to true.
        addInfo("CAMERA_COUNT", String.valueOf(cameraCount), R.string.sei_CAMERA_COUNT, 9, true);

        for (int i = 0; i < cameraCount; i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            //CameraInfo -> int facing   -> CAMERA_FACING_BACK(0) & CAMERA_FACING_FRONT(1)
            String facing;
            // Only the back and front constants get names; any other facing value is shown as its
            // number followed by "(Not supported)".
            switch (cameraInfo.facing) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    facing = "BACK";
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    facing = "FRONT";
                    break;
                default:
                    facing = cameraInfo.facing + " (Not supported)";
                    break;
            }
            // Legacy camera keys use the index plus 1, so camera 0 becomes CAMERA_1_FACING.
            addInfo("CAMERA_" + (i + 1) + "_FACING", facing, R.string.sei_CAMERA_FACING, 9, true);

            // Both stay null unless open and getParameters succeed, for example when another app
            // holds the camera. A null cameraParams later selects the error text entry.
            String cameraParams = null;
            Camera camera = null;
            try {
                camera = Camera.open(i);
                // flatten returns all parameters as one string of key=value pairs separated by
                // ";". Adding a newline after each separator puts one parameter per line, for
                // example "a=1;b=2" becomes "a=1;\nb=2".
                cameraParams = camera.getParameters().flatten();
                if (cameraParams != null) {
                    cameraParams = cameraParams.replace(";", ";\n");
                }
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The camera must be released before the next index is opened, also when reading
                // its parameters failed. Otherwise it stays held by this process and later opens
                // fail.
                if (camera != null) {
                    camera.release();
                }
            }
            // A failure for one camera is recorded as its INFO entry and does not stop the loop,
            // so later indexes are still tried.
            if (cameraParams == null) {
                addInfo("CAMERA_" + (i + 1) + "_INFO", "Error getting camera parameters. Close any other apps using the camera and try again.", R.string.sei_CAMERA_INFO, 9, true);
            } else {
                addInfo("CAMERA_" + (i + 1) + "_INFO", cameraParams, R.string.sei_CAMERA_INFO, 9, true);
            }
        }
        // ----------camera2 ----------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The camera2 section runs only from API 21, when CameraManager is available.
            CameraManager manager2 = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            if (manager2 != null) {
                try {
                    // The count is recorded before any characteristics are read, so it is present
                    // even if a later camera fails.
                    String cameraCount2 = String.valueOf(manager2.getCameraIdList().length);
                    addInfo("CAMERA2_COUNT", cameraCount2, R.string.sei_CAMERA2_COUNT, 21, false);
                    String[] cameraId2List = manager2.getCameraIdList();
                    for (String id: cameraId2List) {
                        // Only the names of the available characteristic keys are listed, not
                        // their values. Entries are keyed by the camera id string rather than a
                        // 1-based index, so id "0" gives CAMERA2_0_INFO.
                        CameraCharacteristics cc = manager2.getCameraCharacteristics(id);
                        StringBuilder allChars = new StringBuilder();
                        List<CameraCharacteristics.Key<?>> keys = cc.getKeys();
                        for (CameraCharacteristics.Key<?> key: keys) {
                            allChars.append(key.getName()).append("\n");
                        }
                        addInfo("CAMERA2_" + id + "_INFO", allChars.toString(), R.string.sei_CAMERA2_INFO, 21, false);
                    }
                } catch (Exception e) {
                    // An exception at any point, including partway through the loop, records its
                    // message under the same CAMERA2_COUNT key used for the count. Cameras after
                    // the failing one get no INFO entry.
                    addInfo("CAMERA2_COUNT", e.getMessage(), R.string.sei_CAMERA2_COUNT, 21, false);
                }
            } else {
                // A null CameraManager is recorded as "Manager not supported" under the same
                // CAMERA2_COUNT key.
                addInfo("CAMERA2_COUNT", "Manager not supported", R.string.sei_CAMERA2_COUNT, 21, false);
            }
        } else {
            // Below API 21 the camera2 count is recorded as "0", not as a supported-API
            // placeholder like the sensor types use.
            addInfo("CAMERA2_COUNT", "0", R.string.sei_CAMERA2_COUNT, 21, false);
        }
    }
}
