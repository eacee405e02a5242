// Stand-in for the AMap search SDK's BusRouteResult: never searched here, only named by the listener.
package com.amap.api.services.route;

public class BusRouteResult {
}
