/*
 * A ViewModelProvider.Factory that builds LivenessCheck2ViewModel from the Application and the
 * liveness-check arguments it is given.
 */
package com.bribetra.android.dot.face.capture;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import com.bribetra.android.dot.face.dto.LivenessCheck2Arguments;

public class LivenessCheck2ViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final LivenessCheck2Arguments arguments;

    public LivenessCheck2ViewModelFactory(Application application, LivenessCheck2Arguments arguments) {
        this.application = application;
        this.arguments = arguments;
    }

    @Override
    public LivenessCheck2ViewModel create(Class modelClass) {
        return new LivenessCheck2ViewModel(application, arguments);
    }
}
