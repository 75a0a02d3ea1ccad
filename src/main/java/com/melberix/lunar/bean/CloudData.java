package com.melberix.lunar.bean;

public class CloudData extends BaseData {

    /**
     * A long here, while CreateData.work_id holds the same kind of id as a String.
     */
    public long work_id;

    public long publish_time;
    
    public int template_id;

    public String name;

    /**
     * bcm 接口返回是 pythonURl
     * cpp  bcm接口返回是 fileurl
     */
    public String work_url;

    public int template_type;


    public String preview;


    public String update_time;

    public int downloadStatus ;//0 本地没有，1 下载中，2未解压，3 已解压完成

    public String bcm_version;

}
