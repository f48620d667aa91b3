/*
 * Supplies CaptureViewModel instances to ViewModelProvider, built from the application and capture
 * arguments given to this factory.
 */
package com.bribetra.android.dot.face.capture;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.bribetra.android.dot.face.dto.FaceCaptureArguments;

public class CaptureViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final FaceCaptureArguments arguments;

    public CaptureViewModelFactory(Application application, FaceCaptureArguments arguments) {
        this.application = application;
        this.arguments = arguments;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public CaptureViewModel create(@NonNull Class modelClass) {
        // modelClass is not checked; every request gets a new CaptureViewModel, which also starts
        // its own capture session.
        return new CaptureViewModel(application, arguments);
    }
}
