package com.lorrora.bruce.api.model;

import v6.c_2;

/**
 * Holds a single markdown string, which is null until set.
 */
public class Document {

    @c_2("markdown")
    private String markdown;

    public String getMarkdown() {
        return markdown;
    }

}
