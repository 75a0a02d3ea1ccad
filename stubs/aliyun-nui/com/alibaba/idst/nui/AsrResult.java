// Stand-in for Aliyun NUI speech SDK (not served): one recognition result as the service's JSON.
package com.alibaba.idst.nui;

public class AsrResult {
    public boolean finish;
    public int resultCode;
    public String asrResult;
    public String allResponse;
}
