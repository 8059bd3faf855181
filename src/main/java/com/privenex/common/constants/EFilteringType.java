package com.privenex.common.constants;

/**
 * Document type filter of the home list. Parcelled by ordinal in UIHomeStatus. KoEtcFile is the
 * Korean locale's "etc", which leaves out HWP because HWP has its own filter there.
 */
public enum EFilteringType {
    TypeAllFile, TypeWordFile, TypeSheetFile, TypeSlideFile, TypePdfFile, TypeHwpFile, TypeEtcFile, TypeKoEtcFile
}
