/*
 * Answers three connectivity questions from ConnectivityManager: whether any network is connected,
 * whether the connection is mobile data without Wi-Fi, and a short label for the current kind of
 * connection. Each method scans every network the manager reports, using getAllNetworks from
 * Lollipop on and getAllNetworkInfo before it. Only entries in the CONNECTED state count. A null
 * context gives false, false and "unknown" respectively.
 */
package io.evrilio.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtil {



    public static boolean isNetworkAvailable(Context context) {
        boolean isNetworkAvailable = false;
        if(context!=null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                // Returns at the first connected network; if none is connected or the list is
                // empty, it falls through to false.
                for(Network network:manager.getAllNetworks()){
                    NetworkInfo info = manager.getNetworkInfo(network);
                    if(info.getState().equals(NetworkInfo.State.CONNECTED)){
                        return true;
                    }
                }
                return false;
            }else {
                NetworkInfo[] netinfo = manager.getAllNetworkInfo();
                if(netinfo!=null) {
                    for (NetworkInfo info : netinfo) {
                        if (info.getState().equals(NetworkInfo.State.CONNECTED)) {

                            return true;
                        }
                    }
                }
            }
        }
        return isNetworkAvailable;
    }

    /**
     * True only when at least one connected network is mobile and none is Wi-Fi; e.g. mobile and
     * Wi-Fi both connected gives false, while mobile alone gives true.
     */
    public static boolean is3GNetwork(Context context){
        boolean is3G = false;
        if(context!=null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean is3GOrWifi = false;
            boolean isWifi = false;
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                for(Network network:manager.getAllNetworks()){
                    NetworkInfo info = manager.getNetworkInfo(network);
                    if(info.getState().equals(NetworkInfo.State.CONNECTED)
                            ){
                        if(info.getType() == ConnectivityManager.TYPE_MOBILE)
                        {
                            is3GOrWifi = true;
                        }
                        if(info.getType() == ConnectivityManager.TYPE_WIFI){
                            isWifi =true;
                        }
                    }
                }
            }else {
                // Before Lollipop a null info array leaves nothing to inspect, so the method
                // answers false at once.
                NetworkInfo[] netinfo = manager.getAllNetworkInfo();
                if (netinfo != null) {
                    for (NetworkInfo info : netinfo) {
                        if (info.getState().equals(NetworkInfo.State.CONNECTED)) {

                            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                                is3GOrWifi = true;
                            }
                            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                                isWifi = true;
                            }
                        }
                    }
                } else
                    return false;
            }
            if(isWifi){ is3G = false;}else {
                is3G =is3GOrWifi;
            }
        }
        return is3G;
    }

    public static String getNetWorkInfo(Context context){
        // -1 marks that no connected network has been seen yet.
        int type =-1;
        if(context == null){
            return "unknown";
        }

        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            for(Network network:manager.getAllNetworks()){
                NetworkInfo info = manager.getNetworkInfo(network);

                if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    // A connected Wi-Fi network always overrides the stored type, while any other
                    // connected type is kept only if nothing was recorded yet. So with mobile and
                    // Wi-Fi both up, the result is Wi-Fi whatever the order.
                    if(info.getType()==ConnectivityManager.TYPE_WIFI){
                        type = info.getType();
                    }else {
                        if(type == -1)
                            type = info.getType();
                    }
                }
            }
        }else {
            NetworkInfo[] netinfo = manager.getAllNetworkInfo();

            if (netinfo != null) {
                for (NetworkInfo info : netinfo) {
                    if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                        if(info.getType()==ConnectivityManager.TYPE_WIFI){
                            type = info.getType();
                        }else {
                            if(type == -1)
                                type = info.getType();
                        }
                    }
                }
            }else {
                // Before Lollipop a null info array is reported as offline without scanning.
                return "offline";
            }
        }

        // Type 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE; -1 means nothing connected
        // was found. Any other connected type, such as Ethernet, falls through to "unknown".
        switch (type){
            case -1 :
                return "offline";
            case 1:
                return "wifi";
            case 0:
                return "3g/4g";
        }

        return "unknown";
    }
}
