/*
 * Holds a public list of protocol entries, each with a public id, code, address and name.
 */
package cn.melberix.android.account.bean;

import java.util.List;

public class ProtocolsListResult {

    public List<ProtocolsItemInfo> protocolList;

    public static class ProtocolsItemInfo {
        public int id;
        public String protocolCode;
        public String protocolAddress;
        public String protocolName;
    }
}
