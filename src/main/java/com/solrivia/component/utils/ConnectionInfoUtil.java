/*
 * Collects connectivity details of the device (consumer infrared, network connections, Wi-Fi and
 * Bluetooth) as name/value entries when initIDs runs on the shared object returned by getInstance.
 * Each section fetches a system service from mContext, or the default Bluetooth adapter, and adds
 * a "Not supported" or "null" entry instead when that service or adapter is absent. Calls that
 * need a newer platform level are guarded by SDK_INT checks; on older devices most such keys are
 * still added, holding a resource string for the needed level. Multi-item data such as network
 * lists is flattened into newline-separated text.
 */
package com.solrivia.component.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.ProxyInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.Arrays;

/**
 * @see AbstractInfoUtil
 */
public class ConnectionInfoUtil extends AbstractInfoUtil {

	/**
	 * the singleton instance of this object
	 */
	private static ConnectionInfoUtil instance = null;

	/**
	 * Returns the singleton instance of this object
	 * @return the singleton instance of this object
	 */
	public static ConnectionInfoUtil getInstance() {
		if (instance == null) {
			instance = new ConnectionInfoUtil();
		}
		return instance;
	}

	/**
	 * The instance can only be obtained via getInstance()
	 */
  	private ConnectionInfoUtil() {
    	super();
    }

	/**
	 * The lint suppression rests on the SDK_INT checks around each newer call below; a newer call
	 * added without such a check would not be flagged.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void initIDs() {
		// Below KitKat only a level notice is added. With no infrared service only
		// CONSUMER_IR_SERVICE is added; otherwise HAS_IR_EMITTER and IR_RANGES are both added.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			ConsumerIrManager irManager = (ConsumerIrManager) mContext.getSystemService(Context.CONSUMER_IR_SERVICE);
			if (irManager == null) {
				// consumer_ir is null, CIR not supported
				addInfo("CONSUMER_IR_SERVICE", "Not supported", R.string.ci_CONSUMER_IR_MANAGER, 19, false);
			} else {
				boolean hasEmitter = irManager.hasIrEmitter();
				addInfo("HAS_IR_EMITTER", hasEmitter ? "Yes" : "No", R.string.ci_HAS_IR_EMITTER, 19, false);
				// Stays empty when there is no emitter or no frequency array, so IR_RANGES is then
				// added as an empty string.
				StringBuilder ranges = new StringBuilder("");
				if (hasEmitter) {
					ConsumerIrManager.CarrierFrequencyRange[] frequencies = irManager.getCarrierFrequencies();
					if (frequencies != null) {
						for (int i = 0 ; i < frequencies.length ; i++) {
							// One line per range, indexed from 0; a single range of 30000 to 60000
							// gives "0: [30000, 60000]" followed by a newline.
							ranges.append(i + ": ["
							      + frequencies[i].getMinFrequency()
							      + ", " + frequencies[i].getMaxFrequency()
							      + "]\n");
						}
					}
				}
				addInfo("IR_RANGES", ranges.toString(), R.string.ci_IR_RANGES, 19, false);
			}
		} else {
			addInfo("CONSUMER_IR_SERVICE", mContext.getResources().getString(R.string.supported_api19), R.string.ci_CONSUMER_IR_MANAGER, 19, false);
		}

		// Without a connectivity service only CONNECTION_MANAGER is added, and every metered,
		// proxy, background and network entry below is skipped.
		ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connManager == null) {
			addInfo("CONNECTION_MANAGER", "Not supported", R.string.ci_CONNECTION_MANAGER, 1, false);
		} else {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// Prefixing "" turns the boolean into its text form; the same pattern is used for
				// later boolean and int values.
				addInfo("CONN_MNGR_METERED", "" + connManager.isActiveNetworkMetered(), R.string.ci_CONN_MNGR_METERED, 16, false);
			} else {
				addInfo("CONN_MNGR_METERED", mContext.getResources().getString(R.string.supported_api16), R.string.ci_CONN_MNGR_METERED, 16, false);
			}

			// The default proxy is read only from M; on older levels CONN_MNGR_PROXY holds the API
			// 23 notice string.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				ProxyInfo pi = connManager.getDefaultProxy();
				StringBuilder b = new StringBuilder();
				// With a proxy the value holds host, port, PAC file and exclusion list on separate
				// lines; a null exclusion list prints as empty instead of "null".
				if (pi == null) {
					b.append("No default proxy");
				} else {
					b.append("Host: " + pi.getHost() + "\n" +
							"Port:" + pi.getPort() + "\n" +
							"PacFile: " + pi.getPacFileUrl());

					b.append("\nExclusionList: " + (pi.getExclusionList() == null ? "" : Arrays.toString(pi.getExclusionList())));
				}
				addInfo("CONN_MNGR_PROXY", b.toString(), R.string.ci_CONN_MNGR_PROXY, 23, false);
			} else {
				addInfo("CONN_MNGR_PROXY", mContext.getResources().getString(R.string.supported_api23), R.string.ci_CONN_MNGR_PROXY, 23, false);
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				// The restrict-background status is stored as its raw integer code, not mapped to
				// a word.
				addInfo("CONN_MNGR_REST_BG_STATUS", "" + connManager.getRestrictBackgroundStatus(), R.string.ci_CONN_MNGR_REST_BG_STATUS, 24, false);
			} else {
				addInfo("CONN_MNGR_REST_BG_STATUS", mContext.getResources().getString(R.string.supported_api24), R.string.ci_CONN_MNGR_REST_BG_STATUS, 24, false);
			}

			// The Wi-Fi network info is joined with slashes in the order connected, type name,
			// subtype name, extra info; a null from any getter prints as "null".
			NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo == null) {
				// Added when the service returns no network info for the Wi-Fi type.
				addInfo("NETWORK_INFO_WIFI", "Not supported", R.string.ci_NETWORK_INFO_WIFI, 1, false);
			} else {
				addInfo("NETWORK_INFO_WIFI",
						networkInfo.isConnected() + "/" +
								networkInfo.getTypeName() + "/" +
								networkInfo.getSubtypeName() + "/" +
								networkInfo.getExtraInfo(),
						R.string.ci_NETWORK_INFO_WIFI, 19,false);
			}

			// From Lollipop every network the service reports is walked, building two texts for
			// NETWORK_INFOS and NETWORK_CAPABILITIES; earlier both keys hold the API 21 notice.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				Network[] networks = connManager.getAllNetworks();
				StringBuilder infos = new StringBuilder();
				StringBuilder caps = new StringBuilder();

				// Both texts start with the same "Count: N" header, where N counts every network
				// returned, including any later skipped for missing info.
				if (networks != null) {
					infos.append("Count: " + networks.length + "\n");
					caps.append("Count: " + networks.length + "\n");
					// Each network that still has its info adds one block to infos and one to
					// caps, both headed by its type name.
					for (Network nw : networks) {
						NetworkInfo ni = connManager.getNetworkInfo(nw);
						// A network that disconnected since getAllNetworks has no info any more.
						if (ni == null) {
							continue;
						}

						// Each info block begins with a newline, so it is separated from the
						// header or the previous block by a blank line.
						infos.append(
								"\n" +
								"Name: " + ni.getTypeName() + "\n" +
								"Type: " + ni.getType() + "\n" +
								"SubTypeName: " + ni.getSubtypeName() + "\n" +
								"SubType: " + ni.getSubtype() + "\n" +
								"isConnected: " + ni.isConnected() + "\n" +
								"isAvailable: " + ni.isAvailable() + "\n" +
								"isFailover: " + ni.isFailover() + "\n" +
								"isRoaming: " + ni.isRoaming() + "\n" +
								"extraInfo: " + ni.getExtraInfo() + "\n"
						);

						// The caps block for a network is written even when no capabilities are
						// returned; in that case it ends right after the name line.
						caps.append("\nName: " + ni.getTypeName());

						NetworkCapabilities nc = connManager.getNetworkCapabilities(nw);
						if (nc == null) {
							caps.append("\n");
							continue;
						}

						// Captive portal and validated exist only from M, Wi-Fi Aware from O and
						// LoWPAN from O MR1, so on older devices those lines are simply absent
						// from the block.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
							caps.append("\nNET_CAPABILITY_CAPTIVE_PORTAL: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL));
						}
						// Each capability line reads NAME: true or false, in the fixed order
						// written here, followed by the transport flags in the same form.
						caps.append("\nNET_CAPABILITY_CBS: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_CBS));
						caps.append("\nNET_CAPABILITY_DUN: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_DUN));
						caps.append("\nNET_CAPABILITY_EIMS: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_EIMS));
						caps.append("\nNET_CAPABILITY_FOTA: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOTA));
						caps.append("\nNET_CAPABILITY_IA: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_IA));
						caps.append("\nNET_CAPABILITY_IMS: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_IMS));
						caps.append("\nNET_CAPABILITY_INTERNET: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET));
						caps.append("\nNET_CAPABILITY_MMS: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_MMS));
						caps.append("\nNET_CAPABILITY_NOT_METERED: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));
						caps.append("\nNET_CAPABILITY_NOT_RESTRICTED: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED));
						caps.append("\nNET_CAPABILITY_NOT_VPN: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN));
						caps.append("\nNET_CAPABILITY_RCS: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_RCS));
						caps.append("\nNET_CAPABILITY_SUPL: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_SUPL));
						caps.append("\nNET_CAPABILITY_TRUSTED: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED));
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
							caps.append("\nNET_CAPABILITY_VALIDATED: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED));
						}
						caps.append("\nNET_CAPABILITY_WIFI_P2P: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P));
						caps.append("\nNET_CAPABILITY_XCAP: " + nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_XCAP));

						caps.append("\nTRANSPORT_BLUETOOTH: " + nc.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
						caps.append("\nTRANSPORT_CELLULAR: " + nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR));
						caps.append("\nTRANSPORT_ETHERNET: " + nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
						caps.append("\nTRANSPORT_VPN: " + nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
						caps.append("\nTRANSPORT_WIFI: " + nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI));
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
							caps.append("\nTRANSPORT_WIFI_AWARE: " + nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE));
						}
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
							caps.append("\nTRANSPORT_LOWPAN: " + nc.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN));
						}
						// This trailing newline plus the leading one of the next block leaves a
						// blank line between networks.
						caps.append("\n");
					}

				} else {
					// A null array gives just "Count: 0" with no trailing newline.
					infos.append("Count: 0");
					caps.append("Count: 0");
				}

				// Both entries are added even when every network was skipped, showing only the
				// header.
				addInfo("NETWORK_INFOS", infos.toString(), R.string.ci_NETWORK_INFOS, 21, false);
				addInfo("NETWORK_CAPABILITIES", caps.toString(), R.string.ci_NETWORK_CAPABILITIES, 21, false);
			} else {
				addInfo("NETWORK_INFOS", mContext.getResources().getString(R.string.supported_api21), R.string.ci_NETWORK_INFOS, 21, false);
				addInfo("NETWORK_CAPABILITIES", mContext.getResources().getString(R.string.supported_api21), R.string.ci_NETWORK_CAPABILITIES, 21, false);
			}
		}

		String ipString;
		// A missing WifiInfo yields a single WIFI_INFO entry, but the manager capability entries
		// further down are still added.
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager != null) {
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			if(wifiInfo != null) {
				addInfo("WIFI_BSSID", wifiInfo.getBSSID(), R.string.ci_WIFI_BSSID, 1, false);
				addInfo("WIFI_HIDDEN_SSID", String.valueOf(wifiInfo.getHiddenSSID()), R.string.ci_WIFI_HIDDEN_SSID, 1, false);

				// The address int holds the first octet in its lowest byte. Masking each shifted
				// value with 0xff also drops the sign bits that >> copies in. For example
				// 0x0100A8C0 yields 0xC0, 0xA8, 0x00, 0x01, formatted as 192.168.0.1.
				int ip  = wifiInfo.getIpAddress();
				ipString = String.format(
						"%d.%d.%d.%d",
						(ip & 0xff),
						(ip >> 8 & 0xff),
						(ip >> 16 & 0xff),
						(ip >> 24 & 0xff)
				);
				addInfo("WIFI_IP_ADDRESS", ipString, R.string.ci_WIFI_IP_ADDRESS, 1, false);

				addInfo("WIFI_LINK_SPEED", String.valueOf(wifiInfo.getLinkSpeed()), R.string.ci_WIFI_LINK_SPEED, 1, false);
				addInfo("WIFI_MAC_ADDRESS", wifiInfo.getMacAddress(), R.string.ci_WIFI_MAC_ADDRESS, 1, false);
				addInfo("WIFI_NETWORK_ID", String.valueOf(wifiInfo.getNetworkId()), R.string.ci_WIFI_NETWORK_ID, 1, false);
				addInfo("WIFI_RSSI", String.valueOf(wifiInfo.getRssi()), R.string.ci_WIFI_RSSI, 1, false);
				addInfo("WIFI_SSID", wifiInfo.getSSID(), R.string.ci_WIFI_SSID, 1, false);
				// Frequency is read only from Lollipop; earlier the level notice string is stored
				// under the same key.
				addInfo("WIFI_FREQUENCY",
						android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP? String.valueOf(wifiInfo.getFrequency()) : mContext.getResources().getString(R.string.supported_api21),
						R.string.ci_WIFI_FREQUENCY, 21, false);
			} else {
				addInfo("WIFI_INFO", "Not supported", R.string.ci_WIFI_INFO, 1, false);
			}

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				addInfo("WIFI_MNGR_SCAN_ALWAYS", "" + wifiManager.isScanAlwaysAvailable(), R.string.ci_WIFI_MNGR_SCAN_ALWAYS, 18, false);
			} else {
				addInfo("WIFI_MNGR_SCAN_ALWAYS", mContext.getResources().getString(R.string.supported_api18), R.string.ci_WIFI_MNGR_SCAN_ALWAYS, 18, false);
			}

			// The six hardware support flags need Lollipop; below it all six are still added,
			// holding the notice string.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)  {
				addInfo("WIFI_MNGR_5GHZ_SUPPORT", "" + wifiManager.is5GHzBandSupported(), R.string.ci_WIFI_MNGR_5GHZ_SUPPORT, 21, false);
				addInfo("WIFI_MNGR_RTT_SUPPORT", "" + wifiManager.isDeviceToApRttSupported(), R.string.ci_WIFI_MNGR_RTT_SUPPORT, 21, false);
				addInfo("WIFI_MNGR_EPR_SUPPORT", "" + wifiManager.isEnhancedPowerReportingSupported(), R.string.ci_WIFI_MNGR_EPR_SUPPORT, 21, false);
				addInfo("WIFI_MNGR_P2P_SUPPORT", "" + wifiManager.isP2pSupported(), R.string.ci_WIFI_MNGR_P2P_SUPPORT, 21, false);
				addInfo("WIFI_MNGR_PNO_SUPPORT", "" + wifiManager.isPreferredNetworkOffloadSupported(), R.string.ci_WIFI_MNGR_PNO_SUPPORT, 21, false);
				addInfo("WIFI_MNGR_TDLS_SUPPORT", "" + wifiManager.isTdlsSupported(), R.string.ci_WIFI_MNGR_TDLS_SUPPORT, 21, false);
			} else {
				// One notice string is fetched once and reused for all six manager entries.
				String apiNotSupported = mContext.getResources().getString(R.string.supported_api21);
				addInfo("WIFI_MNGR_5GHZ_SUPPORT", apiNotSupported, R.string.ci_WIFI_MNGR_5GHZ_SUPPORT, 21, false);
				addInfo("WIFI_MNGR_RTT_SUPPORT", apiNotSupported, R.string.ci_WIFI_MNGR_RTT_SUPPORT, 21, false);
				addInfo("WIFI_MNGR_EPR_SUPPORT", apiNotSupported, R.string.ci_WIFI_MNGR_EPR_SUPPORT, 21, false);
				addInfo("WIFI_MNGR_P2P_SUPPORT", apiNotSupported, R.string.ci_WIFI_MNGR_P2P_SUPPORT, 21, false);
				addInfo("WIFI_MNGR_PNO_SUPPORT", apiNotSupported, R.string.ci_WIFI_MNGR_PNO_SUPPORT, 21, false);
				addInfo("WIFI_MNGR_TDLS_SUPPORT", apiNotSupported, R.string.ci_WIFI_MNGR_TDLS_SUPPORT, 21, false);
			}

		} else {
			addInfo("WIFI_MANAGER", "Not supported", R.string.ci_WIFI_MANAGER, 1, false);
		}

		// Without a default adapter only BT_NULL is added, with the text "null"; otherwise address
		// and name are added, followed by the level-guarded feature entries.
		BluetoothAdapter ba = BluetoothAdapter.getDefaultAdapter();
		if (ba == null) {
			addInfo("BT_NULL", "null", R.string.ci_BT_NULL, 5, false);
		} else {
			addInfo("BT_ADDRESS", ba.getAddress(), R.string.ci_BT_ADDRESS, 5, false);
			addInfo("BT_NAME", ba.getName(), R.string.ci_BT_NAME, 5, false);

			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				// These values are prefixed with the method name, unlike the other boolean entries
				// in this method.
				addInfo("BT_MA_SUPPORT", "isMultipleAdvertisementSupported: " + ba.isMultipleAdvertisementSupported(), R.string.ci_BT_MA_SUPPORT, 21, false);
				addInfo("BT_OF_SUPPORT", "isOffloadedFilteringSupported: " + ba.isOffloadedFilteringSupported(), R.string.ci_BT_OF_SUPPORT, 21, false);
				addInfo("BT_OSB_SUPPORT", "isOffloadedScanBatchingSupported: " + ba.isOffloadedScanBatchingSupported(), R.string.ci_BT_OSB_SUPPORT, 21, false);
			} else {
				String apiNotSupported = mContext.getResources().getString(R.string.supported_api21);
				addInfo("BT_MA_SUPPORT", apiNotSupported, R.string.ci_BT_MA_SUPPORT, 21, false);
				addInfo("BT_OF_SUPPORT", apiNotSupported, R.string.ci_BT_OF_SUPPORT, 21, false);
				addInfo("BT_OSB_SUPPORT", apiNotSupported, R.string.ci_BT_OSB_SUPPORT, 21, false);
			}

			// The five LE entries share one level check at O; below it each gets the API 26 notice
			// string.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
				addInfo("BT_LE_MAX_ADV_DATA_LENGTH", "" + ba.getLeMaximumAdvertisingDataLength(), R.string.ci_BT_LE_MAX_ADV_DATA_LENGTH, 26, false);
				addInfo("BT_LE_2M_PHY_SUPPORTED", "" + ba.isLe2MPhySupported(), R.string.ci_BT_LE_2M_PHY_SUPPORTED, 26, false);
				addInfo("BT_LE_CODED_PHY_SUPPORTED", "" + ba.isLeCodedPhySupported(), R.string.ci_BT_LE_CODED_PHY_SUPPORTED, 26, false);
				addInfo("BT_LE_EXT_ADV_SUPPORTED", "" + ba.isLeExtendedAdvertisingSupported(), R.string.ci_BT_LE_EXT_ADV_SUPPORTED, 26, false);
				addInfo("BT_LE_PER_ADV_SUPPORTED", "" + ba.isLePeriodicAdvertisingSupported(), R.string.ci_BT_LE_PER_ADV_SUPPORTED, 26, false);
			} else {
				String apiNotSupported = mContext.getResources().getString(R.string.supported_api26);
				addInfo("BT_LE_MAX_ADV_DATA_LENGTH", apiNotSupported, R.string.ci_BT_LE_MAX_ADV_DATA_LENGTH, 26, false);
				addInfo("BT_LE_2M_PHY_SUPPORTED", apiNotSupported, R.string.ci_BT_LE_2M_PHY_SUPPORTED, 26, false);
				addInfo("BT_LE_CODED_PHY_SUPPORTED", apiNotSupported, R.string.ci_BT_LE_CODED_PHY_SUPPORTED, 26, false);
				addInfo("BT_LE_EXT_ADV_SUPPORTED", apiNotSupported, R.string.ci_BT_LE_EXT_ADV_SUPPORTED, 26, false);
				addInfo("BT_LE_PER_ADV_SUPPORTED", apiNotSupported, R.string.ci_BT_LE_PER_ADV_SUPPORTED, 26, false);
			}
		}
	}
}
