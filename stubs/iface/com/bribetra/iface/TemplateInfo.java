// Stand-in for the native face engine's Java layer, which cannot be had here: facts about a face template, which only the engine produces.
package com.bribetra.iface;

public interface TemplateInfo {

    Version getVersion();

    final class Version {
        public final int major;
        public final int minor;

        public Version(int major, int minor) {
            this.major = major;
            this.minor = minor;
        }
    }
}
