/*
 * A ViewModelProvider.Factory that builds FaceCaptureSimpleViewModel from the Application and
 * capture arguments it is given.
 */
package com.bribetra.android.dot.face.capture;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import com.bribetra.android.dot.face.dto.FaceCaptureSimpleArguments;

public class FaceCaptureSimpleViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final FaceCaptureSimpleArguments arguments;

    public FaceCaptureSimpleViewModelFactory(Application application, FaceCaptureSimpleArguments arguments) {
        this.application = application;
        this.arguments = arguments;
    }

    @Override
    public FaceCaptureSimpleViewModel create(Class modelClass) {
        return new FaceCaptureSimpleViewModel(application, arguments);
    }
}
