// Stand-in for the document engine's data structures (the native engine fills them): the fields the app reads.
package com.privenex.office.evengine;

public class EV {
    public static class PROPERTIES {
        public int dwPageBgColor = 0xFFFFFFFF;
        public int dwEdgeColor = 0xFF9E9E9E;
        public int dwBgColor = 0xFFE0E0E0;
    }

    public static class CHART_STYLE_LIST_INFO {
        public int nChartStyleCnt;
        public int[] nChartStyleList;
    }

    public static class RANGE {
    }

    public static class BWP_GRAP_ATTR_INFO {
        public int nFillColor, nGradient, nBorderColor, nBorderWidth, nBorderStyle, nArrowType, nWidth, nHeight, nRate, nShapeStyle;
    }

    public static class EDITOR_OBJECT_POINTARRAY {
    }
}
