/*
 * Copies each template's bytes into newly allocated JNA native memory and wraps each pointer in a
 * ByteByReference. The references are returned in list order.
 */
package com.bribetra.sam.ocr.connector;

import com.bribetra.sam.ocr.connector.dto.Template;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.ByteByReference;

import java.util.ArrayList;
import java.util.List;

public class TemplateToReferenceConverter {

  private TemplateToReferenceConverter() {
  }

  static ByteByReference[] convertTemplatesToReferenceArray(List<Template> sourceTemplates) {
    if (sourceTemplates == null) {
      throw new IllegalArgumentException("'sourceTemplates' must not be null");
    }
    List<ByteByReference> templateReferenceList = new ArrayList<>();
    sourceTemplates.forEach(sourceTemplate -> {
      // The buffer is sized to exactly the template's byte length.
      Pointer pointer = new Memory(sourceTemplate.getBytes().length);
      pointer.write(0, sourceTemplate.getBytes(), 0, sourceTemplate.getBytes().length);
      ByteByReference templateRef = new ByteByReference();
      // The reference points at the copied bytes themselves, not at a Java array.
      templateRef.setPointer(pointer);
      templateReferenceList.add(templateRef);
    });
    // An empty input list gives an empty array.
    return templateReferenceList.toArray(new ByteByReference[0]);
  }

}
