/*
 * Mirrors one shape's graphic attributes, read from an EV.BWP_GRAP_ATTR_INFO, and pushes each edit
 * back to the core. Every setter updates its cached field and then calls apply with a change-type
 * code. apply sends the whole cached attribute set, not just the changed value, through
 * setShapeObjectAttribute. Border and arrow styles are converted between the engine's integer
 * codes and the UI enums, and arrows pack the start style into the low four bits and the end style
 * into the bits above.
 */
package com.privenex.office.evengine;

public class CoCoreShape {

	private int m_nFillColor;
	private int m_nGradient;
	private int m_nBorderColor;
	private int m_nBorderThickness;
	private int m_nBorderStyle;
	private int m_nArrowStyle;
	private int m_nWidth;
	private int m_nHeight;
	private int m_nRate;
	private int m_nShapeStyle;
	private int m_nTransparencyPen;
	
	private CoCoreFunctionInterface m_oCoreInterface;
	
	/**
	 * Leaves every field at its Java default, including m_oCoreInterface, which only the other
	 * constructor assigns.
	 */
	CoCoreShape() {
		
	}
	
	public CoCoreShape(EV.BWP_GRAP_ATTR_INFO oCoreInfo) {
		m_nFillColor = oCoreInfo.nFillColor;
		m_nGradient = oCoreInfo.nGradient ;
		m_nBorderColor = oCoreInfo.nBorderColor;
		m_nBorderThickness = oCoreInfo.nBorderWidth;
		m_nBorderStyle = oCoreInfo.nBorderStyle;
		
		// Style 0 is treated as no border, so thickness is forced to NONE; setBorderStyle relies
		// on that value to decide whether to apply.
		if ( m_nBorderStyle == 0 ) {
			m_nBorderThickness = BorderThickness.NONE;
		}
		
		m_nArrowStyle = oCoreInfo.nArrowType;
		m_nWidth = oCoreInfo.nWidth;
		m_nHeight = oCoreInfo.nHeight;
		m_nRate = oCoreInfo.nRate;
		m_nShapeStyle = oCoreInfo.nShapeStyle;
		
		m_oCoreInterface = CoCoreFunctionInterface.getInstance();
	}
	
	public static class BorderThickness{
		public static final int NONE = 0;
		public static final int NORMAL = 5;
		public static final int BOLD = 15;
	}
	
	public static enum BorderStyle{
		SOLID,
		ROUND_DOT,	
		SQUARE_DOT,	
		DASHES,		
		DASH_DOT,		
		DASH_LONG_LINE,	
		LONG_DASH_DOT,	
		LONG_DASH_DOT_DOT
		;
	}
	
	public static enum ArrowStyle{
		NORMAL,
		TRIANGLE,
		ARROW,
		DIAMOND,
		CIRCLE,
		;
	}
	
	public int getFillColor(){
		return m_nFillColor;
	}
	
	public void setFillColor(int color){
		m_nFillColor = color;
		// A zero color is sent with change type 2, and any other color with change type 1.
		if(m_nFillColor == 0)
			apply(2);
		else
			apply(1);
	}
	
	public int getBorderThickness(){
		return m_nBorderThickness;
	}
	
	public void setBorderThickness(int nThick){
		m_nBorderThickness = nThick;
		// The pen transparency is forced to 255 before applying, so every thickness change is sent
		// with that value.
		if(m_nTransparencyPen != 255)
			m_nTransparencyPen = 255;
		apply(32800);
	}
	
	public BorderStyle getBorderStyle(){
		return convertBorderStyleNativeToUi(m_nBorderStyle);
	}
	
	public void setBorderStyle(BorderStyle borderStyle){
		m_nBorderStyle = convertBorderStyleUiToNative( borderStyle );
		// With thickness NONE, only the cached code changes and nothing is sent; the new code
		// reaches the core with the next apply from another setter.
		if ( m_nBorderThickness != BorderThickness.NONE ) {
			apply(64);
		}
	}
	
	public void setArrowStyle(ArrowStyle arrowStartStyle, ArrowStyle arrowEndStyle){
		// Start codes are 1, 2, 4 and 8 and end codes are 16 to 128, so the OR never overlaps: an
		// ARROW start with a DIAMOND end gives 2 | 64 = 66.
		m_nArrowStyle = convertArrowStyleUiToNative(arrowStartStyle, true) | convertArrowStyleUiToNative(arrowEndStyle, false);
		apply(6144);			
	}
	
	public ArrowStyle getArrowStartStyle(){	
		return getArrowStyle(true);
	}
	
	public ArrowStyle getArrowEndStyle(){
		return getArrowStyle(false);
	}
	
	public ArrowStyle getArrowStyle( boolean bStart ) {
		// Start arrow bits are in the low nibble, end arrow bits above it.
		int nArrowStyle = m_nArrowStyle & (bStart ? 0x000f : 0xfff0);
		// For 66, the start mask gives 2, which is ARROW, and the end mask gives 64, which is
		// DIAMOND; a side whose bits are 0 maps to NORMAL.
		return convertArrowStyleNativeToUi( nArrowStyle );
	}
		
	private void apply(int lType){

		m_oCoreInterface.setShapeObjectAttribute(lType, m_nFillColor, m_nGradient, m_nBorderColor, m_nBorderThickness, m_nBorderStyle,
				m_nWidth, m_nHeight, m_nArrowStyle, m_nRate, m_nTransparencyPen, true);
		
	
	}
	
	public BorderStyle convertBorderStyleNativeToUi(int nBorderStyle){
		BorderStyle borderStyle;
		switch (nBorderStyle) {
		case 2:
			borderStyle = CoCoreShape.BorderStyle.ROUND_DOT;
			break;
		case 3:
			borderStyle = CoCoreShape.BorderStyle.SQUARE_DOT;
			break;
		case 4:
			borderStyle = CoCoreShape.BorderStyle.DASHES;
			break;
		case 5:
			borderStyle = CoCoreShape.BorderStyle.DASH_DOT;
			break;
		case 6:
			borderStyle = CoCoreShape.BorderStyle.DASH_LONG_LINE;
			break;
		case 7:
			borderStyle = CoCoreShape.BorderStyle.LONG_DASH_DOT;
			break;
		case 8:
			borderStyle = CoCoreShape.BorderStyle.LONG_DASH_DOT_DOT;
			break;
		// Native 0, 1 and any unknown code all read as SOLID, while SOLID is written back as 1, so
		// a stored 0 becomes 1 after a round trip.
		default:  // SOLID
			borderStyle = CoCoreShape.BorderStyle.SOLID;
			break;
		}
		
		return borderStyle;
	}

	public int convertBorderStyleUiToNative(BorderStyle a_eBorderStyle)
	{
		int nBorderStyle;
		// Switching on a null style throws NullPointerException; the one value not listed, SOLID,
		// becomes 1.
		switch(a_eBorderStyle) {
		case ROUND_DOT:
			nBorderStyle = 2;
			break;	
		case SQUARE_DOT:
			nBorderStyle = 3;
			break;
		case DASHES:
			nBorderStyle = 4;
			break;
		case DASH_DOT:
			nBorderStyle = 5;
			break;
		case DASH_LONG_LINE:
			nBorderStyle = 6;
			break;
		case LONG_DASH_DOT:
			nBorderStyle = 7;
			break;
		case LONG_DASH_DOT_DOT:
			nBorderStyle = 8;
			break;
		default:
			nBorderStyle = 1;
			break;
		}
		
		return nBorderStyle;
	}
	
	private ArrowStyle convertArrowStyleNativeToUi( int nArrowStyle ) {

		// Accepts either a start code or an end code, which is why it works on the masked values
		// from getArrowStyle; a combined value such as 66 would fall through to NORMAL.
		switch ( nArrowStyle ) {
		case 1   :
		case 16  : return ArrowStyle.TRIANGLE;
		case 2   :
		case 32  : return ArrowStyle.ARROW;
		case 4   :
		case 64  : return ArrowStyle.DIAMOND;
		case 8   :
		case 128 : return ArrowStyle.CIRCLE;
		default : return ArrowStyle.NORMAL;
		}
	}

	private int convertArrowStyleUiToNative( ArrowStyle oArrowStyle, boolean bStart ) {

		if ( bStart ) {
			switch ( oArrowStyle ) {
			case TRIANGLE : return 1;
			case ARROW    : return 2;
			case DIAMOND  : return 4;
			case CIRCLE   : return 8;
			default : return 0;
			}
		} else {
			switch ( oArrowStyle ) {
			case TRIANGLE : return 16;
			case ARROW    : return 32;
			case DIAMOND  : return 64;
			case CIRCLE   : return 128;
			default : return 0;
			}
		}
	}
	
}
