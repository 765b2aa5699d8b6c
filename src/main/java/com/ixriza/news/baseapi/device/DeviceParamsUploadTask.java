package com.ixriza.news.baseapi.device;

import com.ixriza.news.statistics.OriginalIdTracker;

/**
 * Registers the device with the launch source as its active mode, once the original id is known.
 */
public final class DeviceParamsUploadTask implements Runnable {
    private final DeviceParams params;
    private final String launchSource;

    public DeviceParamsUploadTask(DeviceParams params, String launchSource) {
        this.params = params;
        this.launchSource = launchSource;
    }

    @Override
    public final void run() {
        OriginalIdTracker.InstanceHolder.getInstance().fetchOriginalId(new DeviceParams.RegistrationCallback(params, launchSource));
    }
}
