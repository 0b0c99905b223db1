/*
 * Joins the parts of an ad record with "|" and writes the result to the info log under tag
 * ULAdvRecord, through one shared instance. For example, the parts ULAdvUcInter, initAdv,
 * onReadyAd and inter1 give "ULAdvUcInter|initAdv|onReadyAd|inter1".
 */
package cn.norrovia.base.adv;

import cn.norrovia.base.ULLog;

/**
 * 广告记录，写入日志
 */
public class ULAdvRecord {

    private static final String TAG = "ULAdvRecord";
    private static final ULAdvRecord instance = new ULAdvRecord();

    public static ULAdvRecord getInstance() {
        return instance;
    }

    public String getRecordFormat(String... parts) {
        return String.join("|", parts);
    }

    public void upDateAdvRecord(String record) {
        ULLog.i(TAG, record);
    }
}
