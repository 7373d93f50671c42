package com.tellalin.wearable.impl;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.CancellationToken;

/**
 * Owner of requests that can be cancelled with a token.
 */
interface RequestOwner {

    void cancel(@NonNull CancellationToken cancellationToken);
}
