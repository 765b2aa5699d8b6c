package com.ixriza.news.base.ui.dialog;

/**
 * Holds one global dialog reference, which MaintenanceClickListener and DismissListener read and
 * clear.
 */
public final class DialogManager {

    /** Currently shown dialog; reset to null once it is dismissed. */
    public static BaseDialog current;

}
