/*
 * Collects USB accessory and host-mode device details from UsbManager and records each as a text
 * entry through addInfo, using the context field inherited from AbstractInfoUtil. initIDs walks a
 * fixed hierarchy: an accessory count and one entry per accessory, then a device count and, for
 * each device, a details entry, its configurations, its interfaces and each interface's endpoints.
 * Nested entry keys are built by appending suffixes to the device map key, so entries from
 * different devices do not collide. Fields that need a newer API level are replaced by resource
 * strings on older releases. The format helpers render numeric codes as decimal, hex and a
 * constant name.
 */
package com.solrivia.component.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

import java.util.HashMap;

/**
 * Singleton: the constructor is private, so getInstance is the only way to obtain an instance.
 */
public class UsbInfoUtil extends AbstractInfoUtil {
    /**
     * Set on the first getInstance call and reused afterwards; nothing in this class clears it.
     */
    private static UsbInfoUtil instance = null;

    /**
     * The first call constructs the instance, and every later call returns that same object.
     */
    public static UsbInfoUtil getInstance() {
        if (instance == null) {
            instance = new UsbInfoUtil();
        }
        return instance;
    }

    private UsbInfoUtil() {
        super();
    }

    /**
     * Lint's NewApi check is suppressed; the calls that need later releases are guarded by SDK_INT
     * tests inside the method.
     */
    @SuppressLint("NewApi")
    @Override
    protected void initIDs() {
        // UsbManager exists from API 12, so on older releases this method adds no entries at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            UsbManager manager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
            // A missing USB service yields a single MANAGER_NULL entry and no counts or details.
            if (manager == null) {
                addInfo("MANAGER_NULL",
                        mContext.getString(R.string.usbi_MANAGER_NULL),
                        R.string.usbi_MANAGER_NULL,
                        Build.VERSION_CODES.HONEYCOMB_MR1, false);
            } else {
                UsbAccessory[] accessories = null;
                // A failure here ends collection: after MANAGER_SERVICE_NULL is recorded, the
                // return also skips the whole device section.
                try {
                    accessories = manager.getAccessoryList();
                } catch (Exception e) {
                    addInfo("MANAGER_SERVICE_NULL",
                            mContext.getString(R.string.usbi_MANAGER_SERVICE_NULL),
                            R.string.usbi_MANAGER_SERVICE_NULL,
                            Build.VERSION_CODES.HONEYCOMB_MR1, false);
                    return;
                }
                // Map of the attached devices, keyed by device name; each key becomes the prefix
                // of every entry key for that device below.
                HashMap<String, UsbDevice> devices = manager.getDeviceList();

                // The count is recorded even when no accessory is present, and a null list is
                // reported as 0 rather than skipped.
                addInfo("accessories",
                        String.valueOf(
                                accessories != null ? accessories.length : 0),
                        R.string.usbi_ACCESSORIES_COUNT,
                        Build.VERSION_CODES.HONEYCOMB_MR1, false);
                if (accessories != null) {
                    // Each accessory gets the key accessories_i, with i its array index, so the
                    // first one is accessories_0.
                    for (int i = 0; i < accessories.length; i++) {
                        UsbAccessory usbAccessory = accessories[i];
                        // 100 is only the starting capacity; the builder grows for longer text.
                        StringBuilder details = new StringBuilder(100);
                        details.append(
                                "Manufacturer: " + usbAccessory.getManufacturer());
                        details.append(";\nModel: " + usbAccessory.getModel());
                        String serial;
                        // From API 29 the serial needs the user's permission for the accessory.
                        try {
                            serial = usbAccessory.getSerial();
                        } catch (SecurityException e) {
                            // Only the serial is replaced on a permission failure; the remaining
                            // fields of this accessory are still collected.
                            serial = mContext.getString(R.string.err_permission_required);
                        }
                        details.append(";\nSerial: " + serial);
                        details.append(
                                ";\nVersion: " + usbAccessory.getVersion());
                        details.append(";\nUri: " + usbAccessory.getUri());
                        details.append(";\nDescription: "
                                + usbAccessory.getDescription());
                        addInfo("accessories_" + i, details.toString(),
                                R.string.usbi_ACCESSORIES_DETAILS,
                                Build.VERSION_CODES.HONEYCOMB_MR1, false);
                    }
                }

                // As with accessories, a null map is counted as 0.
                addInfo("devices",
                        String.valueOf(devices != null ? devices.size() : 0),
                        R.string.usbi_DEVICES_COUNT,
                        Build.VERSION_CODES.HONEYCOMB_MR1, false);
                if (devices != null) {
                    // Per-device keys are the map key itself for the details, then
                    // key_configurations, key_configuration_i, key_interfaces, key_interface_i,
                    // key_interface_i_endpoints and key_interface_i_endpoint_j.
                    for (String key : devices.keySet()) {
                        UsbDevice device = devices.get(key);
                        StringBuilder details = new StringBuilder(150);
                        details.append("Key: " + key);
                        details.append(";\nDeviceId: " + device.getDeviceId());
                        details.append(
                                ";\nDeviceName: " + device.getDeviceName());
                        // Example: class 8 renders as "8 (0x8 - USB_CLASS_MASS_STORAGE)".
                        details.append(";\nDeviceClass: "
                                + formatClass(device.getDeviceClass()));
                        // The subclass gets no name lookup, only decimal plus hex, so 6 becomes "6
                        // (0x6)".
                        details.append(";\nDeviceSubclass: "
                                + device.getDeviceSubclass() + " ("
                                + String.format("0x%x",
                                device.getDeviceSubclass()) + ")");
                        details.append(";\nDeviceProtocol: "
                                + device.getDeviceProtocol());
                        details.append(
                                ";\nProductId: " + device.getProductId());
                        details.append(";\nVendorId: " + device.getVendorId());
                        String mName;
                        // getManufacturerName needs API 21. String.valueOf turns a null result
                        // into the text "null", and older releases get the supported_api21 string.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mName = String.valueOf(device.getManufacturerName());
                        } else {
                            mName = mContext.getResources()
                                    .getString(R.string.supported_api21);
                        }
                        details.append(";\nManufactureName : " + mName);
                        String pName;
                        // Same API 21 pattern as the manufacturer name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            pName = String.valueOf(device.getProductName());
                        } else {
                            pName = mContext.getResources()
                                    .getString(R.string.supported_api21);
                        }
                        details.append(";\nProductName : " + pName);
                        String sNum;
                        // Below API 21 the supported_api21 text is used; from 21 on, a
                        // SecurityException falls back to the permission message instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // From API 29 the serial needs the user's permission for the device.
                            try {
                                sNum = String.valueOf(device.getSerialNumber());
                            } catch (SecurityException e) {
                                sNum = mContext.getResources()
                                        .getString(R.string.err_permission_required);
                            }
                        } else {
                            sNum = mContext.getResources()
                                    .getString(R.string.supported_api21);
                        }
                        details.append(";\nSerialNumber : " + sNum);
                        String version;
                        // getVersion needs API 23, hence this separate M check and the
                        // supported_api23 text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            version = String.valueOf(device.getVersion());
                        } else {
                            version = mContext.getResources()
                                    .getString(R.string.supported_api23);
                        }
                        details.append(";\nVersion : " + version);
                        // The device details entry uses the bare map key and is added before any
                        // of the device's child entries.
                        addInfo(key, details.toString(),
                                R.string.usbi_DEVICE_DETAILS,
                                Build.VERSION_CODES.HONEYCOMB_MR1, false);

                        // Configurations need API 21. Older releases still get a
                        // key_configurations entry, holding the placeholder text instead of a
                        // number, but no per-configuration entries.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            int configCount = device.getConfigurationCount();
                            addInfo(key + "_configurations",
                                    String.valueOf(configCount),
                                    R.string.usbi_DEVICE_CONFIGURATION_COUNT,
                                    21, false);
                            // Indices run from 0 to configCount - 1, so a count of 0 adds only the
                            // count entry.
                            for (int i = 0; i < configCount; i++) {
                                UsbConfiguration config = device
                                        .getConfiguration(i);
                                StringBuilder configDetails = new StringBuilder(
                                        100);
                                configDetails.append("Id: " + config.getId());
                                configDetails
                                        .append(";\nName: " + config.getName());
                                configDetails.append(
                                        ";\nMaxPower: " + config.getMaxPower());
                                configDetails.append(";\nRemoteWakeup: "
                                        + config.isRemoteWakeup());
                                configDetails.append(
                                        ";\nSelfPowered: " + config.isSelfPowered());
                                addInfo(key + "_configuration_" + i,
                                        configDetails.toString(),
                                        R.string.usbi_DEVICE_CONFIGURATION_DETAILS,
                                        21, false);
                            }
                        } else {
                            addInfo(key + "_configurations",
                                    mContext.getResources()
                                            .getString(R.string.supported_api21),
                                    R.string.usbi_DEVICE_CONFIGURATION_COUNT,
                                    21, false);
                        }

                        // Interfaces are available from API 12, so this section runs on every
                        // release that reaches this point, whichever configuration branch was
                        // taken.
                        int interfaceCount = device.getInterfaceCount();
                        addInfo(key + "_interfaces",
                                String.valueOf(interfaceCount),
                                R.string.usbi_DEVICE_INTERFACES_COUNT,
                                Build.VERSION_CODES.HONEYCOMB_MR1, false);
                        for (int i = 0; i < interfaceCount; i++) {
                            UsbInterface usbInterface = device.getInterface(i);
                            StringBuilder interfaceDetails = new StringBuilder(
                                    100);
                            interfaceDetails
                                    .append("Id: " + usbInterface.getId());
                            interfaceDetails.append(";\nInterfaceClass: "
                                    + formatClass(
                                    usbInterface.getInterfaceClass()));
                            interfaceDetails.append(";\nInterfaceSubclass: "
                                    + usbInterface.getInterfaceSubclass() + " ("
                                    + String.format("0x%x",
                                    usbInterface.getInterfaceSubclass()) + ")");
                            interfaceDetails.append(";\nInterfaceProtocol: "
                                    + usbInterface.getInterfaceProtocol());

                            String altSetting;
                            // getAlternateSetting and getName need API 21; older releases show the
                            // supported_api21 text, and a null name prints as "null".
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                altSetting = String.valueOf(
                                        usbInterface.getAlternateSetting());
                            } else {
                                altSetting =
                                        mContext.getResources().getString(
                                                R.string.supported_api21);
                            }
                            interfaceDetails
                                    .append(";\nAlternateSetting : " + altSetting);
                            String name;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                name = String.valueOf(usbInterface.getName());
                            } else {
                                name = mContext.getResources().getString(
                                        R.string.supported_api21);
                            }
                            interfaceDetails.append(";\nName : " + name);
                            addInfo(key + "_interface_" + i,
                                    interfaceDetails.toString(),
                                    R.string.usbi_DEVICE_INTERFACE_DETAILS,
                                    Build.VERSION_CODES.HONEYCOMB_MR1, false);

                            // The endpoint count entry is added before the endpoint entries, in
                            // the same way as the interface count above.
                            int endpointCount = usbInterface.getEndpointCount();
                            addInfo(key + "_interface_" + i + "_endpoints",
                                    String.valueOf(endpointCount),
                                    R.string.usbi_DEVICE_INTERFACE_ENDPOINTS_COUNT,
                                    Build.VERSION_CODES.HONEYCOMB_MR1, false);
                            // Keys nest both indices, so for interface 1 and endpoint 0 the key is
                            // key_interface_1_endpoint_0.
                            for (int j = 0; j < endpointCount; j++) {
                                UsbEndpoint endpoint = usbInterface
                                        .getEndpoint(j);
                                StringBuilder endpointDetails = new StringBuilder(
                                        150);
                                // The raw value is also shown as at least 8 binary digits.
                                // toBinaryString(129) gives "10000001", while 2 gives "10", which
                                // %8s pads with spaces to width 8 and replace turns into
                                // "00000010". Wider values are not cut, because %8s sets only a
                                // minimum width.
                                endpointDetails.append("Address: "
                                        + endpoint.getAddress() + " ("
                                        + String.format("%8s", Integer
                                        .toBinaryString(
                                                endpoint.getAddress()))
                                        .replace(' ', '0') + ")");
                                // Attributes use the same zero-padded binary form as the address.
                                endpointDetails.append(";\nAttributes: "
                                        + endpoint.getAttributes() + " ("
                                        + String.format("%8s", Integer
                                        .toBinaryString(
                                                endpoint.getAttributes()))
                                        .replace(' ', '0') + ")");
                                // Example: direction 128 renders as "128 (0x80 - USB_DIR_IN)".
                                endpointDetails.append(";\nDirection: "
                                        + formatDirection(
                                        endpoint.getDirection()));
                                endpointDetails.append(";\nEndpointNumber: "
                                        + endpoint.getEndpointNumber());
                                endpointDetails.append(
                                        ";\nInterval: " + endpoint.getInterval());
                                endpointDetails.append(";\nMaxPacketSize: "
                                        + endpoint.getMaxPacketSize());
                                // Example: type 2 renders as "2 (0x2 - USB_ENDPOINT_XFER_BULK)".
                                endpointDetails.append(
                                        ";\nType: " + formatEndpointType(endpoint.getType()));
                                addInfo(key + "_interface_" + i
                                                + "_endpoint_" + j,
                                        endpointDetails.toString(),
                                        R.string.usbi_DEVICE_INTERFACE_ENDPOINT_DETAILS,
                                        Build.VERSION_CODES.HONEYCOMB_MR1, false);
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * Builds "decimal (0xhex - NAME)" for a USB class code. Codes not listed keep the name
     * "unknown", so 0x42 becomes "66 (0x42 - unknown)".
     */
    private String formatClass(int usbClass) {
        String name = "unknown";
        switch (usbClass) {
            case UsbConstants.USB_CLASS_PER_INTERFACE:
                name = "USB_CLASS_PER_INTERFACE";
                break;
            case UsbConstants.USB_CLASS_AUDIO:
                name = "USB_CLASS_AUDIO";
                break;
            case UsbConstants.USB_CLASS_COMM:
                name = "USB_CLASS_COMM";
                break;
            case UsbConstants.USB_CLASS_HID:
                name = "USB_CLASS_HID";
                break;
            case UsbConstants.USB_CLASS_PHYSICA:
                name = "USB_CLASS_PHYSICA";
                break;
            case UsbConstants.USB_CLASS_STILL_IMAGE:
                name = "USB_CLASS_STILL_IMAGE";
                break;
            case UsbConstants.USB_CLASS_PRINTER:
                name = "USB_CLASS_PRINTER";
                break;
            case UsbConstants.USB_CLASS_MASS_STORAGE:
                name = "USB_CLASS_MASS_STORAGE";
                break;
            case UsbConstants.USB_CLASS_CDC_DATA:
                name = "USB_CLASS_CDC_DATA";
                break;
            case UsbConstants.USB_CLASS_CSCID:
                name = "USB_CLASS_CSCID";
                break;
            case UsbConstants.USB_CLASS_CONTENT_SEC:
                name = "USB_CLASS_CONTENT_SEC";
                break;
            case UsbConstants.USB_CLASS_VIDEO:
                name = "USB_CLASS_VIDEO";
                break;
            case UsbConstants.USB_CLASS_WIRELESS_CONTROLLER:
                name = "USB_CLASS_WIRELESS_CONTROLLER";
                break;
            case UsbConstants.USB_CLASS_MISC:
                name = "USB_CLASS_MISC";
                break;
            case UsbConstants.USB_CLASS_APP_SPEC:
                name = "USB_CLASS_APP_SPEC";
                break;
            case UsbConstants.USB_CLASS_VENDOR_SPEC:
                name = "USB_CLASS_VENDOR_SPEC";
                break;
        }
        return usbClass + " ("
                + String.format("0x%x", usbClass) + " - " + name + ")";
    }

    /**
     * Only USB_DIR_OUT (0) and USB_DIR_IN (0x80) get names; any other value is labelled "unknown",
     * so 1 gives "1 (0x1 - unknown)".
     */
    private String formatDirection(int direction) {
        String name = "unknown";
        switch (direction) {
            case UsbConstants.USB_DIR_OUT:
                name = "USB_DIR_OUT";
                break;
            case UsbConstants.USB_DIR_IN:
                name = "USB_DIR_IN";
                break;
        }
        return direction + " ("
                + String.format("0x%x", direction) + " - " + name + ")";
    }

    /**
     * Names the four endpoint transfer types, 0 to 3, and labels any other value "unknown".
     * Example: 3 gives "3 (0x3 - USB_ENDPOINT_XFER_INT)".
     */
    private String formatEndpointType(int type) {
        String name = "unknown";
        switch (type) {
            case UsbConstants.USB_ENDPOINT_XFER_CONTROL:
                name = "USB_ENDPOINT_XFER_CONTROL";
                break;
            case UsbConstants.USB_ENDPOINT_XFER_ISOC:
                name = "USB_ENDPOINT_XFER_ISOC";
                break;
            case UsbConstants.USB_ENDPOINT_XFER_BULK:
                name = "USB_ENDPOINT_XFER_BULK";
                break;
            case UsbConstants.USB_ENDPOINT_XFER_INT:
                name = "USB_ENDPOINT_XFER_INT";
                break;
        }
        return type + " (" + String.format("0x%x", type) + " - " + name + ")";
    }
}
