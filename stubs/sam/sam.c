/*
 * Stand-in for the native "sam" document library that com.bribetra.sam.ocr.connector.SamOcr loads
 * through JNA (Native.load("sam")). Only the functions SamOcr calls are here. Conversion, warp,
 * resize and crop work on the pixel bytes; document detection is plain: the pixels that differ
 * from the mean colour of the image border form the document, and its corners are their extreme
 * points. Images are SamColorImage: width, height, bytes per pixel (4, BGRA) and packed rows; the
 * caller sets the size of an output image and gives its data room. Status 0 is success, 5 is a
 * bad parameter (jnawrapper.Error).
 */
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

typedef struct {
    int width;
    int height;
    int channels;
    uint8_t *data;
} SamColorImage;

enum { SAM_OK = 0, SAM_ERROR_BAD_PARAMETER = 5 };
enum { COLOR_SPACE_NV21 = 0 };
enum { BACKGROUND_DISTANCE = 48 };

static int valid(const SamColorImage *image) {
    return image && image->data && image->width > 0 && image->height > 0 && image->channels == 4;
}

static uint8_t clamp(int value) {
    return value < 0 ? 0 : value > 255 ? 255 : (uint8_t) value;
}

/* NV21 (Y plane, then interleaved V and U at half resolution) to BGRA, BT.601 video range. */
int samConvertImage(const uint8_t *image, int targetImageWidth, int targetImageHeight, int offsetX,
                    int offsetY, int imageColorSpace, SamColorImage *samColorImage) {
    int width = targetImageWidth, height = targetImageHeight;
    if (!image || imageColorSpace != COLOR_SPACE_NV21 || offsetX != 0 || offsetY != 0
        || !valid(samColorImage) || samColorImage->width != width || samColorImage->height != height)
        return SAM_ERROR_BAD_PARAMETER;
    const uint8_t *vu = image + (size_t) width * height;
    for (int y = 0; y < height; y++) {
        for (int x = 0; x < width; x++) {
            int c = image[(size_t) y * width + x] - 16;
            const uint8_t *chroma = vu + (size_t) (y / 2) * width + (x & ~1);
            int v = chroma[0] - 128, u = chroma[1] - 128;
            uint8_t *out = samColorImage->data + ((size_t) y * width + x) * 4;
            out[0] = clamp((298 * c + 516 * u + 128) >> 8);
            out[1] = clamp((298 * c - 100 * u - 208 * v + 128) >> 8);
            out[2] = clamp((298 * c + 409 * v + 128) >> 8);
            out[3] = 255;
        }
    }
    return SAM_OK;
}

/* Bilinear sample of one channel, clamped to the image. */
static uint8_t sample(const SamColorImage *image, double x, double y, int channel) {
    if (x < 0) x = 0;
    if (y < 0) y = 0;
    if (x > image->width - 1) x = image->width - 1;
    if (y > image->height - 1) y = image->height - 1;
    int x0 = (int) x, y0 = (int) y;
    int x1 = x0 + 1 < image->width ? x0 + 1 : x0, y1 = y0 + 1 < image->height ? y0 + 1 : y0;
    double fx = x - x0, fy = y - y0;
    const uint8_t *d = image->data;
    int w = image->width;
    double top = d[((size_t) y0 * w + x0) * 4 + channel] * (1 - fx) + d[((size_t) y0 * w + x1) * 4 + channel] * fx;
    double bottom = d[((size_t) y1 * w + x0) * 4 + channel] * (1 - fx) + d[((size_t) y1 * w + x1) * 4 + channel] * fx;
    return clamp((int) (top * (1 - fy) + bottom * fy + 0.5));
}

/*
 * Fills the rectangle of the output between its top-left (outCornerPoints[0..1]) and bottom-right
 * (outCornerPoints[4..5]) corner from the input quadrilateral inCornerPoints (top-left, top-right,
 * bottom-right, bottom-left), interpolating the corners bilinearly: exact for rectangles and
 * parallelograms, so for quarter turns and flips.
 */
int samWarpPerspectiveC(const SamColorImage *inSamColorImage, const int *inCornerPoints,
                        SamColorImage *outSamColorImage, const int *outCornerPoints, int flags) {
    (void) flags;
    if (!valid(inSamColorImage) || !valid(outSamColorImage) || !inCornerPoints || !outCornerPoints)
        return SAM_ERROR_BAD_PARAMETER;
    int left = outCornerPoints[0], top = outCornerPoints[1], right = outCornerPoints[4], bottom = outCornerPoints[5];
    if (left < 0 || top < 0 || right < left || bottom < top
        || right >= outSamColorImage->width || bottom >= outSamColorImage->height)
        return SAM_ERROR_BAD_PARAMETER;
    const int *p = inCornerPoints;
    for (int y = top; y <= bottom; y++) {
        double v = bottom > top ? (double) (y - top) / (bottom - top) : 0;
        for (int x = left; x <= right; x++) {
            double u = right > left ? (double) (x - left) / (right - left) : 0;
            double sx = (1 - u) * (1 - v) * p[0] + u * (1 - v) * p[2] + u * v * p[4] + (1 - u) * v * p[6];
            double sy = (1 - u) * (1 - v) * p[1] + u * (1 - v) * p[3] + u * v * p[5] + (1 - u) * v * p[7];
            uint8_t *out = outSamColorImage->data + ((size_t) y * outSamColorImage->width + x) * 4;
            for (int channel = 0; channel < 4; channel++)
                out[channel] = sample(inSamColorImage, sx, sy, channel);
        }
    }
    return SAM_OK;
}

/* Each output pixel is the mean of the input pixels it covers (the nearest one when enlarging). */
int samResizeC(const SamColorImage *inSamColorImage, SamColorImage *targetSamColorImage) {
    if (!valid(inSamColorImage) || !valid(targetSamColorImage))
        return SAM_ERROR_BAD_PARAMETER;
    int inW = inSamColorImage->width, inH = inSamColorImage->height;
    int outW = targetSamColorImage->width, outH = targetSamColorImage->height;
    for (int y = 0; y < outH; y++) {
        int y0 = (int) ((long long) y * inH / outH), y1 = (int) ((long long) (y + 1) * inH / outH);
        if (y1 <= y0) y1 = y0 + 1;
        for (int x = 0; x < outW; x++) {
            int x0 = (int) ((long long) x * inW / outW), x1 = (int) ((long long) (x + 1) * inW / outW);
            if (x1 <= x0) x1 = x0 + 1;
            long sum[4] = {0, 0, 0, 0};
            for (int sy = y0; sy < y1; sy++)
                for (int sx = x0; sx < x1; sx++)
                    for (int channel = 0; channel < 4; channel++)
                        sum[channel] += inSamColorImage->data[((size_t) sy * inW + sx) * 4 + channel];
            long count = (long) (y1 - y0) * (x1 - x0);
            uint8_t *out = targetSamColorImage->data + ((size_t) y * outW + x) * 4;
            for (int channel = 0; channel < 4; channel++)
                out[channel] = (uint8_t) ((sum[channel] + count / 2) / count);
        }
    }
    return SAM_OK;
}

/* Copies the area of the destination's size from (xpos, ypos); pixels outside the source are 0.
   Only unrotated crops (angleRad 0) are served; targetAspectRatio is not used. */
int samCropC(const SamColorImage *srcSamColorImage, int xpos, int ypos, SamColorImage *dstSamColorImage,
             double angleRad, int targetAspectRatio) {
    (void) targetAspectRatio;
    if (!valid(srcSamColorImage) || !valid(dstSamColorImage) || angleRad != 0.0)
        return SAM_ERROR_BAD_PARAMETER;
    for (int y = 0; y < dstSamColorImage->height; y++) {
        for (int x = 0; x < dstSamColorImage->width; x++) {
            int sx = xpos + x, sy = ypos + y;
            uint8_t *out = dstSamColorImage->data + ((size_t) y * dstSamColorImage->width + x) * 4;
            int inside = sx >= 0 && sy >= 0 && sx < srcSamColorImage->width && sy < srcSamColorImage->height;
            const uint8_t *in = srcSamColorImage->data + ((size_t) sy * srcSamColorImage->width + sx) * 4;
            for (int channel = 0; channel < 4; channel++)
                out[channel] = inside ? in[channel] : 0;
        }
    }
    return SAM_OK;
}

int samRescaleCornerPoints(const int *cornerPoints, int *rescaledCornerPoints, double scaleFactor) {
    if (!cornerPoints || !rescaledCornerPoints)
        return SAM_ERROR_BAD_PARAMETER;
    for (int i = 0; i < 8; i++)
        rescaledCornerPoints[i] = (int) lround(cornerPoints[i] * scaleFactor);
    return SAM_OK;
}

/*
 * Corner points (top-left, top-right, bottom-right, bottom-left) of the pixels that differ from the
 * mean border colour, given in a frame of width x height. confidence is the share of such pixels
 * in the quadrilateral of the corners; found is 0 when they cover less than 1% of the image.
 */
int samDetectDocumentC(const SamColorImage *samColorImage, int width, int height, int *cornerPoints,
                       int *found, double *confidence) {
    if (!valid(samColorImage) || width <= 0 || height <= 0 || !cornerPoints || !found || !confidence)
        return SAM_ERROR_BAD_PARAMETER;
    int w = samColorImage->width, h = samColorImage->height;
    const uint8_t *d = samColorImage->data;
    double border[3] = {0, 0, 0};
    long borderCount = 0;
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x += (y == 0 || y == h - 1 || w == 1) ? 1 : w - 1) {
            for (int channel = 0; channel < 3; channel++)
                border[channel] += d[((size_t) y * w + x) * 4 + channel];
            borderCount++;
        }
    }
    long count = 0;
    int best[4][2] = {{0, 0}, {0, 0}, {0, 0}, {0, 0}};
    long score[4] = {0, 0, 0, 0};
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            const uint8_t *p = d + ((size_t) y * w + x) * 4;
            double distance = 0;
            for (int channel = 0; channel < 3; channel++)
                distance += fabs(p[channel] - border[channel] / borderCount);
            if (distance <= BACKGROUND_DISTANCE)
                continue;
            /* top-left has the least x + y, top-right the most x - y, and so on */
            long s[4] = {-(x + y), x - y, x + y, y - x};
            for (int i = 0; i < 4; i++) {
                if (count == 0 || s[i] > score[i]) {
                    score[i] = s[i];
                    best[i][0] = x;
                    best[i][1] = y;
                }
            }
            count++;
        }
    }
    double area = 0;
    for (int i = 0; i < 4; i++) {
        int j = (i + 1) % 4;
        area += (double) best[i][0] * best[j][1] - (double) best[j][0] * best[i][1];
    }
    area = fabs(area) / 2;
    *found = count * 100 >= (long) w * h && area > 0;
    *confidence = *found ? fmin(1.0, count / area) : 0.0;
    for (int i = 0; i < 4; i++) {
        cornerPoints[2 * i] = (int) lround((double) best[i][0] * width / w);
        cornerPoints[2 * i + 1] = (int) lround((double) best[i][1] * height / h);
    }
    return SAM_OK;
}
