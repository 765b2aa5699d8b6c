package com.ixriza.business.framework.datareport;

/**
 * type is "bizTrace" or "eventData". Calling onFailure makes the reporter keep the payload.
 */
public interface ReportSender {

    /**
     * 发送上报数据
     *
     * @param data sdk封装数据
     * @param type 上传类型，bizTrace为追踪数据，eventData为其他事件数据
     * @param callback 回调接口
     */
    void send(byte[] data, String type, ReportCallback callback);
}
