// Stand-in for Aliyun NUI speech SDK (not served): a wake-word result.
package com.alibaba.idst.nui;

public class KwsResult {
    public String kws;
}
