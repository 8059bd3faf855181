package com.privenex.service.setting.fingerprintUiHelper;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.support.annotation.RequiresApi;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.office.reader.team.R;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class FingerprintUiHelper extends FingerprintManager.AuthenticationCallback {

    private static final long ERROR_TIMEOUT_MILLIS = 1600;
    private static final long SUCCESS_DELAY_MILLIS = 1300;
    /**
     * 30 * 1000 = 30000 ms, used to wait out a sensor lockout.
     */
    private static final long ERROR_LOCKOUT_MILLIS = 30 * 1000;

    private final FingerprintManager mFingerprintManager;
    private final ImageView mIcon;
    private final TextView mErrorTextView;
    private final Callback mCallback;

    private CancellationSignal mCancellationSignal;
    private String mDefaultText;
    private boolean mSelfCancelled;

    private Context mContext;
    private State mState = State.OFF;
    private boolean isStateLockOut = false;

    /**
     * Constructor for {@link FingerprintUiHelper}.
     */
    public FingerprintUiHelper(FingerprintManager fingerprintManager,
                                ImageView icon, TextView errorTextView, String defultResultText, Context context, Callback callback) {
        mFingerprintManager = fingerprintManager;
        mIcon = icon;
        mErrorTextView = errorTextView;
        mDefaultText = defultResultText;
        mContext = context;
        mCallback = callback;
    }

    /**
     * Fingerprint관련하여 필요한 하드웨어(HW)기능 사용가능 여부를 체크 상태 플래그를 반환한다.
     * @return 사용가능 여부.
     */
    private boolean isFingerprintAuthAvailable() {
        //안드로이드 단말의 fingerprint API 사용가능 여부를 검사한다.
        if(mFingerprintManager.isHardwareDetected() && mFingerprintManager.hasEnrolledFingerprints()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fingerprint관련하여 필요한 하드웨어(HW)기능 준비없이 비동기화(Asynchronously) 핑거 프린트 인식을 시작한다
     * @param cryptoObject
     */
    public void startListening(FingerprintManager.CryptoObject cryptoObject) {

        // With no sensor or no enrolled fingerprint, nothing is started and the icon is left as it
        // is.
        if (!isFingerprintAuthAvailable()) {
            return;
        }

        mCancellationSignal = new CancellationSignal();
        // This is reset for each session, so errors from the new session are shown again after an
        // earlier stopListening.
        mSelfCancelled = false;

        mFingerprintManager
                .authenticate(cryptoObject, mCancellationSignal, 0 /* flags */, this, null);


        // The ON animation is posted 500 ms later. stopListening posts OFF with the same delay, so
        // a quick start/stop keeps its order on the icon's queue.
        mIcon.postDelayed(()->{
            startAminimation(State.ON);
        }, 500);
    }

    /**
     * 진행중인 Fingerprint인식의 작업을 취소한다.
     */
    public void stopListening() {
        if (mCancellationSignal != null) {
            // This is set before cancel(). The platform then reports the cancel through
            // onAuthenticationError, and that call must be ignored rather than shown as an error.
            mSelfCancelled = true;
            mCancellationSignal.cancel();
            mCancellationSignal = null;
        }
        // OFF is posted even when no session was active. startAminimation ignores it if the icon
        // is already OFF.
        mIcon.postDelayed(()->{
            startAminimation(State.OFF);
        }, 500);
    }

    /**
     * 핑거 프린트 센서 에러 메시지 콜백.
     *
     * @param errMsgId 에러 타입.
     * @param errString String.
     */
    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        if (!mSelfCancelled) {
            startAminimation(State.ERROR);
            showError(errString);

            long sensorReady = ERROR_TIMEOUT_MILLIS;
            // A lockout holds the error for 30 s instead of 1.6 s. isStateLockOut stays true until
            // the delayed restore runs.
            if (errMsgId == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                sensorReady = ERROR_LOCKOUT_MILLIS;

                // Fingerprint Manager StateLockOut 상태 체크
                isStateLockOut = true;
            }
            // onError reaches the callback only after the delay, together with the restored icon
            // and default text.
            mIcon.postDelayed(() -> {
                mCallback.onError(errMsgId);
                startAminimation(State.ON);
                showError(mDefaultText);

                // Fingerprint Manager  상태 해제
                isStateLockOut = false;
            }, sensorReady);
        }
    }

    /**
     * 핑거 프린팅 센서에 Help 메시지를 받을때 콜백.
     *
     * @param helpMsgId 에러 타입.
     * @param helpString String.
     */
    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

        startAminimation(State.ERROR);

        showError(helpString);
        mIcon.postDelayed(
                () -> {
                    mCallback.onHelp(helpMsgId);
                    startAminimation(State.ON);
                    showError(mDefaultText); }, ERROR_TIMEOUT_MILLIS);
    }

    /**
     * 사용자 인증 성공했을때 콜백 함수.
     *
     * @param result 인증 성공된 결과 객체.
     */
    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {

        // Success changes no icon state. The callback fires 1.3 s later.
        mIcon.postDelayed(mCallback::onAuthenticated, SUCCESS_DELAY_MILLIS);

    }

    /**
     * 핑거 프린트 센서에 지문이 매치하지 않았을때 발생 콜백.
     */
    @Override
    public void onAuthenticationFailed() {

        startAminimation(State.ERROR);

        mIcon.postDelayed(() -> {
            // Failures posted during a lockout, or after stopListening, neither report nor restore.
            // The lockout's own delayed task does both.
            if (!isStateLockOut && !mSelfCancelled) {
                mCallback.onError(-1);
                startAminimation(State.ON);
            }
        }, ERROR_TIMEOUT_MILLIS);
    }

    /**
     * Information State에 따른 핑거 프린트 정보 메시지 출력.
     *
     * @param error String.
     */
    private void showError(CharSequence error) {
        mErrorTextView.setText(error);
        mErrorTextView.setTextColor(
                mErrorTextView.getResources().getColor(R.color.white, null));
    }

    /**
     * Interface for notifying from FingerprintUi.
     */
    public interface Callback {
        void onAuthenticated();
        void onError(int errMsgId);
        void onHelp(int helpMsgId);
    }

    public enum State {
        OFF, //Anfimator OFF State
        ON, //Anfimator ON State
        ERROR //Anfimator ERROR State
    }

    /**
     * Animation changed depending on Fingerprint detection status.
     *
     */
    private void setState (State state) {
        mState = state;
    }

    /**
     * Fingerprint detect status State Machin event.
     *
     * @param nextState 이벤트 전달 될 다음상태.
     */
    private synchronized void startAminimation(State nextState) {

        Drawable nextAminator = null;

        // A request for the current state does nothing, so repeated ON or OFF posts do not restart
        // the animation. Each of the six transitions between different states has its own
        // drawable.
        if (nextState != mState) {

            switch (nextState) {
                case ON:
                    if (mState == State.OFF) {
                        nextAminator = AnimatedVectorDrawableCompat.create(mContext, R.drawable.swirl_draw_on_animation);
                    } else if (mState == State.ERROR) {
                        nextAminator = AnimatedVectorDrawableCompat.create(mContext, R.drawable.swirl_error_state_to_fp_animation);
                    }
                    break;
                case OFF:
                    if (mState == State.ON) {
                        nextAminator = AnimatedVectorDrawableCompat.create(mContext, R.drawable.swirl_draw_off_animation);
                    } else if (mState == State.ERROR) {
                        nextAminator = AnimatedVectorDrawableCompat.create(mContext, R.drawable.swirl_error_off_animation);
                    }
                    break;
                case ERROR:
                    if (mState == State.ON) {
                        nextAminator = AnimatedVectorDrawableCompat.create(mContext, R.drawable.swirl_fp_to_error_state_animation);
                    } else if (mState == State.OFF) {
                        nextAminator = AnimatedVectorDrawableCompat.create(mContext, R.drawable.swirl_error_on_animation);
                    }
                    break;
            }

            if (nextAminator != null) {
                mIcon.setImageDrawable(nextAminator);
                ((Animatable) nextAminator).start();
            }

            // The state is recorded after the swap, so the next call chooses its transition from
            // this state.
            setState(nextState);
        }
    }
}
