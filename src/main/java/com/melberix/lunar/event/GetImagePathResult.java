/*
 * Event pairing a ResultInfo object with an integer type code, both fixed at construction.
 */
package com.melberix.lunar.event;

import cn.melberix.android.sketch.model.ResultInfo;

/**
 * Description : getImagePath is ok
 */
public class GetImagePathResult {

    public ResultInfo resultInfo;
    public int type;

    public GetImagePathResult(ResultInfo resultInfo, int type) {
        this.resultInfo = resultInfo;
        this.type = type;
    }
}
