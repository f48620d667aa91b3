/*
 * Holds the dot capture options parsed from the settings response's dot object.
 */
package user

/**
 * Field names mirror the JSON keys, and only request_crop_image may be null, since it is read with
 * nullBool.
 */
data class DotSettings(
    val alternative_instructions: Boolean,
    val camera_facing: CameraFacing,
    val dot_allowed: Boolean,
    val face_capture_mode: FaceCaptureMode,
    val identity_card_capture_mode: IdentityCardCaptureMode,
    val max_eye_distance_ratio: Float,
    val min_eye_distance_ratio: Float,
    val request_crop_image: Boolean?,
    val request_full_image: Boolean,
    val request_template: Boolean,
    val show_check_animation: Boolean
)
