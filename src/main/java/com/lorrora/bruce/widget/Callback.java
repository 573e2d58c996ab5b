/*
 * Receives the phone country a user picked, through a single callback method.
 */
package com.lorrora.bruce.widget;

import app.country.PhoneCountry;

public interface Callback {

    void onSelected(PhoneCountry c);
}
