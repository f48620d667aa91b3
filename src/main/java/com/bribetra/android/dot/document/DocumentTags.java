/*
 * Builds log tags such as "dot-document:DefaultDocumentDetector" from a class's simple name.
 */
package com.bribetra.android.dot.document;

public class DocumentTags {

    public static String buildTag(Class cls) {
        return "dot-document:" + cls.getSimpleName();
    }

}
