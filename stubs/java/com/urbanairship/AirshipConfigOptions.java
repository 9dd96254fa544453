/*
 * Stand-in for the push SDK's AirshipConfigOptions (com.urbanairship, not served by any registry
 * here). Only the handheld version's DevicePortInfoApplication calls the push SDK; this watch app
 * does not start it. No push service is reached.
 */
package com.urbanairship;

public class AirshipConfigOptions {
    public String gcmSender;
    public String developmentAppKey;
    public String developmentAppSecret;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean inProduction;
}
