/*
 * Resolves a host name to all its addresses and joins them into one comma-separated string of
 * address:port pairs, which tags trace records.
 */
package com.ixriza.business.framework.datareport.b;

import android.text.TextUtils;

import java.net.InetAddress;

/**
 * 名称: 主机解析器
 */
final class HostResolver {

    /**
     * Blocks on a DNS lookup on the calling thread and returns null for an empty host, for no
     * addresses or for any lookup failure. For two addresses and port 443 the result is
     * "A:443,B:443", where A and B are the textual addresses.
     */
    public static String resolveAddresses(String host, int port) {

        if (TextUtils.isEmpty(host))
            return null;

        try {
            InetAddress[] allAddress = InetAddress.getAllByName(host);

            if (allAddress == null || allAddress.length == 0) {
                return null;
            }

            StringBuilder result = new StringBuilder();
            for (int i = 0; i < allAddress.length; i++) {
                InetAddress address = allAddress[i];
                if (address == null)
                    continue;

                if (i > 0) result.append(",");
                result.append(address.getHostAddress());
                result.append(":");
                result.append(port);
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
