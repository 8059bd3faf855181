/*
 * Plays a one-slide preview of a presentation through the core engine's slide show. It uses a GL
 * surface for transition effects and a plain surface for static drawing. onCreate reads the start
 * page and orientation from the intent and wires the listeners. Creating the plain surface makes
 * the GL view visible, and creating the GL surface starts the renderer; the renderer's onStart
 * callback then starts the engine slide show at mStartPage. Engine callbacks post messages to
 * mHandler, which switches between the two views on the main thread. Finishing passes through
 * releaseSlideGL, which ends the slide show on the GL thread before finish() runs.
 */
package com.privenex.office.slide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.privenex.office.evengine.CoCoreFunctionInterface;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvListener;
import com.privenex.office.reader.team.R;
import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowGLRenderer;
import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowGLSurfaceView;
import com.privenex.office.uxcontrol.uicontrol.slide.SlideShowSurfaceView;

public class UxSlidePreViewActivity extends Activity
implements	E.EV_SLIDESHOW_PLAY_TYPE,
EvListener.PptEditorListener,
EvListener.ViewerListener{

	final private String 	LOG_CAT = "SlidePreviewActivity";

	private CoCoreFunctionInterface mCoreInterface = null;

	private SlideShowSurfaceView 		mSlideImage = null;
	private SlideShowGLSurfaceView		mSlideGLImage = null;

	/**
	 * Defaults to 1 when the intent has no START_PAGE_NUM; onContinue compares the engine's
	 * current page against it to decide whether to stop.
	 */
	private int 	mStartPage = 1;

	/**
	 * Message codes handled by mHandler; the values must stay distinct because the switch
	 * dispatches on them.
	 */
	public static final int MSG_NORMAL_VIEW_MODE 	= 1;
	public static final int MSG_GL_VIEW_MODE 		= 2;
	public static final int MSG_START_SLIDE_SHOW	= 3;
	public static final int MSG_END_SLIDE_SHOW		= 4;
	public static final int MSG_NEXT_SLIDE_SHOW		= 5;
	public static final int MSG_DO_FINISH			= 6;

	/**
	 * Starts true, so a MSG_GL_VIEW_MODE before any switch to the plain view does nothing, since
	 * setViewMode acts only when the mode changes.
	 */
	private boolean 	m_bIsUseGLES = true;
	/**
	 * Set true in the renderer's onStart; until then OnDrawBitmap draws nothing and GetBitmap
	 * returns null.
	 */
	private boolean 	mbSlideShow = false;
	private boolean 	mbPreviewEnd = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestFeature must run before setContentView, otherwise the window throws.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.slide_preview);

		mCoreInterface = CoCoreFunctionInterface.getInstance();
		// Registers this activity for both listener slots it fills and passes null elsewhere;
		// onResume registers again, so the registration is refreshed each time the activity
		// returns to the foreground.
		mCoreInterface.setListener(this, null, null, this, null, null);

		Intent slidePreviewIntent = getIntent();
		mStartPage = slidePreviewIntent.getIntExtra("START_PAGE_NUM", 1);

		mSlideGLImage = findViewById(R.id.slide_preview_gl_image);
		// Places the GL surface above the window and the plain surface, so whenever it is visible
		// it covers mSlideImage.
		mSlideGLImage.setZOrderOnTop(true);

		mSlideImage = findViewById(R.id.slide_preview_image);

		int orientation = slidePreviewIntent.getIntExtra("ORIENTATION", Configuration.ORIENTATION_PORTRAIT);
		// Portrait hides the GL view with INVISIBLE and keeps its layout space, while other
		// orientations use GONE; it becomes VISIBLE later, once the plain surface is created.
		if( orientation == Configuration.ORIENTATION_PORTRAIT ) {
			mSlideGLImage.setVisibility(View.INVISIBLE);
		} else {
			mSlideGLImage.setVisibility(View.GONE);
		}

		mSlideGLImage.setSlideShowSurfaceViewListener(mSlideShowGLSurfaceViewListener);
		mSlideImage.setSlideShowSurfaceViewListener(mSlideShowSurfaceViewListener);
		mSlideGLImage.myRenderer.setSlideShowGLRendererListener(mSlideShowGLRendererListener);
	}

	/**
	 * Acts only on a real mode change. When switching to the plain view, it draws the current
	 * content there before hiding the GL view, then asks the engine whether this is the last
	 * slide: 1 ends the preview, and any other value queues the next step.
	 */
	protected void setViewMode( boolean isUseGLES ){
		if ( m_bIsUseGLES != isUseGLES ){
			m_bIsUseGLES = isUseGLES;
			if (m_bIsUseGLES) {
				mSlideGLImage.setVisibility(View.VISIBLE);
			} else {
				mSlideImage.drawAllContents();
				mSlideGLImage.setVisibility(View.INVISIBLE);

				if(mCoreInterface.isLastSlideShow(true) == 1) {
					mHandler.sendEmptyMessage(MSG_END_SLIDE_SHOW);
				} else {
					mHandler.sendEmptyMessage(MSG_NEXT_SLIDE_SHOW);
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mCoreInterface.setListener(this, null, null, this, null, null);
	}

	@Override
	protected void onRestart() {
		// Sends the default display's full width and height to the engine with mode 0 before the
		// activity restarts.
		final WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		final Display display = manager.getDefaultDisplay();
		mCoreInterface.changeScreen( 0, display.getWidth(), display.getHeight() );
		super.onRestart();
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so Back does not close the activity here; it only passes -3 to
		// stopSlideEffect.
		mCoreInterface.stopSlideEffect(-3);
	}

	@Override
	public void OnPptDrawSlidesBitmap(int nPageNumber) {

	}
	@Override
	public void OnPptSlideShowEffectEnd(int bAutoPlay) {
		// Only a non-autoplay effect end (0) switches to the plain view; any other value is
		// ignored.
		if( bAutoPlay == 0 ) {
			mHandler.sendEmptyMessage(MSG_NORMAL_VIEW_MODE);
		}
	}

	@Override
	public void OnDrawBitmap(int editType, int a_nObjectType, int a_nUpdateActionType,
			int nRectFlag, int[] nRectList) {
		if( mbSlideShow ) {
			// Marks the GL view ready on every draw, then renders into whichever view m_bIsUseGLES
			// selects.
			mSlideGLImage.setSlideShowReadyFromEngine();
			if (m_bIsUseGLES) {
				mSlideGLImage.drawAllContents();
			} else {
				mSlideImage.drawAllContents();
			}
		}
	}

	@Override
	public Bitmap GetBitmap(int nWidth, int nHeight) {
		if( mbSlideShow ) {
			// Always reads from the plain surface, even while the GL view is active.
			return mSlideImage.getBitmap(nWidth, nHeight);
		}
		return null;
	}

	@Override
	public void OnPptSlideMovePrev() { }
	@Override
	public void OnPageMove(int type, int nCurPageNum, int nTotalPage) { }

	@Override
	public void OnPptSlideexInsert(final int[] nList) {}
	@Override
	public void OnPptSlideShowDrawBitmap() {}
	@Override
	public void OnPptSlideMoveNext() {}
	@Override
	public void OnPptSlideDelete() {}
	@Override
	public void OnDrawThumbnailBitmap(int a_nPageNumber) {}
	@Override
	public void OnDrawGetPageThumbnail(int a_nPageNumber) {}
	@Override
	public void OnDrawGetChartThumbnail(int a_nPageNumber) {}

	@Override
	public Bitmap OnPptGetSlidesBitmap(int bBitmapImage, int a_nPageNumber, int nWidth, int nHeight, boolean bHiddenSlide, String a_pNoteString ) {
		return null;
	}
	@Override
	public Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight) {return null;}
	@Override
	public Bitmap GetThumbnailBitmap(int a_nPageNumber, int nWidth, int nHeight) {return null;}
	@Override
	public Bitmap GetPageThumbnailBitmap(int a_nPageNumber, int nWidth, int nHeight ) {return null;}
	@Override
	public Bitmap GetChartThumbnailBitmap(int a_nPageNumber, int nWidth, int nHeight ) {return null;}
	@Override
	public void OnPptOnDrawSlidenote(int a_nNotePath) {}
	@Override
	public Bitmap OnPptGetMasterLayoutBitmap(boolean bMasterslide, int nWidth, int nHeight, int nMasterIndex, int nPageNumber, int pLayoutName, boolean bUserMode, String a_pMasterLayoutName) {return null;}
	@Override
	public void OnPptDrawMasterLayoutBitmap(int nPageNumber, int nMasterIndex) {}

	@Override
	public void OnSaveDoc(int result) {}
	@Override
	public void OnPrintMode(String a_PName) {}
	@Override
	public void OnPrintedCount(int a_Pages) {}
	@Override
	public void OnPPTSlideHideCheck(boolean bShowSlide) {}
	@Override
	public void OnTextToSpeachString(String result) {}
	@Override
	public void OnFlickingEnd() {}
	@Override
	public String OnGetResID(int nResId) {return "";}
	@Override
	public void OnObjectPoints(EV.EDITOR_OBJECT_POINTARRAY setValue) {}

	@Override
	public void OnUndoRedoInfo(int eEV_OBJECT_TYPE, int nUndoFlag, int nRedoFlag) {}


	@Override
	public void OnSeekListResult(final int command, final int strLen, final String pFileName, final int start, final int end) { }
	@Override
	public void OnProgressStart(int a_nProgress) { }
	@Override
	public void OnProgress(int a_nProgress, int a_nErrorCode) {}
	@Override
	public void OnTerminate() {}
	@Override
	public void OnCloseDoc() {}
	@Override
	public void OnInitComplete(int a_nDocType) {}
	@Override
	public void OnLoadComplete(boolean bPassword) {}
	@Override
	public void OnTotalLoadComplete() {}
	@Override
	public void OnLoadFail(int a_nErroCode) {}
	@Override
	public void OnSearchMode(int a_bSearchMode, int a_nResult, int a_nDirection, int bContinue) {}
	@Override
	public void OnSpellCheck(String pWrongSpell, int nLen, int a_nSearchType, int nPageNum, int nObjId,
			int nError, int bUndo, int bRedo, int nErrorCode) {}
	@Override
	public void OnSheetGoToCell(int nCommand) {}

	/**
	 * Reports no page list; the count below is 0 to match.
	 */
	@Override
	public int[] GetPageList() {
		return null;
	}
	@Override
	public int GetPageListCount() {
		return 0;
	}


	/**
	 * queueEvent runs the block on the GL renderer thread, where slideShowEnd is called with the
	 * GL view's size; MSG_DO_FINISH then brings finish() back to the main thread. If mSlideGLImage
	 * is null, nothing is posted and the activity does not finish.
	 */
	public void releaseSlideGL()
	{
		if( mSlideGLImage != null )
		{
			mSlideGLImage.queueEvent( new Runnable() {
				@Override
				public void run() {
					final int screenWidth = mSlideGLImage.getWidth();
					final int screenHeight = mSlideGLImage.getHeight();

					mCoreInterface.slideShowEnd( screenWidth, screenHeight, 0, 0, 0, 2);
					mHandler.sendEmptyMessage(MSG_DO_FINISH);
				}
			});
		}
	}

	/**
	 * Puts the plain surface into end mode before the GL side is released.
	 */
	private void doFinish() {
		mSlideImage.EnableEndMode();
		releaseSlideGL();
	}

	/**
	 * Created in a field initializer on the main thread, so it uses that thread's looper; messages
	 * sent from the GL thread are handled here.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case MSG_NORMAL_VIEW_MODE:
				setViewMode(false);
				break;

			case MSG_GL_VIEW_MODE:
				setViewMode(true);
				break;

			case MSG_START_SLIDE_SHOW:
				mSlideGLImage.setVisibility(View.VISIBLE);
				break;

			case MSG_END_SLIDE_SHOW:
				doFinish();
				break;

			// Completes the cycle effect end, then plain view, then next: the renderer gets play
			// type 2, the GL view is shown again and a frame is requested.
			case MSG_NEXT_SLIDE_SHOW:
				mSlideGLImage.myRenderer.onPlaySlideShow(2, 0);
				setViewMode(true);
				mSlideGLImage.requestRender();
				break;

			case MSG_DO_FINISH:
				finish();

				break;

			default: break;
			}
		}
	};

	private SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener mSlideShowGLSurfaceViewListener = new SlideShowGLSurfaceView.SlideShowGLSurfaceViewListener()
	{

		@Override
		public void onSurfaceCreated(int width, int height) {
			// Tells the engine the GL surface size with mode 1, then starts the renderer and asks
			// for a first frame.
			mCoreInterface.changeScreen(1, width, height);

			mSlideGLImage.myRenderer.onStartSlideShow(width, height);
			mSlideGLImage.requestRender();
		}


		@Override
		public void onSurfaceChanged(int oldHeight, int newHeight) {

		}


		@Override
		public void onSurfaceDestroyed() {

		}
	};


	private SlideShowSurfaceView.SlideShowSurfaceViewListener mSlideShowSurfaceViewListener = new SlideShowSurfaceView.SlideShowSurfaceViewListener() {

		@Override
		public void onSurfaceCreated( final int width, final int height ) {
			// A SurfaceView gets no surface while INVISIBLE or GONE, so showing it here lets the
			// GL surface be created after the plain one.
			mSlideGLImage.setVisibility(View.VISIBLE);
		}

		@Override
		public void onSurfaceChanged(int oldHeight, int newHeight) {

		}

		@Override
		public void onSurfaceDestroy() {
			// When the plain surface goes away, the renderer's GL sync flag is set.
			mSlideGLImage.myRenderer.setbGLSync( true );
		}
	};


	private SlideShowGLRenderer.SlideShowGLRendererListener mSlideShowGLRendererListener = new SlideShowGLRenderer.SlideShowGLRendererListener() {

		@Override
		public void onStart( int width, int height ) {
			// Set before slideShowStart, so any OnDrawBitmap that arrives from then on is drawn.
			mbSlideShow = true;
			mCoreInterface.slideShowStart( width, height, mStartPage, 0, 0, 2 );
		}

		@Override
		public void onPlay( int nPlayType, int nPage ) {
			// Only play type 2 is forwarded to the engine; other types are ignored.
			if( nPlayType == 2 ) {
				mCoreInterface.slideShowPlay( 2 );
			}
		}

		@Override
		public void onContinue() {
			// For example, with mStartPage 3 and the engine now on page 4, the preview ends; while
			// it is still on 3, the engine continues.
			if(mStartPage != mCoreInterface.getCurrentPageNumber()) {
				// 시작 slide에서 다른 slide로 이동한 경우 종료
				doFinish();
			} else {
				mCoreInterface.slideShowContinue();
			}
		}

		@Override
		public void onUpdateSeekBar() {

		}

	};


	@Override
	public Bitmap OnPptSlideShowGetBitmap(int width, int height) {
		return null;
	}

	public void onLocaleChange(int localeId) {}

}
