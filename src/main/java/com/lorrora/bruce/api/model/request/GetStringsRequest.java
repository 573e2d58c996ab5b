/*
 * Builds a request for localized strings: a locale key plus a list holding one object with a key
 * field for each requested string, in argument order.
 */
package com.lorrora.bruce.api.model.request;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class GetStringsRequest {

    @SerializedName("locale_key")
    private String locale;
    @SerializedName("strings")
    private List<GetString> strings;

    public GetStringsRequest(String locale, String... strings) {
        this.locale = locale;
        List<GetString> getStrings = new ArrayList<>();
        // With no keys the list is empty, not null; an explicitly null array throws
        // NullPointerException here.
        for (String string : strings) {
            getStrings.add(new GetString(string));
        }
        this.strings = getStrings;
    }

    private static class GetString {
        @SerializedName("key")
        private String key;

        GetString(String key) {
            this.key = key;
        }
    }
}
