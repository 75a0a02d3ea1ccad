/*
 * Request body that pairs a business id with the list of uploaded URLs to bind to it.
 */
package com.melberix.creativecenter.utils.bcm.bean;

import java.util.List;

public class BindUrlWorkIdInfo{
   public String business_id;

   public List<String> url_list;

    public BindUrlWorkIdInfo(String business_id, List<String> url_list){
        this.business_id = business_id;
        this.url_list = url_list;
    }
}
