// Stand-in for the document engine's constant groups: the app implements these groups and uses the values as literals.
package com.privenex.office.evengine;

public class E {
    public interface EV_SLIDESHOW_PLAY_TYPE {}
    public interface EV_CHART_BAR_TYPE {}
    public interface EV_SHEERT_CHART_DIMENSIONS {}
    public interface EV_SHEET_AREA_SUB_CHART_TYPE {}
    public interface EV_SHEET_BAR_SUB_CHART_TYPE {}
    public interface EV_SHEET_BUBBLE_SUB_CHART_TYPE {}
    public interface EV_SHEET_CHART_SERIES {}
    public interface EV_SHEET_CHART_TYPE {}
    public interface EV_SHEET_COLUMN_SUB_CHART_TYPE {}
    public interface EV_SHEET_DOUGHNUT_SUB_CHART_TYPE {}
    public interface EV_SHEET_LINE_SUB_CHART_TYPE {}
    public interface EV_SHEET_PIE_SUB_CHART_TYPE {}
    public interface EV_SHEET_RADAR_SUB_CHART_TYPE {}
    public interface EV_SHEET_SCATTER_SUB_CHART_TYPE {}
    public interface EV_SHEET_SURFACE_SUB_CHART_TYPE {}
}
