package com.privenex.office.uxcontrol.uiunit;

/**
 * Commands of the UI units.
 */
public class UiEnum {
    public enum EUnitCommand {
        eUC_None, eUC_FileCopy, eUC_FileMove, eUC_FileDelete
    }
}
