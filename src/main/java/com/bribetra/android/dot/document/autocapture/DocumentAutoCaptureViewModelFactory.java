/*
 * Builds the auto-capture view model with the application and capture arguments, since the view
 * model's constructor needs them and the default provider could not supply them.
 */
package com.bribetra.android.dot.document.autocapture;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

import com.bribetra.android.dot.document.autocapture.dto.DocumentAutoCaptureArguments;

public class DocumentAutoCaptureViewModelFactory implements ViewModelProvider.Factory {

    private final Application application;
    private final DocumentAutoCaptureArguments arguments;

    public DocumentAutoCaptureViewModelFactory(Application application, DocumentAutoCaptureArguments arguments) {
        this.application = application;
        this.arguments = arguments;
    }

    @Override
    public DocumentAutoCaptureViewModel create(Class modelClass) {
        return new DocumentAutoCaptureViewModel(application, arguments);
    }
}
