/*
 * Holds the background operation as static state, so only one can be tracked in the process at a
 * time. FmLocalFileOperator.copy calls setAsyncOperation, sets the target path and creates the
 * iterator. Each finished step then takes the next item from getListIterator. When the list ends
 * or a step fails, clearAsyncOperation and DestroyListIterator are both called.
 */
package com.privenex.filemanager.operator;

import com.privenex.filemanager.FmFileItem;
import com.privenex.office.uxcontrol.uiunit.UiEnum;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The one file operation that runs in the background at a time (a copy of several items): its
 * operator, command, items, target folder and how many items succeeded.
 */
public class FmFileOperatorStatus {
    private static FmFileOperator sTargetOperator;
    private static UiEnum.EUnitCommand sCommand = UiEnum.EUnitCommand.eUC_None;
    private static ArrayList<FmFileItem> sItemList;
    private static Iterator<FmFileItem> sIterator;
    private static String sTargetPathName;
    private static int sSuccessCount;

    public static void setAsyncOperation(FmFileOperator operator, FmFileItem targetFolder, UiEnum.EUnitCommand command,
                                         String targetPath, ArrayList<FmFileItem> itemList) {
        sTargetOperator = operator;
        sCommand = command;
        sItemList = itemList;
        sSuccessCount = 0;
        // A null path keeps the previous target, so copy passes null and sets the path right after
        // with setTargetPathName.
        if (targetPath != null)
            sTargetPathName = targetPath;
    }

    public static boolean getAsyncOperation() {
        // A set operator is what marks an operation as running.
        return sTargetOperator != null;
    }

    public static FmFileOperator getAsyncTargetOperator() {
        return sTargetOperator;
    }

    public static UiEnum.EUnitCommand getCommand() {
        return sCommand;
    }

    public static void clearAsyncOperation() {
        // The target path and success count are left as they were, and the iterator is dropped
        // separately through DestroyListIterator.
        sTargetOperator = null;
        sCommand = UiEnum.EUnitCommand.eUC_None;
        sItemList = null;
    }

    public static void setTargetPathName(String path) {
        sTargetPathName = path;
    }

    public static String getTargetPathName() {
        return sTargetPathName;
    }

    public static Iterator<FmFileItem> CreateListIterator() {
        // Replaces any earlier iterator; null when no item list is set.
        sIterator = sItemList != null ? sItemList.iterator() : null;
        return sIterator;
    }

    public static Iterator<FmFileItem> getListIterator() {
        return sIterator;
    }

    public static void DestroyListIterator() {
        sIterator = null;
    }

    public static void increaseSuccessCount() {
        sSuccessCount++;
    }

    public static int getSuccessCount() {
        return sSuccessCount;
    }
}
