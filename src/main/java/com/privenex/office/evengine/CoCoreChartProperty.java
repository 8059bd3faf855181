/*
 * Translates between a chart-type position, which is an index into the fixed CHART_TYPE_INFO
 * table, and the main/sub type code pair the core engine uses. It also holds the enums and plain
 * property records that describe a chart. ChartProperty and WordSlideChartProperty both set their
 * type fields from a position and recover the position with a linear search for the same pair.
 * That search gives -1 and ChartTypeList.None when no entry matches. ChartStyleListInfo wraps a
 * style list from EV and maps between positions and style ids in the same way.
 */
package com.privenex.office.evengine;

/**
 * Implementing these constant interfaces lets this class and its nested classes use their
 * constants without the E. prefix.
 */
public class CoCoreChartProperty implements
    	E.EV_CHART_BAR_TYPE,
    	E.EV_SHEERT_CHART_DIMENSIONS,
    	E.EV_SHEET_AREA_SUB_CHART_TYPE,
    	E.EV_SHEET_BAR_SUB_CHART_TYPE,
    	E.EV_SHEET_BUBBLE_SUB_CHART_TYPE,
    	E.EV_SHEET_CHART_SERIES,
    	E.EV_SHEET_CHART_TYPE,
    	E.EV_SHEET_COLUMN_SUB_CHART_TYPE,
    	E.EV_SHEET_DOUGHNUT_SUB_CHART_TYPE,
    	E.EV_SHEET_LINE_SUB_CHART_TYPE,
    	E.EV_SHEET_PIE_SUB_CHART_TYPE,
    	E.EV_SHEET_RADAR_SUB_CHART_TYPE,
    	E.EV_SHEET_SCATTER_SUB_CHART_TYPE,
    	E.EV_SHEET_SURFACE_SUB_CHART_TYPE
    {
	public static final int NOT_SUPPORT_CHART_TYPE = -1;
	
	/**
	 * Of these values, only those placed in CHART_TYPE_INFO plus None can come back from the
	 * getChartTypeList lookups in this class.
	 */
	public enum ChartTypeList
    {
    	None
		, Verticalbar, Horizontalbar,Line, Marker_Line, Pie
    	,Stacked_Verticalbar, Stacked_Horizontalbar, Area, Stacked_Area
    	,Scatter, Radar, Doughnut
    	,Verticalbar_3d,Horizontalbar_3d,	Line_3d,	Pie_3d
    	,Stacked_Verticalbar_3d,Stacked_Horizontalbar_3d,Area_3d,Stacked_Area_3d
    	,Surface
    	,Percent_Stacked_Verticalbar
    	,Percent_Stacked_Verticalbar_3d
    	,Column_3d
    	,Percent_Stacked_Horizontalbar
    	,Percent_Stacked_Horizontalbar_3d
    	,Hle_Stock,Mhle_Stock,Vhle_Stock,VMhle_Stock
    	, Marker_Radar, Filled_Radar
    	, Percent_Line, Percent_Marker_Line
    	, Percent_Stacked_Area, Percent_Stacked_Area_3d
    	, Pie_Of_Pie, Bar_Of_Pie
    	, Smooth_Line_Marker_Scatter, Smooth_Line_Scatter, Straight_Line_Marker_Scatter,Straight_Line_Scatter
    	, Bubble, Bubble_3d
    }
    
    public enum ChartAxis
    {
    	X,Y
    }
  
    public enum ChartStyleBorder
    {
    	Style_None, Style_Border, Style_Bevel, Style_Darkbg
    }
    
    public enum ChartLegend
    {
    	None,Top, Right, Left,Bottom,RightCorner,Manual
    }
    
    public enum ChartAxisShow
    {
    	X_Axis_Label,X_Axis_Line,X_Major_tick,X_Gridline,X_MinorGridline,X_Axis_Title,
    	Y_Axis_Label,Y_Axis_Line,Y_Major_tick,Y_Gridline,Y_MinorGridline,Y_Axis_Title, Y_log
    }
    
    public static class ChartStyleListInfo
    {
    	private EV.CHART_STYLE_LIST_INFO mChartStyleListInfo;
    	
    	public ChartStyleListInfo(EV.CHART_STYLE_LIST_INFO oInfo)
    	{
    		mChartStyleListInfo = oInfo;
    	}
    	
    	public int getChartStyleListCount()
    	{
    		return mChartStyleListInfo.nChartStyleCnt;
    	}
    	
    	/**
    	 * There is no bounds check: nPosition must be a valid index of nChartStyleList, or an
    	 * ArrayIndexOutOfBoundsException is thrown.
    	 */
    	public int getChartStyleIdPosition(int nPosition)
    	{
    		return  mChartStyleListInfo.nChartStyleList[nPosition];
    	}
    	
    	/**
    	 * Linear search over the first nChartStyleCnt ids that returns the first matching
    	 * position. It returns 0 both when the id sits at position 0 and when the id is absent, so
    	 * a caller cannot tell those two cases apart.
    	 */
    	public int getIndexChartStyle(int nStyleId)
    	{
    		int nPosition = 0;
    		for(int i =0; i < mChartStyleListInfo.nChartStyleCnt; i++)
    		{
    			if(mChartStyleListInfo.nChartStyleList[i] == nStyleId)
    			{
    				nPosition = i;
    				break;
    			}
    		}
    		
    		return nPosition;
    	}
    }
    
    /**
     * Plain field holder with no behavior; only nDecPlaces gets an explicit default of 0, and
     * every other field starts at Java's zero or null.
     */
    public static class CommonChartProperty
    {
    	public int nFlag;
    	public int nChart;
    	public int nLabelPos;
    	public int nDecPlaces = 0;
    	public int nNegativeType;
    	public int nSeperatePos;
    	public int nShowOption;
    	public char bHasMinusValue;
    	public char[] bExistAxes;
    	public char[] bScaleInfo;
    	public double[] dLogBase;
    	public int[] bAxesInfo;
    	public int bEnableNumFmt;
    	public float nFontSize;
    	public String szFontName;
    	public int[] nAlignment;
    	public String szTitle;
    	public String szXAxis;
    	public String szYAxis;
    	public int[] nUnitIndex;
    }
    
    /**
     * A new instance starts with series direction 2, style 2, legend Right and bPlotVisOnly 1. The
     * type fields stay 0 until setChartTypePosition is called.
     */
    public static class ChartProperty
    {
        public int nMainType;					// 차트 종류의 MainType
        public int nSubType;					// 차트 종류의 SubType
        public int nSeriesIn = 2;				// 차트 계열 줄 방향
        public ChartLegend eLegend = ChartLegend.Right;	// 차트 범례
        public int nChartStyle = 2;				// 차트 스타일
       
        public boolean bShowTitle;				// 차트 title on / off
        public String szTitle;					// 차트 title
        public String szXAxis;					// 차트 x축 title
        public String szYAxis;					// 차트 y축 title
        public boolean bShowChartBorder;				// 차트 외곽선 on / off
        public boolean bShowPlotBorder;				// plot 외곽선 on / off
        public int nSerialCount;				// 계열 갯수
        public int nItemCount;					// 항목 갯수
        public int bExternData;					// 외부 데이터
        public char bPlotVisOnly = 1;
        public int nMaskChanged = 0;
        public EV.RANGE oRange;
        
        // 차트 항목 종류 설정
        public void setChartTypePosition(int nChartTypePosition)
        {
        	// The position must be a table index from 0 to 19, or ArrayIndexOutOfBoundsException
        	// is thrown; for example, position 6 gives main 5 and sub 1, the Area entry.
        	nMainType = CHART_TYPE_INFO[nChartTypePosition].nMainType;
        	nSubType  = CHART_TYPE_INFO[nChartTypePosition].nSubType;
        }
        
        public int getIndexChartType()
        {
        	int nIndex = -1;
        	// Returns the first entry whose main and sub both match; with main 5 and sub 1 that is
        	// index 6. A fresh instance, with both at 0, matches nothing and gets -1, because the
        	// vertical bar entry is 0, 1.
        	for(int i = 0; i < CHART_TYPE_INFO.length; i++)
        	{
        		if(CHART_TYPE_INFO[i].nMainType == nMainType
        		&& CHART_TYPE_INFO[i].nSubType  == nSubType)
        		{
        			nIndex = i;
        			break;
        		}
        	}
        	return nIndex;
        }
        
        public ChartTypeList getChartTypeList()
        {
        	int nIndex = getIndexChartType();
        	// Index -1 maps to None without indexing the table; any other index returns that
        	// entry's enum.
        	return nIndex == -1 ? 
        			ChartTypeList.None:CHART_TYPE_INFO[getIndexChartType()].eChartTyepList;
        }
    }
    
    public static class WordSlideChartProperty
    {
        public int chartType;					// 차트 종류의 MainType
        public int barType;						// 차트 종류의 SubType
        public int dimension;					// 차원
        public ChartLegend legend = ChartLegend.Right;	// 차트 범례
        public int styleID = 2;				// 차트 스타일
        public int serialIn;		// 계열 (행/열)
        public int serialCount;		// 계열 (전체 개수)
        public int itemCount;		// 항목 (전체 개수)
        public String[] strArrName;			// 계열 명칭(행/열)
        public String[] strArrItemName;		// 항목 명칭(행/열)
        public String[] strArrData;
        public boolean bPlotVisOnly;
        public boolean bExistHideCell;
        public int axisX;			// X축
        public int axisY;			// Y축
        public boolean bSeriesInRows;		// 차트의 데이터 방향(행/열)
        public String strTitle;			// 차트 제목
        public String strXAxis;			// 차트 X축 title
        public String strYAxis;			// 차트 Y축 title
        public boolean bWordSlideSupport;	// O: 지원, X: 미지원
        
        // 차트 항목 종류 설정
        public void setSlideChartTypePosition(int a_chartTypePosition){
       		// Besides main and sub, this copies the entry's dimension and its word/slide support
       		// flag. The dimension is 0 for the first 11 entries and 1 for the rest. The flag is
       		// true for every entry, because all entries are built with the five-argument
       		// constructor.
       		chartType = CHART_TYPE_INFO[a_chartTypePosition].nMainType;
       		barType = CHART_TYPE_INFO[a_chartTypePosition].nSubType;
       		dimension = CHART_TYPE_INFO[a_chartTypePosition].nDimension;
            bWordSlideSupport = CHART_TYPE_INFO[a_chartTypePosition].bWordSlideSupport;
        }
       public int getIndexChartType(){
        	int nIndex = -1;
        	// Same search as ChartProperty.getIndexChartType, but over chartType and barType;
        	// dimension is not compared, because the main/sub pair alone identifies the entry.
        	for(int i = 0; i < CHART_TYPE_INFO.length; i++){
        		if(CHART_TYPE_INFO[i].nMainType == chartType
        		&& CHART_TYPE_INFO[i].nSubType  == barType){
        			nIndex = i;
        			break;
        		}
        	}
        	return nIndex;
        }
       
       public ChartTypeList getChartTypeList(){
        	int nIndex = getIndexChartType();
        	return nIndex == -1 ? 
        			ChartTypeList.None:CHART_TYPE_INFO[getIndexChartType()].eChartTyepList;
        }
    }
    
    /**
     * 화면표시용 차트 정보.
     */
    public static class ChartTypeInfo
    {
    	/**
    	 * Both constructors overwrite these initial values, except bWordSlideSupport, which only
    	 * the six-argument constructor sets. So the 153/0/3/0 defaults never show on a constructed
    	 * instance.
    	 */
    	private int nMainType = 153;
    	private int nSubType = 0;
    	private int nBarType = 3;
    	private int nDimension = 0;				// 0 : 2D , 1 : 3D
    	/**
    	 * Package-private so the enclosing class's lookups can read it directly; those lookups
    	 * also read the private int fields, which Java allows within one top-level class.
    	 */
    	ChartTypeList eChartTyepList = ChartTypeList.None;
    	private boolean bWordSlideSupport = true;	// O: 지원, X: 미지원
    	
    	public ChartTypeInfo(int nMainType, int nSubType, int nBarType, int nDimension, ChartTypeList eChartTyepList)
    	{
    		this.nMainType = nMainType;
    		this.nSubType = nSubType;
    		this.nBarType = nBarType;
    		this.nDimension = nDimension;
    		this.eChartTyepList = eChartTyepList;
    	}
    	public ChartTypeInfo(int nMainType, int nSubType, int nBarType, int nDimension, ChartTypeList eChartTyepList, boolean bSupport)
    	{
    		this.nMainType = nMainType;
    		this.nSubType = nSubType;
    		this.nBarType = nBarType;
    		this.nDimension = nDimension;
    		this.eChartTyepList = eChartTyepList;
    		this.bWordSlideSupport = bSupport;
    	}
    	
    	public int getChartType()
    	{
    		return this.nMainType;
    	}
    	public int getSubType()
    	{
    		return this.nSubType;
    	}
    	public int getBarType()
    	{
    		return this.nBarType;
    	}
    	public int getDimension()
    	{
    		return this.nDimension;
    	}
    	public ChartTypeList getChartTypeList()
    	{
    		return this.eChartTyepList;
    	}
    }  
    
    /**
     * 차트타입 20가지에 대한 정보와 CoCore에서 사용하는 main,sub 값을 포함한다.
     */  
    private static final ChartTypeInfo[] CHART_TYPE_INFO = 
    {
    	new ChartTypeInfo(0, 1, 0, 0,	ChartTypeList.Verticalbar)
       , new ChartTypeInfo(0, 2, 1, 0,	ChartTypeList.Stacked_Verticalbar)
    		
       , new ChartTypeInfo(1, 1, 0, 0, ChartTypeList.Horizontalbar)
       , new ChartTypeInfo(1, 2, 1, 0,	ChartTypeList.Stacked_Horizontalbar)
       
       , new ChartTypeInfo(2, 1, 3, 0,	ChartTypeList.Pie)
       , new ChartTypeInfo(5, 2, 1, 0,	ChartTypeList.Stacked_Area)
       , new ChartTypeInfo(5, 1, 3, 0,	ChartTypeList.Area)

       , new ChartTypeInfo(3, 4, 3, 0,	ChartTypeList.Line)
       , new ChartTypeInfo(4, 1, 3, 0,	ChartTypeList.Scatter)
       , new ChartTypeInfo(7, 1, 3, 0,	ChartTypeList.Radar)
       , new ChartTypeInfo(6, 1, 3, 0,	ChartTypeList.Doughnut)
       
       , new ChartTypeInfo(0, 4, 0, 1,	ChartTypeList.Verticalbar_3d)
       , new ChartTypeInfo(0, 5, 1, 1,	ChartTypeList.Stacked_Verticalbar_3d)
       
       , new ChartTypeInfo(1, 4, 0, 1,	ChartTypeList.Horizontalbar_3d)
       , new ChartTypeInfo(1, 5, 1, 1, ChartTypeList.Stacked_Horizontalbar_3d)
       
       , new ChartTypeInfo(2, 2, 3, 1,	ChartTypeList.Pie_3d)
       , new ChartTypeInfo(5, 5, 1, 1,	ChartTypeList.Stacked_Area_3d)
       , new ChartTypeInfo(5, 4, 3, 1,	ChartTypeList.Area_3d)

       , new ChartTypeInfo(3, 7, 3, 1,	ChartTypeList.Line_3d)
       , new ChartTypeInfo(8, 1, 3, 1,	ChartTypeList.Surface)
	};        // 위치 값으로 참조하므로 새 차트는 맨 마지막 항목 이후에 추가한다.
}
