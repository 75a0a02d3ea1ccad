package cn.melberix.android.account.bean;

/**
 * One page of the device list.
 */
public class BindDevicePageDTO {
    private int currentPage;
    private int pageSize;

    public BindDevicePageDTO(int currentPage, int pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }
}
