/*
 * Screen titled with the ad-free string that hosts FmtPaymentAdFree as its whole content.
 */
package com.privenex.payment.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.privenex.office.reader.team.R;
import com.privenex.payment.fragment.FmtPaymentAdFree;

/**
 * The ad-free purchase screen.
 */
public class ActPayment extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.adFree);
        // On recreation the fragment manager restores the fragment itself, so replacing it again
        // would throw it away for a new one.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new FmtPaymentAdFree()).commit();
    }
}
