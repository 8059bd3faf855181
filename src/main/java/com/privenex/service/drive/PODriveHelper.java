package com.privenex.service.drive;

import com.privenex.common.base.IUIController;
import com.privenex.common.constants.EStorageType;

import java.util.EnumMap;

/**
 * Hands out one drive per storage type. The drives outlive the screen so that a running transfer
 * goes on; each helper points them at its own listener.
 */
public class PODriveHelper {
    private static final EnumMap<EStorageType, PODrive> sDrives = new EnumMap<>(EStorageType.class);

    private final IUIController mController;
    private final PODrive.PODriveListener mListener;

    public PODriveHelper(IUIController controller, PODrive.PODriveListener listener) {
        mController = controller;
        mListener = listener;
    }

    /**
     * The drive of the type, made on first use; null for Unknown.
     */
    public PODrive getDrive(EStorageType type) {
        if (type == null || type == EStorageType.Unknown)
            return null;
        PODrive drive = sDrives.get(type);
        if (drive == null) {
            drive = PODrive.createDrive(mController.getActivity(), type);
            sDrives.put(type, drive);
        }
        drive.setListener(mListener);
        return drive;
    }

    /**
     * Points every drive made so far at this helper's listener again.
     */
    public void onResumed() {
        for (PODrive drive : sDrives.values())
            drive.setListener(mListener);
    }

    public static void clearDrive() {
        sDrives.clear();
    }
}
