/*
 * Inflates a floating action menu from a ViewStub in the given activity and turns its sub-buttons
 * into a file-type filter. The constructor finds the menu and its buttons, sets the open direction
 * and animations, draws the closed-menu icon from the listener's current filter type, hides the
 * menu while the soft keyboard is up, and registers this object as the click listener. A
 * sub-button click maps the view id to an EFilteringType, reports it through FilterMenuListener
 * and closes the menu. Clicking the main button while the menu is open reports TypeAllFile. When
 * the stub or menu view is missing, setOpenDirection, expand, collapse, showMenu and hideMenu do
 * nothing and isExpanded returns false.
 */
package com.privenex.service.mgr;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.privenex.common.constants.EFilteringType;
import com.privenex.office.reader.team.R;
import com.privenex.util.DeviceUtil;
import com.privenex.util.EditorUtil;

public class FloatingMenuFilterManager implements View.OnClickListener {

    /**
     * Used for resources, animation loading and view lookup, so it must be set before any other
     * setup runs.
     */
    private Activity mActivity = null;

    /**
     * Stays null when the activity has no stub with this id, and every public helper checks for
     * that.
     */
    FloatingActionMenu mFloatingMenuFilter;
    FloatingActionButton mFloatingBtnWord;
    FloatingActionButton mFloatingBtnSheet;
    FloatingActionButton mFloatingBtnSlide;
    FloatingActionButton mFloatingBtnPdf;
    /**
     * May be null when the inflated layout has no hwp button. Its presence also decides whether
     * the etc button reports TypeKoEtcFile or TypeEtcFile.
     */
    FloatingActionButton mFloatingBtnHwp;
    FloatingActionButton mFloatingBtnEtc;

    /**
     * Supplies the current filter type for the closed-menu icon and receives each filter choice.
     */
    FilterMenuListener mFilterMenuListener;

    public interface FilterMenuListener {
    	EFilteringType getFilteringType();
    	void onClickFilterBtn(EFilteringType filteringType);
    }

    /**
     * Picks a sideways opening only for a phone in landscape and upward opening otherwise. The
     * same two Animation instances are then shared by all sub-buttons.
     */
    public void setOpenDirection() {

        if (mFloatingMenuFilter != null) {
            int openDirection;
            Animation aniShow;
            Animation aniHide;

            if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && DeviceUtil.isPhone(mActivity)) {
                // landscape phone: menu opens sideways
                openDirection = 2;
                aniShow = AnimationUtils.loadAnimation(mActivity, R.anim.jump_from_right);
                aniHide = AnimationUtils.loadAnimation(mActivity, R.anim.jump_to_right);
            } else {
                openDirection = 0;
                aniShow = AnimationUtils.loadAnimation(mActivity, R.anim.jump_from_down);
                aniHide = AnimationUtils.loadAnimation(mActivity, R.anim.jump_to_down);
            }

            mFloatingMenuFilter.setOpenDirection(openDirection);

            // Only the hwp button is treated as optional here; the other sub-buttons are
            // dereferenced directly.
            mFloatingBtnWord.setShowAnimation(aniShow);
            mFloatingBtnWord.setHideAnimation(aniHide);

            mFloatingBtnSheet.setShowAnimation(aniShow);
            mFloatingBtnSheet.setHideAnimation(aniHide);

            mFloatingBtnSlide.setShowAnimation(aniShow);
            mFloatingBtnSlide.setHideAnimation(aniHide);

            mFloatingBtnPdf.setShowAnimation(aniShow);
            mFloatingBtnPdf.setHideAnimation(aniHide);

            mFloatingBtnEtc.setShowAnimation(aniShow);
            mFloatingBtnEtc.setHideAnimation(aniHide);

            if (mFloatingBtnHwp != null) {
                mFloatingBtnHwp.setShowAnimation(aniShow);
                mFloatingBtnHwp.setHideAnimation(aniHide);
            }
        }
    }	

    /**
     * Shows the active filter on the closed menu button. Color 0 is a fully transparent ARGB
     * value, so only the icon marks the state. An unmatched type keeps the all-files icon.
     */
    private void setMenuUI() {

        int menu_color = 0;
        int menu_icon = R.drawable.fb_ico_filter_on;
        EFilteringType fType = mFilterMenuListener.getFilteringType();

        switch (fType) {
            case TypeAllFile:
                menu_icon = R.drawable.fb_ico_filter_on;
                break;
            case TypeWordFile:
                menu_icon = R.drawable.fb_ico_filter_word;
                break;
            case TypeSheetFile:
                menu_icon = R.drawable.fb_ico_filter_sheet;
                break;
            case TypeSlideFile:
                menu_icon = R.drawable.fb_ico_filter_slide;
                break;
            case TypePdfFile:
                menu_icon = R.drawable.fb_ico_filter_pdf;
                break;
        	case TypeHwpFile:
        		menu_icon = R.drawable.fb_ico_filter_hwp;
        		break;
        	case TypeEtcFile:
        	// Both etc variants share one icon, since the etc button can report either type.
        	case TypeKoEtcFile:
                menu_icon = R.drawable.fb_ico_filter_etc;
                break;
            default:
                break;
        }

        mFloatingMenuFilter.setMenuButtonColorNormal(menu_color);
        mFloatingMenuFilter.setMenuButtonColorPressed(menu_color);
        mFloatingMenuFilter.getMenuIconView().setImageResource(menu_icon);
    }

    private void setButtonClickListener() {
         // When the menu opens, it gets a translucent light backdrop (alpha 0xa0, about 63%
         // opaque), the "off" icon and resource-based button colors. When it closes, setMenuUI
         // restores the filter icon and the backdrop alpha goes back to 0.
         mFloatingMenuFilter.setOnMenuToggleListener(isOpened -> {

            int backColor = 0x00f5f5f5;
            int menu_color = 0;
            int menu_icon = 0;

            if (isOpened) {
                backColor = 0xa0f5f5f5;
                menu_color = R.color.filtering_menu_normal;
                menu_icon = R.drawable.fb_ico_filter_off;

                mFloatingMenuFilter.getMenuIconView().setImageResource(menu_icon);
                mFloatingMenuFilter.setMenuButtonColorNormalResId(menu_color);
                mFloatingMenuFilter.setMenuButtonColorPressedResId(menu_color);

            } else {
                setMenuUI();
            }

            mFloatingMenuFilter.setBackgroundColor(backColor);
        });

        // Main-button clicks also reach onClick, which tells them apart from sub-buttons by view
        // identity.
        mFloatingMenuFilter.setOnMenuButtonClickListener(this);

        if ( mFloatingBtnWord != null )
            mFloatingBtnWord.setOnClickListener(this);

        if ( mFloatingBtnSheet != null )
            mFloatingBtnSheet.setOnClickListener(this);

        if ( mFloatingBtnSlide != null )
            mFloatingBtnSlide.setOnClickListener(this);

        if ( mFloatingBtnPdf != null )
            mFloatingBtnPdf.setOnClickListener(this);

        if ( mFloatingBtnHwp != null )
            mFloatingBtnHwp.setOnClickListener(this);

        if ( mFloatingBtnEtc != null )
            mFloatingBtnEtc.setOnClickListener(this);
    }

    /**
     * Hides the menu while the soft keyboard is shown and brings it back when the keyboard hides.
     * Neither change is animated.
     */
    private void setSoftKeyCallback() {

        EditorUtil.registerSoftKeyboardStatus(mFloatingMenuFilter, new EditorUtil.keyboardShowHideListener() {
            @Override
            public void showKeyboard(boolean isShow) {
                if ( isShow ) {
                    hideMenu();
                } else {
                    showMenu();
                }
            }
        });
    }

    /**
     * The listener is stored before any lookup because setMenuUI, called below, queries it for the
     * current filter type.
     */
    public FloatingMenuFilterManager(Activity activity, FilterMenuListener listener) {
        this.mActivity = activity;
        mFilterMenuListener = listener;

        ViewStub stub = mActivity.findViewById(R.id.stub_floating_action_menu);
        if ( stub != null ) {
            // The inner views exist only after inflation, so every findViewById below depends on
            // this call.
            stub.inflate();

            mFloatingMenuFilter = mActivity.findViewById(R.id.menu_filter);

            mFloatingBtnWord = mActivity.findViewById(R.id.act_btn_word);
            mFloatingBtnSheet = mActivity.findViewById(R.id.act_btn_sheet);
            mFloatingBtnSlide = mActivity.findViewById(R.id.act_btn_slide);
            mFloatingBtnPdf = mActivity.findViewById(R.id.act_btn_pdf);
            mFloatingBtnHwp = mActivity.findViewById(R.id.act_btn_hwp);
            mFloatingBtnEtc = mActivity.findViewById(R.id.act_btn_etc);

            if ( mFloatingMenuFilter != null ) {

                // These calls dereference the views found above, so they run only inside the null
                // check on the menu.
                setOpenDirection();
                setMenuUI();

                mFloatingMenuFilter.setIconAnimated(false);
                mFloatingMenuFilter.setClosedOnTouchOutside(true);

                setSoftKeyCallback();
                setButtonClickListener();

            }
        }

    }

    /**
     * Opens with animation. The show/hide helpers below toggle visibility without animation.
     */
    public void expand() {
        if(mFloatingMenuFilter != null) {
			mFloatingMenuFilter.open(true);
		}
    }

    public void collapse() {
        if(mFloatingMenuFilter != null) {
			mFloatingMenuFilter.close(true);
		}
    }

    public void showMenu() {
        if(mFloatingMenuFilter != null) {
			mFloatingMenuFilter.showMenu(false);
		}
    }

    public void hideMenu() {
        if(mFloatingMenuFilter != null) {
			mFloatingMenuFilter.hideMenu(false);
		}
    }

    public boolean isExpanded() {
        if(mFloatingMenuFilter == null) {
			return false;
		}
        return mFloatingMenuFilter.isOpened();
    }

    /**
     * Registered only when the menu exists, so mFloatingMenuFilter is non-null here. Any view
     * other than the main button is handled as a sub-button by its id.
     */
    @Override
    public void onClick(View view) {

        int resourceId = view.getId();
        FloatingActionButton menu = mFloatingMenuFilter.getMenuButton();

        if (menu == view) {
            onClickFilterMenu();
        } else {
            onClickFilterButton(resourceId);
        }
    }

    /**
     * Clicking the main button of an open menu clears the filter: it reports TypeAllFile, then
     * collapses. On a closed menu it only expands.
     */
    private void onClickFilterMenu() {

        if (mFilterMenuListener != null) {
            if (mFloatingMenuFilter.isOpened()) {
                mFilterMenuListener.onClickFilterBtn(EFilteringType.TypeAllFile);
                this.collapse();
            } else {
                this.expand();
            }
        }
    }

    /**
     * Starts from the current filter type, so an unmatched id re-reports the existing filter and
     * still closes the menu.
     */
    private void onClickFilterButton(int resourceId) {

        if ( mFilterMenuListener != null ) {

        	EFilteringType fType = mFilterMenuListener.getFilteringType();

            switch ( resourceId ) {
				case R.id.act_btn_etc:
					// With an hwp button present, "etc" means the variant that excludes hwp, so
					// TypeKoEtcFile is reported. Without it, TypeEtcFile is reported.
					fType = ((mFloatingBtnHwp == null) ? EFilteringType.TypeEtcFile : EFilteringType.TypeKoEtcFile);
					break;
				case R.id.act_btn_hwp:
					fType = EFilteringType.TypeHwpFile;
					break;
				case R.id.act_btn_pdf:
					fType = EFilteringType.TypePdfFile;
					break;
				case R.id.act_btn_slide:
					fType = EFilteringType.TypeSlideFile;
					break;
				case R.id.act_btn_sheet:
					fType = EFilteringType.TypeSheetFile;
					break;
				case R.id.act_btn_word:
					fType = EFilteringType.TypeWordFile;
					break;
            }
            // The listener is notified before the menu collapses.
            mFilterMenuListener.onClickFilterBtn( fType );
            this.collapse();
        }
    }
}
