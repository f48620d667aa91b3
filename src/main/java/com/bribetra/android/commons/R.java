package com.bribetra.android.commons;

public final class R {
    private R() {

    }

    public static final class id
    {
        public static final int camera_layout = 0x7f09009e;

        private id(){
        }
    }
}
