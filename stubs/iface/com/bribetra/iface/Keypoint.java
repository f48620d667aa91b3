// Stand-in for the native face engine's Java layer, which cannot be had here: a face landmark, which only the engine produces.
package com.bribetra.iface;

import com.bribetra.iface.enums.KeypointID;

public interface Keypoint {

    KeypointID getKeypointID();

    Position getPos();
}
