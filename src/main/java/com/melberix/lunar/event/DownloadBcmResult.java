/*
 * Event carrying a CreateData item, optional status and type codes, and either a view holder or a
 * list position. Each constructor fills only its own fields, and the rest keep Java defaults: a
 * null holder and a zero position, status and type.
 */
package com.melberix.lunar.event;

import com.melberix.lunar.bean.CreateData;
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder;

public class DownloadBcmResult {

    public RVBaseViewHolder holder;
    public int position;
    public int status;
    public CreateData createData;
    public int type;

    public DownloadBcmResult(CreateData createData, RVBaseViewHolder holder, int status, int type) {
        this.holder = holder;
        this.status = status;
        this.createData = createData;
        this.type = type;
    }

    public DownloadBcmResult(CreateData createData) {
        this.createData = createData;
    }

    public DownloadBcmResult(CreateData createData, int position, int status, int type) {
        this.position = position;
        this.status = status;
        this.createData = createData;
        this.type = type;
    }
}
