/*
 * Callback interface that reports a partner connection outcome: which service, whether it
 * succeeded, and an integer result.
 */
package com.torrebex.android.partner;

public interface PartnerCallback {


    enum FitnessService { MapMyFitness, MyFitnessPal, Strava, FitBit }

    enum HealthService { SHealth, GoogleFit }

    void onHealthResult(HealthService service, boolean success, int result);
    void onFitnessResult(FitnessService applicationId, boolean success, int result);
}
