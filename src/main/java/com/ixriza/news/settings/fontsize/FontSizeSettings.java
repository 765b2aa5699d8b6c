package com.ixriza.news.settings.fontsize;

public final class FontSizeSettings {
    public FontSizeAdapter adapter;

    private FontSizeSettings() {
    }

    /**
     * The single instance is created when this holder class is first loaded.
     */
    public static final class InstanceHolder {
        private static FontSizeSettings instance = new FontSizeSettings();

        public static FontSizeSettings getInstance() {
            return instance;
        }
    }
}
