/*
 * Supplies the Application and the LivenessCheckArguments that LivenessCheckViewModel's
 * constructor needs, which ViewModelProvider cannot pass on its own.
 */
package com.bribetra.android.dot.face.capture;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import com.bribetra.android.dot.face.dto.LivenessCheckArguments;

public class LivenessCheckViewModelFactory implements ViewModelProvider.Factory {
    private final Application application;
    private final LivenessCheckArguments arguments;

    public LivenessCheckViewModelFactory(Application application, LivenessCheckArguments arguments) {
        this.application = application;
        this.arguments = arguments;
    }

    @Override
    public LivenessCheckViewModel create(Class modelClass) {
        return new LivenessCheckViewModel(application, arguments);
    }
}
