package com.bribetra.sam.ocr.connector.dto;

/**
 * Region of interest of a Text or Label. Its callers read no member of it.
 */
public final class Roi {
}
