/*
 * Extends BaseData with one root work and a list of fork works, both of type ReworkHistoryVO.
 */
package com.melberix.lunar.bean;

import java.util.List;

public class ReworkHistoryResponse extends BaseData{
    private ReworkHistoryVO root_work;
    /**
     * Not initialized, so getFork_work_list returns null until setFork_work_list runs.
     */
    private List<ReworkHistoryVO> fork_work_list;

    public ReworkHistoryVO getRoot_work() {
        return root_work;
    }

    public void setRoot_work(ReworkHistoryVO root_work) {
        this.root_work = root_work;
    }

    public List<ReworkHistoryVO> getFork_work_list() {
        return fork_work_list;
    }

    public void setFork_work_list(List<ReworkHistoryVO> fork_work_list) {
        this.fork_work_list = fork_work_list;
    }
}
